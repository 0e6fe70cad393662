/*
 * Fetches, adds, deletes and confirms construction-progress records and contract records against a
 * server, each call running on a new background Thread. Public methods only build and start a
 * thread. Each thread reads the token, user id, user name or default project from Common.get on
 * IndexActivity.myIndexActivity, sends a GET or POST, and lets the reply's JSON "code" field
 * choose the outcome. List and item threads store parsed rows in IndexActivity.myDataSource and
 * report to the Handler given at construction. Add, delete and confirm threads report by broadcast
 * Intents instead, and add and confirm also clear
 * IndexActivity.myIndexActivity.isUploadVideoLooging. Both list methods share the throttle
 * timestamp Common.yongsearchtime.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.WorkContractModel;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：异步加载工程进度资料数据
 */
public class AsynEnginLoader {
	/**
	 * 全局变量
	 */
	private Handler handler;
	/**
	 * 线程定义
	 */
	private LoaderEnginConstructionListThread loaderEnginConstructionListThread;//现场工程进度资料List
	/**
	 * Each thread field keeps only the most recently started thread of its kind. A new call
	 * replaces the reference without waiting for or stopping an earlier thread, so two runs of the
	 * same kind can overlap.
	 */
	private LoaderEnginConstructionItemThread loaderEnginConstructionItemThread;//现场工程进度资料Item
	private LoaderAddEnginConstructionThread loaderAddEnginConstructionThread;//现场工程进度资料添加
	private LoaderDeleteEnginConstructionThread loaderDeleteEnginConstructionThread;//现场工程进度资料删除

	/**
	 * These contract-thread fields follow the same rule. Each is written by its matching public
	 * method, started at once, and not read anywhere else in this class.
	 */
	private LoaderEnginContractDataListThread loaderEnginContractDataListThread;//现场工程合同资料List
	private LoaderEnginContractDataItemThread loaderEnginContractDataItemThread;//现场工程合同资料Item
	private LoaderAddEnginContractDataThread loaderAddEnginContractDataThread;//现场工程合同资料添加
	private LoaderDeleteEnginContractDataThread loaderDeleteEnginContractDataThread;//现场工程合同资料删除
	private LoaderConfirmEnginContractDataThread loaderConfirmEnginContractDataThread;//现场工程合同资料确认
	/**
	 * 构造初始化
	 */
	public AsynEnginLoader(){}
	/**
	 * The list and item threads call handler.sendMessage, so they need this constructor. The add,
	 * delete and confirm threads never touch the handler and also work after the no-argument
	 * constructor.
	 */
	public AsynEnginLoader(Handler handler){
		this.handler=handler;
	}

	/**三、功能参数定义*/
	/**************************************************************************
	 * 方法1-1：现场工程进度资料List
	 **************************************************************************/
	public void getEnginConstructionListMethod(int startPage) {
		// The throttle compares the current time with the stamp left by the last accepted list
		// request of either kind. Example: the last stamp is 5,000 ms. Page 1 requested at 5,800
		// or at exactly 6,000 is dropped, because the test is strictly greater. At 6,001 it runs.
		// Page 0, or a stamp still at 0, always runs.
		long mytime=System.currentTimeMillis();
		// 非首页请求至少间隔1秒
		if (startPage==0||Common.yongsearchtime==0||mytime>Common.yongsearchtime+1000L){
			// The stamp is recorded before the thread starts, so it marks when the request was
			// made, not when the reply came. A dropped call starts nothing and sends no message to
			// the handler.
			Common.yongsearchtime=mytime;
			loaderEnginConstructionListThread = new LoaderEnginConstructionListThread(startPage);
			loaderEnginConstructionListThread.start();
		}
	}
	/**************************************************************************
	 * 方法1-2：现场工程进度资料item
	 **************************************************************************/
	public void getEnginConstructionItemMethod(String dataid) {
		// No throttle here. Every call starts a thread that asks the list endpoint for the one
		// record matching dataid.
		loaderEnginConstructionItemThread = new LoaderEnginConstructionItemThread(dataid);
		loaderEnginConstructionItemThread.start();
	}
	/**************************************************************************
	 * 方法1-3：现场工程进度资料添加
	 **************************************************************************/
	public void addEnginConstructionActionMethod(WorkListModel workListModel){
		// The thread posts the model's own projectid, not the stored default project. The model's
		// getTime() value keys the local pending record that is removed only after a successful
		// reply.
		loaderAddEnginConstructionThread=new LoaderAddEnginConstructionThread(workListModel);
		loaderAddEnginConstructionThread.start();
	}
	/**************************************************************************
	 * 方法1-4：现场工程进度资料删除
	 **************************************************************************/
	public void deleteEnginConstructionActionMethod(String dataid){
		// The outcome comes back only as a deleteEnginConstructionSuccess broadcast carrying a
		// message text, whatever code the server returns.
		loaderDeleteEnginConstructionThread=new LoaderDeleteEnginConstructionThread(dataid);
		loaderDeleteEnginConstructionThread.start();
	}


	/**************************************************************************
	 * 方法2-1：现场工程合同资料List
	 **************************************************************************/
	public void getEnginContractListMethod(int startPage) {
		// Same one-second rule as getEnginConstructionListMethod, on the same shared stamp. A
		// contract page-1 request within a second of a construction list request is therefore
		// dropped as well.
		long mytime=System.currentTimeMillis();
		// 非首页请求至少间隔1秒
		if (startPage==0||Common.yongsearchtime==0||mytime>Common.yongsearchtime+1000L){
			Common.yongsearchtime=mytime;
			loaderEnginContractDataListThread = new LoaderEnginContractDataListThread(startPage);
			loaderEnginContractDataListThread.start();
		}
	}
	/**************************************************************************
	 * 方法2-2：现场工程合同资料item
	 **************************************************************************/
	public void getEnginContractItemMethod(String dataid) {
		// No throttle. The thread filters the contract list endpoint by dataid and stores what it
		// finds locally.
		loaderEnginContractDataItemThread = new LoaderEnginContractDataItemThread(dataid);
		loaderEnginContractDataItemThread.start();
	}
	/**************************************************************************
	 * 方法2-3：现场工程合同资料添加
	 **************************************************************************/
	public void addEnginContractActionMethod(WorkContractModel workContractModel){
		// If the model carries a non-empty workimg path, the thread uploads a compressed copy of
		// that image with the fields.
		loaderAddEnginContractDataThread=new LoaderAddEnginContractDataThread(workContractModel);
		loaderAddEnginContractDataThread.start();
	}
	/**************************************************************************
	 * 方法2-4：现场工程合同资料删除
	 **************************************************************************/
	public void deleteEnginContractActionMethod(String dataid){
		// Unlike the construction delete, this one sends a GET with the user name URL-encoded, and
		// reports through a deleteEnginContractSuccess broadcast.
		loaderDeleteEnginContractDataThread=new LoaderDeleteEnginContractDataThread(dataid);
		loaderDeleteEnginContractDataThread.start();
	}
	/**************************************************************************
	 * 方法2-5：现场工程合同资料确认
	 **************************************************************************/
	public void confirmEnginContractActionMethod(String projectid,String dataid,String status,String workdata,String datatime){
		// projectid comes from the caller, not the stored default project. datatime is never sent
		// to the server: it only keys the local pending record that is deleted after a successful
		// reply.
		loaderConfirmEnginContractDataThread=new LoaderConfirmEnginContractDataThread(projectid,dataid,status,workdata,datatime);
		loaderConfirmEnginContractDataThread.start();
	}

	/**四、功能线程内部类*/
	/**************************************************************************
	 * 线程1-1：现场工程进度资料List
	 **************************************************************************/
	private class LoaderEnginConstructionListThread extends Thread {
		/**
		 * Zero-based page index. Each page spans 50 rows on the server side.
		 */
		private int startPage=0;
		public LoaderEnginConstructionListThread(int startPage) {
			this.startPage=startPage;
		}
		@Override
		public void run() {
			// The Message's what stays 0 and its obj stays null unless a branch below sets them.
			Message msg = new Message();
			Common LI=new Common();
			String url = LI.listConstruction;
			HashMap<String,String> mapParams=new HashMap<String,String>();
			// Token, user and project are read from stored settings when the thread runs, not when
			// the call is made. A project switch in between changes what is fetched.
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// The range is derived from the page. Page 0 asks for 0..50, and page 3 asks for
			// 150..200.
			mapParams.put("startNum",startPage*50+"");
			mapParams.put("endNum",(startPage+1)*50+"");
			// A reply that StringUtils.isNotEmpty rejects skips parsing and goes straight to the
			// 2003 "网络问题" branch at the end.
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// Code "0" or "200" counts as success. Each value is tried with == and then
					// with equals, so the string content decides the match.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						// The local rows for the current project are cleared only once page 0
						// returns a success code or 1022. Page 0 therefore rebuilds the local copy
						// from this response alone, and later pages only add to it.
						if (startPage==0){
							IndexActivity.myDataSource.deleteWorkList(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
						}
						// getString throws JSONException if the "result" key is absent. The catch
						// then reports 2001 "请求失败", after the page-0 local delete has already run.
						String datalist = entity.getString("result");
						// A blank result, or the literal text "null", is reported as 2004 "查无资料".
						// On page 0 the project's local rows are then already gone.
						if (datalist != null && !datalist.trim().equals("") && !datalist.trim().equals("null")) {
							List<WorkListModel> list=new ArrayList<WorkListModel>();
							JSONArray items = new JSONArray(datalist);
							// Each row is inserted locally as soon as it is parsed. If a later
							// item lacks any key, getString throws and the catch reports 2001, but
							// rows already inserted stay. Example: if item 30 of 50 lacks w_rmks,
							// items 0–29 remain stored and the handler gets no list.
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i);
								WorkListModel workListModel=new WorkListModel();
								// projectid is stamped from settings rather than read from the
								// item, so stored rows follow the project used for the request.
								workListModel.setProjectid(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
								workListModel.setList_id(item.getString("list_id"));
								workListModel.setWork_no(item.getString("work_no"));
								workListModel.setWork_date(item.getString("work_date"));
								workListModel.setWork_weather(item.getString("work_weather"));
								workListModel.setWork_lr(item.getString("work_lr"));
								workListModel.setStruct_no(item.getString("struct_no"));
								workListModel.setW_carnm(item.getString("w_carnm"));
								workListModel.setW_carno(item.getString("w_carno"));
								workListModel.setW_empqty(item.getString("w_empqty"));
								workListModel.setPile_start(item.getString("pile_start"));
								workListModel.setPile_startplus(item.getString("pile_startplus"));
								workListModel.setPile_end(item.getString("pile_end"));
								workListModel.setPile_endplus(item.getString("pile_endplus"));
								workListModel.setW_weight(item.getString("w_weight"));
								workListModel.setW_lenght(item.getString("w_lenght"));
								workListModel.setW_height(item.getString("w_height"));
								workListModel.setW_carqty(item.getString("w_carqty"));
								workListModel.setW_poundqty(item.getString("w_poundqty"));
								workListModel.setW_designqty(item.getString("w_designqty"));
								workListModel.setW_deviatqty(item.getString("w_deviatqty"));
								workListModel.setW_rmks(item.getString("w_rmks"));
								list.add(workListModel);
								IndexActivity.myDataSource.insertWorkListModel(workListModel);
							}
							// 2000 carries this page's List<WorkListModel> in obj. An empty JSON
							// array also yields 2000, with an empty list.
							msg.what = 2000;
							msg.obj = list;
						} else {
							msg.what = 2004;
							msg.obj="查无资料";
						}
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == "1022" || entity.getString("code").equals("1022")) {
						if (startPage==0){
							IndexActivity.myDataSource.deleteWorkList(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
						}
						msg.what = 2004;
						msg.obj="查无资料";
					} else {
						// Any other code yields 2001 with the server's msg text. If that key is
						// missing, getString throws and the catch replaces the message with
						// "请求失败".
						msg.what = 2001;
						msg.obj = entity.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj="请求失败";
				}finally {
					// Every parsed attempt, including the JSONException path and the overdue
					// returns, sends exactly one message from here.
					handler.sendMessage(msg);
				}
			} else {
				// The empty-reply path sends its own message, because the finally above belongs
				// only to the parsing branch.
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**************************************************************************
	 * 线程1-2：现场工程进度资料Item
	 **************************************************************************/
	private class LoaderEnginConstructionItemThread extends Thread {
		/**
		 * Sent to the server as list_id. It must match one record's list_id for a row to come
		 * back.
		 */
		private String dataid="";
		public LoaderEnginConstructionItemThread(String dataid) {
			this.dataid=dataid;
		}
		@Override
		public void run() {
			Message msg = new Message();
			Common LI=new Common();
			String url = LI.listConstruction;
			HashMap<String,String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// The item reuses the list endpoint with a list_id filter and a 0..1 range, so at most
			// the first matching row is requested.
			mapParams.put("list_id",dataid);
			mapParams.put("startNum","0");
			mapParams.put("endNum","1");
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// Unlike the list thread, no local rows are deleted before the parsed item is
					// inserted.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						String datalist = entity.getString("result");
						if (datalist != null && !datalist.trim().equals("") && !datalist.trim().equals("null")) {
							List<WorkListModel> list=new ArrayList<WorkListModel>();
							JSONArray items = new JSONArray(datalist);
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i);
								WorkListModel workListModel=new WorkListModel();
								workListModel.setProjectid(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
								workListModel.setList_id(item.getString("list_id"));
								workListModel.setWork_no(item.getString("work_no"));
								workListModel.setWork_date(item.getString("work_date"));
								workListModel.setWork_weather(item.getString("work_weather"));
								workListModel.setWork_lr(item.getString("work_lr"));
								workListModel.setStruct_no(item.getString("struct_no"));
								workListModel.setW_carnm(item.getString("w_carnm"));
								workListModel.setW_carno(item.getString("w_carno"));
								workListModel.setW_empqty(item.getString("w_empqty"));
								workListModel.setPile_start(item.getString("pile_start"));
								workListModel.setPile_startplus(item.getString("pile_startplus"));
								workListModel.setPile_end(item.getString("pile_end"));
								workListModel.setPile_endplus(item.getString("pile_endplus"));
								workListModel.setW_weight(item.getString("w_weight"));
								workListModel.setW_lenght(item.getString("w_lenght"));
								workListModel.setW_height(item.getString("w_height"));
								workListModel.setW_carqty(item.getString("w_carqty"));
								workListModel.setW_poundqty(item.getString("w_poundqty"));
								workListModel.setW_designqty(item.getString("w_designqty"));
								workListModel.setW_deviatqty(item.getString("w_deviatqty"));
								workListModel.setW_rmks(item.getString("w_rmks"));
								list.add(workListModel);
								// The fetched row is inserted without first removing any stored
								// copy. How repeated loads of the same item are kept apart depends
								// on insertWorkListModel.
								IndexActivity.myDataSource.insertWorkListModel(workListModel);
							}
							msg.what = 2000;
							msg.obj = list;
						} else {
							msg.what = 2004;
							msg.obj="查无资料";
						}
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == "1022" || entity.getString("code").equals("1022")) {
						msg.what = 2004;
						msg.obj="查无资料";
					}  else {
						msg.what = 2001;
						msg.obj = entity.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj="请求失败";
				}finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**************************************************************************
	 * 线程1-3：现场工程进度资料添加
	 **************************************************************************/
	private class LoaderAddEnginConstructionThread extends Thread {
		/**
		 * The caller's model supplies every posted field except the token and user id. Its
		 * getTime() identifies the local pending record.
		 */
		private WorkListModel workListModel;
		public LoaderAddEnginConstructionThread(
				WorkListModel workListModel) {
			this.workListModel=workListModel;
		}
		@Override
		public void run() {
			Common LI=new Common();
			String url = LI.addConstruction;
			// Only the fields put below are posted. The model's work_no, work_date and the weight,
			// length, height and quantity fields are not sent.
			HashMap<String, String> mapParams = new HashMap<>();
			mapParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid", workListModel.getProjectid());
			mapParams.put("work_weather", workListModel.getWork_weather());
			mapParams.put("work_lr", workListModel.getWork_lr());
			mapParams.put("struct_no", workListModel.getStruct_no());
			mapParams.put("pile_start", workListModel.getPile_start());
			mapParams.put("pile_startplus", workListModel.getPile_startplus());
			mapParams.put("pile_end", workListModel.getPile_end());
			mapParams.put("pile_endplus", workListModel.getPile_endplus());
			mapParams.put("w_carno", workListModel.getW_carno());
			mapParams.put("w_carnm", workListModel.getW_carnm());
			mapParams.put("w_empqty", workListModel.getW_empqty());
			mapParams.put("w_rmks", workListModel.getW_rmks());
			// The two-argument httpPostDataAndFile posts the field map with no file part.
			String result=Common.httpPostDataAndFile(url,mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// On success, a showSignUploadSuccess broadcast carries type
					// "enginconstructionadd" and the server message. Only then is the pending
					// local record deleted.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type","enginconstructionadd");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// Only this branch removes the pending record. Any other code, a parse
						// failure or an empty reply leaves it in place, in line with the
						// auto-submit text sent on network failure.
						IndexActivity.myDataSource.deleteOpenSign(workListModel.getTime());
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						// Other codes broadcast the server message without a "type" extra. The
						// missing extra is what separates them from the success broadcast.
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// There is no return in this thread, so the flag is cleared after every parsed
					// reply, the overdue branches included.
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				} catch (JSONException e) {
					e.printStackTrace();
					// The flag is also cleared when the reply is not valid JSON or lacks "code" or
					// "msg", and the user then sees "操作失败".
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data","操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// The empty-reply path clears the flag too, so every path through run leaves
				// isUploadVideoLooging false.
				IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data","网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	/**************************************************************************
	 * 线程1-4：现场工程进度资料删除
	 **************************************************************************/
	private class LoaderDeleteEnginConstructionThread extends Thread {
		/**
		 * Sent as list_id to identify the record to delete.
		 */
		private String dataid="";
		public LoaderDeleteEnginConstructionThread(String dataid) {
			this.dataid=dataid;
		}
		@Override
		public void run() {
			Common LI=new Common();
			String url = LI.deleteConstruction;
			HashMap<String, String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			// Here userName is sent as stored, while the contract delete URL-encodes it. This
			// request is a POST rather than a GET.
			mapParams.put("userName",Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			mapParams.put("list_id",dataid);
			String result = Common.httpPostDataAndFile(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// Both branches send the same broadcast with the server's msg. Receivers see
					// only that text, and the overdue codes get no special handling here.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						Intent intent = new Intent("deleteEnginConstructionSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteEnginConstructionSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					// A reply that does not parse, or lacks "code" or "msg", is reported as
					// "操作失败".
					e.printStackTrace();
					Intent intent = new Intent("deleteEnginConstructionSuccess");
					intent.putExtra("data","操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply is reported as "网络问题!" on the same action.
				Intent intent = new Intent("deleteEnginConstructionSuccess");
				intent.putExtra("data","网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}

	/**************************************************************************
	 * 线程2-1：现场工程合同资料List
	 **************************************************************************/
	private class LoaderEnginContractDataListThread extends Thread {
		/**
		 * Zero-based page index, with 50 rows per page, as in the construction list.
		 */
		private int startPage=0;
		public LoaderEnginContractDataListThread(int startPage) {
			this.startPage=startPage;
		}
		@Override
		public void run() {
			Message msg = new Message();
			Common LI=new Common();
			String url = LI.listContractData;
			HashMap<String,String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// Same derivation as the construction list. Page 1 asks for 50..100.
			mapParams.put("startNum",startPage*50+"");
			mapParams.put("endNum",(startPage+1)*50+"");
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						// As with the construction list, the local contract rows for the project
						// are cleared only once page 0 returns a success code or 1022.
						if (startPage==0){
							IndexActivity.myDataSource.deleteWorkContract(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
						}
						// A missing "result" key throws and ends as 2001, while a blank or "null"
						// result ends as 2004.
						String datalist = entity.getString("result");
						if (datalist != null && !datalist.trim().equals("") && !datalist.trim().equals("null")) {
							List<WorkContractModel> list=new ArrayList<WorkContractModel>();
							JSONArray items = new JSONArray(datalist);
							// Every listed key is read with getString and is required. One item
							// missing any of them aborts the page at that item, keeping the rows
							// inserted before it.
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i);
								WorkContractModel workContractModel=new WorkContractModel();
								// projectid comes from settings, not from the item, matching the
								// project the request was made for.
								workContractModel.setProjectid(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
								workContractModel.setDataid(item.getString("dataid"));
								workContractModel.setWorkdate(item.getString("workdate"));
								workContractModel.setWorkdepartment(item.getString("workdepartment"));
								workContractModel.setWorkname(item.getString("workname"));
								workContractModel.setWorkdata(item.getString("workdata"));
								workContractModel.setWorkimg(item.getString("workimg"));
								workContractModel.setCheckuser(item.getString("checkuser"));
								workContractModel.setAddno(item.getString("addno"));
								workContractModel.setAdduser(item.getString("adduser"));
								workContractModel.setAddtime(item.getString("addtime"));
								workContractModel.setWorkdata2(item.getString("workdata2"));
								workContractModel.setWork_username(item.getString("work_username"));
								workContractModel.setWork_userremark(item.getString("work_userremark"));
								workContractModel.setWork_usertime(item.getString("work_usertime"));
								workContractModel.setCheck_username1(item.getString("check_username1"));
								workContractModel.setCheck_remark1(item.getString("check_remark1"));
								workContractModel.setCheck_time1(item.getString("check_time1"));
								workContractModel.setCheck_username2(item.getString("check_username2"));
								workContractModel.setCheck_remark2(item.getString("check_remark2"));
								workContractModel.setCheck_time2(item.getString("check_time2"));
								workContractModel.setCheck_username3(item.getString("check_username3"));
								workContractModel.setCheck_remark3(item.getString("check_remark3"));
								workContractModel.setCheck_time3(item.getString("check_time3"));
								workContractModel.setCheck_username4(item.getString("check_username4"));
								workContractModel.setCheck_remark4(item.getString("check_remark4"));
								workContractModel.setCheck_time4(item.getString("check_time4"));
								list.add(workContractModel);
								IndexActivity.myDataSource.insertWorkContractModel(workContractModel);
							}
							// 2000 carries the page's List<WorkContractModel>. An empty JSON array
							// also gives 2000, with an empty list.
							msg.what = 2000;
							msg.obj = list;
						} else {
							msg.what = 2004;
							msg.obj="查无资料";
						}
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == "1022" || entity.getString("code").equals("1022")) {
						if (startPage==0){
							IndexActivity.myDataSource.deleteWorkContract(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
						}
						msg.what = 2004;
						msg.obj="查无资料";
					} else {
						// Other codes send 2001 with the server's msg, or "请求失败" if that key is
						// missing.
						msg.what = 2001;
						msg.obj = entity.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj="请求失败";
				}finally {
					// One message per parsed attempt, sent from this finally block.
					handler.sendMessage(msg);
				}
			} else {
				// An empty reply sends 2003 directly, outside the try.
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**************************************************************************
	 * 线程2-2：现场工程合同资料Item
	 **************************************************************************/
	private class LoaderEnginContractDataItemThread extends Thread {
		/**
		 * Sent as dataid to pick the single contract record.
		 */
		private String dataid="";
		public LoaderEnginContractDataItemThread(String dataid) {
			this.dataid=dataid;
		}
		@Override
		public void run() {
			Message msg = new Message();
			Common LI=new Common();
			String url = LI.listContractData;
			HashMap<String,String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// The dataid filter with range 0..1 asks for at most one row from the list endpoint.
			mapParams.put("dataid",dataid);
			mapParams.put("startNum","0");
			mapParams.put("endNum","1");
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						String datalist = entity.getString("result");
						if (datalist != null && !datalist.trim().equals("") && !datalist.trim().equals("null")) {
							List<WorkContractModel> list=new ArrayList<WorkContractModel>();
							JSONArray items = new JSONArray(datalist);
							for (int i = 0; i < items.length(); i++) {
								JSONObject item = items.getJSONObject(i);
								WorkContractModel workContractModel=new WorkContractModel();
								workContractModel.setProjectid(Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
								workContractModel.setDataid(item.getString("dataid"));
								workContractModel.setWorkdate(item.getString("workdate"));
								workContractModel.setWorkdepartment(item.getString("workdepartment"));
								workContractModel.setWorkname(item.getString("workname"));
								workContractModel.setWorkdata(item.getString("workdata"));
								workContractModel.setWorkimg(item.getString("workimg"));
								workContractModel.setCheckuser(item.getString("checkuser"));
								workContractModel.setAddno(item.getString("addno"));
								workContractModel.setAdduser(item.getString("adduser"));
								workContractModel.setAddtime(item.getString("addtime"));
								workContractModel.setWorkdata2(item.getString("workdata2"));
								workContractModel.setWork_username(item.getString("work_username"));
								workContractModel.setWork_userremark(item.getString("work_userremark"));
								workContractModel.setWork_usertime(item.getString("work_usertime"));
								workContractModel.setCheck_username1(item.getString("check_username1"));
								workContractModel.setCheck_remark1(item.getString("check_remark1"));
								workContractModel.setCheck_time1(item.getString("check_time1"));
								workContractModel.setCheck_username2(item.getString("check_username2"));
								workContractModel.setCheck_remark2(item.getString("check_remark2"));
								workContractModel.setCheck_time2(item.getString("check_time2"));
								workContractModel.setCheck_username3(item.getString("check_username3"));
								workContractModel.setCheck_remark3(item.getString("check_remark3"));
								workContractModel.setCheck_time3(item.getString("check_time3"));
								workContractModel.setCheck_username4(item.getString("check_username4"));
								workContractModel.setCheck_remark4(item.getString("check_remark4"));
								workContractModel.setCheck_time4(item.getString("check_time4"));
								list.add(workContractModel);
								// The row is inserted without first removing a stored copy.
								// Duplicate handling rests with insertWorkContractModel.
								IndexActivity.myDataSource.insertWorkContractModel(workContractModel);
							}
							msg.what = 2000;
							msg.obj = list;
						} else {
							msg.what = 2004;
							msg.obj="查无资料";
						}
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if (entity.getString("code") == "1022" || entity.getString("code").equals("1022")) {
						msg.what = 2004;
						msg.obj="查无资料";
					}  else {
						msg.what = 2001;
						msg.obj = entity.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj="请求失败";
				}finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**************************************************************************
	 * 线程2-3：现场工程合同资料添加
	 **************************************************************************/
	private class LoaderAddEnginContractDataThread extends Thread {
		/**
		 * Supplies the posted fields, the optional image path and the getTime() key of the pending
		 * local record.
		 */
		private WorkContractModel workContractModel;
		public LoaderAddEnginContractDataThread(
				WorkContractModel workContractModel) {
			this.workContractModel=workContractModel;
		}
		@Override
		public void run() {
			Common LI=new Common();
			String url = LI.addContractData;
			HashMap<String, String> mapParams = new HashMap<>();
			mapParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			mapParams.put("projectid", workContractModel.getProjectid());
			mapParams.put("workdate", workContractModel.getWorkdate());
			// The server key is "department", although the model field is workdepartment.
			mapParams.put("department", workContractModel.getWorkdepartment());
			mapParams.put("workname", workContractModel.getWorkname());
			mapParams.put("workdata", workContractModel.getWorkdata());
			// The variable is assigned on both branches below, so it always holds the reply of
			// exactly one request.
			String result;
			// An image path is present, so a compressed copy is made and uploaded instead of the
			// original file; if compression fails the original is sent. A null or empty path
			// sends fields only.
			if (workContractModel.getWorkimg()!=null&&!workContractModel.getWorkimg().equals("")){
				String newFile="";
				try {
					// The compressed copy goes into FileUtils.FileCaCheImageFolder under a newly
					// generated file name. newFile is set only after the save returns, so a throw
					// keeps the original path.
					String savePath= FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
					FileUtils.saveCompressBitmapToSD2(savePath, FileUtils.getNativeImageForAppointSize(workContractModel.getWorkimg().toString()));
					newFile=savePath;
				} catch (Exception e) {
					e.printStackTrace();
					newFile=workContractModel.getWorkimg();
				}
				// "picture" is the form field name under which the file part is posted.
				result=Common.httpPostDataAndFile(url,mapParams,newFile,"picture");
			}else {
				result=Common.httpPostDataAndFile(url,mapParams);
			}
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						// Success uses the same "enginconstructionadd" type as the construction
						// add, so a receiver keyed on type handles both alike.
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type","enginconstructionadd");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// The pending local record is removed only after the success broadcast,
						// keyed by the model's getTime().
						IndexActivity.myDataSource.deleteOpenSign(workContractModel.getTime());
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_app_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_overdue || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if (entity.getString("code") == Common.status_lannelor_yong_frame_user_delete || entity.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// Cleared after every parsed reply, since none of the branches above returns
					// early.
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data","操作失败");
					// A reply that cannot be parsed, or lacks "code" or "msg", shows "操作失败" after
					// the flag is cleared.
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// No reply: the flag is cleared and the auto-submit text is broadcast, leaving the
				// pending record in place.
				IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data","网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	/**************************************************************************
	 * 线程2-4：现场工程合同资料删除
	 **************************************************************************/
	private class LoaderDeleteEnginContractDataThread extends Thread {
		/**
		 * Sent as dataid to name the contract record to delete.
		 */
		private String dataid="";
		public LoaderDeleteEnginContractDataThread(String dataid) {
			this.dataid=dataid;
		}
		@Override
		public void run() {
			Common LI=new Common();
			String url = LI.deleteContractData;
			HashMap<String, String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			// The one-argument URLEncoder.encode uses the platform default charset before the name
			// goes into the GET parameters.
			mapParams.put("userName",URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName")));
			mapParams.put("projectid",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			mapParams.put("dataid",dataid);
			// A GET, unlike the construction delete, which posts.
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// Success and failure send identical broadcasts, so the receiver distinguishes
					// them only by the msg text.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						Intent intent = new Intent("deleteEnginContractSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteEnginContractSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failure reports "操作失败" on the same action.
					Intent intent = new Intent("deleteEnginContractSuccess");
					intent.putExtra("data","操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply reports "网络问题!".
				Intent intent = new Intent("deleteEnginContractSuccess");
				intent.putExtra("data","网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	/**************************************************************************
	 * 线程2-5：现场工程合同资料确认
	 **************************************************************************/
	private class LoaderConfirmEnginContractDataThread extends Thread {
		/**
		 * All five values come from the caller. Only datatime stays local, as the key for the
		 * pending record.
		 */
		private String projectid="";
		private String dataid="";
		private String status="";
		private String workdata="";
		private String datatime="";
		public LoaderConfirmEnginContractDataThread(String projectid,String dataid,String status,String workdata,String datatime) {
			this.projectid=projectid;
			this.dataid=dataid;
			this.status=status;
			this.workdata=workdata;
			this.datatime=datatime;
		}
		@Override
		public void run() {
			Common LI=new Common();
			String url = LI.confirmContractData;
			HashMap<String, String> mapParams=new HashMap<String,String>();
			mapParams.put("accesstoken",Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
			mapParams.put("userId",Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			// The user name is URL-encoded with the platform default charset before it goes into
			// the GET parameters.
			mapParams.put("userName",URLEncoder.encode(Common.get(IndexActivity.myIndexActivity,"commonUserName")));
			mapParams.put("projectid",projectid);
			mapParams.put("dataid",dataid);
			mapParams.put("status",status);
			// workdata is URL-encoded too, so it must not be null: URLEncoder.encode on null
			// throws NullPointerException and ends the thread before any broadcast.
			mapParams.put("workdata",URLEncoder.encode(workdata));
			String result = Common.httpRequestForServerByGet(url, mapParams);
			if (StringUtils.isNotEmpty(result) ) {
				try {
					JSONObject entity = new JSONObject(result);
					// On success, the broadcast carries type "engincontractconfirm", and the
					// pending record keyed by datatime is then deleted.
					if (entity.getString("code")==("0") || entity.getString("code").equals("0") || entity.getString("code")==("200")||entity.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type","engincontractconfirm");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						IndexActivity.myDataSource.deleteOpenSign(datatime);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data",entity.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// The flag is cleared after any parsed reply.
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse failure the flag is cleared before "操作失败" is broadcast.
					IndexActivity.myIndexActivity.isUploadVideoLooging=false;
					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data","操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// No reply: the flag is cleared and the auto-submit text is broadcast, and the
				// pending record keyed by datatime remains.
				IndexActivity.myIndexActivity.isUploadVideoLooging=false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data","网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
}
