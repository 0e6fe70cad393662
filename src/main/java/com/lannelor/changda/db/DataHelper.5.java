package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.ShareComment;
import com.lannelor.changda.bean.ShareLike;
import com.lannelor.changda.bean.ShareList;
import com.lannelor.changda.bean.ShareType;
import com.lannelor.changda.bean.TopShare;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local cache of share data. Every table except changdaimsharetype is scoped per account: rows
 * carry myuserid, filled from Common.get(IndexActivity.myIndexActivity, "commonUserId") on every
 * call, so reads and writes follow whichever user is current at that moment. Share types are
 * stored once under the fixed myuserid "0".
 */
public class DataHelper implements Closeable{
	private SQLiteDatabase database;
	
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
}
