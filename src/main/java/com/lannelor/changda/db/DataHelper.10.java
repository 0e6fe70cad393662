package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local SQLite store for scan sign-ins, sprinkler truck records and oil records. Every read, write
 * and delete is limited to rows whose myuserid equals the current "commonUserId" setting, so
 * records of different users on one device stay apart.
 */
public class DataHelper implements Closeable {

	/**
	 * Opened lazily: each public method calls open() while this is still null, before touching it.
	 */
	private SQLiteDatabase database;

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
}
