/*
 * Runs each meal and meal-order request on its own background thread, posting form fields to a URL
 * taken from Common and turning the JSON reply into Handler messages, broadcasts or stored date
 * flags. Every thread first adds the same four session fields (token, user id, user name, project
 * id), read through Common.get, and then its own fields. The two list loaders report to the
 * Handler given to the constructor with what codes 2000, 2001, 2003 and 2004. The two date loaders
 * store a flag of 1 per returned date and broadcast a refresh. The save and delete loaders report
 * only through broadcasts carrying a data extra, and all broadcasts and stored values go through
 * the static IndexActivity.myIndexActivity.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.MealFoodModel;
import com.lannelor.changda.bean.MealOrder;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method builds a new thread from its arguments and starts it at once, returning
 * before the request finishes; results arrive later on the Handler or as broadcasts.
 */
public class AsynMealLoader {
	/**
	 * Each field keeps only the thread started by the latest call of its method; a new call
	 * overwrites it without stopping or waiting for the earlier request, so two requests of one
	 * kind can run side by side and finish in either order.
	 */
	private LoaderMealFoodDateListThread loaderMealFoodDateListThread;
	private LoaderMealFoodDataListThread loaderMealFoodDataListThread;
	private LoaderDeleteMealFoodDataThread loaderDeleteMealFoodDataThread;
	private LoaderAddMealFoodDataThread loaderAddMealFoodDataThread;
	private LoaderMealOrderDataListThread loaderMealOrderDataListThread;
	private LoaderMealOrderDateListThread loaderMealOrderDateListThread;
	private LoaderAddMealOrderDataThread loaderAddMealOrderDataThread;
	/**
	 * Stays null with the no-argument constructor; only the two list loaders call sendMessage on
	 * it.
	 */
	private Handler handler;

	public AsynMealLoader() {
		super();
	}

	/**
	 * The list loaders call sendMessage from their worker threads, so the messages are handled on
	 * the thread that owns this Handler's Looper.
	 */
	public AsynMealLoader(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * date_s and date_e bound the range sent to the server; the reply only sets stored flags and
	 * broadcasts updateMealFoodDateList, and nothing reaches the Handler.
	 */
	public void getMealFoodDateListMethod(String date_s,String date_e,String canteen) {
		loaderMealFoodDateListThread=new LoaderMealFoodDateListThread(date_s,date_e,canteen);
		loaderMealFoodDateListThread.start();
	}

	/**
	 * pageIndex selects a window of 500 entries, turned into startNum and endNum by the thread.
	 */
	public void getMealFoodDataListMethod(String datatime, int pageIndex,String canteen) {
		loaderMealFoodDataListThread=new LoaderMealFoodDataListThread(datatime,pageIndex,canteen);
		loaderMealFoodDataListThread.start();
	}
	
	/**
	 * The outcome, success or not, is reported only by a deleteMealFoodDataSuccess broadcast whose
	 * data extra holds a text.
	 */
	public void deleteMealFoodDataActionMethod(String foodid,String canteen) {
		loaderDeleteMealFoodDataThread=new LoaderDeleteMealFoodDataThread(foodid,canteen);
		loaderDeleteMealFoodDataThread.start();
	}
	
	/**
	 * Argument order matters: foodtype and foodname land in the thread's foodclass and foodtype
	 * fields, which are then posted as foodtype and foodname.
	 */
	public void updateMealFoodDataActionMethod(String foodid,String datatime,String foodtype,String foodname,String mealprice,String canteen) {
		loaderAddMealFoodDataThread=new LoaderAddMealFoodDataThread(foodid,datatime,foodtype,foodname,mealprice,canteen);
		loaderAddMealFoodDataThread.start();
	}
	
	/**
	 * typetype is posted as datatype and also becomes part of each stored flag key, so flags for
	 * different types on one date and canteen are kept apart.
	 */
	public void getMealOrderDateListMethod(String date_s,String date_e,String canteen,String typetype) {
		loaderMealOrderDateListThread=new LoaderMealOrderDateListThread(date_s,date_e,canteen,typetype);
		loaderMealOrderDateListThread.start();
	}

	/**
	 * Unlike the food list, this request carries no paging fields.
	 */
	public void getMealOrderDataListMethod(String datatime,String canteen,String typetype) {
		loaderMealOrderDataListThread=new LoaderMealOrderDataListThread(datatime,canteen,typetype);
        loaderMealOrderDataListThread.start();
	}
	
	/**
	 * After a successful reply, an empty non-null fooduser clears the stored order flag for that
	 * date, canteen and type.
	 */
	public void updateMealOrderDataActionMethod(String datatime,String foodcount,String fooduser,String canteen,String typetype) {
		loaderAddMealOrderDataThread=new LoaderAddMealOrderDataThread(datatime,foodcount,fooduser,canteen,typetype);
		loaderAddMealOrderDataThread.start();
	}
	
	
	/**
	 * Marks which dates in a range have food entries by storing a flag per returned date under a
	 * key built from the date and canteen.
	 */
	private class LoaderMealFoodDateListThread extends Thread {
		private String date_s,date_e,canteen;
		
		public LoaderMealFoodDateListThread(String date_s,String date_e,String canteen) {
			super();
			this.date_s=date_s;
			this.date_e=date_e;
			this.canteen=canteen;
		}
		
		@Override
        public void run() {
			String url = new Common().dateMealFood;
	        Map<String, String> params = new HashMap<String, String>();
	        // The session values are read when the thread runs, not when the public method is
	        // called.
	        params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
	        params.put("date_s", date_s);
	        params.put("date_e", date_e);
	        params.put("canteen", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			// An empty reply makes this loader do nothing at all: no flag, no broadcast, no
			// message.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					// Success is a code text of 0 or 200; any other code leaves the flags
					// untouched and sends nothing. A reply without a code key throws and is caught
					// below.
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
						String dataArrStr=jResult.getString("result");
						// A blank result or the literal text null counts as no dates, and then no
						// refresh broadcast is sent either.
						if (dataArrStr != null && !dataArrStr.trim().equals("") && !dataArrStr.trim().equals("null")) {
						    JSONArray dataArr = new JSONArray(dataArrStr);
						    for (int i = 0; i < dataArr.length(); i++) {
						    	String datetime = dataArr.getJSONObject(i).getString("datatime");
						    	// The key ends with an underscore and no type: for date D and
						    	// canteen C it is getFoodDateWithParameters_D_C_. Flags are only
						    	// set to 1 here, so dates missing from the reply keep whatever
						    	// value they had.
						    	Common.setParam(IndexActivity.myIndexActivity,"getFoodDateWithParameters_"+datetime+"_"+canteen+"_", "1");
				            }
						    // Sent once after every flag in the reply is written.
						    Intent intent2 = new Intent("updateMealFoodDateList");
							IndexActivity.myIndexActivity.sendBroadcast(intent2);
						}
					}
				} catch (JSONException e) {
					// A malformed reply or an entry without datatime is only logged; flags written
					// for entries before the failing one stay set, and no broadcast follows.
					e.printStackTrace();
				}
			} 
        }
	}
	
	
	/**
	 * Fetches one page of food entries for a date and canteen and hands a list of MealFoodModel to
	 * the Handler.
	 */
	private class LoaderMealFoodDataListThread extends Thread {
		private String datatime;
		private int pageIndex;
		private String canteen;
		
		public LoaderMealFoodDataListThread(String datatime, int pageIndex,String canteen) {
			super();
			this.datatime = datatime;
			this.pageIndex=pageIndex;
			this.canteen=canteen;
		}
		
		@Override
        public void run() {
			// The message starts with what 0 and a null obj; the branches below that only
			// broadcast leave it so, and it is still sent from the finally block.
			Message msg=new Message();
			String url = new Common().listMealFood;
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("canteen", canteen);
			// Pages are 500 wide: pageIndex 0 gives startNum 0 and endNum 500, pageIndex 2 gives
			// 1000 and 1500.
			params.put("startNum", pageIndex*500+"");
			params.put("endNum", (pageIndex+1)*500+"");
			String result = Common.httpPostDataAndFile(url, params);
			// An empty reply skips the try block, so this branch sends its own 2003 message with a
			// network-problem text.
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
						String dataArrStr=jResult.getString("result");
						// A blank or null result becomes 2004, the no-data case, while a result of
						// [] passes this check and yields 2000 with an empty list.
						if (dataArrStr != null && !dataArrStr.trim().equals("") && !dataArrStr.trim().equals("null")) {
						    JSONArray dataArr = new JSONArray(dataArrStr);
						    ArrayList<MealFoodModel> mArrFoodModels_s=new ArrayList<MealFoodModel>();
						    for (int i = 0; i < dataArr.length(); i++) {
				            	JSONObject jsonObject2= dataArr.getJSONObject(i);
				            	MealFoodModel mMealFoodModel=new MealFoodModel();
				            	// All five fields are read with getString, so an entry missing any
				            	// of them throws and turns the whole page into a 2001 failure,
				            	// with no partial list.
				            	mMealFoodModel.setFoodid(jsonObject2.getString("foodid"));
				            	mMealFoodModel.setFoodclass(jsonObject2.getString("foodclass"));
				            	mMealFoodModel.setFoodtype(jsonObject2.getString("foodtype"));
				            	mMealFoodModel.setFoodtitle(jsonObject2.getString("foodtitle"));
				            	mMealFoodModel.setFoodprice(jsonObject2.getString("foodprice"));
				            	mArrFoodModels_s.add(mMealFoodModel);
				            }
						    // 2000 carries the ArrayList itself as obj, so the receiver gets the
						    // list built on this thread.
						    msg.what = 2000;
							msg.obj = mArrFoodModels_s;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jResult.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jResult.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_user_delete || jResult.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == "1022" || jResult.getString("code").equals("1022")) {
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						// Any other code passes the server's msg text through as 2001; if msg is
						// missing, getString throws and the generic request-failed text is sent
						// instead.
						msg.what = 2001;
						msg.obj = jResult.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					// Sending in finally gives the Handler one message for every non-empty reply,
					// whichever branch ran.
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
        }
	}
	
	
	/**
	 * Deletes one food entry by foodid and canteen and reports only through broadcasts.
	 */
	private class LoaderDeleteMealFoodDataThread extends Thread {
		private String foodid;
		private String canteen;
		
		public LoaderDeleteMealFoodDataThread(String foodid,String canteen) {
			super();
			this.foodid = foodid;
			this.canteen=canteen;
		}
		
		@Override
        public void run() {
			String url = new Common().deleteMealFood;
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("foodid", foodid);
			params.put("canteen", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					// Both branches send the same action with the server's msg, so receivers can
					// only tell success from failure by that text.
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
					    Intent intent = new Intent("deleteMealFoodDataSuccess");
					    intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else {
						Intent intent = new Intent("deleteMealFoodDataSuccess");
						intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Parse failures and empty replies use the same action too, with fixed
					// operation-failed and network-problem texts.
					Intent intent = new Intent("deleteMealFoodDataSuccess");
					intent.putExtra("data","操作失败");
				    IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("deleteMealFoodDataSuccess");
				intent.putExtra("data","网络问题!");
			    IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
	
	/**
	 * Posts one food entry for a date and canteen; the update method of the outer class is its
	 * only starter.
	 */
	private class LoaderAddMealFoodDataThread extends Thread {
		private String foodid;
		private String datatime;
		private String foodclass;
		private String foodtype;
		private String mealprice;
		private String canteen;
		
		public LoaderAddMealFoodDataThread(String foodid,String datatime,String foodclass,String foodtype,String mealprice,String canteen) {
			super();
			this.foodid = foodid;
			this.datatime = datatime;
			this.foodclass = foodclass;
			this.foodtype = foodtype;
			this.mealprice = mealprice;
			this.canteen = canteen;
		}
		
		@Override
		public void run() {
			String url = new Common().addMealFood;
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("foodid", foodid);
			// Names shift here: the foodclass field goes out as foodtype and the foodtype field as
			// foodname, matching how the public method fills these slots.
			params.put("foodtype", foodclass);
			params.put("foodname", foodtype);
			params.put("foodprice", mealprice);
			params.put("canteen", canteen);
			String result = Common.httpPostDataAndFile(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
					    Intent intent = new Intent("updateMealFoodDataSuccess");
					    intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					    
					    // Only a successful save also broadcasts chageUpdateCalendarData, after
					    // the result broadcast.
					    Intent intent2 = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(intent2);
					} else {
						// A rejected save reports the server's msg under the same action as a
						// success and skips the calendar broadcast.
						Intent intent = new Intent("updateMealFoodDataSuccess");
						intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing code or msg key lands here with a fixed operation-failed text.
					Intent intent = new Intent("updateMealFoodDataSuccess");
					intent.putExtra("data","操作失败");
				    IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				Intent intent = new Intent("updateMealFoodDataSuccess");
				intent.putExtra("data","网络问题!");
			    IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
	
	
	/**
	 * Same flow as the food date loader, but for orders, with the type posted as datatype and
	 * added to each key.
	 */
	private class LoaderMealOrderDateListThread extends Thread {
		private String date_s,date_e;
		private String canteen;
		private String typetype;
		
		public LoaderMealOrderDateListThread(String date_s,String date_e,String canteen,String typetype) {
			super();
			this.date_s=date_s;
			this.date_e=date_e;
			this.canteen=canteen;
			this.typetype=typetype;
		}
		
		@Override
        public void run() {
			String url = new Common().dateMealOrder;
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("accesstoken", Common.get(IndexActivity.myIndexActivity,"commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
	        params.put("date_s", date_s);
	        params.put("date_e", date_e);
	        params.put("canteen", canteen);
	        params.put("datatype", typetype);
			String result = Common.httpPostDataAndFile(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
						String dataArrStr=jResult.getString("result");
						if (dataArrStr != null && !dataArrStr.trim().equals("") && !dataArrStr.trim().equals("null")) {
						    JSONArray dataArr = new JSONArray(dataArrStr);
						    for (int i = 0; i < dataArr.length(); i++) {
						    	String datetime = dataArr.getJSONObject(i).getString("datatime");
						    	// For date D, canteen C and type T the key is
						    	// getMealDateWithParameters_D_C_T, the key the order save resets
						    	// to 0 on a cancel.
						    	Common.setParam(IndexActivity.myIndexActivity,"getMealDateWithParameters_"+datetime+"_"+canteen+"_"+typetype, "1");
				            }
						    // This is the same updateMealFoodDateList action the food date loader
						    // sends, so receivers cannot tell from the action which loader
						    // finished.
						    Intent intent2 = new Intent("updateMealFoodDateList");
							IndexActivity.myIndexActivity.sendBroadcast(intent2);
						}
					}
				} catch (JSONException e) {
					// As with the food dates, failures are only logged and flags set before the
					// failure remain.
					e.printStackTrace();
				}
			} 
		}
	}
	
	
	/**
	 * Lists the order rows for one date, canteen and type and passes a list of MealOrder to the
	 * Handler, using the same what codes as the food list.
	 */
	private class LoaderMealOrderDataListThread extends Thread {
		private String datatime;
		private String canteen;
		private String typetype;
		
		public LoaderMealOrderDataListThread(String datatime,String canteen,String typetype) {
			super();
			this.datatime = datatime;
			this.canteen=canteen;
			this.typetype=typetype;
		}
		
		@Override
        public void run() {
			Message msg = new Message();
			String url = new Common().listMealUser;
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("canteen", canteen);
			params.put("datatype", typetype);
			String result = Common.httpPostDataAndFile(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
						String dataArrStr=jResult.getString("result");
						if (dataArrStr != null && !dataArrStr.trim().equals("") && !dataArrStr.trim().equals("null")) {
						    JSONArray dataArr = new JSONArray(dataArrStr);
						    ArrayList<MealOrder> mArrMealOrderarray=new ArrayList<MealOrder>();
						    for (int i = 0; i < dataArr.length(); i++) {
				            	JSONObject jsonObject2= dataArr.getJSONObject(i);
				            	MealOrder mMealOrder=new MealOrder();
				            	// Each of these five keys is required; a missing one turns the
				            	// whole reply into a 2001 failure.
				            	mMealOrder.setDataid(jsonObject2.getString("dataid"));
				            	mMealOrder.setDatatype(jsonObject2.getString("datatype"));
				            	mMealOrder.setDatadepid(jsonObject2.getString("datadepid"));
				            	mMealOrder.setDatatitle(jsonObject2.getString("datatitle"));
				            	mMealOrder.setDataselect(jsonObject2.getString("dataselect"));
				            	// showhide and datacount are not in the reply; every row starts
				            	// with 1 and an empty count.
				            	mMealOrder.setShowhide("1");
				            	mMealOrder.setDatacount("");
				            	mArrMealOrderarray.add(mMealOrder);
				            }
						    msg.what = 2000;
							msg.obj = mArrMealOrderarray;
						} else {
							msg.what = 2004;
							msg.obj = "查无资料";
						}
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_app_overdue || jResult.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_user_overdue || jResult.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == Common.status_lannelor_yong_frame_user_delete || jResult.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					} else if (jResult.getString("code") == "1022" || jResult.getString("code").equals("1022")) {
						msg.what = 2004;
						msg.obj = "查无资料";
					} else {
						msg.what = 2001;
						msg.obj = jResult.getString("msg");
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
	
	
	/**
	 * Saves a count and user for one order date, canteen and type; an empty user is a
	 * cancellation.
	 */
	private class LoaderAddMealOrderDataThread extends Thread {
		private String datatime;
		private String canteen;
		private String typetype;
		private String fooduser;
		private String foodcount;
		
		/**
		 * Parameter order follows the public method: count before user, canteen before type.
		 */
		public LoaderAddMealOrderDataThread(String datatime,String foodcount,String fooduser,String canteen,String typetype) {
			super();
			this.datatime = datatime;
			this.foodcount = foodcount;
			this.fooduser = fooduser;
			this.canteen = canteen;
			this.typetype = typetype;
		}
		
		@Override
		public void run() {
			String url = new Common().addMealOrder;
			Map<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
	        params.put("userId", Common.get(IndexActivity.myIndexActivity,"commonUserId"));
	        params.put("userName", Common.get(IndexActivity.myIndexActivity,"commonUserName"));
	        params.put("projectid", Common.get(IndexActivity.myIndexActivity,"user_defaultProjectData"));
			params.put("datatime", datatime);
			params.put("foodcount", foodcount);
			params.put("fooduser", fooduser);
			params.put("canteen", canteen);
			params.put("datatype", typetype);
			String result = Common.httpPostDataAndFile(url, params);
			if (StringUtils.isNotEmpty(result)) {
				try {
					JSONObject jResult = new JSONObject(result);
					// On success the result broadcast goes out first, then the optional flag
					// reset, then the calendar refresh.
					if (jResult.getString("code") == "0" || jResult.getString("code").equals("0") || jResult.getString("code") == "200" || jResult.getString("code").equals("200")) {
					    Intent intent = new Intent("updateMealOrderDataSuccess");
					    intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					    
					    // Only an empty string counts as a cancel; a null fooduser skips the
					    // reset, and a failed reply never reaches it, so the flag stays 1 then.
					    if (fooduser!=null&&fooduser.equals("")) {//取消
					    	// Clears the order flag that the order month list sets (the food flag was cleared here before).
					    	Common.setParam(IndexActivity.myIndexActivity,"getMealDateWithParameters_"+datatime+"_"+canteen+"_"+typetype, "0");
					    }
					    // Sent on every successful save, cancel or not, after the flag reset.
					    Intent intent2 = new Intent("chageUpdateCalendarData");
						IndexActivity.myIndexActivity.sendBroadcast(intent2);
					} else {
						// A rejected save reports the server's msg with no flag change and no
						// calendar broadcast.
						Intent intent = new Intent("updateMealOrderDataSuccess");
						intent.putExtra("data",jResult.getString("msg"));
					    IndexActivity.myIndexActivity.sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing code or msg key gives the fixed operation-failed text.
					Intent intent = new Intent("updateMealOrderDataSuccess");
					intent.putExtra("data","操作失败");
				    IndexActivity.myIndexActivity.sendBroadcast(intent);
				}
			} else {
				// An empty reply gives the fixed network-problem text under the same action.
				Intent intent = new Intent("updateMealOrderDataSuccess");
				intent.putExtra("data","网络问题!");
			    IndexActivity.myIndexActivity.sendBroadcast(intent);
			}
		}
	}
	
}
