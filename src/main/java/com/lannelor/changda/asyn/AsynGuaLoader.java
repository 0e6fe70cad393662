/*
 * Fetches a list of GuaDataList records on a background thread and reports the outcome through the
 * Handler given to the constructor. The request is a POST to Common's guadata_list URL, carrying
 * stored session values read through Common.get plus a fixed 0–50 range. getGuaDataListMethod
 * starts one new LoaderGuaDataListThread per call. The thread builds the request, turns the JSON
 * result array into beans and sends one Message. Its what field gives the outcome: 2000 with the
 * list, 2004 for no data, 2001 with an error text, or 2003 when the reply is empty.
 */
package com.lannelor.changda.asyn;

import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.GuaDataList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsynGuaLoader {

	//声明一个Handler变量，用于更新UI
	private Handler handler;
	private LoaderGuaDataListThread loaderGuaDataListThread;

	public AsynGuaLoader() {}  
	
	public AsynGuaLoader(Handler handler) {  
		this.handler = handler;  
	}  

	// 异步获取访客数据的方法
	public void getGuaDataListMethod(String isguard) {  
		// Each call creates and starts a fresh thread and overwrites this field, so repeated calls
		// run side by side and each sends its own Message.
		loaderGuaDataListThread = new LoaderGuaDataListThread(isguard);
		loaderGuaDataListThread.start();
	}  

	// 获取访客数据线程的内部类  
	private class LoaderGuaDataListThread extends Thread {  
		private String isguard;
		public LoaderGuaDataListThread(String isguard) {  
			this.isguard = isguard;
		}

		@Override  
		public void run() {  
			Message message = new Message();  
			//1.取得url,并传入分页字段参数
			String url = new Common().guadata_list;
			//2.对url进行POST请求操作
			HashMap<String, String> postParams = new HashMap<String, String>();
			postParams.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")); //token
			postParams.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId")); 
			postParams.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName")); 
			postParams.put("companyId", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")); 
			postParams.put("isguard", isguard); 
			// The page window is fixed at entries 0 to 50, so isguard is the only value that
			// changes from call to call.
			postParams.put("startNum", "0"); 
			postParams.put("endNum", "50"); 
			// A null or empty reply skips parsing and falls through to the 2003 branch at the
			// bottom.
			String statusServer = Common.httpPostDataNew(url,postParams);
			// 返回结果解析
			if(StringUtils.isNotEmpty(statusServer)){
				String code = "";
				try {
					JSONObject root = new JSONObject(statusServer);
					code = root.getString("code");
					// Either "0" or "200" counts as success; any other code goes on to the 1022
					// check or the generic error branch.
					if (code == "0" || code.equals("0") || code=="200" || code.equals("200")) {

						String result = root.getString("result");
						// A blank result, or one holding the literal text "null", is reported as
						// 2004, the same as code 1022.
						if(result!=null && !result.trim().equals("") && !result.trim().equals("null")){
							ArrayList<GuaDataList> list = new ArrayList<GuaDataList>();
							JSONArray dataArray = new JSONArray(result);
							for(int i=0;i<dataArray.length();i++){  
								JSONObject jsonObject = dataArray.getJSONObject(i);  
								GuaDataList guaDataList = new GuaDataList();

								// getString throws JSONException when any of these keys is absent
								// from an item. That drops the whole list and yields 2001 rather
								// than a partial result.
								guaDataList.gua_id = jsonObject.getString("gua_id");
								guaDataList.gua_site = jsonObject.getString("gua_site");
								guaDataList.gua_phone = jsonObject.getString("gua_phone");
								guaDataList.gua_username = jsonObject.getString("gua_username");
								guaDataList.gua_pass= jsonObject.getString("gua_pass");
								guaDataList.gua_card = jsonObject.getString("gua_card");
								guaDataList.gua_company = jsonObject.getString("gua_company");
								guaDataList.gua_car = jsonObject.getString("gua_car");
								guaDataList.gua_num = jsonObject.getString("gua_num");
								guaDataList.gua_visitname = jsonObject.getString("gua_visitname");
								guaDataList.gua_visitdept = jsonObject.getString("gua_visitdept");
								guaDataList.gua_visitrmks = jsonObject.getString("gua_visitrmks");
								guaDataList.gua_isorder = jsonObject.getString("gua_isorder");
								guaDataList.gua_time3 = jsonObject.getString("gua_time3");
								guaDataList.gua_guard = jsonObject.getString("gua_guard");
								guaDataList.gua_sign_no = jsonObject.getString("gua_sign_no");
								guaDataList.gua_sign_time= jsonObject.getString("gua_sign_time");
								guaDataList.gua_atta1 = jsonObject.getString("gua_atta1");
								guaDataList.gua_temp = jsonObject.getString("gua_temp");
								guaDataList.gua_atta2 = jsonObject.getString("gua_atta2");
								guaDataList.gua_atta3 = jsonObject.getString("gua_atta3");
								guaDataList.gua_user1= jsonObject.getString("gua_user1");
								guaDataList.gua_time1= jsonObject.getString("gua_time1");
								guaDataList.gua_user2= jsonObject.getString("gua_user2");
								guaDataList.gua_time2= jsonObject.getString("gua_time2");
								guaDataList.dataurl= jsonObject.getString("dataurl");

								list.add(guaDataList);
							}
							// 2000 carries the ArrayList as obj; an empty JSON array also takes
							// this path and delivers an empty list.
							message.what = 2000;
							message.obj = list;
						}else{
							message.what = 2004;   
							message.obj = "查无资料";   
						}

					}else if ((code == "1022") || code.equals("1022")) { // 查无资料
						message.what = 2004;   
						message.obj = "查无资料";   
					}else{   
						message.what = 2001;   
						// If the msg key is missing, getString throws, and the catch below
						// replaces the text with 请求失败 while keeping 2001.
						message.obj = root.getString("msg"); 
					}   

				}catch(JSONException e) {
					e.printStackTrace();
					message.what = 2001;
					message.obj = "请求失败";   
				}finally {
					// Sending from finally means the Handler also hears back when parsing throws,
					// after the catch has set 2001.
					handler.sendMessage(message);
				}
			}else {
				message.what = 2003;   
				message.obj = "网络问题";   
				// This branch has no finally block, so the 2003 Message is sent here directly.
				handler.sendMessage(message);
			}
		}  
	}
}
