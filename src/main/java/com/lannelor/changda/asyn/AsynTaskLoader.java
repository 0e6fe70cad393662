/*
 * Runs five server operations for plans and plan logs, each on its own background thread that a
 * public method creates and starts. Every thread reads the token, user id, user name and (except
 * the add-plan thread) the default project id from stored settings through Common.get on the
 * shared IndexActivity, sends the request and checks the JSON "code" field. The add and delete
 * threads report only through broadcast Intents sent from that activity. The two list threads also
 * rebuild the local cache in myDataSource and post one Message with a numeric what code to the
 * Handler passed to the constructor. The add-plan thread and both list threads also turn the three
 * session codes defined in Common into their matching broadcasts.
 */
package com.lannelor.changda.asyn;

import static com.lannelor.changda.view.IndexActivity.myDataSource;
import static com.lannelor.changda.view.IndexActivity.myIndexActivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.TaskDataModel;
import com.lannelor.changda.bean.TaskLogModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynTaskLoader {
	/**
	 * Only the two list threads post to this handler: task-list results use what codes 2000 to
	 * 2004 and log-list results use 6000 to 6004.
	 */
	private Handler handler;
	/**
	 * These five fields hold the thread most recently started for each operation; a new call
	 * replaces the reference but does not stop a thread that is still running.
	 */
	private LoaderTaskDataListThread loaderTaskDataListThread;
	private LoaderTaskLogListThread loaderTaskLogListThread;
	private LoaderDeleteTaskDataThread loaderDeleteTaskDataThread;
	private LoaderAddTaskLogThread loaderAddTaskLogThread;
	private LoaderAddTaskDataThread loaderAddTaskDataThread;

	public AsynTaskLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Leaves handler unset; the add and delete threads never read it, while the two list threads
	 * post to it.
	 */
	public AsynTaskLoader() {

	}

	/********************************
	 ***** 功能：查询任务列表;
	 ********************************/
	public void getTaskDataListMethod(String task_no, String ismy, int page) {
		// Each call starts a fresh thread, so overlapping queries run in parallel and their
		// messages can reach the handler in any order.
		loaderTaskDataListThread = new LoaderTaskDataListThread(task_no, ismy, page);
		loaderTaskDataListThread.start();
	}

	/********************************
	 ***** 功能：查询项目动态列表;
	 ********************************/
	public void getTaskLogListMethod(String task_no, int page) {
		// page selects a window of 500 log rows, computed inside the thread.
		loaderTaskLogListThread = new LoaderTaskLogListThread(task_no, page);
		loaderTaskLogListThread.start();
	}

	/********************************
	 ***** 功能：删除计划;
	 ********************************/
	public void deleteTaskDataActionMethod(String dataid) {
		loaderDeleteTaskDataThread = new LoaderDeleteTaskDataThread(dataid);
		loaderDeleteTaskDataThread.start();
	}

	/********************************
	 ***** 功能：提交项目动态;
	 ********************************/
	public void addTaskLogActionMethod(String dataid, String list_info) {
		loaderAddTaskLogThread = new LoaderAddTaskLogThread(dataid, list_info);
		loaderAddTaskLogThread.start();
	}

	/********************************
	 ***** 功能：提交计划;
	 ********************************/
	public void addTaskDataActionMethod(TaskDataModel taskDataModel) {
		// The model's fields become the request parameters, and its time value later picks the
		// local record to remove on success.
		loaderAddTaskDataThread = new LoaderAddTaskDataThread( taskDataModel);
		loaderAddTaskDataThread.start();
	}
	/********************************
	 ***** 功能：提交计划
	 ********************************/
	private class LoaderAddTaskDataThread extends Thread {
		/**
		 * All request values come from this model, including projectid, unlike the other threads,
		 * which read it from settings.
		 */
		private TaskDataModel taskDataModel;

		public LoaderAddTaskDataThread( TaskDataModel taskDataModel) {
			this.taskDataModel = taskDataModel;
		}

		@Override
		public void run() {
			Common myComnon=new Common();
			// The URL is read from a Common instance, so a new Common is built on each run.
			String URL = myComnon.addTaskdata;
			HashMap<String, String> params = new HashMap();
			params.put("accesstoken", Common.get(myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(myIndexActivity, "commonUserName"));
			params.put("projectid",  taskDataModel.getProjectid());
			params.put("task_date_s", taskDataModel.getTask_date_s());
			params.put("task_date_e", taskDataModel.getTask_date_e());
			params.put("task_title", taskDataModel.getTask_title());
			params.put("task_info", taskDataModel.getTask_info());
			params.put("task_emp", taskDataModel.getTask_emp());
			// "time" is always sent as "1"; it is not the model's own time value.
			params.put("time", "1");

			// A null or empty reply is treated as a network failure and handled by the final else
			// branch.
			String result = Common.httpPostDataAndFile(URL, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// A code of "0" or "200" counts as success; any other value falls through to
					// the session checks and then to the generic branch.
					if ((json.getString("code") == "0") || json.getString("code").equals("0")
							|| (json.getString("code") == "200") || json.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						// Only the success broadcast carries type "taskdataadd", so receivers of
						// showSignUploadSuccess can tell it from the failure broadcasts, which
						// omit it.
						intent.putExtra("type","taskdataadd");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
						// The local record is removed only after a success code, so every other
						// outcome leaves it in myDataSource.
						myDataSource.deleteOpenSign(taskDataModel.getTime());
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_app_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_delete)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
					}
					// The upload flag on the activity is cleared on every path, including the
					// session-code branches and the catch and else paths below.
					myIndexActivity.isUploadVideoLooging=false;
				}catch (JSONException e) {
					e.printStackTrace();
					myIndexActivity.isUploadVideoLooging=false;
					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");
					myIndexActivity.sendBroadcast(intent);
				}
			} else {
				myIndexActivity.isUploadVideoLooging=false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				myIndexActivity.sendBroadcast(intent);
			}
		}
	}

	/********************************
	 ***** 功能：提交项目动态;
	 ********************************/
	private class LoaderAddTaskLogThread extends Thread {
		/**
		 * dataid is sent to the server as task_no.
		 */
		private String dataid;
		private String list_info;

		public LoaderAddTaskLogThread(String dataid, String list_info) {
			this.dataid = dataid;
			this.list_info = list_info;
		}

		/**
		 * Each outcome broadcasts addTaskLogSuccess, and receivers can tell the outcomes apart
		 * only by the text in "data".
		 */
		public void run() {
			Common myComnon=new Common();
			String URL = myComnon.addTaskRecord;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(myIndexActivity, "commonUserName"));
			// The project comes from the stored default project, not from the caller.
			params.put("projectid",  Common.get(myIndexActivity,  "user_defaultProjectData"));
			params.put("task_no", dataid);
			params.put("list_info", list_info);
			String result = Common.httpPostDataAndFile(URL, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					// Success and failure send the same broadcast with the server's msg; this
					// thread has no session-code branches.
					if ((json.getString("code") == "0") || json.getString("code").equals("0")
							|| (json.getString("code") == "200") || json.getString("code").equals("200")) {
						Intent intent = new Intent("addTaskLogSuccess");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("addTaskLogSuccess");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent("addTaskLogSuccess");
					intent.putExtra("data", "操作失败");
					myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("addTaskLogSuccess");
				intent.putExtra("data", "网络问题!");
				myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	/********************************
	 ***** 功能：删除计划
	 ********************************/
	private class LoaderDeleteTaskDataThread extends Thread {
		private String dataid;

		public LoaderDeleteTaskDataThread(String dataid) {
			this.dataid = dataid;
		}

		/**
		 * Follows the same pattern as the log submit thread, but broadcasts deleteTaskDataSuccess
		 * for each outcome.
		 */
		public void run() {
			Common myComnon=new Common();
			// Like the add threads, this request uses POST; the list threads use GET.
			String URL = myComnon.deleteTaskdata;
			HashMap<String, String> params = new HashMap();
			params.put("accesstoken", Common.get(myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(myIndexActivity, "commonUserName"));
			params.put("projectid",  Common.get(myIndexActivity,  "user_defaultProjectData"));
			params.put("task_no", dataid);

			String result = Common.httpPostDataAndFile(URL, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if ((json.getString("code") == "0") || json.getString("code").equals("0")
							|| (json.getString("code") == "200") || json.getString("code").equals("200")) {
						Intent intent = new Intent("deleteTaskDataSuccess");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteTaskDataSuccess");
						intent.putExtra("data", json.getString("msg"));
						myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intent = new Intent("deleteTaskDataSuccess");
					intent.putExtra("data", "操作失败");
					myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("deleteTaskDataSuccess");
				intent.putExtra("data", "网络问题!");
				myIndexActivity.sendBroadcast(intent);
			}
		}
	}

	/********************************
	 ***** 功能：任务动态
	 ********************************/
	private class LoaderTaskLogListThread extends Thread {
		/**
		 * task_no selects the plan whose log entries are fetched, and it also names what gets
		 * cleared from the cache.
		 */
		private String task_no;
		private int page = 0;

		public LoaderTaskLogListThread(String task_no, int page) {
			this.task_no = task_no;
			this.page = page;
		}

		public void run() {
			// One Message is built up front and sent exactly once: from finally after any parsed
			// reply, or from the else branch when no reply came back; on the session-code branches
			// it goes out with what left at 0.
			Message message = new Message();
			Common myComnon=new Common();
			String URL = myComnon.listTasklog;
			HashMap<String, String> params = new HashMap();
			params.put("accesstoken", Common.get(myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(myIndexActivity, "commonUserName"));
			params.put("projectid",  Common.get(myIndexActivity,  "user_defaultProjectData"));
			params.put("task_no", task_no);
			// The window is [page*500, (page+1)*500); for example, page 2 asks for startNum 1000
			// and endNum 1500.
			params.put("startNum", "" + page * 500);
			params.put("endNum", "" + (page + 1) * 500);

			String result = Common.httpRequestForServerByGet(URL, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					if ((json.getString("code") == "0") || json.getString("code").equals("0")
							|| (json.getString("code") == "200") || json.getString("code").equals("200")) {
						//默认删除
						if (page == 0) {
							// Clearing the cached logs for this project and plan only on page 0
							// lets later pages append to the rebuilt cache instead of wiping it.
							myDataSource.deleteTaskRecord( Common.get(myIndexActivity,  "user_defaultProjectData"),task_no);
						}
						String arrayData = json.getString("result");
						// The server may send "result" as an empty string or the literal text
						// "null"; both give 6004 "no data" rather than a parse error.
						if (arrayData != null && !arrayData.trim().equals("") && !arrayData.trim().equals("null")) {
							List<TaskLogModel> myRecordList = new ArrayList<TaskLogModel>();
							JSONArray chatlist = new JSONArray(arrayData);
							for (int i = 0; i < chatlist.length(); i++) {
								JSONObject object = chatlist.getJSONObject(i);
								TaskLogModel tempModel = new TaskLogModel();
								// projectid is filled from settings, since the server rows are not
								// read for it.
								tempModel.setProjectid( Common.get(myIndexActivity,  "user_defaultProjectData"));
								tempModel.setTask_no(object.getString("task_no"));
								tempModel.setList_id(object.getString("list_id"));
								tempModel.setList_tel(object.getString("list_tel"));
								tempModel.setList_date(object.getString("list_date"));
								tempModel.setList_nm(object.getString("list_nm"));
								tempModel.setList_nimg(object.getString("list_nimg"));
								tempModel.setList_info(object.getString("list_info"));
								myRecordList.add(tempModel);
								// Rows are cached one by one while parsing, so if a later row
								// lacks a field, the rows already inserted stay and the handler
								// gets 6001.
								myDataSource.insertTaskRecord(tempModel);
							}
							// what 6000 carries the parsed List<TaskLogModel> in obj.
							message.what = 6000;
							message.obj = myRecordList;
						} else {
							message.what = 6004;
							message.obj = "查无资料";
						}
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_app_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_delete)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == "1022") || json.getString("code").equals("1022")) {
						if (page == 0) {
							myDataSource.deleteTaskRecord( Common.get(myIndexActivity,  "user_defaultProjectData"),task_no);
						}
						message.what = 6004;
						message.obj = "查无资料";
					} else {
						// Any other code passes the server's msg to the handler with what 6001.
						message.what = 6001;
						message.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 6001;
					message.obj = "请求失败";
				} finally {
					// Sending in finally means even a JSONException, which sets 6001 "request
					// failed", still reaches the handler.
					handler.sendMessage(message);
				}
			} else {
				// 6003 is reserved for an empty or missing HTTP reply.
				message.what = 6003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}
	}

	/********************************
	 ***** 功能： 任务列表
	 ********************************/
	private class LoaderTaskDataListThread extends Thread {
		/**
		 * ismy is sent to the server, stored on each cached row, and picks which cache table is
		 * cleared.
		 */
		private String ismy;
		private String task_no;
		private int page = 0;

		public LoaderTaskDataListThread(String task_no, String ismy, int page) {
			this.ismy = ismy;
			this.task_no = task_no;
			this.page = page;
		}

		@Override
		public void run() {
			Message message = new Message();
			Common myComnon=new Common();
			String URL = myComnon.listTaskdata;
			HashMap<String, String> params = new HashMap();
			params.put("accesstoken", Common.get(myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(myIndexActivity, "commonUserName"));
			params.put("projectid",  Common.get(myIndexActivity,  "user_defaultProjectData"));
			params.put("task_no", task_no);
			params.put("ismy", ismy);
			// Pages here are 50 rows wide; for example, page 1 requests startNum 50 and endNum
			// 100.
			params.put("startNum", "" + page * 50);
			params.put("endNum", "" + (page + 1) * 50);

			String result = Common.httpRequestForServerByGet(URL, params);

			if (StringUtils.isNotEmpty(result)) {
				// The cache is cleared only for a query with an empty task_no. ismy "1" clears the
				// user's own list, and any other value clears the full list. As with the log list,
				// this happens only for a success or 1022 code on the first page.
				try {
					JSONObject json = new JSONObject(result);
					//默认删除
					if(task_no.equals("") && page == 0 && (json.getString("code").equals("0") || json.getString("code").equals("200") || json.getString("code").equals("1022"))){
						if(ismy.equals("1")){
							// "1" clears only the user's own cached plans; any other ismy value
							// clears the project's full cached list.
							myDataSource.deleteMyTaskData( Common.get(myIndexActivity,  "user_defaultProjectData"));
						}else{
							myDataSource.deleteTaskData( Common.get(myIndexActivity,  "user_defaultProjectData"));
						}
					}
					if ((json.getString("code") == "0") || json.getString("code").equals("0")
							|| (json.getString("code") == "200") || json.getString("code").equals("200")) {
						String arrayData = json.getString("result");
						if (arrayData != null && !arrayData.trim().equals("") && !arrayData.trim().equals("null")) {
							List<TaskDataModel> myRecordList = new ArrayList<TaskDataModel>();
							JSONArray chatlist = new JSONArray(arrayData);

							for (int i = 0; i < chatlist.length(); i++) {
								JSONObject object = chatlist.getJSONObject(i);
								TaskDataModel tempModel = new TaskDataModel();
								// As with logs, the project id comes from settings rather than
								// from the server row.
								tempModel.setProjectid( Common.get(myIndexActivity,  "user_defaultProjectData"));
								tempModel.setTask_no(object.getString("task_no"));
								tempModel.setTask_date_e(object.getString("task_date_e"));
								tempModel.setTask_date_s(object.getString("task_date_s"));
								tempModel.setTask_title(object.getString("task_title"));
								tempModel.setTask_info(object.getString("task_info"));
								tempModel.setTask_emp(object.getString("task_emp"));
								tempModel.setTask_emp_name(object.getString("task_emp_name"));
								tempModel.setTask_status(object.getString("task_status"));
								tempModel.setAddno(object.getString("addno"));
								tempModel.setAddname(object.getString("addname"));
								tempModel.setAddtime(object.getString("addtime"));
								// Each cached row is tagged with the ismy value of the query that
								// fetched it.
								tempModel.setIsmy(ismy);
								myRecordList.add(tempModel);

								// Rows are inserted as they are parsed, so a missing field in a
								// later row leaves the earlier rows cached and sends 2001.
								myDataSource.insertTaskData(tempModel);
							}
							// what 2000 carries the parsed List<TaskDataModel> in obj.
							message.what = 2000;
							message.obj = myRecordList;
						} else {
							message.what = 2004;
							message.obj = "查无资料";
						}
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_app_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_overdue)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == Common.status_lannelor_yong_frame_user_delete)
							|| json.getString("code").equals(
							Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						myIndexActivity.sendBroadcast(intent);
					} else if ((json.getString("code") == "1022") || json.getString("code").equals("1022")) {
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						// Unrecognised codes forward the server's msg with what 2001, the same
						// code used for parse failures.
						message.what = 2001;
						message.obj = json.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				// 2003 marks a missing or empty HTTP reply, and the message is sent here because
				// the finally block covers only the parsed path.
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}

	}



}
