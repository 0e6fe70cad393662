package com.lannelor.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.lannelor.changda.bean.ActivityList;
import com.lannelor.changda.bean.ActivityMore;
import com.lannelor.changda.bean.ActivityUser;
import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.bean.AppsList;
import com.lannelor.changda.bean.AreaList;
import com.lannelor.changda.bean.AreasList;
import com.lannelor.changda.bean.BroadcastList;
import com.lannelor.changda.bean.BusinessCircleList;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.bean.CircleAlbum;
import com.lannelor.changda.bean.CircleList;
import com.lannelor.changda.bean.CircleMore;
import com.lannelor.changda.bean.CirclePhoto;
import com.lannelor.changda.bean.CircleSystem;
import com.lannelor.changda.bean.CircleUser;
import com.lannelor.changda.bean.CityList;
import com.lannelor.changda.bean.ClassRoomCollect;
import com.lannelor.changda.bean.ClassRoomDown;
import com.lannelor.changda.bean.ClassRoomList;
import com.lannelor.changda.bean.ClassRoomRecord;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.IndustryList;
import com.lannelor.changda.bean.LabelsList;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.bean.MeetingLogModel;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.bean.OpenBanner;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.bean.ProvinceList;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.bean.RecommandLearn;
import com.lannelor.changda.bean.RolesList;
import com.lannelor.changda.bean.ShareComment;
import com.lannelor.changda.bean.ShareLike;
import com.lannelor.changda.bean.ShareList;
import com.lannelor.changda.bean.ShareMessageData;
import com.lannelor.changda.bean.ShareType;
import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.bean.TaskLogModel;
import com.lannelor.changda.bean.TopBanner;
import com.lannelor.changda.bean.TopShare;
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.PinyinUtil;
import com.lannelor.changda.util.TimeUtil;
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
            // Already open: only the count is raised.
            mOpenCounter.incrementAndGet();
            return;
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
        if (database == null) {
            open();
        }

        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM changdaimusers WHERE userid = ? and myuserid = ?", new String[]{friend, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        boolean bl = false;
        // Like the other queries, this one opens the database first when it is still null.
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
    /**
    * Database operations for the activity, circle, circle-member and album tables:
    * deleting, querying and inserting or updating rows for the current user.
    */


    public void deleteActivityMore(){
        if (null == database) {
            open();
        }
        // Only rows stored under the current commonUserId are removed; rows written for other
        // users stay in the table.
        database.delete("changdaimactivitymore",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns all rows for one activity and datatype under the current user; neither argument
     * may be null.
     */
    public ArrayList<ActivityMore> getActivityMore(String stractid, String strDataType) {
        if (null == database) {
            open();
        }
        ArrayList<ActivityMore> details = new ArrayList<ActivityMore>();

        // Every bind argument must be non-null, because SQLiteDatabase.rawQuery rejects a null
        // bind value with an IllegalArgumentException. That covers stractid, strDataType and the
        // stored user id.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitymore WHERE myuserid = ? and actid = ? and datatype = ? order by actid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), stractid, strDataType });
        if (cursor != null) {

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityMore info = cursorToActivityMore(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    /**
     * This writes the bean for the current user, replacing stored rows that share its key. It
     * returns true in every case.
     */
    public boolean insertActivityMore(ActivityMore actmoreobj) {
        if (null == database) {
            open();
        }
        // The null check alone would miss a handle that was closed after being opened, so the
        // insert path reopens in that case too.
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // This is an update-or-insert keyed on actid, myuserid, datatype and userid. If any row matches,
        // every matching row is overwritten. Otherwise, or when no cursor comes back, a new row is
        // inserted. The lookup and the write are separate statements.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivitymore WHERE actid = ? and myuserid = ? and datatype = ? and userid = ? order by actid desc" , new String[] {String.valueOf(actmoreobj.getActid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                actmoreobj.getDatatype(), String.valueOf(actmoreobj.getUserid())});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("actid", actmoreobj.getActid());
                values.put("datatype", actmoreobj.getDatatype());
                values.put("userid", actmoreobj.getUserid());
                values.put("username", actmoreobj.getUsername());
                // The user photo goes into the actphoto column, and cursorToActivityMore reads it
                // back from that same column. A rename has to change both places together.
                values.put("actphoto",  actmoreobj.getUserphoto());
                values.put("createtime", actmoreobj.getCreatetime());
                // myuserid is always taken from the current commonUserId, never from the bean. The
                // get and delete methods filter on that column, so after a user change these rows
                // stop being visible to them.
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimactivitymore", values, "actid = ? and myuserid = ? and datatype = ? and userid = ?", new String[] {String.valueOf(actmoreobj.getActid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(actmoreobj.getDatatype()), String.valueOf(actmoreobj.getUserid())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("actid", actmoreobj.getActid());
            values.put("datatype", actmoreobj.getDatatype());
            values.put("userid", actmoreobj.getUserid());
            values.put("username", actmoreobj.getUsername());
            values.put("actphoto",  actmoreobj.getUserphoto());
            values.put("createtime", actmoreobj.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimactivitymore", null, values);
        }
        // Every path returns true, so the return value says nothing about whether a row was
        // written.
        return true;
    }


    /**
     * Each column must exist in changdaimactivitymore. getColumnIndex returns -1 for an unknown
     * name, and getString then fails instead of yielding null.
     */
    private ActivityMore cursorToActivityMore(Cursor cursor) {
        ActivityMore info = new ActivityMore();
        info.setActid(cursor.getString(cursor.getColumnIndex("actid")));
        info.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("actphoto")));
        info.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return info;
    }


    public void deleteActivityUser(){
        if (null == database) {
            open();
        }
        database.delete("changdaimactivityuser",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This deletes only the members of one activity for the current user; the overload without
     * arguments clears all of them.
     */
    public void deleteActivityUser(String stractid){
        if (null == database) {
            open();
        }
        database.delete("changdaimactivityuser",  "myuserid = ? and actid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(stractid)});
    }
    /**
     * This returns the stored members of one activity, or an empty list when nothing is stored for
     * it.
     */
    public ArrayList<ActivityUser> getActivityUser(String stractid) {
        if (null == database) {
            open();
        }
        ArrayList<ActivityUser> details = new ArrayList<ActivityUser>();

        // Members come back ordered by userid descending. Values are compared as stored, so text
        // ids sort by character, not by number.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivityuser WHERE myuserid = ? and actid = ? order by userid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), stractid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ActivityUser info = cursorToActivityUser(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

    /**
     * This writes one activity member for the current user, either replacing the stored row for
     * that member or adding a new one.
     */
    public boolean insertActivityUser(ActivityUser actuserobj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // The key here is actid, myuserid and userid, so each activity keeps one row per member
        // for the current user.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimactivityuser WHERE actid = ? and myuserid = ? and userid = ? order by userid desc" , new String[] {String.valueOf(actuserobj.getActid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                actuserobj.getUserid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("actid", actuserobj.getActid());
                values.put("userid", actuserobj.getUserid());
                values.put("username", actuserobj.getUsername());
                values.put("userphoto",  actuserobj.getUserphoto());
                values.put("companyname",  actuserobj.getCompanyname());
                values.put("phone",  actuserobj.getPhone());
                values.put("wx",  actuserobj.getWx());
                values.put("qq",  actuserobj.getQq());
                values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // only the row of this user in the activity is replaced
                database.update("changdaimactivityuser", values, "actid = ? and myuserid = ? and userid = ?", new String[] {String.valueOf(actuserobj.getActid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(actuserobj.getUserid())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("actid", actuserobj.getActid());
            values.put("userid", actuserobj.getUserid());
            values.put("username", actuserobj.getUsername());
            values.put("userphoto",  actuserobj.getUserphoto());
            values.put("companyname",  actuserobj.getCompanyname());
            values.put("phone",  actuserobj.getPhone());
            values.put("wx",  actuserobj.getWx());
            values.put("qq",  actuserobj.getQq());
            values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimactivityuser", null, values);
        }
        return true;
    }


    /**
     * Column names must match those written by insertActivityUser, such as userphoto and
     * companyname.
     */
    private ActivityUser cursorToActivityUser(Cursor cursor) {
        ActivityUser info = new ActivityUser();
        info.setActid(cursor.getString(cursor.getColumnIndex("actid")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        info.setCompanyname(cursor.getString(cursor.getColumnIndex("companyname")));
        info.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        info.setWx(cursor.getString(cursor.getColumnIndex("wx")));
        info.setQq(cursor.getString(cursor.getColumnIndex("qq")));
        return info;
    }

    public void deleteCircleList(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclelist",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This removes one circle for the current user. insertCircleList does the same when it is
     * given status "2".
     */
    public void deleteCircleList(String strCircleId){
        if (null == database) {
            open();
        }
        // String.valueOf is applied to the circle id before binding, so the delete call always
        // receives a non-null argument string.
        database.delete("changdaimcirclelist",   "myuserid = ? and circleid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(strCircleId)});
    }
    /**
     * This looks up a single circle of the current user by id.
     */
    public CircleList getCircleItem(String circleid) {
        if (null == database) {
            open();
        }
        CircleList details = new CircleList();
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE myuserid = ? and circleid= ? order by circleid desc", new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Each matching row overwrites details, so the last row in circleid-descending
                // order wins. With no match, the freshly built CircleList is returned, so the
                // result is never null.
                details = cursorToCircleList(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

    /**
     * This returns one page of the current user's stored circles, newest circleid first.
     */
    public ArrayList<CircleList> getMyCircleList(int pageID) {
        if (null == database) {
            open();
        }
        ArrayList<CircleList> details = new ArrayList<CircleList>();
        // Pages are 50 rows each and pageID counts from 0. For example, pageID 2 gives Offset 100,
        // which returns rows 101 to 150 in circleid-descending order. A page past the end returns
        // an empty list.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE myuserid = ? order by circleid desc Limit 50 Offset " + (pageID * 50) , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleList info = cursorToCircleList(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }


    /**
     * This removes, updates or inserts one circle depending on its status. It returns true in
     * every case.
     */
    public boolean insertCircleList(CircleList circleobj) {
        if (null == database) {
            open();
        }
        // This reopens a handle that is no longer open; the null check above only covers the first
        // use.
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;

        // status "2" means the circle was removed
        if(circleobj.getStatus() !=null && !circleobj.getStatus().equals("") && circleobj.getStatus().equals("2")) {
            // This status only deletes the stored row for this circle and current user; nothing is
            // inserted or updated afterwards. The null check has to run before equals. Every other
            // status, including null or empty, goes to the update-or-insert branch and is stored
            // as given in circlestatus.
            database.delete("changdaimcirclelist", "myuserid = ? AND circleid = ?", new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(circleobj.getCircleid())});
        }else {
            // The key is circleid plus myuserid, so each circle is stored once per current user.
            Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclelist WHERE circleid = ? and myuserid = ? order by circleid desc", new String[]{String.valueOf(circleobj.getCircleid()), Common.get(IndexActivity.myIndexActivity,
                    "commonUserId")});
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {

                    ContentValues values = new ContentValues();
                    values.put("circleid", circleobj.getCircleid());
                    values.put("circlename", circleobj.getCirclename());
                    values.put("circlesummery", circleobj.getCirclesummery());
                    values.put("circlelabel", circleobj.getCirclelabel());
                    values.put("ciclebackimg", circleobj.getCiclebackimg());
                    values.put("circleimg", circleobj.getCircleimg());
                    values.put("circlevideo", circleobj.getCirclevideo());
                    values.put("createtime", circleobj.getCreatetime());
                    values.put("circlemasterid", circleobj.getCirclemasterid());
                    values.put("circlemastername", circleobj.getCirclemastername());
                    values.put("circlemasterphoto", circleobj.getCirclemasterphoto());
                    values.put("circleimagelist", circleobj.getCircleimagelist());
                    values.put("circleuserlist", circleobj.getCircleuserlist());
                    values.put("circlestatus", circleobj.getStatus());
                    values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                    // The update writes every column, including circlestatus, so fields left null
                    // in circleobj overwrite stored values with null.
                    database.update("changdaimcirclelist", values, "circleid = ? and myuserid = ?", new String[] {String.valueOf(circleobj.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                } else
                    inserttable = true;
                cursor.close();
            } else
                inserttable = true;

            if (inserttable) {
                ContentValues values = new ContentValues();
                values.put("circleid", circleobj.getCircleid());
                values.put("circlename", circleobj.getCirclename());
                values.put("circlesummery", circleobj.getCirclesummery());
                values.put("circlelabel", circleobj.getCirclelabel());
                values.put("ciclebackimg", circleobj.getCiclebackimg());
                values.put("circleimg", circleobj.getCircleimg());
                values.put("circlevideo", circleobj.getCirclevideo());
                values.put("createtime", circleobj.getCreatetime());
                values.put("circlemasterid", circleobj.getCirclemasterid());
                values.put("circlemastername", circleobj.getCirclemastername());
                values.put("circlemasterphoto", circleobj.getCirclemasterphoto());
                values.put("circleimagelist", circleobj.getCircleimagelist());
                values.put("circleuserlist", circleobj.getCircleuserlist());
                values.put("circlestatus", circleobj.getStatus());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.insert("changdaimcirclelist", null, values);
            }
        }


        return true;
    }


    /**
     * This must read the same column names that insertCircleList writes, including the spellings
     * circlesummery and ciclebackimg.
     */
    private CircleList cursorToCircleList(Cursor cursor) {
        CircleList info = new CircleList();
        info.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));

        info.setCirclename(cursor.getString(cursor.getColumnIndex("circlename")));
        info.setCirclesummery(cursor.getString(cursor.getColumnIndex("circlesummery")));
        info.setCirclelabel(cursor.getString(cursor.getColumnIndex("circlelabel")));

        info.setCiclebackimg(cursor.getString(cursor.getColumnIndex("ciclebackimg")));
        info.setCircleimg(cursor.getString(cursor.getColumnIndex("circleimg")));
        info.setCirclevideo(cursor.getString(cursor.getColumnIndex("circlevideo")));
        info.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));

        info.setCirclemasterid(cursor.getString(cursor.getColumnIndex("circlemasterid")));
        info.setCirclemastername(cursor.getString(cursor.getColumnIndex("circlemastername")));
        info.setCirclemasterphoto(cursor.getString(cursor.getColumnIndex("circlemasterphoto")));

        info.setCircleimagelist(cursor.getString(cursor.getColumnIndex("circleimagelist")));
        info.setCircleuserlist(cursor.getString(cursor.getColumnIndex("circleuserlist")));
        info.setStatus(cursor.getString(cursor.getColumnIndex("circlestatus")));
        return info;
    }


    public void deleteCircleMore(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclemore",   "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns the extra rows of one circle for one datatype, scoped to the current user.
     * circleid and strDataType must not be null.
     */
    public ArrayList<CircleMore> getCircleMore(String circleid, String strDataType) {
        if (null == database) {
            open();
        }
        ArrayList<CircleMore> details = new ArrayList<CircleMore>();

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclemore WHERE myuserid = ? and circleid= ? and datatype= ? order by circleid desc", new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid, strDataType });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleMore info = cursorToCircleMore(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    /**
     * This is an update-or-insert for one circle and datatype. A cursor with rows leads to an
     * update, while an empty or null cursor leads to an insert.
     */
    public boolean insertCircleMore(CircleMore obj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        // The key is circleid, myuserid, datatype and userid; getCircleMore filters on the first three.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclemore WHERE circleid = ? and myuserid = ? and datatype= ? and userid = ? order by circleid desc" , new String[] {String.valueOf(obj.getCircleid()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                obj.getDatatype(), String.valueOf(obj.getUserid())});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("circleid", obj.getCircleid());
                values.put("datatype", obj.getDatatype());
                values.put("userid", obj.getUserid());
                values.put("username", obj.getUsername());
                values.put("userphoto",  obj.getUserphoto());
                values.put("createtime", obj.getCreatetime());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclemore", values, "circleid = ? and myuserid = ? and datatype= ? and userid = ?", new String[] {String.valueOf(obj.getCircleid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(obj.getDatatype()), String.valueOf(obj.getUserid())});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("circleid", obj.getCircleid());
            values.put("datatype", obj.getDatatype());
            values.put("userid", obj.getUserid());
            values.put("username", obj.getUsername());
            values.put("userphoto",  obj.getUserphoto());
            values.put("createtime", obj.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclemore", null, values);
        }
        return true;
    }


    /**
     * The columns read here must match those written by insertCircleMore; any missing column makes
     * getString fail.
     */
    private CircleMore cursorToCircleMore(Cursor cursor) {
        CircleMore obj = new CircleMore();
        obj.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        obj.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        obj.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        obj.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        obj.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        obj.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return obj;
    }


    public void deleteCircleUser(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcircleuser",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    /**
     * This returns the stored members of one circle for the current user, ordered by userid
     * descending; it gives an empty list when there are none.
     */
    public ArrayList<CircleUser> getCircleUser(String circleid) {
        if (null == database) {
            open();
        }
        ArrayList<CircleUser> details = new ArrayList<CircleUser>();

        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcircleuser WHERE myuserid = ? and circleid = ? order by userid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleUser info = cursorToCircleUser(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }
    public boolean insertCircleUser(CircleUser actuserobj) {
        if (null == database) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }
        boolean inserttable = false;
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcircleuser WHERE circleid = ? and userid = ? and myuserid = ? order by userid desc" , new String[] {String.valueOf(actuserobj.getCircleid()), String.valueOf(actuserobj.getUserid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                ContentValues values = new ContentValues();
                values.put("circleid", actuserobj.getCircleid());
                values.put("userid", actuserobj.getUserid());
                values.put("username", actuserobj.getUsername());
                values.put("userphoto",  actuserobj.getUserphoto());
                values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcircleuser", values, "circleid = ? and userid = ? and myuserid = ?", new String[] {String.valueOf(actuserobj.getCircleid()), String.valueOf(actuserobj.getUserid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
            } else
                inserttable = true;
            cursor.close();
        } else
            inserttable = true;

        if (inserttable) {
            ContentValues values = new ContentValues();
            values.put("circleid", actuserobj.getCircleid());
            values.put("userid", actuserobj.getUserid());
            values.put("username", actuserobj.getUsername());
            values.put("userphoto",  actuserobj.getUserphoto());
            values.put("myuserid",  Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcircleuser", null, values);
        }
        return true;
    }
    private CircleUser cursorToCircleUser(Cursor cursor) {
        CircleUser info = new CircleUser();
        info.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        info.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
        info.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        info.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
        return info;
    }


    /**
     * This clears all album rows of the current user across every circle.
     */
    public void deleteCircleAlbum(){
        if (null == database) {
            open();
        }
        database.delete("changdaimcirclealbum",  "myuserid = ?" , new String[] {String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }
    public ArrayList<CircleAlbum> getCircleAlbum(String circleid) {
        if (null == database) {
            open();
        }
        ArrayList<CircleAlbum> details = new ArrayList<CircleAlbum>();

        // Albums come back newest albumid first, scoped to the current user and to one circle.
        // circleid must not be null.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclealbum WHERE myuserid = ? and circleid = ? order by albumid desc" , new String[] {Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid });
        if (cursor != null) {

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CircleAlbum info = cursorToCircleAlbum(cursor);
                details.add(info);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return details;
    }

    /**
    * Local per-user cache over several tables. Every read, write and delete filters on myuserid,
    * taken from Common.get(IndexActivity.myIndexActivity, "commonUserId"), so rows stored under one
    * user id are never returned or removed for another.
    */


    //CircleAlbum ---------------------------------------------------------------------------------------------------
    public boolean insertCircleAlbum(CircleAlbum entity) {

        // The null check must come first, so that isOpen() below is never called on a null field.
        // The second check calls open() again when the handle exists but has been closed.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on albumid and the current user. If a matching row exists, it is
        // overwritten with the entity's fields; otherwise a new row is inserted below.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclealbum WHERE albumid = ? and myuserid = ? order by albumid desc", new String[]{String.valueOf(entity.getAlbumid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("circleid", entity.getCircleid());
                values.put("albumid", entity.getAlbumid());
                values.put("albumname", entity.getAlbumname());
                values.put("imgpath", entity.getImgpath());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclealbum", values, "albumid = ? and myuserid = ?", new String[]{String.valueOf(entity.getAlbumid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("circleid", entity.getCircleid());
            values.put("albumid", entity.getAlbumid());
            values.put("albumname", entity.getAlbumname());
            values.put("imgpath", entity.getImgpath());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclealbum", null, values);
        }

        // Always returns true, whichever branch ran. The results of update() and insert() are not
        // passed back to the caller.
        return true;
    }

    /**
     * The cursor must already sit on a row. Each column is looked up by name, so the query must
     * select circleid, albumid, albumname and imgpath. The myuserid column is not copied into the
     * entity.
     */
    private CircleAlbum cursorToCircleAlbum(Cursor cursor) {
        CircleAlbum entity = new CircleAlbum();
        entity.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        entity.setAlbumid(cursor.getString(cursor.getColumnIndex("albumid")));
        entity.setAlbumname(cursor.getString(cursor.getColumnIndex("albumname")));
        entity.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
        return entity;
    }

    //CirclePhoto -----------------------------------------------------------------------------------------------------
    public void deleteCirclePhoto() {

        if (database == null) {
            open();
        }

        // Removes only the current user's photo rows; rows stored under other user ids stay in the
        // table.
        database.delete("changdaimcirclephoto", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<CirclePhoto> getCirclePhoto(String albumid) {

        if (database == null) {
            open();
        }

        ArrayList<CirclePhoto> entityArrayList = new ArrayList<>();
        // Returns an empty list, never null, when the user has no photos for this album.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclephoto WHERE myuserid = ? and albumid = ? order by albumid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), albumid});
        if (cursor != null) {
            cursor.moveToFirst();
            // moveToFirst() on an empty result leaves the cursor after the last row, so this loop
            // adds nothing.
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToCirclePhoto(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertCirclePhoto(CirclePhoto entity) {

        // The same two-step open check as the album insert: first a null field, then a closed
        // handle.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert decided by albumid, imgid and the current user. Whether a row exists for that photo
        // picks update or insert.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclephoto WHERE albumid = ? and imgid = ? and myuserid = ? order by imgid desc", new String[]{String.valueOf(entity.getAlbumid()), String.valueOf(entity.getImgid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("albumid", entity.getAlbumid());
                values.put("imgid", entity.getImgid());
                values.put("imgpath", entity.getImgpath());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclephoto", values, "albumid = ? and imgid = ? and myuserid = ?", new String[]{String.valueOf(entity.getAlbumid()), String.valueOf(entity.getImgid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("albumid", entity.getAlbumid());
            values.put("imgid", entity.getImgid());
            values.put("imgpath", entity.getImgpath());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclephoto", null, values);
        }

        // Always true; callers cannot tell an update from an insert, or learn whether either one
        // changed a row.
        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimcirclephoto. It reads albumid, imgid and
     * imgpath by column name, all as text.
     */
    private CirclePhoto cursorToCirclePhoto(Cursor cursor) {
        CirclePhoto entity = new CirclePhoto();
        entity.setAlbumid(cursor.getString(cursor.getColumnIndex("albumid")));
        entity.setImgid(cursor.getString(cursor.getColumnIndex("imgid")));
        entity.setImgpath(cursor.getString(cursor.getColumnIndex("imgpath")));
        return entity;
    }

    //CircleSystem --------------------------------------------------------------------------------------------------
    public void deleteCircleSystem() {

        if (database == null) {
            open();
        }

        // Clears the current user's system rows only.
        database.delete("changdaimcirclesystem", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<CircleSystem> getCircleSystem(String circleid) {

        if (database == null) {
            open();
        }

        ArrayList<CircleSystem> entityArrayList = new ArrayList<>();
        // Returns an empty list, never null, when no rows match both the user and the circleid.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclesystem WHERE myuserid = ? and circleid = ? order by configkey desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToCircleSystem(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertCircleSystem(CircleSystem entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert decided by circleid, configkey and the current user, so each key of a circle
        // keeps its own row.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimcirclesystem WHERE circleid = ? and configkey = ? and myuserid = ? order by configkey desc", new String[]{String.valueOf(entity.getCircleid()), String.valueOf(entity.getConfigkey()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("circleid", entity.getCircleid());
                values.put("configkey", entity.getConfigkey());
                values.put("configvalue", entity.getConfigvalue());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimcirclesystem", values, "circleid = ? and configkey = ? and myuserid = ?", new String[]{String.valueOf(entity.getCircleid()), String.valueOf(entity.getConfigkey()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("circleid", entity.getCircleid());
            values.put("configkey", entity.getConfigkey());
            values.put("configvalue", entity.getConfigvalue());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimcirclesystem", null, values);
        }

        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimcirclesystem. The circleid, configkey and
     * configvalue columns are read as text.
     */
    private CircleSystem cursorToCircleSystem(Cursor cursor) {
        CircleSystem entity = new CircleSystem();
        entity.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
        entity.setConfigkey(cursor.getString(cursor.getColumnIndex("configkey")));
        entity.setConfigvalue(cursor.getString(cursor.getColumnIndex("configvalue")));
        return entity;
    }

    //ClassRoomList ---------------------------------------------------------------------------------------------------
    public void deleteClassRoomList() {

        if (database == null) {
            open();
        }

        // Clears the current user's class list rows only. Paged reads will return empty lists
        // until new rows are inserted.
        database.delete("changdaimclassroomlist", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<ClassRoomList> getClassRoomList(String datatype, int PageIndex) {

        if (database == null) {
            open();
        }

        ArrayList<ClassRoomList> entityArrayList = new ArrayList<>();

        Cursor cursor = null;
        // A datatype of "0" means no datatype filter. Any other value must match the datatype
        // column exactly. A null datatype throws here, before any query runs.
        if (datatype.equals("0")) {
            // Pages hold 20 rows, newest eclassid first. The offset is PageIndex * 20; for
            // example, PageIndex 2 gives Offset 40 and returns rows 41 to 60. The page number is
            // an int joined into the SQL, while the user id stays a bound argument.
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? order by eclassid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        } else {
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? and datatype = ? order by eclassid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToClassRoomList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public ClassRoomList getClassRoomItem(String eclassid) {

        if (database == null) {
            open();
        }

        // With no matching row, the caller gets this empty ClassRoomList with every field unset,
        // never null.
        ClassRoomList model = new ClassRoomList();

        // eclassid plus myuserid should match at most one row. If several match, the loop below
        // keeps the last one read.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE myuserid = ? and eclassid= ? order by eclassid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), eclassid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                model = cursorToClassRoomList(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return model;
    }

    public boolean insertClassRoomList(ClassRoomList entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on eclassid and the current user. The lookup decides whether the row is
        // updated in place or inserted. A null cursor is treated the same as no match, so the row
        // is inserted.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomlist WHERE eclassid = ? and myuserid = ? order by eclassid desc", new String[]{String.valueOf(entity.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("eclassid", entity.getEclassid());
                values.put("datatype", entity.getDatatype());
                values.put("eclasstitle", entity.getEclasstitle());
                values.put("eclassimg", entity.getEclassimg());
                values.put("eclasstip", entity.getEclasstip());
                values.put("eclasstipname", entity.getEclasstipname());
                values.put("eclasscontents", entity.getEclasscontents());
                values.put("mediaimg", entity.getMediaimg());
                values.put("mediaurl", entity.getMediaurl());
                values.put("lectorid", entity.getLectorid());
                values.put("lectorname", entity.getLectorname());
                values.put("lectorphoto", entity.getLectorphoto());
                values.put("lectortip", entity.getLectortip());
                values.put("houor", entity.getHouor());
                values.put("professback", entity.getProfessback());
                values.put("classtime", entity.getClasstime());
                values.put("isexturl", entity.getIsexturl());
                // keep the stored view count when the new one is empty or zero
                if (entity.getViewcount() != null && !entity.getViewcount().equals("") && !entity.getViewcount().equals("0")) {
                    values.put("viewcount", entity.getViewcount());
                } else {
                    // The cursor still sits on the first matching row, so the stored count is read
                    // from it here. This must run before cursor.close() further down; closing the
                    // cursor earlier would lose the value kept for an empty or "0" count.
                    values.put("viewcount", cursorToClassRoomList(cursor).getViewcount());
                }
                values.put("iscollect", entity.getIscollect());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomlist", values, "eclassid = ? and myuserid = ?", new String[]{String.valueOf(entity.getEclassid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("eclassid", entity.getEclassid());
            values.put("datatype", entity.getDatatype());
            values.put("eclasstitle", entity.getEclasstitle());
            values.put("eclassimg", entity.getEclassimg());
            values.put("eclasstip", entity.getEclasstip());
            values.put("eclasstipname", entity.getEclasstipname());
            values.put("eclasscontents", entity.getEclasscontents());
            values.put("mediaimg", entity.getMediaimg());
            values.put("mediaurl", entity.getMediaurl());
            values.put("lectorid", entity.getLectorid());
            values.put("lectorname", entity.getLectorname());
            values.put("lectorphoto", entity.getLectorphoto());
            values.put("lectortip", entity.getLectortip());
            values.put("houor", entity.getHouor());
            values.put("professback", entity.getProfessback());
            values.put("classtime", entity.getClasstime());
            values.put("isexturl", entity.getIsexturl());
            values.put("viewcount", entity.getViewcount());
            values.put("iscollect", entity.getIscollect());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomlist", null, values);
        }

        // Always true, whether the row was updated, inserted or left unchanged.
        return true;
    }

    /**
     * Expects a cursor positioned on a row that has every listed column. All values, including
     * viewcount and iscollect, come back as strings.
     */
    private ClassRoomList cursorToClassRoomList(Cursor cursor) {
        ClassRoomList entity = new ClassRoomList();

        entity.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        entity.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        entity.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        entity.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        entity.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        entity.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        entity.setEclasscontents(cursor.getString(cursor.getColumnIndex("eclasscontents")));
        entity.setMediaimg(cursor.getString(cursor.getColumnIndex("mediaimg")));
        entity.setMediaurl(cursor.getString(cursor.getColumnIndex("mediaurl")));
        entity.setLectorid(cursor.getString(cursor.getColumnIndex("lectorid")));
        entity.setLectorname(cursor.getString(cursor.getColumnIndex("lectorname")));
        entity.setLectorphoto(cursor.getString(cursor.getColumnIndex("lectorphoto")));
        entity.setLectortip(cursor.getString(cursor.getColumnIndex("lectortip")));
        entity.setHouor(cursor.getString(cursor.getColumnIndex("houor")));
        entity.setProfessback(cursor.getString(cursor.getColumnIndex("professback")));
        entity.setClasstime(cursor.getString(cursor.getColumnIndex("classtime")));
        entity.setIsexturl(cursor.getString(cursor.getColumnIndex("isexturl")));
        entity.setViewcount(cursor.getString(cursor.getColumnIndex("viewcount")));
        entity.setIscollect(cursor.getString(cursor.getColumnIndex("iscollect")));
        return entity;
    }

    //ClassRoomCollect --------------------------------------------------------------------------------------------
    public void deleteClassRoomCollect() {

        if (database == null) {
            open();
        }

        // Clears the current user's collected items only.
        database.delete("changdaimclassroomcollect", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    public ArrayList<ClassRoomCollect> getClassRoomCollect(String datatype, int PageIndex) {

        if (database == null) {
            open();
        }

        ArrayList<ClassRoomCollect> entityArrayList = new ArrayList<>();

        Cursor cursor = null;
        // A datatype of "0" lists every collected item for the user; any other value filters on
        // it. A null datatype throws here.
        if (datatype.equals("0")) {
            // Pages hold 20 rows ordered by favorid, newest first. For example, PageIndex 1 gives
            // Offset 20 and returns rows 21 to 40.
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE myuserid = ? order by favorid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        } else {
            cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE myuserid = ? and datatype = ? order by favorid desc Limit 20 Offset " + PageIndex * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entityArrayList.add(cursorToClassRoomCollect(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entityArrayList;
    }

    public boolean insertClassRoomCollect(ClassRoomCollect entity) {

        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isAdd = false;
        // Upsert keyed on favorid and the current user. A match rewrites every column of that row;
        // no match inserts a new one.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimclassroomcollect WHERE favorid = ? and myuserid = ? order by favorid desc", new String[]{String.valueOf(entity.getFavorid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                ContentValues values = new ContentValues();
                values.put("favorid", entity.getFavorid());
                values.put("dataid", entity.getDataid());
                values.put("datatype", entity.getDatatype());
                values.put("eclasstitle", entity.getEclasstitle());
                values.put("eclassimg", entity.getEclassimg());
                values.put("eclasstip", entity.getEclasstip());
                values.put("eclasstipname", entity.getEclasstipname());
                values.put("createtime", entity.getCreatetime());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomcollect", values, "favorid = ? and myuserid = ?", new String[]{String.valueOf(entity.getFavorid()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
                isAdd = false;
            } else {
                isAdd = true;
            }
            cursor.close();
        } else {
            isAdd = true;
        }

        if (isAdd) {
            ContentValues values = new ContentValues();
            values.put("favorid", entity.getFavorid());
            values.put("dataid", entity.getDataid());
            values.put("datatype", entity.getDatatype());
            values.put("eclasstitle", entity.getEclasstitle());
            values.put("eclassimg", entity.getEclassimg());
            values.put("eclasstip", entity.getEclasstip());
            values.put("eclasstipname", entity.getEclasstipname());
            values.put("createtime", entity.getCreatetime());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomcollect", null, values);
        }

        return true;
    }

    /**
     * Expects a cursor positioned on a row of changdaimclassroomcollect. The myuserid column is
     * not copied into the entity.
     */
    private ClassRoomCollect cursorToClassRoomCollect(Cursor cursor) {
        ClassRoomCollect entity = new ClassRoomCollect();
        entity.setFavorid(cursor.getString(cursor.getColumnIndex("favorid")));
        entity.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        entity.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        entity.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        entity.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        entity.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        entity.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        entity.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        return entity;
    }

    //ClassRoomDown ----------------------------------------------------------------------------------------------
    public void deleteClassRoomDown() {

        if (database == null) {
            open();
        }

        // Clears the current user's rows in changdaimclassroomdown; no other method here reads or
        // writes that table.
        database.delete("changdaimclassroomdown", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    /**
    * Local cache of classroom downloads, recent study records, recommended lessons, labels and circle
    * shares. Every row carries a myuserid column holding the current user id, and every read, update
    * and delete here filters on it, so several accounts can share one database without seeing each
    * other's rows.
    */


    /**
     * 取得课堂下载列表数据
     */
    public ArrayList<ClassRoomDown> getClassRoomDown(String datatype, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ClassRoomDown> classroomList = new ArrayList<ClassRoomDown>();
        Cursor cursor = null;
        // A datatype of "0" means no datatype filter, and any other value restricts rows to that
        // datatype. datatype must not be null because equals is called on it. Pages hold 20 rows
        // at offset pageID * 20, so pageID 0 returns the first 20 rows by downid descending and
        // pageID 2 skips 40.
        if (datatype.equals("0")) {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomdown WHERE myuserid = ? order by downid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        } else {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomdown WHERE myuserid = ? and datatype = ? order by downid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype });
        }
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClassRoomDown classRoomDown = cursorToClassRoomDown(cursor);
                classroomList.add(classRoomDown);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 插入或更新一条下载课堂数据
     */
    public boolean insertClassRoomDown(ClassRoomDown classRoomDown) {
        if (database == null) {
            this.open();
        }
        // Writes also reopen when the held database is no longer open. Read methods check only for
        // null.
        if (!database.isOpen()) {
            this.open();
        }
        // result stays 1 unless a row with this downid already exists for the current user. If the
        // query returns a null cursor it also stays 1, and a new row is inserted.
        int result = 1;
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomdown WHERE downid = ? and myuserid = ? order by downid desc",
                new String[] { String.valueOf(classRoomDown.getDownid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("downid", classRoomDown.getDownid());
                initialValues.put("dataid", classRoomDown.getDataid());
                initialValues.put("datatype", classRoomDown.getDatatype());
                initialValues.put("eclasstitle", classRoomDown.getEclasstitle());
                initialValues.put("eclassimg", classRoomDown.getEclassimg());
                initialValues.put("eclasstip", classRoomDown.getEclasstip());
                initialValues.put("eclasstipname", classRoomDown.getEclasstipname());
                initialValues.put("createtime", classRoomDown.getCreatetime());
                initialValues.put("downpath", classRoomDown.getDownpath());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The update uses the same key as the lookup, downid plus myuserid, so only this
                // user's copy changes. myuserid is written back with the value it already holds.
                database.update("changdaimclassroomdown", initialValues, "downid = ? and myuserid = ?",
                        new String[] { String.valueOf(classRoomDown.getDownid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });

            }
            cursor.close();
        }
        // Insert runs only when the lookup found no row, so repeated calls with one downid leave a
        // single row for this user.
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("downid", classRoomDown.getDownid());
            initialValues.put("dataid", classRoomDown.getDataid());
            initialValues.put("datatype", classRoomDown.getDatatype());
            initialValues.put("eclasstitle", classRoomDown.getEclasstitle());
            initialValues.put("eclassimg", classRoomDown.getEclassimg());
            initialValues.put("eclasstip", classRoomDown.getEclasstip());
            initialValues.put("eclasstipname", classRoomDown.getEclasstipname());
            initialValues.put("createtime", classRoomDown.getCreatetime());
            initialValues.put("downpath", classRoomDown.getDownpath());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomdown", null, initialValues);
        }
        // Always returns true. The results of update and insert are not checked.
        return true;

    }

    /**
     * Columns are looked up by name, so their order in the table does not matter. myuserid is not
     * copied into the bean.
     */
    private ClassRoomDown cursorToClassRoomDown(Cursor cursor) {
        ClassRoomDown classRoomDown = new ClassRoomDown();
        classRoomDown.setDownid(cursor.getString(cursor.getColumnIndex("downid")));
        classRoomDown.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        classRoomDown.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        classRoomDown.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        classRoomDown.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        classRoomDown.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        classRoomDown.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        classRoomDown.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
        classRoomDown.setDownpath(cursor.getString(cursor.getColumnIndex("downpath")));
        return classRoomDown;
    }

    /**
     * 删除课堂最近学习的数据
     */
    public void deleteClassRoomRecord() {
        if (database == null) {
            this.open();
        }
        // Removes only the current user's study records. Rows cached for other users stay.
        database.delete("changdaimclassroomrecord", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂最近学习列表数据
     */
    public ArrayList<ClassRoomRecord> getClassRoomRecord(String datatype, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ClassRoomRecord> classroomList = new ArrayList<ClassRoomRecord>();
        Cursor cursor = null;
        // Same filtering and paging rules as the download list, ordered by recordid descending.
        if (datatype.equals("0")) {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomrecord WHERE myuserid = ? order by recordid desc Limit 20 Offset " + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        } else {
            cursor = database.rawQuery(
                    "SELECT * FROM changdaimclassroomrecord WHERE myuserid = ? and datatype = ? order by recordid desc Limit 20 Offset "
                            + pageID * 20,
                    new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), datatype });
        }
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ClassRoomRecord classRoomRecord = cursorToClassRoomRecord(cursor);
                classroomList.add(classRoomRecord);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 插入或更新一条课堂最近学习的数据
     */
    public boolean insertClassRoomRecord(ClassRoomRecord classRoomRecord) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        // Same upsert rule as downloads, keyed on recordid plus the current user id. A null cursor
        // leads to an insert.
        int result = 1;
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomrecord WHERE recordid = ? and myuserid = ? order by recordid desc",
                new String[] { String.valueOf(classRoomRecord.getRecordid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("recordid", classRoomRecord.getRecordid());
                initialValues.put("eclassid", classRoomRecord.getEclassid());
                initialValues.put("datatype", classRoomRecord.getDatatype());
                initialValues.put("eclasstitle", classRoomRecord.getEclasstitle());
                initialValues.put("eclasstip", classRoomRecord.getEclasstip());
                initialValues.put("eclasstipname", classRoomRecord.getEclasstipname());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // Updates only the row matched by the lookup above, so at most this user's record
                // with this recordid changes.
                database.update("changdaimclassroomrecord", initialValues,
                        "recordid = ? and myuserid = ?",
                        new String[] { String.valueOf(classRoomRecord.getRecordid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("recordid", classRoomRecord.getRecordid());
            initialValues.put("eclassid", classRoomRecord.getEclassid());
            initialValues.put("datatype", classRoomRecord.getDatatype());
            initialValues.put("eclasstitle", classRoomRecord.getEclasstitle());
            initialValues.put("eclasstip", classRoomRecord.getEclasstip());
            initialValues.put("eclasstipname", classRoomRecord.getEclasstipname());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomrecord", null, initialValues);
        }
        // Always returns true, whether a row was updated or inserted.
        return true;

    }

    /**
     * Only the six record columns are copied. myuserid stays in the table.
     */
    private ClassRoomRecord cursorToClassRoomRecord(Cursor cursor) {
        ClassRoomRecord classRoomRecord = new ClassRoomRecord();
        classRoomRecord.setRecordid(cursor.getString(cursor.getColumnIndex("recordid")));
        classRoomRecord.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        classRoomRecord.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        classRoomRecord.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        classRoomRecord.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        classRoomRecord.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        return classRoomRecord;
    }

    /**
     * 删除课堂推荐学习
     */
    public void deleteRecommandLearn() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's recommended lessons.
        database.delete("changdaimclassroomrecommand", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂推荐学习列表数据
     */
    public ArrayList<RecommandLearn> getRecommandLearn() {
        if (database == null) {
            this.open();
        }
        ArrayList<RecommandLearn> classroomList = new ArrayList<RecommandLearn>();
        Cursor cursor = null;
        // No paging. All of the user's recommended rows are returned, ordered by eclassid
        // descending.
        cursor = database.rawQuery("SELECT * FROM changdaimclassroomrecommand WHERE myuserid = ? order by eclassid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecommandLearn recommandLearn = cursorToRecommandLearn(cursor);
                classroomList.add(recommandLearn);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classroomList;
    }

    /**
     * 获取推荐学习数据
     */
    public RecommandLearn getRecommandLearnItem(String EclassId) {
        if (database == null) {
            this.open();
        }
        RecommandLearn returnItem = new RecommandLearn();
        Cursor cursor = null;
        cursor = database.rawQuery("SELECT * FROM changdaimclassroomrecommand WHERE myuserid = ? and eclassid = ? order by eclassid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), EclassId });
        if (cursor != null) {
            cursor.moveToFirst();
            // Every matching row is read and the last one wins. With no match, the freshly
            // constructed empty RecommandLearn is returned, never null.
            while (!cursor.isAfterLast()) {
                RecommandLearn recommandLearn = cursorToRecommandLearn(cursor);
                returnItem = recommandLearn;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return returnItem;
    }

    /**
     * 插入或更新一条课堂推荐学习数据
     */
    public boolean insertRecommandLearn(RecommandLearn recommandLearn) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        int result = 1;
        // Existing rows are matched on eclassid plus the current user id. A hit updates all twenty
        // fields in place, and a miss inserts a new row.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclassroomrecommand WHERE eclassid = ? and myuserid = ? order by eclassid desc",
                new String[] { String.valueOf(recommandLearn.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("eclassid", recommandLearn.getEclassid());
                initialValues.put("datatype", recommandLearn.getDatatype());
                initialValues.put("eclasstitle", recommandLearn.getEclasstitle());
                initialValues.put("eclassimg", recommandLearn.getEclassimg());
                initialValues.put("eclasstip", recommandLearn.getEclasstip());
                initialValues.put("eclasstipname", recommandLearn.getEclasstipname());
                initialValues.put("eclasscontents", recommandLearn.getEclasscontents());
                initialValues.put("mediaimg", recommandLearn.getMediaimg());
                initialValues.put("mediaurl", recommandLearn.getMediaurl());
                initialValues.put("lectorid", recommandLearn.getLectorid());
                initialValues.put("lectorname", recommandLearn.getLectorname());
                initialValues.put("lectorphoto", recommandLearn.getLectorphoto());
                initialValues.put("lectortip", recommandLearn.getLectortip());
                initialValues.put("houor", recommandLearn.getHouor());
                initialValues.put("professback", recommandLearn.getProfessback());
                initialValues.put("classtime", recommandLearn.getClasstime());
                initialValues.put("eclassrole", recommandLearn.getEclassrole());
                initialValues.put("rolevalue", recommandLearn.getRolevalue());
                initialValues.put("isexturl", recommandLearn.getIsexturl());
                initialValues.put("iscollect", recommandLearn.getIscollect());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclassroomrecommand", initialValues,
                        "eclassid = ? and myuserid = ?",
                        new String[] { String.valueOf(recommandLearn.getEclassid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("eclassid", recommandLearn.getEclassid());
            initialValues.put("datatype", recommandLearn.getDatatype());
            initialValues.put("eclasstitle", recommandLearn.getEclasstitle());
            initialValues.put("eclassimg", recommandLearn.getEclassimg());
            initialValues.put("eclasstip", recommandLearn.getEclasstip());
            initialValues.put("eclasstipname", recommandLearn.getEclasstipname());
            initialValues.put("eclasscontents", recommandLearn.getEclasscontents());
            initialValues.put("mediaimg", recommandLearn.getMediaimg());
            initialValues.put("mediaurl", recommandLearn.getMediaurl());
            initialValues.put("lectorid", recommandLearn.getLectorid());
            initialValues.put("lectorname", recommandLearn.getLectorname());
            initialValues.put("lectorphoto", recommandLearn.getLectorphoto());
            initialValues.put("lectortip", recommandLearn.getLectortip());
            initialValues.put("houor", recommandLearn.getHouor());
            initialValues.put("professback", recommandLearn.getProfessback());
            initialValues.put("classtime", recommandLearn.getClasstime());
            initialValues.put("eclassrole", recommandLearn.getEclassrole());
            initialValues.put("rolevalue", recommandLearn.getRolevalue());
            initialValues.put("isexturl", recommandLearn.getIsexturl());
            initialValues.put("iscollect", recommandLearn.getIscollect());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclassroomrecommand", null, initialValues);
        }
        // Always returns true.
        return true;

    }

    /**
     * Each field is read by column name, so reading rolevalue before eclassrole has no effect on
     * the result.
     */
    private RecommandLearn cursorToRecommandLearn(Cursor cursor) {
        RecommandLearn recommandLearn = new RecommandLearn();
        recommandLearn.setEclassid(cursor.getString(cursor.getColumnIndex("eclassid")));
        recommandLearn.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        recommandLearn.setEclasstitle(cursor.getString(cursor.getColumnIndex("eclasstitle")));
        recommandLearn.setEclassimg(cursor.getString(cursor.getColumnIndex("eclassimg")));
        recommandLearn.setEclasstip(cursor.getString(cursor.getColumnIndex("eclasstip")));
        recommandLearn.setEclasstipname(cursor.getString(cursor.getColumnIndex("eclasstipname")));
        recommandLearn.setEclasscontents(cursor.getString(cursor.getColumnIndex("eclasscontents")));
        recommandLearn.setMediaimg(cursor.getString(cursor.getColumnIndex("mediaimg")));
        recommandLearn.setMediaurl(cursor.getString(cursor.getColumnIndex("mediaurl")));
        recommandLearn.setLectorid(cursor.getString(cursor.getColumnIndex("lectorid")));
        recommandLearn.setLectorname(cursor.getString(cursor.getColumnIndex("lectorname")));
        recommandLearn.setLectorphoto(cursor.getString(cursor.getColumnIndex("lectorphoto")));
        recommandLearn.setLectortip(cursor.getString(cursor.getColumnIndex("lectortip")));
        recommandLearn.setHouor(cursor.getString(cursor.getColumnIndex("houor")));
        recommandLearn.setProfessback(cursor.getString(cursor.getColumnIndex("professback")));
        recommandLearn.setClasstime(cursor.getString(cursor.getColumnIndex("classtime")));
        recommandLearn.setRolevalue(cursor.getString(cursor.getColumnIndex("rolevalue")));
        recommandLearn.setEclassrole(cursor.getString(cursor.getColumnIndex("eclassrole")));
        recommandLearn.setIsexturl(cursor.getString(cursor.getColumnIndex("isexturl")));
        recommandLearn.setIscollect(cursor.getString(cursor.getColumnIndex("iscollect")));
        return recommandLearn;
    }

    /**
     * 删除课堂标签数据
     */
    public void deleteClassLabelsList() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's labels.
        database.delete("changdaimclasslabels", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得课堂标签列表数据
     */
    public ArrayList<LabelsList> getClassLabelsList() {
        if (database == null) {
            this.open();
        }
        ArrayList<LabelsList> classlabelsList = new ArrayList<LabelsList>();
        Cursor cursor = null;
        // Returns every label for the current user without paging, ordered by dictid descending.
        cursor = database.rawQuery("SELECT * FROM changdaimclasslabels WHERE myuserid = ? order by dictid desc",
                new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LabelsList labelsList = cursorToClassLabelsList(cursor);
                classlabelsList.add(labelsList);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return classlabelsList;
    }

    /**
     * 插入或更新一条课堂标签数据
     */
    public boolean insertClassLabelsList(LabelsList labelsList) {
        if (database == null) {
            this.open();
        }
        if (!database.isOpen()) {
            this.open();
        }
        int result = 1;
        // Labels are keyed on dictid plus the current user id. An existing label has its dictname
        // rewritten, and a new one is inserted.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimclasslabels WHERE dictid = ? and myuserid = ? order by dictid desc",
                new String[] { String.valueOf(labelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = 0;
                ContentValues initialValues = new ContentValues();
                initialValues.put("dictid", labelsList.getDictid());
                initialValues.put("dictname", labelsList.getDictname());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimclasslabels", initialValues,
                        "dictid = ? and myuserid = ?",
                        new String[] { String.valueOf(labelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
            }
            cursor.close();
        }
        if (result == 1) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("dictid", labelsList.getDictid());
            initialValues.put("dictname", labelsList.getDictname());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimclasslabels", null, initialValues);
        }
        // Always returns true.
        return true;

    }

    private LabelsList cursorToClassLabelsList(Cursor cursor) {
        LabelsList labelsList = new LabelsList();
        labelsList.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
        labelsList.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
        return labelsList;
    }

    /**
     * 删除圈子列表数据
     */
    public void deleteShareList() {
        if (database == null) {
            this.open();
        }
        // Clears only the current user's cached circle shares, across all circles.
        database.delete("changdaimsharelist", "myuserid = ?", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
    }

    /**
     * 取得圈子列表数据
     */
    public ArrayList<ShareList> getShareList(String circleId, int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ShareList> shareList = new ArrayList<ShareList>();

        // Limited to one circle by circleId, newest shareid first. pageID 1 returns rows 21 to 40.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and circleid = ? order by shareid desc Limit 20 Offset " + pageID * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), circleId});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShareList item = cursorToShareList(cursor);
                shareList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return shareList;
    }

    /**
     * 根据shareid取得圈子单个分享数据
     */
    public ShareList getShareItem(String shareid) {
        if (database == null) {
            this.open();
        }
        // Starts as an empty ShareList so callers get an object even when nothing matches.
        ShareList shareItem = new ShareList();

        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and shareid= ? order by shareid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), shareid});

        if (cursor != null) {
            cursor.moveToFirst();
            // Only the first matching row is used. With no match, an empty ShareList is returned
            // rather than null.
            if (!cursor.isAfterLast()) {
                shareItem = cursorToShareList(cursor);
            }
            cursor.close();
        }
        return shareItem;
    }

    /**
     * 取得自己发布的圈子列表数据
     */
    public ArrayList<ShareList> getMyShareList(int pageID) {
        if (database == null) {
            this.open();
        }
        ArrayList<ShareList> shareList = new ArrayList<ShareList>();

        // The current user id is bound to both myuserid and userid, so this returns only shares
        // this user published, within this user's cached rows. Paging matches the other lists: 20
        // rows at offset pageID * 20.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimsharelist WHERE myuserid = ? and userid = ? order by shareid desc Limit 20 Offset " + pageID * 20, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "commonUserId")});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShareList item = cursorToShareList(cursor);
                shareList.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return shareList;
    }

    /**
    * Local cache of share data. Every table except changdaimsharetype is scoped per account: rows
    * carry myuserid, filled from Common.get(IndexActivity.myIndexActivity, "commonUserId") on every
    * call, so reads and writes follow whichever user is current at that moment. Share types are
    * stored once under the fixed myuserid "0".
    */
	
	/**
	 * Returns the ids of the current user's cached shares as one comma-joined string, newest id
	 * first, or "" when nothing matches. A share qualifies if the user posted it, or if the user
	 * id appears in its LikeList or CommentList, and its sharetime is at or after the cutoff. For
	 * example, rows 12 and 9 build ",12,9", which is returned as "12,9".
	 */
	public String getMyYesShareList(String LastModifyTime){
		if(database == null){
			open();
		}
		
		String myYesShashareid = "";
		
		// Default cutoff, used when LastModifyTime is null or empty.
		String selectTime = "1347395033000";
		if(LastModifyTime != null && !LastModifyTime.equals("")){
			selectTime = LastModifyTime;
		}
		
		// LastModifyTime must parse as a long, or Long.parseLong throws NumberFormatException. The
		// formatted result is what sharetime is compared against.
		selectTime = TimeUtil.getStandardTime3(Long.parseLong(selectTime));
		
		// The LIKE patterns match the user id anywhere in the stored text, including inside a
		// longer id. At most 2000 ids are returned.
		String custSelection = "SELECT * FROM changdaimsharelist WHERE myuserid = ? and (userid = ? or LikeList like ? or CommentList like ?) and sharetime>=?" +
				" order by shareid desc Limit 2000 Offset 0";
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),Common.get(IndexActivity.myIndexActivity, "commonUserId"),"%"+Common.get(IndexActivity.myIndexActivity, "commonUserId")+"%","%"+Common.get(IndexActivity.myIndexActivity, "commonUserId")+"%",selectTime});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	myYesShashareid = myYesShashareid+","+cursorToShareList(cursor).getShareid();
	        cursor.moveToNext();
	      }
	      cursor.close();
	    } 
	    
	    // Every id is preceded by a comma, so the first character is dropped. The check keeps
	    // substring(1) from running on an empty string.
	    if(!myYesShashareid.equals("")){
        	myYesShashareid = myYesShashareid.substring(1);
        }
		
		return myYesShashareid;
	}
	
	/**
	 * Upsert keyed on shareid plus the current myuserid, and it always returns true. An existing
	 * row gets every column overwritten. Its LikeList and CommentList are kept when the incoming
	 * value is null or empty, so a sparse refresh does not wipe them. A new row stores both lists
	 * exactly as given.
	 */
	public boolean insertShareList(ShareList values) {
		if(database == null){
			open();
		}
		if(!database.isOpen()){
			open();
		}
		
		boolean canInsert = false;
		
		String custSelection = "SELECT * FROM changdaimsharelist WHERE shareid = ? and myuserid = ? order by shareid desc";
		
	    Cursor cursor = database.rawQuery(custSelection, new String[]{String.valueOf(values.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	    	cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	canInsert = true;
	      }else{
	      	ShareList item = cursorToShareList(cursor);
	      	
	      	ContentValues cv = new ContentValues();
				cv.put("shareid", values.getShareid());
				cv.put("sharephoto", values.getSharephoto());
				cv.put("userid", values.getUserid());
				cv.put("username", values.getUsername());
				cv.put("userphoto", values.getUserphoto());
				cv.put("topicid", values.getTopicid());
				cv.put("topicname", values.getTopicname());
				cv.put("sharetime", values.getSharetime());
				cv.put("sharecontent", values.getSharecontent());
				cv.put("forwarcount", values.getForwarcount());
				cv.put("priaisecount", values.getPriaisecount());
				cv.put("replycount", values.getReplycount());
				cv.put("circleid", values.getCircleid());
				cv.put("imagelist", values.getImagelist());
				cv.put("bigimagelist", values.getBigimagelist());
				// Null and "" both count as "no new list" here.
				if(values.getLikeList() != null && !values.getLikeList().equals("")){
					cv.put("LikeList", values.getLikeList());
				}else{
					cv.put("LikeList", item.getLikeList());
				}
				if(values.getCommentList() != null && !values.getCommentList().equals("")){
					cv.put("CommentList", values.getCommentList());
				}else{
					cv.put("CommentList", item.getCommentList());
				}
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				
				// Only runs when a matching row exists. canInsert stays false, so no second row is
				// added.
				database.update("changdaimsharelist", cv, "shareid = ? and myuserid = ?", new String[]{String.valueOf(values.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	      }
	      cursor.close();
	    } else{
	    	canInsert = true;
	    }
		
		if(canInsert){
			ContentValues cv = new ContentValues();
			cv.put("shareid", values.getShareid());
			cv.put("sharephoto", values.getSharephoto());
			cv.put("userid", values.getUserid());
			cv.put("username", values.getUsername());
			cv.put("userphoto", values.getUserphoto());
			cv.put("topicid", values.getTopicid());
			cv.put("topicname", values.getTopicname());
			cv.put("sharetime", values.getSharetime());
			cv.put("sharecontent", values.getSharecontent());
			cv.put("forwarcount", values.getForwarcount());
			cv.put("priaisecount", values.getPriaisecount());
			cv.put("replycount", values.getReplycount());
			cv.put("circleid", values.getCircleid());
			cv.put("imagelist", values.getImagelist());
			cv.put("bigimagelist", values.getBigimagelist());
			cv.put("LikeList", values.getLikeList());
			cv.put("CommentList", values.getCommentList());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimsharelist", null, cv);
		}
		return true;
	}
	
	/**
	 * Same merge rules as insertShareList, but only for a row that already exists. With no
	 * matching row nothing is written, and the method still returns true.
	 */
	public boolean updateShareList(ShareList values) {
		if(database == null){
			open();
		}
		if(!database.isOpen()){
			open();
		}
		
		String custSelection = "SELECT * FROM changdaimsharelist WHERE shareid = ? and myuserid = ? order by shareid desc";
		
	    Cursor cursor = database.rawQuery(custSelection, new String[]{String.valueOf(values.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	    	cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	
	      }else{
	      	ShareList item = cursorToShareList(cursor);
	      	
	      	ContentValues cv = new ContentValues();
				cv.put("shareid", values.getShareid());
				cv.put("sharephoto", values.getSharephoto());
				cv.put("userid", values.getUserid());
				cv.put("username", values.getUsername());
				cv.put("userphoto", values.getUserphoto());
				cv.put("topicid", values.getTopicid());
				cv.put("topicname", values.getTopicname());
				cv.put("sharetime", values.getSharetime());
				cv.put("sharecontent", values.getSharecontent());
				cv.put("forwarcount", values.getForwarcount());
				cv.put("priaisecount", values.getPriaisecount());
				cv.put("replycount", values.getReplycount());
				cv.put("circleid", values.getCircleid());
				cv.put("imagelist", values.getImagelist());
				cv.put("bigimagelist", values.getBigimagelist());
				if(values.getLikeList() != null && !values.getLikeList().equals("")){
					cv.put("LikeList", values.getLikeList());
				}else{
					cv.put("LikeList", item.getLikeList());
				}
				if(values.getCommentList() != null && !values.getCommentList().equals("")){
					cv.put("CommentList", values.getCommentList());
				}else{
					cv.put("CommentList", item.getCommentList());
				}
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				
				database.update("changdaimsharelist", cv, "shareid = ? and myuserid = ?", new String[]{String.valueOf(values.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	      }
	      cursor.close();
	    }
		
		return true;
	}
	
	/**
	 * Reads every column as a string by name. The cursor must come from a SELECT * on
	 * changdaimsharelist, or the named columns will not be found.
	 */
	private ShareList cursorToShareList(Cursor cursor) {
		ShareList item = new ShareList();
		item.setShareid(cursor.getString(cursor.getColumnIndex("shareid")));
		item.setSharephoto(cursor.getString(cursor.getColumnIndex("sharephoto")));
		item.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		item.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		item.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
		item.setTopicid(cursor.getString(cursor.getColumnIndex("topicid")));
		item.setTopicname(cursor.getString(cursor.getColumnIndex("topicname")));
		item.setSharetime(cursor.getString(cursor.getColumnIndex("sharetime")));
		item.setSharecontent(cursor.getString(cursor.getColumnIndex("sharecontent")));
		item.setForwarcount(cursor.getString(cursor.getColumnIndex("forwarcount")));
		item.setPriaisecount(cursor.getString(cursor.getColumnIndex("priaisecount")));
		item.setReplycount(cursor.getString(cursor.getColumnIndex("replycount")));
		item.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
		item.setImagelist(cursor.getString(cursor.getColumnIndex("imagelist")));
		item.setBigimagelist(cursor.getString(cursor.getColumnIndex("bigimagelist")));
		item.setLikeList(cursor.getString(cursor.getColumnIndex("LikeList")));
		item.setCommentList(cursor.getString(cursor.getColumnIndex("CommentList")));
	    return item;
	}
	
	public void deleteShareComment(){
		if(database == null){
			open();
		}
		database.delete("changdaimsharecomment", "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}
	
	/**
	 * Pages of 2000, newest replyid first. Page 0 covers rows 0 to 1999, and page 1 starts at
	 * offset 2000.
	 */
	public ArrayList<ShareComment> getShareComment(String shareid,int pageID){
		if(database == null){
			open();
		}
		
		ArrayList<ShareComment> list = new ArrayList<ShareComment>();
		
		String custSelection = "SELECT * FROM changdaimsharecomment WHERE myuserid = ? and shareid = ? order by replyid desc Limit 2000 Offset "+(pageID*2000);
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),shareid});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	list.add(cursorToShareComment(cursor));
	        cursor.moveToNext();
	      }
	      cursor.close();
	    }
		
		return list;
	}
	
	/**
	 * Upsert keyed on replyid plus the current myuserid, and it always returns true. An existing
	 * comment has every field replaced, with no merging.
	 */
	public boolean insertShareComment(ShareComment values) {
		if(database == null){
			open();
		}
		if(!database.isOpen()){
			open();
		}
		
		boolean canInsert = false;
		
		String custSelection = "SELECT * FROM changdaimsharecomment WHERE replyid = ? and myuserid = ? order by replyid desc";
		
	    Cursor cursor = database.rawQuery(custSelection, new String[]{String.valueOf(values.getReplyid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	    	cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	canInsert = true;
	      }else{
	      	
	      	ContentValues cv = new ContentValues();
			cv.put("replyid", values.getReplyid());
			cv.put("userid", values.getUserid());
			cv.put("username", values.getUsername());
			cv.put("userphoto", values.getUserphoto());
			cv.put("contents", values.getContents());
			cv.put("createtime", values.getCreatetime());
			cv.put("shareid", values.getShareid());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimsharecomment", cv, "replyid = ? and myuserid = ?", new String[]{String.valueOf(values.getReplyid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	      }
	      cursor.close();
	    } else{
	    	canInsert = true;
	    }
		
		if(canInsert){
			ContentValues cv = new ContentValues();
			cv.put("replyid", values.getReplyid());
			cv.put("userid", values.getUserid());
			cv.put("username", values.getUsername());
			cv.put("userphoto", values.getUserphoto());
			cv.put("contents", values.getContents());
			cv.put("createtime", values.getCreatetime());
			cv.put("shareid", values.getShareid());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimsharecomment", null, cv);
		}
		return true;
	}
	
	private ShareComment cursorToShareComment(Cursor cursor) {
		ShareComment item = new ShareComment();
		item.setReplyid(cursor.getString(cursor.getColumnIndex("replyid")));
		item.setShareid(cursor.getString(cursor.getColumnIndex("shareid")));
		item.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		item.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		item.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
		item.setContents(cursor.getString(cursor.getColumnIndex("contents")));
		item.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
	    return item;
	}
	
	/**
	 * Removes the current user's cached likes only. Other accounts' rows stay.
	 */
	public void deleteShareLike(){
		if(database == null){
			open();
		}
		database.delete("changdaimsharelike", "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}
	
	/**
	 * Every cached like for the share under the current user, newest likeid first, with no paging.
	 */
	public ArrayList<ShareLike> getShareLike(String shareid){
		if(database == null){
			open();
		}
		
		ArrayList<ShareLike> list = new ArrayList<ShareLike>();
		
		String custSelection = "SELECT * FROM changdaimsharelike WHERE myuserid = ? and shareid = ? order by likeid desc";
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),shareid});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	list.add(cursorToShareLike(cursor));
	        cursor.moveToNext();
	      }
	      cursor.close();
	    }
		
		return list;
	}
	
	/**
	 * Upsert keyed on likeid plus the current myuserid. Fields are replaced wholesale, and it
	 * always returns true.
	 */
	public boolean insertShareLike(ShareLike values) {
		if(database == null){
			open();
		}
		if(!database.isOpen()){
			open();
		}
		
		boolean canInsert = false;
		
		String custSelection = "SELECT * FROM changdaimsharelike WHERE likeid = ? and myuserid = ? order by likeid desc";
		
	    Cursor cursor = database.rawQuery(custSelection, new String[]{String.valueOf(values.getLikeid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	    	cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	canInsert = true;
	      }else{
	      	
	      	ContentValues cv = new ContentValues();
				cv.put("likeid", values.getLikeid());
				cv.put("userid", values.getUserid());
				cv.put("username", values.getUsername());
				cv.put("userphoto", values.getUserphoto());
				cv.put("createtime", values.getCreatetime());
				cv.put("shareid", values.getShareid());
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				
				database.update("changdaimsharelike", cv, "likeid = ? and myuserid = ?", new String[]{String.valueOf(values.getLikeid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	      }
	      cursor.close();
	    } else{
	    	canInsert = true;
	    }
		
		if(canInsert){
			ContentValues cv = new ContentValues();
			cv.put("likeid", values.getLikeid());
			cv.put("userid", values.getUserid());
			cv.put("username", values.getUsername());
			cv.put("userphoto", values.getUserphoto());
			cv.put("createtime", values.getCreatetime());
			cv.put("shareid", values.getShareid());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimsharelike", null, cv);
		}
		return true;
	}
	
	private ShareLike cursorToShareLike(Cursor cursor) {
		ShareLike item = new ShareLike();
		item.setLikeid(cursor.getString(cursor.getColumnIndex("likeid")));
		item.setShareid(cursor.getString(cursor.getColumnIndex("shareid")));
		item.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		item.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		item.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
		item.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
	    return item;
	}
	
	/**
	 * Share types are shared across accounts, so this clears the single "0" set rather than a
	 * per-user set.
	 */
	public void deleteShareType(){
		if(database == null){
			open();
		}
		database.delete("changdaimsharetype", "myuserid ='0'", null);
	}
	
	public ArrayList<ShareType> getShareType(){
		if(database == null){
			open();
		}
		
		ArrayList<ShareType> list = new ArrayList<ShareType>();
		
		String custSelection = "SELECT * FROM changdaimsharetype WHERE myuserid = ? order by dictid desc";
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{"0"});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	list.add(cursorToShareType(cursor));
	        cursor.moveToNext();
	      }
	      cursor.close();
	    }
		
		return list;
	}
	
	/**
	 * Upsert keyed on dictid within the shared "0" set, whatever user is logged in. It always
	 * returns true.
	 */
	public boolean insertShareType(ShareType values) {
		if(database == null){
			open();
		}
		if(!database.isOpen()){
			open();
		}
		
		boolean canInsert = false;
		
		String custSelection = "SELECT * FROM changdaimsharetype WHERE dictid = ? and myuserid = ? order by dictid desc";
		
	    // myuserid is the literal "0" here, matching deleteShareType and getShareType.
	    Cursor cursor = database.rawQuery(custSelection, new String[]{String.valueOf(values.getDictid()), "0"});
	    if (cursor != null) {
	    	cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	canInsert = true;
	      }else{
	      	
	      	ContentValues cv = new ContentValues();
	      	cv.put("dictid", values.getDictid());
	      	cv.put("dictname", values.getDictname());
	      	cv.put("myuserid", "0");
	      	
	      	database.update("changdaimsharetype", cv, "dictid = ? and myuserid = '0'", new String[]{String.valueOf(values.getDictid())});
	      }
	      cursor.close();
	    } else{
	    	canInsert = true;
	    }
		
		if(canInsert){
			ContentValues cv = new ContentValues();
			cv.put("dictid", values.getDictid());
			cv.put("dictname", values.getDictname());
			cv.put("myuserid", "0");
			
			database.insert("changdaimsharetype", null, cv);
		}
		return true;
	}
	
	private ShareType cursorToShareType(Cursor cursor) {
		ShareType item = new ShareType();
		item.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
		item.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
	    return item;
	}
	
	/**
	 * Clears the current user's whole top-share cache.
	 */
	public void deleteTopShare(){
		if(database == null){
			open();
		}
		database.delete("changdaimsharetop", "myuserid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}
	
	/**
	 * Removes only top-share rows the current user posted. Rows posted by others in the same cache
	 * stay.
	 */
	public void deleteTopMyShare(){
		if(database == null){
			open();
		}
		database.delete("changdaimsharetop", "myuserid = ? and userid = ?", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}
	
	/**
	 * Pages of 20, highest shareid first. For example, pageID 2 reads rows 40 to 59.
	 */
	public ArrayList<TopShare> getTopShare(int pageID){
		if(database == null){
			open();
		}
		
		ArrayList<TopShare> list = new ArrayList<TopShare>();
		
		String custSelection = "SELECT * FROM changdaimsharetop WHERE myuserid = ? order by shareid desc Limit 20 Offset "+(pageID*20);
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	list.add(cursorToTopShare(cursor));
	        cursor.moveToNext();
	      }
	      cursor.close();
	    }
		
		return list;
	}
	
	/**
	 * Same id-string format as getMyYesShareList, but read from changdaimsharetop and keeping
	 * shares with sharetime strictly before the cutoff. The list version uses at-or-after instead.
	 * Returns "" when nothing matches.
	 */
	public String getMyYesTopShare(String LastModifyTime){
		if(database == null){
			open();
		}
		
		String myYesShashareid = "";
		
		// Default cutoff when LastModifyTime is null or empty. It must stay parseable by
		// Long.parseLong.
		String selectTime = "1347395033000";
		if(LastModifyTime != null && !LastModifyTime.equals("")){
			selectTime = LastModifyTime;
		}
		
		selectTime = TimeUtil.getStandardTime3(Long.parseLong(selectTime));
		
		String custSelection = "SELECT * FROM changdaimsharetop WHERE myuserid = ? and (userid = ? or LikeList like ? or CommentList like ?) and sharetime<?" +
				" order by shareid desc Limit 2000 Offset 0";
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),Common.get(IndexActivity.myIndexActivity, "commonUserId"),"%"+Common.get(IndexActivity.myIndexActivity, "commonUserId")+"%","%"+Common.get(IndexActivity.myIndexActivity, "commonUserId")+"%",selectTime});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	myYesShashareid = myYesShashareid+","+cursorToTopShare(cursor).getShareid();
	        cursor.moveToNext();
	      }
	      cursor.close();
	    } 
	    
	    if(!myYesShashareid.equals("")){
        	myYesShashareid = myYesShashareid.substring(1);
        }
		
		return myYesShashareid;
	}
	
	/**
	 * Only shares the current user posted, in pages of 20. For example, pageID 1 starts at offset
	 * 20.
	 */
	public ArrayList<TopShare> getMyTopShare(int pageID){
		if(database == null){
			open();
		}
		
		ArrayList<TopShare> list = new ArrayList<TopShare>();
		
		String custSelection = "SELECT * FROM changdaimsharetop WHERE myuserid = ? and userid = ? order by shareid desc Limit 20 Offset "+(pageID*20);
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      while (!cursor.isAfterLast()) {
	      	list.add(cursorToTopShare(cursor));
	        cursor.moveToNext();
	      }
	      cursor.close();
	    }
		
		return list;
	}
	
	/**
	 * Never returns null. When no row matches, the caller gets a freshly constructed TopShare with
	 * whatever defaults that class gives. When rows exist, only the first is read.
	 */
	public TopShare getTopShareItem(String shareID){
		if(database == null){
			open();
		}
		
		TopShare item = new TopShare();
		
		String custSelection = "SELECT * FROM changdaimsharetop WHERE myuserid = ? and shareid = ? order by shareid desc";
		
		Cursor cursor = database.rawQuery(custSelection, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),shareID});
	    if (cursor != null) {
	      cursor.moveToFirst();
	      if (cursor.isAfterLast()) {
	      	
	      }else{
	      	item = cursorToTopShare(cursor);
	      }
	      cursor.close();
	    }
		
		return item;
	}
    /* 数据库操作 */


	/**
	 * 动态
	 */
	public String getTopShareMax() {
		// Returns the shareid of the current user's first row in descending shareid order, or ""
		// when that user has none.
		if (database == null) {
			open();
		}
		String topid = "";
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimsharetop WHERE myuserid = ? order by shareid desc Limit 1", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and the default value is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TopShare softtemp = cursorToTopShare(cursor);
				topid = softtemp.getShareid();
				cursor.moveToNext();
			}
			cursor.close();
		}
		return topid;
	}

	/**
	 * 动态
	 */
	public boolean insertTopShare(TopShare topShare) {
		if (database == null) {
			open();
		}
		// Write paths also reopen a handle that exists but was closed. Read paths only check for
		// null.
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on shareid plus the current user id. Returns true whether it updated or
		// inserted.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimsharetop WHERE shareid = ? and myuserid = ? order by shareid desc", new String[] { String.valueOf(topShare.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TopShare softtemp = cursorToTopShare(cursor);
				// Only the first matching row is examined; the break stops after one update. The
				// update's WHERE still covers every row with this key.
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("shareid", topShare.getShareid());
				values.put("sharephoto", topShare.getSharephoto());
				values.put("userid", topShare.getUserid());
				values.put("username", topShare.getUsername());
				values.put("userphoto", topShare.getUserphoto());
				values.put("topicid", topShare.getTopicid());
				values.put("topicname", topShare.getTopicname());
				values.put("sharetime", topShare.getSharetime());
				values.put("sharecontent", topShare.getSharecontent());
				values.put("forwarcount", topShare.getForwarcount());
				values.put("priaisecount", topShare.getPriaisecount());
				values.put("replycount", topShare.getReplycount());
				values.put("circleid", topShare.getCircleid());
				values.put("imagelist", topShare.getImagelist());
				values.put("bigimagelist", topShare.getBigimagelist());
				// A null or empty LikeList in the incoming share keeps the stored value, so
				// callers that lack the list do not clear it. CommentList below follows the same
				// rule.
				if (topShare.getLikeList() != null && !topShare.getLikeList().equals("")) {
					values.put("LikeList", topShare.getLikeList());
				} else {
					values.put("LikeList", softtemp.getLikeList());
				}
				if (topShare.getCommentList() != null && !topShare.getCommentList().equals("")) {
					values.put("CommentList", topShare.getCommentList());
				} else {
					values.put("CommentList", softtemp.getCommentList());
				}

				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimsharetop", values, "shareid = ? and myuserid = ?", new String[] { String.valueOf(topShare.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
				break;
			}
			cursor.close();
		}
		// A new row stores LikeList and CommentList exactly as given, null or empty included.
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("shareid", topShare.getShareid());
			values.put("sharephoto", topShare.getSharephoto());
			values.put("userid", topShare.getUserid());
			values.put("username", topShare.getUsername());
			values.put("userphoto", topShare.getUserphoto());
			values.put("topicid", topShare.getTopicid());
			values.put("topicname", topShare.getTopicname());
			values.put("sharetime", topShare.getSharetime());
			values.put("sharecontent", topShare.getSharecontent());
			values.put("forwarcount", topShare.getForwarcount());
			values.put("priaisecount", topShare.getPriaisecount());
			values.put("replycount", topShare.getReplycount());
			values.put("circleid", topShare.getCircleid());
			values.put("imagelist", topShare.getImagelist());
			values.put("bigimagelist", topShare.getBigimagelist());
			values.put("LikeList", topShare.getLikeList());
			values.put("CommentList", topShare.getCommentList());
			values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimsharetop", null, values);
		}
		return true;
	}

	/**
	 * 动态
	 */
	public boolean updateTopShare(TopShare topShare) {
		// Uses the same merge as the update branch of insertTopShare, but nothing is inserted when
		// no row matches. Always returns true.
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimsharetop WHERE shareid = ? and myuserid = ? order by shareid desc", new String[] { String.valueOf(topShare.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TopShare softtemp = cursorToTopShare(cursor);
				ContentValues values = new ContentValues();
				values.put("shareid", topShare.getShareid());
				values.put("sharephoto", topShare.getSharephoto());
				values.put("userid", topShare.getUserid());
				values.put("username", topShare.getUsername());
				values.put("userphoto", topShare.getUserphoto());
				values.put("topicid", topShare.getTopicid());
				values.put("topicname", topShare.getTopicname());
				values.put("sharetime", topShare.getSharetime());
				values.put("sharecontent", topShare.getSharecontent());
				values.put("forwarcount", topShare.getForwarcount());
				values.put("priaisecount", topShare.getPriaisecount());
				values.put("replycount", topShare.getReplycount());
				values.put("circleid", topShare.getCircleid());
				values.put("imagelist", topShare.getImagelist());
				values.put("bigimagelist", topShare.getBigimagelist());
				if (topShare.getLikeList() != null && !topShare.getLikeList().equals("")) {
					values.put("LikeList", topShare.getLikeList());
				} else {
					values.put("LikeList", softtemp.getLikeList());
				}
				if (topShare.getCommentList() != null && !topShare.getCommentList().equals("")) {
					values.put("CommentList", topShare.getCommentList());
				} else {
					values.put("CommentList", softtemp.getCommentList());
				}

				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimsharetop", values, "shareid = ? and myuserid = ?", new String[] { String.valueOf(topShare.getShareid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
				break;
			}
			cursor.close();
		}

		return true;
	}

	/**
	 * Reads columns by name, so the query must select every one of them. getColumnIndex returns -1
	 * for a column the cursor lacks.
	 */
	private TopShare cursorToTopShare(Cursor cursor) {
		TopShare softtemp = new TopShare();
		softtemp.setShareid(cursor.getString(cursor.getColumnIndex("shareid")));
		softtemp.setSharephoto(cursor.getString(cursor.getColumnIndex("sharephoto")));
		softtemp.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		softtemp.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		softtemp.setUserphoto(cursor.getString(cursor.getColumnIndex("userphoto")));
		softtemp.setTopicid(cursor.getString(cursor.getColumnIndex("topicid")));
		softtemp.setTopicname(cursor.getString(cursor.getColumnIndex("topicname")));
		softtemp.setSharetime(cursor.getString(cursor.getColumnIndex("sharetime")));
		softtemp.setSharecontent(cursor.getString(cursor.getColumnIndex("sharecontent")));
		softtemp.setForwarcount(cursor.getString(cursor.getColumnIndex("forwarcount")));
		softtemp.setPriaisecount(cursor.getString(cursor.getColumnIndex("priaisecount")));
		softtemp.setReplycount(cursor.getString(cursor.getColumnIndex("replycount")));
		softtemp.setCircleid(cursor.getString(cursor.getColumnIndex("circleid")));
		softtemp.setImagelist(cursor.getString(cursor.getColumnIndex("imagelist")));
		softtemp.setBigimagelist(cursor.getString(cursor.getColumnIndex("bigimagelist")));
		softtemp.setLikeList(cursor.getString(cursor.getColumnIndex("LikeList")));
		softtemp.setCommentList(cursor.getString(cursor.getColumnIndex("CommentList")));
		return softtemp;
	}

	/**
	 * 省份清除
	 */
	public void deleteProvinceList() {
		if (database == null) {
			open();
		}
		// Clears every shared province row; all province rows carry myuserid "0".
		database.delete("changdaimdataprovince", "myuserid ='0'", null);
	}

	/**
	 * 省份
	 */
	public ArrayList<ProvinceList> getProvinceList() {
		if (database == null) {
			open();
		}
		ArrayList<ProvinceList> softArrayList = new ArrayList<ProvinceList>();
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataprovince WHERE myuserid = ? order by provinceid desc", new String[] { "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			// Each row becomes a new ProvinceList. An empty table yields an empty list, never
			// null.
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToProvinceList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 省份
	 */
	public boolean insertProvinceList(ProvinceList ProvinceList) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on provinceid within the shared "0" rows. Always returns true.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataprovince WHERE provinceid = ? and myuserid = ? order by provinceid desc", new String[] { String.valueOf(ProvinceList.getProvinceid()), "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("provinceid", ProvinceList.getProvinceid());
				values.put("provincename", ProvinceList.getProvincename());
				values.put("myuserid", "0");
				database.update("changdaimdataprovince", values, "provinceid = ? and myuserid = '0'", new String[] { String.valueOf(ProvinceList.getProvinceid()) });
				break;
			}
			cursor.close();
		}
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("provinceid", ProvinceList.getProvinceid());
			values.put("provincename", ProvinceList.getProvincename());
			values.put("myuserid", "0");
			database.insert("changdaimdataprovince", null, values);
		}
		return true;
	}

	private ProvinceList cursorToProvinceList(Cursor cursor) {
		ProvinceList softtemp = new ProvinceList();
		softtemp.setProvinceid(cursor.getString(cursor.getColumnIndex("provinceid")));
		softtemp.setProvincename(cursor.getString(cursor.getColumnIndex("provincename")));
		return softtemp;
	}

	/**
	 * 城市清除
	 */
	public void deleteCityList(String provinceid) {
		if (database == null) {
			open();
		}
		// Removes only the cities of the given province. A null id becomes the text "null" through
		// String.valueOf and matches only rows stored with that text.
		database.delete("changdaimdatacity", "myuserid ='0' and provinceid = ?", new String[] { String.valueOf(provinceid) });
	}

	/**
	 * 城市
	 */
	public ArrayList<CityList> getCityList(String provinceid) {
		if (database == null) {
			open();
		}
		ArrayList<CityList> softArrayList = new ArrayList<CityList>();
		Cursor cursor = null;
		// A null or empty provinceid returns the cities of every province.
		if (provinceid != null && provinceid.length() > 0) {
			cursor = database.rawQuery("SELECT * FROM changdaimdatacity WHERE myuserid = ? and provinceid = ? order by cityid desc", new String[] { "0", provinceid });
		} else {
			cursor = database.rawQuery("SELECT * FROM changdaimdatacity WHERE myuserid = ? order by cityid desc", new String[] { "0" });
		}
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToCityList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 城市
	 */
	public boolean insertCityList(CityList CityList) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on cityid alone, so an update also rewrites provinceid and can move a city
		// to another province.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdatacity WHERE cityid = ? and myuserid = ? order by cityid desc", new String[] { String.valueOf(CityList.getCityid()), "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("cityid", CityList.getCityid());
				values.put("cityname", CityList.getCityname());
				values.put("provinceid", CityList.getProvinceid());
				values.put("myuserid", "0");
				database.update("changdaimdatacity", values, "cityid = ? and myuserid = '0'", new String[] { String.valueOf(CityList.getCityid()) });
				break;
			}
			cursor.close();
		}
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("cityid", CityList.getCityid());
			values.put("cityname", CityList.getCityname());
			values.put("provinceid", CityList.getProvinceid());
			values.put("myuserid", "0");
			database.insert("changdaimdatacity", null, values);
		}
		return true;
	}

	private CityList cursorToCityList(Cursor cursor) {
		CityList softtemp = new CityList();
		softtemp.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
		softtemp.setCityname(cursor.getString(cursor.getColumnIndex("cityname")));
		softtemp.setProvinceid(cursor.getString(cursor.getColumnIndex("provinceid")));
		return softtemp;
	}

	/**
	 * 行政区清除
	 */
	public void deleteAreaList() {
		if (database == null) {
			open();
		}
		// Clears every shared area row regardless of city, unlike deleteCityList, which is limited
		// to one province.
		database.delete("changdaimdataarea", "myuserid ='0'", null);
	}

	/**
	 * 行政区
	 */
	public ArrayList<AreaList> getAreaList(String cityid) {
		if (database == null) {
			open();
		}
		ArrayList<AreaList> softArrayList = new ArrayList<AreaList>();
		Cursor cursor = null;
		// A null or empty cityid returns the areas of every city.
		if (cityid != null && cityid.length() > 0) {
			cursor = database.rawQuery("SELECT * FROM changdaimdataarea WHERE myuserid = ? and cityid = ? order by areaid desc", new String[] { "0" , cityid});
		} else {
			cursor = database.rawQuery("SELECT * FROM changdaimdataarea WHERE myuserid = ? order by areaid desc", new String[] { "0" });
		}
		
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToAreaList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 行政区
	 */
	public boolean insertAreaList(AreaList AreaList) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on areaid alone; an update also rewrites cityid.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataarea WHERE areaid = ? and myuserid = ? order by areaid desc", new String[] { String.valueOf(AreaList.getAreaid()), "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("areaid", AreaList.getAreaid());
				values.put("aredname", AreaList.getAredname());
				values.put("cityid", AreaList.getCityid());
				values.put("myuserid", "0");
				database.update("changdaimdataarea", values, "areaid = ? and myuserid = '0'", new String[] { String.valueOf(AreaList.getAreaid()) });
				break;
			}
			cursor.close();
		}
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("areaid", AreaList.getAreaid());
			values.put("aredname", AreaList.getAredname());
			values.put("cityid", AreaList.getCityid());
			values.put("myuserid", "0");
			database.insert("changdaimdataarea", null, values);
		}
		return true;
	}

	private AreaList cursorToAreaList(Cursor cursor) {
		AreaList softtemp = new AreaList();
		softtemp.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
		softtemp.setAredname(cursor.getString(cursor.getColumnIndex("aredname")));
		softtemp.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
		return softtemp;
	}

	/**
	 * 行业清除
	 */
	public void deleteIndustryList() {
		if (database == null) {
			open();
		}
		database.delete("changdaimdataindustry", "myuserid ='0'", null);
	}

	/**
	 * 行业
	 */
	public ArrayList<IndustryList> getIndustryList() {
		if (database == null) {
			open();
		}
		ArrayList<IndustryList> softArrayList = new ArrayList<IndustryList>();
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataindustry WHERE myuserid = ? order by dictid desc", new String[] { "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToIndustryList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 行业
	 */
	public IndustryList getIndustryItem(String dictid) {
		if (database == null) {
			open();
		}
		// Returns an empty IndustryList, never null, when dictid matches nothing. If several rows
		// match, the last one read wins.
		IndustryList softArrayList = new IndustryList();
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataindustry WHERE myuserid = ? and dictid = ? order by dictid desc", new String[] { "0", dictid });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList = cursorToIndustryList(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 行业
	 */
	public boolean insertIndustryList(IndustryList IndustryList) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on dictid within the shared "0" rows. Always returns true.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataindustry WHERE dictid = ? and myuserid = ? order by dictid desc", new String[] { String.valueOf(IndustryList.getDictid()), "0" });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("dictid", IndustryList.getDictid());
				values.put("dictname", IndustryList.getDictname());
				values.put("myuserid", "0");
				database.update("changdaimdataindustry", values, "dictid = ? and myuserid = '0'", new String[] { String.valueOf(IndustryList.getDictid()) });
				break;
			}
			cursor.close();
		}
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("dictid", IndustryList.getDictid());
			values.put("dictname", IndustryList.getDictname());
			values.put("myuserid", "0");
			database.insert("changdaimdataindustry", null, values);
		}
		return true;
	}

	private IndustryList cursorToIndustryList(Cursor cursor) {
		IndustryList softtemp = new IndustryList();
		softtemp.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
		softtemp.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
		return softtemp;
	}

	/**
	 * 标签清除
	 */
	public void deleteLabelsList() {
		if (database == null) {
			open();
		}
		// Clears only the current user's labels; rows cached for other user ids stay.
		database.delete("changdaimdatalabels", "myuserid = ?", new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")) });

	}

	/**
	 * 标签
	 */
	public ArrayList<LabelsList> getLabelsList() {
		if (database == null) {
			open();
		}
		ArrayList<LabelsList> softArrayList = new ArrayList<LabelsList>();
		// Lists only labels stored under the current user id.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdatalabels WHERE myuserid = ? order by dictid desc", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToLabelsList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}

	/**
	 * 标签
	 */
	public boolean insertLabelsList(LabelsList LabelsList) {
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}
		boolean ifisert = true;
		// Upsert keyed on dictid plus the current user id, so the same dictid can exist once per
		// user.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdatalabels WHERE dictid = ? and myuserid = ? order by dictid desc", new String[] { String.valueOf(LabelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				ifisert = false;
				ContentValues values = new ContentValues();
				values.put("dictid", LabelsList.getDictid());
				values.put("dictname", LabelsList.getDictname());
				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimdatalabels", values,
						"dictid = ? and myuserid = ?", new String[] { String.valueOf(LabelsList.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
				break;
			}
			cursor.close();
		}
		if (ifisert) {
			ContentValues values = new ContentValues();
			values.put("dictid", LabelsList.getDictid());
			values.put("dictname", LabelsList.getDictname());
			values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimdatalabels", null, values);
		}
		return true;
	}

	private LabelsList cursorToLabelsList(Cursor cursor) {
		LabelsList softtemp = new LabelsList();
		softtemp.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
		softtemp.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
		return softtemp;
	}

	/**
	 * 角色清除
	 */
	public void deleteRolesList() {
		if (database == null) {
			open();
		}
		// Clears only the current user's roles; rows cached for other user ids stay.
		database.delete("changdaimdataroles", "myuserid = ?", new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")) });

	}

	/**
	 * 角色
	 */
	public ArrayList<RolesList> getRolesList() {
		if (database == null) {
			open();
		}
		ArrayList<RolesList> softArrayList = new ArrayList<RolesList>();
		// Lists only roles stored under the current user id, highest roleid first.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataroles WHERE myuserid = ? order by roleid desc", new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				softArrayList.add(cursorToRolesList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return softArrayList;
	}


    /**
    * 数据库操作
    */


	// ---------------------------角色-----------------------------//
	// 角色 详细（存在则更新，否则插入）
	public boolean insertRolesList(RolesList rolesList) {
		if (database == null) {
			this.open();
		}
		if (!database.isOpen()) {
			this.open();
		}

		boolean selectresult = false;
		// Every row is scoped to the current user by the "commonUserId" value, so the same roleid
		// can exist once per user.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdataroles WHERE roleid = ?"
				+ " and myuserid = ? order by roleid desc",
				new String[] { rolesList.getRoleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			// One or more matching rows means update; no row, or a null cursor, means insert.
			if (!cursor.isAfterLast()) {
				selectresult = false;
			} else {
				selectresult = true;
			}
			cursor.close();
		} else {
			selectresult = true;
		}
		if (selectresult) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("roleid", rolesList.getRoleid());
			initialValues.put("rolename", rolesList.getRolename());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimdataroles", null, initialValues);
			return true;
		} else {
			ContentValues args = new ContentValues();
			args.put("roleid", rolesList.getRoleid());
			args.put("rolename", rolesList.getRolename());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Update and insert both write all three columns, so a role read back afterwards
			// carries the latest name.
			database.update("changdaimdataroles", args, "roleid = ? and myuserid = ?",
							new String[] { rolesList.getRoleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
			// Both branches return true, so the result never tells the caller whether a row was
			// inserted or updated.
			return true;
		}
	}	
	/**
	 * 将游标当前行转为 RolesList
	 */
	private RolesList cursorToRolesList(Cursor cursor) {
		// SELECT * returns every column, so getColumnIndex finds each name here. A NULL column
		// comes back as a null field.
		RolesList strRolesList = new RolesList();
		strRolesList.setRoleid(cursor.getString(cursor
				.getColumnIndex("roleid")));
		strRolesList.setRolename(cursor.getString(cursor
				.getColumnIndex("rolename")));
		return strRolesList;
	}

	// ---------------------------轮播图片-----------------------------//
	// 轮播图片 删除表数据
	public void deleteTopBanner() {
		if (database == null) {
			this.open();
		}	
		// Only the current user's banners for the current default project are removed. Banners for
		// other projects stay.
		database.delete("changdaimdatabanner", "myuserid = ? and project = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"),
						Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData") });
	}
	//轮播图片 查询表数据
	public ArrayList<TopBanner> getTopBanner() {
		if (database == null) {
			this.open();
		}
		ArrayList<TopBanner> TopBannerList = new ArrayList<TopBanner>();
		// The highest dindex comes first. With no matching rows the list is empty, never null.
		Cursor cursor = database.rawQuery(
						"SELECT * FROM changdaimdatabanner WHERE myuserid = ? and project = ? order by dindex desc",
										new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") ,Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				TopBannerList.add(cursorToTopBanner(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return TopBannerList;
	}
	//轮播图片 添加表数据 
	public boolean insertTopBanner(TopBanner topBanner) {
		if (database == null) {
			this.open();
		}
		// The insert and update methods also reopen a handle that exists but is closed. The delete
		// and read methods check only for null.
		if (!database.isOpen()) {
			this.open();
		}
		
		boolean selectresult = false;
		// Lookup is by banid within the current user and project, so the same banid under another
		// project counts as absent and gets its own row.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimdatabanner WHERE banid = ?"
					+ " and myuserid = ? and project = ? order by dindex desc",
					new String[] { topBanner.getBanid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"),Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				selectresult = false;
			} else {
				selectresult = true;
			}
			cursor.close();
		} else {
			selectresult = true;
		}
		if ( selectresult ) {
			ContentValues initialValues = new ContentValues();
			// dindex takes the bean's index and drives the display order in getTopBanner.
			initialValues.put("dindex", topBanner.getIndex());
			initialValues.put("banid", topBanner.getBanid());
			initialValues.put("bantitle", topBanner.getBantitle());
			initialValues.put("banpath", topBanner.getBanpath());
			initialValues.put("banurl", topBanner.getBanurl());
			initialValues.put("project", topBanner.getProject());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimdatabanner", null, initialValues);
			return true;
		} else {
			ContentValues args = new ContentValues();
			args.put("dindex", topBanner.getIndex());
			args.put("banid", topBanner.getBanid());
			args.put("bantitle", topBanner.getBantitle());
			args.put("banpath", topBanner.getBanpath());
			args.put("banurl", topBanner.getBanurl());
			args.put("project", topBanner.getProject());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.update("changdaimdatabanner", args, "banid = ? and myuserid = ? and project = ?",
							new String[] { topBanner.getBanid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData") });
			return true;
		}
	}	
	/**
	 * 将游标当前行转为 TopBanner
	 */
	private TopBanner cursorToTopBanner(Cursor cursor) {
		TopBanner topBanner = new TopBanner();
		topBanner.setIndex(cursor.getString(cursor
				.getColumnIndex("dindex")));
		topBanner.setBanid(cursor.getString(cursor
				.getColumnIndex("banid")));
		topBanner.setBantitle(cursor.getString(cursor
				.getColumnIndex("bantitle")));
		topBanner.setBanpath(cursor.getString(cursor
				.getColumnIndex("banpath")));
		topBanner.setBanurl(cursor.getString(cursor
				.getColumnIndex("banurl")));
		topBanner.setProject(cursor.getString(cursor
				.getColumnIndex("project")));
		return topBanner;
	}

	// ---------------------------添加访客-----------------------------//
	// VisitorList 删除表数据
	public void deleteVisitorList() {
		if (database == null) {
			this.open();
		}
		database.delete("changdaimvisitorlist", "myuserid = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
	}
	
	// VisitorList 查询表数据（每页 20 条）
	public ArrayList<VisitorList> getVisitorList(int pageid) {
		if (database == null) {
			this.open();
		}
		ArrayList<VisitorList> VisitorListList = new ArrayList<VisitorList>();
		// Pages hold 20 rows and pageid starts at 0. For example, pageid 2 gives Offset 40, which
		// is rows 41 to 60, newest visitorsid first.
		Cursor cursor = database
				.rawQuery("SELECT * FROM changdaimvisitorlist WHERE myuserid = ? order by visitorsid desc Limit 20 Offset "
						+ (pageid*20), new String[] { Common
										.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Rows are filtered after LIMIT, so a page can return fewer than 20 visitors even
				// when more pages follow.
				VisitorList regRegisterChek = cursorToVisitorList(cursor);
				//跳过访客名为空的记录
				if(regRegisterChek.getVisitorname()!=null && !regRegisterChek.getVisitorname().trim().equals("")){
					VisitorListList.add(regRegisterChek);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return VisitorListList;
	}
	
	// VisitorList 添加表数据
	public boolean insertVisitorList(VisitorList visitorList) {
		if (database == null) {
			this.open();
		}
		if (!database.isOpen()) {
			this.open();
		}

		boolean selectresult = false;
		// An existing visitorsid for this user is updated in place, so repeated syncs do not
		// duplicate visitors.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimvisitorlist WHERE visitorsid = ?"
				+ " and myuserid = ? order by visitorsid desc",
				new String[] { visitorList.getVisitorsid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				selectresult = false;
			} else {
				selectresult = true;
			}
			cursor.close();
		} else {
			selectresult = true;
		}
		if (selectresult) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("visitorsid", visitorList.getVisitorsid());
			initialValues.put("userid", visitorList.getUserid());
			initialValues.put("visitorid", visitorList.getVisitorid());
			initialValues.put("visitorname", visitorList.getVisitorname());
			initialValues.put("visitorphoto", visitorList.getVisitorphoto());
			initialValues.put("visitortime", visitorList.getVisitortime());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimvisitorlist", null, initialValues);
			return true;
		} else {
			ContentValues args = new ContentValues();
			args.put("visitorsid", visitorList.getVisitorsid());
			args.put("userid", visitorList.getUserid());
			args.put("visitorid", visitorList.getVisitorid());
			args.put("visitorname", visitorList.getVisitorname());
			args.put("visitorphoto", visitorList.getVisitorphoto());
			args.put("visitortime", visitorList.getVisitortime());
			args.put(
					"myuserid",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.update("changdaimvisitorlist", args, "visitorsid = ? and myuserid = ?",
							new String[] { visitorList.getVisitorsid(), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
			return true;
		}
	}	
	/**
	 * 将游标当前行转为 VisitorList
	 */
	private VisitorList cursorToVisitorList(Cursor cursor) {
		VisitorList strVisitorList = new VisitorList();
		
		strVisitorList.setVisitorsid(cursor.getString(cursor
				.getColumnIndex("visitorsid")));
		strVisitorList.setUserid(cursor.getString(cursor
				.getColumnIndex("userid")));
		strVisitorList.setVisitorid(cursor.getString(cursor
				.getColumnIndex("visitorid")));
		strVisitorList.setVisitorname(cursor.getString(cursor
				.getColumnIndex("visitorname")));
		strVisitorList.setVisitorphoto(cursor.getString(cursor
				.getColumnIndex("visitorphoto")));
		strVisitorList.setVisitortime(cursor.getString(cursor
				.getColumnIndex("visitortime")));
		return strVisitorList;
	}

	// ---------------------------商圈信息-----------------------------//
	// 商圈列表 删除表数据
	public void deleteBussCircleList() {
		if (database == null) {
			this.open();
		}
		database.delete("changdaimbusscirclelist", "myuserid = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
	}
	
	// 商圈列表 查询表数据（每页 20 条）
	public ArrayList<BusinessCircleList> getBussCircleList(int pageid) {
		if (database == null) {
			this.open();
		}
		ArrayList<BusinessCircleList> businessCircleList = new ArrayList<BusinessCircleList>();
		// Paging works as in getVisitorList, 20 rows per page at offset pageid*20, but no row is
		// filtered out.
		Cursor cursor = database
				.rawQuery("SELECT * FROM changdaimbusscirclelist WHERE myuserid = ?  order by circleid desc Limit 20 Offset "
						+ (pageid*20), new String[] { Common
										.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				businessCircleList.add(cursorToBusinessCircleList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return businessCircleList;
	}
	
	// 商圈详细 查询表数据
	public BusinessCircleList getBussCircleItem(String strCircleId) {
		if (database == null) {
			this.open();
		}
		// With no match this empty object is returned, not null, so callers get null fields
		// instead of a null result.
		BusinessCircleList businessCircleList = new BusinessCircleList();
		Cursor cursor = database
				.rawQuery("SELECT * FROM changdaimbusscirclelist WHERE myuserid = ? AND circleid = ?  order by circleid desc",
								new String[] { Common
										.get(IndexActivity.myIndexActivity, "commonUserId") ,strCircleId});
		if (cursor != null) {
			cursor.moveToFirst();
			// If several rows match, the last one read wins.
			while (!cursor.isAfterLast()) {
				businessCircleList = cursorToBusinessCircleList(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return businessCircleList;
	}
	
	// 商圈列表 添加表数据
	public boolean insertBusinessCircleList(BusinessCircleList businessCircleList) {
		if (database == null) {
			this.open();
		}
		if (!database.isOpen()) {
			this.open();
		}

		boolean selectresult = false;
		// This is set only when a row already exists, so the update branch below always finds it
		// non-null.
		BusinessCircleList strBus = null;
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimbusscirclelist WHERE circleid = ? and myuserid = ? order by circleid desc",
				new String[] { businessCircleList.getCircleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// 已有记录，关注状态为空时沿用它
				strBus = cursorToBusinessCircleList(cursor);
				selectresult = false;
			} else {
				selectresult = true;
			}
			cursor.close();
		} else {
			selectresult = true;
		}
		// New rows store isattention exactly as given, even when it is null or empty.
		if (selectresult) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("circleid", businessCircleList.getCircleid());
			initialValues.put("imgpath_s", businessCircleList.getImgpath_s());
			initialValues.put("customername", businessCircleList.getCustomername());
			initialValues.put("customersynopsis", businessCircleList.getCustomersynopsis());
			initialValues.put("provide", businessCircleList.getProvide());
			initialValues.put("demand", businessCircleList.getDemand());
			initialValues.put("customerurl", businessCircleList.getCustomerurl());
			initialValues.put("customeraddress", businessCircleList.getCustomeraddress());
			initialValues.put("customerphone", businessCircleList.getCustomerphone());
			initialValues.put("customermobile", businessCircleList.getCustomermobile());
			initialValues.put("customerapp", businessCircleList.getCustomerapp());
			initialValues.put("customerwx", businessCircleList.getCustomerwx());
			initialValues.put("customerweb", businessCircleList.getCustomerweb());
			initialValues.put("isattention", businessCircleList.getIsattention());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimbusscirclelist", null, initialValues);
			return true;
		} else {
			ContentValues args = new ContentValues();
			args.put("circleid", businessCircleList.getCircleid());
			args.put("imgpath_s", businessCircleList.getImgpath_s());
			args.put("customername", businessCircleList.getCustomername());
			args.put("customersynopsis", businessCircleList.getCustomersynopsis());
			args.put("provide", businessCircleList.getProvide());
			args.put("demand", businessCircleList.getDemand());
			args.put("customerurl", businessCircleList.getCustomerurl());
			args.put("customeraddress", businessCircleList.getCustomeraddress());
			args.put("customerphone", businessCircleList.getCustomerphone());
			args.put("customermobile", businessCircleList.getCustomermobile());
			args.put("customerapp", businessCircleList.getCustomerapp());
			args.put("customerwx", businessCircleList.getCustomerwx());
			args.put("customerweb", businessCircleList.getCustomerweb());
			
			// A null isattention resets the stored flag to "0". An empty string keeps the stored
			// value. Any other value replaces it.
			if(businessCircleList.getIsattention() == null) {
				args.put("isattention", "0");
			}else if(businessCircleList.getIsattention().equals("")) {
				// Reached only in the update branch, where strBus holds the existing row read
				// above.
				args.put("isattention", strBus.getIsattention());
			}else{
				args.put("isattention",businessCircleList.getIsattention());
			}
		
			args.put("myuserid",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.update("changdaimbusscirclelist", args, "circleid = ? and myuserid = ?",
							new String[] { businessCircleList.getCircleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
			return true;
		}
	}	
	
	//关注时，更新数据库中的关注状态
	public void updateBusinessCircleList(String strCompanyId,String strIsAttention) {
		if (database == null) {
			this.open();
		}
		if (!database.isOpen()) {
			this.open();
		}
		// The update rewrites every column from the stored row, so only isattention actually
		// changes.
		BusinessCircleList strBusinessList=null;
		
		Cursor cursor = database
				.rawQuery("SELECT * FROM changdaimbusscirclelist WHERE circleid = ? and myuserid = ? order by circleid desc",
										new String[] { strCompanyId, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			// When no row matches strCompanyId for this user, nothing is written and the call
			// returns silently.
			if (!cursor.isAfterLast()) {
				strBusinessList=cursorToBusinessCircleList(cursor);
				ContentValues args = new ContentValues();
				args.put("circleid", strBusinessList.getCircleid());
				args.put("imgpath_s", strBusinessList.getImgpath_s());
				args.put("customername", strBusinessList.getCustomername());
				args.put("customersynopsis", strBusinessList.getCustomersynopsis());
				args.put("provide", strBusinessList.getProvide());
				args.put("demand", strBusinessList.getDemand());
				args.put("customerurl", strBusinessList.getCustomerurl());
				args.put("customeraddress", strBusinessList.getCustomeraddress());
				args.put("customerphone", strBusinessList.getCustomerphone());
				args.put("customermobile", strBusinessList.getCustomermobile());
				args.put("customerapp", strBusinessList.getCustomerapp());
				args.put("customerwx", strBusinessList.getCustomerwx());
				args.put("customerweb", strBusinessList.getCustomerweb());
				args.put("isattention", strIsAttention);
				args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				 
				// The stored circleid is the same as strCompanyId, because the row was found by
				// it.
				database.update("changdaimbusscirclelist", args, "circleid = ? and myuserid = ?",
									new String[] { strBusinessList.getCircleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
			}
			cursor.close();
		}
	}
	
	/**
	 * 将游标当前行转为 BusinessCircleList
	 */
	private BusinessCircleList cursorToBusinessCircleList(Cursor cursor) {
		BusinessCircleList strBusinessCircleList = new BusinessCircleList();
		
		strBusinessCircleList.setCircleid(cursor.getString(cursor
				.getColumnIndex("circleid")));
		strBusinessCircleList.setImgpath_s(cursor.getString(cursor
				.getColumnIndex("imgpath_s")));
		strBusinessCircleList.setCustomername(cursor.getString(cursor
				.getColumnIndex("customername")));
		strBusinessCircleList.setCustomersynopsis(cursor.getString(cursor
				.getColumnIndex("customersynopsis")));
		strBusinessCircleList.setProvide(cursor.getString(cursor
				.getColumnIndex("provide")));
		strBusinessCircleList.setDemand(cursor.getString(cursor
				.getColumnIndex("demand")));
		strBusinessCircleList.setCustomerurl(cursor.getString(cursor
				.getColumnIndex("customerurl")));
		strBusinessCircleList.setCustomeraddress(cursor.getString(cursor
				.getColumnIndex("customeraddress")));
		strBusinessCircleList.setCustomerphone(cursor.getString(cursor
				.getColumnIndex("customerphone")));
		strBusinessCircleList.setCustomermobile(cursor.getString(cursor
				.getColumnIndex("customermobile")));
		strBusinessCircleList.setCustomerapp(cursor.getString(cursor
				.getColumnIndex("customerapp")));
		strBusinessCircleList.setCustomerwx(cursor.getString(cursor
				.getColumnIndex("customerwx")));
		strBusinessCircleList.setCustomerweb(cursor.getString(cursor
				.getColumnIndex("customerweb")));
		strBusinessCircleList.setIsattention(cursor.getString(cursor
				.getColumnIndex("isattention")));
		return strBusinessCircleList;
	}

	// ---------------------------商圈新闻信息-----------------------------//
	// 商圈新闻信息 删除表数据
	public void deleteBussNewsList() {
		if (database == null) {
			this.open();
		}
		database.delete("changdaimbussnewslist", "myuserid = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
	}
	// 商圈新闻信息 按分类删除表数据
	public void deleteBussNewsList(String strCategory) {
		if (database == null) {
			this.open();
		}
		// Only news of one category for the current user is removed. The no-argument overload
		// clears all categories.
		database.delete("changdaimbussnewslist", "myuserid = ?  AND category = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"), strCategory });
	}
	
	// 商圈新闻信息 查询表数据（每页 20 条）
	public ArrayList<BusinessNewsList> getBussNewsList(String strCategory,int pageid) {
		if (database == null) {
			this.open();
		}
		ArrayList<BusinessNewsList> businessNewsList = new ArrayList<BusinessNewsList>();
		// Paging is per category: 20 rows per page, newest newsid first. Offset is pageid*20, so
		// pageid 1 starts at row 21.
		Cursor cursor = database
				.rawQuery("SELECT * FROM changdaimbussnewslist WHERE myuserid = ? AND category = ? order by newsid desc Limit 20 Offset "
						+ (pageid*20), new String[] { Common
										.get(IndexActivity.myIndexActivity, "commonUserId") , strCategory});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				businessNewsList.add(cursorToBusinessNewsList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return businessNewsList;
		
	}
	
	// 商圈新闻信息 添加表数据
	public boolean insertBusinessNewsList(BusinessNewsList businessNewsList) {
		if (database == null) {
			this.open();
		}
		if (!database.isOpen()) {
			this.open();
		}

		boolean selectresult = false;
		// newsid is unique per user here, not per category. A repeated newsid overwrites the
		// stored row, including its category.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimbussnewslist WHERE newsid = ?"
				+ " and myuserid = ? order by newsid desc",
				new String[] { businessNewsList.getNewsid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				selectresult = false;
			} else {
				selectresult = true;
			}
			cursor.close();
		} else {
			selectresult = true;
		}
		if (selectresult) {
			ContentValues initialValues = new ContentValues();
			initialValues.put("newsid", businessNewsList.getNewsid());
			initialValues.put("title", businessNewsList.getTitle());
			initialValues.put("newtime", businessNewsList.getNewtime());
			initialValues.put("newimg_s", businessNewsList.getNewimg_s());
			initialValues.put("newcontent", businessNewsList.getNewcontent());
			initialValues.put("category", businessNewsList.getCategory());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimbussnewslist", null, initialValues);
			return true;
		} else {
			ContentValues args = new ContentValues();
			args.put("newsid", businessNewsList.getNewsid());
			args.put("title", businessNewsList.getTitle());
			args.put("newtime", businessNewsList.getNewtime());
			args.put("newimg_s", businessNewsList.getNewimg_s());
			args.put("newcontent", businessNewsList.getNewcontent());
			args.put("category", businessNewsList.getCategory());
			
			args.put(
					"myuserid",
					Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.update("changdaimbussnewslist", args, "newsid = ? and myuserid = ?",
							new String[] { businessNewsList.getNewsid(), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
			return true;
		}
	}	
	
	/**
	 * 将游标当前行转为 BusinessNewsList
	 */
	private BusinessNewsList cursorToBusinessNewsList(Cursor cursor) {
		BusinessNewsList strBusinessNewsList = new BusinessNewsList();
		
		strBusinessNewsList.setNewsid(cursor.getString(cursor
				.getColumnIndex("newsid")));
		strBusinessNewsList.setTitle(cursor.getString(cursor
				.getColumnIndex("title")));
		strBusinessNewsList.setNewtime(cursor.getString(cursor
				.getColumnIndex("newtime")));
		strBusinessNewsList.setNewimg_s(cursor.getString(cursor
				.getColumnIndex("newimg_s")));
		strBusinessNewsList.setNewcontent(cursor.getString(cursor
				.getColumnIndex("newcontent")));
		strBusinessNewsList.setCategory(cursor.getString(cursor
				.getColumnIndex("category")));
		return strBusinessNewsList;
	}

	// ---------------------------订货界面地区-----------------------------//
	//删除地区数据
	public void deleteBussAreas() {
		if (database == null) {
			this.open();
		}
		// Only the current user's area rows are removed.
		database.delete("changdaimbussareas", "myuserid = ?",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId") });
	}
    /**
    * Local cache of per-user lists. Each method opens the database on first use when the field is
    * still null. Every read, insert and delete is filtered by the current commonUserId, so rows saved
    * for one user stay hidden from another user on the same device.
    */

	/**
	 *根据用户id获取分管的领域数据
	 */
	public ArrayList<AreasList> getBussAreasList() {
		if(database == null){
    		open();
    	}
		
		ArrayList<AreasList> datePros = new ArrayList<AreasList>();
		
		// Newest dictid first. The list is empty when the user has no rows.
		Cursor result = database.rawQuery("SELECT * FROM changdaimbussareas WHERE myuserid = ? order by dictid desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToAreasList(result));
			}
			result.close();
		}
		return datePros;
	}

	/**
	 * 创建或更新提交数据
	 */
	public boolean insertAreasList(AreasList project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		// A non-null handle may still be closed, so it is reopened before the lookup.
		if(database.isOpen() == false){
			open();
		}
		
		// The row key is dictid plus user id. Whether this lookup finds a row decides between
		// insert and update.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimbussareas WHERE dictid = ? and myuserid = ? order by dictid desc", new String[]{String.valueOf(project.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			// After moveToFirst, isAfterLast is true only when the cursor has no rows, so true
			// means no row matched and the item is inserted. A null cursor is handled the same
			// way.
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("dictid", project.getDictid());
			initialValues.put("dictname", project.getDictname());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimbussareas", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("dictid", project.getDictid());
			args.put("dictname", project.getDictname());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			// The update rewrites the key columns with the same values it matched on, so the key
			// never changes and only dictname is refreshed.
			database.update("changdaimbussareas", args, "dictid = ? and myuserid = ?", new String[]{String.valueOf(project.getDictid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		}

		// Returns true on every path; the results of insert and update are not read.
		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private AreasList cursorToAreasList(Cursor cursor) {
		AreasList areasList = new AreasList();
		// Columns are looked up by name. A column missing from the table gives index -1, and
		// getString then throws.
		areasList.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
		areasList.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
		return areasList;
	}

	/**
	 * 删除公告列表
	 */
	public void deleteAnnmentList() {
		if(database == null){
    		open();
    	}

		database.delete("changdaimannmentlist", "myuserid = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}

	/**
	 *获取公告列表数据
	 */
	public ArrayList<AnnmentList> getAnnmentList(int page) {
		if(database == null){
    		open();
    	}
		
		ArrayList<AnnmentList> datePros = new ArrayList<AnnmentList>();
		
		// page is zero-based and is joined into the SQL as an int, with 20 rows per page. Page 0
		// returns rows 1 to 20, and page 2 skips 40 rows and returns rows 41 to 60. A page past
		// the end returns an empty list.
		Cursor result = database.rawQuery("SELECT * FROM changdaimannmentlist WHERE myuserid = ? order by annid desc Limit 20 Offset " + (20 * page), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToAnnmentList(result));
			}
			result.close();
		}
		return datePros;
	}
	
	/**
	 * Returns the annid of the first row in annid-descending order for this user, or an empty
	 * string when the user has no announcements.
	 */
	public String getAnnmentListMax() {
		if(database == null){
    		open();
    	}
		
		String resultMax = "";
		
		Cursor result = database.rawQuery("SELECT * FROM changdaimannmentlist WHERE myuserid = ? order by annid desc Limit 1", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				resultMax = cursorToAnnmentList(result).getAnnid();
			}
			result.close();
		}
		return resultMax;
	}

	
	/**
	 * 创建或更新提交数据
	 */
	public boolean insertAnnmentList(AnnmentList project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		if(database.isOpen() == false){
			open();
		}
		
		// Keyed by annid and user id. Every other column is overwritten when a match exists.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimannmentlist WHERE annid = ? and myuserid = ? order by annid desc", new String[]{String.valueOf(project.getAnnid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("annid", project.getAnnid());
			initialValues.put("anntitle", project.getAnntitle());
			initialValues.put("anndate", project.getAnndate());
			initialValues.put("annsource", project.getAnnsource());
			initialValues.put("anncontent", project.getAnncontent());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimannmentlist", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("annid", project.getAnnid());
			args.put("anntitle", project.getAnntitle());
			args.put("anndate", project.getAnndate());
			args.put("annsource", project.getAnnsource());
			args.put("anncontent", project.getAnncontent());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimannmentlist", args, "annid = ? and myuserid = ?", new String[]{String.valueOf(project.getAnnid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		}

		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private AnnmentList cursorToAnnmentList(Cursor cursor) {
		AnnmentList areasList = new AnnmentList();
		areasList.setAnnid(cursor.getString(cursor.getColumnIndex("annid")));
		areasList.setAnntitle(cursor.getString(cursor.getColumnIndex("anntitle")));
		areasList.setAnndate(cursor.getString(cursor.getColumnIndex("anndate")));
		areasList.setAnnsource(cursor.getString(cursor.getColumnIndex("annsource")));
		areasList.setAnncontent(cursor.getString(cursor.getColumnIndex("anncontent")));
		return areasList;
	}

	/**
	 * 删除应用列表
	 */
	public void deleteAppsList() {
		if(database == null){
    		open();
    	}

		// Scoped to both the user and the current default project value, so apps stored under
		// other blocid values survive this delete.
		database.delete("changdaimappslist",
				"myuserid = ? and blocid = ?",
				new String[] {
						Common.get(IndexActivity.myIndexActivity, "commonUserId"),
						Common.get(IndexActivity.myIndexActivity,
								"user_defaultProjectData") });
	}

	/**
	 *获取apps列表数据
	 */
	public ArrayList<AppsList> getAppsList(int page) {
		if(database == null){
    		open();
    	}
		
		ArrayList<AppsList> datePros = new ArrayList<AppsList>();
		
		// Reads only rows whose blocid equals the current default project value, so apps inserted
		// under another blocid do not show here. Oldest apptime comes first, with 20 rows per page
		// as in getAnnmentList.
		Cursor result = database
				.rawQuery(
						"SELECT * FROM changdaimappslist WHERE myuserid = ? and blocid = ? order by apptime asc Limit 20 Offset "
								+ (20 * page),
						new String[] {
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"),
								Common.get(IndexActivity.myIndexActivity,
										"user_defaultProjectData") });
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToAppsList(result));
			}
			result.close();
		}
		return datePros;
	}

	/**
	 * 创建或更新提交数据
	 */
	public boolean insertAppsList(AppsList project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		if(database.isOpen() == false){
			open();
		}
		
		// Unlike getAppsList, this key takes blocid from the item itself rather than from the
		// default project value. It is passed as a bind argument without String.valueOf, so it
		// must not be null, because a null bind argument makes rawQuery throw.
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM changdaimappslist WHERE appurl = ? and myuserid = ? and blocid = ? order by apptime asc",
						new String[] {
								String.valueOf(project.getAppurl()),
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"),
								project.getBlocid() });
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("appname", project.getAppname());
			initialValues.put("appurl", project.getAppurl());
			initialValues.put("appico", project.getAppico());
			initialValues.put("apptime", project.getApptime());
			initialValues.put("blocid", project.getBlocid());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimappslist", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("appname", project.getAppname());
			args.put("appurl", project.getAppurl());
			args.put("appico", project.getAppico());
			args.put("apptime", project.getApptime());
			args.put("blocid", project.getBlocid());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimappslist", args, "appurl = ? and myuserid = ? and blocid = ?", new String[]{String.valueOf(project.getAppurl()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), String.valueOf(project.getBlocid())});
		}

		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private AppsList cursorToAppsList(Cursor cursor) {
		AppsList appsList = new AppsList();
		appsList.setAppurl(cursor.getString(cursor.getColumnIndex("appurl")));
		appsList.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
		appsList.setAppico(cursor.getString(cursor.getColumnIndex("appico")));
		appsList.setApptime(cursor.getString(cursor.getColumnIndex("apptime")));
		appsList.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
		return appsList;
	}

	/**
	 * 删除module列表
	 */
	public void deleteModuleList() {
		if(database == null){
    		open();
    	}

		// Clears every module type for this user. The overload below limits the delete to one
		// type.
		database.delete("changdaimmodulelist", "myuserid = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}
	
	/**
	 * 根据数据类型删除module列表
	 */
	public void deleteModuleList(String strType){
		if(database == null){
    		open();
    	}

		// String.valueOf turns a null strType into a bind argument instead of letting the delete
		// throw.
		database.delete("changdaimmodulelist", "myuserid = ? AND moduletype = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),
						String.valueOf(strType)});
	}

	/**
	 *获取module列表数据
	 */
	public ArrayList<ModuleList> getModuleList(String strType, int page) {
		if(database == null){
    		open();
    	}
		
		ArrayList<ModuleList> datePros = new ArrayList<ModuleList>();
		
		// strType is bound directly and must not be null. Modules come oldest moduletime first, 20
		// per page.
		Cursor result = database
				.rawQuery(
						"SELECT * FROM changdaimmodulelist WHERE myuserid = ? AND moduletype = ? order by moduletime asc Limit 20 Offset "
								+ (20 * page),
						new String[] {
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"),
								strType });
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToModuleList(result));
			}
			result.close();
		}
		return datePros;
	}

	/**
	 * 创建或更新提交数据
	 */
	public boolean insertModuleList(ModuleList project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		if(database.isOpen() == false){
			open();
		}
		
		// The key is modulename, user id and moduletype. moduletype is bound directly and must not
		// be null.
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM changdaimmodulelist WHERE modulename = ? and myuserid = ? AND moduletype = ? order by moduletime asc",
						new String[] {
								String.valueOf(project.getModulename()),
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId"),
								project.getModuletype() });
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("modulename", project.getModulename());
			initialValues.put("modulecode", project.getModulecode());
			initialValues.put("moduleico", project.getModuleico());
			initialValues.put("moduletime", project.getModuletime());
			initialValues.put("moduletype", project.getModuletype());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimmodulelist", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("modulename", project.getModulename());
			args.put("modulecode", project.getModulecode());
			args.put("moduleico", project.getModuleico());
			args.put("moduletime", project.getModuletime());
			args.put("moduletype", project.getModuletype());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimmodulelist", args, "modulename = ? and myuserid = ? AND moduletype = ?", new String[]{String.valueOf(project.getModulename()), Common.get(IndexActivity.myIndexActivity, "commonUserId"), String.valueOf(project.getModuletype())});
		}

		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private ModuleList cursorToModuleList(Cursor cursor) {
		ModuleList appsList = new ModuleList();
		appsList.setModulecode(cursor.getString(cursor.getColumnIndex("modulecode")));
		appsList.setModulename(cursor.getString(cursor.getColumnIndex("modulename")));
		appsList.setModuleico(cursor.getString(cursor.getColumnIndex("moduleico")));
		appsList.setModuletime(cursor.getString(cursor.getColumnIndex("moduletime")));
		appsList.setModuletype(cursor.getString(cursor.getColumnIndex("moduletype")));
		return appsList;
	}

	/**
	 * 删除分享消息列表
	 */
	public void deleteShareMessageDataList() {
		if(database == null){
    		open();
    	}

		database.delete("changdaimsharemessagelist", "myuserid = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}

	/**
	 *获取分享消息列表数据
	 */
	public ArrayList<ShareMessageData> getShareMessageDataList(int page) {
		if(database == null){
    		open();
    	}
		
		ArrayList<ShareMessageData> datePros = new ArrayList<ShareMessageData>();
		
		// Newest time first, 20 per page.
		Cursor result = database.rawQuery("SELECT * FROM changdaimsharemessagelist WHERE myuserid = ? order by time desc Limit 20 Offset " + (20 * page), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToShareMessageDataList(result));
			}
			result.close();
		}
		return datePros;
	}

	/**
	 * 创建或更新提交数据
	 */
	public boolean insertShareMessageDataList(ShareMessageData project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		if(database.isOpen() == false){
			open();
		}
		
		// The key is messageid, time and userid together, so the same messageid with a different
		// time is stored as a separate row.
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM changdaimsharemessagelist WHERE messageid = ? and time = ? and userid = ? and myuserid = ? order by time desc",
						new String[] {
								String.valueOf(project.getMessageid()),
								String.valueOf(project.getTime()),
								String.valueOf(project.getUserid()),
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId") });
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("messageid", project.getMessageid());
			initialValues.put("messagedata", project.getMessagedata());
			initialValues.put("messagetime", project.getMessagetime());
			initialValues.put("messagephoto", project.getMessagephoto());
			initialValues.put("type", project.getType());
			initialValues.put("userid", project.getUserid());
			initialValues.put("username", project.getUsername());
			initialValues.put("useravatar", project.getUseravatar());
			initialValues.put("time", project.getTime());
			initialValues.put("data", project.getData());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimsharemessagelist", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("messageid", project.getMessageid());
			args.put("messagedata", project.getMessagedata());
			args.put("messagetime", project.getMessagetime());
			args.put("messagephoto", project.getMessagephoto());
			args.put("type", project.getType());
			args.put("userid", project.getUserid());
			args.put("username", project.getUsername());
			args.put("useravatar", project.getUseravatar());
			args.put("time", project.getTime());
			args.put("data", project.getData());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimsharemessagelist", args,
					"messageid = ? and time = ? and userid = ? and myuserid = ?",
					new String[] {
							String.valueOf(project.getMessageid()),
							String.valueOf(project.getTime()),
							String.valueOf(project.getUserid()),
							Common.get(IndexActivity.myIndexActivity, "commonUserId") });
		}

		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private ShareMessageData cursorToShareMessageDataList(Cursor cursor) {
		ShareMessageData date = new ShareMessageData();
		date.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
		date.setMessagedata(cursor.getString(cursor.getColumnIndex("messagedata")));
		date.setMessagetime(cursor.getString(cursor.getColumnIndex("messagetime")));
		date.setMessagephoto(cursor.getString(cursor.getColumnIndex("messagephoto")));
		date.setType(cursor.getString(cursor.getColumnIndex("type")));
		date.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
		date.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		date.setUseravatar(cursor.getString(cursor.getColumnIndex("useravatar")));
		date.setTime(cursor.getString(cursor.getColumnIndex("time")));
		date.setData(cursor.getString(cursor.getColumnIndex("data")));
		return date;
	}

	/**
	 * 删除广播列表
	 */
	public void deleteBroadCastList() {
		if(database == null){
    		open();
    	}

		database.delete("changdaimbroadcastlist", "myuserid = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}

	/**
	 *获取广播列表数据
	 */
	public ArrayList<BroadcastList> getBroadcastList(int page) {
		if(database == null){
    		open();
    	}
		
		ArrayList<BroadcastList> datePros = new ArrayList<BroadcastList>();
		
		// Newest messageid first, 20 per page.
		Cursor result = database.rawQuery("SELECT * FROM changdaimbroadcastlist WHERE myuserid = ? order by messageid desc  Limit 20 Offset " + (20 * page), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		
		if (result != null) {
			for (result.moveToFirst(); !result.isAfterLast(); result
					.moveToNext()) {
				datePros.add(cursorToBroadcastList(result));
			}
			result.close();
		}
		return datePros;
	}

	/**
	 * 创建或更新提交数据
	 */
	public boolean insertBroadcastList(BroadcastList project) {
		if(database == null){
    		open();
    	}
		boolean result = false;
		
		if(database.isOpen() == false){
			open();
		}
		
		// Keyed by messageid and user id. A match is overwritten with all columns of the item.
		Cursor cursor = database
				.rawQuery(
						"SELECT * FROM changdaimbroadcastlist WHERE messageid = ? and myuserid = ? order by messageid desc",
						new String[] {
								String.valueOf(project.getMessageid()),
								Common.get(IndexActivity.myIndexActivity,
										"commonUserId") });
		
		// 无已有记录时插入，否则更新
		if (cursor != null) {
			cursor.moveToFirst();
			result = cursor.isAfterLast();
			cursor.close();
		}else{
			result = true;
		}
		
		if(result == true){
			ContentValues initialValues = new ContentValues();
			initialValues.put("messageid", project.getMessageid());
			initialValues.put("typedataid", project.getTypedataid());
			initialValues.put("typedataname", project.getTypedataname());
			initialValues.put("content", project.getContent());
			initialValues.put("datatime", project.getDatatime());
			initialValues.put("ext", project.getExt());
			initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.insert("changdaimbroadcastlist", null, initialValues);
		}else{
			ContentValues args = new ContentValues();
			args.put("messageid", project.getMessageid());
			args.put("typedataid", project.getTypedataid());
			args.put("typedataname", project.getTypedataname());
			args.put("content", project.getContent());
			args.put("datatime", project.getDatatime());
			args.put("ext", project.getExt());
			args.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			database.update("changdaimbroadcastlist", args, "messageid = ? and myuserid = ?", new String[]{String.valueOf(project.getMessageid()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		}

		return true;
	}
	
	/**
	 * 游标转化为已提交数据
	 */
	private BroadcastList cursorToBroadcastList(Cursor cursor) {
		BroadcastList broadcastList = new BroadcastList();
		broadcastList.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
		broadcastList.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
		broadcastList.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
		broadcastList.setContent(cursor.getString(cursor.getColumnIndex("content")));
		broadcastList.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
		broadcastList.setExt(cursor.getString(cursor.getColumnIndex("ext")));
		return broadcastList;
	}

	/**
	 * 删除推送消息列表
	 */
	public void deletePushMessageList() {
		if(database == null){
    		open();
    	}

		database.delete("changdaimpushmessage", "myuserid = ?",
				new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
	}

    /**
    * Local cache tables for push messages, banners, menus, list data and sign data. Every read, write
    * and delete is scoped by myuserid, taken from the "commonUserId" setting at call time, so the
    * rows of other users on the same device are never touched.
    */

    //删除推送消息
    public void deletePushMessageList(String strMessageid) {
        // The connection is opened on first use. Every public method repeats this check, so the
        // first call from any method is enough.
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        // String.valueOf turns a null messageid into the text "null", so a null id only deletes a
        // row whose id is literally "null".
        sQLiteDatabase.delete("changdaimpushmessage", "myuserid = ? AND messageid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(strMessageid)
        });
    }

    //获取消息列表
    public ArrayList<PushMessageList> getPushMessageList(String category, String appcode, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<PushMessageList> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM changdaimpushmessage WHERE myuserid = ? AND category = ? AND appcode = ? order by datatime desc  Limit 20 Offset ");
        // 20 rows per page, newest first: pageID 2 gives offset 40, i.e. messages 41-60. A
        // negative pageID gives a negative offset.
        sb.append(pageID * 20);
        // The bind values are passed as they are, without String.valueOf. A null user id, category
        // or appcode is rejected by the SQLite binder instead of matching anything.
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), category, appcode});
        if (rawQuery != null) {
            // The cursor is closed only after the loop finishes. An exception from the mapping
            // leaves it open.
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToPushMessage(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入推送消息
    public boolean insertPushMessage(PushMessageList pushMessageList) {
        if (this.database == null) {
            open();
        }
        // A handle that exists but has been closed is reopened, so inserts still work after close.
        if (!this.database.isOpen()) {
            open();
        }
        // Only the presence of a matching row is checked. The ORDER BY does not affect the result.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimpushmessage WHERE messageid = ? and myuserid = ? order by datatime desc", new String[]{
                String.valueOf(pushMessageList.getMessageid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId")
        });
        boolean isNew = true;
        // If the lookup cursor is null, isNew stays true and the row is inserted without an
        // existence check.
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("messageid", pushMessageList.getMessageid());
                contentValues.put("typedataid", pushMessageList.getTypedataid());
                contentValues.put("typedataname", pushMessageList.getTypedataname());
                contentValues.put("content", pushMessageList.getContent());
                contentValues.put("category", pushMessageList.getCategory());
                contentValues.put("appcode", pushMessageList.getAppcode());
                contentValues.put("ext", pushMessageList.getExt());
                contentValues.put("datatime", pushMessageList.getDatatime());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                // The WHERE clause repeats the lookup key, so one call updates every row sharing
                // that messageid for this user.
                sQLiteDatabase.update("changdaimpushmessage", contentValues, "messageid = ? and myuserid = ?", new String[]{
                        String.valueOf(pushMessageList.getMessageid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("messageid", pushMessageList.getMessageid());
            contentValues2.put("typedataid", pushMessageList.getTypedataid());
            contentValues2.put("typedataname", pushMessageList.getTypedataname());
            contentValues2.put("content", pushMessageList.getContent());
            contentValues2.put("category", pushMessageList.getCategory());
            contentValues2.put("appcode", pushMessageList.getAppcode());
            contentValues2.put("ext", pushMessageList.getExt());
            contentValues2.put("datatime", pushMessageList.getDatatime());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimpushmessage", null, contentValues2);
        }
        return true;
    }

    //解析消息实体
    private PushMessageList cursorToPushMessage(Cursor cursor) {
        PushMessageList pushMessageList = new PushMessageList();
        pushMessageList.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
        pushMessageList.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
        pushMessageList.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
        pushMessageList.setContent(cursor.getString(cursor.getColumnIndex("content")));
        pushMessageList.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        pushMessageList.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        pushMessageList.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        pushMessageList.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        return pushMessageList;
    }

    //删除轮播
    public void deleteOpenBanner() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenbanner", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears only the banners of one app code and blocid for the current user.
     */
    public void deleteOpenBanner(String appcode, String blocid) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenbanner", "myuserid = ? AND appcode = ? AND blocid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(blocid)
        });
    }

    //获取轮播
    public ArrayList<OpenBanner> getOpenBannerList(String appcode, String blocid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenBanner> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM changdaimopenbanner WHERE myuserid = ? AND appcode = ? AND blocid = ? order by banid asc  Limit 20 Offset ");
        // 20 banners per page in banid order: pageID 1 gives offset 20, i.e. rows 21-40.
        sb.append(pageID * 20);
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, blocid});
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenBanner(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入轮播数据
    public boolean insertOpenBanner(OpenBanner openBanner) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenbanner WHERE banid = ? and myuserid = ? and blocid = ? order by banid asc", new String[]{
                String.valueOf(openBanner.getBanid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                openBanner.getBlocid()
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("banid", openBanner.getBanid());
                contentValues.put("bantitle", openBanner.getBantitle());
                contentValues.put("banpath", openBanner.getBanpath());
                contentValues.put("banurl", openBanner.getBanurl());
                contentValues.put("appcode", openBanner.getAppcode());
                contentValues.put("blocid", openBanner.getBlocid());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenbanner", contentValues, "banid = ? and myuserid = ? and blocid = ?", new String[]{
                        String.valueOf(openBanner.getBanid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(openBanner.getBlocid())
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("banid", openBanner.getBanid());
            contentValues2.put("bantitle", openBanner.getBantitle());
            contentValues2.put("banpath", openBanner.getBanpath());
            contentValues2.put("banurl", openBanner.getBanurl());
            contentValues2.put("appcode", openBanner.getAppcode());
            contentValues2.put("blocid", openBanner.getBlocid());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenbanner", null, contentValues2);
        }
        return true;
    }

    //解析轮播
    private OpenBanner cursorToOpenBanner(Cursor cursor) {
        OpenBanner openBanner = new OpenBanner();
        openBanner.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        openBanner.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        openBanner.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        openBanner.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        openBanner.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openBanner.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return openBanner;
    }

    //删除APP菜单
    public void deleteOpenMenu() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears every menu row of one app code for the current user, at all levels.
     */
    public void deleteOpenMenu(String appcode) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ? AND appcode = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode)
        });
    }

    /**
     * Despite the parameter name, menuid is matched against the fatherid column, so this removes
     * the child menus of that menu within the given app code and blocId, not the menu row itself.
     */
    public void deleteOpenMenu(String appcode, String menuid, String blocId) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenmenu", "myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(menuid),
                String.valueOf(blocId)
        });
    }

    //获取APP菜单
    public ArrayList<OpenMenu> getOpenMenuList(String appcode, String fatherid, String blocid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenMenu> arrayList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // The page window is up to 200 rows but the offset advances in steps of 20: pageID 0
        // returns rows 1-200, pageID 1 returns rows 21-220, so consecutive pages overlap.
        sb.append("SELECT * FROM changdaimopenmenu WHERE myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ? order by sortvalue asc  Limit 200 Offset ");
        sb.append(pageID * 20);
        Cursor rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, fatherid, blocid});
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenMenu(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    //插入APP菜单数据
    public boolean insertOpenMenu(OpenMenu openMenu) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenmenu WHERE menuid = ? and myuserid = ? and blocid = ? order by menuid asc", new String[]{
                String.valueOf(openMenu.getMenuid()),
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                openMenu.getBlocid()
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("menuid", openMenu.getMenuid());
                contentValues.put("menuname", openMenu.getMenuname());
                contentValues.put("menuimg", openMenu.getMenuimg());
                contentValues.put("menuurl", openMenu.getMenuurl());
                contentValues.put("ispublic", openMenu.getIspublic());
                contentValues.put("publiclist", openMenu.getPubliclist());
                contentValues.put("childcount", openMenu.getChildcount());
                contentValues.put("fatherid", openMenu.getFatherid());
                contentValues.put("menutype", openMenu.getMenutype());
                contentValues.put("appcode", openMenu.getAppcode());
                contentValues.put("blocid", openMenu.getBlocid());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenmenu", contentValues, "menuid = ? and myuserid = ? and blocid = ?", new String[]{
                        String.valueOf(openMenu.getMenuid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(openMenu.getBlocid())
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("menuid", openMenu.getMenuid());
            contentValues2.put("menuname", openMenu.getMenuname());
            contentValues2.put("menuimg", openMenu.getMenuimg());
            contentValues2.put("menuurl", openMenu.getMenuurl());
            contentValues2.put("ispublic", openMenu.getIspublic());
            contentValues2.put("publiclist", openMenu.getPubliclist());
            contentValues2.put("childcount", openMenu.getChildcount());
            contentValues2.put("fatherid", openMenu.getFatherid());
            contentValues2.put("menutype", openMenu.getMenutype());
            contentValues2.put("appcode", openMenu.getAppcode());
            contentValues2.put("blocid", openMenu.getBlocid());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenmenu", null, contentValues2);
        }
        return true;
    }

    //解析APP菜单
    private OpenMenu cursorToOpenMenu(Cursor cursor) {
        OpenMenu openMenu = new OpenMenu();
        openMenu.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openMenu.setMenuname(cursor.getString(cursor.getColumnIndex("menuname")));
        openMenu.setMenuimg(cursor.getString(cursor.getColumnIndex("menuimg")));
        openMenu.setMenuurl(cursor.getString(cursor.getColumnIndex("menuurl")));
        openMenu.setIspublic(cursor.getString(cursor.getColumnIndex("ispublic")));
        openMenu.setPubliclist(cursor.getString(cursor.getColumnIndex("publiclist")));
        openMenu.setChildcount(cursor.getString(cursor.getColumnIndex("childcount")));
        openMenu.setFatherid(cursor.getString(cursor.getColumnIndex("fatherid")));
        openMenu.setMenutype(cursor.getString(cursor.getColumnIndex("menutype")));
        openMenu.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openMenu.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return openMenu;
    }

    //删除内容列表
    public void deleteOpenListData() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenlistdata", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
     * Clears the list data of one menu in one app code for the current user.
     */
    public void deleteOpenListData(String appcode, String menuid) {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopenlistdata", "myuserid = ? AND appcode = ? AND menuid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                String.valueOf(appcode),
                String.valueOf(menuid)
        });
    }

    //获取内容列表
    public ArrayList<OpenListData> getOpenListData(String appcode, String menuid, int pageID) {
        if (this.database == null) {
            open();
        }
        ArrayList<OpenListData> arrayList = new ArrayList<>();
        Cursor rawQuery;
        // An empty menuid means "all menus of this app code". A null menuid throws here before any
        // query runs.
        if (menuid.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? order by dataid asc  Limit 200 Offset ");
            // The window is 200 rows and the offset steps by 20, the same overlapping paging as
            // the menu list.
            sb.append(pageID * 20);
            rawQuery = this.database.rawQuery(sb.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode});
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? order by dataid asc  Limit 200 Offset ");
            sb2.append(pageID * 20);
            rawQuery = this.database.rawQuery(sb2.toString(), new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid});
        }
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                arrayList.add(cursorToOpenListData(rawQuery));
            }
            rawQuery.close();
        }
        return arrayList;
    }

    /**
     * Returns only the dataname, while getDataIdToName2 also returns datadata for the same lookup.
     */
    public String getDataIdToName(String appcode, String menuid, String dataname) {
        if (this.database == null) {
            open();
        }
        String result = "";
        // LIKE with a leading % matches any dataid that ends with dataname: "12" matches "12",
        // "A12" and "312". A % or _ inside dataname also acts as a wildcard.
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? AND dataid like ? order by dataid desc ", new String[]{
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                appcode,
                menuid,
                "%" + dataname
        });
        if (rawQuery != null) {
            // Every match overwrites result, and rows come in descending dataid order, so the
            // value returned is the dataname of the lowest matching dataid. No match returns "".
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                result = cursorToOpenListData(rawQuery).getDataname();
            }
            rawQuery.close();
        }
        return result;
    }

    public String getDataIdToName2(String appcode, String menuid, String dataname) {
        if (this.database == null) {
            open();
        }
        String result = "";
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? AND dataid like ? order by dataid desc ", new String[]{
                Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                appcode,
                menuid,
                "%" + dataname
        });
        if (rawQuery != null) {
            for (rawQuery.moveToFirst(); !rawQuery.isAfterLast(); rawQuery.moveToNext()) {
                OpenListData cursorToOpenListData = cursorToOpenListData(rawQuery);
                // The result is "dataname,datadata" from the last row visited, the lowest matching
                // dataid. A comma inside dataname makes the two parts ambiguous to split, and a
                // NULL column is appended as the text "null".
                StringBuilder sb2 = new StringBuilder();
                sb2.append(cursorToOpenListData.getDataname());
                sb2.append(",");
                sb2.append(cursorToOpenListData.getDatadata());
                result = sb2.toString();
            }
            rawQuery.close();
        }
        return result;
    }

    //插入内容列表数据
    public boolean insertOpenListData(OpenListData openListData) {
        if (this.database == null) {
            open();
        }
        if (!this.database.isOpen()) {
            open();
        }
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM changdaimopenlistdata WHERE menuid = ? and dataid = ? and myuserid = ? order by dataid asc", new String[]{
                String.valueOf(openListData.getMenuid()),
                openListData.getDataid(),
                Common.get(IndexActivity.myIndexActivity, "commonUserId")
        });
        boolean isNew = true;
        if (rawQuery != null) {
            rawQuery.moveToFirst();
            if (!rawQuery.isAfterLast()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("menuid", openListData.getMenuid());
                contentValues.put("dataid", openListData.getDataid());
                contentValues.put("dataname", openListData.getDataname());
                contentValues.put("datadata", openListData.getDatadata());
                contentValues.put("datadata1", openListData.getDatadata1());
                contentValues.put("datadata2", openListData.getDatadata2());
                contentValues.put("datadata3", openListData.getDatadata3());
                contentValues.put("datadata4", openListData.getDatadata4());
                contentValues.put("dataurl", openListData.getDataurl());
                contentValues.put("appcode", openListData.getAppcode());
                contentValues.put("dataid2", openListData.getDataid2());
                contentValues.put("datatime", openListData.getDatatime());
                contentValues.put("dataurl2", openListData.getDataurl2());
                contentValues.put("category", openListData.getCategory());
                contentValues.put("dtypeid", openListData.getDtypeid());
                contentValues.put("dtypename", openListData.getDtypename());
                contentValues.put("datacount", openListData.getDatacount());
                contentValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                SQLiteDatabase sQLiteDatabase = this.database;
                sQLiteDatabase.update("changdaimopenlistdata", contentValues, "menuid = ? and dataid = ? and myuserid = ?", new String[]{
                        String.valueOf(openListData.getMenuid()),
                        String.valueOf(openListData.getDataid()),
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                });
                isNew = false;
            }
            rawQuery.close();
        }
        if (isNew) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("menuid", openListData.getMenuid());
            contentValues2.put("dataid", openListData.getDataid());
            contentValues2.put("dataname", openListData.getDataname());
            contentValues2.put("datadata", openListData.getDatadata());
            contentValues2.put("datadata1", openListData.getDatadata1());
            contentValues2.put("datadata2", openListData.getDatadata2());
            contentValues2.put("datadata3", openListData.getDatadata3());
            contentValues2.put("datadata4", openListData.getDatadata4());
            contentValues2.put("dataurl", openListData.getDataurl());
            contentValues2.put("appcode", openListData.getAppcode());
            contentValues2.put("dataid2", openListData.getDataid2());
            contentValues2.put("datatime", openListData.getDatatime());
            contentValues2.put("dataurl2", openListData.getDataurl2());
            contentValues2.put("category", openListData.getCategory());
            contentValues2.put("dtypeid", openListData.getDtypeid());
            contentValues2.put("dtypename", openListData.getDtypename());
            contentValues2.put("datacount", openListData.getDatacount());
            contentValues2.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            this.database.insert("changdaimopenlistdata", null, contentValues2);
        }
        return true;
    }

    //解析内容列表数据
    private OpenListData cursorToOpenListData(Cursor cursor) {
        OpenListData openListData = new OpenListData();
        openListData.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openListData.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        openListData.setDataname(cursor.getString(cursor.getColumnIndex("dataname")));
        openListData.setDatadata(cursor.getString(cursor.getColumnIndex("datadata")));
        openListData.setDatadata1(cursor.getString(cursor.getColumnIndex("datadata1")));
        openListData.setDatadata2(cursor.getString(cursor.getColumnIndex("datadata2")));
        openListData.setDatadata3(cursor.getString(cursor.getColumnIndex("datadata3")));
        openListData.setDatadata4(cursor.getString(cursor.getColumnIndex("datadata4")));
        openListData.setDataurl(cursor.getString(cursor.getColumnIndex("dataurl")));
        openListData.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openListData.setDataid2(cursor.getString(cursor.getColumnIndex("dataid2")));
        openListData.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        openListData.setDataurl2(cursor.getString(cursor.getColumnIndex("dataurl2")));
        openListData.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        openListData.setDtypeid(cursor.getString(cursor.getColumnIndex("dtypeid")));
        openListData.setDtypename(cursor.getString(cursor.getColumnIndex("dtypename")));
        openListData.setDatacount(cursor.getString(cursor.getColumnIndex("datacount")));
        return openListData;
    }

    //删除标签数据
    public void deleteOpenSign() {
        if (this.database == null) {
            open();
        }
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("changdaimopensign", "myuserid = ?", new String[]{
                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
        });
    }

    /**
    * Local SQLite store for scan sign-ins, sprinkler truck records and oil records. Every read, write
    * and delete is limited to rows whose myuserid equals the current "commonUserId" setting, so
    * records of different users on one device stay apart.
    */


	/**
	 * 扫码开工
	 */
	public void deleteOpenSign(String time) {
		if (database == null) {
			open();
		}
		// Deletes only the current user's rows with exactly this time, the same key
		// insertOpenSignData upserts on. String.valueOf turns a null time into the text "null"
		// rather than failing.
		database.delete("changdaimopensign", "myuserid = ? AND time = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(time)});
	}

	public ArrayList<QrCodeList> getOpenSign() {
		if (database == null) {
			open();
		}
		ArrayList<QrCodeList> array = new ArrayList<QrCodeList>();

		// Newest first by the time column, compared as stored. An empty table gives an empty list,
		// never null.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimopensign WHERE myuserid = ?  order by time desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (cursor != null) {
			// On an empty cursor isAfterLast is already true, so the loop adds nothing.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				array.add(cursorToQrCodeList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return array;
	}

	public boolean insertOpenSignData(QrCodeList qrCodeList) {

		// Upsert keyed on (time, myuserid). An existing row is overwritten; otherwise a new one is
		// inserted. Always returns true, whatever the update or insert did.
		if (database == null) {
			open();
		}
		// The insert paths also reopen a handle that was set but has since been closed. The read
		// and delete methods only check for null.
		if (!database.isOpen()) {
			open();
		}

		boolean m = true;

		Cursor c = database.rawQuery("SELECT * FROM changdaimopensign WHERE time = ? and myuserid = ?", new String[]{String.valueOf(qrCodeList.getTime()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (c != null) {
			c.moveToFirst();
			// A match means the row exists. Every column is rewritten, including time and myuserid
			// themselves, and clearing m skips the insert below.
			if (!c.isAfterLast()) {
				m = false;
				ContentValues values = new ContentValues();
				values.put("qrcode", qrCodeList.getQrcode());
				values.put("latitude", qrCodeList.getLatitude());
				values.put("longitude", qrCodeList.getLongitude());
				values.put("address", qrCodeList.getAddress());
				values.put("data", qrCodeList.getData());
				values.put("data1", qrCodeList.getData1());
				values.put("data2", qrCodeList.getData2());
				values.put("data3", qrCodeList.getData3());
				values.put("data4", qrCodeList.getData4());
				values.put("data5", qrCodeList.getData5());
				values.put("data6", qrCodeList.getData6());
				values.put("data7", qrCodeList.getData7());
				values.put("data8", qrCodeList.getData8());
				values.put("data9", qrCodeList.getData9());
				values.put("data10", qrCodeList.getData10());
				values.put("data11", qrCodeList.getData11());
				values.put("data12", qrCodeList.getData12());
				values.put("data13", qrCodeList.getData13());
				values.put("type", qrCodeList.getType());
				values.put("time", qrCodeList.getTime());
				values.put("projectid", qrCodeList.getProjectid());
				// myuserid always comes from the current setting and never from the bean, so a
				// saved record belongs to whoever is signed in.
				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimopensign", values, "time = ? and myuserid = ?", new String[]{String.valueOf(qrCodeList.getTime()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
			}
			c.close();
		}
		// Reached when no row matched or the cursor was null. The column set must stay identical
		// to the update branch above so both paths store the same fields.
		if (m) {
			ContentValues values = new ContentValues();
			values.put("qrcode", qrCodeList.getQrcode());
			values.put("latitude", qrCodeList.getLatitude());
			values.put("longitude", qrCodeList.getLongitude());
			values.put("address", qrCodeList.getAddress());
			values.put("data", qrCodeList.getData());
			values.put("data1", qrCodeList.getData1());
			values.put("data2", qrCodeList.getData2());
			values.put("data3", qrCodeList.getData3());
			values.put("data4", qrCodeList.getData4());
			values.put("data5", qrCodeList.getData5());
			values.put("data6", qrCodeList.getData6());
			values.put("data7", qrCodeList.getData7());
			values.put("data8", qrCodeList.getData8());
			values.put("data9", qrCodeList.getData9());
			values.put("data10", qrCodeList.getData10());
			values.put("data11", qrCodeList.getData11());
			values.put("data12", qrCodeList.getData12());
			values.put("data13", qrCodeList.getData13());
			values.put("type", qrCodeList.getType());
			values.put("time", qrCodeList.getTime());
			values.put("projectid", qrCodeList.getProjectid());
			values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimopensign", null, values);
		}
		return true;
	}

	/**
	 * Column names must match the table exactly. getColumnIndex gives -1 for an unknown name, and
	 * getString then throws. All columns are read as strings.
	 */
	private QrCodeList cursorToQrCodeList(Cursor cursor) {
		QrCodeList qrCodeList = new QrCodeList();
		qrCodeList.setQrcode(cursor.getString(cursor.getColumnIndex("qrcode")));
		qrCodeList.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
		qrCodeList.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
		qrCodeList.setData(cursor.getString(cursor.getColumnIndex("data")));
		qrCodeList.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		qrCodeList.setData1(cursor.getString(cursor.getColumnIndex("data1")));
		qrCodeList.setData2(cursor.getString(cursor.getColumnIndex("data2")));
		qrCodeList.setData3(cursor.getString(cursor.getColumnIndex("data3")));
		qrCodeList.setData4(cursor.getString(cursor.getColumnIndex("data4")));
		qrCodeList.setData5(cursor.getString(cursor.getColumnIndex("data5")));
		qrCodeList.setData6(cursor.getString(cursor.getColumnIndex("data6")));
		qrCodeList.setData7(cursor.getString(cursor.getColumnIndex("data7")));
		qrCodeList.setData8(cursor.getString(cursor.getColumnIndex("data8")));
		qrCodeList.setData9(cursor.getString(cursor.getColumnIndex("data9")));
		qrCodeList.setData10(cursor.getString(cursor.getColumnIndex("data10")));
		qrCodeList.setData11(cursor.getString(cursor.getColumnIndex("data11")));
		qrCodeList.setData12(cursor.getString(cursor.getColumnIndex("data12")));
		qrCodeList.setData13(cursor.getString(cursor.getColumnIndex("data13")));
		qrCodeList.setType(cursor.getString(cursor.getColumnIndex("type")));
		qrCodeList.setTime(cursor.getString(cursor.getColumnIndex("time")));
		qrCodeList.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
		return qrCodeList;
	}

	/**********
	 * 洒水车调度
	 ***/

	public void deleteWateCar() {
		if (database == null) {
			open();
		}
		// Clears every sprinkler truck row of the current user across all projects and statuses.
		database.delete("changdaimwatecarlist", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
	}

	public void deleteWateCar(String projectid, String data_status) {
		if (database == null) {
			open();
		}
		// Narrower clear for one project and one data_status. These are the same filters
		// getWateCarList uses, except that the project is passed in here.
		database.delete("changdaimwatecarlist", "myuserid = ? AND projectid = ? AND data_status = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid), String.valueOf(data_status)});
	}

	public ArrayList<WateCarList> getWateCarList(String data_status) {
		if (database == null) {
			open();
		}
		ArrayList<WateCarList> array = new ArrayList<WateCarList>();

		// The project filter comes from the "user_defaultProjectData" setting, not from a
		// parameter, so the list follows the currently chosen project.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimwatecarlist WHERE myuserid = ? and data_status = ? and projectid = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), data_status, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				array.add(cursorToWateCarList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return array;
	}

	public WateCarList getWateCarItem(String water_id) {
		if (database == null) {
			open();
		}
		// With no match this empty bean is returned, never null, and callers see blank fields.
		WateCarList object = new WateCarList();

		Cursor cursor = database.rawQuery("SELECT * FROM changdaimwatecarlist WHERE myuserid = ? and water_id = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), water_id});
		if (cursor != null) {
			cursor.moveToFirst();
			// If several rows share water_id, the last one read wins.
			while (!cursor.isAfterLast()) {
				object = cursorToWateCarList(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return object;
	}

	public boolean insertWateCar(WateCarList object) {

		// Upsert keyed on (water_id, myuserid), following the same pattern as insertOpenSignData.
		// Returns true in every case.
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}

		boolean m = true;

		Cursor c = database.rawQuery("SELECT * FROM changdaimwatecarlist WHERE water_id = ? and myuserid = ?", new String[]{String.valueOf(object.getWater_id()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				// The update rewrites all 28 data columns plus myuserid. A new column has to be
				// added here, in the insert branch and in cursorToWateCarList.
				m = false;
				ContentValues values = new ContentValues();
				values.put("projectid", object.getProjectid());
				values.put("water_id", object.getWater_id());
				values.put("car_no", object.getCar_no());
				values.put("const_date", object.getConst_date());
				values.put("const_use", object.getConst_use());
				values.put("const_locat", object.getConst_locat());
				values.put("pile_startplus", object.getPile_startplus());
				values.put("pile_end", object.getPile_end());
				values.put("pile_endplus", object.getPile_endplus());
				values.put("const_infor", object.getConst_infor());
				values.put("take_time", object.getTake_time());
				values.put("take_gps", object.getTake_gps());
				values.put("arrive_time", object.getArrive_time());
				values.put("arrive_confi", object.getArrive_confi());
				values.put("end_time", object.getEnd_time());
				values.put("end_confi", object.getEnd_confi());
				values.put("car_driver", object.getCar_driver());
				values.put("data_status", object.getData_status());
				values.put("abnor_type", object.getAbnor_type());
				values.put("abnor_infor", object.getAbnor_infor());
				values.put("abnor_pic", object.getAbnor_pic());
				values.put("addno", object.getAddno());
				values.put("addname", object.getAddname());
				values.put("addtime", object.getAddtime());
				values.put("take_pic", object.getTake_pic());
				values.put("take_pic2", object.getTake_pic2());
				values.put("arrive_pic", object.getArrive_pic());
				values.put("end_pic", object.getEnd_pic());
				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimwatecarlist", values, "water_id = ? and myuserid = ?", new String[]{String.valueOf(object.getWater_id()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
			}
			c.close();
		}
		if (m) {
			ContentValues values = new ContentValues();
			values.put("projectid", object.getProjectid());
			values.put("water_id", object.getWater_id());
			values.put("car_no", object.getCar_no());
			values.put("const_date", object.getConst_date());
			values.put("const_use", object.getConst_use());
			values.put("const_locat", object.getConst_locat());
			values.put("pile_startplus", object.getPile_startplus());
			values.put("pile_end", object.getPile_end());
			values.put("pile_endplus", object.getPile_endplus());
			values.put("const_infor", object.getConst_infor());
			values.put("take_time", object.getTake_time());
			values.put("take_gps", object.getTake_gps());
			values.put("arrive_time", object.getArrive_time());
			values.put("arrive_confi", object.getArrive_confi());
			values.put("end_time", object.getEnd_time());
			values.put("end_confi", object.getEnd_confi());
			values.put("car_driver", object.getCar_driver());
			values.put("data_status", object.getData_status());
			values.put("abnor_type", object.getAbnor_type());
			values.put("abnor_infor", object.getAbnor_infor());
			values.put("abnor_pic", object.getAbnor_pic());
			values.put("addno", object.getAddno());
			values.put("addname", object.getAddname());
			values.put("addtime", object.getAddtime());
			values.put("take_pic", object.getTake_pic());
			values.put("take_pic2", object.getTake_pic2());
			values.put("arrive_pic", object.getArrive_pic());
			values.put("end_pic", object.getEnd_pic());
			values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimwatecarlist", null, values);
		}
		return true;
	}

	/**
	 * Maps one row onto a WateCarList. The same column-name rule as cursorToQrCodeList applies.
	 */
	private WateCarList cursorToWateCarList(Cursor cursor) {
		WateCarList object = new WateCarList();
		object.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
		object.setWater_id(cursor.getString(cursor.getColumnIndex("water_id")));
		object.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
		object.setConst_date(cursor.getString(cursor.getColumnIndex("const_date")));
		object.setConst_use(cursor.getString(cursor.getColumnIndex("const_use")));
		object.setConst_locat(cursor.getString(cursor.getColumnIndex("const_locat")));
		object.setPile_startplus(cursor.getString(cursor.getColumnIndex("pile_startplus")));
		object.setPile_end(cursor.getString(cursor.getColumnIndex("pile_end")));
		object.setPile_endplus(cursor.getString(cursor.getColumnIndex("pile_endplus")));
		object.setConst_infor(cursor.getString(cursor.getColumnIndex("const_infor")));
		object.setTake_time(cursor.getString(cursor.getColumnIndex("take_time")));
		object.setTake_gps(cursor.getString(cursor.getColumnIndex("take_gps")));
		object.setArrive_time(cursor.getString(cursor.getColumnIndex("arrive_time")));
		object.setArrive_confi(cursor.getString(cursor.getColumnIndex("arrive_confi")));
		object.setEnd_time(cursor.getString(cursor.getColumnIndex("end_time")));
		object.setEnd_confi(cursor.getString(cursor.getColumnIndex("end_confi")));
		object.setCar_driver(cursor.getString(cursor.getColumnIndex("car_driver")));
		object.setData_status(cursor.getString(cursor.getColumnIndex("data_status")));
		object.setAbnor_type(cursor.getString(cursor.getColumnIndex("abnor_type")));
		object.setAbnor_infor(cursor.getString(cursor.getColumnIndex("abnor_infor")));
		object.setAbnor_pic(cursor.getString(cursor.getColumnIndex("abnor_pic")));
		object.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
		object.setAddname(cursor.getString(cursor.getColumnIndex("addname")));
		object.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
		object.setTake_pic(cursor.getString(cursor.getColumnIndex("take_pic")));
		object.setTake_pic2(cursor.getString(cursor.getColumnIndex("take_pic2")));
		object.setArrive_pic(cursor.getString(cursor.getColumnIndex("arrive_pic")));
		object.setEnd_pic(cursor.getString(cursor.getColumnIndex("end_pic")));
		return object;
	}

	/**********
	 * 添加油表数据
	 ***/

	public void deleteOilOut() {
		if (database == null) {
			open();
		}
		// Clears all oil-out rows of the current user across projects.
		database.delete("changdaimoiloutlist", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
	}

	public void deleteOilOut(String projectid) {
		if (database == null) {
			open();
		}
		// Clears one project's oil-out rows. Unlike the sprinkler table, there is no status
		// filter.
		database.delete("changdaimoiloutlist", "myuserid = ? AND projectid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid)});
	}

	public ArrayList<OilOutList> getOilOutList() {
		if (database == null) {
			open();
		}
		ArrayList<OilOutList> array = new ArrayList<OilOutList>();

		// Filtered by user and the "user_defaultProjectData" project only. There is no status or
		// page filter for this table.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimoiloutlist WHERE myuserid = ? and projectid = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				array.add(cursorToOilOutList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return array;
	}

	public OilOutList getOilOutItem(String oilout_id) {
		if (database == null) {
			open();
		}
		// Returns an empty bean when nothing matches; otherwise the last matching row wins.
		OilOutList object = new OilOutList();

		Cursor cursor = database.rawQuery("SELECT * FROM changdaimoiloutlist WHERE myuserid = ? and oilout_id = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), oilout_id});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				object = cursorToOilOutList(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return object;
	}

	public boolean insertOilOut(OilOutList object) {

		// Upsert keyed on (oilout_id, myuserid). The update and insert branches must list the same
		// ten columns as cursorToOilOutList. Returns true in every case.
		if (database == null) {
			open();
		}
		if (!database.isOpen()) {
			open();
		}

		boolean m = true;

		Cursor c = database.rawQuery("SELECT * FROM changdaimoiloutlist WHERE oilout_id = ? and myuserid = ?", new String[]{String.valueOf(object.getOilout_id()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				m = false;
				ContentValues values = new ContentValues();
				values.put("projectid", object.getProjectid());
				values.put("oilout_id", object.getOilout_id());
				values.put("car_no", object.getCar_no());
				values.put("plus_date", object.getPlus_date());
				values.put("plus_qty", object.getPlus_qty());
				values.put("car_driver", object.getCar_driver());
				values.put("car_time", object.getCar_time());
				values.put("addno", object.getAddno());
				values.put("addname", object.getAddname());
				values.put("addtime", object.getAddtime());
				values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				database.update("changdaimoiloutlist", values, "oilout_id = ? and myuserid = ?", new String[]{String.valueOf(object.getOilout_id()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
			}
			c.close();
		}
		if (m) {
			ContentValues values = new ContentValues();
			values.put("projectid", object.getProjectid());
			values.put("oilout_id", object.getOilout_id());
			values.put("car_no", object.getCar_no());
			values.put("plus_date", object.getPlus_date());
			values.put("plus_qty", object.getPlus_qty());
			values.put("car_driver", object.getCar_driver());
			values.put("car_time", object.getCar_time());
			values.put("addno", object.getAddno());
			values.put("addname", object.getAddname());
			values.put("addtime", object.getAddtime());
			values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			database.insert("changdaimoiloutlist", null, values);
		}
		return true;
	}

	private OilOutList cursorToOilOutList(Cursor cursor) {
		OilOutList object = new OilOutList();
		object.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
		object.setOilout_id(cursor.getString(cursor.getColumnIndex("oilout_id")));
		object.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
		object.setPlus_date(cursor.getString(cursor.getColumnIndex("plus_date")));
		object.setPlus_qty(cursor.getString(cursor.getColumnIndex("plus_qty")));
		object.setCar_driver(cursor.getString(cursor.getColumnIndex("car_driver")));
		object.setCar_time(cursor.getString(cursor.getColumnIndex("car_time")));
		object.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
		object.setAddname(cursor.getString(cursor.getColumnIndex("addname")));
		object.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
		return object;
	}

	public void deleteOilList() {
		if (database == null) {
			open();
		}
		// Clears every oil-list row of the current user, whatever its project, status or page
		// type.
		database.delete("changdaimoillistlist", "myuserid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
	}

	public void deleteOilList(String projectid, String data_status, String pagetype) {
		if (database == null) {
			open();
		}
		// Matches the three filters of getOilListList, with the project passed in instead of read
		// from the setting.
		database.delete("changdaimoillistlist", "myuserid = ? AND projectid = ? AND data_status = ? AND pagetype = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid), String.valueOf(data_status), String.valueOf(pagetype)});
	}

	public ArrayList<OilListList> getOilListList(String data_status, String pagetype) {
		if (database == null) {
			open();
		}
		ArrayList<OilListList> array = new ArrayList<OilListList>();

		// A row appears only when data_status, pagetype and the default project all match.
		// data_status and pagetype must be non-null, since rawQuery binds every argument as a
		// string.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimoillistlist WHERE myuserid = ? and data_status = ? and pagetype = ? and projectid = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), data_status, pagetype, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				array.add(cursorToOilListList(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return array;
	}
    /**
    * Keeps three local tables, changdaimoillistlist, changdaimofficecarlist and
    * changdaimworklistlist. Every query, update and delete is limited to rows whose myuserid equals
    * the value stored under "commonUserId". Rows saved under one user id therefore do not show up
    * while another id is stored. The database is opened on first use by each method, not up front.
    */

    // Getting single
    public OilListList getOilListItem(String oil_date, String pagetype) {

        // Finds the current user's oil record for one oil_date and pagetype. Only a null handle
        // leads to open(); unlike the insert methods, this does not check isOpen().
        if (database == null)
            this.open();
        OilListList items = new OilListList();

        // Android binds selection arguments as strings and rejects a null bind value. A null user
        // id, date or pagetype makes this call throw instead of returning an empty item. The same
        // holds for every rawQuery in this class.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimoillistlist WHERE myuserid = ? and oil_date = ? and pagetype = ? "
                ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        oil_date,
                        pagetype
                });

        // With no matching row the loop never runs, and the caller gets a new, empty OilListList,
        // never null. With several matches each one overwrites the one before, so the row SQLite
        // returns last wins. There is no ORDER BY, so which row that is is not fixed.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items = cursorToOilListList(cursor);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return items;
    }

        /**
         * 按oil_id查询
         */
    public OilListList getOilListItem(String oil_id) {

        // Same lookup keyed by oil_id instead of date and page type. It handles an empty result or
        // several results the same way as the method above.
        if (database == null)
            this.open();
        OilListList items = new OilListList();

        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimoillistlist WHERE myuserid = ? and oil_id = ? "
                        ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        oil_id
                });

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items = cursorToOilListList(cursor);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return items;
    }

    public boolean insertOilList(OilListList oilListList) {
        // Stays true unless a row for this oil_id and user is found and updated; only then is the
        // insert below skipped.
        boolean isInsert = true;
        // The insert methods also reopen a handle that exists but reports closed, which the read
        // methods do not check.
        if (database == null)
            this.open();
        if (!database.isOpen())
            this.open();

        // The existence check and the update both key on oil_id plus myuserid, so the same oil_id
        // can be stored once per user.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimoillistlist WHERE oil_id = ? and myuserid = ?"
                ,
                new String[] {
                        String.valueOf(oilListList.getOil_id()),
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")
                });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // The update rewrites every listed column from the bean. A field left null in
                // oilListList clears the stored value instead of keeping it.
                ContentValues cntVal = new ContentValues();
                cntVal.put("projectid", oilListList.getProjectid());
                cntVal.put("oil_id", oilListList.getOil_id());
                cntVal.put("car_no", oilListList.getCar_no());
                cntVal.put("car_driver", oilListList.getCar_driver());
                cntVal.put("oil_date", oilListList.getOil_date());
                cntVal.put("oil_locat", oilListList.getOil_locat());
                cntVal.put("oil_no", oilListList.getOil_no());
                cntVal.put("oil_name", oilListList.getOil_name());
                cntVal.put("oil_qty", oilListList.getOil_qty());
                cntVal.put("oil_driver", oilListList.getOil_driver());
                cntVal.put("data_status", oilListList.getData_status());
                cntVal.put("abnor_type", oilListList.getAbnor_type());
                cntVal.put("abnor_infor", oilListList.getAbnor_infor());
                cntVal.put("abnor_pic", oilListList.getAbnor_pic());
                cntVal.put("addno", oilListList.getAddno());
                cntVal.put("addname", oilListList.getAddname());
                cntVal.put("addtime", oilListList.getAddtime());
                cntVal.put("oil_time", oilListList.getOil_time());
                cntVal.put("pagetype", oilListList.getPagetype());
                // myuserid comes from the current user, not from the bean, so later user-scoped
                // lookups find this row.
                cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimoillistlist", cntVal,
                        "oil_id = ? and myuserid = ?",
                        new String[] {
                                String.valueOf(oilListList.getOil_id()),
                                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                        });
                isInsert = false;
            }
            // Make sure to close the cursor
            cursor.close();
        }
        if(isInsert){
            // This column list must stay the same as the update list above and the reads in
            // cursorToOilListList. A column added to only one of them is lost on save or on load.
            ContentValues cntVal = new ContentValues();
            cntVal.put("projectid", oilListList.getProjectid());
            cntVal.put("oil_id", oilListList.getOil_id());
            cntVal.put("car_no", oilListList.getCar_no());
            cntVal.put("car_driver", oilListList.getCar_driver());
            cntVal.put("oil_date", oilListList.getOil_date());
            cntVal.put("oil_locat", oilListList.getOil_locat());
            cntVal.put("oil_no", oilListList.getOil_no());
            cntVal.put("oil_name", oilListList.getOil_name());
            cntVal.put("oil_qty", oilListList.getOil_qty());
            cntVal.put("oil_driver", oilListList.getOil_driver());
            cntVal.put("data_status", oilListList.getData_status());
            cntVal.put("abnor_type", oilListList.getAbnor_type());
            cntVal.put("abnor_infor", oilListList.getAbnor_infor());
            cntVal.put("abnor_pic", oilListList.getAbnor_pic());
            cntVal.put("addno", oilListList.getAddno());
            cntVal.put("addname", oilListList.getAddname());
            cntVal.put("addtime", oilListList.getAddtime());
            cntVal.put("oil_time", oilListList.getOil_time());
            cntVal.put("pagetype", oilListList.getPagetype());
            cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimoillistlist", null, cntVal);
        }
        // Always true, whether the row was updated or inserted and whatever update or insert
        // returned.
        return true;
    }

    // Cursor转OilListList
    private OilListList cursorToOilListList(Cursor cursor) {
        // Reads by column name from a SELECT * row, so every name here must be a column of
        // changdaimoillistlist. A name that is not one gives index -1, and getString fails on it.
        // All values are read as strings.
        OilListList cmessagelist = new OilListList();
        cmessagelist.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        cmessagelist.setOil_id(cursor.getString(cursor.getColumnIndex("oil_id")));
        cmessagelist.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        cmessagelist.setCar_driver(cursor.getString(cursor.getColumnIndex("car_driver")));
        cmessagelist.setOil_date(cursor.getString(cursor.getColumnIndex("oil_date")));
        cmessagelist.setOil_locat(cursor.getString(cursor.getColumnIndex("oil_locat")));
        cmessagelist.setOil_no(cursor.getString(cursor.getColumnIndex("oil_no")));
        cmessagelist.setOil_name(cursor.getString(cursor.getColumnIndex("oil_name")));
        cmessagelist.setOil_qty(cursor.getString(cursor.getColumnIndex("oil_qty")));
        cmessagelist.setOil_driver(cursor.getString(cursor.getColumnIndex("oil_driver")));
        cmessagelist.setData_status(cursor.getString(cursor.getColumnIndex("data_status")));
        cmessagelist.setAbnor_type(cursor.getString(cursor.getColumnIndex("abnor_type")));
        cmessagelist.setAbnor_infor(cursor.getString(cursor.getColumnIndex("abnor_infor")));
        cmessagelist.setAbnor_pic(cursor.getString(cursor.getColumnIndex("abnor_pic")));
        cmessagelist.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
        cmessagelist.setAddname(cursor.getString(cursor.getColumnIndex("addname")));
        cmessagelist.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
        cmessagelist.setOil_time(cursor.getString(cursor.getColumnIndex("oil_time")));
        cmessagelist.setPagetype(cursor.getString(cursor.getColumnIndex("pagetype")));

        return cmessagelist;
    }

    /**
     * 根据myuserid删除数据
     */
    public void deleteOfficeCar() {
        // Removes every office car row of the current user, across all projects and statuses.
        if (database == null)
            this.open();
        database.delete("changdaimofficecarlist", "myuserid = ?",
                new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")) });
    }
    /**
     * 根据myuserid和projectid和data_status删除数据
     */
    public void deleteOfficeCar(String projectid,String data_status) {
        if (database == null)
            this.open();
        // Deletes only rows that match user, project and status together; other statuses of the
        // same project stay.
        database.delete("changdaimofficecarlist", "myuserid = ? AND projectid = ? AND data_status = ?",
                new String[] {
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectid),
                        String.valueOf(data_status)
                });
    }
    /**
     * 获取当前项目指定状态的数据
     */
    public ArrayList<OfficeCarList> getOfficeCarList(String data_status) {

        if (database == null)
            this.open();
        ArrayList<OfficeCarList> listProduct = new ArrayList<OfficeCarList>();

        // The project comes from the stored "user_defaultProjectData" value, not from a parameter,
        // so the result follows whichever project is currently the default. When nothing matches,
        // the result is an empty list, never null.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimofficecarlist WHERE myuserid = ? and data_status = ? and projectid = ? "
                ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        data_status,
                        Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
                });

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                listProduct.add(cursorToOfficeCarList(cursor));
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return listProduct;
    }

    /**
     * 按office_id查询
     */
    public OfficeCarList getOfficeCarItem(String office_id) {

        if (database == null)
            this.open();
        OfficeCarList items = new OfficeCarList();

        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimofficecarlist WHERE myuserid = ? and office_id = ? "
                ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        office_id
                });

        // As in the oil lookup, no match gives an empty OfficeCarList, and with several matches
        // the last row returned wins.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items = cursorToOfficeCarList(cursor);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return items;
    }

    /**
     * 插入表格数据
     */
    public boolean insertOfficeCar(OfficeCarList officeCarList) {
        // Stays true unless a row for this office_id and user is found and updated.
        boolean isInsert = true;
        if (database == null)
            this.open();
        if (!database.isOpen())
            this.open();

        // Keyed on office_id plus myuserid, so the same office_id can be stored once per user.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimofficecarlist WHERE office_id = ? and myuserid = ?"
                ,
                new String[] {
                        String.valueOf(officeCarList.getOffice_id()),
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")
                });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // Every listed column is overwritten from the bean, including with nulls.
                ContentValues cntVal = new ContentValues();
                cntVal.put("projectid", officeCarList.getProjectid());
                cntVal.put("office_id", officeCarList.getOffice_id());
                cntVal.put("car_no", officeCarList.getCar_no());
                cntVal.put("list_date", officeCarList.getList_date());
                cntVal.put("list_use", officeCarList.getList_use());
                cntVal.put("out_time", officeCarList.getOut_time());
                cntVal.put("out_kilom", officeCarList.getOut_kilom());
                cntVal.put("out_pic", officeCarList.getOut_pic());
                cntVal.put("in_time", officeCarList.getIn_time());
                cntVal.put("in_kilom", officeCarList.getIn_kilom());
                cntVal.put("in_pic", officeCarList.getIn_pic());
                cntVal.put("car_driverid", officeCarList.getCar_driverid());
                cntVal.put("car_driver", officeCarList.getCar_driver());
                cntVal.put("use_emp", officeCarList.getUse_emp());
                cntVal.put("use_config", officeCarList.getUse_config());
                cntVal.put("user_time", officeCarList.getUser_time());
                cntVal.put("out_config", officeCarList.getOut_config());
                cntVal.put("config_time", officeCarList.getConfig_time());
                cntVal.put("user_infor", officeCarList.getUser_infor());
                cntVal.put("data_status", officeCarList.getData_status());
                cntVal.put("abnor_type", officeCarList.getAbnor_type());
                cntVal.put("abnor_infor", officeCarList.getAbnor_infor());
                cntVal.put("abnor_pic", officeCarList.getAbnor_pic());
                cntVal.put("addno", officeCarList.getAddno());
                cntVal.put("addname", officeCarList.getAddname());
                cntVal.put("addtime", officeCarList.getAddtime());
                cntVal.put("repair_charge", officeCarList.getRepair_charge());
                cntVal.put("officeid_source", officeCarList.getOfficeid_source());
                cntVal.put("road_toll", officeCarList.getRoad_toll());
                cntVal.put("fuel_charge", officeCarList.getFuel_charge());
                // Written from the current user so that user-scoped reads and deletes find the
                // row.
                cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimofficecarlist", cntVal, "office_id = ? and myuserid = ?",
                        new String[] {
                                String.valueOf(officeCarList.getOffice_id()),
                                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                        });
                isInsert = false;
            }
            // Make sure to close the cursor
            cursor.close();
        }
        if(isInsert){
            // Keep this list the same as the update list above and cursorToOfficeCarList, or the
            // column is dropped on save or load.
            ContentValues cntVal = new ContentValues();
            cntVal.put("projectid", officeCarList.getProjectid());
            cntVal.put("office_id", officeCarList.getOffice_id());
            cntVal.put("car_no", officeCarList.getCar_no());
            cntVal.put("list_date", officeCarList.getList_date());
            cntVal.put("list_use", officeCarList.getList_use());
            cntVal.put("out_time", officeCarList.getOut_time());
            cntVal.put("out_kilom", officeCarList.getOut_kilom());
            cntVal.put("out_pic", officeCarList.getOut_pic());
            cntVal.put("in_time", officeCarList.getIn_time());
            cntVal.put("in_kilom", officeCarList.getIn_kilom());
            cntVal.put("in_pic", officeCarList.getIn_pic());
            cntVal.put("car_driverid", officeCarList.getCar_driverid());
            cntVal.put("car_driver", officeCarList.getCar_driver());
            cntVal.put("use_emp", officeCarList.getUse_emp());
            cntVal.put("use_config", officeCarList.getUse_config());
            cntVal.put("user_time", officeCarList.getUser_time());
            cntVal.put("out_config", officeCarList.getOut_config());
            cntVal.put("config_time", officeCarList.getConfig_time());
            cntVal.put("user_infor", officeCarList.getUser_infor());
            cntVal.put("data_status", officeCarList.getData_status());
            cntVal.put("abnor_type", officeCarList.getAbnor_type());
            cntVal.put("abnor_infor", officeCarList.getAbnor_infor());
            cntVal.put("abnor_pic", officeCarList.getAbnor_pic());
            cntVal.put("addno", officeCarList.getAddno());
            cntVal.put("addname", officeCarList.getAddname());
            cntVal.put("addtime", officeCarList.getAddtime());
            cntVal.put("repair_charge", officeCarList.getRepair_charge());
            cntVal.put("officeid_source", officeCarList.getOfficeid_source());
            cntVal.put("road_toll", officeCarList.getRoad_toll());
            cntVal.put("fuel_charge", officeCarList.getFuel_charge());
            cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimofficecarlist", null, cntVal);
        }
        // Always true; it does not tell an update from an insert.
        return true;
    }

    /**
     * Cursor转OfficeCarList
     */
    private OfficeCarList cursorToOfficeCarList(Cursor cursor) {
        // Every name must be a column of changdaimofficecarlist. A missing one gives index -1, and
        // the read fails. Charges and kilometre values are read as strings too.
        OfficeCarList cmessagelist = new OfficeCarList();
        cmessagelist.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        cmessagelist.setOffice_id(cursor.getString(cursor.getColumnIndex("office_id")));
        cmessagelist.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        cmessagelist.setList_date(cursor.getString(cursor.getColumnIndex("list_date")));
        cmessagelist.setList_use(cursor.getString(cursor.getColumnIndex("list_use")));
        cmessagelist.setOut_time(cursor.getString(cursor.getColumnIndex("out_time")));
        cmessagelist.setOut_kilom(cursor.getString(cursor.getColumnIndex("out_kilom")));
        cmessagelist.setOut_pic(cursor.getString(cursor.getColumnIndex("out_pic")));
        cmessagelist.setIn_time(cursor.getString(cursor.getColumnIndex("in_time")));
        cmessagelist.setIn_kilom(cursor.getString(cursor.getColumnIndex("in_kilom")));
        cmessagelist.setIn_pic(cursor.getString(cursor.getColumnIndex("in_pic")));
        cmessagelist.setCar_driverid(cursor.getString(cursor.getColumnIndex("car_driverid")));
        cmessagelist.setCar_driver(cursor.getString(cursor.getColumnIndex("car_driver")));
        cmessagelist.setUse_emp(cursor.getString(cursor.getColumnIndex("use_emp")));
        cmessagelist.setUse_config(cursor.getString(cursor.getColumnIndex("use_config")));
        cmessagelist.setUser_time(cursor.getString(cursor.getColumnIndex("user_time")));
        cmessagelist.setOut_config(cursor.getString(cursor.getColumnIndex("out_config")));
        cmessagelist.setConfig_time(cursor.getString(cursor.getColumnIndex("config_time")));
        cmessagelist.setUser_infor(cursor.getString(cursor.getColumnIndex("user_infor")));
        cmessagelist.setData_status(cursor.getString(cursor.getColumnIndex("data_status")));
        cmessagelist.setAbnor_type(cursor.getString(cursor.getColumnIndex("abnor_type")));
        cmessagelist.setAbnor_infor(cursor.getString(cursor.getColumnIndex("abnor_infor")));
        cmessagelist.setAbnor_pic(cursor.getString(cursor.getColumnIndex("abnor_pic")));
        cmessagelist.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
        cmessagelist.setAddname(cursor.getString(cursor.getColumnIndex("addname")));
        cmessagelist.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
        cmessagelist.setRepair_charge(cursor.getString(cursor.getColumnIndex("repair_charge")));
        cmessagelist.setOfficeid_source(cursor.getString(cursor.getColumnIndex("officeid_source")));
        cmessagelist.setRoad_toll(cursor.getString(cursor.getColumnIndex("road_toll")));
        cmessagelist.setFuel_charge(cursor.getString(cursor.getColumnIndex("fuel_charge")));

        return cmessagelist;
    }

    /**
     * 根据myuserid删除数据
     */
    public void deleteWorkList() {
        if (database == null)
            this.open();
        // Removes every work list row of the current user, across all projects.
        database.delete("changdaimworklistlist", "myuserid = ?",
                new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")) });
    }

    /**
     * 根据myuserid和projectid删除数据
     */
    public void deleteWorkList(String projectid) {
        if (database == null)
            this.open();
        // Deletes only the current user's rows for one project.
        database.delete("changdaimworklistlist", "myuserid = ? AND projectid = ?",
                new String[] {
                        String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectid)
                });
    }

    /**
     * 获取当前项目的数据
     */
    public ArrayList<WorkListModel> getWorkList() {

        if (database == null)
            this.open();
        ArrayList<WorkListModel> listProduct = new ArrayList<WorkListModel>();

        // Like the office car list, this uses the stored default project, not an argument, and
        // returns an empty list when nothing matches.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimworklistlist WHERE myuserid = ? and projectid = ? "
                ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
                });

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                listProduct.add(cursorToWorkListModel(cursor));
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return listProduct;
    }

    /**
     * 按list_id查询
     */
    public WorkListModel getWorkListModel(String list_id) {

        if (database == null)
            this.open();
        WorkListModel items = new WorkListModel();

        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimworklistlist WHERE myuserid = ? and list_id = ? "
                ,
                new String[] {
                        Common.get(IndexActivity.myIndexActivity, "commonUserId"),
                        list_id
                });

        // No match gives an empty WorkListModel, never null, and with several matches the last row
        // returned wins.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items = cursorToWorkListModel(cursor);
                cursor.moveToNext();
            }
            // Make sure to close the cursor
            cursor.close();
        }
        return items;
    }

    /**
     * 插入表格数据
     */
    public boolean insertWorkListModel(WorkListModel workListModel) {
        // Stays true unless a row for this list_id and user is found and updated.
        boolean isInsert = true;
        if (database == null)
            this.open();
        if (!database.isOpen())
            this.open();

        // Keyed on list_id plus myuserid, so the same list_id can be stored once per user.
        Cursor cursor = database.rawQuery(
                "SELECT * FROM changdaimworklistlist WHERE list_id = ? and myuserid = ?"
                ,
                new String[] {
                        String.valueOf(workListModel.getList_id()),
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")
                });
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // Every listed column is overwritten from the bean, including with nulls.
                ContentValues cntVal = new ContentValues();
                cntVal.put("projectid", workListModel.getProjectid());
                cntVal.put("list_id", workListModel.getList_id());
                cntVal.put("work_no", workListModel.getWork_no());
                cntVal.put("work_date", workListModel.getWork_date());
                cntVal.put("work_weather", workListModel.getWork_weather());
                cntVal.put("work_lr", workListModel.getWork_lr());
                cntVal.put("struct_no", workListModel.getStruct_no());
                cntVal.put("w_carnm", workListModel.getW_carnm());
                cntVal.put("w_carno", workListModel.getW_carno());
                cntVal.put("w_empqty", workListModel.getW_empqty());
                cntVal.put("pile_start", workListModel.getPile_start());
                cntVal.put("pile_startplus", workListModel.getPile_startplus());
                cntVal.put("pile_end", workListModel.getPile_end());
                cntVal.put("pile_endplus", workListModel.getPile_endplus());
                cntVal.put("w_weight", workListModel.getW_weight());
                cntVal.put("w_lenght", workListModel.getW_lenght());
                cntVal.put("w_height", workListModel.getW_height());
                cntVal.put("w_carqty", workListModel.getW_carqty());
                cntVal.put("w_poundqty", workListModel.getW_poundqty());
                cntVal.put("w_designqty", workListModel.getW_designqty());
                cntVal.put("w_deviatqty", workListModel.getW_deviatqty());
                cntVal.put("w_rmks", workListModel.getW_rmks());
                // Written from the current user so that later user-scoped reads find the row.
                cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("changdaimworklistlist", cntVal, "list_id = ? and myuserid = ?",
                        new String[] {
                                String.valueOf(workListModel.getList_id()),
                                String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
                        });
                isInsert = false;
            }
            // Make sure to close the cursor
            cursor.close();
        }
        if(isInsert){
            // Keep this list the same as the update list above and the reads in
            // cursorToWorkListModel.
            ContentValues cntVal = new ContentValues();
            cntVal.put("projectid", workListModel.getProjectid());
            cntVal.put("list_id", workListModel.getList_id());
            cntVal.put("work_no", workListModel.getWork_no());
            cntVal.put("work_date", workListModel.getWork_date());
            cntVal.put("work_weather", workListModel.getWork_weather());
            cntVal.put("work_lr", workListModel.getWork_lr());
            cntVal.put("struct_no", workListModel.getStruct_no());
            cntVal.put("w_carnm", workListModel.getW_carnm());
            cntVal.put("w_carno", workListModel.getW_carno());
            cntVal.put("w_empqty", workListModel.getW_empqty());
            cntVal.put("pile_start", workListModel.getPile_start());
            cntVal.put("pile_startplus", workListModel.getPile_startplus());
            cntVal.put("pile_end", workListModel.getPile_end());
            cntVal.put("pile_endplus", workListModel.getPile_endplus());
            cntVal.put("w_weight", workListModel.getW_weight());
            cntVal.put("w_lenght", workListModel.getW_lenght());
            cntVal.put("w_height", workListModel.getW_height());
            cntVal.put("w_carqty", workListModel.getW_carqty());
            cntVal.put("w_poundqty", workListModel.getW_poundqty());
            cntVal.put("w_designqty", workListModel.getW_designqty());
            cntVal.put("w_deviatqty", workListModel.getW_deviatqty());
            cntVal.put("w_rmks", workListModel.getW_rmks());
            cntVal.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("changdaimworklistlist", null, cntVal);
        }
        // Always true, whether the row was updated or inserted.
        return true;
    }
    /**
    * Reads and writes the local SQLite tables changdaimworkcontractlist, changdaimmechanicslist and
    * changdaimmechanicsall. Every query, update and delete here is scoped to the id stored under
    * "commonUserId". That id is read through Common.get with IndexActivity.myIndexActivity, so that
    * activity field must be set before any method here runs.
    */

    // Null until open() is first called. Each method calls open() when this is still null, so
    // callers need not open the helper first.

    // Copies the cursor's current row into a new model and does not move the cursor. Every column
    // named here must be present in the query's result, since getColumnIndex gives -1 for a
    // missing name. Every value is read as a string, whatever the column holds.
    private WorkListModel cursorToWorkListModel(Cursor cursor) {
        WorkListModel workListModel = new WorkListModel();
        workListModel.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        workListModel.setList_id(cursor.getString(cursor.getColumnIndex("list_id")));
        workListModel.setWork_no(cursor.getString(cursor.getColumnIndex("work_no")));
        workListModel.setWork_date(cursor.getString(cursor.getColumnIndex("work_date")));
        workListModel.setWork_weather(cursor.getString(cursor.getColumnIndex("work_weather")));
        workListModel.setWork_lr(cursor.getString(cursor.getColumnIndex("work_lr")));
        workListModel.setStruct_no(cursor.getString(cursor.getColumnIndex("struct_no")));
        workListModel.setW_carnm(cursor.getString(cursor.getColumnIndex("w_carnm")));
        workListModel.setW_carno(cursor.getString(cursor.getColumnIndex("w_carno")));
        workListModel.setW_empqty(cursor.getString(cursor.getColumnIndex("w_empqty")));
        workListModel.setPile_start(cursor.getString(cursor.getColumnIndex("pile_start")));
        workListModel.setPile_startplus(cursor.getString(cursor.getColumnIndex("pile_startplus")));
        workListModel.setPile_end(cursor.getString(cursor.getColumnIndex("pile_end")));
        workListModel.setPile_endplus(cursor.getString(cursor.getColumnIndex("pile_endplus")));
        workListModel.setW_weight(cursor.getString(cursor.getColumnIndex("w_weight")));
        workListModel.setW_lenght(cursor.getString(cursor.getColumnIndex("w_lenght")));
        workListModel.setW_height(cursor.getString(cursor.getColumnIndex("w_height")));
        workListModel.setW_carqty(cursor.getString(cursor.getColumnIndex("w_carqty")));
        workListModel.setW_poundqty(cursor.getString(cursor.getColumnIndex("w_poundqty")));
        workListModel.setW_designqty(cursor.getString(cursor.getColumnIndex("w_designqty")));
        workListModel.setW_deviatqty(cursor.getString(cursor.getColumnIndex("w_deviatqty")));
        workListModel.setW_rmks(cursor.getString(cursor.getColumnIndex("w_rmks")));
        return workListModel;
    }

    // 本地数据表相关

    public void deleteWorkContract() {
        // Removes this user's rows for every project. Rows of other users are kept.
        if (database == null) open();
        database.delete("changdaimworkcontractlist",
                "myuserid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    // Removes this user's rows for one project only.
    public void deleteWorkContract(String projectId) {
        if (database == null) open();
        database.delete("changdaimworkcontractlist",
                "myuserid =? AND projectid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectId)});
    }

    // Lists this user's contracts for the project saved under "user_defaultProjectData", not for a
    // project passed in. Changing that saved value changes what this returns.
    public ArrayList<WorkContractModel> getWorkContract() {

        if (database == null) open();
        ArrayList<WorkContractModel> arrayList = new ArrayList<WorkContractModel>();

        String sql = "SELECT * FROM changdaimworkcontractlist WHERE myuserid = ? and projectid = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            WorkContractModel workContractModel = null;
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                workContractModel = cursorToWorkContractModel(cursor);
                arrayList.add(workContractModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return arrayList;
    }

    // Looks up by dataid for this user, across all projects. With no match it returns a new empty
    // model, never null. If several rows match, the last one read wins.
    public WorkContractModel getWorkContractModel(String datatId) {

        if (database == null) open();
        WorkContractModel workContractModel = new WorkContractModel();

        String sql = "SELECT * FROM changdaimworkcontractlist WHERE myuserid = ? and dataid = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), datatId};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                workContractModel = cursorToWorkContractModel(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return workContractModel;
    }

    // Updates the current user's row with the same dataid, or inserts a new one if there is none.
    @SuppressWarnings("UnusedReturnValue")
    public boolean insertWorkContractModel(WorkContractModel workContractModel) {
        // Unlike most methods here, this also calls open() when the handle exists but is already
        // closed.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {// 判断数据库是否关闭...
            open();
        }
        boolean isInsert = true;
        // An existence check on the pair (dataid, current user) decides between insert and update.
        String sql = "SELECT * FROM changdaimworkcontractlist WHERE dataid = ? and myuserid = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(workContractModel.getDataid()),
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId")};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            // Runs at most once: it only records that at least one row exists. Callers get the
            // same result for one match or many.
            while (!cursor.isAfterLast()) {
                isInsert = false;
                break;
            }
            cursor.close();
        }
        if (isInsert) {
            ContentValues values = new ContentValues();
            values.put("projectid", workContractModel.getProjectid());
            values.put("dataid", workContractModel.getDataid());
            values.put("workdate", workContractModel.getWorkdate());
            values.put("workdepartment", workContractModel.getWorkdepartment());
            values.put("workname", workContractModel.getWorkname());
            values.put("workdata", workContractModel.getWorkdata());
            values.put("workimg", workContractModel.getWorkimg());
            values.put("checkuser", workContractModel.getCheckuser());
            values.put("addno", workContractModel.getAddno());
            values.put("adduser", workContractModel.getAdduser());
            values.put("addtime", workContractModel.getAddtime());
            values.put("workdata2", workContractModel.getWorkdata2());
            values.put("work_username", workContractModel.getWork_username());
            values.put("work_userremark", workContractModel.getWork_userremark());
            values.put("work_usertime", workContractModel.getWork_usertime());
            values.put("check_username1", workContractModel.getCheck_username1());
            values.put("check_remark1", workContractModel.getCheck_remark1());
            values.put("check_time1", workContractModel.getCheck_time1());
            values.put("check_username2", workContractModel.getCheck_username2());
            values.put("check_remark2", workContractModel.getCheck_remark2());
            values.put("check_time2", workContractModel.getCheck_time2());
            values.put("check_username3", workContractModel.getCheck_username3());
            values.put("check_remark3", workContractModel.getCheck_remark3());
            values.put("check_time3", workContractModel.getCheck_time3());
            values.put("check_username4", workContractModel.getCheck_username4());
            values.put("check_remark4", workContractModel.getCheck_remark4());
            values.put("check_time4", workContractModel.getCheck_time4());
            // The owner is always the current user, whatever the model holds. A model read under
            // one user and saved under another becomes a new row for the second user.
            values.put("myuserid",
                    Common.get(IndexActivity.myIndexActivity,
                            "commonUserId"));
            database.insert("changdaimworkcontractlist", null, values);
        } else {
            ContentValues values = new ContentValues();

            values.put("projectid", workContractModel.getProjectid());
            values.put("dataid", workContractModel.getDataid());
            values.put("workdate", workContractModel.getWorkdate());
            values.put("workdepartment", workContractModel.getWorkdepartment());
            values.put("workname", workContractModel.getWorkname());
            values.put("workdata", workContractModel.getWorkdata());
            values.put("workimg", workContractModel.getWorkimg());
            values.put("checkuser", workContractModel.getCheckuser());
            values.put("addno", workContractModel.getAddno());
            values.put("adduser", workContractModel.getAdduser());
            values.put("addtime", workContractModel.getAddtime());
            values.put("workdata2", workContractModel.getWorkdata2());
            values.put("work_username", workContractModel.getWork_username());
            values.put("work_userremark", workContractModel.getWork_userremark());
            values.put("work_usertime", workContractModel.getWork_usertime());
            values.put("check_username1", workContractModel.getCheck_username1());
            values.put("check_remark1", workContractModel.getCheck_remark1());
            values.put("check_time1", workContractModel.getCheck_time1());
            values.put("check_username2", workContractModel.getCheck_username2());
            values.put("check_remark2", workContractModel.getCheck_remark2());
            values.put("check_time2", workContractModel.getCheck_time2());
            values.put("check_username3", workContractModel.getCheck_username3());
            values.put("check_remark3", workContractModel.getCheck_remark3());
            values.put("check_time3", workContractModel.getCheck_time3());
            values.put("check_username4", workContractModel.getCheck_username4());
            values.put("check_remark4", workContractModel.getCheck_remark4());
            values.put("check_time4", workContractModel.getCheck_time4());

            values.put("myuserid",
                    Common.get(IndexActivity.myIndexActivity,
                            "commonUserId"));
            // Rewrites every row matching this dataid and user, not only the first. dataid and
            // myuserid are written back with the same values, so the matched rows keep their key.
            database.update("changdaimworkcontractlist", values,
                    "dataid = ? and myuserid = ?",
                    new String[]{String.valueOf(workContractModel.getDataid()),
                            String.valueOf(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"))});
        }
        // Always true. The results of insert and update are not checked, so a failed write is not
        // reported here.
        return true;
    }

    // Same mapping rule as the other cursor helpers: the cursor stays on its current row, and
    // every column listed must be in the result.
    private WorkContractModel cursorToWorkContractModel(Cursor cursor) {
        WorkContractModel workContractModel = new WorkContractModel();
        workContractModel.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        workContractModel.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        workContractModel.setWorkdate(cursor.getString(cursor.getColumnIndex("workdate")));
        workContractModel.setWorkdepartment(cursor.getString(cursor.getColumnIndex("workdepartment")));
        workContractModel.setWorkname(cursor.getString(cursor.getColumnIndex("workname")));
        workContractModel.setWorkdata(cursor.getString(cursor.getColumnIndex("workdata")));
        workContractModel.setWorkimg(cursor.getString(cursor.getColumnIndex("workimg")));
        workContractModel.setCheckuser(cursor.getString(cursor.getColumnIndex("checkuser")));
        workContractModel.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
        workContractModel.setAdduser(cursor.getString(cursor.getColumnIndex("adduser")));
        workContractModel.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
        workContractModel.setWorkdata2(cursor.getString(cursor.getColumnIndex("workdata2")));
        workContractModel.setWork_username(cursor.getString(cursor.getColumnIndex("work_username")));
        workContractModel.setWork_userremark(cursor.getString(cursor.getColumnIndex("work_userremark")));
        workContractModel.setWork_usertime(cursor.getString(cursor.getColumnIndex("work_usertime")));
        workContractModel.setCheck_username1(cursor.getString(cursor.getColumnIndex("check_username1")));
        workContractModel.setCheck_remark1(cursor.getString(cursor.getColumnIndex("check_remark1")));
        workContractModel.setCheck_time1(cursor.getString(cursor.getColumnIndex("check_time1")));
        workContractModel.setCheck_username2(cursor.getString(cursor.getColumnIndex("check_username2")));
        workContractModel.setCheck_remark2(cursor.getString(cursor.getColumnIndex("check_remark2")));
        workContractModel.setCheck_time2(cursor.getString(cursor.getColumnIndex("check_time2")));
        workContractModel.setCheck_username3(cursor.getString(cursor.getColumnIndex("check_username3")));
        workContractModel.setCheck_remark3(cursor.getString(cursor.getColumnIndex("check_remark3")));
        workContractModel.setCheck_time3(cursor.getString(cursor.getColumnIndex("check_time3")));
        workContractModel.setCheck_username4(cursor.getString(cursor.getColumnIndex("check_username4")));
        workContractModel.setCheck_remark4(cursor.getString(cursor.getColumnIndex("check_remark4")));
        workContractModel.setCheck_time4(cursor.getString(cursor.getColumnIndex("check_time4")));
        return workContractModel;
    }

    // 本地数据表相关

    public void deleteMechanics() {
        // Clears all of this user's mechanics rows, in every project.
        if (database == null) open();
        database.delete("changdaimmechanicslist",
                "myuserid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    // Clears this user's mechanics rows for one project only.
    public void deleteMechanics(String projectId) {
        if (database == null) open();
        database.delete("changdaimmechanicslist",
                "myuserid =? AND projectid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectId)});
    }

    // Both date bounds are inclusive and are bound as text. The result depends on list_date values
    // and the bounds using the same format.
    public void deleteMechanics(String projectId, String startDate, String endDate) {
        if (database == null) open();
        database.delete("changdaimmechanicslist",
                "myuserid =? AND projectid =? AND list_date >=? AND list_date <=?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectId), String.valueOf(startDate), String.valueOf(endDate)});
    }

    // Uses the saved "user_defaultProjectData" project, like getWorkContract. It does not filter
    // by datatype.
    public ArrayList<MechanicsModel> getMechanics() {

        if (database == null) open();
        ArrayList<MechanicsModel> arrayList = new ArrayList<MechanicsModel>();

        String sql = "SELECT * FROM changdaimmechanicslist WHERE myuserid = ? and projectid = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            MechanicsModel mechanicsModel = null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mechanicsModel = cursorToMechanicsModel(cursor);
                arrayList.add(mechanicsModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return arrayList;
    }

    // Same as getMechanics() but also filtered by datatype. A datatype with no rows gives an empty
    // list.
    public ArrayList<MechanicsModel> getMechanics(String datatype) {

        if (database == null) open();
        ArrayList<MechanicsModel> arrayList = new ArrayList<MechanicsModel>();

        String sql = "SELECT * FROM changdaimmechanicslist WHERE myuserid = ? and datatype = ? and projectid = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), datatype, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            MechanicsModel mechanicsModel = null;
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mechanicsModel = cursorToMechanicsModel(cursor);
                arrayList.add(mechanicsModel);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return arrayList;
    }

    // Matches on list_date alone for this user, across all projects and datatypes. With no match
    // it returns a new empty model, never null. With several matches, the last row read is
    // returned.
    public MechanicsModel getMechanicsModel(String date) {
        if (database == null) open();
        MechanicsModel mechanicsModel = new MechanicsModel();
        String sql = "SELECT * FROM changdaimmechanicslist WHERE myuserid = ? and list_date = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), date};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mechanicsModel = cursorToMechanicsModel(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return mechanicsModel;
    }

    // Narrows the match to one datatype for the given date. It still spans all projects. An empty
    // model is returned when nothing matches.
    public MechanicsModel getMechanicsModel(String date, String workingProcedure) {
        if (database == null) open();
        MechanicsModel mechanicsModel = new MechanicsModel();
        String sql = "SELECT * FROM changdaimmechanicslist WHERE myuserid = ? and list_date = ? and datatype = ? ";
        String[] selectionArgs = new String[]{
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId"), date, workingProcedure};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                mechanicsModel = cursorToMechanicsModel(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return mechanicsModel;
    }

    // Updates the current user's row with the same carlist_id, or inserts a new one if there is none.
    @SuppressWarnings("UnusedReturnValue")
    public boolean insertMechanicsModel(MechanicsModel mechanicsModel) {
        // Opens when there is no handle yet, and also reopens a handle that exists but has been
        // closed.
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {// 判断数据库是否关闭...
            open();
        }
        boolean isInsert = true;
        // carlist_id together with the current user is the key that decides insert or update.
        String sql = "SELECT * FROM changdaimmechanicslist WHERE carlist_id = ? and myuserid = ?";
        String[] selectionArgs = new String[]{
                String.valueOf(mechanicsModel.getCarlist_id()),
                Common.get(IndexActivity.myIndexActivity,
                        "commonUserId")};
        Cursor cursor = database.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            // Only checks that at least one row exists. The loop body never runs twice.
            while (!cursor.isAfterLast()) {
                isInsert = false;
                break;
            }
            cursor.close();
        }
        if (isInsert) {
            ContentValues values = new ContentValues();
            values.put("projectid", mechanicsModel.getProjectid());
            values.put("carlist_id", mechanicsModel.getCarlist_id());
            values.put("list_date", mechanicsModel.getList_date());
            values.put("car_nm", mechanicsModel.getCar_nm());
            values.put("car_no", mechanicsModel.getCar_no());
            values.put("w_weather", mechanicsModel.getW_weather());
            values.put("w_weather_name", mechanicsModel.getW_weather_name());
            values.put("w_status", mechanicsModel.getW_status());
            values.put("w_status_name", mechanicsModel.getW_status_name());
            values.put("w_hour", mechanicsModel.getW_hour());
            values.put("w_infor", mechanicsModel.getW_infor());
            values.put("maintain_remark", mechanicsModel.getMaintain_remark());
            values.put("work_ton", mechanicsModel.getWork_ton());
            values.put("workload", mechanicsModel.getWorkload());
            values.put("elec_qty", mechanicsModel.getElec_qty());
            values.put("mix_url", mechanicsModel.getMix_url());
            values.put("oil_qty", mechanicsModel.getOil_qty());
            values.put("natural_gas", mechanicsModel.getNatural_gas());
            values.put("datatype", mechanicsModel.getDatatype());
            values.put("data_status", mechanicsModel.getData_status());
            values.put("flag_conf", mechanicsModel.getFlag_conf());
            // The row is always stamped with the current user. The model carries no owner of its
            // own here.
            values.put("myuserid",
                    Common.get(IndexActivity.myIndexActivity,
                            "commonUserId"));
            database.insert("changdaimmechanicslist", null, values);
        } else {
            ContentValues values = new ContentValues();
            values.put("projectid", mechanicsModel.getProjectid());
            values.put("carlist_id", mechanicsModel.getCarlist_id());
            values.put("list_date", mechanicsModel.getList_date());
            values.put("car_nm", mechanicsModel.getCar_nm());
            values.put("car_no", mechanicsModel.getCar_no());
            values.put("w_weather", mechanicsModel.getW_weather());
            values.put("w_weather_name", mechanicsModel.getW_weather_name());
            values.put("w_status", mechanicsModel.getW_status());
            values.put("w_status_name", mechanicsModel.getW_status_name());
            values.put("w_hour", mechanicsModel.getW_hour());
            values.put("w_infor", mechanicsModel.getW_infor());
            values.put("maintain_remark", mechanicsModel.getMaintain_remark());
            values.put("work_ton", mechanicsModel.getWork_ton());
            values.put("workload", mechanicsModel.getWorkload());
            values.put("elec_qty", mechanicsModel.getElec_qty());
            values.put("mix_url", mechanicsModel.getMix_url());
            values.put("oil_qty", mechanicsModel.getOil_qty());
            values.put("natural_gas", mechanicsModel.getNatural_gas());
            values.put("datatype", mechanicsModel.getDatatype());
            values.put("data_status", mechanicsModel.getData_status());
            values.put("flag_conf", mechanicsModel.getFlag_conf());
            values.put("myuserid",
                    Common.get(IndexActivity.myIndexActivity,
                            "commonUserId"));
            // Updates every row with this carlist_id for the user. The key columns are rewritten
            // with the values used in the match.
            database.update("changdaimmechanicslist", values,
                    "carlist_id = ? and myuserid = ?",
                    new String[]{String.valueOf(mechanicsModel.getCarlist_id()),
                            String.valueOf(Common.get(IndexActivity.myIndexActivity,
                                    "commonUserId"))});
        }
        // Always true. The outcome of insert or update is not checked.
        return true;
    }

    // Fills a model from the current row without moving the cursor. All listed columns must be
    // selected, so a narrower SELECT than "*" has to keep them.
    private MechanicsModel cursorToMechanicsModel(Cursor cursor) {
        MechanicsModel mechanicsModel = new MechanicsModel();
        mechanicsModel.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        mechanicsModel.setCarlist_id(cursor.getString(cursor.getColumnIndex("carlist_id")));
        mechanicsModel.setList_date(cursor.getString(cursor.getColumnIndex("list_date")));
        mechanicsModel.setCar_nm(cursor.getString(cursor.getColumnIndex("car_nm")));
        mechanicsModel.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        mechanicsModel.setW_weather(cursor.getString(cursor.getColumnIndex("w_weather")));
        mechanicsModel.setW_weather_name(cursor.getString(cursor.getColumnIndex("w_weather_name")));
        mechanicsModel.setW_status(cursor.getString(cursor.getColumnIndex("w_status")));
        mechanicsModel.setW_status_name(cursor.getString(cursor.getColumnIndex("w_status_name")));
        mechanicsModel.setW_hour(cursor.getString(cursor.getColumnIndex("w_hour")));
        mechanicsModel.setW_infor(cursor.getString(cursor.getColumnIndex("w_infor")));
        mechanicsModel.setMaintain_remark(cursor.getString(cursor.getColumnIndex("maintain_remark")));
        mechanicsModel.setWork_ton(cursor.getString(cursor.getColumnIndex("work_ton")));
        mechanicsModel.setWorkload(cursor.getString(cursor.getColumnIndex("workload")));
        mechanicsModel.setElec_qty(cursor.getString(cursor.getColumnIndex("elec_qty")));
        mechanicsModel.setMix_url(cursor.getString(cursor.getColumnIndex("mix_url")));
        mechanicsModel.setOil_qty(cursor.getString(cursor.getColumnIndex("oil_qty")));
        mechanicsModel.setNatural_gas(cursor.getString(cursor.getColumnIndex("natural_gas")));
        mechanicsModel.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        mechanicsModel.setData_status(cursor.getString(cursor.getColumnIndex("data_status")));
        mechanicsModel.setFlag_conf(cursor.getString(cursor.getColumnIndex("flag_conf")));
        return mechanicsModel;
    }

    // 本地数据表相关

    public void deleteMechanics2() {
        // Acts on changdaimmechanicsall, not changdaimmechanicslist. It clears every row of this
        // user.
        if (database == null) open();
        database.delete("changdaimmechanicsall",
                "myuserid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
    }

    // Clears this user's changdaimmechanicsall rows for one project.
    public void deleteMechanics2(String projectId) {
        if (database == null) open();
        database.delete("changdaimmechanicsall",
                "myuserid =? AND projectid =?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectId)});
    }

    // Inclusive date range on changdaimmechanicsall, with bounds bound as text, as in
    // deleteMechanics with the same arguments.
    public void deleteMechanics2(String projectId, String startDate, String endDate) {
        if (database == null) open();
        database.delete("changdaimmechanicsall",
                "myuserid =? AND projectid =? AND list_date >=? AND list_date <=?",
                new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
                        String.valueOf(projectId), String.valueOf(startDate), String.valueOf(endDate)});
    }

    /**
    * 数据库处理类
    */

    //获取设备缓存表数据
    public ArrayList<MechanicsModel> getMechanics2() {
        if (database == null) {
            open();
        }
        ArrayList<MechanicsModel> items = new ArrayList<MechanicsModel>();
        // The user id and the current default project both come from values stored under
        // IndexActivity.myIndexActivity. That activity instance must exist before this is called.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmechanicsall WHERE myuserid = ? and projectid = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
        if (cursor != null) {
            // On an empty result, moveToFirst leaves the cursor after the last row. The loop then
            // never runs, and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MechanicsModel item = cursorToMechanicsModel(cursor);
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    //获取设备缓存表数据
    public ArrayList<MechanicsModel> getMechanics2(String list_date) {
        if (database == null) {
            open();
        }
        ArrayList<MechanicsModel> items = new ArrayList<MechanicsModel>();
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmechanicsall WHERE myuserid = ? and list_date = ? and projectid = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), list_date, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MechanicsModel item = cursorToMechanicsModel(cursor);
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    //获取设备缓存表数据
    public MechanicsModel getMechanicsModel2(String list_date) {
        if (database == null) {
            open();
        }
        // The blank model stays the return value when the cursor is empty.
        MechanicsModel model = new MechanicsModel();
        // The list methods map rows with cursorToMechanicsModel, while this one uses
        // cursorToMechanicsModel2.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmechanicsall WHERE myuserid = ? and list_date = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), list_date});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                model = cursorToMechanicsModel2(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return model;
    }

    //添加设备每日填报
    public boolean insertMechanicsModel2(MechanicsModel mechanicsModel) {
        if (database == null) {
            open();
        }
        // The handle is opened when it is null and again when it has been closed, so this method
        // can be called after close(). The read and delete methods only check for null.
        if (!database.isOpen()) {
            open();
        }

        boolean isinsert = true;
        //如果存在为编辑
        Cursor cursor_exist = database.rawQuery("SELECT * FROM changdaimmechanicsall WHERE carlist_id = ? and myuserid = ?", new String[]{String.valueOf(mechanicsModel.getCarlist_id()), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor_exist != null) {
            cursor_exist.moveToFirst();
            if (!cursor_exist.isAfterLast()) {
                isinsert = false;
                ContentValues values = new ContentValues();

                values.put("projectid", mechanicsModel.getProjectid());
                values.put("carlist_id", mechanicsModel.getCarlist_id());
                values.put("list_date", mechanicsModel.getList_date());
                values.put("car_nm", mechanicsModel.getCar_nm());
                values.put("car_no", mechanicsModel.getCar_no());
                values.put("w_weather", mechanicsModel.getW_weather());
                values.put("w_weather_name", mechanicsModel.getW_weather_name());
                values.put("w_status", mechanicsModel.getW_status());
                values.put("w_status_name", mechanicsModel.getW_status_name());
                values.put("w_hour", mechanicsModel.getW_hour());
                values.put("w_infor", mechanicsModel.getW_infor());
                values.put("maintain_remark", mechanicsModel.getMaintain_remark());
                values.put("work_ton", mechanicsModel.getWork_ton());
                values.put("workload", mechanicsModel.getWorkload());
                values.put("elec_qty", mechanicsModel.getElec_qty());
                values.put("mix_url", mechanicsModel.getMix_url());
                values.put("oil_qty", mechanicsModel.getOil_qty());
                values.put("natural_gas", mechanicsModel.getNatural_gas());
                values.put("datatype", mechanicsModel.getDatatype());
                values.put("data_status", mechanicsModel.getData_status());
                values.put("flag_conf", mechanicsModel.getFlag_conf());
                // myuserid always comes from the current session, never from the model, so a row
                // cannot be saved under another user's id.
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                // Every column is rewritten, including projectid and list_date, so the row takes
                // on the new date and project. If duplicates already share carlist_id and user,
                // all of them are overwritten.
                database.update("changdaimmechanicsall", values, "carlist_id = ? and myuserid = ?", new String[]{String.valueOf(mechanicsModel.getCarlist_id()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId"))});
            }
            cursor_exist.close();
        }
        //如果不存在为新增
        if (isinsert) {
            ContentValues values = new ContentValues();

            values.put("projectid", mechanicsModel.getProjectid());
            values.put("carlist_id", mechanicsModel.getCarlist_id());
            values.put("list_date", mechanicsModel.getList_date());
            values.put("car_nm", mechanicsModel.getCar_nm());
            values.put("car_no", mechanicsModel.getCar_no());
            values.put("w_weather", mechanicsModel.getW_weather());
            values.put("w_weather_name", mechanicsModel.getW_weather_name());
            values.put("w_status", mechanicsModel.getW_status());
            values.put("w_status_name", mechanicsModel.getW_status_name());
            values.put("w_hour", mechanicsModel.getW_hour());
            values.put("w_infor", mechanicsModel.getW_infor());
            values.put("maintain_remark", mechanicsModel.getMaintain_remark());
            values.put("work_ton", mechanicsModel.getWork_ton());
            values.put("workload", mechanicsModel.getWorkload());
            values.put("elec_qty", mechanicsModel.getElec_qty());
            values.put("mix_url", mechanicsModel.getMix_url());
            values.put("oil_qty", mechanicsModel.getOil_qty());
            values.put("natural_gas", mechanicsModel.getNatural_gas());
            values.put("datatype", mechanicsModel.getDatatype());
            values.put("data_status", mechanicsModel.getData_status());
            values.put("flag_conf", mechanicsModel.getFlag_conf());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            database.insert("changdaimmechanicsall", null, values);
        }

        // This always returns true whether the update or insert affected a row or not, so callers
        // cannot use it to detect a failed write.
        return true;
    }

    /**
     * Columns are looked up by name. If a column is missing, getColumnIndex gives -1 and getString
     * throws, so this mapping and the table definition must change together. Every field is read
     * as text, whatever its stored type.
     */
    private MechanicsModel cursorToMechanicsModel2(Cursor cursor) {
        MechanicsModel item = new MechanicsModel();

        item.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        item.setCarlist_id(cursor.getString(cursor.getColumnIndex("carlist_id")));
        item.setList_date(cursor.getString(cursor.getColumnIndex("list_date")));
        item.setCar_nm(cursor.getString(cursor.getColumnIndex("car_nm")));
        item.setCar_no(cursor.getString(cursor.getColumnIndex("car_no")));
        item.setW_weather(cursor.getString(cursor.getColumnIndex("w_weather")));
        item.setW_weather_name(cursor.getString(cursor.getColumnIndex("w_weather_name")));
        item.setW_status(cursor.getString(cursor.getColumnIndex("w_status")));
        item.setW_status_name(cursor.getString(cursor.getColumnIndex("w_status_name")));
        item.setW_hour(cursor.getString(cursor.getColumnIndex("w_hour")));
        item.setW_infor(cursor.getString(cursor.getColumnIndex("w_infor")));
        item.setMaintain_remark(cursor.getString(cursor.getColumnIndex("maintain_remark")));
        item.setWork_ton(cursor.getString(cursor.getColumnIndex("work_ton")));
        item.setWorkload(cursor.getString(cursor.getColumnIndex("workload")));
        item.setElec_qty(cursor.getString(cursor.getColumnIndex("elec_qty")));
        item.setMix_url(cursor.getString(cursor.getColumnIndex("mix_url")));
        item.setOil_qty(cursor.getString(cursor.getColumnIndex("oil_qty")));
        item.setNatural_gas(cursor.getString(cursor.getColumnIndex("natural_gas")));
        item.setDatatype(cursor.getString(cursor.getColumnIndex("datatype")));
        item.setData_status(cursor.getString(cursor.getColumnIndex("data_status")));
        item.setFlag_conf(cursor.getString(cursor.getColumnIndex("flag_conf")));

        return item;
    }

    //删除会议记录
    public void deleteMeetingData(String projectid) {
        if (database == null) {
            open();
        }
        // This removes every meeting of the current user in the given project, both rows with ismy
        // = '1' and the others. String.valueOf turns a null projectid into the text "null", so the
        // delete matches nothing instead of failing on a null bind argument.
        database.delete("changdaimmeetingdata", "myuserid = ? AND projectid = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid)});
    }

    //删除会议记录
    public void deleteMeetingData(String projectid, String meet_no) {
        if (database == null) {
            open();
        }
        // Deletes only the one meeting identified by meet_no within the given project.
        database.delete("changdaimmeetingdata", "myuserid = ? AND projectid = ? AND meet_no = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid), String.valueOf(meet_no)});
    }

    //删除我的会议记录
    public void deleteMyMeetingData(String projectid) {
        if (database == null) {
            open();
        }
        // Only rows flagged ismy = '1' are removed here. Other meetings cached for the same
        // project stay in the table.
        database.delete("changdaimmeetingdata", "myuserid = ? AND projectid = ? AND ismy ='1'", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid)});
    }

    //获取我的会议记录缓存表数据
    public ArrayList<MeetingDataModel> getMeetingDataMy() {
        if (database == null) {
            open();
        }
        ArrayList<MeetingDataModel> items = new ArrayList<MeetingDataModel>();
        // Limited to the current user's own meetings (ismy = '1') in the default project, newest
        // meet_no first.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmeetingdata WHERE myuserid = ? and projectid = ? and ismy ='1' order by meet_no desc ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MeetingDataModel item = cursorToMeetingData(cursor);
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    //获取会议记录缓存表数据
    public ArrayList<MeetingDataModel> getMeetingDataList() {
        if (database == null) {
            open();
        }
        ArrayList<MeetingDataModel> items = new ArrayList<MeetingDataModel>();
        // Returns all cached meetings of the user in the default project, mine or not, newest
        // meet_no first.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmeetingdata WHERE myuserid = ? and projectid = ? order by meet_no desc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MeetingDataModel item = cursorToMeetingData(cursor);
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    //获取会议记录缓存表
    public MeetingDataModel getMeetingData(String meet_no) {
        if (database == null) {
            open();
        }
        // If no meeting matches, a blank MeetingDataModel is returned rather than null. If
        // duplicates exist, the last row read wins.
        MeetingDataModel meetingData = new MeetingDataModel();
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmeetingdata WHERE myuserid = ? and projectid = ? and meet_no = ? ", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), meet_no});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                meetingData = cursorToMeetingData(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return meetingData;
    }

    //添加会议记录
    public boolean insertMeetingData(MeetingDataModel meetingDataModel) {
        if (database == null) {
            open();
        }
        if (!database.isOpen()) {
            open();
        }

        boolean isinsert = true;
        //如果存在为编辑
        Cursor cursor_exist = database.rawQuery("SELECT * FROM changdaimmeetingdata WHERE meet_no = ? and myuserid = ? and projectid = ?", new String[]{String.valueOf(meetingDataModel.getMeet_no()), Common.get(IndexActivity.myIndexActivity, "commonUserId"),Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});
        if (cursor_exist != null) {
            cursor_exist.moveToFirst();
            if (!cursor_exist.isAfterLast()) {
                isinsert = false;
                ContentValues values = new ContentValues();

                values.put("projectid", meetingDataModel.getProjectid());
                values.put("meet_no", meetingDataModel.getMeet_no());
                values.put("meet_date", meetingDataModel.getMeet_date());
                values.put("meet_time", meetingDataModel.getMeet_time());
                values.put("meet_leader", meetingDataModel.getMeet_leader());
                values.put("meet_userlist", meetingDataModel.getMeet_userlist());
                values.put("meet_userlog", meetingDataModel.getMeet_userlog());
                values.put("meet_leader_name", meetingDataModel.getMeet_leader_name());
                values.put("meet_userlist_name", meetingDataModel.getMeet_userlist_name());
                values.put("meet_userlog_name", meetingDataModel.getMeet_userlog_name());
                values.put("meet_title", meetingDataModel.getMeet_title());
                values.put("meet_info", meetingDataModel.getMeet_info());
                values.put("meet_hour", meetingDataModel.getMeet_hour());
                values.put("meet_begin", meetingDataModel.getMeet_begin());
                values.put("meet_ing", meetingDataModel.getMeet_ing());
                values.put("meet_logdata", meetingDataModel.getMeet_logdata());
                values.put("addno", meetingDataModel.getAddno());
                values.put("addname", meetingDataModel.getAddname());
                values.put("addtime", meetingDataModel.getAddtime());
                values.put("ismy", meetingDataModel.getIsmy());
                values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

                // The update uses the same three keys as the lookup above. Changing one without
                // the other breaks the edit-or-add decision.
                database.update("changdaimmeetingdata", values, "meet_no = ? and myuserid = ? and projectid = ?", new String[]{String.valueOf(meetingDataModel.getMeet_no()), String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"))});
            }
            cursor_exist.close();
        }
        //如果不存在为新增
        if (isinsert) {
            ContentValues values = new ContentValues();

            values.put("projectid", meetingDataModel.getProjectid());
            values.put("meet_no", meetingDataModel.getMeet_no());
            values.put("meet_date", meetingDataModel.getMeet_date());
            values.put("meet_time", meetingDataModel.getMeet_time());
            values.put("meet_leader", meetingDataModel.getMeet_leader());
            values.put("meet_userlist", meetingDataModel.getMeet_userlist());
            values.put("meet_userlog", meetingDataModel.getMeet_userlog());
            values.put("meet_leader_name", meetingDataModel.getMeet_leader_name());
            values.put("meet_userlist_name", meetingDataModel.getMeet_userlist_name());
            values.put("meet_userlog_name", meetingDataModel.getMeet_userlog_name());
            values.put("meet_title", meetingDataModel.getMeet_title());
            values.put("meet_info", meetingDataModel.getMeet_info());
            values.put("meet_hour", meetingDataModel.getMeet_hour());
            values.put("meet_begin", meetingDataModel.getMeet_begin());
            values.put("meet_ing", meetingDataModel.getMeet_ing());
            values.put("meet_logdata", meetingDataModel.getMeet_logdata());
            values.put("addno", meetingDataModel.getAddno());
            values.put("addname", meetingDataModel.getAddname());
            values.put("addtime", meetingDataModel.getAddtime());
            values.put("ismy", meetingDataModel.getIsmy());
            values.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

            database.insert("changdaimmeetingdata", null, values);
        }

        return true;
    }

    private MeetingDataModel cursorToMeetingData(Cursor cursor) {
        MeetingDataModel item = new MeetingDataModel();

        item.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        item.setMeet_no(cursor.getString(cursor.getColumnIndex("meet_no")));
        item.setMeet_date(cursor.getString(cursor.getColumnIndex("meet_date")));
        item.setMeet_time(cursor.getString(cursor.getColumnIndex("meet_time")));
        item.setMeet_leader(cursor.getString(cursor.getColumnIndex("meet_leader")));
        item.setMeet_userlist(cursor.getString(cursor.getColumnIndex("meet_userlist")));
        item.setMeet_userlog(cursor.getString(cursor.getColumnIndex("meet_userlog")));
        item.setMeet_leader_name(cursor.getString(cursor.getColumnIndex("meet_leader_name")));
        item.setMeet_userlist_name(cursor.getString(cursor.getColumnIndex("meet_userlist_name")));
        item.setMeet_userlog_name(cursor.getString(cursor.getColumnIndex("meet_userlog_name")));
        item.setMeet_title(cursor.getString(cursor.getColumnIndex("meet_title")));
        item.setMeet_info(cursor.getString(cursor.getColumnIndex("meet_info")));
        item.setMeet_hour(cursor.getString(cursor.getColumnIndex("meet_hour")));
        item.setMeet_begin(cursor.getString(cursor.getColumnIndex("meet_begin")));
        item.setMeet_ing(cursor.getString(cursor.getColumnIndex("meet_ing")));
        item.setMeet_logdata(cursor.getString(cursor.getColumnIndex("meet_logdata")));
        item.setAddno(cursor.getString(cursor.getColumnIndex("addno")));
        item.setAddname(cursor.getString(cursor.getColumnIndex("addname")));
        item.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
        item.setIsmy(cursor.getString(cursor.getColumnIndex("ismy")));

        return item;
    }

    //删除会议签到数据
    public void deleteMeetingUser(String projectid, String meet_no) {
        if (database == null) {
            open();
        }
        // Removes every sign-in row of the meeting for the current user. The variant below also
        // narrows by phone number.
        database.delete("changdaimmeetinguser", "myuserid = ? AND projectid = ? AND meet_no = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid), String.valueOf(meet_no)});
    }

    //删除会议签到数据
    public void deleteMeetingUser(String projectid, String meet_no, String meet_tel) {
        if (database == null) {
            open();
        }
        // meet_tel picks out one attendee, so only that person's sign-in row is removed.
        database.delete("changdaimmeetinguser", "myuserid = ? AND projectid = ? AND meet_no = ? AND meet_tel = ?", new String[]{String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")), String.valueOf(projectid), String.valueOf(meet_no), String.valueOf(meet_tel)});
    }

    //获取会议签到数据
    public ArrayList<MeetingLogModel> getMeetingUserList(String meet_no) {
        if (database == null) {
            open();
        }
        ArrayList<MeetingLogModel> items = new ArrayList<MeetingLogModel>();
        // Sign-in rows are listed by meet_ready ascending within the user, default project and
        // meeting.
        Cursor cursor = database.rawQuery("SELECT * FROM changdaimmeetinguser WHERE myuserid = ? and projectid = ? and meet_no = ? order by meet_ready asc", new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), meet_no});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MeetingLogModel item = cursorToMeetingUser(cursor);
                items.add(item);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }
    /**
    * Local SQLite access for meeting users, tasks and task records. Every row is stamped with the
    * logged-in user's id, and reads filter on that id and the default project.
    */
    // 本地数据库操作
	/* 数据库 */


// 会议用户表 changdaimmeetinguser
	/**
	 * 添加或更新会议用户名单
	 * 
	 * @param meetingLogModel
	 */
	public boolean insertMeetingUser(MeetingLogModel meetingLogModel) {

		// Opens when never opened, and again if the connection is no longer open.
		if (database == null) {
			open();
		}
		if (database.isOpen() == false) {
			open();
		}
		boolean noExists = true;

		// Existence is tested against the logged-in user and the stored default project, not
		// against the model's projectid. A row counts as present only if meet_no, meet_tel, user
		// and project all match.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimmeetinguser WHERE meet_no = ? and meet_tel = ?"
				+ " and myuserid = ? and projectid = ?",
				new String[] { String.valueOf(meetingLogModel.getMeet_no()),
				String.valueOf(meetingLogModel.getMeet_tel()),
				Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
				
							});
		// On an empty result, moveToFirst leaves the cursor after the last row, so the loop never
		// runs and noExists stays true. With one or more rows, the loop runs once and breaks, so
		// this works as an "any row" test.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				noExists = false;
				break;
			}
			cursor.close();
		}
		if (noExists) {
			ContentValues cv = new ContentValues();

			// The stored projectid comes from the model, but the lookup above used the default
			// project. A later call finds this row only when the two values are equal.
			cv.put("projectid", meetingLogModel.getProjectid());
			cv.put("meet_no", meetingLogModel.getMeet_no());
			cv.put("meet_tel", meetingLogModel.getMeet_tel());
			cv.put("meet_nm", meetingLogModel.getMeet_nm());
			cv.put("meet_nimg",meetingLogModel.getMeet_nimg());
			cv.put("meet_ready", meetingLogModel.getMeet_ready());
			cv.put("meet_info1", meetingLogModel.getMeet_info1());
			cv.put("meet_formal", meetingLogModel.getMeet_formal());
			cv.put("meet_info2", meetingLogModel.getMeet_info2());
			// myuserid always comes from the current login, never from the model, so rows stay
			// tied to the user who saved them.
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

			database.insert("changdaimmeetinguser", null, cv);

		} else {
			
			 ContentValues cv = new ContentValues();

				cv.put("projectid", meetingLogModel.getProjectid());
				cv.put("meet_no", meetingLogModel.getMeet_no());
				cv.put("meet_tel", meetingLogModel.getMeet_tel());
				cv.put("meet_nm", meetingLogModel.getMeet_nm());
				cv.put("meet_nimg",meetingLogModel.getMeet_nimg());
				cv.put("meet_ready", meetingLogModel.getMeet_ready());
				cv.put("meet_info1", meetingLogModel.getMeet_info1());
				cv.put("meet_formal", meetingLogModel.getMeet_formal());
				cv.put("meet_info2", meetingLogModel.getMeet_info2());
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				
			// Every column is rewritten with the model's values, including the key columns named
			// in the where clause.
			database.update(
					"changdaimmeetinguser",
					cv,
					"meet_no = ? and meet_tel = ? and myuserid = ? and projectid = ?",
					new String[] { String.valueOf(meetingLogModel.getMeet_no()),
							String.valueOf(meetingLogModel.getMeet_tel()),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")) });
		}

		// Always returns true. The row id from insert (-1 on failure) and the row count from
		// update are never checked.
		return true;
	}

	/**
	 * Maps the current cursor row without moving the cursor. myuserid is not read back. A column
	 * absent from the result gives index -1, and getString then fails.
	 */
	private MeetingLogModel cursorToMeetingUser(Cursor cursor) {
		MeetingLogModel meetingLogModel = new MeetingLogModel();
		 meetingLogModel.setProjectid((cursor.getString((cursor.getColumnIndex("projectid")))));
		 meetingLogModel.setMeet_no((cursor.getString((cursor.getColumnIndex("meet_no")))));
		 meetingLogModel.setMeet_tel((cursor.getString((cursor.getColumnIndex("meet_tel")))));
		 meetingLogModel.setMeet_nm((cursor.getString((cursor.getColumnIndex("meet_nm")))));
		 meetingLogModel.setMeet_nimg((cursor.getString((cursor.getColumnIndex("meet_nimg")))));
		 meetingLogModel.setMeet_ready((cursor.getString((cursor.getColumnIndex("meet_ready")))));
		 meetingLogModel.setMeet_info1((cursor.getString((cursor.getColumnIndex("meet_info1")))));
		 meetingLogModel.setMeet_formal((cursor.getString((cursor.getColumnIndex("meet_formal")))));
		 meetingLogModel.setMeet_info2((cursor.getString((cursor.getColumnIndex("meet_info2")))));
		return meetingLogModel;
	}
	
	
//  任务表 changdaimtaskdata    

	
	/**
	 * 删除任务
	 * 
	 * */
	public void deleteTaskData(final String projectid) {
		// Only a null field triggers open here. A connection that exists but is closed is not
		// reopened, unlike in the insert methods.
		if (database == null) {
			open();
		}
		
		// Removes every task of the user in the given project, whether or not ismy is set. The
		// project comes from the caller, not from the stored default.
		database.delete("changdaimtaskdata", "myuserid =? AND projectid =?",
				new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
				String.valueOf(projectid) });
		
	}
	/**
	 * 删除任务
	 * 
	 * */
	public void deleteTaskData(final String projectid, final String task_no) {
		if (database == null) {
			open();
		}
		
		database.delete("changdaimtaskdata", "myuserid =? AND projectid =? AND task_no =?",
				new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
				String.valueOf(projectid), String.valueOf(task_no) });
		
	}
	
	/**
	 * 删除我的任务
	 * 
	 * */
	public void deleteMyTaskData(final String projectid) {
		if (database == null) {
			open();
		}
		
		// Tasks not flagged ismy = '1' are kept. The flag is compared as text.
		database.delete("changdaimtaskdata", "myuserid =? AND projectid =? AND ismy ='1'",
				new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
				String.valueOf(projectid) });
	}

	/**
	 * 获取我的任务
	 * 
	 * @return list
	 */
	public ArrayList<TaskDataModel> getTaskDataMy() {
		if (database == null) {
			open();
		}

		ArrayList<TaskDataModel> list = new ArrayList<TaskDataModel>();
		
		// Only rows flagged ismy = '1' in the default project, sorted by task_no in descending
		// order.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskdata WHERE myuserid = ? and projectid = ? and ismy ='1' order by task_no desc",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
							});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursorToTaskData(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 获取任务
	 * 
	 * @return list
	 */
	public ArrayList<TaskDataModel> getTaskDataList() {
		if (database == null) {
			open();
		}

		ArrayList<TaskDataModel> list = new ArrayList<TaskDataModel>();
		
		// All tasks of the user in the default project, both flagged and unflagged.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskdata WHERE myuserid = ? and projectid = ? order by task_no desc",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
							});
		
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursorToTaskData(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * 获取任务详情
	 */
	public TaskDataModel getTaskData(String task_no){
		
		if (database == null) {
			open();
		}

		TaskDataModel model = new TaskDataModel();
		// If no row matches, this returns a fresh empty model rather than null. If several rows
		// match, the last row read wins.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskdata WHERE myuserid = ? and projectid = ? and task_no = ? ",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"),
				task_no
							});

		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
			
				model = cursorToTaskData(cursor);
				cursor.moveToNext();
			}
			cursor.close();
		}
		
		return model;
	}
	
	public boolean insertTaskData(TaskDataModel taskDataModel) {

		if (database == null) {
			open();
		}
		if (database.isOpen() == false) {
			open();
		}
		boolean noExists = true;

		// A task is identified by task_no within the current user and default project. The
		// projectid written below still comes from the model.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskdata WHERE task_no = ?"
				+ " and myuserid = ? and projectid = ?",
				new String[] { String.valueOf(taskDataModel.getTask_no()),
				Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
				
							});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				noExists = false;
				break;
			}
			cursor.close();
		}
		if (noExists) {
			ContentValues cv = new ContentValues();

			cv.put("projectid", taskDataModel.getProjectid());
			cv.put("task_no", taskDataModel.getTask_no());
			cv.put("task_date_e", taskDataModel.getTask_date_e());
			cv.put("task_date_s", taskDataModel.getTask_date_s());
			cv.put("task_title", taskDataModel.getTask_title());
			cv.put("task_info",taskDataModel.getTask_info());
			cv.put("task_emp", taskDataModel.getTask_emp());
			cv.put("task_emp_name", taskDataModel.getTask_emp_name());
			cv.put("task_status", taskDataModel.getTask_status());
			cv.put("addno", taskDataModel.getAddno());
			cv.put("addname", taskDataModel.getAddname());
			cv.put("addtime", taskDataModel.getAddtime());
			cv.put("ismy", taskDataModel.getIsmy());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

			database.insert("changdaimtaskdata", null, cv);

		} else {
			
			 ContentValues cv = new ContentValues();
			 
				cv.put("projectid", taskDataModel.getProjectid());
				cv.put("task_no", taskDataModel.getTask_no());
				cv.put("task_date_e", taskDataModel.getTask_date_e());
				cv.put("task_date_s", taskDataModel.getTask_date_s());
				cv.put("task_title", taskDataModel.getTask_title());
				cv.put("task_info",taskDataModel.getTask_info());
				cv.put("task_emp", taskDataModel.getTask_emp());
				cv.put("task_emp_name", taskDataModel.getTask_emp_name());
				cv.put("task_status", taskDataModel.getTask_status());
				cv.put("addno", taskDataModel.getAddno());
				cv.put("addname", taskDataModel.getAddname());
				cv.put("addtime", taskDataModel.getAddtime());
				cv.put("ismy", taskDataModel.getIsmy());
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

				
			database.update(
					"changdaimtaskdata",
					cv,
					"task_no = ? and myuserid = ? and projectid = ?",
					new String[] { String.valueOf(taskDataModel.getTask_no()),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")) });
		}

		return true;
	}
	/**
	 * Maps the current cursor row. The cursor must already be on a valid row, and the caller
	 * advances and closes it.
	 */
	private TaskDataModel cursorToTaskData(Cursor cursor) {
		TaskDataModel dataModel = new TaskDataModel();
		
		dataModel.setProjectid(cursor.getString((cursor.getColumnIndex("projectid"))));
		dataModel.setTask_no(cursor.getString((cursor.getColumnIndex("task_no"))));
		dataModel.setTask_date_e(cursor.getString((cursor.getColumnIndex("task_date_e"))));
		dataModel.setTask_date_s(cursor.getString((cursor.getColumnIndex("task_date_s"))));
		dataModel.setTask_title(cursor.getString((cursor.getColumnIndex("task_title"))));
		dataModel.setTask_info(cursor.getString((cursor.getColumnIndex("task_info"))));
		dataModel.setTask_emp(cursor.getString((cursor.getColumnIndex("task_emp"))));
		dataModel.setTask_emp_name(cursor.getString((cursor.getColumnIndex("task_emp_name"))));
		dataModel.setTask_status(cursor.getString((cursor.getColumnIndex("task_status"))));
		dataModel.setAddno(cursor.getString((cursor.getColumnIndex("addno"))));
		dataModel.setAddname(cursor.getString((cursor.getColumnIndex("addname"))));
		dataModel.setAddtime(cursor.getString((cursor.getColumnIndex("addtime"))));
		dataModel.setIsmy(cursor.getString((cursor.getColumnIndex("ismy"))));
		
		return dataModel;
	}
	
	
//	  任务记录表 changdaimtaskrecord

	/**
	 * 删除任务记录
	 * 
	 * */
	public void deleteTaskRecord(final String projectid , final String task_no) {
		if (database == null) {
			open();
		}
		
		// Removes all records of one task. The four-argument form removes a single record.
		database.delete("changdaimtaskrecord", "myuserid =? AND projectid =? AND task_no =?",
				new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
				String.valueOf(projectid), String.valueOf(task_no) });
		
	}
	/**
	 * 删除单条任务记录
	 * 
	 * */
	public void deleteTaskRecord(final String projectid , final String task_no , final String list_id) {
		if (database == null) {
			open();
		}
		
		database.delete("changdaimtaskrecord", "myuserid =? AND projectid =? AND task_no =? AND list_id =?",
				new String[] { String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
				String.valueOf(projectid), String.valueOf(task_no), String.valueOf(list_id) });
		
	}
	/**
	 * 获取任务记录
	 * 
	 * @return list
	 */
	public ArrayList<TaskLogModel> getTaskRecordList(String task_no) {
		if (database == null) {
			open();
		}

		ArrayList<TaskLogModel> list = new ArrayList<TaskLogModel>();
		
		// Records of one task in the default project, highest list_id first.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskrecord WHERE myuserid = ? and projectid = ? and task_no = ? order by list_id desc ",
				new String[] { Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"),
				task_no
							});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(cursorToTaskRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return list;
	}
	
	public boolean insertTaskRecord(TaskLogModel taskLogModel) {

		if (database == null) {
			open();
		}
		if (database.isOpen() == false) {
			open();
		}
		boolean noExists = true;

		// A record is identified by task_no plus list_id within the current user and default
		// project.
		Cursor cursor = database.rawQuery("SELECT * FROM changdaimtaskrecord WHERE task_no = ?"
				+ " and list_id = ?"
				+ " and myuserid = ? and projectid = ?",
				new String[] { String.valueOf(taskLogModel.getTask_no()),
				String.valueOf(taskLogModel.getList_id()),
				Common.get(IndexActivity.myIndexActivity, "commonUserId"),
				Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")
				
							});
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				noExists = false;
				break;
			}
			cursor.close();
		}
		if (noExists) {
			ContentValues cv = new ContentValues();

			cv.put("projectid", taskLogModel.getProjectid());
			cv.put("task_no", taskLogModel.getTask_no());
			cv.put("list_id", taskLogModel.getList_id());
			cv.put("list_tel", taskLogModel.getList_tel());
			cv.put("list_date", taskLogModel.getList_date());
			cv.put("list_nm", taskLogModel.getList_nm());
			cv.put("list_nimg", taskLogModel.getList_nimg());
			cv.put("list_info", taskLogModel.getList_info());
			cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

			database.insert("changdaimtaskrecord", null, cv);

		} else {
			
			 ContentValues cv = new ContentValues();
				
				cv.put("projectid", taskLogModel.getProjectid());
				cv.put("task_no", taskLogModel.getTask_no());
				cv.put("list_id", taskLogModel.getList_id());
				cv.put("list_tel", taskLogModel.getList_tel());
				cv.put("list_date", taskLogModel.getList_date());
				cv.put("list_nm", taskLogModel.getList_nm());
				cv.put("list_nimg", taskLogModel.getList_nimg());
				cv.put("list_info", taskLogModel.getList_info());
				cv.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));

		
			database.update(
					"changdaimtaskrecord",
					cv,
					"task_no = ? and list_id = ? and myuserid = ? and projectid = ?",
					new String[] { String.valueOf(taskLogModel.getTask_no()),
							String.valueOf(taskLogModel.getList_id()),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "commonUserId")),
							String.valueOf(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")) });
		}

		return true;
	}
	/**
	 * Maps the current record row. The caller owns the cursor and its position.
	 */
	private TaskLogModel cursorToTaskRecord(Cursor cursor) {
		TaskLogModel dataModel = new TaskLogModel();
		
		dataModel.setProjectid(cursor.getString((cursor.getColumnIndex("projectid"))));
		dataModel.setTask_no(cursor.getString((cursor.getColumnIndex("task_no"))));
		dataModel.setList_id(cursor.getString((cursor.getColumnIndex("list_id"))));
		dataModel.setList_tel(cursor.getString((cursor.getColumnIndex("list_tel"))));
		dataModel.setList_date(cursor.getString((cursor.getColumnIndex("list_date"))));
		dataModel.setList_nm(cursor.getString((cursor.getColumnIndex("list_nm"))));
		dataModel.setList_nimg(cursor.getString((cursor.getColumnIndex("list_nimg"))));
		dataModel.setList_info(cursor.getString((cursor.getColumnIndex("list_info"))));
		
		return dataModel;
	}
	
}
