package com.lannelor.changda.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lannelor.changda.bean.MeetingLogModel;
import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.bean.TaskLogModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Local SQLite access for meeting users, tasks and task records. Every row is stamped with the
 * logged-in user's id, and reads filter on that id and the default project.
 */
public class DataHelper implements Closeable {// 本地数据库操作
	/* 数据库 */

	private SQLiteDatabase database;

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
