package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.BusinessCircleList;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.bean.RolesList;
import com.lannelor.changda.bean.TopBanner;
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * 数据库操作
 */
public class DataHelper implements Closeable { 

	/**
	 * Each public method opens this handle when it is still null, so callers never open it
	 * themselves.
	 */
	private SQLiteDatabase database;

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
			database.update("changdaimdatabanner", args, "banid = ? and myuserid = ?",
							new String[] { topBanner.getBanid(), Common.get(IndexActivity.myIndexActivity, "commonUserId") });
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
}
