/*
 * Starts one new background thread per server request, each building GET parameters from values
 * saved through Common.get under IndexActivity.myIndexActivity, calling
 * Common.httpRequestForServerByGet, and reading a JSON reply whose "code" of 0 or 200 marks
 * success. Parsed rows replace cached rows in IndexActivity.myDataSource, and most threads then
 * post a Message whose what code tells the caller's Handler the outcome. Shared state lives
 * outside the instance: the Common.yongversiontime throttle and the COMMON_USER_LOGIN_START marker
 * string, which lets dictionary loads be skipped once done. IndexActivity's static activity and
 * data source must exist before any public method runs.
 */
package com.lannelor.changda.asyn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.bean.AreaList;
import com.lannelor.changda.bean.AreasList;
import com.lannelor.changda.bean.CityList;
import com.lannelor.changda.bean.IndustryList;
import com.lannelor.changda.bean.LabelsList;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.OpenMenu;
import com.lannelor.changda.bean.ProvinceList;
import com.lannelor.changda.bean.ShareType;
import com.lannelor.changda.bean.TopBanner;
import com.lannelor.changda.bean.Version;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步数据加载，使用的线程
 */
public class AsynDataLoader {
	/**
	 * Each field keeps only the thread most recently started by its public method. A second call
	 * replaces the reference without stopping or waiting for the earlier thread, so two requests
	 * of the same kind can run at once and finish in either order.
	 */
	private LoaderNewversionThread newversionthread;//新版本
	private LoaderGroupUserThread loaderGroupUserThread;//组群
	private LoaderDataUserPostThread loaderDataUserPostThread;//用户审核
	private LoaderDataCompanyThread loaderDataCompanyThread ;//组织
	private LoaderUserLocationThread loaderUserLocationThread;//定位

	private LoaderDataRemarksThread loaderDataRemarksThread ;//行业与标签
	
	private LoaderTopPushCountThread loaderTopPushCountThread;//推送消息回调

	private LoaderProvinceThread loaderProvinceThread;//省份
	private LoaderCityThread loaderCityThread;//城市
	private LoaderAreaThread loaderAreaThread;//区
    private LoaderTopicsThread loaderTopicsThread;//分类
    private LoaderIndustryThread loaderIndustryThread;//行业
    private LoaderLabelsThread loaderLabelsThread;//标签
    private LoaderAreasThread loaderAreasThread;//区城

    private LoaderBannerThread loaderBannerThread;//焦点图

    private LoaderAnnmentThread loaderAnnmentThread;//公告栏

	/**
	 * The two instruction fields work as a pair. The list thread caches commands under appcode
	 * Instruction, and the operation thread reads that cache to find the address to call for a
	 * given command.
	 */
	private LoaderInstructionOperationThread loaderInstructionOperationThread;//群助手上传信息指令
	private LoaderInstructionListThread loaderInstructionListThread;//指令列表
	private LoaderCarRecordListThread loaderCarRecordListThread;//行车记录
	private LoaderConstUseListThread loaderConstUseListThread;//日常用品
	private LoaderCommonDrpTypeListThread loaderCommonDrpTypeListThread;//字典通用列表
	private LoaderOfficeConstUseListThread loaderOfficeConstUseListThread;//办公用品（日常用品）
	private LoaderCarNoListThread loaderCarNoListThread;//车牌信息
	/**
	 * Read only by LoaderDataCompanyThread, which writes company settings through it rather than
	 * through the static activity used everywhere else.
	 */
	private Context context = null;
	/**
	 * Every Message the threads post goes here. sendMessage is called on the background thread and
	 * the Handler delivers the message on its own Looper thread, so handlers can touch views. It
	 * stays null with the no-argument constructor.
	 */
	private Handler handler;

	/**
	 * Leaves context and handler null, so only calls whose threads never post a message are
	 * usable: loadUserLocation, setTopPushCount, getInstructionListMethod,
	 * addInstructionOperationMethod and the province, topics, industry, labels and areas loads.
	 */
	public AsynDataLoader() {}

	/**
	 * The complete form. Pass the Handler that should receive results and a Context for the
	 * company settings writes; IndexActivity builds its loader this way.
	 */
	public AsynDataLoader(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	
	/**
	 * context stays null here, so getCompanyItemMethod needs the two-argument constructor
	 * (IndexActivity uses that one).
	 */
	public AsynDataLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	* 版本更新检测
	*/
	public void loadNewversion() {
		// Exceptions from reading the saved user id or starting the thread are caught and logged
		// under tag HDD, so a failed check never reaches the caller.
		try {
            String userids = Common.get(IndexActivity.myIndexActivity, "commonUserId");
            // Without a saved user id nothing is requested at all, so a version check happens only
            // for a user whose id has been stored.
            if (userids != null && userids.length() > 0) {
                long time=System.currentTimeMillis();
                // Three-second throttle shared through Common.yongversiontime. With the last start
                // at 10000, a call at 12000 fails 12000 > 13000 and is dropped, while a call at
                // 13001 passes. Zero means free; the thread resets it to zero after a failure or
                // an up-to-date answer, allowing an immediate retry, while finding a newer version
                // keeps the stamp.
                if(Common.yongversiontime==0 || time>Common.yongversiontime+3000){
                    // Stamped before the thread starts, so a second call made while the first
                    // request is still in flight is held off by the same window.
                    Common.yongversiontime=time;
                    newversionthread = new LoaderNewversionThread();
                    newversionthread.start();
                }
            }
        }catch (Exception e){
            Log.e("HDD","AsynDataLoader 版本更新"+e.toString());
        }
	}

	/**
	 * 用户群组列表
	 */
	public void getGroupUserMethod(String vtype,String menuId) {
		// vtype and menuId are sent as query parameters and also form the cache key the thread
		// clears, so readers of the cache must use the same pair.
		loaderGroupUserThread = new LoaderGroupUserThread(vtype,menuId);
		loaderGroupUserThread.start();
	}
	/**
	 * 获取单位列表
	 */
	public void getCompanyItemMethod() {
		// Reports through message 2183 only on full success. The thread writes its settings
		// through context, so this instance must come from the two-argument constructor.
		loaderDataCompanyThread = new LoaderDataCompanyThread();
		loaderDataCompanyThread.start();
	}
	/**
	 * 获取人员岗位审核列表
	 */
	public void getUserPostItemMethod() {
		// On success the thread saves three post values with Common.setParam and posts 6005; every
		// failure posts nothing, so callers must not wait for a reply.
		loaderDataUserPostThread = new LoaderDataUserPostThread();
		loaderDataUserPostThread.start();
	}

	/**
	 * 获取上传用户定位
	 */
	public void loadUserLocation(){
		// Sends the coordinates already saved under commonUserLongitude, commonUserLatitude and
		// commonUserLocation. It does not obtain a new position, so those values must be stored
		// before calling.
		loaderUserLocationThread = new LoaderUserLocationThread();
		loaderUserLocationThread.start();
	}

	/**
	 * 获取推送消息count
	 */
	public void setTopPushCount() {
		// Fire-and-forget: the response is discarded and nothing is posted to the handler.
		loaderTopPushCountThread = new LoaderTopPushCountThread();
		loaderTopPushCountThread.start();
	}
	
	/**
	 * 获取行业与标签列表
	 */
	public void getDataRemarksMethod() {
		// Posts 2000 with the raw response text only on success; other outcomes are silent, so the
		// handler has to parse the reply itself.
		loaderDataRemarksThread = new LoaderDataRemarksThread();
		loaderDataRemarksThread.start();
	}

    /**
     * 获取省份数据
     */
    public void getProvinceMethod(){
        // COMMON_USER_LOGIN_START holds markers such as topics#industry#, and a load runs only
        // when its own marker is missing. With that value indexOf("province#") gives -1, so the
        // province thread starts; it appends province# after a non-empty result, and later calls
        // skip.
        String labels= Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
        // A null or empty marker string also counts as not loaded, so once the markers are cleared
        // every dictionary is fetched again.
        if(labels==null||labels.equals("")||labels.indexOf("province#")<=-1){
            loaderProvinceThread = new LoaderProvinceThread();
            loaderProvinceThread.start();
        }
    }
    /**
     * 获取城市数据
     */
    public void getCityListMethod(String provinceid){
        // No marker check here: cities are requested on every call, and the thread replaces only
        // the cached cities of this province.
        loaderCityThread = new LoaderCityThread(provinceid);
        loaderCityThread.start();
    }
    /**
     * 获取区数据
     */
    public void getAreaListMethod(String cityid){
        // Also unguarded. The thread calls deleteAreaList with no city argument before inserting,
        // unlike the city load, which deletes by province.
        loaderAreaThread = new LoaderAreaThread(cityid);
        loaderAreaThread.start();
    }

    /**
     * 获取分类信息
     */
    public void getTopicsListMethod() {
        // Same guard pattern as the province load, keyed on topics#.
        String labels= Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
        if(labels==null||labels.equals("")||labels.indexOf("topics#")<=-1){
            loaderTopicsThread = new LoaderTopicsThread();
            loaderTopicsThread.start();
        }

    }
    /**
     * 获取行业信息
     */
    public void getIndustryListMethod() {
        String labels= Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
        // Same guard pattern, keyed on industry#.
        if(labels==null||labels.equals("")||labels.indexOf("industry#")<=-1){
            loaderIndustryThread = new LoaderIndustryThread();
            loaderIndustryThread.start();
        }
    }
    /**
     * 获取标签信息
     */
    public void getLabelsListMethod() {
        String labels= Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
        // Same guard pattern, keyed on labels#; the local variable labels holds the whole marker
        // string, not label data.
        if(labels==null||labels.equals("")||labels.indexOf("labels#")<=-1){
            loaderLabelsThread = new LoaderLabelsThread();
            loaderLabelsThread.start();
        }
    }
    /**
     * 获取区城信息
     */
    public void getAreasListMethod() {
        String labels= Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
        // Same guard pattern, keyed on areas#.
        if(labels==null||labels.equals("")||labels.indexOf("areas#")<=-1){
            loaderAreasThread = new LoaderAreasThread();
            loaderAreasThread.start();
        }
    }

    /**
     * 获取焦点图列表
     */
    public void getBannerListMethod() {
        // No guard: every call refetches the banners for the saved project, and the thread answers
        // with 3041, 4041 or 5041.
        loaderBannerThread = new LoaderBannerThread();
        loaderBannerThread.start();
    }

    /**
     * 获取公告列表
     */
    public void getAnnmentListMethod(int pagenumber) {
        // Results come back as 2000 with the page's items, 2004 when the result is empty or the
        // code is 1022, 2001 on server or parse errors and 2003 when there is no response.
        loaderAnnmentThread = new LoaderAnnmentThread(pagenumber);
        loaderAnnmentThread.start();
    }

	/**
	 * 指令列表提交
	 */
	public void addInstructionOperationMethod(String keydata1){
		// keydata1 is matched against the dataname of cached instructions, so
		// getInstructionListMethod must have filled the cache first; with no match no request is
		// sent.
		loaderInstructionOperationThread=new LoaderInstructionOperationThread(keydata1);
		loaderInstructionOperationThread.start();
	}
	/**
	 * 获取指令列表
	 */
	public void getInstructionListMethod() {
		// Fills the cache only. No message is posted, so callers read the commands from
		// myDataSource afterwards.
		loaderInstructionListThread = new LoaderInstructionListThread();
		loaderInstructionListThread.start();
	}
	/**
	 * 获取行车记录列表
	 */
	public void getCarRecordListMethod() {
		// Answers 2000 with the rows, 2004 when the result is empty or the code is 1022, and 2001
		// for any other failure, including no response.
		loaderCarRecordListThread = new LoaderCarRecordListThread();
		loaderCarRecordListThread.start();
	}
	/**
	 * 获取日常用品
	 */
	public void getConstUseListMethod() {
		// Same codes as the car record load, except that no response yields 2003.
		loaderConstUseListThread = new LoaderConstUseListThread();
		loaderConstUseListThread.start();
	}
	/**
	 * 获取字典通用列表
	 */
	public void getCommonDrpTypeListMethod(String datatype) {
		// datatype serves both as the server's type parameter and as the appcode the rows are
		// cached under, so each dictionary type keeps its own cached set.
		loaderCommonDrpTypeListThread = new LoaderCommonDrpTypeListThread(datatype);
		loaderCommonDrpTypeListThread.start();
	}
	/**
	 * 获取办公用品（日常用品）
	 */
	public void getOfficeConstUseListMethod() {
		// Cached under appcode OfficeConstUse, separate from the ConstUse rows written by
		// getConstUseListMethod.
		loaderOfficeConstUseListThread = new LoaderOfficeConstUseListThread();
		loaderOfficeConstUseListThread.start();
	}
	/**
	 * 获取车牌信息
	 */
	public void getCarNoListMethod(String appcode) {
		// appcode is sent as the type parameter and used as the second key when old plate rows are
		// deleted.
		loaderCarNoListThread = new LoaderCarNoListThread(appcode);
		loaderCarNoListThread.start();
	}


	
	// 获取车牌信息
	private class LoaderCarNoListThread extends Thread {
		/**
		 * Sent as the type parameter and passed as the second key to deleteOpenListData for this
		 * kind.
		 */
		private String car_type;

		public LoaderCarNoListThread(String appcode) {
			this.car_type = appcode;
		}

		public void run() {
			// what starts at 0. Every branch in this thread sets it before the message is sent.
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getCarNoList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			medc.put("project",Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			medc.put("type", car_type);
			// Runs synchronously on this background thread. A reply for which isNotEmpty is false
			// goes to the network-problem branch.
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					// Success is a code of either 0 or 200. Each branch below reads code again
					// from the object rather than keeping it in a local.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						// Old rows are removed before the result is inspected. A successful reply
						// with an empty or null result therefore leaves no cached plates and
						// reports 2004.
						IndexActivity.myDataSource.deleteOpenListData("CarNo",car_type);//删除原有的车牌信息
						String result=jsonObject.getString("result");
						// Guards three forms of no data: a null value, blank text, and the literal
						// text null that getString yields for a JSON null.
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							// result arrives as text and is parsed a second time into an array.
							// Malformed text throws JSONException and is reported as 2001.
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								// Fields are stored shifted. For an item with dataid 12 and
								// dataname A1, dataid holds 12,A1 and dataname holds 12, datadata
								// holds the image value, and both menuid and dataurl hold the
								// item's dataurl.
								openlistdata.setMenuid(job.getString("dataurl"));
								openlistdata.setDataid(job.getString("dataid")+","+job.getString("dataname"));
								openlistdata.setDataname(job.getString("dataid"));
								openlistdata.setDatadata(job.getString("dataimg"));
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode("CarNo");

								dataList.add(openlistdata);
								// Each row is inserted as soon as it is built. A JSONException on
								// a later item leaves the earlier rows in the cache while the
								// message reports 2001.
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
							// 2000 carries the full ArrayList<OpenListData> in obj.
							msg.what = 2000;
							msg.obj = dataList;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Code 1022 means no plates, so the cache is cleared as in the empty case.
						IndexActivity.myDataSource.deleteOpenListData("CarNo",car_type);//删除原有的车牌信息
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						// The server's own msg text becomes obj. If the reply lacks msg, getString
						// throws and the catch turns the outcome into 2001 with 请求失败.
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					// finally guarantees one message for every reply that reached the parser,
					// whether a branch completed or parsing threw.
					handler.sendMessage(msg);
				}
			} else {
				// This load reports no response as 2001, while the office supplies, daily
				// supplies, dictionary and announcement loads use 2003 for that case.
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 获取办公用品（日常用品）
	private class LoaderOfficeConstUseListThread extends Thread {
		public LoaderOfficeConstUseListThread() {
		}

		/**
		 * Same request-and-replace cycle as the plate load, keyed on appcode OfficeConstUse and
		 * menuid 0, with no type parameter.
		 */
		public void run() {
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getOfficeConstUseList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// The saved project value is sent under the name appcode here, while the plate and
			// banner loads send it as project.
			medc.put("appcode",
					Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						// Cleared by the same two keys the rows are written with below (appcode
						// OfficeConstUse, menuid 0), so after a success the cached set is exactly
						// the latest reply.
						IndexActivity.myDataSource.deleteOpenListData("OfficeConstUse","0");//删除原有的办公用品信息
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								// Fixed menuid 0 and empty datadata; only dataid, dataname and
								// dataurl come from the server.
								openlistdata.setMenuid("0");
								openlistdata.setDataid(job.getString("dataid"));
								openlistdata.setDataname(job.getString("dataname"));
								openlistdata.setDatadata("");
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode("OfficeConstUse");

								dataList.add(openlistdata);
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
							msg.what = 2000;
							msg.obj = dataList;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenListData("OfficeConstUse","0");//删除原有的办公用品信息
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				// No response is reported as 2003 here, distinct from the 2001 used for parse and
				// server errors.
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 获取字典通用列表
	private class LoaderCommonDrpTypeListThread extends Thread {
		/**
		 * Doubles as the query type and the cache appcode.
		 */
		private String datatype;

		public LoaderCommonDrpTypeListThread(String datatype) {
			this.datatype = datatype;
		}

		/**
		 * Each datatype has its own cached set. With datatype A, the delete and the inserts both
		 * use appcode A and menuid 0, leaving rows of other types untouched.
		 */
		public void run() {
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getColCtrlList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			medc.put("appcode",
					Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			medc.put("type", datatype);
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						// Clears only this datatype's rows, before the result check.
						IndexActivity.myDataSource.deleteOpenListData(datatype,"0");//删除原有的字典信息
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								openlistdata.setMenuid("0");
								openlistdata.setDataid(job.getString("dataid"));
								openlistdata.setDataname(job.getString("dataname"));
								openlistdata.setDatadata("");
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode(datatype);

								dataList.add(openlistdata);
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
							msg.what = 2000;
							msg.obj = dataList;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenListData(datatype,"0");//删除原有的字典信息
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				// 2003 again for a missing response.
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 获取日常用品
	private class LoaderConstUseListThread extends Thread {
		public LoaderConstUseListThread() {
		}

		/**
		 * Identical flow to the office supplies load, cached under appcode ConstUse. It answers
		 * 2000, 2004, 2001 or 2003.
		 */
		public void run() {
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getConstUseList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			medc.put("appcode",
					Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						// Cleared even when the reply turns out to carry no rows.
						IndexActivity.myDataSource.deleteOpenListData("ConstUse","0");//删除原有的日常用品信息
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								openlistdata.setMenuid("0");
								openlistdata.setDataid(job.getString("dataid"));
								openlistdata.setDataname(job.getString("dataname"));
								openlistdata.setDatadata("");
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode("ConstUse");

								dataList.add(openlistdata);
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
							msg.what = 2000;
							msg.obj = dataList;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenListData("ConstUse","0");//删除原有的日常用品信息
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 获取行车记录列表
	private class LoaderCarRecordListThread extends Thread {
		public LoaderCarRecordListThread() {
		}

		/**
		 * Same flow under appcode CarRecord; like the plate load, a missing response is 2001.
		 */
		public void run() {
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getCarRecordList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			medc.put("appcode",
					Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						IndexActivity.myDataSource.deleteOpenListData("CarRecord","0");//删除原有的行车记录
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								openlistdata.setMenuid("0");
								openlistdata.setDataid(job.getString("dataid"));
								openlistdata.setDataname(job.getString("dataname"));
								openlistdata.setDatadata("");
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode("CarRecord");

								dataList.add(openlistdata);
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
							msg.what = 2000;
							msg.obj = dataList;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenListData("CarRecord","0");//删除原有的行车记录
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

	// 获取指令列表
	private class LoaderInstructionListThread extends Thread {
		public LoaderInstructionListThread() {
		}

		/**
		 * Refreshes cached commands under appcode Instruction, menuid 0, and posts nothing on any
		 * path. Old rows are deleted only after a success or 1022 code, so a missing response or
		 * malformed reply leaves them in place.
		 */
		public void run() {
			String servicecareerlistUrl = new Common().getInstructionList;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken",
					Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						IndexActivity.myDataSource.deleteOpenListData("Instruction","0");//删除原有的指令信息
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenListData> dataList = new ArrayList<OpenListData>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenListData openlistdata=new OpenListData();
								openlistdata.setMenuid("0");
								openlistdata.setDataid(job.getString("dataid"));
								openlistdata.setDataname(job.getString("dataname"));
								openlistdata.setDatadata("");
								// dataurl is the address the operation thread later calls when a
								// command with this dataname is submitted.
								openlistdata.setDataurl(job.getString("dataurl"));

								openlistdata.setAppcode("Instruction");

								dataList.add(openlistdata);
								IndexActivity.myDataSource.insertOpenListData(openlistdata);
							}
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// 1022 empties the command list; afterwards addInstructionOperationMethod
						// finds no match and sends nothing.
						IndexActivity.myDataSource.deleteOpenListData("Instruction","0");//删除原有的指令信息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 群助手上传信息指令
	private class LoaderInstructionOperationThread extends Thread {
		/**
		 * Command text, matched against cached dataname values and sent URL-encoded as the data
		 * parameter.
		 */
		private String data;
		public LoaderInstructionOperationThread(String data){
			this.data=data;
		}
		public void run() {
			try{
				// Reads the commands stored under appcode Instruction and menuid 0 by the list
				// thread.
				ArrayList<OpenListData> openListDatas=IndexActivity.myDataSource.getOpenListData("Instruction","0",0);
				if(openListDatas!=null&&openListDatas.size()>0) {
					for (int j=0;j< openListDatas.size();j++){
						OpenListData dataItem = openListDatas.get(j);
						// equals is called on the passed text, so a null keydata1 throws here and
						// is swallowed by the catch below.
						if(data.equals(dataItem.getDataname())){
							// Each matching command carries its own address; if several rows share
							// the name, each one is called in turn.
							String temserviceInfoUrl = dataItem.getDataurl();
							HashMap<String,String> medc = new HashMap<String,String>();
							medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
							medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
							// The single-argument URLEncoder.encode uses the platform default
							// charset.
							medc.put("data", URLEncoder.encode(data));

							String responseData = Common.httpRequestForServerByGet(temserviceInfoUrl,medc);

							// The response is only logged at debug level. No message reaches the
							// handler, so callers get no confirmation.
							Log.d("loaderInstructionOperationThread.responseData",responseData);
						}
					}
				}
			}catch (Exception e){
				// Any exception, including one from the data source, ends the loop silently.
				e.printStackTrace();
			}
		}
	}
	
	// 获取公告列表
	private class LoaderAnnmentThread extends Thread {
		/**
		 * Zero-based page index; each page spans 50 rows.
		 */
		private int page;
		public LoaderAnnmentThread(int page) {
			this.page=page;
		}

		public void run() {
			Message msg = new Message();
			String servicecareerlistUrl = new Common().getHomeAnnment;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// startNum is page*50 and endNum is (page+1)*50, so page 0 asks for 0 to 50 and page 3
			// for 150 to 200.
			medc.put("startNum", page*50+"");
			medc.put("endNum", (page+1)*50+"");
			responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<AnnmentList> dataList = new ArrayList<AnnmentList>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								AnnmentList annmentList=new AnnmentList();
								annmentList.setAnnid(job.getString("annid"));
								annmentList.setAnntitle(job.getString("anntitle"));
								// A timestamp separated by T, as in yyyy-MM-ddTHH:mm:ss, is stored
								// with a space instead; replace changes every T in the value.
								annmentList.setAnndate(job.getString("anndate").replace("T"," "));
								annmentList.setAnnsource(job.getString("annsource"));
								annmentList.setAnncontent(job.getString("anncontent"));
								dataList.add(annmentList);
								// No delete call precedes these inserts, unlike the other list
								// loads.
								IndexActivity.myDataSource.insertAnnmentList(annmentList);
							}

							msg.what = 2000;
							msg.obj = dataList;
						}else{
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						// The three expiry and deletion codes from Common each send a broadcast
						// with the matching action instead of a result. msg.what stays 0 with no
						// obj, and the finally block still sends that message.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}

    // 获取焦点图列表
    private class LoaderBannerThread extends Thread {

        /**
         * Refreshes the focus images for the saved project. Result codes are 3041 with the list,
         * 4041 for none, and 5041 for any error.
         */
        public void run() {
            Message msg = new Message();
            String servicecareerlistUrl = new Common().getDataBanner;
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("project", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
            responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
            if (StringUtils.isNotEmpty(responseData)) {// if has data
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) { //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            ArrayList<TopBanner> dataList = new ArrayList<TopBanner>();
                            JSONArray arrJson=new JSONArray(result);
                            // The delete runs only after the result text has parsed as an array,
                            // so a malformed result keeps the previous banners.
                            IndexActivity.myDataSource.deleteTopBanner();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                TopBanner topbanner=new TopBanner();
                                // Every banner is stamped with index 1 and with the saved project
                                // value.
                                topbanner.setIndex("1");
                                topbanner.setBanid(job.getString("banid"));
                                topbanner.setBantitle(job.getString("bantitle"));
                                topbanner.setBanpath(job.getString("banpath"));
                                topbanner.setBanurl(job.getString("banurl"));
                                topbanner.setProject(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
                                dataList.add(topbanner);
                                IndexActivity.myDataSource.insertTopBanner(topbanner);
                            }

                            msg.what = 3041;
                            msg.obj = dataList;
                        }else{
                            msg.what = 4041;
                            msg.obj = "查无资料";
                            // An empty result also clears the cache, so the cached banners match
                            // the reported absence.
                            IndexActivity.myDataSource.deleteTopBanner();
                        }
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == "1011"
                            || jsonObject.getString("code").equals("1011")) {
                        // For banners the no-data code is 1011 rather than the 1022 used by the
                        // other loads.
                        msg.what = 4041;
                        msg.obj = "查无资料";
                        IndexActivity.myDataSource.deleteTopBanner();
                    }  else {
                        msg.what = 5041;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 5041;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 5041;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
    //获取区城数据
    private class LoaderAreasThread extends Thread {
           /**
            * Loads the areas dictionary once per marker state and posts nothing; results are read
            * from the cache.
            */
           public void run() {
                String servicecareerlistUrl = new Common().getDataAreas;
                String responseData = "";
                HashMap<String, String> medc = new HashMap<String, String>();
                medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
                medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                medc.put("type", "areas");
                responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
                if (StringUtils.isNotEmpty(responseData)) {// if has data
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        if (jsonObject.getString("code") == "0"
                                || jsonObject.getString("code").equals("0")
                                || jsonObject.getString("code") == "200"
                                || jsonObject.getString("code").equals("200")) { //0 成功
                            String result=jsonObject.getString("result");
                            if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                                // areas# is appended before the rows are written, so
                                // getAreasListMethod skips later calls even while this insert loop
                                // is still running.
                                String userids =  Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
                                userids=userids+"areas#";
                                Common.setUserParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START",userids);

                                ArrayList<AreasList> dataList = new ArrayList<AreasList>();
                                JSONArray arrJson=new JSONArray(result);
                                // deleteBussAreas clears the previous dictionary before the fresh
                                // rows are inserted.
                                IndexActivity.myDataSource.deleteBussAreas();
                                for (int i = 0; i < arrJson.length(); i++) {
                                    JSONObject job=arrJson.getJSONObject(i);
                                    AreasList temAreasList=new AreasList();
                                    temAreasList.setDictid(job.getString("dictid"));
                                    temAreasList.setDictname(job.getString("dictname"));
                                    dataList.add(temAreasList);
                                    IndexActivity.myDataSource.insertAreasList(temAreasList);
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
    //获取标签数据
    private class LoaderLabelsThread extends Thread {
        /**
         * Same one-time dictionary load as the areas thread, for type labels, with its own marker
         * labels#.
         */
        public void run() {
            String servicecareerlistUrl = new Common().getDataLabels;
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("type", "labels");
            responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
            if (StringUtils.isNotEmpty(responseData)) {// if has data
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) { //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            String userids =  Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
                            userids=userids+"labels#";
                            Common.setUserParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START",userids);

                            ArrayList<LabelsList> dataList = new ArrayList<LabelsList>();
                            JSONArray arrJson=new JSONArray(result);
                            // Old labels are cleared only after the array parsed.
                            IndexActivity.myDataSource.deleteLabelsList();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                LabelsList temLabelsList=new LabelsList();
                                temLabelsList.setDictid(job.getString("dictid"));
                                temLabelsList.setDictname(job.getString("dictname"));
                                dataList.add(temLabelsList);
                                IndexActivity.myDataSource.insertLabelsList(temLabelsList);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //获取行业数据
    private class LoaderIndustryThread extends Thread {
        /**
         * Same one-time dictionary load, for type industry, with marker industry#.
         */
        public void run() {
            String servicecareerlistUrl = new Common().getDataIndustry;
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("type", "industry");
            responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
            if (StringUtils.isNotEmpty(responseData)) {// if has data
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) { //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            String userids =  Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
                            userids=userids+"industry#";
                            Common.setUserParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START",userids);

                            ArrayList<IndustryList> dataList = new ArrayList<IndustryList>();
                            JSONArray arrJson=new JSONArray(result);
                            IndexActivity.myDataSource.deleteIndustryList();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                IndustryList temDataIndustry=new IndustryList();
                                temDataIndustry.setDictid(job.getString("dictid"));
                                temDataIndustry.setDictname(job.getString("dictname"));
                                dataList.add(temDataIndustry);
                                IndexActivity.myDataSource.insertIndustryList(temDataIndustry);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //获取分类数据
    private class LoaderTopicsThread extends Thread {
        /**
         * Same one-time dictionary load, for type topics, stored as ShareType rows.
         */
        public void run() {
            String servicecareerlistUrl = new Common().getDataTopics;
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("type", "topics");
            responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
            if (StringUtils.isNotEmpty(responseData)) {// if has data
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) { //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            // Any existing topics# is removed before appending, so the marker
                            // appears once: topics#labels# becomes labels#topics#.
                            String userids =  Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START").replace("topics#","");
                            userids=userids+"topics#";
                            Common.setUserParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START",userids);

                            ArrayList<ShareType> dataList = new ArrayList<ShareType>();
                            JSONArray arrJson=new JSONArray(result);
                            IndexActivity.myDataSource.deleteShareType();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                ShareType temshareType=new ShareType();
                                temshareType.setDictid(job.getString("dictid"));
                                temshareType.setDictname(job.getString("dictname"));
                                dataList.add(temshareType);
                                IndexActivity.myDataSource.insertShareType(temshareType);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // 获取区数据
    private class LoaderAreaThread extends Thread {
        /**
         * City whose areas are requested.
         */
        public String cityid;
        public LoaderAreaThread(String cityid) { this.cityid = cityid;}
        /**
         * Answers 3043 with the areas and 5043 when the result is empty. Code 1022, any other
         * code, parse errors and no response all give 4043.
         */
        public void run() {
            Message msg = new Message();
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("cityid", cityid);
            responseData = Common.httpRequestForServerByGet("", medc);
            if (StringUtils.isNotEmpty(responseData)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" ||
                            jsonObject.getString("code").equals("200")) {  //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            ArrayList<AreaList> dataList = new ArrayList<AreaList>();
                            JSONArray arrJson=new JSONArray(result);
                            IndexActivity.myDataSource.deleteAreaList();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                AreaList tempareaList=new AreaList();
                                // The server's fatherid becomes the city id of each area.
                                tempareaList.setCityid(job.getString("fatherid"));
                                tempareaList.setAreaid(job.getString("areaid"));
                                tempareaList.setAredname(job.getString("areaname"));
                                dataList.add(tempareaList);
                                IndexActivity.myDataSource.insertAreaList(tempareaList);
                            }

                            msg.what = 3043;
                            msg.obj = dataList;
                        }else{

                            msg.what = 5043;
                            msg.obj = "查无资料";

                        }
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == "1022"
                            || jsonObject.getString("code").equals("1022")) {
                        msg.what = 4043;
                        msg.obj = "查无资料";
                    }  else {
                        msg.what = 4043;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4043;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4043;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
    // 获取城市数据
    private class LoaderCityThread extends Thread {
        public String provinceid;
        public LoaderCityThread(String provinceid) { this.provinceid = provinceid;}
        /**
         * Answers 3042 with the cities and 4042 for every kind of no-data or failure.
         */
        public void run() {
            Message msg = new Message();
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            medc.put("provinceid",provinceid);
            responseData = Common.httpRequestForServerByGet("", medc);
            if (StringUtils.isNotEmpty(responseData)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0" || jsonObject.getString("code").equals("0") || jsonObject.getString("code") == "200" ||
                            jsonObject.getString("code").equals("200")) {  //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            ArrayList<CityList> dataList = new ArrayList<CityList>();
                            JSONArray arrJson=new JSONArray(result);
                            // Only the cities of the requested province are cleared, after the
                            // array parsed, so other provinces' cached cities remain.
                            IndexActivity.myDataSource.deleteCityList(provinceid);
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                CityList tempcityList=new CityList();
                                tempcityList.setCityid(job.getString("cityid"));
                                tempcityList.setCityname(job.getString("cityname"));
                                // fatherid from the server is stored as the province id.
                                tempcityList.setProvinceid(job.getString("fatherid"));
                                dataList.add(tempcityList);
                                IndexActivity.myDataSource.insertCityList(tempcityList);
                            }

                            msg.what = 3042;
                            msg.obj = dataList;
                        }else{

                            msg.what = 4042;
                            msg.obj = "查无资料";

                        }
                    }else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
                            || jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    } else if (jsonObject.getString("code") == "1022"
                            || jsonObject.getString("code").equals("1022")) {
                        msg.what = 4042;
                        msg.obj = "查无资料";
                    }  else {
                        msg.what = 4042;
                        msg.obj = jsonObject.getString("msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.what = 4042;
                    msg.obj = "请求失败";
                } finally {
                    handler.sendMessage(msg);
                }
            } else {
                msg.what = 4042;
                msg.obj = "网络问题";
                handler.sendMessage(msg);
            }
        }
    }
    //获取省份数据
    private class LoaderProvinceThread extends Thread {
        /**
         * One-time province dictionary load guarded by province#; posts nothing.
         */
        public void run() {
            String servicecareerlistUrl = "";
            String responseData = "";
            HashMap<String, String> medc = new HashMap<String, String>();
            medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
            medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            responseData = Common.httpRequestForServerByGet(servicecareerlistUrl,	medc);
            if (StringUtils.isNotEmpty(responseData)) {// if has data
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    if (jsonObject.getString("code") == "0"
                            || jsonObject.getString("code").equals("0")
                            || jsonObject.getString("code") == "200"
                            || jsonObject.getString("code").equals("200")) { //0 成功
                        String result=jsonObject.getString("result");
                        if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
                            // Appends province# without removing an earlier copy, unlike the
                            // topics thread.
                            String userids =  Common.getParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START");
                            userids=userids+"province#";
                            Common.setUserParam(IndexActivity.myIndexActivity,"COMMON_USER_LOGIN_START",userids);

                            ArrayList<ProvinceList> dataList = new ArrayList<ProvinceList>();
                            JSONArray arrJson=new JSONArray(result);
                            // The previous provinces are cleared only after the array parsed.
                            IndexActivity.myDataSource.deleteProvinceList();
                            for (int i = 0; i < arrJson.length(); i++) {
                                JSONObject job=arrJson.getJSONObject(i);
                                ProvinceList temprovinceList=new ProvinceList();
                                temprovinceList.setProvinceid(job.getString("provinceid"));
                                temprovinceList.setProvincename(job.getString("provincename"));
                                dataList.add(temprovinceList);
                                IndexActivity.myDataSource.insertProvinceList(temprovinceList);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	//获取行业与标签列表
	private class LoaderDataRemarksThread extends Thread {
		/**
		 * Posts 2000 with the whole response string on success and nothing otherwise; the handler
		 * parses the reply itself.
		 */
		public void run() {
			Message msg = new Message();
			String getDataRemarksUrl = new Common().getDataRemarks;
			String responseData = "";
			HashMap<String, String> medc = new HashMap<String, String>();
			medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			responseData = Common.httpRequestForServerByGet(getDataRemarksUrl,	medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						msg.what = 2000;
						msg.obj = responseData;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 推送消息回调
	private class LoaderTopPushCountThread extends Thread {
		public void run() {
			// The host comes from the changda.hosts system property, with a built-in fallback, and
			// the saved user id is appended as uid.
			String topPushCountUrl = System.getProperty("changda.hosts", "http://push.example") + "/callback?appid\u0016=sampleco&uid="+Common.get(IndexActivity.myIndexActivity, "commonUserId");
			// Null is passed for the parameter map because the values are already in the URL; the
			// response is ignored.
			Common.httpRequestForServerByGet(topPushCountUrl,null);
		}
	}
	// 获取定位上传
	private class LoaderUserLocationThread extends Thread {
		/**
		 * Uploads the saved position values without reading the response or posting a message.
		 */
		public void run() {
			String e_userLocation = new Common().updateUserLocation;
			HashMap<String,String> medc = new HashMap<String,String>();
			medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			medc.put("longitude",Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
			medc.put("latitude",Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
			medc.put("regionname",Common.get(IndexActivity.myIndexActivity, "commonUserLocation"));
			Common.httpRequestForServerByGet(e_userLocation,medc);
		}
	}
	// 人员岗位审核列表查询
	private class LoaderDataUserPostThread extends Thread {
		/**
		 * The whole body sits inside one try, so a missing response, a non-success code or any
		 * parse or key error ends silently with no message; only success posts 6005.
		 */
		public void run() {
			try {
				Message msg = new Message();
				String getDataUserPostUrl = new Common().e_userPostData;
				String responseData = "";
				HashMap<String, String> medc = new HashMap<String, String>();
				medc.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				medc.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				medc.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
				responseData = Common.httpRequestForServerByGet(getDataUserPostUrl,	medc);
				if (StringUtils.isNotEmpty(responseData)) {// if has data
					// trim strips surrounding whitespace before parsing.
					JSONObject o1=new JSONObject(responseData.toString().trim());
					if(o1.getString("code") == "0" || "0".equals(o1.getString("code"))
							||o1.getString("code") =="200"||"200".equals(o1.getString("code"))){

						// result holds a JSON object as text, parsed separately.
						JSONObject o2=new JSONObject(o1.getString("result"));
						// These values are saved with setParam, whereas the company thread uses
						// setUserParam.
						Common.setParam(IndexActivity.myIndexActivity,"user_postc_grade",o2.getString("postc_grade")+"");
						Common.setParam(IndexActivity.myIndexActivity,"user_postc_scode",o2.getString("postc_scode")+"");
						Common.setParam(IndexActivity.myIndexActivity,"user_postc_adminn",o2.getString("postc_adminn")+"");
						msg.what = 6005;
						msg.obj = "成功";
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	// 单位列表查询
	private class LoaderDataCompanyThread extends Thread {
		/**
		 * Reports 2183 only when every setting has been written; any exception ends the thread
		 * with no message.
		 */
		public void run() {
			try {
				Message msg = new Message();
				String getDataComUrl = new Common().getBusinessCircleItem;
				String responseData = "";
				HashMap<String, String> medc = new HashMap<String, String>();
				// The only parameter is a fixed company id; no token or user id is sent.
				medc.put("companyId", "sampleco");
				responseData = Common.httpRequestForServerByGet(getDataComUrl,	medc);
				if (StringUtils.isNotEmpty(responseData)) {// if has data
					JSONObject o1=new JSONObject(responseData.toString().trim());
					if(o1.getString("code") == "0" || "0".equals(o1.getString("code"))
							||o1.getString("code") =="200"||"200".equals(o1.getString("code"))){
						JSONObject o2=new JSONObject(o1.getString("result"));
						// These settings are written through context, set by the two-argument
						// constructor that IndexActivity uses. The other threads use the static activity.
						Common.setUserParam(context,"company_isSystemEnable",o2.getString("isSystemEnable")+"");
						// Settings are written in order. If a later key is missing, getString
						// throws, the earlier settings stay written and no 2183 is sent.
						Common.setUserParam(context,"company_isRegEnable",o2.getString("isRegEnable")+"");
						Common.setUserParam(context,"company_isChatMessageEnable",o2.getString("isChatMessageEnable")+"");
						Common.setUserParam(context,"company_isCommonEnable",o2.getString("isCommonEnable")+"");
						Common.setUserParam(context,"company_isPhoneCodeEnable",o2.getString("isPhoneCodeEnable")+"");

						// 未返回注册审核开关时默认需要审核
						if(o2.isNull("isRegVerify")){
							Common.setUserParam(context,"company_isRegVerify","true");
						}else{
							Common.setUserParam(context,"company_isRegVerify",o2.getString("isRegVerify")+"");
						}

						msg.what = 2183;
						msg.obj = "成功";
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 群用户列表查询
	private class LoaderGroupUserThread extends Thread {
		/**
		 * Sent as the type parameter and built into the cache key groupUserAll_ plus vtype.
		 */
		private String vtype;
		private String menuId;
		public LoaderGroupUserThread(String vtype,String menuId) {
			this.vtype=vtype;
			this.menuId=menuId;
		}
		/**
		 * Codes: 3048 with the menu list, 4049 for an empty result or 1022, and 4048 for other
		 * codes, parse errors and no response. The three expiry codes broadcast instead and still
		 * send a message with what 0.
		 */
		public void run() {
			Message msg = new Message();
			String getGroupZcheckUrl = new Common().getuserGroupList;
			String responseData = "";
			HashMap<String,String> medc = new HashMap<String,String>();
			medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			medc.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
			medc.put("type", vtype);
			medc.put("menuId", menuId);
			responseData = Common.httpRequestForServerByGet(getGroupZcheckUrl,medc);
			if (StringUtils.isNotEmpty(responseData)) {// if has data
				try {
					JSONObject jsonObject = new JSONObject(responseData);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) { //0 成功
						// With vtype 2 and menuId 7, the rows removed are those keyed
						// groupUserAll_2, 7 and qywx.
						IndexActivity.myDataSource.deleteOpenMenu("groupUserAll_"+vtype,menuId,"qywx");//删除原有的群用户
						String result=jsonObject.getString("result");
						if (result != null&&!result.trim().equals("")&&!result.trim().equals("null")) {
							ArrayList<OpenMenu> dataList = new ArrayList<OpenMenu>();
							JSONArray arrJson=new JSONArray(result);
							for (int i = 0; i < arrJson.length(); i++) {
								JSONObject job=arrJson.getJSONObject(i);
								OpenMenu openmenu=new OpenMenu();
								openmenu.setMenuid(job.getString("menuid"));
								openmenu.setMenuname(job.getString("menuname"));
								openmenu.setMenuimg(job.getString("menuimg"));
								openmenu.setMenuurl(job.getString("menuurl"));
								openmenu.setIspublic(job.getString("ispublic"));
								openmenu.setPubliclist(job.getString("publiclist"));
								openmenu.setChildcount(job.getString("childcount"));
								openmenu.setFatherid(job.getString("fatherid"));
								openmenu.setMenutype(job.getString("menutype"));
								openmenu.setAppcode(job.getString("appcode"));
								// Every row is stamped with the same fixed bloc id rather than a
								// value from the reply.
								openmenu.setBlocid("sampleco");

								dataList.add(openmenu);
								IndexActivity.myDataSource.insertOpenMenu(openmenu);
							}

							msg.what = 3048;
							msg.obj = dataList;
						} else {
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					}else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						IndexActivity.myDataSource.deleteOpenMenu("groupUserAll_"+vtype,menuId,"qywx");//删除原有的群用户
						msg.what = 4049;
						msg.obj = "查无资料";
					}  else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 4048;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 版本更新检测
	 *
	 */
	private class LoaderNewversionThread extends Thread {
		/**
		 * One message always goes out through finally: 30000 with a Version when the server's
		 * number is higher, 30001 when not, and 30002 for any failure. A success reply with an
		 * empty result sends what 0.
		 */
		public void run() {
			Message msg = new Message();
			try {
				String versionNewversionUrl = new Common().getNewversion;
				String responseData = "";
				HashMap<String,String> medc = new HashMap<String,String>();
				medc.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				medc.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				responseData = Common.httpRequestForServerByGet(versionNewversionUrl,medc);
				if (StringUtils.isNotEmpty(responseData)) {// if has data
					JSONObject o1 = new JSONObject(responseData);
					if (o1.getString("code") == "0"
							|| o1.getString("code").equals("0")
							|| o1.getString("code") == "200"
							|| o1.getString("code").equals("200")) { //0 成功
						if (StringUtils.isNotEmpty(o1.getString("result"))) {
							JSONObject o2=new JSONObject(o1.getString("result"));
							PackageManager pm = IndexActivity.myIndexActivity.getPackageManager();
							PackageInfo pi = null;
							try {
								pi = pm.getPackageInfo(IndexActivity.myIndexActivity.getPackageName(), 0);
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
							String userids = pi.versionName;
							// Versions are compared as integers after removing dots, and a leading
							// v on the server side. Installed 1.2.3 gives 123 and server v1.2.4
							// gives 124; since 124 > 123, an update is reported.
							int myversion=Integer.parseInt(userids.replace(".",""));
							int appversion=Integer.parseInt(o2.getString("newversion").replace(".","").replace("v",""));
							if(appversion>myversion){
								Version vers=new Version();
								vers.setDep(o2.getString("versiondep"));
								vers.setTime(o2.getString("updatetime"));
								vers.setUrl(o2.getString("updateurl"));
								vers.setVersion(o2.getString("newversion"));
								msg.what = 30000;
								msg.obj = vers;
							}else{
								msg.what = 30001;
								msg.obj = "目前为最新版本";
								// Clearing the stamp lets the next loadNewversion call check at
								// once; the update-found branch leaves it set.
								Common.yongversiontime=0l;
							}
						}
					}else{
						msg.what = 30002;
						msg.obj = "请求失败";
						Common.yongversiontime=0l;
					}
				}else{
					msg.what = 30002;
					msg.obj = "请求失败";
					Common.yongversiontime=0l;
				}
			} catch (Exception e) {
				// Any exception, including a version string that is not a number after stripping,
				// lands here as 30002.
				msg.what = 30002;
				msg.obj = "请求失败";
				Common.yongversiontime=0l;
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
}
