package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.AreaList;
import com.lannelor.changda.bean.CityList;
import com.lannelor.changda.bean.IndustryList;
import com.lannelor.changda.bean.LabelsList;
import com.lannelor.changda.bean.ProvinceList;
import com.lannelor.changda.bean.RolesList;
import com.lannelor.changda.bean.TopShare;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/* 数据库操作 */

public class DataHelper implements Closeable {
	/**
	 * Opened on demand by each method while still null. Province, city, area and industry rows are
	 * shared by all users and tagged with myuserid "0". Share, label and role rows are tagged with
	 * the current user id, read from Common under "commonUserId".
	 */
	private SQLiteDatabase database;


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


}
