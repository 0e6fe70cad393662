/*
 * Runs the app's open-platform requests off the calling thread. Each public request method builds
 * a private Thread subclass from its arguments and starts it, unless a debounce drops the call.
 * The thread sends the request through Common, parses the JSON reply, and hands one Message to the
 * Handler given at construction, either directly or through Common.sendCommonMessage. The list,
 * menu and banner threads also rewrite the local cache in IndexActivity.myDataSource, deleting old
 * rows before inserting each parsed item. They may broadcast Intents through
 * IndexActivity.myIndexActivity so screens can show a page title, an add button or a search
 * button. Receivers tell results apart by Message.what, and each thread kind uses its own set of
 * codes.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.changda.bean.OpenBanner;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放平台异步请求类(封装)
 */
public class AsynOpenLoader {
	
	/**
	 * Receives every result Message. Only the one-argument constructor sets it; a loader built
	 * with the no-argument constructor still passes this null value to sendMessage or
	 * Common.sendCommonMessage when a thread finishes.
	 */
	private Handler handler;
	/**
	 * Each of these fields holds the most recently started thread of its kind. A new call replaces
	 * the reference without stopping or joining the earlier thread, so several requests of one
	 * kind can be in flight at once and may finish in any order.
	 */
	private LoaderOpenBannerThread loaderOpenBannerThread;
	private LoaderOpenMenuThread loaderOpenMenuThread;
	private LoaderOpenListThread loaderOpenListThread;
	private LoaderOpenList2Thread loaderOpenList2Thread;
	private LoaderOpenSearchThread loaderOpenSearchThread;
	private LoaderOpenSearch2Thread loaderOpenSearch2Thread;
	private LoaderOpenSearch3Thread loaderOpenSearch3Thread;
	private LoaderCommonSaveThread loaderCommonSaveThread;
	private LoaderCommonSave2Thread loaderCommonSave2Thread;
	private LoaderUploadImaggeThread loaderUploadImaggeThread;
	
	/**
	 * Leaves handler null. Every request thread delivers its result through handler, so use the
	 * Handler constructor for any loader that will start requests.
	 */
	public AsynOpenLoader() {
		super();
	}

	/**
	 * Results arrive on the Looper this handler is bound to. The worker threads never touch views
	 * themselves, only post a Message here or send a broadcast.
	 */
	public AsynOpenLoader(Handler handler) {
		super();
		this.handler = handler;
	}
	
	/**
	 * 开放平台请求 - 获得轮播图
	 */
	public void getOpenBannerMethod (String appcode, String blocid){
		//重复点击了
		long currenttime = System.currentTimeMillis();  
        // The call is accepted when no timestamp has been recorded yet (0) or more than 1000 ms
        // have passed since the last accepted call. Example: last accepted at t=5000; calls at
        // 5800 or exactly 6000 are dropped silently with no Message, and a call at 6001 starts a
        // thread. The timestamp is a static field of Common, so all AsynOpenLoader instances share
        // this window.
        if(Common.yongsearchtime == 0 || currenttime > (Common.yongsearchtime + 1000)){  
        	// Only accepted calls move the timestamp, so a burst of taps cannot keep extending the
        	// window. The timestamp is recorded before the thread starts, so a tap that arrives
        	// while the request is still running is filtered too.
        	Common.yongsearchtime = currenttime;
        	loaderOpenBannerThread = new LoaderOpenBannerThread(appcode, blocid);
        	loaderOpenBannerThread.start();
        }
	}

	/**
	 * 开放平台请求 - 获得全部菜单
	 */
	public void getOpenMenuMethod (String appcode, String menuId, String blocid){
        	// No debounce here, unlike the banner and upload methods: every call starts a new menu
        	// thread.
        	loaderOpenMenuThread = new LoaderOpenMenuThread(appcode, menuId, blocid);
        	loaderOpenMenuThread.start();
	}

	/**
	 * 开放平台请求 - 中间列表数据
	 */
	public void getOpenListMethod (String appcode, String menuid, String moredata, String searchUrl, String searchdata,int page){
        	// page selects a 50-row window that the thread sends as startNum/endNum. The request
        	// goes out as a GET, and the cache is cleared only when page is 0.
        	loaderOpenListThread = new LoaderOpenListThread(appcode, menuid, moredata, searchUrl, searchdata,page);
        	loaderOpenListThread.start();
	}

	/**
	 * 开放平台请求 - 中间列表数据
	 */
	public void getOpenSearchMethod (String appcode, String moredata, String searchUrl, int page){
        	// This four-argument overload starts LoaderOpenList2Thread, not a search thread. Java
        	// picks between the two getOpenSearchMethod overloads by argument count alone.
        	loaderOpenList2Thread = new LoaderOpenList2Thread(appcode, moredata, searchUrl,page);
        	loaderOpenList2Thread.start();
	}

	/**
	 * 开放平台请求 - 中间列表数据 (数据列表搜索)
	 */
	public void getOpenSearchMethod (String appcode, String moredata, String searchUrl, String searchData, int page){
        	// The five-argument overload starts LoaderOpenSearchThread, whose title and
        	// search-button broadcasts use the unsuffixed action names.
        	loaderOpenSearchThread = new LoaderOpenSearchThread(appcode, moredata, searchUrl, searchData,page);
        	loaderOpenSearchThread.start();
	}

	/**
	 * 开放平台请求 - 中间列表数据 (数据列表搜索)
	 */
	public void getOpenSearch2Method (String appcode, String moredata, String searchUrl, String searchData, int page){
        	// Same inputs as getOpenSearchMethod with searchData, but LoaderOpenSearch2Thread
        	// defaults most missing item fields to "" and broadcasts under the "2"-suffixed
        	// actions.
        	loaderOpenSearch2Thread = new LoaderOpenSearch2Thread(appcode, moredata, searchUrl, searchData,page);
        	loaderOpenSearch2Thread.start();
	}

	/**
	 * 开放平台请求 - 中间列表数据
	 */
	public void getOpenSearch3Method (String appcode, String moredata, String searchUrl, int page){
        	// Starts LoaderOpenSearch3Thread, which sends no search text and broadcasts under the
        	// "3"-suffixed actions.
        	loaderOpenSearch3Thread = new LoaderOpenSearch3Thread(appcode, moredata, searchUrl,page);
        	loaderOpenSearch3Thread.start();
	}

	/**
	 * 开放平台请求 - 通用提交功能方法
	 */
	public void addCommonSaveDataAction(String pageUrl){
		// pageUrl must carry everything the server needs, because the thread posts it with an
		// empty parameter map. The result arrives as what 2000 or 2001.
		loaderCommonSaveThread = new LoaderCommonSaveThread(pageUrl);
		loaderCommonSaveThread.start();
	}
	
	/**
	 * 开放平台请求 - 通用提交功能方法
	 */
	public void addCommonSave2DataAction(String pageUrl,String appcode, String nbrlist, String processId, String processRole, String userNameList, String titlesList,String processIdList, String userDataList){
		// The nine values are posted as form fields by LoaderCommonSave2Thread. Its results use
		// what 2200/2201, so a handler can tell them apart from addCommonSaveDataAction's
		// 2000/2001.
		loaderCommonSave2Thread = new LoaderCommonSave2Thread(pageUrl, appcode, nbrlist, processId, processRole, userNameList, titlesList, processIdList, userDataList);
		loaderCommonSave2Thread.start();
	}

	/**
	 * 开放平台请求 - 图片上传 - 常大专用
	 */
	public void uploadImages(String photoPath){
		//重复点击了
		long currenttime = System.currentTimeMillis();  
        // Same pattern as the banner debounce, but the window is 500 ms and the timestamp
        // Common.yongclicktime is separate. Upload taps and banner requests therefore never block
        // each other. Example: last upload accepted at t=1000; a call at 1400 is dropped, one at
        // 1501 uploads.
        if(Common.yongclicktime == 0 || currenttime > (Common.yongclicktime + 500)){  
        	Common.yongclicktime = currenttime;
        	loaderUploadImaggeThread = new LoaderUploadImaggeThread(photoPath);
        	loaderUploadImaggeThread.start();
        }
	}
	
	/**
	 * 开放平台请求 - 图片上传 - 常大
	 */
	private class LoaderUploadImaggeThread extends Thread {
		
		/**
		 * Path of the local image file. It is passed to Common.httpPostDataAndFile with the form
		 * name "picture", next to the accesstoken and userId fields.
		 */
		private String photoPath;
		
		public LoaderUploadImaggeThread(String photoPath){
			this.photoPath = photoPath;
		}

		@Override
		public void run() {
			// Created outside the try so the finally block can send it whichever branch ran,
			// including after an exception.
			Message msg = new Message();
			try {
				String url = new Common().uploadImage;
				Map<String, String> parmMap = new HashMap<String, String>();
				parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				String resultData = Common.httpPostDataAndFile(url, parmMap,photoPath, "picture");
				// The reply is sorted as follows. Code "0" or "200" gives 2000 with the "imagurl"
				// text. Any other non-empty code gives 2001. A null or empty reply also gives
				// 2001. An empty code sets nothing, so the handler gets what 0 and obj null.
				if (StringUtils.isNotEmpty(resultData)) {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData);
					// getString throws JSONException when "code" is absent. The generic catch
					// below turns that, and a reply that is not a JSON object, into 2001.
					String code = resultObj.getString("code");
					if (StringUtils.isNotEmpty(code)) {
						if ("0".equals(code) || "200".equals(code)) {
							msg.what = 2000;
							// If a success reply lacks "imagurl", the JSONException lands in the
							// catch, which overwrites what 2000 with 2001.
							msg.obj = resultObj.getString("imagurl");
						} else {
							msg.what = 2001;
							msg.obj = "上传失败";
						}
					}
				}else{
					msg.what = 2001;
					msg.obj = "上传失败";
				}
			} catch (Exception e) {
				msg.what = 2001;
				msg.obj = "上传失败";
			} finally {
				// The finally block makes each run send exactly one Message, whatever happened
				// inside the try.
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 通用提交功能方法
	 */
	private class LoaderCommonSave2Thread extends Thread {
		
		/**
		 * These values are read inside the anonymous map initializer in run, which reaches them
		 * through this thread instance.
		 */
		private String pageUrl, appcode, nbrlist, processId, processRole, userNameList, titlesList,processIdList, userDataList;
		/**
		 * Each thread instance gets its own Message, created with the instance and sent once from
		 * finally at the end of run.
		 */
		private Message msg = new Message();
		
		public LoaderCommonSave2Thread(String pageUrl,String appcode, String nbrlist, String processId, String processRole, String userNameList, String titlesList,String processIdList, String userDataList){
			this.pageUrl = pageUrl;
			this.appcode = appcode;
			this.nbrlist = nbrlist;
			this.processId = processId;
			this.processRole = processRole;
			this.userNameList = userNameList;
			this.titlesList = titlesList;
			this.processIdList = processIdList;
			this.userDataList = userDataList;
		}

		@Override
		public void run() {
			try {
				// The double-brace map is an anonymous HashMap subclass whose instance initializer
				// fills the form fields. The list-type keys are sent as "userNamelist",
				// "titleslist", "processIdlist" and "userDatalist", not under the Java parameter
				// names.
				String resultData = Common.httpPostDataNew(pageUrl, new HashMap<String, String>() {{
					put("nbrlist", nbrlist); put("processId", processId); put("processRole", processRole); 
					// appCode goes into the body only when pageUrl lacks the text "appCode=".
					// Example: "...?appCode=X&id=1" gets no appCode field, while "...?id=1" gets
					// appCode set to the appcode argument.
					if(!(pageUrl.indexOf("appCode=") > -1)){
						put("appCode", appcode);
					}
					put("userNamelist", userNameList); put("titleslist", titlesList); put("processIdlist", processIdList);put("userDatalist", userDataList);
				}});
				// The outer try catches failures of the request itself, giving "异常失败". The inner
				// try catches any error while reading the reply, giving "JSON失败". A null or empty
				// reply gives "网络异常". All three carry what 2201 but different texts.
				if (StringUtils.isNotEmpty(resultData)) {
					try {
						//json 解析
						JSONObject resultObj = new JSONObject(resultData); 
						String code = resultObj.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Success requires code "0" or "200", and obj becomes the reply's
							// "data" text. A missing "data" throws into the inner catch, so
							// success is then reported as 2201 "JSON失败". An empty code string
							// leaves msg unset (what 0).
							if ("0".equals(code) || "200".equals(code)) {
								msg.what = 2200;
								msg.obj = resultObj.getString("data");
							}else {
								msg.what = 2201;
								// On failure the reply's "data" is preferred as the message. If it
								// is absent, "msg" is tried. If both are absent, the second
								// JSONException reaches the inner catch and obj becomes "JSON失败".
								try {
									msg.obj = resultObj.getString("data");
								} catch (Exception e) {
									msg.obj = resultObj.getString("msg");
								}
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2201;
						msg.obj = "JSON失败";
					}
				}else{
					msg.what = 2201;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2201;
				msg.obj = "异常失败";
			} finally {
				// This thread alone delivers through Common.sendCommonMessage rather than calling
				// handler.sendMessage itself.
				Common.sendCommonMessage(handler,msg);
			}
		}
	}

	
	/**
	 * 开放平台请求 - 通用提交功能方法
	 */
	private class LoaderCommonSaveThread extends Thread {
		
		/**
		 * The whole request is described by this URL; run adds no parameters of its own.
		 */
		private String pageUrl;
		private Message msg = new Message();
		
		public LoaderCommonSaveThread(String pageUrl){
			this.pageUrl = pageUrl;
		}

		@Override
		public void run() {
			try {
				// Posts through the two-argument httpPostDataAndFile with an empty map, so no file
				// part and no stored credentials are sent.
				String resultData = Common.httpPostDataAndFile(pageUrl, new HashMap<String, String>());
				if (StringUtils.isNotEmpty(resultData)) {
					try {
						//json 解析
						JSONObject resultObj = new JSONObject(resultData); 
						String code = resultObj.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							// Only "0" counts as success here. "200" falls to 2001, unlike the
							// upload and Save2 threads, which accept both. Both branches pass the
							// server's "msg" text as obj.
							if ("0".equals(code)) {
								msg.what = 2000;
								msg.obj = resultObj.getString("msg");
							}else {
								msg.what = 2001;
								msg.obj = resultObj.getString("msg");
							}
						}
					} catch (Exception e) {
						Log.e("HDD", "JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "JSON失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "网络异常";
				}
			} catch (Exception e) {
				Log.e("HDD", "异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "异常失败";
			} finally {
				// The finally block sends one Message per run, covering the network, JSON and
				// generic failure paths alike.
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 中间列表数据
	 */
	private class LoaderOpenSearch3Thread extends Thread {
		
		private String appcode;
		private String moredata;
		private String searchUrl;
		/**
		 * Zero-based page number. It is turned into the 50-row startNum/endNum window, and page 0
		 * also decides whether the cache is cleared.
		 */
		private int page;		//分页
		
		public LoaderOpenSearch3Thread(String appcode, String moredata, String searchUrl,int page){
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.page = page;
		}

		@Override
		public void run() {
			// This Message is sent either in the finally of the JSON try or in the empty-reply
			// branch, so each run sends one.
			Message msg = new Message();
			String url = searchUrl;
			Map<String, String> parmMap = new HashMap<String, String>();
			// companyId and blocId both take the value stored under "commonUsercompanyid". appCode
			// comes from the stored "user_defaultProjectData2", not from the appcode field, which
			// is used only to key the local cache rows.
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			parmMap.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("appCode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
			parmMap.put("datatype", "1");
			//多条件元素
			if(moredata != null && !moredata.equals("") && moredata.indexOf("#") > -1){
				for (int i = 0; i < moredata.split("#").length; i++) {
					if(moredata.split("#")[i].indexOf(",") > -1){
						if (moredata.split("#")[i].toString().endsWith(","))
				    	{
							parmMap.put(moredata.split("#")[i].split(",")[0], "");
				    	}else{
				    		parmMap.put(moredata.split("#")[i].split(",")[0], moredata.split("#")[i].split(",")[1]);
				    	}
					}
				}
			}
			// These are put after the moredata loop, so they override any startNum/endNum pair
			// inside it. Example: page 0 sends 0 and 50; page 3 sends 150 and 200.
			parmMap.put("startNum", (page*50)+"");
			parmMap.put("endNum", ((page+1)*50)+"");
			String resultData = Common.httpPostDataNew(url, parmMap);
			// A null or empty reply skips the JSON block and sends 4048 "网络问题" from the else
			// branch, which lies outside the try/finally.
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					// Code "0" or "200" leads to parsing the list, "1022" is reported as no data
					// (4049), and any other code gives 4048 with the server's message. A missing
					// "code" throws JSONException, giving 4048 "请求失败".
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息(第一页需要清空)
						if(page == 0){
							IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						}
						// "result" holds the item array as text. Blank text or the literal "null"
						// is treated as no data (4049). A missing key throws JSONException
						// instead, giving 4048 "请求失败".
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenListData> openListDataList = new ArrayList<OpenListData>();
							JSONArray array = new JSONArray(result);
							// Each item is inserted into the cache as soon as it is parsed. If a
							// later item lacks a required key, the earlier rows stay cached while
							// msg becomes 4048 "请求失败" and no list is delivered.
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenListData openListData = new OpenListData();
								openListData.setMenuid("");
								// dataid, dataid2, dataname, datadata and dataurl are all read
								// with getString, so every item must carry all five.
								// LoaderOpenSearch2Thread instead defaults most of them to "".
								openListData.setDataid(subObj.getString("dataid"));
								openListData.setDataid2(subObj.getString("dataid2"));
								openListData.setDataname(subObj.getString("dataname"));
								openListData.setDatadata(subObj.getString("datadata"));
								openListData.setDataurl(subObj.getString("dataurl"));
								// "total" is read from the top-level reply, so every item of the
								// page carries the same count. optInt turns a numeric string such
								// as "37" into 37 and gives 0 for non-numeric text.
								if(!resultObj.isNull("total")){
									openListData.setCount(resultObj.optInt("total"));
								}else{
									openListData.setCount(0);
								}
								openListData.setAppcode(appcode);
								openListDataList.add(openListData);
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							// On success obj is the freshly parsed list of this page only, not the
							// accumulated cache.
							msg.what = 3048;
							msg.obj = openListDataList;
							// The title broadcast is sent in every branch that parsed a code. It
							// carries the server's pagetitle when present and non-empty, otherwise
							// the default "选择数据".
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle3");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle3");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle3");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							// The search-button broadcast is sent only for a non-empty searchurl.
							// Otherwise no Intent is sent, and receivers keep whatever state they
							// had.
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent3 = new Intent("showOpenSearchBtn3");
									intent3.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent3);
								}
							}
						}else{
							// "result" was blank or "null". The page-0 clearing above has already
							// run, and the same title and search-button broadcasts follow as in
							// the success branch.
							msg.what = 4049;
							msg.obj = "查无资料";
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle3");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle3");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle3");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn3");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}
				     } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 //初始化信息(第一页需要清空)
						 if(page == 0){
							 // Code 1022 is handled like an empty result: on page 0 the cache is
							 // cleared and 4049 "查无资料" is sent. The reply is never read for items.
							 IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						 }
					     msg.what = 4049;
					     msg.obj = "查无资料";
					     if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle3");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle3");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle3");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
					     if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn3");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				     } else {
				    	 //自定义
				    	 msg.what = 4048;
				    	 // Any other code passes the server's "msg" text as obj. If "msg" is
				    	 // absent, the JSONException replaces what and obj with 4048 "请求失败", and
				    	 // the broadcasts below are skipped.
				    	 msg.obj = resultObj.getString("msg");
				    	 if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle3");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle3");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle3");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
						 if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn3");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				    }
				} catch (JSONException e) {
					// Only JSONException is caught here. Its message still goes out through the
					// finally block below with what 4048.
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// Sends the single result for every path that reached JSON parsing.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				// The empty-reply path sends its own Message, since it is outside the try/finally
				// above.
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 中间列表数据 (数据列表搜索)
	 */
	private class LoaderOpenSearch2Thread extends Thread {
		
		private String appcode;
		private String moredata;
		private String searchUrl;
		private String searchData;
		private int page;		//分页
		
		public LoaderOpenSearch2Thread(String appcode, String moredata, String searchUrl, String searchData,int page){
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.searchData = searchData;
			this.page = page;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = searchUrl;
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			parmMap.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("appCode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
			parmMap.put("datatype", "1");
			// The search text is sent twice, as "searchData" and as "dataname". Both are put
			// before the moredata loop, so a moredata pair with either key overrides them.
			parmMap.put("searchData",searchData);
			parmMap.put("dataname",searchData);
			//多条件元素
			if(moredata != null && !moredata.equals("") && moredata.indexOf("#") > -1){
				for (int i = 0; i < moredata.split("#").length; i++) {
					if(moredata.split("#")[i].indexOf(",") > -1){
						if (moredata.split("#")[i].toString().endsWith(","))
				    	{
							parmMap.put(moredata.split("#")[i].split(",")[0], "");
				    	}else{
				    		parmMap.put(moredata.split("#")[i].split(",")[0], moredata.split("#")[i].split(",")[1]);
				    	}
					}
				}
			}
			// Put after moredata, so they always win. Example: page 1 sends startNum 50 and endNum
			// 100.
			parmMap.put("startNum", (page*50)+"");
			parmMap.put("endNum", ((page+1)*50)+"");
			String resultData = Common.httpPostDataNew(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					// Same code handling as LoaderOpenSearch3Thread: "0"/"200" parse, "1022" no
					// data, others 4048 with the server's msg.
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息(第一页需要清空)
						if(page == 0){
							// The page-0 clearing uses an empty menu id, as in the other search
							// threads, so it targets the same cache rows they fill for this
							// appcode.
							IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						}
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenListData> openListDataList = new ArrayList<OpenListData>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenListData openListData = new OpenListData();
								openListData.setMenuid("");
								openListData.setDataid(subObj.getString("dataid"));
								// Missing or JSON-null dataid2, dataid3, datadata, dataurl and
								// dataurl2 become "". Only dataid and dataname are required on
								// each item.
								if(subObj.isNull("dataid2")){
									openListData.setDataid2("");
								}else{
									openListData.setDataid2(subObj.getString("dataid2"));
								}
								if(subObj.isNull("dataid3")){
									openListData.setDataid3("");
								}else{
									openListData.setDataid3(subObj.getString("dataid3"));
								}
								openListData.setDataname(subObj.getString("dataname"));
								if(subObj.isNull("datadata")){
									openListData.setDatadata("");
								}else{
									openListData.setDatadata(subObj.getString("datadata"));
								}
								if(subObj.isNull("dataurl")){
									openListData.setDataurl("");
								}else{
									openListData.setDataurl(subObj.getString("dataurl"));
								}
								if(!subObj.isNull("dataurl2")){
									openListData.setDataurl2(subObj.getString("dataurl2"));
								}else{
									openListData.setDataurl2("");
								}
								// issearch and total come from the top-level reply and are copied
								// onto every item. total must be numeric text here, since it is
								// parsed with new Integer.
								if(!resultObj.isNull("issearch")){
									openListData.setIssearch(resultObj.getString("issearch"));
								}else{
									openListData.setIssearch("");
								}
								if(!resultObj.isNull("total")){
									openListData.setCount(new Integer(resultObj.getString("total")));
								}else{
									openListData.setCount(0);
								}
								openListData.setAppcode(appcode);
								openListDataList.add(openListData);
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							// Same result codes as the other list threads: 3048 with the parsed
							// page, 4049 for no data, 4048 for failures.
							msg.what = 3048;
							msg.obj = openListDataList;
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									// The "2" suffix on the title and search-button actions keeps
									// these broadcasts apart from those of the other two search
									// threads.
									Intent intent = new Intent("showOpenPageTitle2");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle2");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle2");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent3 = new Intent("showOpenSearchBtn2");
									intent3.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent3);
								}
							}
						}else{
							msg.what = 4049;
							msg.obj = "查无资料";
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle2");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle2");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle2");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn2");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}
				     } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 //初始化信息(第一页需要清空)
						 if(page == 0){
							 // Code 1022 clears the page-0 cache and reports 4049 without reading
							 // "result".
							 IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						 }
					     msg.what = 4049;
					     msg.obj = "查无资料";
					     if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle2");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle2");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle2");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
					     if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn2");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				     } else {
				    	 //自定义
				    	 msg.what = 4048;
				    	 // The server's "msg" becomes obj. If it is absent, the catch below
				    	 // rewrites the result as 4048 "请求失败".
				    	 msg.obj = resultObj.getString("msg");
				    	 if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle2");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle2");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle2");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
						 if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn2");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// One Message per run on every JSON path; the empty-reply branch below sends
					// its own.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 开放平台请求 - 中间列表数据 (数据列表搜索)
	 */
	private class LoaderOpenSearchThread extends Thread {
		
		private String appcode;
		private String moredata;
		private String searchUrl;
		private String searchData;
		private int page;		//分页
		
		public LoaderOpenSearchThread(String appcode, String moredata, String searchUrl, String searchData,int page){
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.searchData = searchData;
			this.page = page;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = searchUrl;
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			parmMap.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("blocId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			parmMap.put("appCode", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData2"));
			parmMap.put("datatype", "1");
			// searchData is also sent as "dataname", and both precede moredata, so moredata can
			// replace either one.
			parmMap.put("searchData",searchData);
			parmMap.put("dataname",searchData);
			//多条件元素
			if(moredata != null && !moredata.equals("") && moredata.indexOf("#") > -1){
				for (int i = 0; i < moredata.split("#").length; i++) {
					if(moredata.split("#")[i].indexOf(",") > -1){
						if (moredata.split("#")[i].toString().endsWith(","))
				    	{
							parmMap.put(moredata.split("#")[i].split(",")[0], "");
				    	}else{
				    		parmMap.put(moredata.split("#")[i].split(",")[0], moredata.split("#")[i].split(",")[1]);
				    	}
					}
				}
			}
			// Added after moredata so the paging window cannot be overridden. Example: page 2
			// sends 100 and 150.
			parmMap.put("startNum", (page*50)+"");
			parmMap.put("endNum", ((page+1)*50)+"");
			String resultData = Common.httpPostDataNew(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息(第一页需要清空)
						if(page == 0){
							// Cleared only for page 0, before "result" is checked, so even an
							// empty first page empties this app's cached rows.
							IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						}
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenListData> openListDataList = new ArrayList<OpenListData>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenListData openListData = new OpenListData();
								openListData.setMenuid("");
								openListData.setDataid(subObj.getString("dataid"));
								// dataid2, datadata and dataurl are required here, while dataid3
								// and dataurl2 default to "". So this thread rejects items that
								// LoaderOpenSearch2Thread accepts.
								openListData.setDataid2(subObj.getString("dataid2"));
								if(subObj.isNull("dataid3")){
									openListData.setDataid3("");
								}else{
									openListData.setDataid3(subObj.getString("dataid3"));
								}
								openListData.setDataname(subObj.getString("dataname"));
								openListData.setDatadata(subObj.getString("datadata"));
								openListData.setDataurl(subObj.getString("dataurl"));
								if(!subObj.isNull("dataurl2")){
									openListData.setDataurl2(subObj.getString("dataurl2"));
								}else{
									openListData.setDataurl2("");
								}
								// issearch and total are copied from the top-level reply onto
								// every item of the page. A missing total gives 0.
								if(!resultObj.isNull("issearch")){
									openListData.setIssearch(resultObj.getString("issearch"));
								}else{
									openListData.setIssearch("");
								}
								if(!resultObj.isNull("total")){
									openListData.setCount(new Integer(resultObj.getString("total")));
								}else{
									openListData.setCount(0);
								}
								openListData.setAppcode(appcode);
								openListDataList.add(openListData);
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							msg.what = 3048;
							msg.obj = openListDataList;
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									// This thread uses the unsuffixed "showOpenPageTitle" action.
									// The unsuffixed "showOpenSearchBtn" action is shared with
									// LoaderOpenListThread and LoaderOpenList2Thread, so one
									// receiver can serve all three.
									Intent intent = new Intent("showOpenPageTitle");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent3 = new Intent("showOpenSearchBtn");
									intent3.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent3);
								}
							}
						}else{
							// No items: 4049 with the same broadcasts as the success branch.
							msg.what = 4049;
							msg.obj = "查无资料";
							if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}
				     } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 //初始化信息(第一页需要清空)
						 if(page == 0){
							 // Code 1022 is treated as an empty result, including the page-0 cache
							 // clearing.
							 IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						 }
					     msg.what = 4049;
					     msg.obj = "查无资料";
					     if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
					     if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				     } else {
				    	 //自定义
				    	 msg.what = 4048;
				    	 // The server's "msg" becomes obj. If it is absent, JSONException turns
				    	 // the result into 4048 "请求失败".
				    	 msg.obj = resultObj.getString("msg");
				    	 if(!resultObj.isNull("pagetitle")){
								if(!resultObj.getString("pagetitle").equals("")){
									Intent intent = new Intent("showOpenPageTitle");
									intent.putExtra("data",resultObj.getString("pagetitle"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}else{
									//发广播
									Intent baobaoIntent = new Intent("showOpenPageTitle");
									baobaoIntent.putExtra("data","选择数据");
									IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
								}
							}else{
								//发广播
								Intent baobaoIntent = new Intent("showOpenPageTitle");
								baobaoIntent.putExtra("data","选择数据");
								IndexActivity.myIndexActivity.sendBroadcast(baobaoIntent);
							}
						 if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// The finally block covers all JSON paths; the branch below covers an empty
					// reply.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 中间列表数据
	 */
	private class LoaderOpenList2Thread extends Thread {
		
		private String appcode;
		private String moredata;
		private String searchUrl;
		private int page;					//分页
		
		public LoaderOpenList2Thread(String appcode, String moredata, String searchUrl,int page){
			this.appcode = appcode;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.page = page;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = searchUrl;
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Unlike the search threads, this one sends the stored phone value and a projectid. It
			// sends no companyId or blocId.
			parmMap.put("phone", Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
			// projectid is added only when the URL text lacks "projectid". The test is a plain
			// substring match anywhere in the URL, so a URL already carrying projectid in its
			// query gets no second copy.
			if(!(url.indexOf("projectid") > -1)){
				parmMap.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			}
			//默认appcode
			parmMap.put("appCode", appcode);
			parmMap.put("datatype", "1");
			//多条件元素
			if(moredata != null && !moredata.equals("") && moredata.indexOf("#") > -1){
				for (int i = 0; i < moredata.split("#").length; i++) {
					if(moredata.split("#")[i].indexOf(",") > -1){
						if (moredata.split("#")[i].toString().endsWith(","))
				    	{
							parmMap.put(moredata.split("#")[i].split(",")[0], "");
				    	}else{
				    		parmMap.put(moredata.split("#")[i].split(",")[0], moredata.split("#")[i].split(",")[1]);
				    	}
					}
				}
			}
			// The paging window goes in last, overriding moredata. Example: page 0 sends 0 and 50.
			parmMap.put("startNum", (page*50)+"");
			parmMap.put("endNum", ((page+1)*50)+"");
			// Sent through the two-argument httpPostDataAndFile, the same call the common-save
			// thread uses, rather than httpPostDataNew.
			String resultData = Common.httpPostDataAndFile(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					// Besides "0"/"200" and "1022", this thread checks three status constants from
					// Common before falling back to the generic failure branch.
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息(第一页需要清空)
						if(page == 0){
							// Cleared only for page 0, before "result" is read, keyed by appcode
							// with an empty menu id.
							IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						}
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenListData> openListDataList = new ArrayList<OpenListData>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenListData openListData = new OpenListData();
								openListData.setMenuid("");
								openListData.setDataid(subObj.getString("dataid"));
								// All five item fields are required. No count or issearch is set
								// on these rows.
								openListData.setDataid2(subObj.getString("dataid2"));
								openListData.setDataname(subObj.getString("dataname"));
								openListData.setDatadata(subObj.getString("datadata"));
								openListData.setDataurl(subObj.getString("dataurl"));
								openListData.setAppcode(appcode);
								openListDataList.add(openListData);
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							msg.what = 3048;
							msg.obj = openListDataList;
							// The add button is announced only on success with items. The no-data
							// and failure branches below broadcast only the search URL.
							if(!resultObj.isNull("addurl")){
								if(!resultObj.getString("addurl").equals("")){
									Intent intent = new Intent("showOpenAddBtn");
									intent.putExtra("addurl",resultObj.getString("addurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}else{
							// No items: 4049, plus the search-button broadcast if the reply
							// carries a non-empty searchurl.
							msg.what = 4049;
							msg.obj = "查无资料";
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}
				     } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_app_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){		//过期软件
				    	 // For each of the three Common status constants, only the matching Common
				    	 // broadcast action is sent. msg gets no what or obj, so the finally block
				    	 // delivers what 0 and obj null to the handler.
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){		//过期用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_delete) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){			//冻结用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 //初始化信息(第一页需要清空)
						 if(page == 0){
							 // Code 1022 reports no data and clears the page-0 cache, like an
							 // empty result.
							 IndexActivity.myDataSource.deleteOpenListData(appcode, "");
						 }
					     msg.what = 4049;
					     msg.obj = "查无资料";
					     if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				     } else {
				    	 //自定义
				    	 msg.what = 4048;
				    	 // The server's "msg" becomes obj. If it is absent, the result becomes
				    	 // 4048 "请求失败" and no search-button broadcast is sent.
				    	 msg.obj = resultObj.getString("msg");
				    	 if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// One Message per run for every reply that reached JSON parsing, including the
					// status-constant branches with what left at 0.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				// Null or empty reply: 4048 "网络问题", sent here outside the try/finally.
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 中间列表数据
	 */
	private class LoaderOpenListThread extends Thread {
		
		private String appcode;
		private String menuid;
		private String moredata;
		private String searchUrl;
		private String searchdata;
		private int page;								//分页
		
		public LoaderOpenListThread(String appcode, String menuid, String moredata, String searchUrl, String searchdata, int page){
			this.appcode = appcode;
			this.menuid = menuid;
			this.moredata = moredata;
			this.searchUrl = searchUrl;
			this.searchdata = searchdata;
			this.page = page;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = searchUrl;
			//地址里已带的参数不再重复添加
			Map<String, String> parmMap = new HashMap<String, String>();
			// Each standard parameter is skipped when its name already appears in the URL text, so
			// it is not sent twice. Example: "...?userId=7" suppresses the stored userId. The
			// match is by substring anywhere in the URL, not by query key.
			if(!(url.indexOf("accesstoken") > -1)){
				parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			}
			if(!(url.indexOf("userId") > -1)){
				parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			}
			if(!(url.indexOf("phone") > -1)){
				parmMap.put("phone", Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
			}
			if(!(url.indexOf("projectid") > -1)){
				parmMap.put("projectid", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			}
			if(!(url.indexOf("companyId") > -1)){
				// companyId is filled from the stored "user_defaultProjectData", the same key as
				// projectid.
				parmMap.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			}
			// appCode and menuId are always sent, even when the URL already names them, and they
			// precede moredata, so a moredata pair can replace them.
			parmMap.put("appCode", appcode);
			parmMap.put("menuId", menuid);
			//多条件元素
			if(moredata != null && !moredata.equals("") && moredata.indexOf("#") > -1){
				for (int i = 0; i < moredata.split("#").length; i++) {
					if(moredata.split("#")[i].indexOf(",") > -1){
						if (moredata.split("#")[i].toString().endsWith(","))
				    	{
							parmMap.put(moredata.split("#")[i].split(",")[0], "");
				    	}else{
				    		parmMap.put(moredata.split("#")[i].split(",")[0], moredata.split("#")[i].split(",")[1]);
				    	}
					}
				}
			}
			// searchData is put after moredata, so it always wins over a moredata pair of the same
			// key. The paging window follows it and is never overridden.
			parmMap.put("searchData",searchdata);
			parmMap.put("startNum", (page*50)+"");
			parmMap.put("endNum", ((page+1)*50)+"");
			// This thread uses a GET through httpRequestForServerByGet, so all these parameters go
			// to the server as one request.
			String resultData = Common.httpRequestForServerByGet(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息(第一页需要清空)
						if(page == 0){
							// On page 0 only the rows of this appcode and this menuid are removed.
							// Lists cached for other menus of the same app stay in place.
							IndexActivity.myDataSource.deleteOpenListData(appcode, menuid);
						}
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenListData> openListDataList = new ArrayList<OpenListData>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenListData openListData = new OpenListData();
								// Every row stores the request's menuid, the same key the page-0
								// delete uses, so the next refresh finds and replaces exactly
								// these rows.
								openListData.setMenuid(menuid);
								openListData.setDataid(subObj.getString("dataid"));
								openListData.setDataname(subObj.getString("dataname"));
								openListData.setDatadata(subObj.getString("datadata"));
								openListData.setDataurl(subObj.getString("dataurl"));
								//datadata1
								if(subObj.isNull("datadata1")){
									openListData.setDatadata1("");
								}else{
									openListData.setDatadata1(subObj.getString("datadata1"));
								}
								//datadata2
								if(subObj.isNull("datadata2")){
									openListData.setDatadata2("");
								}else{
									openListData.setDatadata2(subObj.getString("datadata2"));
								}
								//datadata3
								if(subObj.isNull("datadata3")){
									openListData.setDatadata3("");
								}else{
									openListData.setDatadata3(subObj.getString("datadata3"));
								}
								//datadata4
								if(subObj.isNull("datadata4")){
									openListData.setDatadata4("");
								}else{
									openListData.setDatadata4(subObj.getString("datadata4"));
								}
								//删除地址
								if(subObj.isNull("deleteurl")){
									// The item's "deleteurl" is stored in the dataurl2 field, with
									// "" when absent.
									openListData.setDataurl2("");
								}else{
									openListData.setDataurl2(subObj.getString("deleteurl"));
								}
								// Title, search box and paging of the multi-level lists (OpenNewList*JsonActivity).
								if(!subObj.isNull("datatitle")){
									openListData.setDatatitle(subObj.getString("datatitle"));
								}
								// Unlike the search threads, an absent issearch or total leaves
								// that field untouched on the new OpenListData rather than writing
								// "" or 0. A present total must be numeric text for new Integer.
								if(!resultObj.isNull("issearch")){
									openListData.setIssearch(resultObj.getString("issearch"));
								}
								if(!resultObj.isNull("total")){
									openListData.setCount(new Integer(resultObj.getString("total")));
								}
								openListData.setAppcode(appcode);
								openListDataList.add(openListData);
								IndexActivity.myDataSource.insertOpenListData(openListData);
							}
							// On success obj is this page's freshly parsed list.
							msg.what = 3048;
							msg.obj = openListDataList;
							// addurl and searchurl are each broadcast only when non-empty. This
							// thread sends them in the success, no-data, 1022 and generic failure
							// branches alike.
							if(!resultObj.isNull("addurl")){
								if(!resultObj.getString("addurl").equals("")){
									Intent intent = new Intent("showOpenAddBtn");
									intent.putExtra("addurl",resultObj.getString("addurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}else{
							// No items: 4049 "查无资料", followed by the same add and search
							// broadcasts.
							msg.what = 4049;
							msg.obj = "查无资料";
							if(!resultObj.isNull("addurl")){
								if(!resultObj.getString("addurl").equals("")){
									Intent intent = new Intent("showOpenAddBtn");
									intent.putExtra("addurl",resultObj.getString("addurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
							if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
						}
				     } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_app_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){		//过期软件
				    	 // Status constants from Common trigger only a broadcast. The handler
				    	 // still receives a Message from finally, with what 0 and obj null.
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){		//过期用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_delete) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){			//冻结用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 //初始化信息(第一页需要清空)
						 if(page == 0){
							 // Code 1022 clears this menu's page-0 rows and reports 4049 without
							 // reading items.
							 IndexActivity.myDataSource.deleteOpenListData(appcode, menuid);
						 }
					     msg.what = 4049;
					     msg.obj = "查无资料";
					     if(!resultObj.isNull("addurl")){
								if(!resultObj.getString("addurl").equals("")){
									Intent intent = new Intent("showOpenAddBtn");
									intent.putExtra("addurl",resultObj.getString("addurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
					     if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				     } else {
				    	 //自定义
				    	 msg.what = 4048;
				    	 // The server's "msg" is passed on. If it is absent, the catch replaces
				    	 // what and obj and skips the broadcasts.
				    	 msg.obj = resultObj.getString("msg");
				    	 if(!resultObj.isNull("addurl")){
								if(!resultObj.getString("addurl").equals("")){
									Intent intent = new Intent("showOpenAddBtn");
									intent.putExtra("addurl",resultObj.getString("addurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent);
								}
							}
				    	 if(!resultObj.isNull("searchurl")){
								if(!resultObj.getString("searchurl").equals("")){
									Intent intent2 = new Intent("showOpenSearchBtn");
									intent2.putExtra("searchurl",resultObj.getString("searchurl"));
									IndexActivity.myIndexActivity.sendBroadcast(intent2);
								}
							}
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// Sends the one result Message for every path that parsed JSON.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 全部菜单 project=blocid
	 */
	private class LoaderOpenMenuThread extends Thread {
		
		private String appcode;
		private String menuId;
		private String blocid;
		
		public LoaderOpenMenuThread(String appcode, String menuId, String blocid){
			this.appcode = appcode;
			this.menuId = menuId;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			// The endpoint is read from an instance field of a new Common object, not from a
			// constant.
			String url = new Common().getOpenmenu;
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// The menu request sends "appcode" in lower case and passes blocid as "project". The
			// banner request instead sends "appCode" and "toblocId".
			parmMap.put("appcode", appcode);
			parmMap.put("project", blocid);
			parmMap.put("menuId", menuId);
			String resultData = Common.httpRequestForServerByGet(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					// Success on "0" or "200", 1022 as no data, three Common status codes as
					// broadcasts only, anything else 4048 with the server's msg.
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息
						IndexActivity.myDataSource.deleteOpenMenu(appcode, this.menuId, blocid);
						// The cached menus for this appcode, menuId and blocid were deleted just
						// above, before "result" is checked. A success reply with no items
						// therefore leaves that menu set empty.
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenMenu> openMenuList = new ArrayList<OpenMenu>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenMenu openMenu = new OpenMenu();
								// menuid, menuname, menuimg, menuurl and menutype are required on
								// every item. A missing one throws JSONException after earlier
								// items were already inserted.
								openMenu.setMenuid(subObj.getString("menuid"));
								openMenu.setMenuname(subObj.getString("menuname"));
								openMenu.setMenuimg(subObj.getString("menuimg"));
								openMenu.setMenuurl(subObj.getString("menuurl"));
								// These four fields are not read from this endpoint's reply, so
								// each is stored as "".
								openMenu.setIspublic("");
								openMenu.setPubliclist("");
								openMenu.setChildcount("");
								openMenu.setFatherid("");
								openMenu.setMenutype(subObj.getString("menutype"));
								openMenu.setAppcode(appcode);
								//sortvalue排序
								if(subObj.isNull("sortvalue")){
									openMenu.setSortvalue(""+i);
								}else{
									openMenu.setSortvalue(subObj.getString("sortvalue"));
								}
								//存在blocid
								openMenu.setBlocid(blocid);
								openMenuList.add(openMenu);
								IndexActivity.myDataSource.insertOpenMenu(openMenu);
							}
							// The handler receives the parsed List<OpenMenu> under 3048, the same
							// what value the list threads use for their lists.
							msg.what = 3048;
							msg.obj = openMenuList;
						}else{
							msg.what = 4049;
							msg.obj = "查无资料";
						}
				     } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_app_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){		//过期软件
				    	 // Status constants trigger a Common broadcast only. msg stays unset, and
				    	 // finally sends what 0.
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){		//过期用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_delete) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){			//冻结用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
				     } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 // Code 1022 clears the same cached menu set as a success, then reports
				    	 // 4049.
				    	 IndexActivity.myDataSource.deleteOpenMenu(appcode, this.menuId, blocid);
					     msg.what = 4049;
					     msg.obj = "查无资料";
				    }else {
				    	//自定义
				    	msg.what = 4048;
				    	// The server's "msg" becomes obj. If it is absent, the catch sends 4048
				    	// "请求失败".
				    	msg.obj = resultObj.getString("msg");
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj ="请求失败";
				} finally {
					// One Message per run for all JSON paths; the empty-reply branch sends its
					// own.
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 开放平台请求 - 轮播图
	 */
	private class LoaderOpenBannerThread extends Thread {
		
		private String appcode;
		private String blocid;
		
		public LoaderOpenBannerThread(String appcode, String blocid){
			this.appcode = appcode;
			this.blocid = blocid;
		}

		@Override
		public void run() {
			Message msg = new Message();
			// The banner endpoint, like the menu one, is an instance field of a new Common object.
			String url = new Common().getOpenbanner;
			Map<String, String> parmMap = new HashMap<String, String>();
			parmMap.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parmMap.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			parmMap.put("appCode", appcode);
			// blocid is sent as "toblocId". appcode goes as "appCode", and the same value keys the
			// cache delete.
			parmMap.put("toblocId", blocid);
			String resultData = Common.httpRequestForServerByGet(url, parmMap);
			if (StringUtils.isNotEmpty(resultData)) {
				try {
					//json 解析
					JSONObject resultObj = new JSONObject(resultData); 
					// The banner thread has its own result codes: 3041 for a list and 5041 for
					// every failure or no-data case, told apart only by obj text.
					if (resultObj.getString("code") == ("0")|| resultObj.getString("code").equals("0") || resultObj.getString("code") == ("200") || resultObj.getString("code").equals("200")) {
						//初始化信息
						IndexActivity.myDataSource.deleteOpenBanner(appcode, blocid);
						// Cached banners for this appcode and blocid were removed just above,
						// before "result" is checked. An empty success therefore clears them.
						String result = resultObj.getString("result");
						if(result != null && !result.trim().equals("") && !result.trim().equals("null")){
							List<OpenBanner> openBannerList = new ArrayList<OpenBanner>();
							JSONArray array = new JSONArray(result);
							for (int i = 0; i < array.length(); i++) {
								JSONObject subObj = array.getJSONObject(i);
								OpenBanner openBanner = new OpenBanner();
								openBanner.setBanid(subObj.getString("banid"));
								openBanner.setBantitle(subObj.getString("bantitle"));
								openBanner.setBanpath(subObj.getString("banpath"));
								openBanner.setBanurl(subObj.getString("banurl"));
								// Each banner's appcode is taken from the item itself, while
								// blocid comes from the request. The delete above keys on the
								// request's appcode, so a row is removed by later refreshes only
								// if the two appcode values match.
								openBanner.setAppcode(subObj.getString("appcode"));
								openBanner.setBlocid(blocid);
								openBannerList.add(openBanner);
								IndexActivity.myDataSource.insertOpenBanner(openBanner);
							}
							// obj is the list parsed from this reply. The same rows have already
							// been inserted into the cache one by one.
							msg.what = 3041;
							msg.obj = openBannerList;
						}else{
							msg.what = 5041;
							msg.obj = "查无资料";
						}
				     } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_app_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){		//过期软件
				    	 // Status constants from Common cause only a broadcast. The handler then
				    	 // receives what 0 and obj null.
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_overdue) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){		//过期用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
		 	    	 } else if(resultObj.getString("code") == (Common.status_lannelor_yong_frame_user_delete) || resultObj.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){			//冻结用户
				    	 Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
		 	    		 IndexActivity.myIndexActivity.sendBroadcast(intent);
				     } else if (resultObj.getString("code") == ("1022")|| resultObj.getString("code").equals("1022")) {
				    	 // Code 1022 clears this app's cached banners for blocid and reports 5041
				    	 // "查无资料".
				    	 IndexActivity.myDataSource.deleteOpenBanner(appcode, blocid);
					     msg.what = 5041;
					     msg.obj = "查无资料";
				    }else {
				    	//自定义
				    	msg.what = 5041;
				    	// Any other code sends 5041 with the server's "msg". If that key is
				    	// absent, the catch sends 5041 "请求失败" instead.
				    	msg.obj = resultObj.getString("msg");
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 5041;
					msg.obj ="请求失败";
				} finally {
					// The finally block sends the single result of every JSON path.
					handler.sendMessage(msg);
				}
			}else{
				// A null or empty reply gives 5041 "网络问题", sent outside the try/finally.
				msg.what = 5041;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
}
