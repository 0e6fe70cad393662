package com.lannelor.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannelor.changda.bean.ActivityList;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.PinyinUtil;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wraps SqliteHelper and scopes every query to the current user's id read from Common, so each
 * account sees only its own rows in the shared tables.
 */
public class DataHelper implements Closeable {
    // DBHelper，用于提供对SQLiteDatabase对象的管理
    private SqliteHelper dbHelper;

    // 当前打开的数据库
    private SQLiteDatabase database;

    // 打开计数，计数归零时关闭数据库
    private AtomicInteger mOpenCounter = new AtomicInteger();


    public DataHelper(Context context) {
        // 创建DBHelper对象
        this.dbHelper = new SqliteHelper(context);
    }

    // 创建并打开数据库
    public void open() {
        if (dbHelper == null) {
            // Falls back to IndexActivity.myIndexActivity as the Context when the helper was
            // cleared after the count last reached zero.
            dbHelper = new SqliteHelper(IndexActivity.myIndexActivity);
        }
        if (database != null && database.isOpen()) {
            if (mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                database.close();
                dbHelper = null;
                database = null;
            }
        }
        try {
            // Only the caller that raises the count to 1 fetches the database. On an exception the
            // error is only logged and database keeps its previous value.
            if (mOpenCounter.incrementAndGet() == 1) {
                // Opening new database
                database = dbHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            Log.e("HDD", "-----------------------------------------------------打开数据库异常");
        }
    }

    // 关闭数据库
    @Override
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
            if (database != null) {
                // Only the close that brings the count to zero closes the database and clears both
                // references; open() then builds a new helper.
                if (mOpenCounter.decrementAndGet() == 0) {
                    // Closing database
                    database.close();
                    dbHelper = null;
                    database = null;
                }
            }
        }
    }

    //清理数据
    public void deleteUserList() {
        if (database == null) {
            open();
        }
        // Removes only the current user's cached contacts; rows stored for other user ids stay.
        database.delete("changdaimusers", "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * 查询用户，按关键字、省份、城市和行业筛选
     */
    public ArrayList<Contact> getUserList(String strSearchData, String strpriovice, String strcity, String strindustry) {

        if (database == null) {
            open();
        }
        // The first argument binds the leading "myuserid = ?". Each filter then appends its clause
        // and its value together, so placeholders and arguments stay in the same order.
        ArrayList<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        String strWhere = "";
        // Null and empty filters are skipped. Non-empty values are trimmed, and the keyword is
        // wrapped in % for a substring match.
        if (strSearchData != null && !strSearchData.equals("")) {
            strWhere += " and username like ? ";//查询关键字
            args.add("%" + strSearchData.trim() + "%");
        }
        if (strpriovice != null && !strpriovice.equals("")) {
            strWhere += " and provinceid = ? ";//查询省份
            args.add(strpriovice.trim());
        }
        if (strcity != null && !strcity.equals("")) {
            strWhere += " and cityid = ? ";//查询城市
            args.add(strcity.trim());
        }
        if (strindustry != null && !strindustry.equals("")) {
            strWhere += " and userindustryid = ? ";//查询行业
            args.add(strindustry.trim());
        }
        ArrayList<Contact> list = new ArrayList<Contact>();

        // DISTINCT drops rows that are identical in every column. Results are newest first by
        // userid.
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE myuserid = ?  " + strWhere + " order by userid desc", args.toArray(new String[0]));

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Contact user = cursorToUser(cursor);
                list.add(user);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询用户，根据groupid 的不同而获取不向的列表
     */
    public ArrayList<Contact> getUserList(String strBlocID, String strGroupid) {

        if (database == null) {
            open();
        }
        // The first argument binds the leading "myuserid = ?". Each filter then appends its clause
        // and its value together, so placeholders and arguments stay in the same order.
        ArrayList<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        String strWhere = "";
        if (strBlocID != null && !strBlocID.equals("")) {
            strWhere += " and blocId = ? ";//查询blocId
            args.add(strBlocID.trim());
        }
        if (strGroupid != null && !strGroupid.equals("")) {
            strWhere += " and groupId = ? ";//查询圈子类型
            args.add(strGroupid.trim());
        }
        ArrayList<Contact> list = new ArrayList<Contact>();

        // Ordered by ascending userid, the reverse of the keyword search above.
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE myuserid = ?  " + strWhere + " order by userid asc", args.toArray(new String[0]));

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Contact user = cursorToUser(cursor);
                // Stores the upper-cased first character of the name's pinyin, for example "zhang"
                // becomes "Z". The pinyin must not be empty, or charAt(0) throws.
                user.setNamepinyin(Character.valueOf(PinyinUtil.getPinyin(user.getContactName()).toUpperCase()
                        .charAt(0)).toString());
                list.add(user);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询用户单条数据
     */
    public Contact getUserItem(String user) {
        if (database == null) {
            open();
        }
        // Returns an empty Contact, never null, when no row matches. If several rows match, the
        // last one read wins.
        Contact items = new Contact();
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE myuserid = ? and userid = ? order by userid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), user});

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Contact userinfo = cursorToUser(cursor);
                items = userinfo;
            }
            cursor.close();
        }
        return items;
    }

    public Contact getUserPhoneItem(String Phone) {
        if (database == null) {
            open();
        }
        // Returns an empty Contact, never null, when no row matches. If several rows match, the
        // last one read wins.
        Contact items = new Contact();
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE myuserid = ? and usermobile = ? order by userid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Phone});

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                Contact userinfo = cursorToUser(cursor);
                items = userinfo;
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 判断用户是否存在
     *
     * @param friend
     */
    public boolean isUserExist(String friend) {

        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE userid = ? and myuserid = ?", new String[]{friend, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        boolean bl = false;
        // Unlike the other queries, this one uses database as it is, without calling open() first.
        if (cursor != null && cursor.getCount() > 0) {
            bl = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return bl;
    }

    /**
     * 插入用户，已存在则更新
     *
     * @param user
     */
    public boolean insertUser(Contact user) {

        if (database == null) {
            open();
        }
        // Reopens when the database was closed through another holder of the shared count.
        if (!database.isOpen()) {
            open();
        }
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE userid = ? and myuserid = ? order by userid desc", new String[]{user.getContactID(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        boolean bl = true;
        if (cursor != null) {
            // Runs at most once because of the break; an empty cursor leaves bl true, which sends
            // the record to the insert branch below.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                bl = false;
                ContentValues initialValues = new ContentValues();
                initialValues.put("userid", user.getContactID());
                initialValues.put("username", user.getContactName());
                initialValues.put("usergender", user.getContactGender());
                initialValues.put("useravatar", user.getContactAvatar());
                initialValues.put("usermobile", user.getUserMobile());
                initialValues.put("usercompanyid", user.getUserCompanyID());
                initialValues.put("usercompanyname", user.getUserCompanyName());
                initialValues.put("groupId", user.getUserGroupID());
                initialValues.put("userindustryid", user.getUserIndustryid());
                initialValues.put("userresume", user.getUserResume());
                initialValues.put("roleid", user.getRoleId());
                initialValues.put("rolevalue", user.getRoleValue());
                initialValues.put("userjob", user.getUserJob());
                initialValues.put("provinceid", user.getProvinceId());
                initialValues.put("cityid", user.getCityId());
                initialValues.put("areaid", user.getAreaId());
                initialValues.put("regionname", user.getRegionName());
                initialValues.put("interest", user.getInterest());
                initialValues.put("experience", user.getExperience());
                initialValues.put("provide", user.getProvide());
                initialValues.put("demand", user.getDemand());
                // A null or empty bloc id is stored as "", so this path never writes null to
                // blocId. Such rows are returned by getUserList only when no bloc filter is given.
                if (user.getBlocId() != null && !user.getBlocId().equals("")) {
                    initialValues.put("blocId", user.getBlocId());
                } else {
                    initialValues.put("blocId", "");
                }
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // Updates every row with this userid for the current user, not just the first row
                // the cursor saw.
                database.update("changdaimusers", initialValues, "userid = ? and myuserid = ?", new String[]{user.getContactID(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
                break;
            }
            cursor.close();
        }
        if (bl) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("userid", user.getContactID());
            initialValues.put("username", user.getContactName());
            initialValues.put("usergender", user.getContactGender());
            initialValues.put("useravatar", user.getContactAvatar());
            initialValues.put("usermobile", user.getUserMobile());
            initialValues.put("usercompanyid", user.getUserCompanyID());
            initialValues.put("usercompanyname", user.getUserCompanyName());
            initialValues.put("groupId", user.getUserGroupID());
            initialValues.put("userindustryid", user.getUserIndustryid());
            initialValues.put("userresume", user.getUserResume());
            initialValues.put("roleid", user.getRoleId());
            initialValues.put("rolevalue", user.getRoleValue());
            initialValues.put("userjob", user.getUserJob());
            initialValues.put("provinceid", user.getProvinceId());
            initialValues.put("cityid", user.getCityId());
            initialValues.put("areaid", user.getAreaId());
            initialValues.put("regionname", user.getRegionName());
            initialValues.put("interest", user.getInterest());
            initialValues.put("experience", user.getExperience());
            initialValues.put("provide", user.getProvide());
            initialValues.put("demand", user.getDemand());
            // A null or empty bloc id is stored as "", so this path never writes null to blocId.
            // Such rows are returned by getUserList only when no bloc filter is given.
            if (user.getBlocId() != null && !user.getBlocId().equals("")) {
                initialValues.put("blocId", user.getBlocId());
            } else {
                initialValues.put("blocId", "");
            }
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimusers", null, initialValues);
        }

        // Always returns true, whether a row was updated or inserted.
        return true;
    }


    /**
     * 获取实体
     *
     * @param cursor
     */
    private Contact cursorToUser(Cursor cursor) {
        Contact user = new Contact();
        // Every column read below must be present in the result set, because getColumnIndex
        // returns -1 for a missing name and getString(-1) throws. The SELECT * queries supply all
        // of them.
        user.setContactID(cursor.getString(cursor.getColumnIndex("userid")));
        user.setContactName(cursor.getString(cursor.getColumnIndex("username")));
        user.setContactGender(cursor.getString(cursor.getColumnIndex("usergender")));
        user.setContactAvatar(cursor.getString(cursor.getColumnIndex("useravatar")));
        user.setUserMobile(cursor.getString(cursor.getColumnIndex("usermobile")));
        user.setUserCompanyID(cursor.getString(cursor.getColumnIndex("usercompanyid")));
        user.setUserCompanyName(cursor.getString(cursor.getColumnIndex("usercompanyname")));
        user.setUserGroupID(cursor.getString(cursor.getColumnIndex("groupId")));
        user.setUserIndustryid(cursor.getString(cursor.getColumnIndex("userindustryid")));
        user.setUserResume(cursor.getString(cursor.getColumnIndex("userresume")));
        user.setRoleId(cursor.getString(cursor.getColumnIndex("roleid")));
        user.setRoleValue(cursor.getString(cursor.getColumnIndex("rolevalue")));
        user.setUserJob(cursor.getString(cursor.getColumnIndex("userjob")));
        user.setProvinceId(cursor.getString(cursor.getColumnIndex("provinceid")));
        user.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
        user.setAreaId(cursor.getString(cursor.getColumnIndex("areaid")));
        user.setRegionName(cursor.getString(cursor.getColumnIndex("regionname")));
        user.setInterest(cursor.getString(cursor.getColumnIndex("interest")));
        user.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
        user.setProvide(cursor.getString(cursor.getColumnIndex("provide")));
        user.setDemand(cursor.getString(cursor.getColumnIndex("demand")));
        user.setBlocId(cursor.getString(cursor.getColumnIndex("blocId")));
        return user;
    }


    /**
     * 清理活动列表数据
     */
    public void deleteActivityList() {
        if (database == null) {
            open();
        }
        // Removes only the current user's activities; rows stored for other user ids stay.
        database.delete("changdaimactivitylist", "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }


    /**
     * 清理活动列表中某个圈子的数据
     */
    public void deleteActivityList(String circleid) {
        if (database == null) {
            open();
        }
        // Removes only the current user's activities in this circle.
        database.delete("changdaimactivitylist", "myuserid = ? and circleid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid});
    }


    /**
     * 查询活动列表，按圈子、类型和关键字筛选，每页20条
     */
    public ArrayList<ActivityList> getActivityList(String strCircleId, String strDataType, String strSearchData, int pageID) {

        if (database == null) {
            open();
        }
        // The first argument binds the leading "myuserid = ?". Each filter then appends its clause
        // and its value together, so placeholders and arguments stay in the same order.
        ArrayList<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        String strWhere = "";
        if (strSearchData != null && !strSearchData.equals("")) {
            strWhere += " and actname like ? ";//查询关键字
            args.add("%" + strSearchData.trim() + "%");
        }
        if (strCircleId != null && !strCircleId.equals("")) {
            strWhere += " and circleid = ?";//查询圈子ID
            args.add(strCircleId);
        }

        if (strDataType != null && !strDataType.equals("")) {
            // Type "2" is a query-only filter: it selects type '0' rows whose cuserid is the
            // current user. Every other non-empty value is matched literally.
            if (strDataType != null && !strDataType.equals("2")) {
                strWhere += " and datatype = ?";
                args.add(strDataType);
            } else {
                // 类型2：当前用户自己创建的类型0数据
                strWhere += " and datatype='0' and cuserid = ?";
                args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            }
        }
        ArrayList<ActivityList> list = new ArrayList<ActivityList>();

        // pageID is zero-based with 20 rows per page; for example, pageID 0 gives offset 0 and
        // pageID 3 gives offset 60, which returns rows 61 to 80.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitylist WHERE myuserid = ?  " + strWhere + " order by actid desc Limit 20 Offset " + pageID * 20, args.toArray(new String[0]));

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ActivityList user = cursorToActivityList(cursor);
                list.add(user);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询活动列表中最大的actid
     */
    public String getActivityListMax() {
        if (database == null) {
            open();
        }
        // Returns "" when the current user has no activities. Otherwise it returns the actid of
        // the first row in descending actid order.
        String actid = "";

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitylist WHERE myuserid = ? order by actid desc Limit 1", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ActivityList user = cursorToActivityList(cursor);
                actid = user.getActid();
            }
            cursor.close();
        }
        return actid;
    }

    /**
     * 查询活动详细信息
     */
    public ActivityList getActivityItem(String actid) {

        if (database == null) {
            open();
        }


        // Returns an empty ActivityList, never null, when no row matches. If several rows match,
        // the last one read wins.
        ActivityList items = new ActivityList();

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitylist WHERE myuserid = ?  and actid= ? order by actid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), actid});

        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                ActivityList user = cursorToActivityList(cursor);
                items = user;
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 插入活动，已存在则更新（保留原有datatype）
     *
     * @param user
     */
    public boolean insertActivityList(ActivityList user) {

        if (database == null) {
            open();
        }
        // Reopens when the database was closed through another holder of the shared count.
        if (!database.isOpen()) {
            open();
        }
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitylist WHERE actid = ? and myuserid = ? order by actid desc", new String[]{user.getActid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        boolean bl = true;
        if (cursor != null) {
            // Runs at most once because of the break; an empty cursor leaves bl true, which sends
            // the record to the insert branch below.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                bl = false;
                ContentValues initialValues = new ContentValues();
                initialValues.put("actid", user.getActid());
                initialValues.put("actname", user.getActname());
                initialValues.put("actsummary", user.getActsummary());
                initialValues.put("actphoto", user.getActphoto());
                initialValues.put("actsdatetime", user.getActsdatetime());
                initialValues.put("actedatetime", user.getActedatetime());
                initialValues.put("actstatus", user.getActstatus());
                initialValues.put("actprovince", user.getActprovince());
                initialValues.put("actcity", user.getActcity());
                initialValues.put("actarea", user.getActarea());
                initialValues.put("regionname", user.getRegionname());
                initialValues.put("actfrom", user.getActfrom());
                initialValues.put("actfromname", user.getActfromname());
                initialValues.put("favorcount", user.getFavorcount());
                initialValues.put("intercount", user.getIntercount());
                initialValues.put("signcount", user.getSigncount());
                initialValues.put("circleid", user.getCircleid());
                initialValues.put("cuserid", user.getCuserid());
                initialValues.put("cusername", user.getCusername());
                initialValues.put("issignstatus", user.getIssignstatus());
                // The existing row's datatype is copied back, so an upsert never changes a stored
                // datatype; only a fresh insert takes the incoming value.
                initialValues.put("datatype", cursor.getString(cursor.getColumnIndex("datatype")));
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimactivitylist", initialValues, "actid = ? and myuserid = ?", new String[]{user.getActid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
                break;
            }
            cursor.close();
        }
        if (bl) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("actid", user.getActid());
            initialValues.put("actname", user.getActname());
            initialValues.put("actsummary", user.getActsummary());
            initialValues.put("actphoto", user.getActphoto());
            initialValues.put("actsdatetime", user.getActsdatetime());
            initialValues.put("actedatetime", user.getActedatetime());
            initialValues.put("actstatus", user.getActstatus());
            initialValues.put("actprovince", user.getActprovince());
            initialValues.put("actcity", user.getActcity());
            initialValues.put("actarea", user.getActarea());
            initialValues.put("regionname", user.getRegionname());
            initialValues.put("actfrom", user.getActfrom());
            initialValues.put("actfromname", user.getActfromname());
            initialValues.put("favorcount", user.getFavorcount());
            initialValues.put("intercount", user.getIntercount());
            initialValues.put("signcount", user.getSigncount());
            initialValues.put("circleid", user.getCircleid());
            initialValues.put("cuserid", user.getCuserid());
            initialValues.put("cusername", user.getCusername());
            initialValues.put("issignstatus", user.getIssignstatus());
            initialValues.put("datatype", user.getDatatype());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimactivitylist", null, initialValues);
        }
        // Always returns true, whether a row was updated or inserted.
        return true;
    }

    /**
     * 更新已存在的活动数据
     *
     * @param user
     */
    public boolean updateActivityList(ActivityList user) {

        if (database == null) {
            open();
        }
        // Reopens when the database was closed through another holder of the shared count.
        if (!database.isOpen()) {
            open();
        }
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitylist WHERE actid = ? and myuserid = ? order by actid desc", new String[]{user.getActid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            // Acts as an existence check, not a loop: with no matching row the body is skipped and
            // nothing is written, since this method never inserts.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("actid", user.getActid());
                initialValues.put("actname", user.getActname());
                initialValues.put("actsummary", user.getActsummary());
                initialValues.put("actphoto", user.getActphoto());
                initialValues.put("actsdatetime", user.getActsdatetime());
                initialValues.put("actedatetime", user.getActedatetime());
                initialValues.put("actstatus", user.getActstatus());
                initialValues.put("actprovince", user.getActprovince());
                initialValues.put("actcity", user.getActcity());
                initialValues.put("actarea", user.getActarea());
                initialValues.put("regionname", user.getRegionname());
                initialValues.put("actfrom", user.getActfrom());
                initialValues.put("actfromname", user.getActfromname());
                initialValues.put("favorcount", user.getFavorcount());
                initialValues.put("intercount", user.getIntercount());
                initialValues.put("signcount", user.getSigncount());
                initialValues.put("circleid", user.getCircleid());
                initialValues.put("cuserid", user.getCuserid());
                initialValues.put("cusername", user.getCusername());
                initialValues.put("issignstatus", user.getIssignstatus());
                // Unlike insertActivityList, this overwrites datatype with the incoming value.
                initialValues.put("datatype", user.getDatatype());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimactivitylist", initialValues, "actid = ? and myuserid = ?", new String[]{user.getActid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
                break;
            }
            cursor.close();
        }
        // Always returns true, even when no row matched and nothing was written.
        return true;
    }


    /**
     * 获取活动实体
     *
     * @param cursor
     */
    private ActivityList cursorToActivityList(Cursor cursor) {
        ActivityList user = new ActivityList();
        // Every column read below must be present in the result set, because getColumnIndex
        // returns -1 for a missing name and getString(-1) throws. The SELECT * queries supply all
        // of them.
        user.setActid(cursor.getString(cursor.getColumnIndex("actid")));
        user.setActname(cursor.getString(cursor.getColumnIndex("actname")));
        user.setActsummary(cursor.getString(cursor.getColumnIndex("actsummary")));
        user.setActphoto(cursor.getString(cursor.getColumnIndex("actphoto")));
        user.setActsdatetime(cursor.getString(cursor.getColumnIndex("actsdatetime")));
        user.setActedatetime(cursor.getString(cursor.getColumnIndex("actedatetime")));
        user.setActstatus(cursor.getString(cursor.getColumnIndex("actstatus")));
        user.setActprovince(cursor.getString(cursor.getColumnIndex("actprovince")));
        user.setActcity(cursor.getString(cursor.getColumnIndex("actcity")));
        user.setActarea(cursor.getString(cursor.getColumnIndex("actarea")));
        user.setRegionname(cursor.getString(cursor.getColumnIndex("regionname")));
        user.setActfrom(cursor.getString(cursor.getColumnIndex("actfrom")));
        user.setActfromname(cursor.getString(cursor.getColumnIndex("actfromname")));
        user.setFavorcount(cursor.getString(cursor.getColumnIndex("favorcount")));
        user.setIntercount(cursor.getString(cursor.getColumnIndex("intercount")));
        user.setSigncount(cursor.getString(cursor.getColumnIndex("signcount")));
        user.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        user.setCuserid(cursor.getString(cursor.getColumnIndex("cuserid")));
        user.setCusername(cursor.getString(cursor.getColumnIndex("cusername")));
        user.setIssignstatus(cursor.getString(cursor.getColumnIndex("issignstatus")));
        user.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        return user;
    }

}
