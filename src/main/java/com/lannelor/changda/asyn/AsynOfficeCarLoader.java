/*
 * Runs office-car requests on background threads and reports how each one ended. The list and
 * single-item loaders send a GET, save every returned row through IndexActivity.myDataSource and
 * post a Message with a result code to the Handler given at construction. The add, out, in and
 * delete actions POST data and report through broadcasts sent via IndexActivity.myIndexActivity
 * instead. Every request carries the token and user id read with Common.get, and each call starts
 * a new Thread, so calls are not queued and replies can arrive in any order. All threads but the
 * delete one turn the server's session codes into Common's matching broadcast actions.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry points only build a thread and start it, so each method returns at once and the outcome
 * arrives later, either on the Handler or as a broadcast.
 */
public class AsynOfficeCarLoader {

	/**
	 * Receives the list and item results with what codes 2000/2001/2003/2004 and
	 * 6000/6001/6003/6004; messages are queued from a worker thread and handled on the thread that
	 * owns this Handler.
	 */
	private Handler handler;
	
	/**
	 * Each of these fields holds only the thread started last by its method; starting another
	 * overwrites the reference while the earlier thread keeps running.
	 */
	private LoaderOfficeCarListThread loaderOfficeCarListThread;
	private LoaderOfficeCarItemThread loaderOfficeCarItemThread;
	private LoaderAddYesOfficeCarThread loaderAddYesOfficeCarThread;
	private LoaderAddNoOfficeCarThread loaderAddNoOfficeCarThread;
	private LoaderOutOfficeCarThread loaderOutOfficeCarThread;
	private LoaderInOfficeCarThread loaderInOfficeCarThread;
	private LoaderDeleteOfficeCarThread loaderDeleteOfficeCarThread;
	
	/**
	 * Leaves handler unset, so only the action methods that answer by broadcast (add, out, in,
	 * delete) can be used on an instance built this way.
	 */
	public AsynOfficeCarLoader() {

	}
	
	/**
	 * Needed by getOfficeCarListMethod and getOfficeCarItemMethod, whose threads always end by
	 * calling handler.sendMessage.
	 */
	public AsynOfficeCarLoader(Handler handler) {
		this.handler = handler;
    }

	/**
	 * Throttles list requests through the shared timestamp Common.yongsearchtime; a call that is
	 * turned away starts no thread and produces no message at all, so the caller gets no reply for
	 * it.
	 */
	public void getOfficeCarListMethod(String data_status,String officeid_source,int page){
		//网络请求限制
		long currentTimer = System.currentTimeMillis();
		// Page 0 always passes, and so does the first request ever (timestamp 0); any other page
		// needs more than 1000 ms since the last accepted request, e.g. last at 5000 ms, page 1 at
		// 5800 ms is dropped, at 6001 ms it runs.
		if(page == 0 || Common.yongsearchtime == 0 || currentTimer > Common.yongsearchtime + 1000){
			// The timestamp is updated before the thread starts, so the next window is measured
			// from when this request was accepted, not from when its reply arrived.
			Common.yongsearchtime = currentTimer;
			loaderOfficeCarListThread = new LoaderOfficeCarListThread(data_status, officeid_source, page);
			loaderOfficeCarListThread.start();
		}
	}
	
	/**
	 * Fetches one record by office_id and stores it locally; the result reaches the Handler as a
	 * 6000-series message.
	 */
	public void getOfficeCarItemMethod(String office_id,String data_status){
		loaderOfficeCarItemThread = new LoaderOfficeCarItemThread(office_id, data_status);
		loaderOfficeCarItemThread.start();
	}
	
	/**
	 * Submits a new usage entry; the outcome is broadcast as "showSignUploadSuccess" with type
	 * "officecaryesadd" on success.
	 */
	public void addYesOfficeCarActionMethod(OfficeCarList officeCarList){
		loaderAddYesOfficeCarThread = new LoaderAddYesOfficeCarThread(officeCarList);
		loaderAddYesOfficeCarThread.start();
	}
	
	/**
	 * Submits an abnormal-status entry together with a compressed copy of its picture; success is
	 * broadcast with type "officecarnoadd".
	 */
	public void addNoOfficeCarActionMethod(OfficeCarList officeCarList){
		loaderAddNoOfficeCarThread = new LoaderAddNoOfficeCarThread(officeCarList);
		loaderAddNoOfficeCarThread.start();
	}
	
	/**
	 * Confirms the car going out with its kilometre reading and picture value; success is
	 * broadcast with type "officecarconfirm1".
	 */
	public void outOfficeCarActionMethod(OfficeCarList officeCarList){
		loaderOutOfficeCarThread = new LoaderOutOfficeCarThread(officeCarList);
		loaderOutOfficeCarThread.start();
	}
	
	/**
	 * Confirms the car coming back with kilometres, picture, road toll and fuel charge; success is
	 * broadcast with type "officecarconfirm2".
	 */
	public void inOfficeCarActionMethod(OfficeCarList officeCarList){
		loaderInOfficeCarThread = new LoaderInOfficeCarThread(officeCarList);
		loaderInOfficeCarThread.start();
	}
	
	/**
	 * Deletes one record on the server by its office_id; every outcome is broadcast as
	 * "deleteOfficeCarSuccess".
	 */
	public void deleteOfficeCarActionMethod(String dataid){
		loaderDeleteOfficeCarThread = new LoaderDeleteOfficeCarThread(dataid);
		loaderDeleteOfficeCarThread.start();
	}

	/**
	 * Loads one page of up to 50 records for a status and source, replaces the stored page-0 rows
	 * and reports to the Handler.
	 */
	private class LoaderOfficeCarListThread extends Thread {
		
		private String data_status;
		private String officeid_source;
		private int page;
		
		public LoaderOfficeCarListThread(String data_status,String officeid_source,int page) {
			this.data_status = data_status;
			this.officeid_source = officeid_source;
			this.page = page;
		}
	
		/**
		 * Every branch that ends normally sends exactly one Message: 2000 with the parsed list,
		 * 2004 with the no-data text, 2001 with the server or failure text, or 2003 when the reply
		 * is empty.
		 */
		public void run() {		
			Message message = new Message();
			
			Common common = new Common();
			// The URL is an instance field of Common, so a Common object is created just to read
			// it.
			String urlpath = common.getOfficeCarList;
			
			HashMap<String, String> params = new HashMap<String, String>();
			// Token, user id and project come from values stored through Common.get on the index
			// activity, so they must already have been saved, for example after login.
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("data_status",data_status);
			params.put("officeid_source",officeid_source);
			params.put("projectid",Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			// Page n asks for rows 50n up to 50(n+1); page 2 sends startNum 100 and endNum 150.
			params.put("startNum",(page*50)+"");
			params.put("endNum",((page+1)*50)+"");
			
			// An empty or missing reply is treated as a network problem and skips parsing
			// entirely.
			String result = Common.httpRequestForServerByGet(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					// The local rows of page 0 are cleared only once the reply has parsed with
					// code 0, 200 or 1022; an error or a parse failure keeps them.
					JSONObject object = new JSONObject(result);
					// The delete is scoped to the current default project and this data_status, so
					// stored rows of other statuses or projects stay untouched.
					if(page == 0 && (object.getString("code").equals("0") || object.getString("code").equals("200") || object.getString("code").equals("1022"))){
						IndexActivity.myDataSource.deleteOfficeCar(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"), data_status);
					}					
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						// A result that is blank or the text "null" counts as no data and yields
						// 2004 rather than an empty list.
						String jsonString = object.getString("result");
						if(jsonString != null && !jsonString.trim().equals("") && !jsonString.trim().equals("null")){
							//已有数据
							List<OfficeCarList> infoList = new ArrayList<OfficeCarList>();
							// A malformed array or element throws JSONException to the catch
							// below, but rows inserted before the failure stay in the local store,
							// and page 0 has already been cleared.
							JSONArray jsonArray = new JSONArray(jsonString);
							for(int i =0 ; i < jsonArray.length(); i++){
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								
								OfficeCarList carItem = new OfficeCarList();
								// The project id is taken from local settings, not from the reply,
								// so stored rows are tagged with the project that was current when
								// the request ran.
								carItem.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
								// getString throws when a key is absent, so a single row missing
								// any of these fields turns the whole page into a 2001 failure.
								carItem.setOffice_id(jsonObject.getString("office_id"));
								carItem.setCar_no(jsonObject.getString("car_no"));
								carItem.setList_date(jsonObject.getString("list_date"));
								carItem.setList_use(jsonObject.getString("list_use"));
								carItem.setOut_time(jsonObject.getString("out_time"));
								carItem.setOut_kilom(jsonObject.getString("out_kilom"));
								carItem.setOut_pic(jsonObject.getString("out_pic"));
								carItem.setIn_time(jsonObject.getString("in_time"));
								carItem.setIn_kilom(jsonObject.getString("in_kilom"));
								carItem.setIn_pic(jsonObject.getString("in_pic"));
								carItem.setCar_driverid(jsonObject.getString("car_driverid"));
								carItem.setCar_driver(jsonObject.getString("car_driver"));
								carItem.setUse_emp(jsonObject.getString("use_emp"));
								carItem.setUse_config(jsonObject.getString("use_config"));
								carItem.setUser_time(jsonObject.getString("user_time"));
								carItem.setOut_config(jsonObject.getString("out_config"));
								carItem.setConfig_time(jsonObject.getString("config_time"));
								carItem.setUser_infor(jsonObject.getString("user_infor"));
								carItem.setData_status(jsonObject.getString("data_status"));
								carItem.setAbnor_type(jsonObject.getString("abnor_type"));
								carItem.setAbnor_infor(jsonObject.getString("abnor_infor"));
								carItem.setAbnor_pic(jsonObject.getString("abnor_pic"));
								carItem.setAddno(jsonObject.getString("addno"));
								carItem.setAddname(jsonObject.getString("addname"));
								carItem.setAddtime(jsonObject.getString("addtime"));
								carItem.setRepair_charge(jsonObject.getString("repair_charge"));
								carItem.setOfficeid_source(jsonObject.getString("officeid_source"));
								carItem.setRoad_toll(jsonObject.getString("road_toll"));
								carItem.setFuel_charge(jsonObject.getString("fuel_charge"));
								infoList.add(carItem);
								// Rows are written one by one as they are parsed, before the
								// Handler hears anything, so the local store can hold the page
								// before the UI gets the list.
								IndexActivity.myDataSource.insertOfficeCar(carItem);
							}
							// obj carries the List of OfficeCarList built above, in the order the
							// server returned them.
							message.what = 2000;
							message.obj = infoList;
						}else{
							//暂无数据
							message.what = 2004;
							message.obj = "查无资料";
						}
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if(object.getString("code") == "1022" || object.getString("code").equals("1022")){
						message.what = 2004;
						message.obj = "查无资料";
					}else{
						// Any other code passes the server's msg text through to the Handler.
						message.what = 2001;
						message.obj = object.getString("msg");
					}
				} catch (JSONException e) {
				   e.printStackTrace();
				   // Parse failures reuse code 2001, so the Handler cannot tell them from a
				   // server-side error except by the text.
				   message.what = 2001;
				   message.obj = "请求失败";
				} finally {
				   // The single send point for the whole try, reached on success, on error and on
				   // the session-branch returns alike.
				   handler.sendMessage(message);
				}
			}else{
				//网络问题
				message.what = 2003;
				// 2003 is the only case sent outside the try, since there was no reply to parse.
				message.obj = "网络问题";
				handler.sendMessage(message);
			}
		}
    };
    
    /**
     * Fetches one record by office_id and reports it with 6000-series codes; unlike the list
     * thread it never clears stored rows before inserting.
     */
    private class LoaderOfficeCarItemThread extends Thread {
		
		private String office_id;
		private String data_status;
		
		public LoaderOfficeCarItemThread(String office_id,String data_status) {
			this.office_id = office_id;
			this.data_status = data_status;
		}
	
		public void run() {		
			Message message = new Message();
			
			Common common = new Common();
			// Uses the list URL, narrowed by office_id and a one-row window, rather than a
			// separate detail endpoint.
			String urlpath = common.getOfficeCarList;
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("data_status",data_status);
			params.put("office_id",office_id);
			params.put("projectid",Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			// startNum 0 and endNum 1 ask for a single row; if more come back, each is still
			// parsed and stored.
			params.put("startNum","0");
			params.put("endNum","1");
			
			String result = Common.httpRequestForServerByGet(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					// No local delete happens here, so the fetched row is inserted alongside
					// whatever the store already holds for it.
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						String jsonString = object.getString("result");
						if(jsonString != null && !jsonString.trim().equals("") && !jsonString.trim().equals("null")){
							//已有数据
							List<OfficeCarList> infoList = new ArrayList<OfficeCarList>();
							JSONArray jsonArray = new JSONArray(jsonString);
							for(int i =0 ; i < jsonArray.length(); i++){
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								
								OfficeCarList carItem = new OfficeCarList();
								carItem.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
								carItem.setOffice_id(jsonObject.getString("office_id"));
								carItem.setCar_no(jsonObject.getString("car_no"));
								carItem.setList_date(jsonObject.getString("list_date"));
								carItem.setList_use(jsonObject.getString("list_use"));
								carItem.setOut_time(jsonObject.getString("out_time"));
								carItem.setOut_kilom(jsonObject.getString("out_kilom"));
								carItem.setOut_pic(jsonObject.getString("out_pic"));
								carItem.setIn_time(jsonObject.getString("in_time"));
								carItem.setIn_kilom(jsonObject.getString("in_kilom"));
								carItem.setIn_pic(jsonObject.getString("in_pic"));
								carItem.setCar_driverid(jsonObject.getString("car_driverid"));
								carItem.setCar_driver(jsonObject.getString("car_driver"));
								carItem.setUse_emp(jsonObject.getString("use_emp"));
								carItem.setUse_config(jsonObject.getString("use_config"));
								carItem.setUser_time(jsonObject.getString("user_time"));
								carItem.setOut_config(jsonObject.getString("out_config"));
								carItem.setConfig_time(jsonObject.getString("config_time"));
								carItem.setUser_infor(jsonObject.getString("user_infor"));
								carItem.setData_status(jsonObject.getString("data_status"));
								carItem.setAbnor_type(jsonObject.getString("abnor_type"));
								carItem.setAbnor_infor(jsonObject.getString("abnor_infor"));
								carItem.setAbnor_pic(jsonObject.getString("abnor_pic"));
								carItem.setAddno(jsonObject.getString("addno"));
								carItem.setAddname(jsonObject.getString("addname"));
								carItem.setAddtime(jsonObject.getString("addtime"));
								carItem.setRepair_charge(jsonObject.getString("repair_charge"));
								carItem.setOfficeid_source(jsonObject.getString("officeid_source"));
								carItem.setRoad_toll(jsonObject.getString("road_toll"));
								carItem.setFuel_charge(jsonObject.getString("fuel_charge"));
								infoList.add(carItem);
								// Each parsed row is saved locally, as in the list thread.
								IndexActivity.myDataSource.insertOfficeCar(carItem);
							}
							// obj is a list even though one row is expected, so the receiver reads
							// element 0.
							message.what = 6000;
							message.obj = infoList;
						}else{
							//暂无数据
							message.what = 6004;
							message.obj = "查无资料";
						}
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// As in the list thread, this return still passes through finally, which
						// sends a message with what 0.
						return;
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						return;
					}else if(object.getString("code") == "1022" || object.getString("code").equals("1022")){
						// 1022 is treated as no data, matching the empty-result branch above.
						message.what = 6004;
						message.obj = "查无资料";
					}else{
						message.what = 6001;
						message.obj = object.getString("msg");
					}
				} catch (JSONException e) {
				   e.printStackTrace();
				   // A parse failure is reported with the same 6001 code as a server error,
				   // carrying a fixed text instead of msg.
				   message.what = 6001;
				   message.obj = "请求失败";
				} finally {
				   handler.sendMessage(message);
				}
			}else{
				//网络问题
				message.what = 6003;
				message.obj = "网络问题";
				// 6003 marks an empty reply; no parsing was attempted.
				handler.sendMessage(message);
			}
		}
    };
    
    /**
     * Posts a usage entry built from the given item; results are broadcast rather than sent to a
     * Handler.
     */
    private class LoaderAddYesOfficeCarThread extends Thread {
		
		private OfficeCarList officeCarList;
		
		public LoaderAddYesOfficeCarThread(OfficeCarList officeCarList) {
			this.officeCarList = officeCarList;
		}
	
		@SuppressWarnings("deprecation")
		public void run() {		
			Common common = new Common();
			String urlpath = common.officeCarYesAdd;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// The project id comes from the item itself, not from local settings, so the caller
			// must have filled it.
			params.put("projectid",officeCarList.getProjectid());
			params.put("car_no",officeCarList.getCar_no());
			params.put("list_use",officeCarList.getList_use());
			params.put("car_driver",officeCarList.getCar_driver());
			params.put("use_emp",officeCarList.getUse_emp());
			params.put("user_infor",officeCarList.getUser_infor());
			params.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));	

			// The two-argument call sends form fields only, with no file attached.
			String result = Common.httpPostDataAndFile(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						// The "type" extra is present only on success, which lets a receiver tell
						// a successful upload from the failure broadcasts that share this action.
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("type", "officecaryesadd");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// The locally kept row keyed by the item's time is removed only on
						// success, so failed or offline attempts leave it in place.
						IndexActivity.myDataSource.deleteOpenSign(officeCarList.getTime());
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// Other codes still use the success action name, but without a type extra
						// and with the server's msg text.
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// The activity's upload flag is cleared on each exit: here after any parsed
					// reply, in the catch, and in the empty-reply branch.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
				   e.printStackTrace();
				   // The flag is cleared before broadcasting, so a receiver that checks it already
				   // sees false.
				   IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				   Intent intent = new Intent("showSignUploadSuccess");
				   intent.putExtra("data", "操作失败");
				   IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			}else{
				//网络问题，联网后会自动提交
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				// An empty reply leaves the local row untouched and tells the user it will be
				// submitted again once online.
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
    };
    
    /**
     * Posts an abnormal-status entry and uploads its picture as a file, using a temporary
     * compressed copy.
     */
    private class LoaderAddNoOfficeCarThread extends Thread {
		
		private OfficeCarList officeCarList;
		
		public LoaderAddNoOfficeCarThread(OfficeCarList officeCarList) {
			this.officeCarList = officeCarList;
		}
	
		@SuppressWarnings("deprecation")
		public void run() {		
			Common common = new Common();
			String urlpath = common.officeCarNoAdd;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("projectid",officeCarList.getProjectid());
			params.put("car_no",officeCarList.getCar_no());
			params.put("abnor_type",officeCarList.getAbnor_type());
			params.put("abnor_infor",officeCarList.getAbnor_infor());
			params.put("repair_charge",officeCarList.getRepair_charge());
			params.put("officeid_source",officeCarList.getOfficeid_source());
			// Unlike the other actions, this one passes a notify_user value taken from the item.
			params.put("notify_user",officeCarList.getNotify_user());
			params.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));	
			
			// The temporary path starts empty and stays empty if preparing the picture fails.
			String uploadPicFile="";
			try{
				// A new file name under the image cache folder is made for each call, so
				// concurrent uploads do not write to the same file.
				uploadPicFile=FileUtils.FileCaCheImageFolder + File.separator
						+FileUtils.getPhotoFileUUIDName();
					// If getAbnor_pic() returns null, toString throws here and the catch below
					// clears the path.
					Bitmap bit = FileUtils.getNativeImageForAppointSize(officeCarList.getAbnor_pic().toString());	
					FileUtils.saveCompressBitmapToSD2(uploadPicFile, bit);
				 }catch(Exception e){
					 e.printStackTrace();
					 // Any failure while building or saving the picture falls back to an empty
					 // path, and the form is still posted.
					 uploadPicFile="";
				 }			
			
			// The file is sent under the form field name "picture".
			String result = Common.httpPostDataAndFile(urlpath, params, uploadPicFile,"picture");
			// The temporary copy is removed right after the post, before the reply is parsed,
			// whatever the result.
			FileUtils.deleteFiledata(uploadPicFile);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						Intent intent = new Intent("showSignUploadSuccess");
						// Success is tagged "officecarnoadd" so receivers can tell it from the
						// other action types.
						intent.putExtra("type", "officecarnoadd");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// As with the other actions, the local row is removed only after the
						// server accepts the entry.
						IndexActivity.myDataSource.deleteOpenSign(officeCarList.getTime());
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// Cleared here for every parsed reply, including the session-code branches.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
				   e.printStackTrace();
				   // A reply that cannot be parsed ends the upload state and shows the generic
				   // failure text.
				   IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				   Intent intent = new Intent("showSignUploadSuccess");
				   intent.putExtra("data", "操作失败");
				   IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			}else{
				//网络问题，联网后会自动提交
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				// Same offline text as the other actions; the local row is kept.
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
    };
    
    /**
     * Posts the departure confirmation for an existing record identified by office_id.
     */
    private class LoaderOutOfficeCarThread extends Thread {
		
		private OfficeCarList officeCarList;
		
		public LoaderOutOfficeCarThread(OfficeCarList officeCarList) {
			this.officeCarList = officeCarList;
		}
	
		@SuppressWarnings("deprecation")
		public void run() {		
			Common common = new Common();
			// The URL field is read from a new Common instance, as in the other threads.
			String urlpath = common.officeCartOutConfirm;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));	
			params.put("projectid",officeCarList.getProjectid());
			params.put("office_id",officeCarList.getOffice_id());
			params.put("out_kilom",officeCarList.getOut_kilom());
			// out_pic goes as a plain form value, not as an uploaded file, unlike the
			// abnormal-status thread.
			params.put("out_pic",officeCarList.getOut_pic());

			// Form fields only; no file part is attached.
			String result = Common.httpPostDataAndFile(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						Intent intent = new Intent("showSignUploadSuccess");
						// "officecarconfirm1" marks the out confirmation; the in confirmation uses
						// "officecarconfirm2".
						intent.putExtra("type", "officecarconfirm1");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// Removes the locally kept row keyed by the item's time only after the
						// server accepts the confirmation.
						IndexActivity.myDataSource.deleteOpenSign(officeCarList.getTime());
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// The upload flag is reset after every parsed reply, matching the other action
					// threads.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
				   e.printStackTrace();
				   // A parse failure resets the flag and broadcasts the generic failure text
				   // without a type extra.
				   IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				   Intent intent = new Intent("showSignUploadSuccess");
				   intent.putExtra("data", "操作失败");
				   IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			}else{
				//网络问题，联网后会自动提交
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				// An empty reply keeps the local row and reports the offline message.
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
    };
    
    /**
     * Posts the return confirmation, adding the trip costs to the kilometre and picture values.
     */
    private class LoaderInOfficeCarThread extends Thread {
		
		private OfficeCarList officeCarList;
		
		public LoaderInOfficeCarThread(OfficeCarList officeCarList) {
			this.officeCarList = officeCarList;
		}
	
		@SuppressWarnings("deprecation")
		public void run() {		
			Common common = new Common();
			String urlpath = common.officeCartInConfirm;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));	
			params.put("projectid",officeCarList.getProjectid());
			params.put("office_id",officeCarList.getOffice_id());
			params.put("in_kilom",officeCarList.getIn_kilom());
			params.put("in_pic",officeCarList.getIn_pic());
			params.put("road_toll",officeCarList.getRoad_toll());
			// Road toll and fuel charge are passed as they are stored on the item, with no
			// conversion.
			params.put("fuel_charge",officeCarList.getFuel_charge());

			// Like the out confirmation, in_pic is sent as a form value and no file is attached.
			String result = Common.httpPostDataAndFile(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						Intent intent = new Intent("showSignUploadSuccess");
						// "officecarconfirm2" distinguishes this success from the out
						// confirmation.
						intent.putExtra("type", "officecarconfirm2");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
						// Only a successful confirmation removes the locally kept row.
						IndexActivity.myDataSource.deleteOpenSign(officeCarList.getTime());
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_app_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_overdue || object.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(object.getString("code") == Common.status_lannelor_yong_frame_user_delete || object.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						Intent intent = new Intent("showSignUploadSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
					// Cleared for every parsed reply, whichever branch ran above.
					IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				} catch (JSONException e) {
				   e.printStackTrace();
				   // Cleared before the failure broadcast, as in the other action threads.
				   IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				   Intent intent = new Intent("showSignUploadSuccess");
				   intent.putExtra("data", "操作失败");
				   IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			}else{
				//网络问题，联网后会自动提交
				IndexActivity.myIndexActivity.isUploadVideoLooging = false;
				// Reports the offline text, leaving the row for a later submission.
				Intent intent = new Intent("showSignUploadSuccess");
				intent.putExtra("data", "网络问题，联网后会自动提交!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
    };
    
    /**
     * Deletes a record on the server; it neither touches the local store nor the upload flag, and
     * it does not handle session codes.
     */
    private class LoaderDeleteOfficeCarThread extends Thread {
		
		private String dataid;
		
		public LoaderDeleteOfficeCarThread(String dataid) {
			this.dataid = dataid;
		}
	
		public void run() {		
			Common common = new Common();
			String urlpath = common.officeCartDelete;

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));	
			// Unlike the add, out and in threads, the project id is read from local settings
			// rather than from a passed item.
			params.put("projectid",Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));	
			// The caller's dataid is sent as the office_id of the record to remove.
			params.put("office_id",dataid);	

			// Form fields only; no file part is attached.
			String result = Common.httpPostDataAndFile(urlpath, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject object = new JSONObject(result);
					//判断是否验证成功
					if(object.getString("code") == "0" || object.getString("code").equals("0") || object.getString("code") == "200" || object.getString("code").equals("200")){
						// Both branches send the same action with the server's msg, so a receiver
						// can only tell success from failure by the text.
						Intent intent = new Intent("deleteOfficeCarSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// Any code other than 0 or 200, session codes included, ends up here.
						Intent intent = new Intent("deleteOfficeCarSuccess");
						intent.putExtra("data", object.getString("msg"));
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
				   e.printStackTrace();
				   // Parse failures use the same action with a fixed failure text.
				   Intent intent = new Intent("deleteOfficeCarSuccess");
				   intent.putExtra("data", "操作失败");
				   IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			}else{
				//网络问题
				Intent intent = new Intent("deleteOfficeCarSuccess");
				// An empty reply is reported as a network problem under the same action name.
				intent.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
    };
}
