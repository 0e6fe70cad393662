package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.MeetingDataModel;
import com.lannelor.changda.bean.MeetingLogModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * 数据库处理类
 */
public class DataHelper implements Closeable {
    /**
     * Stays null until the first call. Each public method opens it on demand before querying.
     */
    private SQLiteDatabase database;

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
}
