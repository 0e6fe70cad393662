package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Keeps three local tables, changdaimoillistlist, changdaimofficecarlist and
 * changdaimworklistlist. Every query, update and delete is limited to rows whose myuserid equals
 * the value stored under "commonUserId". Rows saved under one user id therefore do not show up
 * while another id is stored. The database is opened on first use by each method, not up front.
 */
public class DataHelper implements Closeable {
    /**
     * Stays null until the first call that needs it; every public method calls open() when it is
     * null.
     */
    private SQLiteDatabase database;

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
}
