package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Reads and writes the local SQLite tables changdaimworkcontractlist, changdaimmechanicslist and
 * changdaimmechanicsall. Every query, update and delete here is scoped to the id stored under
 * "commonUserId". That id is read through Common.get with IndexActivity.myIndexActivity, so that
 * activity field must be set before any method here runs.
 */
@SuppressWarnings({"unused", "ResultOfMethodCallIgnored", "ConstantConditions"})
public class DataHelper implements Closeable {

    // Null until open() is first called. Each method calls open() when this is still null, so
    // callers need not open the helper first.
    private SQLiteDatabase database;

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

}
