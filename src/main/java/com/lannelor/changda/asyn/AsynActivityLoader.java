/*
 * Runs the app's activity-related server calls on background threads and reports each outcome to a
 * UI Handler as a Message whose what code names both the call and the result. Every public method
 * except getUserSignListMethod first checks a static timestamp in Common: yongsearchtime for list
 * and detail reads, yongclicktime for user actions. Only if that check passes does it start one of
 * the private Thread subclasses. Each thread sends the stored access token and user id through a
 * Common HTTP helper and then reads the JSON "code" field. Depending on that code it caches parsed
 * rows through IndexActivity.myDataSource, broadcasts an intent for the three session-expiry
 * codes, or sets an error code, and then posts the Message.
 */
package com.lannelor.changda.asyn;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lannelor.changda.bean.ActivityList;
import com.lannelor.changda.bean.ActivityUser;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多线程加载活动信息线程
 */
public class AsynActivityLoader{	
	/**
	 * Target for every result Message. Only the one-argument constructor sets it, so a loader made
	 * with the no-argument constructor has nowhere to post its results.
	 */
	private Handler handler;
	
	//活动列表
	private LoaderActivityListThread loaderActivityListThread;
	//活动详情
	private LoaderActivityInfoThread loaderActivityInfoThread;
	//筛选活动
	private LoaderFilterActivityThread loaderFilterActivityThread;
	//关联活动
	private LoaderFilActivityrelationThread loaderFilActivityrelationThread;
	//企业活动
	private LoaderCircleActivityThread loaderCircleActivityThread;
	//搜索活动
	private LoaderQueryActivityThread loaderQueryActivityThread;
	//喜欢活动
	private LoaderAddinterActThread loaderAddinterActThread;
	//收藏活动
	private LoaderAddactFavorThread loaderAddactFavorThread;
	//报名
	private LoaderApplyApplyThread loaderApplyApplyThread;
	
	//确定加入活动
	private LoaderAgreeApplyThread loaderAgreeApplyThread;
	//取消加入活动
	private LoaderNixApplyThread loaderNixApplyThread;
	
	//添加活动
	private LoaderNewActivityThread loaderNewActivityThread;
	//请求系统推送数据
	private LoaderUserSignListThread loaderUserSignListThread;
	
	/**
	 * Leaves handler unset. Loaders that post results need the Handler constructor instead.
	 */
	public AsynActivityLoader(){
		
	}
	
	/**
	 * 构造函数
	 * 
	 */
	public AsynActivityLoader(Handler handler){
		// Worker threads post to this handler, and it runs handleMessage on the thread of its own
		// Looper. That lets the UI-side code update views from the results.
		this.handler=handler;
	}

	
	/**
	 * 获取更新活动数据
	 * 
	 * @param  queryvalue    查询条件
	 * @param page 页码
	 */
	public void getActivityListMethod(String queryvalue,int page) {
		// Throttle check. Common.yongsearchtime is static and is also used by the detail, filter,
		// relation, circle and query loaders, so a call to any of them delays the others.
		long currenttime=System.currentTimeMillis();
		// Zero means no read request has been started yet, so the first call always goes through
		// and records its start time.
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			loaderActivityListThread = new LoaderActivityListThread(queryvalue,page);
			loaderActivityListThread.start();
		}else{
			// Page 0 is a fresh load and skips the one-second gap. Later pages need the gap: if
			// the last start was at 10000 ms, page 1 at 10800 ms is dropped, while page 0 at 10800
			// ms runs and resets the stamp.
			if((page==0)||(currenttime>Common.yongsearchtime+1000L)){
				Common.yongsearchtime=currenttime;
				loaderActivityListThread = new LoaderActivityListThread(queryvalue,page);
				loaderActivityListThread.start();
			}
		}
	}
	/**
	 * 活动列表请求线程
	 */
	private class LoaderActivityListThread extends Thread {
		/**
		 * Search text forwarded as the "queryvalue" parameter.
		 */
		private String queryvalue;
		/**
		 * Zero-based page number that becomes the row window sent to the server.
		 */
		private int page;
		
		/**
		 * Holds a copy of the arguments so run() can read them on the worker thread.
		 */
		public LoaderActivityListThread(String value,int opage) {
			queryvalue=value;
			page=opage;
		}
		/**
		 * Builds the request, loads one page of activities, and posts 2000 with the parsed list,
		 * 2004 when there is no data, 2001 on a server or parse error, or 2003 when the response
		 * is empty.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			// Instance created only to read the getActivityList path, which is an instance field.
			Common common=new Common();
			String getActivityListPath = common.getActivityList;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			// The token and user id are read from stored values through
			// IndexActivity.myIndexActivity, so that activity's static reference must be set
			// before this thread runs.
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));					
			parems.put("queryvalue",queryvalue);
			// An empty type asks for the plain list. The filter loader sends "1" to "4" through
			// the same parameter name on another path.
			parems.put("type","");
			// Pages are 50 rows wide: page 2 gives startNum 100 and endNum 150.
			parems.put("startNum",""+page*50);
			parems.put("endNum",""+(page+1)*50);
			// Blocking HTTP GET. It runs on this worker thread, which keeps it off the handler's
			// thread.
			String response= Common.httpRequestForServerByGet(getActivityListPath,parems);			
			// An empty or null response skips parsing and goes to the 2003 branch below.
			if(StringUtils.isNotEmpty(response)){		
				try {
					// The cached list is cleared for page 0 only once the body has parsed with
					// code 0, 200 or 1022; an error code or bad JSON keeps the local list.
					jsonObject = new JSONObject(response);
					if(page==0 && (jsonObject.getString("code").equals("0")||jsonObject.getString("code").equals("200")||jsonObject.getString("code").equals("1022"))){
						IndexActivity.myDataSource.deleteActivityList();
					}
					// Success codes 0 and 200 both lead to row parsing. Code 1022 is handled
					// further down as "no data", not as an error.
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						// getString throws JSONException if "result" is missing, and that goes to
						// the catch block below.
						String result=jsonObject.getString("result");
						// The server may send an empty string or the literal text "null" for
						// "result", so both count as no data and give 2004.
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							msg.what = 2004;
							msg.obj = "\u67e5\u65e0\u8d44\u6599";	
						}else{						
							// Collects the rows in server order for the handler. The same rows are
							// also written to the local store one at a time.
							ArrayList<ActivityList> lastActivityList=new ArrayList<ActivityList>();				
							// "result" is itself a JSON array encoded as a string, so it is parsed
							// a second time.
							JSONArray activitylistobject = new JSONArray(result);						
							// A row missing any required key throws JSONException. Rows inserted
							// before that row stay in the store, but the handler gets 2001 and no
							// list.
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								ActivityList activityList=new ActivityList();
								activityList.setActid(json.getString("ActId"));
								activityList.setActname(json.getString("ActName"));
								activityList.setActsummary(json.getString("ActDep"));
								activityList.setActphoto(json.getString("ActPhoto"));
								// Server timestamps use ISO form, such as "2015-06-01T09:30:00".
								// Replacing T gives "2015-06-01 09:30:00".
								activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
								activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
								activityList.setActstatus(json.getString("Status"));
								activityList.setActprovince(json.getString("ActProvince"));
							    activityList.setActcity(json.getString("ActCity"));
							    activityList.setActarea(json.getString("ActArea"));
							    activityList.setRegionname(json.getString("ActRegionName"));
							    // Fields the list endpoint does not return are set to empty
							    // strings, and intercount is set to "0", so stored rows never hold
							    // nulls for them.
							    activityList.setActfrom("");
							    activityList.setActfromname("");
							    activityList.setFavorcount(json.getString("FavCount"));
							    activityList.setIntercount("0");
							    activityList.setSigncount(json.getString("SignCount"));
							    activityList.setCircleid("");
								activityList.setCuserid(json.getString("UserId"));
							    activityList.setCusername(json.getString("UserName"));
							    activityList.setIssignstatus(json.getString("Signstatus"));
							    // Datatype is empty for the plain list. The filter, relation,
							    // circle and query loaders tag their rows "0" to "5".
							    activityList.setDatatype("");
							    lastActivityList.add(activityList);
							    // Each row is inserted as soon as it is parsed, so on page 0 the
							    // store is cleared first and then filled again row by row.
							    IndexActivity.myDataSource.insertActivityList(activityList);
							}
							// 2000 tells the handler that msg.obj is an ArrayList of ActivityList.
							msg.what=2000;							
							msg.obj=lastActivityList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						// The broadcast goes out through IndexActivity.myIndexActivity, whatever
						// screen made the request.
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// Code 1022 is treated as an empty result (2004). Any other code gives
						// 2001, with the server's "msg" text as obj.
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
                            msg.what = 2004;
                            msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{
							msg.what=2001;
							msg.obj=jsonObject.getString("msg");
						}
					}			
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=2001;
					msg.obj="\u8bf7\u6c42\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				// 2003 means the HTTP helper returned nothing, and obj carries a fixed text.
				msg.what=2003;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}	
		
	
	/**
	 * 获取活动信息
	 * 
	 * @param  actid    id
	 */
	public void activityInfoActionMethod(String actid) {
		// Uses the same static stamp as the list loaders, but with a 500 ms gap and no page
		// exception. A detail request started right after a list load, inside that gap, is
		// dropped.
		long currenttime=System.currentTimeMillis();
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			// The thread reference is kept only in this field, and a new call simply replaces it.
			loaderActivityInfoThread = new LoaderActivityInfoThread(actid);
			loaderActivityInfoThread.start();
		}else{
			if(currenttime>Common.yongsearchtime+500L){
				Common.yongsearchtime=currenttime;
				loaderActivityInfoThread = new LoaderActivityInfoThread(actid);
				loaderActivityInfoThread.start();
			}
		}
	}
	/**
	 * 活动详情请求线程
	 */
	private class LoaderActivityInfoThread extends Thread {
		/**
		 * Activity id sent as "actId" and used as the key for the cached sign-up rows.
		 */
		private String actid="";

		public LoaderActivityInfoThread(String oid) {
			actid=oid;
		}
		/**
		 * Fetches one activity with its sign-up list. It posts 2000 with an ActivityList, 2001 on
		 * error, or 2003 on an empty response.
		 */
		public void run() {		  		
			Message msg = new Message();
			// Unlike the list loaders, this try covers the whole request and catches any
			// Exception, so failures in the network helper or in data-source calls also give 2001.
			try {	
				Common common=new Common();
				String getActivityActivityinfoPath = common.getActivityActivityinfo;		    
				
				HashMap<String, String> parems = new HashMap<String, String>();
				parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));					
				parems.put("actId",actid);
				String response= Common.httpRequestForServerByGet(getActivityActivityinfoPath,parems);			
				if(StringUtils.isNotEmpty(response)){								
					 // The body is trimmed before parsing, so surrounding whitespace or line
					 // breaks do not stop the JSON parser.
					 response=response.toString().trim();
				     JSONObject jsonObject = new JSONObject(response);
					 if(jsonObject.getString("code")=="0"||"0".equals(jsonObject.getString("code"))||jsonObject.getString("code")=="200"||"200".equals(jsonObject.getString("code"))){
						// Here "result" holds a single JSON object as a string, not an array.
						JSONObject json=new JSONObject(jsonObject.getString("result"));
						ActivityList activityList=new ActivityList();
						activityList.setActid(json.getString("ActId"));
						activityList.setActname(json.getString("ActName"));
						activityList.setActsummary(json.getString("ActDep"));
						activityList.setActphoto(json.getString("ActPhoto"));
						activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
						activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
						activityList.setActstatus(json.getString("Status"));
						activityList.setActprovince(json.getString("ActProvince"));
					    activityList.setActcity(json.getString("ActCity"));
					    activityList.setActarea(json.getString("ActArea"));
					    activityList.setRegionname(json.getString("ActRegionName"));
					    activityList.setActfrom("");
					    activityList.setActfromname("");
					    activityList.setFavorcount(json.getString("FavCount"));
					    activityList.setIntercount("0");
					    activityList.setSigncount(json.getString("SignCount"));
					    activityList.setCircleid("");
						activityList.setCuserid(json.getString("UserId"));
					    activityList.setCusername(json.getString("UserName"));
					    activityList.setIssignstatus(json.getString("Signstatus"));
					    activityList.setDatatype("");					   
					    // Cached sign-ups for this activity are removed before the new ones are
					    // inserted, so the list is replaced, not appended to. If parsing fails
					    // after this line, the old sign-ups are already gone.
					    IndexActivity.myDataSource.deleteActivityUser(activityList.getActid());
					    //保存活动报名人员
					    if(!json.isNull("SignList")){
			            	// An empty SignList string is skipped. new JSONArray("") would throw.
			            	if(!json.getString("SignList").equals("")){
				            	JSONArray activityuserobject = new JSONArray(json.getString("SignList"));						
				        		for(int j=0;j<activityuserobject.length();j++){
				        			ActivityUser activityUser=new ActivityUser();
				            		JSONObject jsonu = (JSONObject)activityuserobject.getJSONObject(j);
				        			activityUser.setUserid(jsonu.getString("UserId"));
				        			activityUser.setUsername(jsonu.getString("UserName"));
				        			activityUser.setUserphoto(jsonu.getString("UserAvatar"));
				        			activityUser.setCompanyname("");
				        			// Phone, Wx and Qq are optional, and null values are stored as
				        			// empty strings.
				        			if(jsonu.isNull("Phone")){
				        				activityUser.setPhone("");
				        			}else{
					        			activityUser.setPhone(jsonu.getString("Phone"));
				        			}
				        			if(jsonu.isNull("Wx")){
				        				activityUser.setWx("");
				        			}else{
					        			activityUser.setWx(jsonu.getString("Wx"));
				        			}
		        					if(jsonu.isNull("Qq")){
		        						activityUser.setQq("");
		        					}else{
		            					activityUser.setQq(jsonu.getString("Qq"));
		        					}
				        			// Links each sign-up row to its activity so it can be deleted
				        			// and reloaded with it.
				        			activityUser.setActid(activityList.getActid());
				        			IndexActivity.myDataSource.insertActivityUser(activityUser); 	
				        		}
			            	}
			            }
					    // The activity row is inserted after its sign-ups. An error in the sign-up
					    // loop skips this insert.
					    IndexActivity.myDataSource.insertActivityList(activityList);
						msg.what=2000;
						msg.obj=activityList;
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						msg.what=2001;
						msg.obj=jsonObject.getString("msg");
					}
				}else{
					// Set inside the try, so the finally block posts it like the other outcomes.
					msg.what=2003;
					msg.obj="\u7f51\u7edc\u95ee\u9898";
				}
			}catch(Exception e){
				e.printStackTrace();
				msg.what=2001;
				// This catch block uses a different fixed text from the list loaders' catch
				// blocks.
				msg.obj="\u64cd\u4f5c\u5931\u8d25";
			}finally{		
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 获取快捷活动数据
	 * 
	 * @param  acttype    查询条件
	 * @param page 页码
	 */
	public void getFilterActivityMethod(String acttype,int page) {
		// Same one-second gap as the list loader, with page 0 exempt, and shared through the same
		// static stamp.
		long currenttime=System.currentTimeMillis();
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			loaderFilterActivityThread = new LoaderFilterActivityThread(acttype,page);
			loaderFilterActivityThread.start();
		}else{
			if((page==0)||(currenttime>Common.yongsearchtime+1000L)){
				Common.yongsearchtime=currenttime;
				loaderFilterActivityThread = new LoaderFilterActivityThread(acttype,page);
				loaderFilterActivityThread.start();
			}
		}
	}
	/**
	 * 快捷活动请求线程
	 */
	private class LoaderFilterActivityThread extends Thread {
		/**
		 * Expected to be "0", "1" or "2". It sets the server type, the stored datatype and the
		 * family of what codes.
		 */
		private String acttype;
		private int page;
		
		/**
		 * The parameter names do not match the stored meaning: started is the type and porder is
		 * the page.
		 */
		public LoaderFilterActivityThread(String started,int porder) {
			acttype=started;
			page=porder;
		}
		/**
		 * Loads one page of a quick-filter category. "0" maps to 5000/5001/5003/5004, "1" to
		 * 5100–5104 and "2" to 5200–5204 (success, error, network, no data).
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String getFilteractivityPath = common.getActivityFilteractivity;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			// The server type is the filter index plus one: "0" gives "1", "1" gives "2", "2"
			// gives "3". Any other value sends no type parameter.
			if(acttype.equals("0")){
				parems.put("type","1");
			}else if(acttype.equals("1")){
				parems.put("type","2");
			}else if(acttype.equals("2")){
				parems.put("type","3");
			}
			parems.put("startNum",""+page*50);
	    	parems.put("endNum",""+(page+1)*50);
			String response= Common.httpRequestForServerByGet(getFilteractivityPath,parems);			
			if(StringUtils.isNotEmpty(response)){		
				try {
					jsonObject = new JSONObject(response);
					// Page 0 clears the whole cached activity list, as the main list does, not
					// just this category's rows.
					if(page==0 && (jsonObject.getString("code").equals("0")||jsonObject.getString("code").equals("200")||jsonObject.getString("code").equals("1022"))){
						IndexActivity.myDataSource.deleteActivityList();
					}
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						String result=jsonObject.getString("result");
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							// For an acttype outside "0" to "2", no branch matches and msg.what
							// stays 0.
							if(acttype.equals("0")){
								msg.what = 5004;
							}else if(acttype.equals("1")){
								msg.what = 5104;
							}else if(acttype.equals("2")){
								msg.what = 5204;
							}
							msg.obj = "\u67e5\u65e0\u8d44\u6599";	
						}else{						
							ArrayList<ActivityList> lastActivityList=new ArrayList<ActivityList>();				
							JSONArray activitylistobject = new JSONArray(result);						
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								ActivityList activityList=new ActivityList();
								activityList.setActid(json.getString("ActId"));
								activityList.setActname(json.getString("ActName"));
								activityList.setActsummary(json.getString("ActDep"));
								activityList.setActphoto(json.getString("ActPhoto"));
								activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
								activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
								activityList.setActstatus(json.getString("Status"));
								activityList.setActprovince(json.getString("ActProvince"));
							    activityList.setActcity(json.getString("ActCity"));
							    activityList.setActarea(json.getString("ActArea"));
							    activityList.setRegionname(json.getString("ActRegionName"));
							    activityList.setActfrom("");
							    activityList.setActfromname("");
							    activityList.setFavorcount(json.getString("FavCount"));
							    activityList.setIntercount("0");
							    activityList.setSigncount(json.getString("SignCount"));
							    activityList.setCircleid("");
								activityList.setCuserid(json.getString("UserId"));
							    activityList.setCusername(json.getString("UserName"));
							    activityList.setIssignstatus(json.getString("Signstatus"));
							    // Datatype repeats the server type ("1", "2" or "3") so stored
							    // rows can be told apart by category.
							    if(acttype.equals("0")){
								    activityList.setDatatype("1");
								}else if(acttype.equals("1")){
									activityList.setDatatype("2");
								}else if(acttype.equals("2")){
									activityList.setDatatype("3");
								}
							    lastActivityList.add(activityList);
							    IndexActivity.myDataSource.insertActivityList(activityList);
							}
							// The success code follows the category: 5000, 5100 or 5200.
							if(acttype.equals("0")){
								msg.what=5000;
							}else if(acttype.equals("1")){
								msg.what=5100;
							}else if(acttype.equals("2")){
								msg.what=5200;
							}								
							msg.obj=lastActivityList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// 1022 means no data and gives 5x04. Other codes give 5x01 with the server
						// message.
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
							if(acttype.equals("0")){
								msg.what = 5004;
							}else if(acttype.equals("1")){
								msg.what = 5104;
							}else if(acttype.equals("2")){
								msg.what = 5204;
							}
	                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{
							if(acttype.equals("0")){
								msg.what=5001;
							}else if(acttype.equals("1")){
								msg.what=5101;
							}else if(acttype.equals("2")){
								msg.what=5201;
							}
							msg.obj=jsonObject.getString("msg");
						}
					}			
				}catch(JSONException e){
					e.printStackTrace();
					// A parse failure still reports under this category's error code.
					if(acttype.equals("0")){
						msg.what=5001;
					}else if(acttype.equals("1")){
						msg.what=5101;
					}else if(acttype.equals("2")){
						msg.what=5201;
					}
					msg.obj="\u8bf7\u6c42\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				// An empty response gives 5003, 5103 or 5203, depending on acttype.
				if(acttype.equals("0")){
					msg.what=5003;
				}else if(acttype.equals("1")){
					msg.what=5103;
				}else if(acttype.equals("2")){
					msg.what=5203;
				}
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 获取关联活动
	 * 
	 * @param  relatype   查询类型
	 * @param page 页码
	 */
	public void getFilActivityrelationMethod(String relatype,int page) {
		// Throttled through the shared read stamp, like the other paged loaders.
		long currenttime=System.currentTimeMillis();
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			loaderFilActivityrelationThread = new LoaderFilActivityrelationThread(relatype,page);
			loaderFilActivityrelationThread.start();
		}else{
			if((page==0)||(currenttime>Common.yongsearchtime+1000L)){
				Common.yongsearchtime=currenttime;
				loaderFilActivityrelationThread = new LoaderFilActivityrelationThread(relatype,page);
				loaderFilActivityrelationThread.start();
			}
		}
	}
	/**
	 * 关联活动请求线程
	 */
	private class LoaderFilActivityrelationThread extends Thread {
		/**
		 * Only decides the what codes and the stored datatype. It is not sent to the server.
		 */
		private String relatype;
		private int page;

		public LoaderFilActivityrelationThread(String oid,int page) {
			this.relatype=oid;
			this.page=page;
		}
		/**
		 * Loads related activities. A relatype of "2" reports on 5300/5301/5303/5304. Any other
		 * value reports on the general 2000/2001/2003/2004 codes.
		 */
		public void run() {		  		
			Message msg = new Message();
			Common common=new Common();
			String getFilactivityrelationPath = common.getActivityFilactivityrelation;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			// The server type is always "4", whatever relatype is.
			parems.put("type","4");
			parems.put("startNum",""+page*50);
	    	parems.put("endNum",""+(page+1)*50);
			String response= Common.httpRequestForServerByGet(getFilactivityrelationPath,parems);			
			if(StringUtils.isNotEmpty(response)){
				try {
				    JSONObject jsonObject = new JSONObject(response);
					// Page 0 clears the whole cached activity list before the new rows are
					// inserted.
					if(page==0 && (jsonObject.getString("code").equals("0")||jsonObject.getString("code").equals("200")||jsonObject.getString("code").equals("1022"))){
						IndexActivity.myDataSource.deleteActivityList();
					}
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){
						String result=jsonObject.getString("result");
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							if(relatype.equals("2")){
								msg.what = 5304;
							}else{
						        msg.what = 2004;
							}
						    msg.obj = "\u67e5\u65e0\u8d44\u6599";						
						}else{
							ArrayList<ActivityList> lastActivityList=new ArrayList<ActivityList>();				
							JSONArray activitylistobject = new JSONArray(result);						
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								ActivityList activityList=new ActivityList();
								activityList.setActid(json.getString("ActId"));
								activityList.setActname(json.getString("ActName"));
								activityList.setActsummary(json.getString("ActDep"));
								activityList.setActphoto(json.getString("ActPhoto"));
								activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
								activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
								activityList.setActstatus(json.getString("Status"));
								activityList.setActprovince(json.getString("ActProvince"));
							    activityList.setActcity(json.getString("ActCity"));
							    activityList.setActarea(json.getString("ActArea"));
							    activityList.setRegionname(json.getString("ActRegionName"));
							    activityList.setActfrom("");
							    activityList.setActfromname("");
							    activityList.setFavorcount(json.getString("FavCount"));
							    activityList.setIntercount("0");
							    activityList.setSigncount(json.getString("SignCount"));
							    activityList.setCircleid("");
								activityList.setCuserid(json.getString("UserId"));
							    activityList.setCusername(json.getString("UserName"));
							    activityList.setIssignstatus(json.getString("Signstatus"));
							    // Datatype "4" marks rows loaded with relatype "2", and "5" marks
							    // all other related rows.
							    if(relatype.equals("2")){
								    activityList.setDatatype("4");   
								}else{
									activityList.setDatatype("5");
								}
							    lastActivityList.add(activityList);
							    IndexActivity.myDataSource.insertActivityList(activityList);
							}
							if(relatype.equals("2")){
								msg.what=5300;
							}else{
								msg.what=2000;
							}
							msg.obj=lastActivityList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
							if(relatype.equals("2")){
								msg.what = 5304;
							}else{
						        msg.what = 2004;	
							}
	                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{							
							if(relatype.equals("2")){
						        msg.what=5301;
							}else{
							    msg.what=2001;
							}
							msg.obj=jsonObject.getString("msg");
						}
					}
				}catch(JSONException e){
					if(relatype.equals("2")){
						msg.what=5301;
					}else{
					    msg.what=2001;
					}
					msg.obj="\u8bf7\u6c42\u5931\u8d25";
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				// With relatype "2", 5303 is used for an empty response, so that screen gets its
				// own network-error code.
				if(relatype.equals("2")){
					msg.what=5303;
				}else{
				    msg.what=2003;
				}
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * 获取企业活动
	 * 
	 * @param  strCircleId 企业id
	 * @param page 页码
	 */
	public void getCircleActivityMethod(String strCircleId,int page) {
		// Same shared throttle as the other paged reads: a one-second gap, with page 0 exempt.
		long currenttime=System.currentTimeMillis();
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			loaderCircleActivityThread = new LoaderCircleActivityThread(strCircleId,page);
			loaderCircleActivityThread.start();
		}else{
			if((page==0)||(currenttime>Common.yongsearchtime+1000L)){
				Common.yongsearchtime=currenttime;
				loaderCircleActivityThread = new LoaderCircleActivityThread(strCircleId,page);
				loaderCircleActivityThread.start();
			}
		}
	}
	/**
	 * 企业活动请求线程
	 */
	private class LoaderCircleActivityThread extends Thread {
		/**
		 * Circle id sent as "circleid". It also sets which cached rows are cleared on page 0.
		 */
		private String strCircleId;
		private int page;
		
		public LoaderCircleActivityThread(String started,int porder) {
			strCircleId=started;
			page=porder;
		}
		/**
		 * Loads one page of a circle's activities, with the same codes as the main list (2000,
		 * 2001, 2003, 2004).
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String getCircleactivityPath = common.getActivityCircleactivity;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			parems.put("circleid",strCircleId);
			parems.put("startNum",""+page*50);
	    	parems.put("endNum",""+(page+1)*50);
			String response= Common.httpRequestForServerByGet(getCircleactivityPath,parems);			
			if(StringUtils.isNotEmpty(response)){
				try {
					jsonObject = new JSONObject(response);
					// Unlike the other list loaders, this one clears only the cached rows for this
					// circle id.
					if(page==0 && (jsonObject.getString("code").equals("0")||jsonObject.getString("code").equals("200")||jsonObject.getString("code").equals("1022"))){
						// An empty circle id skips the delete, so a request with no id never wipes
						// cached rows.
						if(!strCircleId.equals("")){
							IndexActivity.myDataSource.deleteActivityList(strCircleId);
						}
					}
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						String result=jsonObject.getString("result");
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							msg.what = 2004;
						    msg.obj = "\u67e5\u65e0\u8d44\u6599";	
						}else{							
							ArrayList<ActivityList> lastActivityList=new ArrayList<ActivityList>();				
							JSONArray activitylistobject = new JSONArray(result);						
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								ActivityList activityList=new ActivityList();
								activityList.setActid(json.getString("ActId"));
								activityList.setActname(json.getString("ActName"));
								activityList.setActsummary(json.getString("ActDep"));
								activityList.setActphoto(json.getString("ActPhoto"));
								activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
								activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
								activityList.setActstatus(json.getString("Status"));
								activityList.setActprovince(json.getString("ActProvince"));
							    activityList.setActcity(json.getString("ActCity"));
							    activityList.setActarea(json.getString("ActArea"));
							    activityList.setRegionname(json.getString("ActRegionName"));
							    activityList.setActfrom("");
							    activityList.setActfromname("");
							    activityList.setFavorcount(json.getString("FavCount"));
							    activityList.setIntercount("0");
							    activityList.setSigncount(json.getString("SignCount"));
							    // Circleid is stored empty even though the request was made for a
							    // specific circle.
							    activityList.setCircleid("");
								activityList.setCuserid(json.getString("UserId"));
							    activityList.setCusername(json.getString("UserName"));
							    activityList.setIssignstatus(json.getString("Signstatus"));
							    // Stored with datatype "0", which is also what the search loader
							    // uses.
							    activityList.setDatatype("0");
							    lastActivityList.add(activityList);
							    IndexActivity.myDataSource.insertActivityList(activityList);
							}
							msg.what=2000;
							msg.obj=lastActivityList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
							msg.what = 2004;
	                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{
							msg.what=2001;
							msg.obj=jsonObject.getString("msg");
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=2001;
					msg.obj="\u8bf7\u6c42\u5931\u8d25";
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=2003;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 获取搜索活动数据
	 * 
	 * @param provinceid 省份id
	 * @param cityid 城市id
	 * @param areaid 区域id
	 * @param circleindustryid 行业id
	 * @param page 页码
	 */
	public void getQueryActivityMethod(String provinceid,String cityid,String areaid,String circleindustryid,int page) {
		// Throttled through the same static read stamp, with a one-second gap and page 0 exempt.
		long currenttime=System.currentTimeMillis();
		if(Common.yongsearchtime==0){
			Common.yongsearchtime=currenttime;
			loaderQueryActivityThread = new LoaderQueryActivityThread(provinceid,cityid,areaid,circleindustryid,page);
			loaderQueryActivityThread.start();
		}else{
			if((page==0)||(currenttime>Common.yongsearchtime+1000L)){
				Common.yongsearchtime=currenttime;
				loaderQueryActivityThread = new LoaderQueryActivityThread(provinceid,cityid,areaid,circleindustryid,page);
				loaderQueryActivityThread.start();
			}
		}
	}
	/**
	 * 搜索活动请求线程
	 */
	private class LoaderQueryActivityThread extends Thread {
		/**
		 * Region and industry ids are passed through to the server exactly as given.
		 */
		private String provinceid;
		private String cityid;
		private String areaid;
		private String circleindustryid;
		private int page;

		public LoaderQueryActivityThread(String oid,String oida,String oidb,String oidc,int opage) {
			provinceid=oid;
			cityid=oida;
			areaid=oidb;
			circleindustryid=oidc;
			page=opage;
		}
		/**
		 * Runs a region and industry search and reports with the same codes as the main list.
		 */
		public void run() {		  		
			Message msg = new Message();
			Common common=new Common();
			String getActivityQueryactivityPath = common.getActivityQueryactivity;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));					
			parems.put("provinceid",provinceid);
			parems.put("cityid",cityid);
			parems.put("areaid",areaid);
			parems.put("circleindustryid",circleindustryid);
			// Same 50-row window: page 0 asks for rows 0 to 50.
			parems.put("startNum",""+page*50);
	    	parems.put("endNum",""+(page+1)*50);
	    	String response= Common.httpRequestForServerByGet(getActivityQueryactivityPath,parems);			
			if(StringUtils.isNotEmpty(response)){	
				try {
					JSONObject jsonObject = new JSONObject(response);
					// There is no page-0 clear here, so search results are added to the rows
					// already cached.
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						String result=jsonObject.getString("result");
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							msg.what = 2004;
							msg.obj = "\u67e5\u65e0\u8d44\u6599";	
						}else{						
							ArrayList<ActivityList> lastActivityList=new ArrayList<ActivityList>();				
							JSONArray activitylistobject = new JSONArray(result);						
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								ActivityList activityList=new ActivityList();
								activityList.setActid(json.getString("ActId"));
								activityList.setActname(json.getString("ActName"));
								activityList.setActsummary(json.getString("ActDep"));
								activityList.setActphoto(json.getString("ActPhoto"));
								activityList.setActsdatetime(json.getString("ActTimeS").replace("T", " "));
								activityList.setActedatetime(json.getString("ActTimeE").replace("T", " "));
								activityList.setActstatus(json.getString("Status"));
								activityList.setActprovince(json.getString("ActProvince"));
							    activityList.setActcity(json.getString("ActCity"));
							    activityList.setActarea(json.getString("ActArea"));
							    activityList.setRegionname(json.getString("ActRegionName"));
							    activityList.setActfrom("");
							    activityList.setActfromname("");
							    activityList.setFavorcount(json.getString("FavCount"));
							    activityList.setIntercount("0");
							    activityList.setSigncount(json.getString("SignCount"));
							    activityList.setCircleid("");
								activityList.setCuserid(json.getString("UserId"));
							    activityList.setCusername(json.getString("UserName"));
							    activityList.setIssignstatus(json.getString("Signstatus"));
							    // Datatype "0", the same tag the circle loader uses.
							    activityList.setDatatype("0");
							    lastActivityList.add(activityList);
							    IndexActivity.myDataSource.insertActivityList(activityList);
							}
							msg.what=2000;
							msg.obj=lastActivityList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
							msg.what = 2004;
	                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{
							msg.what=2001;
							msg.obj=jsonObject.getString("msg");
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=2001;
					msg.obj="\u8bf7\u6c42\u5931\u8d25";
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=2003;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}	
	
	/**
	 * 喜欢活动
	 * 
	 * @param  actid    活动id
	 */
	public void addinterActActionMethod(String actid) {
		// Action throttle: Common.yongclicktime is a separate static stamp shared by the like,
		// favourite, sign-up, agree and cancel calls, with a one-second gap. A second tap within a
		// second on any of them is dropped.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderAddinterActThread = new LoaderAddinterActThread(actid);
			loaderAddinterActThread.start();
		}else{
			if(currenttime>Common.yongclicktime+1000L){
				Common.yongclicktime=currenttime;
				loaderAddinterActThread = new LoaderAddinterActThread(actid);
				loaderAddinterActThread.start();
			}
		}
	}
	/**
	 * 喜欢活动请求线程
	 */
	private class LoaderAddinterActThread extends Thread {
		/**
		 * Id of the activity being liked, sent as "actId".
		 */
		private String actid;
		
		public LoaderAddinterActThread(String started) {
			actid=started;
		}
		/**
		 * Sends a like. It posts 3001 with the server's message on success, or 4001 for a server
		 * error, parse error or empty response.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String addinteractPath = common.getActivityAddinteract;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			parems.put("actId",actid);
			String response= Common.httpRequestForServerByGet(addinteractPath,parems);			
			if(StringUtils.isNotEmpty(response)){		
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						// The success message comes from the server's "msg" field. A missing field
						// would throw and give 4001.
						msg.what=3001;							
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// The server's own message text is passed on for a rejected like.
						msg.what=4001;
						msg.obj=jsonObject.getString("msg");
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4001;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				// Empty response: the code is the same 4001 as other failures, but the obj text is
				// different.
				msg.what=4001;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}	
	
	
	/**
	 * 收藏活动
	 * 
	 * @param  actid    活动id
	 */
	public void addactFavorActionMethod(String actid) {
		// Shares the click stamp with liking, so tapping like and then favourite within a second
		// drops the favourite.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderAddactFavorThread = new LoaderAddactFavorThread(actid);
			loaderAddactFavorThread.start();
		}else{
			if(currenttime>Common.yongclicktime+1000L){
				Common.yongclicktime=currenttime;
				loaderAddactFavorThread = new LoaderAddactFavorThread(actid);
				loaderAddactFavorThread.start();
			}
		}
	}
	/**
	 * 收藏活动请求线程
	 */
	private class LoaderAddactFavorThread extends Thread {
		private String actid;
		
		public LoaderAddactFavorThread(String started) {
			actid=started;
		}
		/**
		 * Adds a favourite and reports 3002 on success or 4002 on any failure.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String addactfavorPath = common.getActivityAddactfavor;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			// This action also sends the stored user name, which the like call does not send.
			parems.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));
			parems.put("actId",actid);
			String response= Common.httpRequestForServerByGet(addactfavorPath,parems);			
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						msg.what=3002;							
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// A rejected favourite carries the server's "msg" text.
						msg.what=4002;
						msg.obj=jsonObject.getString("msg");
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4002;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=4002;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	
	/**
	 * 报名活动
	 * 
	 * @param  actid    活动id
	 * @param  signname    报名姓名
	 * @param  signmobile    报名电话
	 * @param  companyname    企业名称
	 * @param  wx    微信
	 * @param  qq    qq
	 */
	public void applyApplyActionMethod(String actid,String signname,String signmobile,String companyname,String wx,String qq) {
		// Uses the one-second click throttle shared with the other user actions.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderApplyApplyThread = new LoaderApplyApplyThread(actid,signname,signmobile,companyname,wx,qq);
			loaderApplyApplyThread.start();
		}else{
			if(currenttime>Common.yongclicktime+1000L){
				Common.yongclicktime=currenttime;
				loaderApplyApplyThread = new LoaderApplyApplyThread(actid,signname,signmobile,companyname,wx,qq);
				loaderApplyApplyThread.start();
			}
		}
	}
	/**
	 * 报名活动请求线程
	 */
	private class LoaderApplyApplyThread extends Thread {
		private String actid;
		private String signname;
		private String signmobile;
		private String companyname;
		private String wx;
		private String qq;
		
		/**
		 * Holds the sign-up form values for the worker thread.
		 */
		public LoaderApplyApplyThread(String actid,String signname,String signmobile,String companyname,String wx,String qq) {
			this.actid=actid;
			this.signname=signname;
			this.signmobile=signmobile;
			this.companyname=companyname;
			this.wx=wx;
			this.qq=qq;
		}
		/**
		 * Submits a sign-up. It posts 3003 on success or 4003 on failure, passing on the server's
		 * message where there is one.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String applyapplyPath = common.getActivityApplyapply;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			parems.put("actId",actid);
			// The typed sign-up name is sent as "userName", not the stored account name.
			parems.put("userName",signname);
			parems.put("phone",signmobile);
			parems.put("companyname",companyname);
			parems.put("wx",wx);
			parems.put("qq",qq);
			// The form values go in the GET parameter map, not a POST body.
			String response= Common.httpRequestForServerByGet(applyapplyPath,parems);			
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						msg.what=3003;							
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						msg.what=4003;
						msg.obj=jsonObject.getString("msg");
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4003;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=4003;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 确定加入活动
	 * 
	 * @param  actid    活动id
	 * @param  applytype    审核类型
	 * @param  applyid    审核用户id
	 */
	public void agreeApplyActionMethod(String actid,String applytype,String applyid) {
		// The one-second click throttle also covers approving a join.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderAgreeApplyThread = new LoaderAgreeApplyThread(actid,applytype,applyid);
			loaderAgreeApplyThread.start();
		}else{
			if(currenttime>Common.yongclicktime+1000L){
				Common.yongclicktime=currenttime;
				loaderAgreeApplyThread = new LoaderAgreeApplyThread(actid,applytype,applyid);
				loaderAgreeApplyThread.start();
			}
		}
	}
	/**
	 * 确定加入活动请求线程
	 */
	private class LoaderAgreeApplyThread extends Thread {
		/**
		 * The activity, the review type and the id of the user being reviewed are sent as actId,
		 * applytype and applyUserId.
		 */
		private String actid;
		private String applytype;
		private String applyid;
		
		public LoaderAgreeApplyThread(String actid,String applytype,String applyid) {
			this.actid=actid;
			this.applytype=applytype;
			this.applyid=applyid;
		}
		/**
		 * Approves a join. Success posts 3003, the same code as a sign-up, so the handler cannot
		 * tell the two apart by code.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String agreeapplyPath = common.getActivityAgreeapply;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			parems.put("actId",actid);
			parems.put("applytype",applytype);
			parems.put("applyUserId",applyid);
			String response= Common.httpRequestForServerByGet(agreeapplyPath,parems);			
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						msg.what=3003;							
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// A rejected approval posts a fixed text, not the server's message.
						msg.what=4003;
						msg.obj="\u64cd\u4f5c\u5931\u8d25";
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4003;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=4003;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	/**
	 * 取消加入活动
	 * 
	 * @param  actid    活动id
	 * @param  applytype    审核类型
	 * @param  applyid    审核用户id
	 */
	public void nixApplyActionMethod(String actid,String applytype,String applyid) {
		// Cancelling a join uses the same click throttle and one-second gap.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderNixApplyThread = new LoaderNixApplyThread(actid,applytype,applyid);
			loaderNixApplyThread.start();
		}else{
			if(currenttime>Common.yongclicktime+1000L){
				Common.yongclicktime=currenttime;
				loaderNixApplyThread = new LoaderNixApplyThread(actid,applytype,applyid);
				loaderNixApplyThread.start();
			}
		}
	}
	/**
	 * 取消加入活动请求线程
	 */
	private class LoaderNixApplyThread extends Thread {
		private String actid;
		private String applytype;
		private String applyid;
		
		public LoaderNixApplyThread(String actid,String applytype,String applyid) {
			this.actid=actid;
			this.applytype=applytype;
			this.applyid=applyid;
		}
		/**
		 * Cancels a join. It posts 3004 on success or 4004 with a fixed text on any failure.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String nixapplyPath = common.getActivityNixapply;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));	
			parems.put("actId",actid);
			// Sends the same three fields as the approve call, but to the cancel path.
			parems.put("applytype",applytype);
			parems.put("applyUserId",applyid);
			String response= Common.httpRequestForServerByGet(nixapplyPath,parems);			
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						msg.what=3004;							
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						msg.what=4004;
						msg.obj="\u64cd\u4f5c\u5931\u8d25";
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4004;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=4004;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 添加活动
	 * 
	 * @param  activityList    活动信息
	 */
	public void addactActivityActionMethod(ActivityList activityList) {
		// Creating an activity has a five-second gap on the shared click stamp. Any like or
		// sign-up within five seconds before it causes it to be dropped.
		long currenttime=System.currentTimeMillis();
		if(Common.yongclicktime==0){
			Common.yongclicktime=currenttime;
			loaderNewActivityThread = new LoaderNewActivityThread(activityList);
			loaderNewActivityThread.start();
		}else{
			if(currenttime>Common.yongclicktime+5000L){
				Common.yongclicktime=currenttime;
				loaderNewActivityThread = new LoaderNewActivityThread(activityList);
				loaderNewActivityThread.start();
			}
		}
	}
	/**
	 * 添加活动请求线程
	 */
	private class LoaderNewActivityThread extends Thread {
		/**
		 * The form data for the new activity. Its actphoto field holds a local image path, not a
		 * URL.
		 */
		private ActivityList activityList;
		public LoaderNewActivityThread(ActivityList activityList) {
			this.activityList = activityList;
		}
		/**
		 * Uploads a new activity with its photo as a multipart POST. It posts 3005 on success or
		 * 4005 on failure.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String newactivityPath = common.getActivityNewactivity;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			parems.put("actName", activityList.getActname());
			parems.put("actTimeS",activityList.getActsdatetime());
			parems.put("actTimeE",activityList.getActedatetime());
			parems.put("actProvince",activityList.getActprovince());
			parems.put("actCity",activityList.getActcity());
			parems.put("actArea",activityList.getActarea());
			parems.put("actRegionName",activityList.getRegionname());
			parems.put("actDep",activityList.getActsummary());
			parems.put("userName",Common.get(IndexActivity.myIndexActivity, "commonUserName"));
			// The temporary file gets a new UUID-based name in the image cache folder, so uploads
			// at the same time do not overwrite each other.
			String filepath = FileUtils.FileCaCheImageFolder + File.separator + FileUtils.getPhotoFileUUIDName();
			//压缩图片后保存到临时文件再上传
			FileUtils.saveCompressBitmapToSD(filepath, FileUtils.compressImage(FileUtils.getNativeImageForAppointSize(activityList.getActphoto().toString())));
			// The compressed file is sent under the form field name "picture", together with the
			// text parameters.
			String response=Common.httpPostDataAndFile(newactivityPath,parems,filepath,"picture");
			// The temporary file is deleted right after the upload, before the response is read,
			// so it is removed whether or not the server accepted it.
			FileUtils.deleteFiledata(filepath);
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						msg.what=3005;	
						msg.obj=jsonObject.getString("msg");
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else{
						// Any non-success, non-session code posts 4005 with a fixed text.
						msg.what=4005;
						msg.obj="\u64cd\u4f5c\u5931\u8d25";
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=4005;
					msg.obj="\u64cd\u4f5c\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				msg.what=4005;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 获取更新系统推送消息
	 * 
	 * @param pager 页码
	 */
	public void getUserSignListMethod(int pager) {
		// No throttle here: each call starts a new thread at once, and the page argument is not
		// passed on.
		loaderUserSignListThread = new LoaderUserSignListThread();
		loaderUserSignListThread.start();
	}
	/**
	 * 系统推送消息请求线程
	 */
	private class LoaderUserSignListThread extends Thread {		
		/**
		 * Fetches the user's push and sign-up messages. It posts 5507 with a list of
		 * PushMessageList, 5509 when there is no data, or 5508 on errors.
		 */
		public void run() {
			JSONObject jsonObject = null;
			Message msg = new Message();
			Common common=new Common();
			String getActivityApplylistPath = common.getActivityApplylist;		    
			
			HashMap<String, String> parems = new HashMap<String, String>();
			parems.put("accesstoken",Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			parems.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			String response= Common.httpRequestForServerByGet(getActivityApplylistPath,parems);			
			// There is no clear before inserting, so each fetched message is added to the
			// push-message store as it is parsed.
			if(StringUtils.isNotEmpty(response)){	
				try {
					jsonObject = new JSONObject(response);
					if(jsonObject.getString("code")=="0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code")=="200"||jsonObject.getString("code").equals("200")){	
						String result=jsonObject.getString("result");
						if(result == null || result.trim().equals("") || result.trim().equals("null")){
							msg.what = 5509;	
							msg.obj = "\u67e5\u65e0\u8d44\u6599";		
						}else{						
							ArrayList<PushMessageList> lastPushMessageList=new ArrayList<PushMessageList>();				
							JSONArray activitylistobject = new JSONArray(result);						
							for(int i=0;i<activitylistobject.length();i++){	
								JSONObject json = (JSONObject)activitylistobject.getJSONObject(i);
								
								PushMessageList pushMessageList=new PushMessageList();
								pushMessageList.setMessageid(json.getString("messageid"));
								pushMessageList.setTypedataid(json.getString("typedataid"));
								pushMessageList.setTypedataname(json.getString("typedataname"));
								pushMessageList.setContent(json.getString("content"));
								pushMessageList.setCategory(json.getString("category"));
								// A missing or null ext field is stored as an empty string.
								if(json.isNull("ext")){
									pushMessageList.setExt("");
								}else{
									pushMessageList.setExt(json.getString("ext"));
								}
								pushMessageList.setDatatime(json.getString("datatime"));
								// Appcode is always stored empty for messages loaded here.
								pushMessageList.setAppcode("");
								lastPushMessageList.add(pushMessageList);
								// Each message is inserted as soon as it is parsed. A bad row
								// later in the array leaves the earlier ones stored and posts
								// 5508.
								IndexActivity.myDataSource.insertPushMessage(pushMessageList);							
							}
							msg.what=5507;							
							msg.obj=lastPushMessageList;
						}
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_app_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_overdue||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)){
						Intent intent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
						IndexActivity.myIndexActivity.sendBroadcast(intent);
					}else if(jsonObject.getString("code")==Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)){
                        Intent intent = new Intent(Common.com_lannelor_yong_frame_user_delete);
                        IndexActivity.myIndexActivity.sendBroadcast(intent);
                    }else{
						// As in the list loaders, 1022 means no data (5509), not an error.
						if(jsonObject.getString("code")=="1022"||jsonObject.getString("code").equals("1022")){
							msg.what = 5509;
	                        msg.obj = "\u67e5\u65e0\u8d44\u6599";
						}else{
							msg.what=5508;
							msg.obj=jsonObject.getString("msg");
						}
					}			
				}catch(JSONException e){
					e.printStackTrace();
					msg.what=5508;
					msg.obj="\u8bf7\u6c42\u5931\u8d25";				
				}finally{		
					AsynActivityLoader.this.handler.sendMessage(msg);
				}
			}else{
				// An empty response reports 5508, the same code as a server or parse error, with a
				// different obj text.
				msg.what=5508;
				msg.obj="\u7f51\u7edc\u95ee\u9898";
				AsynActivityLoader.this.handler.sendMessage(msg);
			}
		}
	}

}
