/*
 * Defines the app's local SQLite database file by extending Android's SQLiteOpenHelper: public
 * table-name constants that other code uses to address tables, private CREATE TABLE strings built
 * from those names, and the two framework callbacks that shape the file. When no database file
 * exists yet, the framework calls onCreate, which runs each CREATE string once. When the version
 * stored in the file is lower than DATABASE_VERSION, it calls onUpgrade, which drops every table
 * and creates it again from inline SQL, so every stored row is discarded. No table declares a
 * primary key, unique constraint or foreign key, and every table has a myuserid column.
 */
package com.lannelor.changda.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds only schema and version handling; it has no query or insert methods, so all reads and
 * writes go through the SQLiteDatabase obtained from an instance. The public String constants are
 * compile-time constants that Java inlines into the classes using them, so a renamed table needs
 * those classes recompiled too. Renaming also leaves the old table in existing files: onUpgrade
 * drops only the names currently held in these constants, so a table under an old name survives a
 * rebuild untouched.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Each name is used in three places that must agree: the matching DATABASE_CREATE string, the
     * DROP and create pair in onUpgrade, and whatever queries callers run. SQLite compares table
     * names without regard to case, so two constants that differed only in letter case would name
     * the same table and the second CREATE would fail with a table-exists error inside onCreate.
     */
    public static final String TABLE_DATA_BANNER = "changdaimdatabanner" ;
    /**
     * The province, city and area tables form a three-level lookup: a city row stores its
     * provinceid and an area row stores its cityid. No foreign key ties these together, so
     * deleting a province leaves its cities and areas in place, and a city whose provinceid
     * matches no province row is accepted.
     */
    public static final String TABLE_DATA_PROVINCE = "changdaimdataprovince" ;
    public static final String TABLE_DATA_CITY = "changdaimdatacity" ;
    public static final String TABLE_DATA_AREA = "changdaimdataarea" ;
    /**
     * The industry, data-labels, share-type, business-area and classroom-labels tables all have
     * the same three columns, dictid, dictname and myuserid, in the same order. Code that reads
     * one of these id-and-name lists can therefore read any of them by changing only the table
     * name, and a row copied column for column from one fits another.
     */
    public static final String TABLE_DATA_INDUSTRY = "changdaimdataindustry" ;
    public static final String TABLE_DATA_LABELS = "changdaimdatalabels" ;
    /**
     * Roles are stored as roleid and rolename; TABLE_USERS holds a roleid of its own declared
     * varchar(10) while this table declares varchar(20). SQLite does not enforce the length in
     * varchar(n), so the two widths do not truncate or reject anything; a 15-character role id is
     * stored whole in either table.
     */
    public static final String TABLE_DATA_ROLES = "changdaimdataroles" ;
    public static final String TABLE_BUSS_AREAS = "changdaimbussareas" ;
    public static final String TABLE_SHARE_TYPE = "changdaimsharetype" ;
    /**
     * The pinned-share table has exactly the same columns, in the same order, as TABLE_SHARE_LIST.
     * A row read from one can be inserted into the other without any mapping, and a change to
     * either column list must be made in four places: both CREATE constants and both recreate
     * statements in onUpgrade.
     */
    public static final String TABLE_SHARE_TOP = "changdaimsharetop" ;
    public static final String TABLE_SHARE_LIST = "changdaimsharelist" ;
    /**
     * This table has both a messagetime column and a separate column named time. It is one of only
     * two tables in this schema, with TABLE_OPEN_SIGN, that declares a column called time, which
     * is the column DEFAULT_SORT_ORDER and DEFAULT_SORT_ORDER_DESC sort by.
     */
    public static final String TABLE_SHARE_MESSAGE_LIST = "changdaimsharemessagelist" ;
    public static final String TABLE_SHARE_COMMENT = "changdaimsharecomment" ;
    public static final String TABLE_SHARE_LIKE = "changdaimsharelike" ;
    /**
     * The collect, download and record tables refer to a lesson through dataid or eclassid
     * declared as varchar, while TABLE_CLASSROOM_LIST and TABLE_CLASSROOM_RECOMMAND declare
     * eclassid as integer. Because of SQLite type affinity, a value inserted as the string '42' is
     * stored as text here but as the integer 42 in the list tables.
     */
    public static final String TABLE_CLASSROOM_COLLECT = "changdaimclassroomcollect" ;
    public static final String TABLE_CLASSROOM_DOWN = "changdaimclassroomdown" ;
    public static final String TABLE_CLASSROOM_RECORD = "changdaimclassroomrecord" ;
    public static final String TABLE_CLASSROOM_LABELS = "changdaimclasslabels" ;
    /**
     * Compared with TABLE_CLASSROOM_LIST, the recommended-lesson table has the extra columns
     * eclassrole and rolevalue and lacks viewcount; the remaining columns match in name and order.
     * A row taken from one therefore cannot be inserted into the other by position.
     */
    public static final String TABLE_CLASSROOM_RECOMMAND = "changdaimclassroomrecommand" ;
    public static final String TABLE_CLASSROOM_LIST = "changdaimclassroomlist" ;
    /**
     * Circle configuration is stored as key and value pairs per circleid. With no unique
     * constraint on circleid plus configkey, writing the same key twice leaves two rows, and a
     * lookup by key returns both unless the writer deletes the old row first.
     */
    public static final String TABLE_CIRCLE_SYSTEM = "changdaimcirclesystem" ;
    public static final String TABLE_CIRCLE_PHOTO = "changdaimcirclephoto" ;
    public static final String TABLE_CIRCLE_ALBUM = "changdaimcirclealbum" ;
    public static final String TABLE_CIRCLE_USER = "changdaimcircleuser" ;
    /**
     * The circle tables relate through shared columns only: moments, members, albums and
     * configuration rows carry a circleid, and photo rows carry the albumid of an album.
     * TABLE_CIRCLE_LIST declares circleid as varchar(50) while the others declare it integer, so
     * the same id is kept as text in one and as an integer in the rest.
     */
    public static final String TABLE_CIRCLE_LIST = "changdaimcirclelist" ;
    public static final String TABLE_CIRCLE_MORE = "changdaimcirclemore" ;
    /**
     * All three activity tables declare actid as integer, so rows in the detail and member tables
     * match their activity by a plain equality on actid. Deleting an activity row does not remove
     * those detail or member rows, since no foreign key or cascade is declared.
     */
    public static final String TABLE_ACTIVITY_LIST = "changdaimactivitylist" ;
    public static final String TABLE_ACTIVITY_MORE = "changdaimactivitymore" ;
    public static final String TABLE_ACTIVITY_USER = "changdaimactivityuser" ;
    /**
     * The users table holds both userid and myuserid, so one device-side table can hold profiles
     * of several people, each tagged with the id of the user whose session stored it. Nothing in
     * the schema stops two rows with the same userid and myuserid.
     */
    public static final String TABLE_USERS = "changdaimusers" ;
    public static final String TABLE_APPS_LIST = "changdaimappslist" ;
    public static final String TABLE_MODULE_LIST = "changdaimmodulelist" ;
    public static final String TABLE_BROADCAST_LIST = "changdaimbroadcastlist" ;
    /**
     * Push messages and broadcast messages live in separate tables with overlapping columns: both
     * have messageid, typedataid, typedataname, content, datatime, ext and myuserid, but only the
     * push table also has category and appcode.
     */
    public static final String TABLE_PUSH_MESSAGE = "changdaimpushmessage" ;
    public static final String TABLE_ANNMENT_LIST = "changdaimannmentlist" ;
    public static final String TABLE_BUSSNEWS_LIST = "changdaimbussnewslist" ;
    public static final String TABLE_BUSSCIRCLE_LIST = "changdaimbusscirclelist" ;
    public static final String TABLE_VISITOR_LIST = "changdaimvisitorlist" ;
    
    
    /**
     * The four open-module tables (banner, menu, list data and sign) are grouped apart from the
     * earlier ones; banner, menu and list data carry an appcode column, and the sign table instead
     * carries projectid like the work-site tables that follow.
     */
    public static final String TABLE_OPEN_BANNER = "changdaimopenbanner" ;
    public static final String TABLE_OPEN_MENU = "changdaimopenmenu" ;
    public static final String TABLE_OPEN_LISTDATA = "changdaimopenlistdata" ;
    public static final String TABLE_OPEN_SIGN = "changdaimopensign" ;

    /**
     * The site-work tables from here on store almost every column as text, including dates,
     * quantities and kilometre readings, and most start with projectid. Numeric sorting or
     * arithmetic on them requires a CAST in the query; ordering by plain text puts '9' after '10'.
     */
    public static final String TABLE_WATECAR_LIST = "changdaimwatecarlist" ;
    public static final String TABLE_OILOUT_LIST = "changdaimoiloutlist" ;
    public static final String TABLE_OILLIST_LIST = "changdaimoillistlist" ;
    public static final String TABLE_OFFICECAR_LIST = "changdaimofficecarlist" ;
    public static final String TABLE_WORKLIST_LIST = "changdaimworklistlist" ;
    public static final String TABLE_WORKCONTRACT_LIST = "changdaimworkcontractlist" ;
    /**
     * The mechanics list and mechanics-all tables have identical columns in identical order, so a
     * row can move between them unchanged; any column change must be repeated in both CREATE
     * constants and both recreate statements in onUpgrade.
     */
    public static final String TABLE_MECHANICS_LIST = "changdaimmechanicslist" ;
    public static final String TABLE_MECHANICS_ALL = "changdaimmechanicsall" ;
    /**
     * Unlike every table above, the meeting and task tables put myuserid as their first column,
     * and the meeting-data and task-data tables end with an ismy column instead. Code that reads
     * cursor columns by index or inserts without a column list must follow this order, where index
     * 0 is myuserid.
     */
    public static final String TABLE_MEETINGDATA = "changdaimmeetingdata" ;
    public static final String TABLE_MEETINGUSER = "changdaimmeetinguser" ;
    public static final String TABLE_TASKDATA = "changdaimtaskdata" ;
    public static final String TABLE_TASKRECORD = "changdaimtaskrecord" ;

    
    /**
     * 数据库的名字和版本号码
     */
    private static final String DATABASE_NAME = "changdaimdb.db";

    /**
     * SQLiteOpenHelper stores this number in the database file and compares the two when the file
     * is opened. Example: a file at 22 with this constant at 23 triggers onUpgrade(db, 22, 23) and
     * a full rebuild; a file already at 23 triggers neither callback; a file at 24 reaches the
     * default onDowngrade, which throws. The framework rejects a value below 1.
     */
    private static final int DATABASE_VERSION = 23;

    /**
     * 默认排序
     */
    public static final String DEFAULT_SORT_ID_ORDER_DESC = "_id desc";
    /**
     * Each sort string is an ORDER BY body, a column name followed by a direction, meant for the
     * orderBy argument of SQLiteDatabase.query or appended after ORDER BY in raw SQL. SQLite reads
     * the direction keyword without regard to case, so desc and ASC behave as DESC and ASC.
     */
    public static final String DEFAULT_SORT_ID_ORDER = "_id ASC";
    /**
     * Every column named time in this schema is declared varchar or text, so these orders compare
     * values as strings. Zero-padded timestamps of equal width sort chronologically, for example
     * '2021-03-09' before '2021-03-10', but unpadded values do not: '9:00' sorts after '10:00'.
     * Only tables that have a time column accept these clauses.
     */
    public static final String DEFAULT_SORT_ORDER_DESC = "time desc";
    public static final String DEFAULT_SORT_ORDER = "time ASC";

    //显示消息数量
    public final static int messageShowCountNum = 30;



    /**
     * 创建数据库的表。
     */
    private static final String DATABASE_CREATE_USERS = "create table "+TABLE_USERS+"("
            + "userid varchar(20),"+""
            + "username varchar(30),"+""
            + "usergender varchar(10),"+""
            + "useravatar varchar(300),"+""
            + "usermobile varchar(20),"+""
            + "usercompanyid varchar(20),"+""
            + "usercompanyname varchar(100),"+""
            + "userindustryid varchar(10),"+""
            + "userresume varchar(300),"+""
            + "roleid varchar(10),"+""
            + "rolevalue varchar(10),"+""
            + "userjob varchar(100),"+""
            + "provinceid varchar(10),"+""
            + "cityid varchar(10),"+""
            + "areaid varchar(10),"+""
            + "regionname varchar(300),"+""
            + "interest varchar(300),"+""
            + "experience varchar(300),"+""
            + "provide varchar(300),"+""
            + "demand varchar(300),"+""
            + "blocId varchar(10),"+""
            + "groupId varchar(20),"+""
            + "myuserid varchar(20));";

    
    /**
     * actsdatetime and actedatetime are strings, so start and end times compare as text, while
     * favorcount, intercount and signcount are integers. With INTEGER affinity, a count delivered
     * as the string '12' is stored as the integer 12, and a non-numeric string such as 'n/a' is
     * kept as text in that column.
     */
    private static final String DATABASE_CREATE_ACTIVITY_LIST = "create table "+TABLE_ACTIVITY_LIST+"("
            + "actid integer,"+""
            + "actname varchar(100),"+""
            + "actsummary varchar(500),"+""
            + "actphoto varchar(300),"+""
            + "actsdatetime varchar(20),"+""
            + "actedatetime varchar(20),"+""
            + "actstatus varchar(10),"+""
            + "actprovince varchar(10),"+""
            + "actcity varchar(10),"+""
            + "actarea varchar(10),"+""
            + "regionname varchar(100),"+""
            + "actfrom varchar(10),"+""
            + "actfromname varchar(50),"+""
            + "favorcount integer,"+""
            + "intercount integer,"+""
            + "signcount integer,"+""
            + "circleid varchar(20),"+""
            + "cuserid varchar(20),"+""
            + "cusername varchar(50),"+""
            + "issignstatus varchar(10),"+""
            + "datatype varchar(10),"+""
            + "myuserid varchar(20));";
    
    /**
     * Detail rows for an activity are found by actid, and datatype separates the kinds of detail
     * stored together in this one table. Nothing prevents the same userid from appearing several
     * times for the same actid and datatype, so a repeated write adds a row rather than replacing
     * one.
     */
    private static final String DATABASE_CREATE_ACTIVITY_MORE = "create table "+TABLE_ACTIVITY_MORE+"("
            + "actid integer,"+""
            + "datatype varchar(20),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "createtime varchar(20),"+""
            + "myuserid varchar(20));";
    
    /**
     * Participant rows keep contact details (phone, wx and qq) beside name and photo. Every
     * contact column is declared varchar(50), but SQLite does not enforce that width, so a longer
     * value is stored as given and callers see exactly what was written.
     */
    private static final String DATABASE_CREATE_ACTIVITY_USER = "create table "+TABLE_ACTIVITY_USER+"("
            + "actid integer,"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "companyname varchar(50),"+""
            + "phone varchar(50),"+""
            + "wx varchar(50),"+""
            + "qq varchar(50),"+""
            + "myuserid varchar(20));";
    
    /**
     * circleid here is varchar(50), so an id such as '42' stays the text '42', while circle
     * detail, member, album and config tables store the same id as the integer 42. circleimagelist
     * and circleuserlist are declared varchar(20), but the width is not enforced, so longer list
     * strings are kept in full.
     */
    private static final String DATABASE_CREATE_CIRCLE_LIST = "create table "+TABLE_CIRCLE_LIST+"("
            + "circleid varchar(50),"+""
            + "circlename varchar(100),"+""
            + "circlesummery varchar(500),"+""
            + "circlelabel varchar(500),"+""
            + "ciclebackimg varchar(300),"+""
            + "circleimg varchar(300),"+""
            + "circlevideo varchar(500),"+""
            + "createtime varchar(20),"+""
            + "circlemasterid varchar(20),"+""
            + "circlemastername varchar(50),"+""
            + "circlemasterphoto varchar(300),"+""
            + "circleimagelist varchar(20),"+""
            + "circleuserlist varchar(20),"+""
            + "circlestatus varchar(10),"+""
            + "myuserid varchar(20));";

    //圈子動態
    private static final String DATABASE_CREATE_CIRCLE_MORE = "create table "+TABLE_CIRCLE_MORE+"("
            + "circleid integer,"+""
            + "datatype varchar(20),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "createtime varchar(20),"+""
            + "myuserid varchar(20));";

    //圈子成員
    private static final String DATABASE_CREATE_CIRCLE_USER = "create table "+TABLE_CIRCLE_USER+"("
            + "circleid integer,"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "myuserid varchar(20));";

    //圈子相冊
    private static final String DATABASE_CREATE_CIRCLE_ALBUM = "create table "+TABLE_CIRCLE_ALBUM+"("
            + "circleid integer,"+""
            + "albumid varchar(50),"+""
            + "albumname varchar(50),"+""
            + "imgpath varchar(300),"+""
            + "myuserid varchar(20));";

    //相冊圖片
    private static final String DATABASE_CREATE_CIRCLE_PHOTO = "create table "+TABLE_CIRCLE_PHOTO+"("
            + "albumid varchar(50),"+""
            + "imgid varchar(50),"+""
            + "imgpath varchar(300),"+""
            + "myuserid varchar(20));";
    
    
    //圈子配置表
    private static final String DATABASE_CREATE_CIRCLE_SYSTEM = "create table "+TABLE_CIRCLE_SYSTEM+"("
            + "circleid integer,"+""
            + "configkey varchar(20),"+""
            + "configvalue varchar(20),"+""
            + "myuserid varchar(20));";
    
    /**
     * viewcount and iscollect are stored as varchar, so sorting lessons by view count compares
     * strings: '9' sorts above '10' in descending order unless the query casts with CAST(viewcount
     * AS INTEGER). eclassid, the only integer column, is the key other classroom tables refer to.
     */
    private static final String DATABASE_CREATE_CLASSROOM_LIST = "create table "+TABLE_CLASSROOM_LIST+"("
            + "eclassid integer,"+""
            + "datatype varchar(20),"+""
            + "eclasstitle varchar(100),"+""
            + "eclassimg varchar(300),"+""
            + "eclasstip varchar(20),"+""
            + "eclasstipname varchar(50),"+""
            + "eclasscontents varchar(500),"+""
            + "mediaimg varchar(300),"+""
            + "mediaurl varchar(300),"+""
            + "lectorid varchar(20),"+""
            + "lectorname varchar(50),"+""
            + "lectorphoto varchar(300),"+""
            + "lectortip varchar(20),"+""
            + "houor varchar(100),"+""
            + "professback varchar(100),"+""
            + "classtime varchar(20),"+""
            + "isexturl varchar(20),"+""
            + "viewcount varchar(20),"+""
            + "iscollect varchar(20),"+""
            + "myuserid varchar(20));";

    /**
     * A collected item keeps its own favorid plus the dataid and datatype of what was collected,
     * together with a copy of the title, image and tip fields. Because those display fields are
     * copies, renaming a lesson elsewhere does not change rows already stored here.
     */
    private static final String DATABASE_CREATE_CLASSROOM_COLLECT = "create table "+TABLE_CLASSROOM_COLLECT+"("
            + "favorid varchar(50),"+""
            + "dataid varchar(50),"+""
            + "datatype varchar(20),"+""
            + "eclasstitle varchar(100),"+""
            + "eclassimg varchar(300),"+""
            + "eclasstip varchar(30),"+""
            + "eclasstipname varchar(100),"+""
            + "createtime varchar(20),"+""
            + "myuserid varchar(20));";

    /**
     * Download rows carry the same display fields as collect rows plus downpath, a path string.
     * The table holds only that string; deleting a row leaves any file at that path in place, and
     * a row can outlive the file it names.
     */
    private static final String DATABASE_CREATE_CLASSROOM_DOWN = "create table "+TABLE_CLASSROOM_DOWN+"("
            + "downid varchar(50),"+""
            + "dataid varchar(50),"+""
            + "datatype varchar(20),"+""
            + "eclasstitle varchar(100),"+""
            + "eclassimg varchar(300),"+""
            + "eclasstip varchar(30),"+""
            + "eclasstipname varchar(100),"+""
            + "createtime varchar(20),"+""
            + "downpath varchar(300),"+""
            + "myuserid varchar(20));";

    /**
     * Play-record rows identify a lesson by eclassid declared varchar(50) and keep only title and
     * tip fields, no image or media URL. A join to TABLE_CLASSROOM_LIST compares this text column
     * with that integer column; SQLite applies numeric affinity to the text side, so '42' matches
     * 42.
     */
    private static final String DATABASE_CREATE_CLASSROOM_RECORD = "create table "+TABLE_CLASSROOM_RECORD+"("
            + "recordid varchar(50),"+""
            + "eclassid varchar(50),"+""
            + "datatype varchar(20),"+""
            + "eclasstitle varchar(100),"+""
            + "eclasstip varchar(20),"+""
            + "eclasstipname varchar(50),"+""
            + "myuserid varchar(20));";

    //精品首頁
    private static final String DATABASE_CREATE_CLASSROOM_RECOMMAND = "create table "+TABLE_CLASSROOM_RECOMMAND+"("
            + "eclassid integer,"+""
            + "datatype varchar(20),"+""
            + "eclasstitle varchar(100),"+""
            + "eclassimg varchar(300),"+""
            + "eclasstip varchar(20),"+""
            + "eclasstipname varchar(50),"+""
            + "eclasscontents varchar(500),"+""
            + "mediaimg varchar(300),"+""
            + "mediaurl varchar(300),"+""
            + "lectorid varchar(20),"+""
            + "lectorname varchar(50),"+""
            + "lectorphoto varchar(300),"+""
            + "lectortip varchar(20),"+""
            + "houor varchar(100),"+""
            + "professback varchar(100),"+""
            + "classtime varchar(20),"+""
            + "eclassrole varchar(20),"+""
            + "rolevalue varchar(20),"+""
            + "isexturl varchar(20),"+""
            + "iscollect varchar(20),"+""
            + "myuserid varchar(20));";
    
    //標籤
    private static final String DATABASE_CREATE_CLASSROOM_LABELS = "create table "+TABLE_CLASSROOM_LABELS+"("
            + "dictid varchar(20),"+""
            + "dictname varchar(50),"+""
            + "myuserid varchar(20));";

    //分享
    private static final String DATABASE_CREATE_SHARE_LIST = "create table "+TABLE_SHARE_LIST+"("
            + "shareid integer,"+""
            + "sharephoto varchar(300),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "topicid varchar(20),"+""
            + "topicname varchar(50),"+""
            + "sharetime varchar(20),"+""
            + "sharecontent varchar(500),"+""
            + "forwarcount integer,"+""
            + "priaisecount integer,"+""
            + "replycount integer,"+""
            + "circleid varchar(20),"+""
            + "imagelist varchar(2000),"+""
            + "bigimagelist varchar(2000),"+""
            + "LikeList text,"+""
            + "CommentList text,"+""
            + "myuserid varchar(20));";

    //分享置頂
    private static final String DATABASE_CREATE_SHARE_TOP = "create table "+TABLE_SHARE_TOP+"("
            + "shareid integer,"+""
            + "sharephoto varchar(300),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "topicid varchar(20),"+""
            + "topicname varchar(50),"+""
            + "sharetime varchar(20),"+""
            + "sharecontent varchar(500),"+""
            + "forwarcount integer,"+""
            + "priaisecount integer,"+""
            + "replycount integer,"+""
            + "circleid varchar(20),"+""
            + "imagelist varchar(2000),"+""
            + "bigimagelist varchar(2000),"+""
            + "LikeList text,"+""
            + "CommentList text,"+""
            + "myuserid varchar(20));";

    //通知消息
    private static final String DATABASE_CREATE_SHARE_MESSAGE_LIST = "create table "+TABLE_SHARE_MESSAGE_LIST+"("
            + "messageid integer,"+""
            + "messagedata varchar(500),"+""
            + "messagetime varchar(20),"+""
            + "messagephoto text,"+""
            + "messagebigphoto text,"+""
            + "type varchar(10),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "useravatar varchar(500),"+""
            + "time varchar(20),"+""
            + "data varchar(500),"+""
            + "myuserid varchar(20));";

    //評論
    private static final String DATABASE_CREATE_SHARE_COMMENT = "create table "+TABLE_SHARE_COMMENT+"("
            + "replyid varchar(50),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "contents varchar(500),"+""
            + "createtime varchar(20),"+""
            + "shareid varchar(20),"+""
            + "myuserid varchar(20));";
    //贊
    private static final String DATABASE_CREATE_SHARE_LIKE = "create table "+TABLE_SHARE_LIKE+"("
            + "likeid varchar(50),"+""
            + "userid varchar(20),"+""
            + "username varchar(50),"+""
            + "userphoto varchar(300),"+""
            + "createtime varchar(20),"+""
            + "shareid varchar(20),"+""
            + "myuserid varchar(20));";

    //分享類型
    private static final String DATABASE_CREATE_SHARE_TYPE = "create table "+TABLE_SHARE_TYPE+"("
            + "dictid varchar(20),"+""
            + "dictname varchar(50),"+""
            + "myuserid varchar(20));";

    //商圈首頁
    private static final String DATABASE_CREATE_BUSS_AREAS = "create table "+TABLE_BUSS_AREAS+"("
            + "dictid varchar(20),"+""
            + "dictname varchar(50),"+""
            + "myuserid varchar(20));";

    //省
    private static final String DATABASE_CREATE_DATA_PROVINCE = "create table "+TABLE_DATA_PROVINCE+"("
            + "provinceid varchar(20),"+""
            + "provincename varchar(50),"+""
            + "myuserid varchar(20));";

    //市
    private static final String DATABASE_CREATE_DATA_CITY = "create table "+TABLE_DATA_CITY+"("
            + "cityid varchar(20),"+""
            + "cityname varchar(50),"+""
            + "provinceid varchar(20),"+""
            + "myuserid varchar(20));";

    //区县
    private static final String DATABASE_CREATE_DATA_AREA = "create table "+TABLE_DATA_AREA+"("
            + "areaid varchar(20),"+""
            + "aredname varchar(50),"+""
            + "cityid varchar(20),"+""
            + "myuserid varchar(20));";


    //行业
    private static final String DATABASE_CREATE_DATA_INDUSTRY = "create table "+TABLE_DATA_INDUSTRY+"("
            + "dictid varchar(20),"+""
            + "dictname varchar(50),"+""
            + "myuserid varchar(20));";


    //标签
    private static final String DATABASE_CREATE_DATA_LABELS = "create table "+TABLE_DATA_LABELS+"("
            + "dictid varchar(20),"+""
            + "dictname varchar(50),"+""
            + "myuserid varchar(20));";

    //角色
    private static final String DATABASE_CREATE_DATA_ROLES = "create table "+TABLE_DATA_ROLES+"("
            + "roleid varchar(20),"+""
            + "rolename varchar(50),"+""
            + "myuserid varchar(20));";

    //广告
    private static final String DATABASE_CREATE_DATA_BANNER = "create table "+TABLE_DATA_BANNER+"("
            + "dindex varchar(20),"+""
            + "banid varchar(20),"+""
            + "bantitle varchar(500),"+""
            + "banpath varchar(500),"+""
            + "banurl varchar(500),"+""
            + "project varchar(50),"+""
            + "myuserid varchar(20));";

    /**
     * A visitor row links two people: userid for the profile that was visited and visitorid for
     * the one who visited, with the visitor's name, photo and time copied in. visitortime is text,
     * so ordering by it follows string comparison.
     */
    private static final String DATABASE_CREATE_VISITOR_LIST = "create table "+TABLE_VISITOR_LIST+"("
            + "visitorsid varchar(20),"+""
            + "userid varchar(20),"+""
            + "visitorid varchar(20),"+""
            + "visitorname varchar(50),"+""
            + "visitorphoto varchar(300),"+""
            + "visitortime varchar(20),"+""
            + "myuserid varchar(20));";

    /**
     * Business-circle rows hold a company profile with provide and demand as unlimited text and
     * many contact columns. isattention is declared varchar(1), yet SQLite keeps any length, so a
     * writer storing 'true' instead of a one-character flag would succeed and readers must accept
     * both forms.
     */
    private static final String DATABASE_CREATE_BUSSCIRCLE_LIST = "create table "+TABLE_BUSSCIRCLE_LIST+"("
            + "circleid varchar(50),"+""
            + "imgpath_s varchar(500),"+""
            + "customername varchar(300),"+""
            + "customersynopsis varchar(500),"+""
            + "provide text,"+""
            + "demand text,"+""
            + "customerurl varchar(300),"+""
            + "customeraddress varchar(300),"+""
            + "customerphone varchar(50),"+""
            + "customermobile varchar(50),"+""
            + "customerapp varchar(300),"+""
            + "customerwx varchar(300),"+""
            + "customerweb varchar(300),"+""
            + "isattention varchar(1),"+""
            + "myuserid varchar(20));";

    /**
     * News rows use an integer newsid, so ordering by newsid is numeric, 9 before 10. title is
     * declared varchar(50) while newcontent is varchar(500); neither width is enforced, so long
     * headlines or bodies are stored whole.
     */
    private static final String DATABASE_CREATE_BUSSNEWS_LIST = "create table "+TABLE_BUSSNEWS_LIST+"("
            + "newsid integer,"+""
            + "title varchar(50),"+""
            + "newtime varchar(50),"+""
            + "newimg_s varchar(300),"+""
            + "newcontent varchar(500),"+""
            + "category varchar(50),"+""
            + "myuserid varchar(20));";

    /**
     * Announcement rows use an integer annid and keep the full body in anncontent, declared text;
     * anndate is a string, so date ordering depends on the stored format as with the time columns.
     */
    private static final String DATABASE_CREATE_ANNMENT_LIST = "create table "+TABLE_ANNMENT_LIST+"("
            + "annid integer,"+""
            + "anntitle varchar(200),"+""
            + "anndate varchar(50),"+""
            + "annsource varchar(200),"+""
            + "anncontent text,"+""
            + "myuserid varchar(20));";

    /**
     * App entries put the launch URL first, declared varchar(1000), followed by name, icon, time
     * and blocid. Positional reads must follow this order, so appurl is column index 0 and
     * myuserid index 5.
     */
    private static final String DATABASE_CREATE_APPS_LIST = "create table "+TABLE_APPS_LIST+"("
            + "appurl varchar(1000),"+""
            + "appname varchar(20),"+""
            + "appico varchar(500),"+""
            + "apptime varchar(30),"+""
            + "blocid varchar(30),"+""
            + "myuserid varchar(20));";

    /**
     * Module entries mirror the app-list shape, code, name, icon and time, but carry moduletype
     * where the app list carries blocid. modulecode is declared varchar(1000) like appurl, the
     * width again only advisory.
     */
    private static final String DATABASE_CREATE_MODULE_LIST = "create table "+TABLE_MODULE_LIST+"("
            + "modulecode varchar(1000),"+""
            + "modulename varchar(20),"+""
            + "moduleico varchar(500),"+""
            + "moduletime varchar(30),"+""
            + "moduletype varchar(30),"+""
            + "myuserid varchar(20));";

    /**
     * messageid here is varchar(30), so push message ids are kept as text, unlike the integer
     * messageid in TABLE_SHARE_MESSAGE_LIST. An id string with leading zeros, such as '007', is
     * therefore stored and matched exactly rather than turned into 7.
     */
    private static final String DATABASE_CREATE_PUSH_MESSAGE = "create table "+TABLE_PUSH_MESSAGE+"("
            + "messageid varchar(30),"+""
            + "typedataid varchar(500),"+""
            + "typedataname varchar(50),"+""
            + "content text,"+""
            + "category varchar(500),"+""
            + "appcode varchar(50),"+""
            + "ext varchar(500),"+""
            + "datatime varchar(30),"+""
            + "myuserid varchar(20));";
    
    /**
     * Broadcast rows use the push-message columns except category and appcode, and their column
     * order differs: datatime comes before ext here but after it in TABLE_PUSH_MESSAGE, so the two
     * tables cannot be copied into each other by position.
     */
    private static final String DATABASE_CREATE_BROADCAST_LIST = "create table "+TABLE_BROADCAST_LIST+"("
            + "messageid varchar(30),"+""
            + "typedataid varchar(50),"+""
            + "typedataname varchar(50),"+""
            + "content text,"+""
            + "datatime varchar(50),"+""
            + "ext varchar(500),"+""
            + "myuserid varchar(20));";
    
    
    /**
     * The open-banner table is a separate shape from TABLE_DATA_BANNER: it has no dindex or
     * project column but adds appcode and blocid, so banner rows for the two areas must be mapped
     * field by field.
     */
    private static final String DATABASE_CREATE_OPEN_BANNER = "create table "+TABLE_OPEN_BANNER+"("
            + "banid varchar(10),"+""
            + "bantitle varchar(100),"+""
            + "banpath varchar(500),"+""
            + "banurl varchar(500),"+""
            + "appcode varchar(20),"+""
            + "blocid varchar(30),"+""
            + "myuserid varchar(20));";
    
    
    /**
     * Menu entries can form a tree: fatherid names a parent menuid and childcount records how many
     * children an entry has, though the schema ties neither to actual rows. sortvalue is varchar,
     * so ORDER BY sortvalue puts '10' before '9' unless the query casts it.
     */
    private static final String DATABASE_CREATE_OPEN_MENU = "create table "+TABLE_OPEN_MENU+"("
            + "menuid varchar(10),"+""
            + "menuname varchar(100),"+""
            + "menuimg varchar(500),"+""
            + "menuurl varchar(500),"+""
            + "ispublic varchar(10),"+""
            + "publiclist varchar(2000),"+""
            + "childcount varchar(10),"+""
            + "fatherid varchar(20),"+""
            + "menutype varchar(20),"+""
            + "appcode varchar(20),"+""
            + "blocid varchar(30),"+""
            + "sortvalue varchar(30),"+""
            + "myuserid varchar(20));";
    
    
    
    /**
     * One fragment declares datadata1 through datadata4 together; each fragment must still end
     * with a comma so the next column name is separated, and dropping that comma would merge two
     * definitions and fail the CREATE. Unlike most tables, most columns here are plain text
     * without widths.
     */
    private static final String DATABASE_CREATE_OPEN_LISTDATA = "create table "+TABLE_OPEN_LISTDATA+"("
            + "menuid varchar(10),"+""
            + "dataid varchar(10),"+""
            + "dataname varchar(50),"+""
            + "datadata text,"+""
            + "dataurl varchar(500),"+""
            + "appcode varchar(20),"+""
            + "dataid2 text,"+""
            + "datatime text,"+""
            + "dataurl2 text,"+""
            + "category text,"+""
            + "dtypeid text,"+""
            + "dtypename text,"+""
            + "datacount text,"+""
            + "datadata1 text, datadata2 text, datadata3 text, datadata4 text,"
            + "myuserid varchar(20));";
    
    
    
    /**
     * The sign table keeps latitude and longitude as varchar text, so distance or range checks in
     * SQL need CAST(latitude AS REAL); a plain comparison such as latitude > '9' is a string
     * comparison. The numbered data columns data1 to data13 follow a single data column.
     */
    private static final String DATABASE_CREATE_OPEN_SIGN = "create table "+TABLE_OPEN_SIGN+"("
            + "qrcode text,"+""
            + "latitude varchar(100),"+""
            + "longitude varchar(100),"+""
            + "address text,"+""
            + "data text,"+""
            + "data1 text,"+""
            + "data2 text,"+""
            + "data3 text,"+""
            + "data4 text,"+""
            + "data5 text,"+""
            + "data6 text,"+""
            + "data7 text,"+""
            + "data8 text,"+""
            + "data9 text,"+""
            + "data10 text,"+""
            + "data11 text,"+""
            + "data12 text,"+""
            + "data13 text,"+""
            + "type text,"+""
            + "time text,"+""
            + "projectid text,"+""
            + "myuserid varchar(20));";
    
    
    
    /**
     * Water-truck rows keep each stage, taking, arriving and ending, as a time, a confirmation and
     * a picture column, all text. A new stage means new columns here, in the matching recreate
     * statement in onUpgrade, and a higher DATABASE_VERSION so installed files pick them up.
     */
    private static final String DATABASE_WATECAR_LIST = "create table "+TABLE_WATECAR_LIST+"("
            + "projectid text,"+""
            + "water_id text,"+""
            + "car_no text,"+""
            + "const_date text,"+""
            + "const_use text,"+""
            + "const_locat text,"+""
            + "pile_startplus text,"+""
            + "pile_end text,"+""
            + "pile_endplus text,"+""
            + "const_infor text,"+""
            + "take_time text,"+""
            + "take_gps text,"+""
            + "arrive_time text,"+""
            + "arrive_confi text,"+""
            + "end_time text,"+""
            + "end_confi text,"+""
            + "car_driver text,"+""
            + "data_status text,"+""
            + "abnor_type text,"+""
            + "abnor_infor text,"+""
            + "abnor_pic text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "take_pic text,"+""
            + "take_pic2 text,"+""
            + "arrive_pic text,"+""
            + "end_pic text,"+""
            + "myuserid varchar(20));";


    //车辆加油
    private static final String DATABASE_OILOUT_LIST = "create table "+TABLE_OILOUT_LIST+"("
            + "projectid text,"+""
            + "oilout_id text,"+""
            + "car_no text,"+""
            + "plus_date text,"+""
            + "plus_qty text,"+""
            + "car_driver text,"+""
            + "car_time text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "myuserid varchar(20));";

    //油料汇总
    private static final String DATABASE_OILLIST_LIST = "create table "+TABLE_OILLIST_LIST+"("
            + "projectid text,"+""
            + "oil_id text,"+""
            + "car_no text,"+""
            + "car_driver text,"+""
            + "oil_date text,"+""
            + "oil_locat text,"+""
            + "oil_no text,"+""
            + "oil_name text,"+""
            + "oil_qty text,"+""
            + "oil_driver text,"+""
            + "data_status text,"+""
            + "abnor_type text,"+""
            + "abnor_infor text,"+""
            + "abnor_pic text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "oil_time text,"+""
            + "pagetype text,"+""
            + "myuserid varchar(20));";


    //车辆出车
    private static final String DATABASE_OFFICECAR_LIST = "create table "+TABLE_OFFICECAR_LIST+"("
            + "projectid text,"+""
            + "office_id text,"+""
            + "car_no text,"+""
            + "list_date text,"+""
            + "list_use text,"+""
            + "out_time text,"+""
            + "out_kilom text,"+""
            + "out_pic text,"+""
            + "in_time text,"+""
            + "in_kilom text,"+""
            + "in_pic text,"+""
            + "car_driverid text,"+""
            + "car_driver text,"+""
            + "use_emp text,"+""
            + "use_config text,"+""
            + "user_time text,"+""
            + "out_config text,"+""
            + "config_time text,"+""
            + "user_infor text,"+""
            + "data_status text,"+""
            + "abnor_type text,"+""
            + "abnor_infor text,"+""
            + "abnor_pic text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "repair_charge text,"+""
            + "officeid_source text,"+""
            + "road_toll text,"+""
            + "fuel_charge text,"+""
            + "myuserid varchar(20));";



    /**
     * The work-list table stores quantities such as w_weight, w_lenght, w_height, w_carqty and
     * w_poundqty as text. Summing or comparing them needs a cast, for example SUM(CAST(w_poundqty
     * AS REAL)); the column names must be used exactly as spelled, w_lenght included.
     */
    private static final String DATABASE_WORKLIST_LIST = "create table "+TABLE_WORKLIST_LIST+"("
            + "projectid text,"+""
            + "list_id text,"+""
            + "work_no text,"+""
            + "work_date text,"+""
            + "work_weather text,"+""
            + "work_lr text,"+""
            + "struct_no text,"+""
            + "w_carnm text,"+""
            + "w_carno text,"+""
            + "w_empqty text,"+""
            + "pile_start text,"+""
            + "pile_startplus text,"+""
            + "pile_end text,"+""
            + "pile_endplus text,"+""
            + "w_weight text,"+""
            + "w_lenght text,"+""
            + "w_height text,"+""
            + "w_carqty text,"+""
            + "w_poundqty text,"+""
            + "w_designqty text,"+""
            + "w_deviatqty text,"+""
            + "w_rmks text,"+""
            + "myuserid varchar(20));";

    /**
     * Approval progress is kept as four fixed groups of checker name, remark and time, numbered 1
     * to 4. A fifth approval step would need three more columns added both here and in onUpgrade,
     * plus a version increase; there is no separate table for steps.
     */
    private static final String DATABASE_WORKCONTRACT_LIST = "create table "+TABLE_WORKCONTRACT_LIST+"("
            + "projectid text,"+""
            + "dataid text,"+""
            + "workdate text,"+""
            + "workdepartment text,"+""
            + "workname text,"+""
            + "workdata text,"+""
            + "workimg text,"+""
            + "checkuser text,"+""
            + "addno text,"+""
            + "adduser text,"+""
            + "addtime text,"+""
            + "workdata2 text,"+""
            + "work_username text,"+""
            + "work_userremark text,"+""
            + "work_usertime text,"+""
            + "check_username1 text,"+""
            + "check_remark1 text,"+""
            + "check_time1 text,"+""
            + "check_username2 text,"+""
            + "check_remark2 text,"+""
            + "check_time2 text,"+""
            + "check_username3 text,"+""
            + "check_remark3 text,"+""
            + "check_time3 text,"+""
            + "check_username4 text,"+""
            + "check_remark4 text,"+""
            + "check_time4 text,"+""
            + "myuserid varchar(20));";

    /**
     * Each mechanics row describes one machine on one list_date, with weather and status stored
     * both as a code and as a display name. Because both are copied into the row, a renamed status
     * code does not update rows already stored.
     */
    private static final String DATABASE_MECHANICS_LIST = "create table "+TABLE_MECHANICS_LIST+"("
            + "projectid text,"+""
            + "carlist_id text,"+""
            + "list_date text,"+""
            + "car_nm text,"+""
            + "car_no text,"+""
            + "w_weather text,"+""
            + "w_weather_name text,"+""
            + "w_status text,"+""
            + "w_status_name text,"+""
            + "w_hour text,"+""
            + "w_infor text,"+""
            + "maintain_remark text,"+""
            + "work_ton text,"+""
            + "workload text,"+""
            + "elec_qty text,"+""
            + "mix_url text,"+""
            + "oil_qty text,"+""
            + "natural_gas text,"+""
            + "datatype text,"+""
            + "data_status text,"+""
            + "flag_conf text,"+""
            + "myuserid varchar(20));";


    /**
     * The mechanics-all schema repeats TABLE_MECHANICS_LIST column for column; the two tables
     * differ only by name, so which one a row lands in is decided entirely by the caller's choice
     * of table constant.
     */
    private static final String DATABASE_MECHANICS_ALL = "create table "+TABLE_MECHANICS_ALL+"("
            + "projectid text,"+""
            + "carlist_id text,"+""
            + "list_date text,"+""
            + "car_nm text,"+""
            + "car_no text,"+""
            + "w_weather text,"+""
            + "w_weather_name text,"+""
            + "w_status text,"+""
            + "w_status_name text,"+""
            + "w_hour text,"+""
            + "w_infor text,"+""
            + "maintain_remark text,"+""
            + "work_ton text,"+""
            + "workload text,"+""
            + "elec_qty text,"+""
            + "mix_url text,"+""
            + "oil_qty text,"+""
            + "natural_gas text,"+""
            + "datatype text,"+""
            + "data_status text,"+""
            + "flag_conf text,"+""
            + "myuserid varchar(20));";

    /**
     * Meeting rows keep participant lists as meet_userlist and meet_userlog with parallel *_name
     * columns, each a single text value rather than rows in a join table. ismy is last and
     * myuserid first, which index-based readers must respect.
     */
    private static final String DATABASE_MEETINGDATA= "create table "+TABLE_MEETINGDATA+"("
            + "myuserid text,"+""
            + "projectid text,"+""
            + "meet_no text,"+""
            + "meet_date text,"+""
            + "meet_time text,"+""
            + "meet_leader text,"+""
            + "meet_userlist text,"+""
            + "meet_userlog text,"+""
            + "meet_leader_name text,"+""
            + "meet_userlist_name text,"+""
            + "meet_userlog_name text,"+""
            + "meet_title text,"+""
            + "meet_info text,"+""
            + "meet_hour text,"+""
            + "meet_begin text,"+""
            + "meet_ing text,"+""
            + "meet_logdata text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "ismy text);";

    /**
     * Meeting-member rows link to a meeting through meet_no and projectid, both text. The table
     * has no trailing myuserid, so it ends at meet_info2; an insert that lists values by position
     * must supply exactly ten values in this order.
     */
    private static final String DATABASE_MEETINGUSER= "create table "+TABLE_MEETINGUSER+"("
            + "myuserid text,"+""
            + "projectid text,"+""
            + "meet_no text,"+""
            + "meet_tel text,"+""
            + "meet_nm text,"+""
            + "meet_nimg text,"+""
            + "meet_ready text,"+""
            + "meet_info1 text,"+""
            + "meet_formal text,"+""
            + "meet_info2 text);";

    /**
     * Task rows put the end date, task_date_e, before the start date, task_date_s; a positional
     * read that assumes start before end would swap them. Both are text, so date ordering depends
     * on the stored format.
     */
    private static final String DATABASE_TASKDATA= "create table "+TABLE_TASKDATA+"("
            + "myuserid text,"+""
            + "projectid text,"+""
            + "task_no text,"+""
            + "task_date_e text,"+""
            + "task_date_s text,"+""
            + "task_title text,"+""
            + "task_info text,"+""
            + "task_emp text,"+""
            + "task_emp_name text,"+""
            + "task_status text,"+""
            + "addno text,"+""
            + "addname text,"+""
            + "addtime text,"+""
            + "ismy text);";

    /**
     * Task-record rows point to their task through task_no, which is the last column rather than
     * the first, with myuserid and projectid leading. No constraint ties task_no to an existing
     * TABLE_TASKDATA row.
     */
    private static final String DATABASE_TASKRECORD= "create table "+TABLE_TASKRECORD+"("
            + "myuserid text,"+""
            + "projectid text,"+""
            + "list_id text,"+""
            + "list_tel text,"+""
            + "list_date text,"+""
            + "list_nm text,"+""
            + "list_nimg text,"+""
            + "list_info text,"+""
            + "task_no text);";
    
    
    
    /**
     * 数据库帮助类的构造函数。
     *
     * @param context 应用的context。
     */
    SqliteHelper(Context context) {
        // The name fixes the file in the app's database directory, and a null factory uses the
        // default cursor. Nothing is opened here: onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call. Because the constructor is
        // package-private, only classes in com.lannelor.changda.db can create this helper.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The framework calls this once, when the database file has no tables yet, inside a
     * transaction it commits only after this method returns and the version is written. If any
     * CREATE throws, the whole transaction rolls back, the version stays 0 and the next open calls
     * onCreate again. No statement references another table, so the order of these calls is free.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each constant is a complete single CREATE TABLE statement ending in a semicolon; execSQL
        // runs one statement, so splitting a constant into two statements would not work here.
        db.execSQL(DATABASE_CREATE_USERS);
        db.execSQL(DATABASE_CREATE_ACTIVITY_LIST);
        db.execSQL(DATABASE_CREATE_ACTIVITY_MORE);
        db.execSQL(DATABASE_CREATE_ACTIVITY_USER);
        db.execSQL(DATABASE_CREATE_CIRCLE_LIST);
        db.execSQL(DATABASE_CREATE_CIRCLE_MORE);
        db.execSQL(DATABASE_CREATE_CIRCLE_USER);
        db.execSQL(DATABASE_CREATE_CIRCLE_ALBUM);
        db.execSQL(DATABASE_CREATE_CIRCLE_PHOTO);
        db.execSQL(DATABASE_CREATE_CIRCLE_SYSTEM);
        db.execSQL(DATABASE_CREATE_CLASSROOM_LIST);
        db.execSQL(DATABASE_CREATE_CLASSROOM_COLLECT);
        db.execSQL(DATABASE_CREATE_CLASSROOM_DOWN);
        db.execSQL(DATABASE_CREATE_CLASSROOM_RECORD);
        db.execSQL(DATABASE_CREATE_CLASSROOM_RECOMMAND);
        db.execSQL(DATABASE_CREATE_CLASSROOM_LABELS);
        db.execSQL(DATABASE_CREATE_SHARE_LIST);
        db.execSQL(DATABASE_CREATE_SHARE_MESSAGE_LIST);
        db.execSQL(DATABASE_CREATE_SHARE_COMMENT);
        db.execSQL(DATABASE_CREATE_SHARE_LIKE);
        db.execSQL(DATABASE_CREATE_SHARE_TYPE);
        db.execSQL(DATABASE_CREATE_BUSS_AREAS);
        db.execSQL(DATABASE_CREATE_SHARE_TOP);
        db.execSQL(DATABASE_CREATE_DATA_PROVINCE);
        db.execSQL(DATABASE_CREATE_DATA_CITY);
        db.execSQL(DATABASE_CREATE_DATA_AREA);
        db.execSQL(DATABASE_CREATE_DATA_INDUSTRY);
        db.execSQL(DATABASE_CREATE_DATA_LABELS);
        db.execSQL(DATABASE_CREATE_DATA_ROLES);
        db.execSQL(DATABASE_CREATE_DATA_BANNER);
        db.execSQL(DATABASE_CREATE_VISITOR_LIST);
        db.execSQL(DATABASE_CREATE_BUSSCIRCLE_LIST);
        db.execSQL(DATABASE_CREATE_BUSSNEWS_LIST);
        db.execSQL(DATABASE_CREATE_ANNMENT_LIST);
        db.execSQL(DATABASE_CREATE_APPS_LIST);
        db.execSQL(DATABASE_CREATE_MODULE_LIST);
        db.execSQL(DATABASE_CREATE_PUSH_MESSAGE);
        db.execSQL(DATABASE_CREATE_BROADCAST_LIST);
        
        // The open-module and site-work tables are created after the first group; onUpgrade drops
        // and recreates the same tables, so any table added to this method must also be added
        // there or it will be missing after an upgrade.
        db.execSQL(DATABASE_CREATE_OPEN_BANNER);
        db.execSQL(DATABASE_CREATE_OPEN_MENU);
        db.execSQL(DATABASE_CREATE_OPEN_LISTDATA);
        db.execSQL(DATABASE_CREATE_OPEN_SIGN);
        db.execSQL(DATABASE_WATECAR_LIST);
        db.execSQL(DATABASE_OILOUT_LIST);
        db.execSQL(DATABASE_OILLIST_LIST);
        db.execSQL(DATABASE_OFFICECAR_LIST);
        db.execSQL(DATABASE_WORKLIST_LIST);
        db.execSQL(DATABASE_WORKCONTRACT_LIST);
        db.execSQL(DATABASE_MECHANICS_LIST);
        db.execSQL(DATABASE_MECHANICS_ALL);
        db.execSQL(DATABASE_MEETINGDATA);
        db.execSQL(DATABASE_MEETINGUSER);
        db.execSQL(DATABASE_TASKDATA);
        // The last CREATE completes the schema; after this method returns the framework stores
        // DATABASE_VERSION in the file, so onCreate does not run again for this file.
        db.execSQL(DATABASE_TASKRECORD);
    }

    /**
     * 数据库升级的时候调用到此函数。
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when the file's version is below DATABASE_VERSION, inside the framework's
        // transaction. oldVersion and newVersion only feed this log line; every jump, 5 to 23 or
        // 22 to 23, gets the same full rebuild, so keeping rows across a version change would need
        // branching on oldVersion, which this method does not do.
        Log.w(SqliteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        
        // Each table is dropped before it is recreated because the create statements have no IF
        // NOT EXISTS and would fail on an existing table. IF EXISTS lets the drop succeed when the
        // old file lacks the table, so files from any earlier version reach the same schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        // This literal spells out the same columns as DATABASE_CREATE_USERS; the two must be kept
        // in step, because a column added only to the constant appears on fresh installs and
        // disappears after an upgrade, and the reverse.
        db.execSQL("create table "+TABLE_USERS+"("
                + "userid varchar(20),"+""
                + "username varchar(30),"+""
                + "usergender varchar(10),"+""
                + "useravatar varchar(300),"+""
                + "usermobile varchar(20),"+""
                + "usercompanyid varchar(20),"+""
                + "usercompanyname varchar(100),"+""
                + "userindustryid varchar(10),"+""
                + "userresume varchar(300),"+""
                + "roleid varchar(10),"+""
                + "rolevalue varchar(10),"+""
                + "userjob varchar(100),"+""
                + "provinceid varchar(10),"+""
                + "cityid varchar(10),"+""
                + "areaid varchar(10),"+""
                + "regionname varchar(300),"+""
                + "interest varchar(300),"+""
                + "experience varchar(300),"+""
                + "provide varchar(300),"+""
                + "demand varchar(300),"+""
                + "blocId varchar(10),"+""
                + "groupId varchar(20),"+""
                + "myuserid varchar(20));");
        
        // Activity data is rebuilt empty, so after an upgrade the activity screens have nothing
        // stored until new rows are written; the recreated columns match
        // DATABASE_CREATE_ACTIVITY_LIST.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_LIST);
        db.execSQL("create table "+TABLE_ACTIVITY_LIST+"("
                + "actid integer,"+""
                + "actname varchar(100),"+""
                + "actsummary varchar(500),"+""
                + "actphoto varchar(300),"+""
                + "actsdatetime varchar(20),"+""
                + "actedatetime varchar(20),"+""
                + "actstatus varchar(10),"+""
                + "actprovince varchar(10),"+""
                + "actcity varchar(10),"+""
                + "actarea varchar(10),"+""
                + "regionname varchar(100),"+""
                + "actfrom varchar(10),"+""
                + "actfromname varchar(50),"+""
                + "favorcount integer,"+""
                + "intercount integer,"+""
                + "signcount integer,"+""
                + "circleid varchar(20),"+""
                + "cuserid varchar(20),"+""
                + "cusername varchar(50),"+""
                + "issignstatus varchar(10),"
                + "datatype varchar(10),"+""
                + "myuserid varchar(20));");
        
        // Activity detail and member tables are dropped and recreated separately; with no foreign
        // keys, dropping TABLE_ACTIVITY_LIST first does not affect them, and the order of these
        // drops does not matter.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_MORE);
        db.execSQL("create table "+TABLE_ACTIVITY_MORE+"("
                + "actid integer,"+""
                + "datatype varchar(20),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "createtime varchar(20),"+""
                + "myuserid varchar(20));");
        
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTIVITY_USER);
        db.execSQL("create table "+TABLE_ACTIVITY_USER+"("
                + "actid integer,"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "companyname varchar(50),"+""
                + "phone varchar(50),"+""
                + "wx varchar(50),"+""
                + "qq varchar(50),"+""
                + "myuserid varchar(20));");
        
        // Circle tables are rebuilt from this point; TABLE_CIRCLE_LIST keeps its varchar circleid
        // while the following circle tables keep integer circleid, exactly as in the CREATE
        // constants.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_LIST);
        db.execSQL("create table "+TABLE_CIRCLE_LIST+"("
                + "circleid varchar(50),"+""
                + "circlename varchar(100),"+""
                + "circlesummery varchar(500),"+""
                + "circlelabel varchar(500),"+""
                + "ciclebackimg varchar(300),"+""
                + "circleimg varchar(300),"+""
                + "circlevideo varchar(500),"+""
                + "createtime varchar(20),"+""
                + "circlemasterid varchar(20),"+""
                + "circlemastername varchar(50),"+""
                + "circlemasterphoto varchar(300),"+""
                + "circleimagelist varchar(20),"+""
                + "circleuserlist varchar(20),"+""
                + "circlestatus varchar(10),"+""
                + "myuserid varchar(20));");

        // The circle detail table is recreated with integer circleid, matching its CREATE
        // constant, so id values stored after the rebuild follow the same affinity rules as on a
        // fresh install.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_MORE);
        db.execSQL("create table "+TABLE_CIRCLE_MORE+"("
                + "circleid integer,"+""
                + "datatype varchar(20),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "createtime varchar(20),"+""
                + "myuserid varchar(20));");

        // Member rows are wiped with the rest; with no foreign keys, dropping circle tables in any
        // order succeeds without constraint errors.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_USER);
        db.execSQL("create table "+TABLE_CIRCLE_USER+"("
                + "circleid integer,"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "myuserid varchar(20));");

        // Albums and their photos are dropped one after another; photo rows tie to albums only by
        // albumid, so neither drop depends on the other.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_ALBUM);
        db.execSQL("create table "+TABLE_CIRCLE_ALBUM+"("
                + "circleid integer,"+""
                + "albumid varchar(50),"+""
                + "albumname varchar(50),"+""
                + "imgpath varchar(300),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_PHOTO);
        db.execSQL("create table "+TABLE_CIRCLE_PHOTO+"("
                + "albumid varchar(50),"+""
                + "imgid varchar(50),"+""
                + "imgpath varchar(300),"+""
                + "myuserid varchar(20));");

        // Circle configuration is wiped too, so any per-circle settings held only in this table
        // are gone after an upgrade until rewritten.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_SYSTEM);
        db.execSQL("create table "+TABLE_CIRCLE_SYSTEM+"("
                + "circleid integer,"+""
                + "configkey varchar(20),"+""
                + "configvalue varchar(20),"+""
                + "myuserid varchar(20));");
        
        // Classroom tables are rebuilt in the same order they are created in onCreate; the
        // recreated list table keeps eclassid as its only integer column.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_LIST);
        db.execSQL("create table "+TABLE_CLASSROOM_LIST+"("
                + "eclassid integer,"+""
                + "datatype varchar(20),"+""
                + "eclasstitle varchar(100),"+""
                + "eclassimg varchar(300),"+""
                + "eclasstip varchar(20),"+""
                + "eclasstipname varchar(50),"+""
                + "eclasscontents varchar(500),"+""
                + "mediaimg varchar(300),"+""
                + "mediaurl varchar(300),"+""
                + "lectorid varchar(20),"+""
                + "lectorname varchar(50),"+""
                + "lectorphoto varchar(300),"+""
                + "lectortip varchar(20),"+""
                + "houor varchar(100),"+""
                + "professback varchar(100),"+""
                + "classtime varchar(20),"+""
                + "isexturl varchar(20),"+""
                + "viewcount varchar(20),"+""
                + "iscollect varchar(20),"+""
                + "myuserid varchar(20));");

        // Collections are wiped on upgrade; since favorites exist only as these rows on the device
        // side shown here, each version bump starts the collect table empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_COLLECT);
        db.execSQL("create table "+TABLE_CLASSROOM_COLLECT+"("
                + "favorid varchar(50),"+""
                + "dataid varchar(50),"+""
                + "datatype varchar(20),"+""
                + "eclasstitle varchar(100),"+""
                + "eclassimg varchar(300),"+""
                + "eclasstip varchar(30),"+""
                + "eclasstipname varchar(100),"+""
                + "createtime varchar(20),"+""
                + "myuserid varchar(20));");

        // Download rows are dropped but any files named by their downpath values stay on disk,
        // since dropping a table only removes rows.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_DOWN);
        db.execSQL("create table "+TABLE_CLASSROOM_DOWN+"("
                + "downid varchar(50),"+""
                + "dataid varchar(50),"+""
                + "datatype varchar(20),"+""
                + "eclasstitle varchar(100),"+""
                + "eclassimg varchar(300),"+""
                + "eclasstip varchar(30),"+""
                + "eclasstipname varchar(100),"+""
                + "createtime varchar(20),"+""
                + "downpath varchar(300),"+""
                + "myuserid varchar(20));");

        // Play records are recreated with eclassid as varchar(50), as in
        // DATABASE_CREATE_CLASSROOM_RECORD.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_RECORD);
        db.execSQL("create table "+TABLE_CLASSROOM_RECORD+"("
                + "recordid varchar(50),"+""
                + "eclassid varchar(50),"+""
                + "datatype varchar(20),"+""
                + "eclasstitle varchar(100),"+""
                + "eclasstip varchar(20),"+""
                + "eclasstipname varchar(50),"+""
                + "myuserid varchar(20));");

        // The recommended-lesson table is recreated with its own column set, including eclassrole
        // and rolevalue and without viewcount, matching its CREATE constant.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_RECOMMAND);
        db.execSQL("create table "+TABLE_CLASSROOM_RECOMMAND+"("
                + "eclassid integer,"+""
                + "datatype varchar(20),"+""
                + "eclasstitle varchar(100),"+""
                + "eclassimg varchar(300),"+""
                + "eclasstip varchar(20),"+""
                + "eclasstipname varchar(50),"+""
                + "eclasscontents varchar(500),"+""
                + "mediaimg varchar(300),"+""
                + "mediaurl varchar(300),"+""
                + "lectorid varchar(20),"+""
                + "lectorname varchar(50),"+""
                + "lectorphoto varchar(300),"+""
                + "lectortip varchar(20),"+""
                + "houor varchar(100),"+""
                + "professback varchar(100),"+""
                + "classtime varchar(20),"+""
                + "eclassrole varchar(20),"+""
                + "rolevalue varchar(20),"+""
                + "isexturl varchar(20),"+""
                + "iscollect varchar(20),"+""
                + "myuserid varchar(20));");

        // Classroom labels are recreated with the shared dictid, dictname, myuserid shape.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CLASSROOM_LABELS);
        db.execSQL("create table "+TABLE_CLASSROOM_LABELS+"("
                + "dictid varchar(20),"+""
                + "dictname varchar(50),"+""
                + "myuserid varchar(20));");

        // Shared posts are rebuilt; LikeList and CommentList keep that mixed-case spelling, but
        // SQLite treats column names case-insensitively, so queries naming likelist or commentlist
        // reach the same columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_LIST);
        db.execSQL("create table "+TABLE_SHARE_LIST+"("
                + "shareid integer,"+""
                + "sharephoto varchar(300),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "topicid varchar(20),"+""
                + "topicname varchar(50),"+""
                + "sharetime varchar(20),"+""
                + "sharecontent varchar(500),"+""
                + "forwarcount integer,"+""
                + "priaisecount integer,"+""
                + "replycount integer,"+""
                + "circleid varchar(20),"+""
                + "imagelist varchar(2000),"+""
                + "bigimagelist varchar(2000),"+""
                + "LikeList text,"+""
                + "CommentList text,"+""
                + "myuserid varchar(20));");

        // The message list is recreated with both messagetime and time columns, so
        // DEFAULT_SORT_ORDER remains usable against it after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_MESSAGE_LIST);
        db.execSQL("create table "+TABLE_SHARE_MESSAGE_LIST+"("
                + "messageid integer,"+""
                + "messagedata varchar(500),"+""
                + "messagetime varchar(20),"+""
                + "messagephoto text,"+""
                + "messagebigphoto text,"+""
                + "type varchar(10),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "useravatar varchar(500),"+""
                + "time varchar(20),"+""
                + "data varchar(500),"+""
                + "myuserid varchar(20));");

        // Comments and likes refer to a share by shareid declared varchar(20), while the share
        // tables declare it integer; the rebuild keeps that difference exactly as on a fresh
        // install.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_COMMENT);
        db.execSQL("create table "+TABLE_SHARE_COMMENT+"("
                + "replyid varchar(50),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "contents varchar(500),"+""
                + "createtime varchar(20),"+""
                + "shareid varchar(20),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_LIKE);
        db.execSQL("create table "+TABLE_SHARE_LIKE+"("
                + "likeid varchar(50),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "createtime varchar(20),"+""
                + "shareid varchar(20),"+""
                + "myuserid varchar(20));");

        // Share types and business-area entries are recreated with the common dictionary shape;
        // both start empty after the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_TYPE);
        db.execSQL("create table "+TABLE_SHARE_TYPE+"("
                + "dictid varchar(20),"+""
                + "dictname varchar(50),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSS_AREAS);
        db.execSQL("create table "+TABLE_BUSS_AREAS+"("
                + "dictid varchar(20),"+""
                + "dictname varchar(50),"+""
                + "myuserid varchar(20));");

        // The pinned-share table is recreated after the business-area table rather than beside
        // TABLE_SHARE_LIST; position in this sequence has no effect because no table references
        // another.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHARE_TOP);
        db.execSQL("create table "+TABLE_SHARE_TOP+"("
                + "shareid integer,"+""
                + "sharephoto varchar(300),"+""
                + "userid varchar(20),"+""
                + "username varchar(50),"+""
                + "userphoto varchar(300),"+""
                + "topicid varchar(20),"+""
                + "topicname varchar(50),"+""
                + "sharetime varchar(20),"+""
                + "sharecontent varchar(500),"+""
                + "forwarcount integer,"+""
                + "priaisecount integer,"+""
                + "replycount integer,"+""
                + "circleid varchar(20),"+""
                + "imagelist varchar(2000),"+""
                + "bigimagelist varchar(2000),"+""
                + "LikeList text,"+""
                + "CommentList text,"+""
                + "myuserid varchar(20));");

        // Region lookups are also dropped, so province, city and area data must be written again
        // after any upgrade before region pickers have anything to read.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_PROVINCE);
        db.execSQL("create table "+TABLE_DATA_PROVINCE+"("
                + "provinceid varchar(20),"+""
                + "provincename varchar(50),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CITY);
        db.execSQL("create table "+TABLE_DATA_CITY+"("
                + "cityid varchar(20),"+""
                + "cityname varchar(50),"+""
                + "provinceid varchar(20),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_AREA);
        db.execSQL("create table "+TABLE_DATA_AREA+"("
                + "areaid varchar(20),"+""
                + "aredname varchar(50),"+""
                + "cityid varchar(20),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_INDUSTRY);
        db.execSQL("create table "+TABLE_DATA_INDUSTRY+"("
                + "dictid varchar(20),"+""
                + "dictname varchar(50),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_LABELS);
        db.execSQL("create table "+TABLE_DATA_LABELS+"("
                + "dictid varchar(20),"+""
                + "dictname varchar(50),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_ROLES);
        db.execSQL("create table "+TABLE_DATA_ROLES+"("
                + "roleid varchar(20),"+""
                + "rolename varchar(50),"+""
                + "myuserid varchar(20));");

        // Both banner shapes are rebuilt: this one with dindex and project, the open-module banner
        // further down with appcode and blocid.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_BANNER);
        db.execSQL("create table "+TABLE_DATA_BANNER+"("
                + "dindex varchar(20),"+""
                + "banid varchar(20),"+""
                + "bantitle varchar(500),"+""
                + "banpath varchar(500),"+""
                + "banurl varchar(500),"+""
                + "project varchar(50),"+""
                + "myuserid varchar(20));");

        // Visitor history is wiped and recreated with userid and visitorid as separate columns,
        // matching the CREATE constant.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VISITOR_LIST);
        db.execSQL("create table "+TABLE_VISITOR_LIST+"("
                + "visitorsid varchar(20),"+""
                + "userid varchar(20),"+""
                + "visitorid varchar(20),"+""
                + "visitorname varchar(50),"+""
                + "visitorphoto varchar(300),"+""
                + "visitortime varchar(20),"+""
                + "myuserid varchar(20));");

        // The business-circle table is recreated with provide and demand as text and isattention
        // as varchar(1), exactly as in DATABASE_CREATE_BUSSCIRCLE_LIST.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSSCIRCLE_LIST);
        db.execSQL("create table "+TABLE_BUSSCIRCLE_LIST+"("
                + "circleid varchar(50),"+""
                + "imgpath_s varchar(500),"+""
                + "customername varchar(300),"+""
                + "customersynopsis varchar(500),"+""
                + "provide text,"+""
                + "demand text,"+""
                + "customerurl varchar(300),"+""
                + "customeraddress varchar(300),"+""
                + "customerphone varchar(50),"+""
                + "customermobile varchar(50),"+""
                + "customerapp varchar(300),"+""
                + "customerwx varchar(300),"+""
                + "customerweb varchar(300),"+""
                + "isattention varchar(1),"+""
                + "myuserid varchar(20));");

        // News and announcement tables are rebuilt with integer ids, newsid and annid, so their
        // numeric ordering is unchanged after an upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSSNEWS_LIST);
        db.execSQL("create table "+TABLE_BUSSNEWS_LIST+"("
                + "newsid integer,"+""
                + "title varchar(50),"+""
                + "newtime varchar(50),"+""
                + "newimg_s varchar(300),"+""
                + "newcontent varchar(500),"+""
                + "category varchar(50),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ANNMENT_LIST);
        db.execSQL("create table "+TABLE_ANNMENT_LIST+"("
                + "annid integer,"+""
                + "anntitle varchar(200),"+""
                + "anndate varchar(50),"+""
                + "annsource varchar(200),"+""
                + "anncontent text,"+""
                + "myuserid varchar(20));");

        // App and module lists are dropped and recreated empty; their column order, URL or code
        // first, matches the CREATE constants.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS_LIST);
        db.execSQL("create table "+TABLE_APPS_LIST+"("
                + "appurl varchar(1000),"+""
                + "appname varchar(20),"+""
                + "appico varchar(500),"+""
                + "apptime varchar(30),"+""
                + "blocid varchar(30),"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULE_LIST);
        db.execSQL("create table "+TABLE_MODULE_LIST+"("
                + "modulecode varchar(1000),"+""
                + "modulename varchar(20),"+""
                + "moduleico varchar(500),"+""
                + "moduletime varchar(30),"+""
                + "moduletype varchar(30),"+""
                + "myuserid varchar(20));");

        // Push messages are recreated with text messageid, as in DATABASE_CREATE_PUSH_MESSAGE, so
        // stored push history does not survive a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSH_MESSAGE);
        db.execSQL("create table "+TABLE_PUSH_MESSAGE +"("
                + "messageid varchar(30),"+""
                + "typedataid varchar(500),"+""
                + "typedataname varchar(50),"+""
                + "content text,"+""
                + "category varchar(500),"+""
                + "appcode varchar(50),"+""
                + "ext varchar(500),"+""
                + "datatime varchar(30),"+""
                + "myuserid varchar(20));");
        
        // Broadcast rows are recreated with datatime before ext, the order that differs from the
        // push table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BROADCAST_LIST);
        db.execSQL("create table "+TABLE_BROADCAST_LIST +"("
                + "messageid varchar(30),"+""
                + "typedataid varchar(50),"+""
                + "typedataname varchar(50),"+""
                + "content text,"+""
                + "datatime varchar(50),"+""
                + "ext varchar(500),"+""
                + "myuserid varchar(20));");
        //Banner FOR OPEN_BANNER
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_BANNER);
        // The open-module banner, menu, list-data and sign tables are dropped and recreated in the
        // same order as in onCreate.
        db.execSQL("create table "+TABLE_OPEN_BANNER +"("
                + "banid varchar(10),"+""
                + "bantitle varchar(100),"+""
                + "banpath varchar(500),"+""
                + "banurl varchar(500),"+""
                + "appcode varchar(20),"+""
                + "blocid varchar(30),"+""
                + "myuserid varchar(20));");
        //Menu FOR OPEN_MENU
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_MENU);
        // The menu tree is rebuilt empty; fatherid and childcount values from before the upgrade
        // are lost along with the rows.
        db.execSQL("create table "+TABLE_OPEN_MENU +"("
                + "menuid varchar(10),"+""
                + "menuname varchar(100),"+""
                + "menuimg varchar(500),"+""
                + "menuurl varchar(500),"+""
                + "ispublic varchar(10),"+""
                + "publiclist varchar(2000),"+""
                + "childcount varchar(10),"+""
                + "fatherid varchar(20),"+""
                + "menutype varchar(20),"+""
                + "appcode varchar(20),"+""
                + "blocid varchar(30),"+""
                + "sortvalue varchar(30),"+""
                + "myuserid varchar(20));");
        //ListData FOR OPEN_LISTDATA
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_LISTDATA);
        // As in the CREATE constant, the four datadata columns are declared in one fragment whose
        // trailing comma separates them from myuserid.
        db.execSQL("create table "+TABLE_OPEN_LISTDATA +"("
                + "menuid varchar(10),"+""
                + "dataid varchar(10),"+""
                + "dataname varchar(50),"+""
                + "datadata text,"+""
                + "dataurl varchar(500),"+""
                + "appcode varchar(20),"+""
                + "dataid2 text,"+""
                + "datatime text,"+""
                + "dataurl2 text,"+""
                + "category text,"+""
                + "dtypeid text,"+""
                + "dtypename text,"+""
                + "datacount text,"+""
                + "datadata1 text, datadata2 text, datadata3 text, datadata4 text,"
                + "myuserid varchar(20));");
        
        //Sign FOR OPEN_SIGN
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_SIGN);
        // Sign records, including coordinates and the qrcode column, are wiped; anything held only
        // here is gone after a version change.
        db.execSQL("create table "+TABLE_OPEN_SIGN +"("
                + "qrcode text,"+""
                + "latitude varchar(100),"+""
                + "longitude varchar(100),"+""
                + "address text,"+""
                + "data text,"+""
                + "data1 text,"+""
                + "data2 text,"+""
                + "data3 text,"+""
                + "data4 text,"+""
                + "data5 text,"+""
                + "data6 text,"+""
                + "data7 text,"+""
                + "data8 text,"+""
                + "data9 text,"+""
                + "data10 text,"+""
                + "data11 text,"+""
                + "data12 text,"+""
                + "data13 text,"+""
                + "type text,"+""
                + "time text,"+""
                + "projectid text,"+""
                + "myuserid varchar(20));");
        
        
        // Site-work tables follow; each is recreated with the text-only columns of its CREATE
        // constant, so the CAST rules for numeric values stay the same.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WATECAR_LIST);
        db.execSQL("create table "+TABLE_WATECAR_LIST+"("
                + "projectid text,"+""
                + "water_id text,"+""
                + "car_no text,"+""
                + "const_date text,"+""
                + "const_use text,"+""
                + "const_locat text,"+""
                + "pile_startplus text,"+""
                + "pile_end text,"+""
                + "pile_endplus text,"+""
                + "const_infor text,"+""
                + "take_time text,"+""
                + "take_gps text,"+""
                + "arrive_time text,"+""
                + "arrive_confi text,"+""
                + "end_time text,"+""
                + "end_confi text,"+""
                + "car_driver text,"+""
                + "data_status text,"+""
                + "abnor_type text,"+""
                + "abnor_infor text,"+""
                + "abnor_pic text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "take_pic text,"+""
                + "take_pic2 text,"+""
                + "arrive_pic text,"+""
                + "end_pic text,"+""
                + "myuserid varchar(20));");


        //车辆加油
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OILOUT_LIST);
        // Refuelling rows are recreated with plus_qty as text, as in DATABASE_OILOUT_LIST.
        db.execSQL("create table "+TABLE_OILOUT_LIST+"("
                + "projectid text,"+""
                + "oilout_id text,"+""
                + "car_no text,"+""
                + "plus_date text,"+""
                + "plus_qty text,"+""
                + "car_driver text,"+""
                + "car_time text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "myuserid varchar(20));");


        //油料汇总
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OILLIST_LIST);
        // The oil summary table is recreated with pagetype as its last column before myuserid,
        // matching its CREATE constant.
        db.execSQL("create table "+TABLE_OILLIST_LIST+"("
                + "projectid text,"+""
                + "oil_id text,"+""
                + "car_no text,"+""
                + "car_driver text,"+""
                + "oil_date text,"+""
                + "oil_locat text,"+""
                + "oil_no text,"+""
                + "oil_name text,"+""
                + "oil_qty text,"+""
                + "oil_driver text,"+""
                + "data_status text,"+""
                + "abnor_type text,"+""
                + "abnor_infor text,"+""
                + "abnor_pic text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "oil_time text,"+""
                + "pagetype text,"+""
                + "myuserid varchar(20));");

        //车辆出车
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OFFICECAR_LIST);
        // Vehicle dispatch rows are recreated with every odometer and charge column as text,
        // matching DATABASE_OFFICECAR_LIST.
        db.execSQL("create table "+TABLE_OFFICECAR_LIST+"("
                + "projectid text,"+""
                + "office_id text,"+""
                + "car_no text,"+""
                + "list_date text,"+""
                + "list_use text,"+""
                + "out_time text,"+""
                + "out_kilom text,"+""
                + "out_pic text,"+""
                + "in_time text,"+""
                + "in_kilom text,"+""
                + "in_pic text,"+""
                + "car_driverid text,"+""
                + "car_driver text,"+""
                + "use_emp text,"+""
                + "use_config text,"+""
                + "user_time text,"+""
                + "out_config text,"+""
                + "config_time text,"+""
                + "user_infor text,"+""
                + "data_status text,"+""
                + "abnor_type text,"+""
                + "abnor_infor text,"+""
                + "abnor_pic text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "repair_charge text,"+""
                + "officeid_source text,"+""
                + "road_toll text,"+""
                + "fuel_charge text,"+""
                + "myuserid varchar(20));");

        // The work list is recreated with the w_lenght spelling kept, so queries using that name
        // keep working after the rebuild.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKLIST_LIST);
        db.execSQL("create table "+TABLE_WORKLIST_LIST+"("
                + "projectid text,"+""
                + "list_id text,"+""
                + "work_no text,"+""
                + "work_date text,"+""
                + "work_weather text,"+""
                + "work_lr text,"+""
                + "struct_no text,"+""
                + "w_carnm text,"+""
                + "w_carno text,"+""
                + "w_empqty text,"+""
                + "pile_start text,"+""
                + "pile_startplus text,"+""
                + "pile_end text,"+""
                + "pile_endplus text,"+""
                + "w_weight text,"+""
                + "w_lenght text,"+""
                + "w_height text,"+""
                + "w_carqty text,"+""
                + "w_poundqty text,"+""
                + "w_designqty text,"+""
                + "w_deviatqty text,"+""
                + "w_rmks text,"+""
                + "myuserid varchar(20));");

        // The contract table is recreated with the same four numbered checker groups as its CREATE
        // constant.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKCONTRACT_LIST);
        db.execSQL("create table "+TABLE_WORKCONTRACT_LIST+"("
                + "projectid text,"+""
                + "dataid text,"+""
                + "workdate text,"+""
                + "workdepartment text,"+""
                + "workname text,"+""
                + "workdata text,"+""
                + "workimg text,"+""
                + "checkuser text,"+""
                + "addno text,"+""
                + "adduser text,"+""
                + "addtime text,"+""
                + "workdata2 text,"+""
                + "work_username text,"+""
                + "work_userremark text,"+""
                + "work_usertime text,"+""
                + "check_username1 text,"+""
                + "check_remark1 text,"+""
                + "check_time1 text,"+""
                + "check_username2 text,"+""
                + "check_remark2 text,"+""
                + "check_time2 text,"+""
                + "check_username3 text,"+""
                + "check_remark3 text,"+""
                + "check_time3 text,"+""
                + "check_username4 text,"+""
                + "check_remark4 text,"+""
                + "check_time4 text,"+""
                + "myuserid varchar(20));");


        // Both mechanics tables are rebuilt from identical column lists, keeping them
        // interchangeable row for row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MECHANICS_LIST);
        db.execSQL("create table "+TABLE_MECHANICS_LIST+"("
                + "projectid text,"+""
                + "carlist_id text,"+""
                + "list_date text,"+""
                + "car_nm text,"+""
                + "car_no text,"+""
                + "w_weather text,"+""
                + "w_weather_name text,"+""
                + "w_status text,"+""
                + "w_status_name text,"+""
                + "w_hour text,"+""
                + "w_infor text,"+""
                + "maintain_remark text,"+""
                + "work_ton text,"+""
                + "workload text,"+""
                + "elec_qty text,"+""
                + "mix_url text,"+""
                + "oil_qty text,"+""
                + "natural_gas text,"+""
                + "datatype text,"+""
                + "data_status text,"+""
                + "flag_conf text,"+""
                + "myuserid varchar(20));");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MECHANICS_ALL);
        db.execSQL("create table "+TABLE_MECHANICS_ALL+"("
                + "projectid text,"+""
                + "carlist_id text,"+""
                + "list_date text,"+""
                + "car_nm text,"+""
                + "car_no text,"+""
                + "w_weather text,"+""
                + "w_weather_name text,"+""
                + "w_status text,"+""
                + "w_status_name text,"+""
                + "w_hour text,"+""
                + "w_infor text,"+""
                + "maintain_remark text,"+""
                + "work_ton text,"+""
                + "workload text,"+""
                + "elec_qty text,"+""
                + "mix_url text,"+""
                + "oil_qty text,"+""
                + "natural_gas text,"+""
                + "datatype text,"+""
                + "data_status text,"+""
                + "flag_conf text,"+""
                + "myuserid varchar(20));");

        // Meeting data is recreated with myuserid first and ismy last, the same order index-based
        // readers rely on after a fresh install.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEETINGDATA);
        db.execSQL("create table "+TABLE_MEETINGDATA+"("
                + "myuserid text,"+""
                + "projectid text,"+""
                + "meet_no text,"+""
                + "meet_date text,"+""
                + "meet_time text,"+""
                + "meet_leader text,"+""
                + "meet_userlist text,"+""
                + "meet_userlog text,"+""
                + "meet_leader_name text,"+""
                + "meet_userlist_name text,"+""
                + "meet_userlog_name text,"+""
                + "meet_title text,"+""
                + "meet_info text,"+""
                + "meet_hour text,"+""
                + "meet_begin text,"+""
                + "meet_ing text,"+""
                + "meet_logdata text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "ismy text);");

        // Meeting members are recreated with ten columns ending in meet_info2 and no trailing
        // myuserid.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEETINGUSER);
        db.execSQL("create table "+TABLE_MEETINGUSER+"("
                + "myuserid text,"+""
                + "projectid text,"+""
                + "meet_no text,"+""
                + "meet_tel text,"+""
                + "meet_nm text,"+""
                + "meet_nimg text,"+""
                + "meet_ready text,"+""
                + "meet_info1 text,"+""
                + "meet_formal text,"+""
                + "meet_info2 text);");

        // Task data is recreated with task_date_e ahead of task_date_s, the order of
        // DATABASE_TASKDATA.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKDATA);
        db.execSQL("create table "+TABLE_TASKDATA+"("
                + "myuserid text,"+""
                + "projectid text,"+""
                + "task_no text,"+""
                + "task_date_e text,"+""
                + "task_date_s text,"+""
                + "task_title text,"+""
                + "task_info text,"+""
                + "task_emp text,"+""
                + "task_emp_name text,"+""
                + "task_status text,"+""
                + "addno text,"+""
                + "addname text,"+""
                + "addtime text,"+""
                + "ismy text);");

        // Task records are the last table rebuilt; when this method returns, the framework writes
        // the new version and commits, and only then do callers get the database.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TASKRECORD);
        // The recreated task-record table ends with task_no, matching DATABASE_TASKRECORD; as with
        // every pair here, changing one of the two definitions without the other gives fresh
        // installs and upgraded files different schemas.
        db.execSQL("create table "+TABLE_TASKRECORD+"("
                + "myuserid text,"+""
                + "projectid text,"+""
                + "list_id text,"+""
                + "list_tel text,"+""
                + "list_date text,"+""
                + "list_nm text,"+""
                + "list_nimg text,"+""
                + "list_info text,"+""
                + "task_no text);");
    }

}
