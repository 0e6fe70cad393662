package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.bean.AppsList;
import com.lannelor.changda.bean.AreasList;
import com.lannelor.changda.bean.BroadcastList;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.bean.ShareMessageData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local cache of per-user lists. Each method opens the database on first use when the field is
 * still null. Every read, insert and delete is filtered by the current commonUserId, so rows saved
 * for one user stay hidden from another user on the same device.
 */
public class DataHelper implements Closeable {
    private SQLiteDatabase database;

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

}
