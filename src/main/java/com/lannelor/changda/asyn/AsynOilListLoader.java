/*
 * Runs the oil refuelling-record and oil stock-out network calls on background threads and reports
 * each outcome back to the caller. Each public method builds one Thread subclass, stores it in a
 * field and starts it. The thread reads the token, user id and project through Common.get, sends a
 * GET or POST to a URL read from a new Common instance, and parses the JSON reply. Query loaders
 * post a Message to the handler given at construction and write each parsed row into
 * IndexActivity.myDataSource. Upload, confirm and delete loaders instead broadcast Intents through
 * IndexActivity.myIndexActivity and reset its isUploadVideoLooging flag, while the two paged list
 * queries share the static Common.yongsearchtime throttle.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no result state of its own. Callers learn outcomes only through the what/obj pair of a
 * posted Message or through an Intent broadcast, and every network call and JSON parse happens off
 * the calling thread.
 */
public class AsynOilListLoader {
	/**
	 * Receives every Message posted by the query loaders: both paged lists, the date-range list,
	 * the item lookups and the station stock query. The upload, confirm and delete loaders never
	 * touch it, so those are the only methods an instance built without a handler can use.
	 */
	private Handler handler;

	/**
	 * Each field keeps only the most recently started thread of its kind. Starting another one
	 * overwrites the reference without stopping or joining the earlier thread, so two requests of
	 * the same kind can be in flight at once and their results can arrive in either order.
	 */
	private LoaderOilListListThread loaderOilListListThread;
	private LoaderOilListListNewThread loaderOilListListNewThread;
	private LoaderOilListItemThread loaderOilListItemThread;
	private LoaderOilListItemNoNewThread loaderOilListItemNoNewThread;
	private LoaderAddYesOilListThread loaderAddYesOilListThread;
	private LoaderAddNoOilListThread loaderAddNoOilListThread;
	private LoaderConfirmOilListThread loaderConfirmOilListThread;
	private LoaderDeleteOilListThread loaderDeleteOilListThread;
	
	//油品出库
	private LoaderOilOutListThread loaderOilOutListThread;
	private LoaderOilOutItemThread loaderOilOutItemThread;
	private LoaderOilOutStationStockThread loaderOilOutStationStockThread;
	private LoaderAddYesOilOutThread loaderAddYesOilOutThread;
	private LoaderConfirmOilOutThread loaderConfirmOilOutThread;
	private LoaderConfirmOilOut2Thread loaderConfirmOilOut2Thread;
	private LoaderDeleteOilOutThread loaderDeleteOilOutThread;
	
	/**
	 * Results arrive on whichever thread owns this handler's Looper, not on the worker thread,
	 * because sendMessage only queues the Message there.
	 */
	public AsynOilListLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Leaves handler null. Any loader that ends in handler.sendMessage therefore needs the other
	 * constructor, while the broadcast-only loaders work with either.
	 */
	public AsynOilListLoader() {
	}
	
	//分页获取油品出库列表，一秒内的重复请求被忽略（第一页除外）
	public void getOilOutListMethod(int page) {
		long time = System.currentTimeMillis();
		// The timestamp lives in Common and is shared with getOilListListMethod, so a request to
		// either paged list inside the window also blocks a non-zero page of the other. Example: a
		// page 1 call at t=10000 stores 10000, and a page 2 call at t=10800 fails 10800 > 11000
		// and is dropped with no Message at all. The same call at t=11001 runs. Page 0 always
		// passes and also moves the stamp forward.
		if ((page == 0) || (Common.yongsearchtime == 0 || time > Common.yongsearchtime+1000)) {
			// The stamp is taken when the request is accepted, not when its reply arrives, so a
			// slow reply does not extend the window.
			Common.yongsearchtime = time;
			loaderOilOutListThread = new LoaderOilOutListThread(page);
			loaderOilOutListThread.start();
		}
	}
	
	//根据id获取油品出库记录
	public void getOilOutItemMethod(String oilout_id) {
		// No throttle applies here. Every call starts a fresh thread and produces its own Message.
		loaderOilOutItemThread = new LoaderOilOutItemThread(oilout_id);
		loaderOilOutItemThread.start();
	}
	
	//提交油品出库
	public void addYesOilOutActionMethod(OilOutList oilOutList) {
		// The object is read by the thread only when run executes, so a change to oilOutList after
		// this call but before the thread reaches its getters still changes what is sent.
		loaderAddYesOilOutThread = new LoaderAddYesOilOutThread(oilOutList);
		loaderAddYesOilOutThread.start();
	}
	
	//签收油品出库
	public void confirmOilOutActionMethod(OilOutList oilOutList) {
		// The result is reported only by a showSignUploadSuccess broadcast, and success carries
		// type oiloutconfirm1.
		loaderConfirmOilOutThread = new LoaderConfirmOilOutThread(oilOutList);
		loaderConfirmOilOutThread.start();
	}
	
	//签收油品出库验收
	public void confirmOilOut2ActionMethod(OilOutList oilOutList) {
		// This is a second confirm step that sends trd_no, car_no, plus_qty and systemUserId from
		// the record. Success is broadcast with type oiloutconfirm2.
		loaderConfirmOilOut2Thread = new LoaderConfirmOilOut2Thread(oilOutList);
		loaderConfirmOilOut2Thread.start();
	}
	
	//查询加油站油品库存
	public void getOilOutStationStock(String trd_no) {
		// Unlike the other stock-out queries, this one posts a String rather than a list on
		// success (see LoaderOilOutStationStockThread). It never touches the local database.
		loaderOilOutStationStockThread = new LoaderOilOutStationStockThread(trd_no);
		loaderOilOutStationStockThread.start();
	}
	
	//删除油品出库
	public void deleteOilOutActionMethod(String dataid) {
		// The outcome comes back only as a deleteOilOutSuccess broadcast, never through the
		// handler.
		loaderDeleteOilOutThread = new LoaderDeleteOilOutThread(dataid);
		loaderDeleteOilOutThread.start();
	}
	
	//分页获取加油列表，一秒内的重复请求被忽略（第一页除外）
	public void getOilListListMethod(String data_status,int page) {
		long time = System.currentTimeMillis();
		// This is the same one-second rule as getOilOutListMethod and uses the same
		// Common.yongsearchtime field. data_status is not part of the check, so a non-zero page
		// for a different status requested within a second is dropped too.
		if ((page == 0) || (Common.yongsearchtime == 0 || time > Common.yongsearchtime+1000)) {
			Common.yongsearchtime = time;
			loaderOilListListThread = new LoaderOilListListThread(data_status,page);
			loaderOilListListThread.start();
		}
	}
	
	//按日期区间获取加油记录
	public void getOilListListNewMethod(String plus_date_s, String plus_date_e) {
		// Replies use what codes in the 6000 range instead of the 2000 range used by the other
		// queries, so one handler can tell this reply apart from a paged-list reply.
		loaderOilListListNewThread = new LoaderOilListListNewThread(plus_date_s, plus_date_e);
		loaderOilListListNewThread.start();
	}
	
	//根据id获取加油记录
	public void getOilListItemMethod(String oil_id,String data_status) {
		// Fetches through the paged list endpoint with a one-row window. The reply uses the same
		// 2000-range codes and List payload as getOilListListMethod.
		loaderOilListItemThread = new LoaderOilListItemThread(oil_id,data_status);
		loaderOilListItemThread.start();
	}
	
	//按车辆和日期获取加油记录
	public void getOilListItemNoNewMethod(String car_no, String plus_date) {
		// On success the handler receives a single OilListList in obj, not a List, even though
		// what is the same 2000 as the list loaders.
		loaderOilListItemNoNewThread = new LoaderOilListItemNoNewThread(car_no, plus_date);
		loaderOilListItemNoNewThread.start();
		
	}
	
	/**
	 * The thread posts the record and reports through showSignUploadSuccess broadcasts, setting
	 * type oillistyesadd only on success.
	 */
	public void addYesOilListActionMethod(OilListList oilListList) {
		loaderAddYesOilListThread = new LoaderAddYesOilListThread(oilListList);
		loaderAddYesOilListThread.start();
	}
	
	/**
	 * Same reporting as the yes-add path, with type oillistnoadd on success, plus an extra
	 * chageUpdateCalendarData broadcast after a successful upload.
	 */
	public void addNoOilListActionMethod(OilListList oilListList) {
		loaderAddNoOilListThread = new LoaderAddNoOilListThread(oilListList);
		loaderAddNoOilListThread.start();
	}
	
	//签收加油记录
	public void confirmOilListActionMethod(OilListList oilListList) {
		// The record's oil_id is confirmed on the server. Success is broadcast with type
		// oillistconfirm1, and the locally saved pending entry for the record is removed.
		loaderConfirmOilListThread = new LoaderConfirmOilListThread(oilListList);
		loaderConfirmOilListThread.start();
	}
	
	//删除加油记录
	public void deleteOilListActionMethod(String dataid) {
		// The outcome comes back only as a deleteOilListSuccess broadcast. No local row is removed
		// by this path.
		loaderDeleteOilListThread = new LoaderDeleteOilListThread(dataid);
		loaderDeleteOilListThread.start();
	}
	
	/**
	 * Fetches one 50-row page of records for a data_status, refreshes the local cache from it when
	 * the page is 0, and posts the rows as a List<OilListList>.
	 */
	private class LoaderOilListListThread extends Thread {
		private String data_status;
		private int page;

		public LoaderOilListListThread(String data_status,int page) {
			this.data_status = data_status;
			this.page = page;
		}

		/**
		 * Message outcomes are: 2000 with the list, 2004 with 查无资料 for an empty result or code
		 * 1022, 2001 with the server msg or 请求失败 on a parse error, and 2003 with 网络问题 when the
		 * reply is empty. The app-overdue, user-overdue and user-delete codes broadcast instead
		 * and leave what at its default 0 with a null obj, yet a Message is still posted from
		 * finally.
		 */
		public void run() {
			Message message = new Message();

			// The URL is an instance field of Common, so a Common object is created on each run
			// just to read it.
			String Url = new Common().getOilListList;
			HashMap<String, String> params = new HashMap<String, String>();

			// The credentials and project are read when the thread runs, not when the public
			// method was called, so a project switch in between is picked up here.
			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("data_status", data_status);
			
			// Window arithmetic: page p asks for rows p*50 through (p+1)*50. For example, page 2
			// sends startNum=100 and endNum=150, and page 0 sends 0 and 50.
			params.put("startNum", page*50+"");
			params.put("endNum", (page+1)*50+"");

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			// An empty or null reply, as judged by StringUtils.isNotEmpty, skips parsing entirely
			// and takes the 2003 branch at the bottom.
			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					
					JSONObject jsonObject = new JSONObject(jsonData);
					// The cache is cleared before the code is checked for data. A page 0 reply
					// with code 1022, or with an empty result, therefore leaves the local list for
					// this status empty rather than stale.
					if (page == 0 && (jsonObject.getString("code").equals("0") || jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("1022"))) {
						// The cached rows for this project and status are removed once page 0
						// replies with code 0, 200 or 1022; an error reply or a parse failure
						// keeps them.
						IndexActivity.myDataSource.deleteOilList(Common.get(IndexActivity.myIndexActivity,
								"user_defaultProjectData"),data_status,"1");
					}
					

					// getString throws JSONException when the reply has no code key, which routes
					// to the 2001 请求失败 branch.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// result holds the row array. getString turns a JSON array into its text
						// form, which is parsed again below, and turns a JSON null into the text
						// null, hence the check just after.
						String jsData = jsonObject.getString("result");
						if (jsData == null || jsData.trim().equals("")
								|| jsData.trim().equals("null")) {
							message.what = 2004;
							message.obj = "查无资料";
						} else {
							// Rows are written to the database one at a time as they are parsed.
							// If a later row lacks any key, getString throws: the earlier rows
							// stay inserted and the handler gets 2001 instead of the partial list.
							List<OilListList> myOilListLists = new ArrayList<OilListList>();
							JSONArray jsarr = new JSONArray(jsData);
							for (int i = 0; i < jsarr.length(); i++) {
								JSONObject json = jsarr.getJSONObject(i);
								OilListList myuserSlection = new OilListList();
								// projectid comes from the current default project, not from the
								// reply, so cached rows are filed under whatever project is
								// selected when the thread runs.
								myuserSlection.setProjectid(Common.get(
										IndexActivity.myIndexActivity,
										"user_defaultProjectData"));
								myuserSlection.setOil_id(json
										.getString("oil_id"));
								myuserSlection.setCar_no(json
										.getString("car_no"));
								myuserSlection.setCar_driver(json
										.getString("car_driver"));
								myuserSlection.setOil_date(json
										.getString("oil_date"));
								myuserSlection.setOil_locat(json
										.getString("oil_locat"));
								myuserSlection.setOil_no(json
										.getString("oil_no"));
								myuserSlection.setOil_name(json
										.getString("oil_name"));
								myuserSlection.setOil_qty(json
										.getString("oil_qty"));
								myuserSlection.setOil_driver(json
										.getString("oil_driver"));
								myuserSlection.setData_status(json
										.getString("data_status"));
								myuserSlection.setAbnor_type(json
										.getString("abnor_type"));
								myuserSlection.setAbnor_infor(json
										.getString("abnor_infor"));
								myuserSlection.setAbnor_pic(json
										.getString("abnor_pic"));
								myuserSlection.setAddno(json
										.getString("addno"));
								myuserSlection.setAddname(json
										.getString("addname"));
								myuserSlection.setAddtime(json
										.getString("addtime"));

								myuserSlection.setOil_time(json
										.getString("oil_time"));

								// pagetype 1 matches the third argument that the page 0 branch
								// passes to deleteOilList. The date-range loader stores its rows
								// with pagetype 0.
								myuserSlection.setPagetype("1");

								myOilListLists.add(myuserSlection);
								
								IndexActivity.myDataSource
										.insertOilList(myuserSlection);
							}
							// An empty array still reaches this point, producing 2000 with an
							// empty list rather than 2004.
							message.what = 2000;
							message.obj = myOilListLists;
						}

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						// These account-state branches only broadcast. The Message posted in
						// finally then carries what 0 and obj null, so a handler sees what 0 for
						// them.
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						// Code 1022 is reported the same way as an empty result. On page 0 it has
						// already cleared the cache above.
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					// Any JSON error ends here, including a reply that is not an object or a row
					// missing a key.
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					// Posting in finally means exactly one Message goes out per run once a
					// non-empty reply arrived, whichever branch ran.
					handler.sendMessage(message);
				}
			} else {
				// The empty-reply path sits outside the try, so it posts its own Message.
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}

	/**
	 * Fetches the records between two dates for the current project and caches each row with
	 * pagetype 0. Unlike the paged loader, it never clears cached rows first.
	 */
	private class LoaderOilListListNewThread extends Thread {
		private String plus_date_s;
		private String plus_date_e;

		public LoaderOilListListNewThread(String plus_date_s, String plus_date_e) {
			this.plus_date_s = plus_date_s;
			this.plus_date_e = plus_date_e;
		}

		public void run() {
			Message message = new Message();

			// The date bounds are sent as given, with no encoding or format check on this side.
			String Url = new Common().getOilListNoNewList;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("plus_date_s", plus_date_s);
			params.put("plus_date_e", plus_date_e);

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			// The empty-reply, parse-error and account-state handling mirrors the paged loader,
			// only with the 6000-range codes.
			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String jsData = jsonObject.getString("result");
						if (jsData == null || jsData.trim().equals("")
								|| jsData.trim().equals("null")) {
							message.what = 6004;
							message.obj = "查无资料";
						} else {
							List<OilListList> myoccuWCUseLists = new ArrayList<OilListList>();
							JSONArray jsarr = new JSONArray(jsData);
							for (int i = 0; i < jsarr.length(); i++) {
								JSONObject json = jsarr.getJSONObject(i);
								OilListList myuserSlection = new OilListList();
								myuserSlection.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));

								myuserSlection.setCar_no(json
										.getString("car_no"));
								
								// The reply's plus_date goes into the oil_date slot, so callers
								// read the date through getOil_date for both date-range and paged
								// rows.
								myuserSlection.setOil_date(json
										.getString("plus_date"));
								
								
								myuserSlection.setKilom(json
										.getString("kilom"));
								myuserSlection.setRoad_toll(json
										.getString("road_toll"));
								myuserSlection.setOil_mass(json
										.getString("oil_mass"));
								myuserSlection.setData_status(json
										.getString("data_status"));
								myuserSlection.setAbnor_infor(json
										.getString("abnor_infor"));

								// pagetype 0 marks these as date-range rows, as opposed to 1 for
								// the paged and item loaders.
								myuserSlection.setPagetype("0");


								myoccuWCUseLists.add(myuserSlection);

								IndexActivity.myDataSource.insertOilList(myuserSlection);
							}
							// The success code is 6000. The failure codes 6001, 6003 and 6004 play
							// the roles that 2001, 2003 and 2004 play in the other queries.
							message.what = 6000;
							message.obj = myoccuWCUseLists;
						}

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						message.what = 6004;
						message.obj = "查无资料";
					} else {
						message.what = 6001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 6001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				message.what = 6003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}

	/**
	 * Deletes one refuelling record on the server by oil_id through a POST. It reports only by
	 * broadcast and leaves the local cache untouched.
	 */
	private class LoaderDeleteOilListThread extends Thread {
		private String dataid;

		public LoaderDeleteOilListThread(String dataid) {
			this.dataid = dataid;
		}

		public void run() {
			String Url = new Common().oilListDelete;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("userName", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserName"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("oil_id", dataid);

			// A POST goes through httpPostDataAndFile here, while the query loaders use the GET
			// helper.
			String jsonData = Common.httpPostDataAndFile(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					// Both branches send the same deleteOilListSuccess action carrying the server
					// msg, so the receiver cannot tell success from failure by the action alone.
					// The account-state codes get no dedicated broadcast on this path.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("deleteOilListSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteOilListSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure sends 操作失败, and the empty-reply branch below sends 网络问题!,
					// both under the same action.
					Intent intent = new Intent("deleteOilListSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("deleteOilListSuccess");
				intent.putExtra("data", "网络问题!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}

		}
	}

	/**
	 * Confirms one refuelling record on the server through a GET and reports through
	 * showSignUploadSuccess broadcasts.
	 */
	private class LoaderConfirmOilListThread extends Thread {
		private OilListList oilListList;

		public LoaderConfirmOilListThread(OilListList oilListList) {
			this.oilListList = oilListList;
		}

		public void run() {
			String Url = new Common().oilListConfirm;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			// The project is the current default one rather than oilListList.getProjectid(), which
			// the add loaders use.
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("oil_id", oilListList.getOil_id());
			// The one-argument URLEncoder.encode uses the platform default charset. The name is
			// encoded here before the GET helper builds the query.
			params.put("userName", 
					URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// type is set only on success. A receiver can therefore use its presence
						// to tell success apart from the error broadcasts that share the
						// showSignUploadSuccess action.
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "oillistconfirm1");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// Removes the locally saved pending entry keyed by the record's time. Only
						// this success branch removes it, so on every other path the entry stays
						// in place.
						IndexActivity.myDataSource.deleteOpenSign(oilListList
								.getTime());
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					// The flag ends up false on the success, error, parse-failure and network
					// paths alike, whatever the server replied.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply keeps the pending entry, since deleteOpenSign runs only on
				// success. It tells the user the upload will be sent once online.
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Submits a record with abnor_type, abnor_infor, kilom, oil_mass, road_toll and plus_date. On
	 * success it also broadcasts chageUpdateCalendarData.
	 */
	private class LoaderAddNoOilListThread extends Thread {
		private OilListList oilListList;

		public LoaderAddNoOilListThread(OilListList oilListList) {
			this.oilListList = oilListList;
		}

		public void run() {
			String Url = new Common().oilListNoAdd;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			// The project comes from the record, not from the current default, so a record saved
			// under one project is still sent with that project after a switch.
			params.put("projectid", 
					oilListList.getProjectid());
			params.put("car_no", oilListList.getCar_no());
			params.put("abnor_type", oilListList.getAbnor_type());
			params.put("abnor_infor", oilListList.getAbnor_infor());
			params.put("kilom", oilListList.getKilom());
			params.put("oil_mass", oilListList.getOil_mass());
			params.put("road_toll", oilListList.getRoad_toll());
			params.put("plus_date", oilListList.getPlus_date());

			// A POST through httpPostDataAndFile. The values are put in the map without URL
			// encoding.
			String jsonData = Common.httpPostDataAndFile(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "oillistnoadd");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// The pending entry keyed by getTime() is removed only after a successful
						// reply, before the calendar broadcast goes out.
						IndexActivity.myDataSource.deleteOpenSign(oilListList
								.getTime());

						// This broadcast is sent only on success, after the showSignUploadSuccess
						// broadcast and the pending-entry removal.
						Intent intent3 = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(intent3);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Submits a refuelling record with car_no, oil_no and oil_qty from the record, and reports
	 * through showSignUploadSuccess broadcasts with type oillistyesadd on success.
	 */
	private class LoaderAddYesOilListThread extends Thread {
		private OilListList oilListList;

		public LoaderAddYesOilListThread(OilListList oilListList) {
			this.oilListList = oilListList;
		}

		public void run() {
			String Url = new Common().oilListYesAdd;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					oilListList.getProjectid());
			params.put("car_no", oilListList.getCar_no());
			// oil_locat is the stored commonUserAddress read when the thread runs, not a field of
			// the record being submitted.
			params.put("oil_locat",
					Common.get(IndexActivity.myIndexActivity,
							"commonUserAddress"));
			params.put("oil_no", oilListList.getOil_no());
			params.put("oil_qty", oilListList.getOil_qty());

			String jsonData = Common.httpPostDataAndFile(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "oillistyesadd");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// As with the other uploads, the pending entry is removed only on success
						// and kept on error, parse failure or empty reply.
						IndexActivity.myDataSource.deleteOpenSign(oilListList
								.getTime());
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Reuses the paged list endpoint filtered by oil_id with a 0 to 1 window so the list parsing
	 * applies unchanged. Every row in the reply is cached and returned.
	 */
	private class LoaderOilListItemThread extends Thread {
		private String oil_id;
		private String data_status;

		public LoaderOilListItemThread(String oil_id,final String data_status) {
			this.oil_id = oil_id;
			this.data_status = data_status;
		}

		public void run() {
			Message message = new Message();

			// This is the same URL as the paged loader, but no page 0 cache clearing happens here.
			// Rows are inserted on top of whatever is cached.
			String Url = new Common().getOilListList;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken", 
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("data_status", data_status);
			params.put("oil_id", oil_id);
			
			// The fixed window 0 to 1 corresponds to page 0 of the paged loader narrowed to one
			// row.
			params.put("startNum", "0");
			params.put("endNum", "1");
			

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String jsData = jsonObject.getString("result");
						if (jsData == null || jsData.trim().equals("")
								|| jsData.trim().equals("null")) {
							message.what = 2004;
							message.obj = "查无资料";
						} else {
							List<OilListList> myuserSlections = new ArrayList<OilListList>();
							JSONArray jsarr = new JSONArray(jsData);
							for (int i = 0; i < jsarr.length(); i++) {
								JSONObject json = jsarr.getJSONObject(i);
								OilListList myuserSlection = new OilListList();
								// As in the paged loader, projectid is the current default project
								// rather than a value from the reply.
								myuserSlection.setProjectid(Common.get(
										IndexActivity.myIndexActivity,
										"user_defaultProjectData"));
								myuserSlection.setOil_id(json
										.getString("oil_id"));
								myuserSlection.setCar_no(json
										.getString("car_no"));
								myuserSlection.setCar_driver(json
										.getString("car_driver"));
								myuserSlection.setOil_date(json
										.getString("oil_date"));
								myuserSlection.setOil_locat(json
										.getString("oil_locat"));
								myuserSlection.setOil_no(json
										.getString("oil_no"));
								myuserSlection.setOil_name(json
										.getString("oil_name"));
								myuserSlection.setOil_qty(json
										.getString("oil_qty"));
								myuserSlection.setOil_driver(json
										.getString("oil_driver"));
								myuserSlection.setData_status(json
										.getString("data_status"));
								myuserSlection.setAbnor_type(json
										.getString("abnor_type"));
								myuserSlection.setAbnor_infor(json
										.getString("abnor_infor"));
								myuserSlection.setAbnor_pic(json
										.getString("abnor_pic"));
								myuserSlection.setAddno(json
										.getString("addno"));
								myuserSlection.setAddname(json
										.getString("addname"));
								myuserSlection.setAddtime(json
										.getString("addtime"));

								myuserSlection.setOil_time(json
										.getString("oil_time"));

								// pagetype 1, the same as the paged loader, so an item fetched
								// here is stored like a paged row.
								myuserSlection.setPagetype("1");

								myuserSlections.add(myuserSlection);

								IndexActivity.myDataSource.insertOilList(myuserSlection);
							}
							// The same 2000 code and List payload as the paged loader, so one
							// handler branch can take both replies.
							message.what = 2000;
							message.obj = myuserSlections;
						}

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}
	
	/**
	 * Looks up one date-range record by car number and date. The reply is returned as a single
	 * object and is not cached.
	 */
	private class LoaderOilListItemNoNewThread extends Thread {
		private String car_no;
		private String plus_date;

		public LoaderOilListItemNoNewThread(String car_no, String plus_date) {
			this.car_no = car_no;
			this.plus_date = plus_date;
		}

		public void run() {
			Message message = new Message();

			String Url = new Common().getOilListNoNewItem;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			// car_no is encoded with the default-charset URLEncoder before the GET helper builds
			// the query, while plus_date is sent as given.
			params.put("car_no", URLEncoder.encode(car_no));
			params.put("plus_date", plus_date);

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						
							// The fields are read from the top level of the reply, not from a
							// result array. A missing key throws and gives 2001 请求失败.
							OilListList myOilListList = new OilListList();
							myOilListList.setCar_no(jsonObject
									.getString("car_no"));
							
							myOilListList.setAbnor_infor(jsonObject
									.getString("abnor_infor"));

							myOilListList.setKilom(jsonObject
									.getString("kilom"));
							myOilListList.setRoad_toll(jsonObject
									.getString("road_toll"));
							myOilListList.setOil_mass(jsonObject
									.getString("oil_mass"));
							myOilListList.setData_status(jsonObject
									.getString("data_status"));

							// pagetype 0 matches the date-range rows from
							// LoaderOilListListNewThread, though this record is not written to the
							// database.
							myOilListList.setPagetype("0");

						
							// obj is one OilListList, whereas the other 2000 replies carry a List,
							// so the handler has to know which request it made before casting.
							message.what = 2000;
							message.obj = myOilListList;
						

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						// Code 1022 gives 2004 查无资料 here just as in the list loaders.
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}
	
	/**
	 * Fetches one 50-row page of stock-out records for the current project. When the page is 0 it
	 * clears the local stock-out cache, and it posts the rows as a List<OilOutList>.
	 */
	private class LoaderOilOutListThread extends Thread {
		private int page;

		public LoaderOilOutListThread(int page) {
			this.page = page;
		}

		public void run() {
			Message message = new Message();

			String Url = new Common().getOilOutList;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			
			// The same 50-row window as the refuelling list: page 1 sends startNum=50 and
			// endNum=100, and page 3 sends 150 and 200.
			params.put("startNum", page*50+"");
			params.put("endNum", (page+1)*50+"");

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					
					JSONObject jsonObject = new JSONObject(jsonData);
					// This runs before the data check, so a page 0 reply with code 1022 or an
					// empty array leaves the project's stock-out cache empty.
					if (page == 0 && (jsonObject.getString("code").equals("0") || jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("1022"))) {
						// Clears the whole local stock-out cache for the project once page 0
						// replies with code 0, 200 or 1022. Unlike deleteOilList, there is no
						// status filter.
						IndexActivity.myDataSource.deleteOilOut(Common.get(IndexActivity.myIndexActivity,
								"user_defaultProjectData"));
					}
					

					// The rest of the code handling matches the refuelling list: 2000 list, 2004
					// empty or 1022, 2001 msg or parse failure, and broadcasts for the
					// account-state codes.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String jsData = jsonObject.getString("result");
						if (jsData == null || jsData.trim().equals("")
								|| jsData.trim().equals("null")) {
							message.what = 2004;
							message.obj = "查无资料";
						} else {
							List<OilOutList> myUseList = new ArrayList<OilOutList>();
							JSONArray jsarr = new JSONArray(jsData);
							for (int i = 0; i < jsarr.length(); i++) {
								JSONObject json = jsarr.getJSONObject(i);
								OilOutList myUserPlace = new OilOutList();
								// projectid is the current default project, which is also the key
								// the page 0 clear used, so the new rows land in the cache that
								// was just emptied.
								myUserPlace.setProjectid(Common.get(
										IndexActivity.myIndexActivity,
										"user_defaultProjectData"));
								myUserPlace.setOilout_id(json
										.getString("oilout_id"));
								myUserPlace
										.setCar_no(json.getString("car_no"));
								myUserPlace.setPlus_date(json
										.getString("plus_date"));
								myUserPlace.setPlus_qty(json
										.getString("plus_qty"));
								myUserPlace.setCar_driver(json
										.getString("car_driver"));
								myUserPlace.setCar_time(json
										.getString("car_time"));

								myUserPlace.setAddno(json
										.getString("addno"));
								myUserPlace.setAddname(json
										.getString("addname"));
								myUserPlace.setAddtime(json
										.getString("addtime"));

								// Each row is cached as it is parsed. A row missing a key stops
								// the loop, keeps the earlier inserts and turns the reply into
								// 2001.
								myUseList.add(myUserPlace);

								IndexActivity.myDataSource
										.insertOilOut(myUserPlace);
							}
							// An empty array still yields 2000 with an empty list.
							message.what = 2000;
							message.obj = myUseList;
						}

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}
	
	
	/**
	 * Posts a new stock-out with car_no, plus_qty and vtype and reports through
	 * showSignUploadSuccess broadcasts, setting type oiloutadd only on success.
	 */
	private class LoaderAddYesOilOutThread extends Thread {
		private OilOutList oilOutList;

		public LoaderAddYesOilOutThread(OilOutList oilOutList) {
			this.oilOutList = oilOutList;
		}

		public void run() {
			String Url = new Common().oilOutYesAdd;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			// The project comes from the record rather than the current default, as in the
			// refuelling add loaders.
			params.put("projectid", 
					oilOutList.getProjectid());
			params.put("car_no", oilOutList.getCar_no());
			params.put("plus_qty", oilOutList.getPlus_qty());
			params.put("vtype", oilOutList.getVtype());

			// A POST through httpPostDataAndFile with unencoded values, like the other add
			// loaders.
			String jsonData = Common.httpPostDataAndFile(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "oiloutadd");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// The pending entry keyed by the record's time is removed only on success,
						// and every other path keeps it.
						IndexActivity.myDataSource.deleteOpenSign(oilOutList
								.getTime());
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					// The flag is reset after whichever branch ran, matching the catch and
					// empty-reply paths below.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Confirms one stock-out by oilout_id through a GET and reports through showSignUploadSuccess
	 * broadcasts.
	 */
	private class LoaderConfirmOilOutThread extends Thread {
		private OilOutList oilOutList;

		public LoaderConfirmOilOutThread(OilOutList oilOutList) {
			this.oilOutList = oilOutList;
		}

		public void run() {
			String Url = new Common().oilOutConfirm;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			// Unlike LoaderConfirmOilListThread, the project here comes from the record rather
			// than the current default.
			params.put("projectid", 
					oilOutList.getProjectid());
			params.put("oilout_id", oilOutList.getOilout_id());
			// The default-charset URLEncoder is applied to the user name only. oilout_id is sent
			// as given.
			params.put("userName", 
					URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "oiloutconfirm1");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// The pending entry is removed only after the success broadcast, and
						// failures leave it in place.
						IndexActivity.myDataSource.deleteOpenSign(oilOutList
								.getTime());
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Deletes one stock-out on the server by oilout_id through a POST and reports only through
	 * deleteOilOutSuccess broadcasts.
	 */
	private class LoaderDeleteOilOutThread extends Thread {
		private String dataid;

		public LoaderDeleteOilOutThread(String dataid) {
			this.dataid = dataid;
		}

		public void run() {
			String Url = new Common().oilOutDelete;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("userName", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserName"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("oilout_id", dataid);

			String jsonData = Common.httpPostDataAndFile(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					// Both branches use the deleteOilOutSuccess action with the server msg, so
					// only the message text tells success from failure. The account-state codes
					// get no dedicated broadcast here.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("deleteOilOutSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteOilOutSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

				} catch (JSONException e) {
					// A parse failure sends 操作失败, and an empty reply sends 网络问题!, both under the
					// same action.
					e.printStackTrace();
					Intent intent = new Intent("deleteOilOutSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("deleteOilOutSuccess");
				intent.putExtra("data", "网络问题!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}

		}
	}
	
	/**
	 * Looks up stock-outs by oilout_id through the paged list endpoint with a 0 to 1 window,
	 * caching and returning every row in the reply.
	 */
	private class LoaderOilOutItemThread extends Thread {
		private String oilout_id;

		public LoaderOilOutItemThread(String oilout_id) {
			this.oilout_id = oilout_id;
		}

		public void run() {
			Message message = new Message();

			// This is the same URL as LoaderOilOutListThread, but without its page 0 cache clear.
			// The fetched rows are inserted on top of what is cached.
			String Url = new Common().getOilOutList;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken", 
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			params.put("oilout_id", oilout_id);
			
			params.put("startNum", "0");
			params.put("endNum", "1");

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String jsData = jsonObject.getString("result");
						if (jsData == null || jsData.trim().equals("")
								|| jsData.trim().equals("null")) {
							message.what = 2004;
							message.obj = "查无资料";
						} else {
							List<OilOutList> myUseList = new ArrayList<OilOutList>();
							JSONArray jsarr = new JSONArray(jsData);
							for (int i = 0; i < jsarr.length(); i++) {
								JSONObject json = jsarr.getJSONObject(i);
								OilOutList myUserPlace = new OilOutList();
								// projectid is the current default project, as in the paged
								// stock-out loader.
								myUserPlace.setProjectid(Common.get(
										IndexActivity.myIndexActivity,
										"user_defaultProjectData"));
								myUserPlace.setOilout_id(json
										.getString("oilout_id"));
								myUserPlace
										.setCar_no(json.getString("car_no"));
								myUserPlace.setPlus_date(json
										.getString("plus_date"));
								myUserPlace.setPlus_qty(json
										.getString("plus_qty"));
								myUserPlace.setCar_driver(json
										.getString("car_driver"));
								myUserPlace.setCar_time(json
										.getString("car_time"));

								myUserPlace.setAddno(json
										.getString("addno"));
								myUserPlace.setAddname(json
										.getString("addname"));
								myUserPlace.setAddtime(json
										.getString("addtime"));

								myUseList.add(myUserPlace);

								IndexActivity.myDataSource
										.insertOilOut(myUserPlace);
							}
							// Same 2000 code and List<OilOutList> payload as the paged stock-out
							// loader, so one handler branch can take both.
							message.what = 2000;
							message.obj = myUseList;
						}

					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals(
									"1022")) {
						message.what = 2004;
						message.obj = "查无资料";
					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					handler.sendMessage(message);
				}
			} else {
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}
	
	
	
	/**
	 * Queries a station's stock by trd_no and returns the car number and quantity joined into one
	 * String. It has no cache writes and no account-state broadcasts.
	 */
	private class LoaderOilOutStationStockThread extends Thread {
		private String trd_no;

		public LoaderOilOutStationStockThread(String trd_no) {
			this.trd_no = trd_no;
		}

		public void run() {
			Message message = new Message();

			String Url = new Common().listOilStationStock;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken", 
					Common.get(IndexActivity.myIndexActivity,
							"commonApiAuthToken"));
			params.put("userId", 
					Common.get(IndexActivity.myIndexActivity,
							"commonUserId"));
			params.put("projectid", 
					Common.get(IndexActivity.myIndexActivity,
							"user_defaultProjectData"));
			// trd_no is sent as given, while userName goes through the default-charset URLEncoder.
			params.put("trd_no", trd_no);
			params.put("userName", 
					URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));

			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					// Only success versus anything else is distinguished: the account-state codes
					// and 1022 all fall to 2001 with the server msg.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						
						// 结果格式：车牌号##加油量
						message.what = 2000;
						// For example, car_no X1 and plus_qty 35 give X1##35. A missing key throws
						// and gives 2001 请求失败 instead.
						message.obj = jsonObject.getString("car_no")+"##"+jsonObject.getString("plus_qty");

					} else {
						message.what = 2001;
						message.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";
				} finally {
					// As in the other query loaders, finally posts exactly one Message once a
					// non-empty reply was received.
					handler.sendMessage(message);
				}
			} else {
				message.what = 2003;
				message.obj = "网络问题";
				handler.sendMessage(message);
			}

		}
	}
	
	/**
	 * Sends the second stock-out confirmation with station, car, quantity and system user from the
	 * record, and reports through showSignUploadSuccess broadcasts.
	 */
	private class LoaderConfirmOilOut2Thread extends Thread {
		private OilOutList oilOutList;

		public LoaderConfirmOilOut2Thread(OilOutList oilOutList) {
			this.oilOutList = oilOutList;
		}

		public void run() {
			String Url = new Common().oilOutConfirm2;
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,
					"commonApiAuthToken"));
			
			params.put("userId", Common.get(IndexActivity.myIndexActivity,
					"commonUserId"));
			
			// All request values except the credentials and user name come from the record, read
			// when the thread runs.
			params.put("projectid", oilOutList.getProjectid());
			params.put("trd_no", oilOutList.getTrd_no());
			params.put("car_no", oilOutList.getCar_no());
			params.put("plus_qty", oilOutList.getPlus_qty());
			params.put("systemUserId", oilOutList.getSystemUserId());
			params.put("userName", 
					URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));

			// A GET is used even though the request carries the full set of confirm values, so
			// every value travels in the query string.
			String jsonData = Common.httpRequestForServerByGet(Url, params);

			if (StringUtils.isNotEmpty(jsonData)) {

				try {
					// 解析
					JSONObject jsonObject = new JSONObject(jsonData);

					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intent = new Intent("showSignUploadSuccess");
						// type oiloutconfirm2 is set only on success, distinguishing this step
						// from oiloutconfirm1 for a receiver sharing the action.
						intent.putExtra("type", "oiloutconfirm2");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);

						// The pending entry keyed by getTime() is removed only here, on success,
						// and kept on every other path.
						IndexActivity.myDataSource.deleteOpenSign(oilOutList
								.getTime());
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// 程序过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						// 账号过期
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						// 账号删除
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", jsonObject.getString("msg"));

						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}

					// The flag is reset on the success, error, parse-failure and network paths
					// alike.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
					e.printStackTrace();
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;

					Intent intent = new Intent("showSignUploadSuccess");
					intent.putExtra("data", "操作失败");

					IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply keeps the pending entry, since deleteOpenSign runs only on
				// success. It tells the user the upload will be sent once online.
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");

				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}

}
