/*
 * Sends meal-related requests to a server on background threads and reports each reply back to the
 * screens. Each public method creates one private Thread subclass, stores it and starts it. That
 * thread's run() builds a parameter map from four identity values read through Common.get plus its
 * own arguments, posts the map with Common.httpPostDataAndFile and parses the JSON reply. Six
 * loaders return their result as a Message on the Handler given to the constructor. The others
 * answer by broadcasting Intents through IndexActivity.myIndexActivity, and some of them write "1"
 * or "0" flags with Common.setParam under keys built from the date, canteen and sometimes
 * datatype. Calls can overlap, because nothing waits for or cancels an earlier thread.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.MealFoodModel;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynEMealLoader {
	/**
	 * Receives the Message posted by the six Handler-based loaders: the food data list, Eatp data,
	 * Eats list, Eats data, Eatupd list and Eatupd data threads. Those six public methods need an
	 * instance built with the one-argument constructor.
	 */
	private Handler handler;

	/**
	 * Leaves handler unset, so an instance made here fits only the methods whose threads answer by
	 * broadcast and Common.setParam rather than by Message.
	 */
	public AsynEMealLoader() {

	}

	/**
	 * Keeps the Handler that the Message-based loaders post to. A Handler delivers each Message on
	 * the thread of its own Looper, not on the loader thread that sent it.
	 */
	public AsynEMealLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Each public method below keeps its newest thread in a field like this one. A second call
	 * overwrites the reference while the first thread keeps running, so replies from both can
	 * arrive in either order.
	 */
	private LoaderMealFoodDateListThread loaderMealFoodDateListThread;
	// 获取食物日期列表
	public void getMealFoodDateListMethod(String datatimes, String datatimee,
			String canteen) {
		// The request and its parsing happen on the new thread, so this method returns at once.
		loaderMealFoodDateListThread = new LoaderMealFoodDateListThread(
				datatimes, datatimee, canteen);
		loaderMealFoodDateListThread.start();
	}

	private LoaderMealFoodDataListThread loaderMealFoodDataListThread;
	// 获取某日期食物数据列表
	public void getMealFoodDataListMethod(String datatime, int page,
			String canteen) {
		// page selects a block of 500 rows, which the thread turns into startNum and endNum.
		loaderMealFoodDataListThread = new LoaderMealFoodDataListThread(
				datatime, page, canteen);
		loaderMealFoodDataListThread.start();
	}

	private LoaderDeleteMealFoodDataThread loaderDeleteMealFoodDataThread;
	// 删除食物数据
	public void deleteMealFoodDataActionMethod(String dataid, String canteen) {
		// Answers only through the deleteMealFoodDataSuccess broadcast and never through handler.
		loaderDeleteMealFoodDataThread = new LoaderDeleteMealFoodDataThread(
				dataid, canteen);
		loaderDeleteMealFoodDataThread.start();
	}

	private LoaderAddMealFoodDataThread loaderAddMealFoodDataThread;
	// 修改食物数据
	public void updateMealFoodDataActionMethod(String dataid, String datatime,
			String foodtype, String foodname, String foodprice, String canteen) {
		// Edits go through LoaderAddMealFoodDataThread, which sends dataid as foodid next to the
		// new type, name and price.
		loaderAddMealFoodDataThread = new LoaderAddMealFoodDataThread(dataid,
				datatime, foodtype, foodname, foodprice, canteen);
		loaderAddMealFoodDataThread.start();
	}

	private LoaderMealEatpDateHomeListThread loaderMealEatpDateHomeListThread;
	// 获取预定日期列表
	public void getMealEatpDateHomeListMethod(String datatimes, String datatimee,
			String canteen) {
		// Flags each returned date and then broadcasts updateMealFoodDateList; nothing is posted
		// to handler.
		loaderMealEatpDateHomeListThread = new LoaderMealEatpDateHomeListThread(
				datatimes, datatimee, canteen);
		loaderMealEatpDateHomeListThread.start();
	}

	private LoaderMealEatpDataListThread loaderMealEatpDataListThread;
	// 获取日期预定数据
	public void getMealEatpDataListMethod(String datatime,
			String canteen) {
		// Posts message 2040 with the four state fields on success and 2041 on every other outcome
		// it reports.
		loaderMealEatpDataListThread = new LoaderMealEatpDataListThread(
				datatime, canteen);
		loaderMealEatpDataListThread.start();
	}

	private LoaderAddMealEatpDataThread loaderAddMealEatpDataThread;
	// 添加预定数据
	public void addMealEatpDataActionMethod(String datatime, String canteen,
			String bstate, String mstate, String estate, String nstate) {
		// The four state strings are sent unchanged as bstate, mstate, estate and nstate.
		loaderAddMealEatpDataThread = new LoaderAddMealEatpDataThread(datatime,
				canteen, bstate, mstate, estate, nstate);
		loaderAddMealEatpDataThread.start();
	}

	private LoaderMealEatsDateHomeListThread loaderMealEatsDateHomeListThread;
	// 获取餐厅日期列表
	public void getMealEatsDateHomeListMethod(String datatimes, String datatimee,
			String canteen, String datatype) {
		// Works like the Eatp date list, except that datatype is sent too and becomes part of each
		// flag key.
		loaderMealEatsDateHomeListThread = new LoaderMealEatsDateHomeListThread(
				datatimes, datatimee, canteen, datatype);
		loaderMealEatsDateHomeListThread.start();
	}

	private LoaderMealEatsListListThread loaderMealEatsListListThread;
	// 获取某日餐厅数据列表
	public void getMealEatsListListMethod(String datatimes, String canteen, String datatype) {
		// Posts 3048 with a list of OpenListData, 4049 when the day has nothing, or 4048 on
		// failure.
		loaderMealEatsListListThread = new LoaderMealEatsListListThread(
				datatimes, canteen, datatype);
		loaderMealEatsListListThread.start();
	}

	private LoaderMealEatsDataListThread loaderMealEatsDataListThread;
	// 获取餐厅数据
	public void getMealEatsDataListMethod(String datatime,
			String canteen, String datatype, String timetype) {
		// timetype narrows the request, and the answer comes back as a comma-joined string in
		// message 2000.
		loaderMealEatsDataListThread = new LoaderMealEatsDataListThread(
				datatime, canteen, datatype, timetype);
		loaderMealEatsDataListThread.start();
	}

	private LoaderAddMealEatsDataThread loaderAddMealEatsDataThread;
	// 添加餐厅数据
	public void addMealEatsDataActionMethod(String datatime, String canteen,
			String datatype, String timetype, String sitename, String grade,
			String qty) {
		// On success the date is flagged as having data for this canteen and datatype.
		loaderAddMealEatsDataThread = new LoaderAddMealEatsDataThread(datatime,
				canteen, datatype, timetype, sitename, grade, qty);
		loaderAddMealEatsDataThread.start();
	}

	private LoaderDeleteMealEatsDataThread loaderDeleteMealEatsDataThread;
	// 删除餐厅数据
	public void deleteMealEatsDataActionMethod(String datatime, String canteen,
			String datatype, String timetype) {
		// On success the same flag is reset to 0, and two extra refresh broadcasts are sent.
		loaderDeleteMealEatsDataThread = new LoaderDeleteMealEatsDataThread(
				datatime, canteen, datatype, timetype);
		loaderDeleteMealEatsDataThread.start();
	}

	


	private LoaderMealEatupdDateHomeListThread loaderMealEatupdDateHomeListThread;
	// 获取更新日期列表
	public void getMealEatupdDateHomeListMethod(String datatimes, String datatimee,
			String canteen) {
		// Follows the Eatp date list flow, but against e_homeMealEatupd and with its own key
		// prefix.
		loaderMealEatupdDateHomeListThread = new LoaderMealEatupdDateHomeListThread(
				datatimes, datatimee, canteen);
		loaderMealEatupdDateHomeListThread.start();
	}

	private LoaderMealEatupdListListThread loaderMealEatupdListListThread;
	// 获取某日更新数据列表
	public void getMealEatupdListListMethod(String datatimes, String canteen) {
		// Flag keys here are built without datatype, unlike the Eats list.
		loaderMealEatupdListListThread = new LoaderMealEatupdListListThread(
				datatimes, canteen);
		loaderMealEatupdListListThread.start();
	}

	private LoaderMealEatupdDataListThread loaderMealEatupdDataListThread;
	// 获取某日更新数据详情
	public void getMealEatupdDataListMethod(String datatime, String canteen,
			String timetype) {
		// Success carries only the eatupd_bstate field as the Message object.
		loaderMealEatupdDataListThread = new LoaderMealEatupdDataListThread(
				datatime, canteen, timetype);
		loaderMealEatupdDataListThread.start();
	}

	private LoaderAddMealEatupdDataThread loaderAddMealEatupdDataThread;
	// 添加某日更新数据
	public void addMealEatupdDataActionMethod(String datatime, String canteen,
			String timetype, String bstate) {
		// Sends a single bstate along with timetype.
		loaderAddMealEatupdDataThread = new LoaderAddMealEatupdDataThread(
				datatime, canteen, timetype, bstate);
		loaderAddMealEatupdDataThread.start();
	}
	private LoaderDeleteMealEatupdDataThread loaderDeleteMealEatupdDataThread;
	// 删除某日更新数据
	public void deleteMealEatupdDataActionMethod(String datatime, String canteen,
			String timetype) {
		// Resets the date's Eatupd flag on success.
		loaderDeleteMealEatupdDataThread = new LoaderDeleteMealEatupdDataThread(
				datatime, canteen, timetype);
		loaderDeleteMealEatupdDataThread.start();
	}

	// 获取食物日期列表
	private class LoaderMealFoodDateListThread extends Thread {
		/**
		 * Inputs are copied at construction and read only by run(), which executes on the new
		 * thread.
		 */
		private String datatimes;
		private String datatimee;
		private String canteen;

		public LoaderMealFoodDateListThread(String datatimes, String datatimee,
				String canteen) {
			this.datatimes = datatimes;
			this.datatimee = datatimee;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			// The endpoint is an instance field of Common, so a new Common is created just to read
			// it.
			String url = new Common().e_dateMealFood;
			HashMap<String, String> params = new HashMap<String, String>();
			// The same four identity values head every request in this class: the API token, user
			// id, user name and the stored default project value sent as companyId. All four are
			// read through Common.get with the static IndexActivity.myIndexActivity as context, so
			// that field must be set before any loader runs.
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// datatimes and datatimee go out unchanged as date_s and date_e; nothing here checks
			// their format or their order.
			params.put("date_s", datatimes);
			params.put("date_e", datatimee);
			params.put("canteen", canteen);
			// Blocks this worker thread until the POST returns. If StringUtils.isNotEmpty rejects
			// the result, run() ends with no broadcast and no flag written.
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					// Success means a code of 0 or 200. Any other code is ignored here, so
					// listeners get no signal at all. getString throws JSONException when code is
					// missing, and that lands in the catch below.
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// The result value is read as text and reparsed as an array. Blank text or
						// the literal text null skips both the flags and the broadcast.
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								String datatime_jsonobj = jsonobj
										.getString("datatime");
								// Marks the date as having food for this canteen. The key keeps a
								// trailing underscore, so date D and canteen C give
								// getFoodDateWithParameters_D_C_. This class only ever writes 1
								// under this prefix.
								Common.setParam(
										IndexActivity.myIndexActivity,
										"getFoodDateWithParameters_"
												+ datatime_jsonobj + "_"
												+ canteen + "_" ,
										"1");
							}
							// A single broadcast after the whole loop tells listeners to reread
							// the flags. If an element lacks datatime, getString throws; the flags
							// already written remain, and the broadcast is skipped.
							Intent intentLoading = new Intent(
									"updateMealFoodDateList");
							IndexActivity.myIndexActivity
									.sendBroadcast(intentLoading);
						}
					} 
				} catch (JSONException e) {
					// Parse errors are only printed, and nobody is notified.
					e.printStackTrace();
				} 
			}  
		}
	}

	// 获取某日期食物数据列表
	private class LoaderMealFoodDataListThread extends Thread {
		private String datatime;
		private int page;
		private String canteen;

		public LoaderMealFoodDataListThread(String datatime, int page,
				String canteen) {
			this.datatime = datatime;
			this.page = page;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			// One Message is filled on every path and sent exactly once. The finally block sends
			// it when a reply arrived, and the outer else sends it when none did.
			Message msg = new Message();
			String url = new Common().e_listMealFood;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("canteen", canteen);
			// Rows are fetched in blocks of 500: page 0 asks for startNum 0 and endNum 500, and
			// page 2 asks for 1000 and 1500. From page 4294967 on, endNum exceeds the int range
			// and wraps negative.
			params.put("startNum", (page * 500) + "");
			params.put("endNum", ((1 + page) * 500) + "");
			String result = Common.httpPostDataAndFile(url, params);

			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							List<MealFoodModel> foodList = new ArrayList<MealFoodModel>();
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								// Each array element must carry foodid, foodclass, foodtype,
								// foodtitle and foodprice. One missing key throws, and the whole
								// page is then reported as a failure rather than as a partial
								// list.
								MealFoodModel thisMeal = new MealFoodModel();
								thisMeal.setFoodid(jsonobj.getString("foodid"));
								thisMeal.setFoodclass(jsonobj
										.getString("foodclass"));
								thisMeal.setFoodtype(jsonobj
										.getString("foodtype"));
								thisMeal.setFoodtitle(jsonobj
										.getString("foodtitle"));
								thisMeal.setFoodprice(jsonobj
										.getString("foodprice"));
								foodList.add(thisMeal);
							}
							// Sends 2000 with a List of MealFoodModel on success. An empty array
							// also passes the text checks, so it yields 2000 with an empty list.
							msg.what = 2000;
							msg.obj = foodList;
						} else {
							// Blank or null result text is reported as 2004 with the no-data text,
							// the same as code 1022 below.
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// The three status codes held in Common turn into app-wide broadcasts
						// instead of a result. The finally block still sends msg with its fields
						// unset.
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Code 1022 is treated as an empty day and gives the same 2004 as a blank
						// result.
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						// Any other code passes the server's msg text through with 2001. If msg is
						// absent, getString throws, and the catch produces the generic failure
						// instead.
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					// A malformed reply or a missing field ends here as 2001 with a fixed failure
					// text, replacing whatever the branches above had set.
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					// Runs after the catch as well, so one Message leaves this block whatever
					// happened during parsing.
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				// 2003 marks a missing reply, kept apart from 2001, which covers server and parse
				// errors.
				msg.what = 2003;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 删除食物数据
	private class LoaderDeleteMealFoodDataThread extends Thread {
		private String dataid;
		private String canteen;

		public LoaderDeleteMealFoodDataThread(String dataid, String canteen) {
			this.dataid = dataid;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			String url = new Common().e_deleteMealFood;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// The id goes out as foodid. canteen keeps its own name here, unlike the Eatp, Eats
			// and Eatupd requests, which send it as mealno.
			params.put("foodid", dataid);
			params.put("canteen", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// Success and failure both broadcast deleteMealFoodDataSuccess carrying
						// the server's msg, so listeners must read the text to tell them apart. No
						// date flag is changed on delete.
						Intent intentLoading = new Intent(
								"deleteMealFoodDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					} else {
						Intent intentLoading = new Intent(
								"deleteMealFoodDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures and missing fields send the same action with a fixed failure
					// text.
					Intent intentLoading = new Intent("deleteMealFoodDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				// With no reply, the action carries a fixed network text, so every run ends with
				// exactly one deleteMealFoodDataSuccess broadcast.
				Intent intentLoading = new Intent("deleteMealFoodDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}

	// 修改食物数据
	private class LoaderAddMealFoodDataThread extends Thread {
		private String dataid;
		private String datatime;
		private String foodtype;
		private String foodname;
		private String foodprice;
		private String canteen;

		public LoaderAddMealFoodDataThread(String dataid, String datatime,
				String foodtype, String foodname, String foodprice,
				String canteen) {
			this.dataid = dataid;
			this.datatime = datatime;
			this.foodtype = foodtype;
			this.foodname = foodname;
			this.foodprice = foodprice;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			// The edit is posted to e_addMealFood, with dataid sent as foodid beside datatime,
			// type, name, price and canteen.
			String url = new Common().e_addMealFood;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("foodid", dataid);
			params.put("foodtype", foodtype);
			params.put("foodname", foodname);
			params.put("foodprice", foodprice);
			params.put("canteen", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// Success sends updateMealFoodDataSuccess with the server msg, then
						// chageUpdateCalendarData with no extras. Unlike the Eatp, Eats and Eatupd
						// adds, no date flag is written.
						Intent intentLoading = new Intent(
								"updateMealFoodDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);

						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
					} else {
						// A non-success code reuses the same action name but skips the calendar
						// broadcast.
						Intent intentLoading = new Intent(
								"updateMealFoodDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Both error paths use the same action with fixed texts, so each run sends
					// exactly one update broadcast.
					Intent intentLoading = new Intent("updateMealFoodDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				Intent intentLoading = new Intent("updateMealFoodDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}

	// 获取预定日期列表
	private class LoaderMealEatpDateHomeListThread extends Thread {
		private String datatimes;
		private String datatimee;
		private String canteen;

		public LoaderMealEatpDateHomeListThread(String datatimes, String datatimee,
				String canteen) {
			this.datatimes = datatimes;
			this.datatimee = datatimee;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			// Same shape as the food date list, but it posts to e_homeMealEatp.
			String url = new Common().e_homeMealEatp;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("date_s", datatimes);
			params.put("date_e", datatimee);
			// The canteen argument is sent as mealno here and in every Eatp, Eats and Eatupd
			// request.
			params.put("mealno", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								String datatime_jsonobj = jsonobj
										.getString("datatime");
								// This key has no trailing underscore: date D and canteen C give
								// getMealEatpDateWithParameters_D_C, the same key the Eatp add
								// thread writes.
								Common.setParam(
										IndexActivity.myIndexActivity,
										"getMealEatpDateWithParameters_"
												+ datatime_jsonobj + "_"
												+ canteen,
										"1");
							}
							// Reuses the food list's updateMealFoodDateList action, so the action
							// alone does not say which date-list loader finished.
							Intent intentLoading = new Intent(
									"updateMealFoodDateList");
							IndexActivity.myIndexActivity
									.sendBroadcast(intentLoading);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}  
		}
	}

	// 获取日期预定数据
	private class LoaderMealEatpDataListThread extends Thread {
		private String datatime;
		private String canteen;

		public LoaderMealEatpDataListThread(String datatime,
				String canteen) {
			this.datatime = datatime;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = new Common().e_dateMealEatp;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// A single day goes out as date_s; no date_e is sent here.
			params.put("date_s", datatime);
			params.put("mealno", canteen);
			String result = Common.httpPostDataAndFile(url, params);

			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// The four state fields are joined in fixed b, m, e, n order, with a comma
						// after each one including the last. States 1, 0, 1 and 0 give 1,0,1,0,
						// and String.split on a comma drops the trailing empty piece and yields
						// four fields.
						String dataReturn = jsonObject
								.getString("eatp_bstate")
								+ ","
								+ jsonObject.getString("eatp_mstate");
						dataReturn = dataReturn + ","
								+ jsonObject.getString("eatp_estate");
						dataReturn = dataReturn + ","
								+ jsonObject.getString("eatp_nstate");
						dataReturn = dataReturn + ",";
						// 2040 is this loader's own success code, unlike the 2000 used by the
						// other detail loaders.
						msg.what = 2040;
						msg.obj = dataReturn;
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						// Status codes from Common become app-wide broadcasts, and finally still
						// sends msg with its fields unset.
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Unlike the food list, code 1022, other codes, parse errors and a missing
						// reply all share 2041 and differ only in the text in obj.
						msg.what = 2041;
						msg.obj = "查无资料";
					} else {
						msg.what = 2041;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2041;
					msg.obj = "请求失败";
				} finally {
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				msg.what = 2041;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 添加预定数据
	private class LoaderAddMealEatpDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String bstate;
		private String mstate;
		private String estate;
		private String nstate;

		public LoaderAddMealEatpDataThread(String datatime, String canteen,
				String bstate, String mstate, String estate, String nstate) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.bstate = bstate;
			this.mstate = mstate;
			this.estate = estate;
			this.nstate = nstate;
		}

		@Override
		public void run() {
			// Saves the four states for one date and canteen.
			String url = new Common().e_addMealEatp;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// This write sends the day as datatime, while the Eatp reads send date_s.
			params.put("datatime", datatime);
			params.put("mealno", canteen);
			params.put("bstate", bstate);
			params.put("mstate", mstate);
			params.put("estate", estate);
			params.put("nstate", nstate);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// Success sends updateMealOrderDataSuccess with the server msg. The Eats
						// and Eatupd adds and deletes use the same action, on their failure paths
						// as well.
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);

						// Writes the same key the Eatp date list writes, so the saved day reads as
						// 1 without another date-list request.
						Common.setParam(
								IndexActivity.myIndexActivity,
								"getMealEatpDateWithParameters_" + datatime
										+ "_" + canteen, "1");
						// chageUpdateCalendarData is sent only after the flag write above.
						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
					} else {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intentLoading = new Intent("updateMealOrderDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				Intent intentLoading = new Intent("updateMealOrderDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}

	// 获取餐厅日期列表
	private class LoaderMealEatsDateHomeListThread extends Thread {
		private String datatimes;
		private String datatimee;
		private String canteen;
		private String datatype;

		public LoaderMealEatsDateHomeListThread(String datatimes, String datatimee,
				String canteen, String datatype) {
			this.datatimes = datatimes;
			this.datatimee = datatimee;
			this.canteen = canteen;
			this.datatype = datatype;
		}

		@Override
		public void run() {
			// Date list for Eats, where the request and every flag key also carry datatype.
			String url = new Common().e_homeMealEats;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("date_s", datatimes);
			params.put("date_e", datatimee);
			params.put("mealno", canteen);
			params.put("datatype", datatype);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								String datatime_jsonobj = jsonobj
										.getString("datatime");
								// Date D, canteen C and datatype T give
								// getMealEatsDateWithParameters_D_C_T, the same key the Eats list,
								// add and delete threads write.
								Common.setParam(
										IndexActivity.myIndexActivity,
										"getMealEatsDateWithParameters_"
												+ datatime_jsonobj + "_"
												+ canteen + "_" + datatype,
										"1");
							}
							// Same refresh action as the other date lists.
							Intent intentLoading = new Intent(
									"updateMealFoodDateList");
							IndexActivity.myIndexActivity
									.sendBroadcast(intentLoading);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}  
		}
	}

	// 获取某日餐厅数据列表
	private class LoaderMealEatsListListThread extends Thread {
		private String datatimes;
		private String canteen;
		private String datatype;

		public LoaderMealEatsListListThread(String datatimes, String canteen,
				String datatype) {
			this.datatimes = datatimes;
			this.canteen = canteen;
			this.datatype = datatype;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = new Common().e_listMealEats;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// date_s carries the one day, and datatimes is also stored in each row as menuid.
			params.put("date_s", datatimes);
			params.put("mealno", canteen);
			params.put("datatype", datatype);
			String result = Common.httpPostDataAndFile(url, params);

			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							List<OpenListData> formList = new ArrayList<OpenListData>();
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								// dataid, dataname, datadata and datastatus map straight across,
								// while dataid2 is stored through setDataurl.
								OpenListData thisDataForm = new OpenListData();
								thisDataForm.setMenuid(datatimes);
								thisDataForm.setDataid(jsonobj
										.getString("dataid"));
								thisDataForm.setDataname(jsonobj
										.getString("dataname"));
								thisDataForm.setDatadata(jsonobj
										.getString("datadata"));
								thisDataForm
										.setDataurl(jsonobj.getString("dataid2"));
								thisDataForm.setDatastatus(jsonobj
										.getString("datastatus"));
								// canteen is assigned to the field directly. appcode gets canteen
								// and datatype joined with no separator, so canteen C1 and
								// datatype 2 give C12.
								thisDataForm.canteen = canteen;
								thisDataForm.setAppcode(canteen + datatype);
								formList.add(thisDataForm);
							}
							// Sends 3048 with the list, even when the array parses to no rows.
							msg.what = 3048;
							msg.obj = formList;
						} else {
							// 保存当天没有记录
							Common.setParam(
									IndexActivity.myIndexActivity,
									"getMealEatsDateWithParameters_"
											+ datatimes + "_" + canteen + "_"
											+ datatype, "0");
							// Blank or null result text clears this day's Eats flag to 0 under the
							// date list's key and reports 4049.
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Code 1022 is handled like an empty result and also clears the flag.
						// Overdue codes from Common get no branch here and end as 4048.
						Common.setParam(IndexActivity.myIndexActivity,"getMealEatsDateWithParameters_"
										+ datatimes + "_" + canteen + "_"
										+ datatype,"0");
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						// Other codes send 4048 with the server's msg.
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures and a missing reply also use 4048; only the text differs.
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				msg.what = 4048;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 获取餐厅数据
	private class LoaderMealEatsDataListThread extends Thread {
		private String datatime;
		private String canteen;
		private String datatype;
		private String timetype;

		public LoaderMealEatsDataListThread(String datatime, String canteen,
				String datatype, String timetype) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.datatype = datatype;
			this.timetype = timetype;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = new Common().e_dateMealEats;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			// Reads one slot: the day as date_s, plus mealno, datatype and timetype.
			params.put("date_s", datatime);
			params.put("mealno", canteen);
			params.put("datatype", datatype);
			params.put("timetype", timetype);
			String result = Common.httpPostDataAndFile(url, params);

			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// Joins eats_site, eats_grade and eats_qty with a trailing comma, so A, 2
						// and 5 give A,2,5, and a split on the comma yields three fields. If any
						// of the three is missing, the JSONException becomes 2001.
						String dataReturn = jsonObject
								.getString("eats_site")
								+ ","
								+ jsonObject.getString("eats_grade");
						dataReturn = dataReturn + ","
								+ jsonObject.getString("eats_qty");
						dataReturn = dataReturn + ",";
						// Uses the same 2000, 2004, 2001 and 2003 scheme as the food data list, so
						// the receiver must know which request it sent.
						msg.what = 2000;
						msg.obj = dataReturn;
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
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
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 添加餐厅数据
	private class LoaderAddMealEatsDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String datatype;
		private String timetype;
		private String sitename;
		private String grade;
		private String qty;

		public LoaderAddMealEatsDataThread(String datatime, String canteen,
				String datatype, String timetype, String sitename,
				String grade, String qty) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.datatype = datatype;
			this.timetype = timetype;
			this.sitename = sitename;
			this.grade = grade;
			this.qty = qty;
		}

		@Override
		public void run() {
			// Writes one Eats slot; sitename, grade and qty are sent as given.
			String url = new Common().e_addMealEats;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("mealno", canteen);
			params.put("datatype", datatype);
			params.put("timetype", timetype);
			params.put("sitename", sitename);
			params.put("grade", grade);
			params.put("qty", qty);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);

						// After success, marks the day for this canteen and datatype as 1, under
						// the key the Eats date list writes.
						Common.setParam(IndexActivity.myIndexActivity,
								"getMealEatsDateWithParameters_" + datatime
										+ "_" + canteen + "_" + datatype, "1");

						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
					} else {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intentLoading = new Intent("updateMealOrderDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				Intent intentLoading = new Intent("updateMealOrderDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}

	// 删除餐厅数据
	private class LoaderDeleteMealEatsDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String datatype;
		private String timetype;

		public LoaderDeleteMealEatsDataThread(String datatime, String canteen,
				String datatype, String timetype) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.datatype = datatype;
			this.timetype = timetype;
		}

		@Override
		public void run() {
			// Removes one slot, identified by day, canteen, datatype and timetype.
			String url = new Common().e_deleteMealEats;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("mealno", canteen);
			params.put("datatype", datatype);
			params.put("timetype", timetype);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);

						// After a successful delete, sets the day's flag for this canteen and
						// datatype to 0, whatever timetype was removed.
						Common.setParam(IndexActivity.myIndexActivity,
								"getMealEatsDateWithParameters_" + datatime
										+ "_" + canteen + "_" + datatype, "0");

						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
						
						// updatePagePageData is sent only by the two delete loaders, after the
						// calendar broadcast.
						Intent it2 = new Intent("updatePagePageData");
						IndexActivity.myIndexActivity.sendBroadcast(it2);
					}
					else {
						// Failure codes send the result action with the server text and leave the
						// flag alone.
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intentLoading = new Intent("updateMealOrderDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				Intent intentLoading = new Intent("updateMealOrderDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}

	// 获取更新日期列表
	private class LoaderMealEatupdDateHomeListThread extends Thread {
		private String datatimes;
		private String datatimee;
		private String canteen;

		public LoaderMealEatupdDateHomeListThread(String datatimes,
				String datatimee, String canteen) {
			this.datatimes = datatimes;
			this.datatimee = datatimee;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			// Eatupd date list; its keys omit datatype, matching the Eatupd list, add and delete
			// threads.
			String url = new Common().e_homeMealEatupd;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("date_s", datatimes);
			params.put("date_e", datatimee);
			params.put("mealno", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								String datatime_jsonobj = jsonobj
										.getString("datatime");
								// Date D and canteen C give getMealEatupdDateWithParameters_D_C.
								Common.setParam(
										IndexActivity.myIndexActivity,
										"getMealEatupdDateWithParameters_"
												+ datatime_jsonobj + "_"
												+ canteen,
										"1");
							}
							Intent intentLoading = new Intent(
									"updateMealFoodDateList");
							IndexActivity.myIndexActivity
									.sendBroadcast(intentLoading);
						}
					} 
				} catch (JSONException e) {
					// As in the other date lists, parse errors are only printed and no broadcast
					// is sent.
					e.printStackTrace();
				}
			} 
		}
	}

	// 获取某日期更新数据列表
	private class LoaderMealEatupdListListThread extends Thread {
		private String datatimes;
		private String canteen;

		public LoaderMealEatupdListListThread(String datatimes, String canteen) {
			this.datatimes = datatimes;
			this.canteen = canteen;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = new Common().e_listMealEatupd;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("date_s", datatimes);
			params.put("mealno", canteen);
			String result = Common.httpPostDataAndFile(url, params);

			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						String resultResultString = jsonObject
								.getString("result");
						if (resultResultString != null
								&& !resultResultString.trim().equals("")
								&& !resultResultString.trim().equals("null")) {
							// 获取所有列表信息
							List<OpenListData> formList = new ArrayList<OpenListData>();
							JSONArray resultResultArray = new JSONArray(
									resultResultString);
							// 解析表单列表
							for (int i = 0; i < resultResultArray.length(); i++) {
								JSONObject jsonobj = resultResultArray
										.getJSONObject(i);
								OpenListData thisDataForm = new OpenListData();
								// Same row mapping as the Eats list, with menuid holding the
								// requested day.
								thisDataForm.setMenuid(datatimes);
								thisDataForm.setDataid(jsonobj
										.getString("dataid"));
								thisDataForm.setDataname(jsonobj
										.getString("dataname"));
								thisDataForm.setDatadata(jsonobj
										.getString("datadata"));
								thisDataForm
										.setDataurl(jsonobj.getString("dataid2"));
								thisDataForm.setDatastatus(jsonobj
										.getString("datastatus"));
								thisDataForm.canteen = canteen;
								// appcode here is the canteen alone, with no datatype appended.
								thisDataForm.setAppcode(canteen);
								formList.add(thisDataForm);
							}
							// Same 3048, 4049 and 4048 scheme as the Eats list.
							msg.what = 3048;
							msg.obj = formList;
						} else {
							// 保存当天没有记录
							Common.setParam(
									IndexActivity.myIndexActivity,
									"getMealEatupdDateWithParameters_"
											+ datatimes + "_" + canteen,
									"0");
							// An empty day clears the Eatupd flag and reports 4049.
							msg.what = 4049;
							msg.obj = "查无资料";
						}
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// Code 1022 clears the flag the same way; overdue codes get no branch here
						// and end as 4048.
						Common.setParam(
								IndexActivity.myIndexActivity,
								"getMealEatupdDateWithParameters_"
										+ datatimes + "_" + canteen,
								"0");
						msg.what = 4049;
						msg.obj = "查无资料";
					} else {
						msg.what = 4048;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 4048;
					msg.obj = "请求失败";
				} finally {
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				msg.what = 4048;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 获取某日期更新数据详情
	private class LoaderMealEatupdDataListThread extends Thread {
		private String datatime;
		private String canteen;
		private String timetype;

		public LoaderMealEatupdDataListThread(String datatime, String canteen,
				String timetype) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.timetype = timetype;
		}

		@Override
		public void run() {
			Message msg = new Message();
			String url = new Common().e_dateMealEatupd;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("date_s", datatime);
			params.put("mealno", canteen);
			// timetype selects the slot whose status is read.
			params.put("timetype", timetype);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						// Only eatupd_bstate is returned, as a plain string in message 2000, and
						// the receiver interprets it.
						String statusreturn = jsonObject
								.getString("eatupd_bstate");
						msg.what = 2000;
						msg.obj = statusreturn;
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_app_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_overdue
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete
							|| jsonObject.getString("code").equals(
									Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(
								Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jsonObject.getString("code") == "1022"
							|| jsonObject.getString("code").equals("1022")) {
						// 1022 becomes 2004 and other codes become 2001, as in the food data list.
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
					AsynEMealLoader.this.handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				AsynEMealLoader.this.handler.sendMessage(msg);
			}
		}
	}

	// 添加某日更新数据
	private class LoaderAddMealEatupdDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String timetype;
		private String bstate;

		public LoaderAddMealEatupdDataThread(String datatime, String canteen,
				String timetype, String bstate) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.timetype = timetype;
			this.bstate = bstate;
		}

		@Override
		public void run() {
			// Stores one status for a day, canteen and timetype.
			String url = new Common().e_addMealEatupd;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("mealno", canteen);
			params.put("timetype", timetype);
			params.put("bstate", bstate);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);

						// Success marks the day's Eatupd flag as 1 for the canteen, whatever the
						// timetype.
						Common.setParam(IndexActivity.myIndexActivity,
								"getMealEatupdDateWithParameters_" + datatime
										+ "_" + canteen, "1");

						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
					}  else {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intentLoading = new Intent("updateMealOrderDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				Intent intentLoading = new Intent("updateMealOrderDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}
	// 删除某日更新数据
	private class LoaderDeleteMealEatupdDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String timetype;

		public LoaderDeleteMealEatupdDataThread(String datatime, String canteen,
				String timetype) {
			this.datatime = datatime;
			this.canteen = canteen;
			this.timetype = timetype;
		}
		
		@Override
		public void run() {
			// Deletes one timetype slot for the day.
			String url = new Common().e_deleteMealEatupd;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
			params.put("companyId",Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("mealno", canteen);
			params.put("timetype", timetype);
			String result = Common.httpPostDataAndFile(url, params);
			// 如果结果不为空
			if (StringUtils.isNotEmpty(result)) {
				try {
					// 解析返回
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"
							|| jsonObject.getString("code").equals("0")
							|| jsonObject.getString("code") == "200"
							|| jsonObject.getString("code").equals("200")) {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
								.sendBroadcast(intentLoading);
						
						// Success resets the day's Eatupd flag to 0 for the canteen, whatever
						// timetype was deleted.
						Common.setParam(IndexActivity.myIndexActivity,
								"getMealEatupdDateWithParameters_" + datatime
								+ "_" + canteen, "0");

						Intent it = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(it);
						
						// The page refresh follows the calendar refresh, as in the Eats delete.
						Intent it2 = new Intent("updatePagePageData");
						IndexActivity.myIndexActivity.sendBroadcast(it2);
					}  else {
						Intent intentLoading = new Intent(
								"updateMealOrderDataSuccess");
						intentLoading.putExtra("data",
								jsonObject.getString("msg"));
						IndexActivity.myIndexActivity
						.sendBroadcast(intentLoading);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Intent intentLoading = new Intent("updateMealOrderDataSuccess");
					intentLoading.putExtra("data", "操作失败");
					IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
				}
			} else {
				// A missing reply still sends one result broadcast, with a fixed network text.
				Intent intentLoading = new Intent("updateMealOrderDataSuccess");
				intentLoading.putExtra("data", "网络问题!");
				IndexActivity.myIndexActivity.sendBroadcast(intentLoading);
			}
		}
	}
}
