/*
 * Runs the app's account, contact, settings and message requests on background threads and reports
 * each outcome to a caller-supplied Handler. Each public method creates a new Thread subclass,
 * keeps it in a field and starts it. The thread builds parameters, mostly the session token and
 * user id read through Common.get on IndexActivity.myIndexActivity, then calls one of Common's
 * HTTP helpers and parses the JSON reply, where a code of "0" or "200" marks success for most
 * calls. Outcomes go back as a Message whose what value tells the handler which branch was taken,
 * while data is also written to preferences through Common.setParam and to
 * IndexActivity.myDataSource. Login and register store the token and user id that the later calls
 * read, and several entry points drop calls that come too soon after an earlier one, using the
 * static timestamps Common.yongclicktime and Common.yongsearchtime.
 */
package com.lannelor.changda.asyn;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lannelor.changda.bean.AppsList;
import com.lannelor.changda.bean.CircleList;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.bean.NearList;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.bean.RecommandUser;
import com.lannelor.changda.bean.User;
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.PinyinUtil;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AsynUserLoader {

	/**
	 * Used only by the login, register and API-link threads when they read or write preferences;
	 * every other thread goes through IndexActivity.myIndexActivity instead. It stays null with
	 * the one-argument and no-argument constructors.
	 */
	private Context context = null;
	/**
	 * Target of every sendMessage in this class; a Handler delivers each Message on the thread
	 * that owns its Looper, so result handling runs there and not on the worker. The add-visitor,
	 * circle-list, setup, add-push and read-message threads post nothing.
	 */
	private Handler handler;
	
	/**
	 * Each field holds only the thread most recently started by its public method; a new call
	 * overwrites the reference without stopping or joining the earlier thread, so two requests of
	 * the same kind can run at once and both post results.
	 */
	private LoaderRegisterThread loaderRegisterThread;
	private LoaderLoginThread loaderLoginThread;
	private LoaderUpdateUserPortraitThread loaderUpdateUserPortraitThread;
	private LoaderUpdateUserBackGroupThread loaderUpdateUserBackGroupThread;
	private LoaderUpdateUserBaseInfoThread loaderUpdateUserBaseInfoThread;
	private LoaderSendSmsThread loaderSendSmsThread;
	private LoaderForgetpwdThread loaderForgetpwdThread;
	private LoaderUpdatepwdThread loaderUpdatepwdThread;
	private LoaderGetRecommandThread loaderGetRecommandThread;
	private LoaderSearchUserListThread loaderSearchUserListThread;
	private LoaderReturnOrderUserListThread loaderReturnOrderUserListThread;
	private LoaderGetFriendInfoByIDThread loaderGetFriendInfoByIDThread;
	private LoaderGetFriendInfoByPhoneThread loaderGetFriendInfoByPhoneThread;
	private LoaderBindSetThread loaderBindSetThread;
	private LoaderSetUpThread loaderSetUpThread;
	private LoaderIscheckinfoThread loaderIscheckinfoThread;
	private LoaderUpdateSetupThread loaderUpdateSetupThread;
	private LoaderUpdatePushThread loaderUpdatePushThread;
	private LoaderAddvisitorThread loaderAddvisitorThread;
	private LoaderMyvisitorThread loaderMyvisitorThread;
	private LoaderNearListThread loaderNearListThread;
	private LoaderMyCircleListThread loaderMyCircleListThread;
	private LoaderQrcodeLoginThread loaderQrcodeLoginThread;
	private LoaderUserFeedBookThread loaderUserFeedBookThread;
	private LoaderUserAppListThread loaderUserAppListThread;
	private LoaderUserPushMessageHomeThread loaderUserPushMessageHomeThread;
	private LoaderUserPushMessageListThread loaderUserPushMessageListThread;
	private LoaderUserSystemProjectListThread loaderUserSystemProjectListThread;
	private LoaderUserSaveProjectListThread loaderUserSaveProjectListThread;
	private LoaderAddPushThread loaderAddPushThread;
	private LoaderCommonUploadImgThread loaderCommonUploadImgThread;
	private LoaderReadPushMessageListThread loaderReadPushMessageListThread;
	private LoaderApiUrlListThread loaderApiUrlListThread;
	
	
	/**
	 * Leaves both handler and context null; the threads that report results call sendMessage on
	 * handler.
	 */
	public AsynUserLoader() {
	}

	/**
	 * Sets only the handler, so context stays null for the login, register and API-link threads
	 * that pass it to Common.setParam and Common.getParam.
	 */
	public AsynUserLoader(Handler handler) {
		this.handler = handler;
	}

	/**
	 * The form needed before loginUser, registerUser or getApiUrlList, since those threads store
	 * their results through context.
	 */
	public AsynUserLoader(Context c, Handler handler) {
		this.context = c;
		this.handler = handler;
	}
	
	//登陆
	public void loginUser(User user){
		long currentTime = System.currentTimeMillis();
		// Drops the call when any click-guarded request started less than 500 ms ago. Example:
		// Common.yongclicktime is 10000 and now is 10400, so 10400 > 10500 is false; no thread
		// starts and the handler receives nothing. A stored value of 0 always lets the call
		// through.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+500)){
			// The stamp is taken before the thread starts, so a second tap inside the window is
			// rejected even while this request is still in flight. The same static is read by
			// register, the uploads, the info update, SMS and password methods.
			Common.yongclicktime = currentTime;
			loaderLoginThread = new LoaderLoginThread(user);
			loaderLoginThread.start();
		}
	}
	
	//注册
	public void registerUser(Contact contact){
		long currentTime = System.currentTimeMillis();
		// Shares Common.yongclicktime with loginUser, so a login accepted 300 ms earlier also
		// blocks this registration under the same 500 ms test.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+500)){
			Common.yongclicktime = currentTime;
			loaderRegisterThread = new LoaderRegisterThread(contact);
			loaderRegisterThread.start();
		}
	}
	
	//修改头像
	public void updateUserPortrait(String photoPath){
		long currentTime = System.currentTimeMillis();
		// Same 500 ms window on the shared click stamp; a rejected call produces no thread and no
		// message.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+500)){
			Common.yongclicktime = currentTime;
			loaderUpdateUserPortraitThread = new LoaderUpdateUserPortraitThread(photoPath);
			loaderUpdateUserPortraitThread.start();
		}
	}
	
	//修改背景
	public void updateUserBackGroup(String photoPath){
		long currentTime = System.currentTimeMillis();
		// Uses a 1000 ms window of its own against the shared stamp, which may have been set by a
		// different method. Example: a login stamped at 5000 blocks this call until the clock
		// passes 6000.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+1000)){
			Common.yongclicktime = currentTime;
			loaderUpdateUserBackGroupThread = new LoaderUpdateUserBackGroupThread(photoPath);
			loaderUpdateUserBackGroupThread.start();
		}
	}
	
	//修改多项信息
	public void updateUserBaseInfo(String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3){
		long currentTime = System.currentTimeMillis();
		// Same 1000 ms rule as the background upload; the six arguments are passed unchanged to
		// the thread, which skips any pair whose name is empty.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+1000)){
			Common.yongclicktime = currentTime;
			loaderUpdateUserBaseInfoThread = new LoaderUpdateUserBaseInfoThread(strName1,strValue1,strName2,strValue2,strName3,strValue3);
			loaderUpdateUserBaseInfoThread.start();
		}
	}
	
	//发送短信验证码
	public void sendSmsActionMethod(String sphone,String usage){
		long currentTime = System.currentTimeMillis();
		// 1000 ms guard on the shared click stamp, so repeated taps of the send-code button within
		// a second start only one request.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+1000)){
			Common.yongclicktime = currentTime;
			loaderSendSmsThread = new LoaderSendSmsThread(sphone,usage);
			loaderSendSmsThread.start();
		}
	}
	
	//忘记密码
	public void forgetpwdActionMethod(String phone,String phonecode,String password){
		long currentTime = System.currentTimeMillis();
		// Uses a 2000 ms window. Example: stamp 20000, call at 21500 is dropped, call at 22001
		// starts the thread and moves the stamp to 22001.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+2000)){
			Common.yongclicktime = currentTime;
			loaderForgetpwdThread = new LoaderForgetpwdThread(phone,phonecode,password);
			loaderForgetpwdThread.start();
		}
	}
	
	//修改密码
	public void updatepwdActionMethod(String phone,String phonecode,String spassword){
		long currentTime = System.currentTimeMillis();
		// Same 2000 ms window as the reset-password call, sharing the one click stamp.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+2000)){
			Common.yongclicktime = currentTime;
			loaderUpdatepwdThread = new LoaderUpdatepwdThread(phone,phonecode,spassword);
			loaderUpdatepwdThread.start();
		}
	}
		
	//获取推荐好友列表
	public void loaderGetRecommandList(String queryvalue){
		// Not throttled: every call starts a fresh thread even if an earlier one is still running.
		loaderGetRecommandThread = new LoaderGetRecommandThread(queryvalue);
		loaderGetRecommandThread.start();
	}
	
	//选人列表
	public void loaderSearchUserList(int page,String strGroupId){
		long currentTime = System.currentTimeMillis();
		// Page 0 bypasses the check, so reloading the first page always runs; later pages are
		// limited to one per 1000 ms through Common.yongsearchtime, which the return-order,
		// visitor and nearby lists also use. Example: stamp 8000, page 2 at 8600 is dropped.
		if(page==0||Common.yongsearchtime==0||currentTime > (Common.yongsearchtime+1000)){
			Common.yongsearchtime = currentTime;
			loaderSearchUserListThread = new LoaderSearchUserListThread(page,strGroupId);
			loaderSearchUserListThread.start();
		}
	}
	
	/**
	 * Turns a JSON array of user objects into Contact values, skipping entries without UserId and
	 * the signed-in user, and writes each accepted contact to IndexActivity.myDataSource. Called
	 * by the search and by-phone threads with the reply's result text; it returns whatever was
	 * built before any parse error.
	 */
	public ArrayList<Contact> jsonFriendList(String strJson){
		ArrayList<Contact> lCs = new ArrayList<Contact>();
		try{
			// Text that is not a JSON array, including an empty string, throws here and the method
			// returns an empty list.
			JSONArray loDataJsonRoot = new JSONArray(strJson);
	        JSONObject loJsonItem = null;
	        for (int i = 0; i < loDataJsonRoot.length(); i++) {
	        	loJsonItem = loDataJsonRoot.getJSONObject(i);
	        	if(loJsonItem.has("UserId")){
	        		// Compares each id with the cached commonUserId so the signed-in user never
	        		// appears in their own contact list.
	        		if (loJsonItem.getString("UserId")!=Common.get(IndexActivity.myIndexActivity, "commonUserId")&&!loJsonItem.getString("UserId").equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
	        			Contact c = new Contact();
		        		c.setContactID(loJsonItem.getString("UserId"));
		        		// An empty UserName is replaced by a fixed placeholder name, so the pinyin
		        		// step below always has text to work on.
		        		c.setContactName(StringUtils.isNotEmpty(loJsonItem.getString("UserName"))?loJsonItem.getString("UserName"):"无名");
		        		// Stores the upper-cased first letter of the name's pinyin as an index
		        		// letter. Example: if PinyinUtil.getPinyin returns zhangsan, the stored
		        		// value is Z.
		        		c.setNamepinyin(Character.valueOf(PinyinUtil.getPinyin(c.getContactName()).toUpperCase().charAt(0)).toString());
		        		c.setContactAvatar(loJsonItem.getString("UserAvatar")!=null?loJsonItem.getString("UserAvatar"):"");
		        		c.setContactBackGroup(loJsonItem.getString("UserBackground")!=null?loJsonItem.getString("UserBackground"):"");
		        		c.setContactGender(loJsonItem.getString("UserSex"));
		        		// A JSON null read through getString arrives as the text null, which
		        		// passes this test and is kept as the resume.
		        		if(loJsonItem.getString("UserShow")!=null&&!loJsonItem.getString("UserShow").equals("")){
		        			c.setUserResume(loJsonItem.getString("UserShow"));
		        		}else{
		        			c.setUserResume("");
		        		}
		        		// GroupId is optional in the reply; when the key is absent or empty the
		        		// contact gets an empty group id instead of an exception.
		        		if(loJsonItem.has("GroupId")){
		        			if(loJsonItem.getString("GroupId")!=null&&!loJsonItem.getString("GroupId").equals("")){
			        			c.setUserGroupID(loJsonItem.getString("GroupId"));
			        		}else{
			        			c.setUserGroupID("");
			        		}
		        		}else{
		        			c.setUserGroupID("");
		        		}
		        		c.setUserMobile(loJsonItem.getString("Phone"));
		        		c.setUserCompanyID(loJsonItem.getString("CompanyId"));
		        		c.setUserCompanyName(loJsonItem.getString("CompanyName"));
		        		c.setUserIndustryid(loJsonItem.getString("IndustryCode"));
		        		// Role and the province, city and area ids are not supplied by this reply
		        		// and are set to empty strings; only the region name is taken from it.
		        		c.setRoleId("");
		        		c.setRoleValue("");
		        		c.setUserJob(loJsonItem.getString("Titles"));
		        		c.setProvinceId("");
		        		c.setCityId("");
		        		c.setAreaId("");
		        		c.setRegionName(loJsonItem.getString("Regionname"));
		        		c.setInterest(loJsonItem.getString("Interest"));
		        		c.setExperience(loJsonItem.getString("Experience"));
		        		c.setProvide(loJsonItem.getString("Provide"));
		        		c.setDemand(loJsonItem.getString("Demand"));
		        		// BlocId is handled like GroupId: missing key or empty value both become
		        		// an empty string.
		        		if(loJsonItem.has("BlocId")){
		        			if(loJsonItem.getString("BlocId")!=null&&!loJsonItem.getString("BlocId").equals("")){
		        				c.setBlocId(loJsonItem.getString("BlocId"));
			        		}else{
			        			c.setBlocId("");
			        		}
		        		}else{
		        			c.setBlocId("");
		        		}
		        		
		        		lCs.add(c);
		        		
		        		// Parsing has a storage side effect: each accepted contact is inserted as
		        		// soon as it is built, before the next array item is read.
		        		IndexActivity.myDataSource.insertUser(c);
	        		}
	        	}
	        }
		}catch(JSONException e){
			// getString throws for a missing key, which ends the loop at that item; contacts
			// parsed before it remain both in the returned list and in storage.
			Common.debugE("好友信息解析Json数据异常"+e.getMessage());
			e.printStackTrace();
		}
		return lCs;
	}
	
	
	//退单回访选人列表
	public void loaderReturnOrderUserList(int page,String strorderid){
		long currentTime = System.currentTimeMillis();
		// Same page-0 bypass and 1000 ms window on Common.yongsearchtime as the search list, so
		// switching between these lists within a second can drop the second request.
		if(page==0||Common.yongsearchtime==0||currentTime > (Common.yongsearchtime+1000)){
			Common.yongsearchtime = currentTime;
			loaderReturnOrderUserListThread = new LoaderReturnOrderUserListThread(page,strorderid);
			loaderReturnOrderUserListThread.start();
		}
	}
	
	/**
	 * Lighter variant used by the return-order thread: keeps only id and name, applies the same
	 * self-exclusion, and writes nothing to storage.
	 */
	public ArrayList<Contact> jsonFriendList2(String strJson){
		ArrayList<Contact> lCs = new ArrayList<Contact>();
		try{
			JSONArray loDataJsonRoot = new JSONArray(strJson);
	        JSONObject loJsonItem = null;
	        for (int i = 0; i < loDataJsonRoot.length(); i++) {
	        	loJsonItem = loDataJsonRoot.getJSONObject(i);
	        	if(loJsonItem.has("UserId")){
	        		if (loJsonItem.getString("UserId")!=Common.get(IndexActivity.myIndexActivity, "commonUserId")&&!loJsonItem.getString("UserId").equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
	        			Contact c = new Contact();
		        		c.setContactID(loJsonItem.getString("UserId"));
		        		c.setContactName(StringUtils.isNotEmpty(loJsonItem.getString("UserName"))?loJsonItem.getString("UserName"):"无名");
		        		
		        		lCs.add(c);
	        		}
	        	}
	        }
		}catch(JSONException e){
			Common.debugE("好友信息解析Json数据异常"+e.getMessage());
			e.printStackTrace();
		}
		return lCs;
	}
	
	/**
	 * Not throttled; the thread posts 2040 with a Contact on success and writes that contact to
	 * storage.
	 */
	public void loaderGetFriendInfoByID(String userid){
		loaderGetFriendInfoByIDThread = new LoaderGetFriendInfoByIDThread(userid);
		loaderGetFriendInfoByIDThread.start();
	}
	
	public void loaderGetFriendInfoByPhone(String phone){
		// Not throttled; the by-phone thread reuses jsonFriendList, so matches are also written to
		// storage.
		loaderGetFriendInfoByPhoneThread = new LoaderGetFriendInfoByPhoneThread(phone);
		loaderGetFriendInfoByPhoneThread.start();
	}
	
	//绑定设置
	public void bindSetActionMethod(String bindkey,String smscode,String bindtype){
		// Not throttled; the bind key, SMS code and bind type go to the thread unchanged.
		loaderBindSetThread = new LoaderBindSetThread(bindkey,smscode,bindtype);
		loaderBindSetThread.start();
	}
	
	//验证绑定信息
	public void ischeckinfoActionMethod(String bindvalue,String bindtype){
		// Not throttled; success and failure come back as 2017 and 2018.
		loaderIscheckinfoThread = new LoaderIscheckinfoThread(bindvalue,bindtype);
		loaderIscheckinfoThread.start();
	}
	
	//获取设置
	public void setUpActionMethod(){
		// Fetches settings only while at least one of open_sound, open_shock or open_friendver is
		// still empty in preferences; once the thread has stored all three, later calls do
		// nothing.
		if(StringUtils.isEmpty(Common.getParam(IndexActivity.myIndexActivity, "open_sound"))||StringUtils.isEmpty(Common.getParam(IndexActivity.myIndexActivity, "open_shock"))||StringUtils.isEmpty(Common.getParam(IndexActivity.myIndexActivity, "open_friendver"))){
			loaderSetUpThread = new LoaderSetUpThread();
			loaderSetUpThread.start();
		}
	}
	
	//修改设置
	public void updateSetupActionMethod(String configkey,String configvalue){
		// The key and value are sent as the configkey and configvalue parameters; success is 2000
		// with an empty text.
		loaderUpdateSetupThread = new LoaderUpdateSetupThread(configkey,configvalue);
		loaderUpdateSetupThread.start();
	}
	
	//修改推送设置
	public void updatePushActionMethod(String configkey,String configvalue){
		// Unlike the setup update, the thread sends configkey as the parameter name and
		// configvalue as its value.
		loaderUpdatePushThread = new LoaderUpdatePushThread(configkey,configvalue);
		loaderUpdatePushThread.start();
	}
	
	//添加访客
	public void addvisitorMethod(String memberid){
		// The thread posts no message; it skips the request when memberid is the signed-in user.
		loaderAddvisitorThread = new LoaderAddvisitorThread(memberid);
		loaderAddvisitorThread.start();
	}
	
	//我的访客
	public void getMyvisitorMethod(int page){
		long currentTime = System.currentTimeMillis();
		// Same page-0 bypass and 1000 ms window on Common.yongsearchtime as the other paged lists.
		if(page==0||Common.yongsearchtime==0||currentTime > (Common.yongsearchtime+1000)){
			Common.yongsearchtime = currentTime;
			loaderMyvisitorThread = new LoaderMyvisitorThread(page);
			loaderMyvisitorThread.start();
		}
	}
	
	//附近的人
	public void getNearListMethod(int page){
		long currentTime = System.currentTimeMillis();
		// Shares the search stamp, so a nearby-list page requested within a second of a visitor
		// page is dropped.
		if(page==0||Common.yongsearchtime==0||currentTime > (Common.yongsearchtime+1000)){
			Common.yongsearchtime = currentTime;
			loaderNearListThread= new LoaderNearListThread(page);
			loaderNearListThread.start();
		}
	}
	
	//我的圈子
	public void getMyCircleListMethod(int page){
		// Not throttled; results only reach storage through insertCircleList, and no message is
		// posted.
		loaderMyCircleListThread= new LoaderMyCircleListThread(page);
		loaderMyCircleListThread.start();
	}
	
	//扫一扫
	public void qrcodeLoginThread(String qrcode){
		// Not throttled; the thread posts 100000 or 100001.
		loaderQrcodeLoginThread= new LoaderQrcodeLoginThread(qrcode);
		loaderQrcodeLoginThread.start();
	}
	
	//意见反馈
	public void loaderUserFeedBookMethod(String strFeedbook){
		// Not throttled; the text is URL-encoded by the thread before sending.
		loaderUserFeedBookThread = new LoaderUserFeedBookThread(strFeedbook);
		loaderUserFeedBookThread.start();
	}
	
	//获取用户模块列表
	public void getUserAppListMethod(){
		// The thread reads the current project from user_defaultProjectData, which the
		// project-list thread sets.
		loaderUserAppListThread= new LoaderUserAppListThread();
		loaderUserAppListThread.start();
	}
	
	//获取用户消息栏目列表
	public void getUserPushMessageHomeMethod(){
		loaderUserPushMessageHomeThread= new LoaderUserPushMessageHomeThread();
		loaderUserPushMessageHomeThread.start();
	}
	
	//消息栏目
	public void getUserPushMessageListMethod(String category,String appcode,int pager){
		// pager selects a 30-row window; the thread posts 5507, 5508 or 5509.
		loaderUserPushMessageListThread= new LoaderUserPushMessageListThread(category,appcode,pager);
		loaderUserPushMessageListThread.start();
	}
	
	//获取用户类型列表
	public void getUserSystemProjectListMethod(){
		loaderUserSystemProjectListThread= new LoaderUserSystemProjectListThread();
		loaderUserSystemProjectListThread.start();
	}
	
	//保存用户类型
	public void loaderSaveProjectMethod(String strProject){
		// The project value is sent unencoded as the project parameter.
		loaderUserSaveProjectListThread= new LoaderUserSaveProjectListThread(strProject);
		loaderUserSaveProjectListThread.start();
	}
	
	//添加推送公司
	public void addPushActionMethod(String companyId,String companyName,String versionName){
		// No message is posted; success only sets COMMON_USER_REGISTER_START to 1.
		loaderAddPushThread= new LoaderAddPushThread(companyId,companyName,versionName);
		loaderAddPushThread.start();
	}
	
	//更新公共图片
	public void commonUploadImg(String photoPath){
		long currentTime = System.currentTimeMillis();
		// 1000 ms guard on the shared click stamp, the same as the background upload.
		if(Common.yongclicktime==0||currentTime > (Common.yongclicktime+1000)){
			Common.yongclicktime = currentTime;
			loaderCommonUploadImgThread = new LoaderCommonUploadImgThread(photoPath);
			loaderCommonUploadImgThread.start();
		}
	}
	
	//消息已读
	public void loaderReadPushMessageMethod(String vvmessage){
		loaderReadPushMessageListThread= new LoaderReadPushMessageListThread(vvmessage);
		// No message; on success the thread broadcasts updateMessageDataList_apphome instead.
		loaderReadPushMessageListThread.start();
	}
	
	//接口地址
	public void getApiUrlList(){
		loaderApiUrlListThread= new LoaderApiUrlListThread();
		// No throttle; the thread stores the raw reply under common_apilink_list.
		loaderApiUrlListThread.start();
	}
	
	
	
	/**
	 * Posts 2080 when login succeeds, 2082 for server code 1013 and 2081 for every other outcome,
	 * after copying the profile from the reply into preferences.
	 */
	private class LoaderLoginThread extends Thread {
		
		private User user;
		private Message msg;

		public LoaderLoginThread(User user) {
			// The Message is made in the constructor and posted once from the finally block, so
			// each started thread reports exactly once.
			this.msg = new Message();
			this.user = user;
		}

		public void run() {
			try {
				String loginUrl = new Common().userLogin;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// The phone number is read from User.getUserid(), so callers put the phone there.
				params.add(new BasicNameValuePair("userPhone", user.getUserid()));
				params.add(new BasicNameValuePair("password", user.getPassword()));
				params.add(new BasicNameValuePair("devicetype", "android"));
				params.add(new BasicNameValuePair("devicetoken", user.getToken()));
				// Sends the list as form parameters; an empty or null result takes the plain
				// failure branch below.
				String result = Common.httpRequestForServer(loginUrl, params);
				if (StringUtils.isNotEmpty(result)) {
					try{
						JSONObject loObjdata = new JSONObject(result);
						String code = loObjdata.getString("code");
						if (StringUtils.isNotEmpty(code)) {
							if ("0".equals(code)||"200".equals(code)) {
								// result holds the user object as JSON text and is parsed a second
								// time; a missing key throws and ends in the catch with 2081.
								String result2 = loObjdata.getString("result");
								JSONObject objuser  = new JSONObject(result2);
								// The user id is written through both setUserParam and setParam;
								// other threads read it back with Common.get under commonUserId.
								Common.setUserParam(context, "commonUserId", objuser.getString("UserId"));
								Common.setParam(context, "commonUserEmail", objuser.getString("Email"));
								Common.setParam(context, "commonUserId", objuser.getString("UserId"));
								// The password stored is the one the user typed, taken from the
								// User argument rather than from the reply.
								Common.setParam(context, "commonUserPassword", user.getPassword());
								Common.setParam(context, "commonUserName", objuser.getString("UserName"));
								Common.setParam(context, "commonUserPortrait", objuser.getString("UserAvatar"));
								Common.setParam(context, "commonUserBackgroup", objuser.getString("UserBackground"));
								Common.setParam(context, "commonUserSex", objuser.getString("UserSex"));
								// Accesstoken becomes commonApiAuthToken, the value nearly every
								// other thread sends as its accesstoken parameter.
								Common.setParam(context, "commonApiAuthToken", objuser.getString("Accesstoken"));
								
								Common.setParam(context, "commonUserPhone", objuser.getString("Phone"));
								
								Common.setParam(context, "commonUsercompanyid", objuser.getString("CompanyId"));
								Common.setParam(context, "commonUsercompanyname", objuser.getString("CompanyName"));
								Common.setParam(context, "commonUsercompanyimg", objuser.getString("CompanyImg"));
								Common.setParam(context, "commonUserResume", objuser.getString("UserShow"));
								
								Common.setParam(context, "commonUserindustryid", objuser.getString("IndustryCode"));
								Common.setParam(context, "commonUserjob", objuser.getString("Titles"));
								Common.setParam(context, "commonUserregionname", objuser.getString("Regionname"));
								Common.setParam(context, "commonUserinterest", objuser.getString("Interest"));
								Common.setParam(context, "commonUserexperience", objuser.getString("Experience"));
								Common.setParam(context, "commonUserprovide", objuser.getString("Provide"));
								Common.setParam(context, "commonUserdemand", objuser.getString("Demand"));
								
								Common.setParam(context, "commonUserIntegral", objuser.getString("Integral"));
								
								// printuuid may be JSON null; isNull catches that so an empty
								// string is stored instead of the text null.
								if(objuser.isNull("printuuid")){
									Common.setParam(context, "user_printuuid","");
								}else{
									Common.setParam(context, "user_printuuid", objuser.getString("printuuid"));
								}
								
								Common.setParam(context, "commonUserAddress", "App");
								msg.what = 2080;
							} else {
								// Code 1013 gets its own what value, 2082, so the handler can tell
								// it apart from other rejections; both carry the server's msg
								// text.
								if("1013".equals(code)){
									msg.what = 2082;
									msg.obj = loObjdata.getString("msg");
								}else{
									msg.what = 2081;
									msg.obj = loObjdata.getString("msg");
								}
								
							}
						} else {
							// A present but empty code is treated as a failed login with a fixed
							// text.
							msg.what = 2081;
							msg.obj = "登录失败";
						}
					}catch(Exception e){
						// Parsing problems inside the reply, including missing keys, are reported
						// the same way as a failed login.
						Log.e("HDD", "登录JSON异常"+e.getMessage());
						msg.what = 2081;
						msg.obj = "登录失败";
					}
					
				} else {
					msg.what = 2081;
					msg.obj = "登录失败";
				}
			}catch(Exception e){
				Log.e("HDD", "登陆异常"+e.getMessage());
				msg.what = 2081;
				msg.obj = "登录失败";
			} finally {
				// Runs after every branch, including exceptions from the HTTP helper, so the
				// caller gets one message in all cases.
				handler.sendMessage(msg);
			}
		}
	}
		
		
	/**
	 * Registers with phone, password, name and SMS code; on success it may also store the new
	 * session, then posts 2000 with the server text, or 2001 on failure.
	 */
	private class LoaderRegisterThread extends Thread {
		private Contact contact;
		private Message msg;
		
		public LoaderRegisterThread(Contact contact) {
			this.msg = new Message();
			this.contact = contact;
		}
	
		public void run() {
			try {
				String registerUrl = new Common().userRegister;
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userPhone", contact.getContactID()));
				params.add(new BasicNameValuePair("password", contact.getPassword()));
				// Only the user name is URL-encoded here; the other values go into the list
				// unchanged.
				params.add(new BasicNameValuePair("userName", URLEncoder.encode(contact.getContactName())));
				params.add(new BasicNameValuePair("userPhoneCode", contact.getSmscode()));
				
				params.add(new BasicNameValuePair("devicetype", "android"));
				params.add(new BasicNameValuePair("devicetoken", contact.getToken()));
				
				String result = Common.httpRequestForServer(registerUrl, params);
				
				if(StringUtils.isNotEmpty(result)){
					try{
						JSONObject loObjdata = new JSONObject(result);
						
						String code = loObjdata.getString("code");
						if(StringUtils.isNotEmpty(code)){
							if ("0".equals(code)||"200".equals(code)) {
								
								// The new session is stored only when company_isRegVerify exists
								// and is not true; when the preference is missing nothing is
								// stored, yet the reply is still reported as success.
								String p = Common.getParam(context, "company_isRegVerify");
								if(p!=null){
									if(!p.equals("true")){
										// Same nested parse and the same preference keys as login,
										// so code reading the session sees the same layout after
										// either path.
										String result2 = loObjdata.getString("result");
										JSONObject objuser  = new JSONObject(result2);
										Common.setUserParam(context, "commonUserId", objuser.getString("UserId"));
										Common.setParam(context, "commonUserEmail", objuser.getString("Email"));
										Common.setParam(context, "commonUserId", objuser.getString("UserId"));
										Common.setParam(context, "commonUserPassword", contact.getPassword());
										Common.setParam(context, "commonUserName", objuser.getString("UserName"));
										Common.setParam(context, "commonUserPortrait", objuser.getString("UserAvatar"));
										Common.setParam(context, "commonUserBackgroup", objuser.getString("UserBackground"));
										Common.setParam(context, "commonUserSex", objuser.getString("UserSex"));
										Common.setParam(context, "commonApiAuthToken", objuser.getString("Accesstoken"));
										
										Common.setParam(context, "commonUserPhone", objuser.getString("Phone"));
										
										Common.setParam(context, "commonUsercompanyid", objuser.getString("CompanyId"));
										Common.setParam(context, "commonUsercompanyname", objuser.getString("CompanyName"));
										Common.setParam(context, "commonUsercompanyimg", objuser.getString("CompanyImg"));
										Common.setParam(context, "commonUserResume", objuser.getString("UserShow"));
										
										Common.setParam(context, "commonUserindustryid", objuser.getString("IndustryCode"));
										Common.setParam(context, "commonUserjob", objuser.getString("Titles"));
										Common.setParam(context, "commonUserregionname", objuser.getString("Regionname"));
										Common.setParam(context, "commonUserinterest", objuser.getString("Interest"));
										Common.setParam(context, "commonUserexperience", objuser.getString("Experience"));
										Common.setParam(context, "commonUserprovide", objuser.getString("Provide"));
										Common.setParam(context, "commonUserdemand", objuser.getString("Demand"));
										Common.setParam(context, "commonUserAddress", "App");
										
										// Register-start flag set to 0 here; the add-push thread
										// sets it to 1 after its own success. The login-start user
										// parameter is cleared.
										Common.setParam(context, "COMMON_USER_REGISTER_START", "0");
										Common.setUserParam(context, "COMMON_USER_LOGIN_START", "");
									}
								}
								
								// Posted whether or not the session was stored, with the server's
								// msg text as obj.
								msg.what = 2000;
								msg.obj = loObjdata.getString("msg");
							}else{
								msg.what = 2001;
								msg.obj = loObjdata.getString("msg");
							}
						}
						
					}catch(Exception e){
						Log.e("HDD", "注册JSON异常"+e.getMessage());
						msg.what = 2001;
						msg.obj = "注册失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "注册失败";
				}
				
			} catch (Exception e) {
				Log.e("HDD", "注册异常"+e.getMessage());
				msg.what = 2001;
				msg.obj = "注册失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderUpdateUserPortraitThread extends Thread {
		private String photoPath;
		/**
		 * photoPath is handed to the multipart helper as a file path.
		 */
		public LoaderUpdateUserPortraitThread(String photoPath) {
			this.photoPath = photoPath;	
		}
		public void run() {
			Message msg = new Message();
			try {
				// Uploads a new avatar, saves the returned URL and removes the image file cached
				// under that URL's name, posting 2000 with portrait or 2001.
				String pathUrl= new Common().updateUserPortrait;
				Map<String, String> params = new HashMap<String, String>();
				
					
				// Token and user id come from preferences, so a login or register must have stored
				// them first.
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
					
				// Multipart upload with the token and id as fields and the image under the picture
				// field.
				String result = Common.httpPostDataAndFile(pathUrl, params,photoPath, "picture");
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2001;
					msg.obj = "更新失败";
				} else {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (StringUtils.isNotEmpty(status_code)&&("0".equals(status_code)||"200".equals(status_code))) {
						
						// The reply's UserAvatar URL replaces the stored portrait.
						Common.setParam(IndexActivity.myIndexActivity, "commonUserPortrait", jsonObject.getString("UserAvatar"));
						String nameurl = jsonObject.getString("UserAvatar").replace("http://", "").replace("/", "_").replace("?", "_");
				    	File file = new File(FileUtils.FileCaCheImageFolder,nameurl);
				    	// Deletes only a regular file under that name; a directory of the same
				    	// name is left alone.
				    	if (file.exists()&&!file.isDirectory()) {
				    		file.delete();			    		
						}
				    	
						msg.what = 2000;
						// portrait as obj lets the handler tell this result from other 2000
						// messages.
						msg.obj = "portrait";
					}else{
						msg.what = 2001;
						// The failure message is set before the code checks, so the handler still
						// receives 2001 when one of the broadcasts below is also sent.
						msg.obj = "更新失败";
						// Checks the three session codes in order: app overdue, then user overdue,
						// then user deleted, sending the matching Common broadcast through
						// IndexActivity.myIndexActivity; any other code only yields 2001.
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a reply that is not JSON, is reported as a failed
				// update.
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	/** 更新背景 */
	private class LoaderUpdateUserBackGroupThread extends Thread {
		private String photoPath;
		public LoaderUpdateUserBackGroupThread(String photoPath) {
			this.photoPath = photoPath;	
		}
		/**
		 * Same flow as the portrait upload but for the background image: it stores UserBackground,
		 * clears its cached file and answers with 2009 and backgroup instead of 2000 and portrait.
		 */
		public void run() {
			Message msg = new Message();
			try {
				String pathUrl= new Common().updateUserBackGroup;
				
				Map<String, String> params = new HashMap<String, String>();
						
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				
					
				String result = Common.httpPostDataAndFile(pathUrl, params,photoPath, "picture");
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2001;
					msg.obj = "更新失败";
				} else {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (StringUtils.isNotEmpty(status_code)&&("0".equals(status_code)||"200".equals(status_code))) {
						Common.setParam(IndexActivity.myIndexActivity, "commonUserBackgroup", jsonObject.getString("UserBackground"));
						// Same name mapping as the portrait: the scheme is removed, then slashes
						// and question marks become underscores.
						String nameurl = jsonObject.getString("UserBackground").replace("http://", "").replace("/", "_").replace("?", "_");
				    	File file = new File(FileUtils.FileCaCheImageFolder,nameurl);
				    	if (file.exists()&&!file.isDirectory()) {
				    		file.delete();			    		
						}
				    	
						// A what value distinct from the portrait's 2000, so a screen can handle
						// both uploads through one handler.
						msg.what = 2009;
						msg.obj = "backgroup";
					}else{
						msg.what = 2001;
						msg.obj = "更新失败";
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
						
					}
				}
			} catch (Exception e) {
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Updates up to three profile fields in one GET request, posting 2000 with data on success and
	 * 2001 with the server or a fixed text otherwise.
	 */
	private class LoaderUpdateUserBaseInfoThread extends Thread {
		private String strName1;
		private String strValue1;
		private String strName2;
		private String strValue2;
		private String strName3;
		private String strValue3;
		
		public LoaderUpdateUserBaseInfoThread(String strName1,String strValue1,String strName2,String strValue2,String strName3,String strValue3) {
			this.strName1 = strName1;
			this.strValue1 = strValue1;	
			this.strName2 = strName2;
			this.strValue2 = strValue2;
			this.strName3 = strName3;
			this.strValue3 = strValue3;
			
		}
		public void run() {
			Message msg = new Message();
			try {
				String pathUrl= new Common().updateUserInfo;
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
					
				// An empty name leaves its pair out, so callers pass empty strings to update fewer
				// than three fields; a null name throws inside the try and is reported as 2001.
				if(!strName1.equals("")){
					// Values are URL-encoded before they go into the map; names are sent as given.
					params.put(strName1, URLEncoder.encode(strValue1));
				}
				if(!strName2.equals("")){
					params.put(strName2, URLEncoder.encode(strValue2));
				}
				if(!strName3.equals("")){
					params.put(strName3, URLEncoder.encode(strValue3));
				}
				
				String result = Common.httpRequestForServerByGet(pathUrl, params);
				if (StringUtils.isNotEmpty(result)){
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (StringUtils.isNotEmpty(status_code)) {
						if ("0".equals(status_code)||"200".equals(status_code)) {
							msg.what = 2000;
							msg.obj = "data";
						}else{
							msg.what = 2001;
							// On a rejected update the server's msg text is passed on for display.
							msg.obj = jsonObject.getString("msg");
						}
					}else{
						msg.what = 2001;
						msg.obj = "更新失败";
					}
				}else{
					msg.what = 2001;
					msg.obj = "更新失败";
				}
			} catch (Exception e) {
				msg.what = 2001;
				msg.obj = "更新失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Fetches the API link list, keeps the raw reply in a user parameter and reports 3048 or 4048.
	 */
	private class LoaderApiUrlListThread extends Thread {
		
		public void run() {
			Message msg = new Message();
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("devicetype", "android");
				// The host comes from the changda.hosts system property, falling back to a
				// built-in default, with the fixed path appended.
				String result = Common.httpRequestForServerByGet(System.getProperty("changda.hosts", "https://api.example") + "/apidata!apilinklist.do", params);
				if (StringUtils.isNotEmpty(result)) {
					// The whole reply is stored unparsed; no code field is checked, so any
					// non-empty body counts as success.
					Common.setUserParam(context,"common_apilink_list", result);
					msg.what = 3048;
					msg.obj = "查询成功";
					handler.sendMessage(msg);
				} else {
					msg.what = 4048;
					msg.obj = "网络问题";
					handler.sendMessage(msg);
				}
			}catch(Exception e){
				// Exceptions from the request are reported with 4048, the same what value as an
				// empty reply.
				Log.e("HDD", "登陆异常"+e.getMessage());
				msg.what = 4048;
				msg.obj = "登陆异常";
				handler.sendMessage(msg);
			}
		}
	}
	
	/* 发送短信验证码 */
	
	private class LoaderSendSmsThread extends Thread {
		/**
		 * Phone number the verification code is sent to; usage goes out as smsType.
		 */
		private String sphone;
		private String usage;
		
		public LoaderSendSmsThread(String sphone,String usage) {
			this.sphone = sphone;
			this.usage = usage;
		}
		/**
		 * No outer try here: the message is sent inside the empty-result branch, and otherwise
		 * from the finally block after parsing.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getSendsms;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("userPhone", sphone);
			params.put("smsType", usage);
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2016;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (("0".equals(status_code)||"200".equals(status_code))) {
						msg.what = 2015;
						// On success obj is the sms field of the reply rather than a status text.
						msg.obj = jsonObject.getString("sms");
					}else{
						msg.what = 2016;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2016;
					msg.obj = "操作失败";
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}

	/* 重置密码 */
	
	private class LoaderForgetpwdThread extends Thread {
		private String phone;
		private String phonecode;
		private String password;
		
		public LoaderForgetpwdThread(String phone,String phonecode,String password) {
			this.phone = phone;
			this.phonecode = phonecode;
			this.password = password;	
		}
	
		/**
		 * Resets the password with phone, SMS code and new password as form parameters, without a
		 * token, posting 2000 or 2001.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().resetPassword;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("userPhone", phone));
			params.add(new BasicNameValuePair("userPhoneCode", phonecode));
			params.add(new BasicNameValuePair("password", password));
			
			String result = Common.httpRequestForServer(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (("0".equals(status_code)||"200".equals(status_code))) {
						msg.what = 2000;
						// Both success and failure pass the server's msg text through.
						msg.obj = jsonObject.getString("msg");
					}else{
						msg.what = 2001;
						msg.obj = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "设置新密码出错";
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	/* 修改密码 */
	
	private class LoaderUpdatepwdThread extends Thread {
		private String phone;
		private String phonecode;
		private String spassword;
		
		public LoaderUpdatepwdThread(String phone,String phonecode,String spassword) {
			this.phone = phone;
			this.phonecode = phonecode;
			this.spassword = spassword;	
		}
		/**
		 * Changes the password; unlike the reset, it also sends the cached token and user id along
		 * with phone and SMS code.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().updatePassword;
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")));
			params.add(new BasicNameValuePair("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
			
			params.add(new BasicNameValuePair("userPhone", phone));
			params.add(new BasicNameValuePair("userPhoneCode", phonecode));
			params.add(new BasicNameValuePair("password", spassword));
			
			String result = Common.httpRequestForServer(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					if (("0".equals(status_code)||"200".equals(status_code))) {
						msg.what = 2000;
						msg.obj = jsonObject.getString("msg");
					}else{
						// A rejection gets a fixed failure text instead of the server's message.
						msg.what = 2001;
						msg.obj = "操作失败";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "操作失败";
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	
	/* 获取推荐好友列表 */
	
	private class LoaderGetRecommandThread extends Thread {
		private String queryvalue;
		
		public LoaderGetRecommandThread(String queryvalue) {
			this.queryvalue = queryvalue;
		}
		/**
		 * Fetches recommended users and packs them three to a row for the list adapter, posting
		 * 2017 with the rows, 2020 when there are none and 2018 on failure.
		 */
		public void run() {
			Message msg = new Message();
			try {
				
				String pathUrl= new Common().getFriendRecommand;
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				// The query is URL-encoded; topcount is fixed at 500.
				params.put("queryvalue", URLEncoder.encode(queryvalue));
				params.put("topcount", "500");
				
				String result = Common.httpRequestForServerByGet(pathUrl, params);
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2018;
					msg.obj = "查询失败";
				} else {
					
					JSONObject jsonObject = new JSONObject(result);
            		String status_code = jsonObject.getString("code");
            		
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			String getResult = jsonObject.getString("result");
				    	// An empty result or the text null counts as no data and posts 2020 rather
				    	// than an empty list.
				    	if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							msg.what = 2020;
							msg.obj = "查无资料";
						}else{ 
							ArrayList<RecommandUser> list = new ArrayList<RecommandUser>();
							JSONArray itemjson = new JSONArray(getResult);
							
							// 每三个用户合并为一行
							int lendall =  itemjson.length()/3;
							// Rounds the row count up. Example: 7 users gives 7/3 = 2 plus 1 for
							// the remainder, so 3 rows; an empty array gives 0 rows and an empty
							// list.
							if(itemjson.length()%3!=0){
								lendall = lendall+1;
							}
							for(int i=0; i<lendall; i++){
								int e = i*3;
								// The first slot of every row exists, since index i*3 stays below
								// the array length for every i below the rounded-up count.
								JSONObject jo = itemjson.getJSONObject(e);
								RecommandUser user = new RecommandUser();
								user.setUserid1(jo.getString("userid"));
								user.setUsername1(jo.getString("username"));
								user.setUserphoto1(jo.getString("userphoto"));
								user.setUsercompany1(jo.getString("usercompany"));
								// A JSON null job arrives from getString as the text null and is
								// stored as an empty string.
								if(jo.getString("userjob")!=null&&!jo.getString("userjob").equals("null")){
									user.setUserjobname1(jo.getString("userjob"));
								}else{
									user.setUserjobname1("");
								}
								
								int e2 = e+1;
								// Second slot is item i*3+1 when present; otherwise its fields are
								// blanked. With 7 users the third row holds item 6 and two blank
								// slots.
								if(itemjson.length()>e2){
									JSONObject jo2 = itemjson.getJSONObject(e2);
									user.setUserid2(jo2.getString("userid"));
									user.setUsername2(jo2.getString("username"));
									user.setUserphoto2(jo2.getString("userphoto"));
									user.setUsercompany2(jo2.getString("usercompany"));
									if(jo2.getString("userjob")!=null&&!jo2.getString("userjob").equals("null")){
										user.setUserjobname2(jo2.getString("userjob"));
									}else{
										user.setUserjobname2("");
									}
								}else{
									user.setUserid2("");
									user.setUsername2("");
									user.setUserphoto2("");
									user.setUsercompany2("");
									user.setUserjobname2("");
								}
								
								// Moves e from i*3 to i*3+2, the index of the third slot.
								e += 2;
								if(itemjson.length()>e){
									JSONObject jo3 = itemjson.getJSONObject(e);
									user.setUserid3(jo3.getString("userid"));
									user.setUsername3(jo3.getString("username"));
									user.setUserphoto3(jo3.getString("userphoto"));
									user.setUsercompany3(jo3.getString("usercompany"));
									if(jo3.getString("userjob")!=null&&!jo3.getString("userjob").equals("null")){
										user.setUserjobname3(jo3.getString("userjob"));
									}else{
										user.setUserjobname3("");
									}
								}else{
									user.setUserid3("");
									user.setUsername3("");
									user.setUserphoto3("");
									user.setUsercompany3("");
									user.setUserjobname3("");
								}
								
								list.add(user);
							}
							msg.what = 2017;
							msg.obj = list;
						}
					}else if("1022".equals(status_code)){
						// Code 1022 is handled like an empty result and gives the same 2020
						// message.
						msg.what = 2020;
						msg.obj = "查无资料";
					}else{
						// Session codes only trigger broadcasts here; any other failing code
						// leaves the handler to act on the message as it stands.
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
				msg.what = 2018;
				msg.obj = "查询失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderSearchUserListThread extends Thread {
		private int page;
		private String strGroupId;	
		public LoaderSearchUserListThread(int page,String strGroupId) {
			this.page = page;
			this.strGroupId = strGroupId;
		}
		/**
		 * Loads one page of contacts for the picker and parses them through jsonFriendList, which
		 * also writes them to storage.
		 */
		public void run() {
			Message msg = new Message();
			try {
				
				String pathUrl= new Common().getSearchUserList;
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				// groupId is sent only when non-empty, so an empty string asks for users of every
				// group.
				if(!strGroupId.equals("")){
					params.put("groupId", strGroupId);
				}
				// 100 rows per page. Example: page 2 sends startNum 200 and endNum 300.
				params.put("startNum", page*100+"");
				params.put("endNum", (page+1)*100+"");
				
				String result = Common.httpRequestForServerByGet(pathUrl, params);
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2018;
					msg.obj = "查询失败";
				} else {
					
					JSONObject jsonObject = new JSONObject(result);
            		String status_code = jsonObject.getString("code");
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			msg.what = 2017;
            			// The list handed to the handler has the signed-in user removed and has
            			// already been inserted into myDataSource.
            			msg.obj = jsonFriendList(jsonObject.getString("result"));
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// Code 1022 is passed on as 2020 with the server's text.
									if (jsonObject.getString("code") == "1022"||jsonObject.getString("code").equals("1022")) {
										msg.what = 2020;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
				msg.what = 2018;
				msg.obj = "查询失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	
	/* 获取退单回访选人列表 */
	
	private class LoaderReturnOrderUserListThread extends Thread {
		private int page;
		private String strorderid;	
		public LoaderReturnOrderUserListThread(int page,String strorderid) {
			this.page = page;
			this.strorderid = strorderid;
		}
		/**
		 * Loads candidates for a return-order visit, scoped to the cached company id and the given
		 * order id, and posts 2017 with id-and-name contacts.
		 */
		public void run() {
			Message msg = new Message();
			try {
				
				String pathUrl= new Common().getReturnOrderUserList;
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
				params.put("orderId", strorderid);
				// Pages here are 1000 rows wide. Example: page 1 sends 1000 to 2000.
				params.put("startNum", page*1000+"");
				params.put("endNum", (page+1)*1000+"");
				
				// Sent by POST through httpPostDataNew, unlike the GET used by most other list
				// threads.
				String result = Common.httpPostDataNew(pathUrl, params);
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2018;
					msg.obj = "查询失败";
				} else {
					
					JSONObject jsonObject = new JSONObject(result);
            		String status_code = jsonObject.getString("code");
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			msg.what = 2017;
            			// jsonFriendList2 keeps only ids and names and stores nothing.
            			msg.obj = jsonFriendList2(jsonObject.getString("result"));
					}else if(StringUtils.isNotEmpty(status_code)&&( "1022".equals(status_code)) ){
						msg.what = 2020;
						msg.obj = jsonObject.getString("msg");
					}
				} 
			}catch (Exception e) {
				e.printStackTrace();
				msg.what = 2018;
				msg.obj = "查询失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
		
	
	private class LoaderGetFriendInfoByIDThread extends Thread {
		private String userid = "";
		
		public LoaderGetFriendInfoByIDThread(String userid) {
			this.userid = userid;
		}
		
		/**
		 * Loads one member's full profile, caches it in storage, and when the member is the
		 * signed-in user also refreshes the session preferences; posts 2040 with the Contact, 2042
		 * for code 1022 and 2041 otherwise.
		 */
		public void run() {
			Message msg = new Message();
			try {
				String pathUrl= new Common().getFriendInfoItem;
				HashMap<String, String> params = new HashMap<String, String>();
				
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				params.put("memberid", userid);
				String result = Common.httpRequestForServerByGet(pathUrl, params);
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2041;
					msg.obj = "查询失败";
				} else {
					JSONObject jsonObject = new JSONObject(result.toString().trim());
					if (("0".equals(jsonObject.getString("code"))||"200".equals(jsonObject.getString("code")))){
						// result is a nested JSON object sent as text and parsed again; a missing
						// key throws and becomes 2041.
						JSONObject itemjson = new JSONObject(jsonObject.getString("result"));
						Contact c = new Contact();
						c.setContactID(itemjson.getString("UserId"));
		        		c.setContactName(StringUtils.isNotEmpty(itemjson.getString("UserName"))?itemjson.getString("UserName"):"无名");
		        		c.setContactAvatar(itemjson.getString("UserAvatar")!=null?itemjson.getString("UserAvatar"):"");
		        		c.setContactBackGroup(itemjson.getString("UserBackground")!=null?itemjson.getString("UserBackground"):"");
		        		c.setContactGender(itemjson.getString("UserSex"));
		        		if(itemjson.getString("UserShow")!=null&&!itemjson.getString("UserShow").equals("")){
		        			c.setUserResume(itemjson.getString("UserShow"));
		        		}else{
		        			c.setUserResume("");
		        		}
		        		// The avatar is downloaded on a separate thread that nobody waits for, so
		        		// the 2040 message can arrive before the image is on disk.
		        		if(StringUtils.isNotEmpty(itemjson.getString("UserAvatar"))){
		        			final String imgurl = itemjson.getString("UserAvatar");
		        			new Thread() {
		        				  @Override 
		        				  public void run() { 
		        					  	FileUtils.downImageFromUrl(imgurl);
		        				  } 
		        			}.start();
		        		}
		        		
		        		c.setUserMobile(itemjson.getString("Phone"));
		        		c.setUserCompanyID(itemjson.getString("CompanyId"));
		        		c.setUserCompanyName(itemjson.getString("CompanyName"));
		        		// CompanyImg is kept only when non-empty; it is read here but not by
		        		// jsonFriendList.
		        		if(itemjson.getString("CompanyImg")!=null&&!itemjson.getString("CompanyImg").equals("")){
		        			c.setUserCompanyImg(itemjson.getString("CompanyImg"));
		        		}else{
		        			c.setUserCompanyImg("");
		        		}
		        		c.setUserIndustryid(itemjson.getString("IndustryCode"));
		        		c.setRoleId("");
		        		c.setRoleValue("");
		        		c.setUserJob(itemjson.getString("Titles"));
		        		c.setProvinceId("");
		        		c.setCityId("");
		        		c.setAreaId("");
		        		c.setRegionName(itemjson.getString("Regionname"));
		        		c.setInterest(itemjson.getString("Interest"));
		        		c.setExperience(itemjson.getString("Experience"));
		        		c.setProvide(itemjson.getString("Provide"));
		        		c.setDemand(itemjson.getString("Demand"));
		        		
		        		// Inserted before the own-profile check, so the stored copy is updated for
		        		// every member looked up.
		        		IndexActivity.myDataSource.insertUser(c);
		        		
		        		// Only when the looked-up id matches the cached user id are the session
		        		// preferences overwritten with the fresh values.
		        		if(userid.equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
		        			//更新本地用户数据
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserName", c.getContactName());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserPortrait", c.getContactAvatar());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserBackgroup", c.getContactBackGroup());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserSex", c.getContactGender());
		        			
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyid", c.getUserCompanyID());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyname", c.getUserCompanyName());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUsercompanyimg", c.getUserCompanyImg());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserjob", c.getUserJob());
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserResume", c.getUserResume());
		        			// Integral is read straight from the reply, since the Contact built
		        			// above does not carry it.
		        			Common.setParam(IndexActivity.myIndexActivity, "commonUserIntegral", itemjson.getString("Integral"));
		        			
		        			// Two broadcasts follow the preference update, telling listeners to
		        			// reload user data and module data.
		        			Intent broadcastIntent = new Intent("UpdateUserData");
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							Intent broadcastIntent2 = new Intent("updateModuleData");
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent2);
		        		}
						msg.what = 2040;
						msg.obj = c;
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// Code 1022 gets 2042, kept separate from the generic 2041
									// failure.
									if (jsonObject.getString("code") == "1022"||jsonObject.getString("code").equals("1022")) {
										msg.what = 2042;
										msg.obj = jsonObject.getString("msg");
									}else{
										msg.what = 2041;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} 
			} catch (Exception e) {
				msg.what = 2041;
				msg.obj = "查询失败";
				e.printStackTrace();
			}finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderGetFriendInfoByPhoneThread extends Thread {
		private String phone = "";
		
		public LoaderGetFriendInfoByPhoneThread(String phone) {
			this.phone = phone;
		}
		
		/**
		 * Searches members by phone number through a hand-built query string and parses matches
		 * with jsonFriendList, posting 2017, 2020 for code 1022 or 2018.
		 */
		public void run() {
			Message msg = new Message();
			try {
				String responseVal;
				String requestUrl = new Common().getSearchListPhone;
				// Parameters are appended to the URL by hand and the helper gets null for its
				// list; only the phone value is URL-encoded.
				requestUrl = requestUrl+"?accesstoken="+Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken");
				requestUrl = requestUrl + "&userId="+Common.get(IndexActivity.myIndexActivity, "commonUserId");
				requestUrl = requestUrl + "&userPhone="+URLEncoder.encode(phone);
				requestUrl = requestUrl + "&startNum="+0;
				// A fixed range of 0 to 10000 asks for all matches in one request.
				requestUrl = requestUrl + "&endNum="+10000;
				
				responseVal =  Common.httpRequestForServer(requestUrl,null);
				
				if(StringUtils.isNotEmpty(responseVal)){
					JSONObject jsonObject = new JSONObject(responseVal.toString().trim());
					if (("0".equals(jsonObject.getString("code"))||"200".equals(jsonObject.getString("code")))){
						msg.what = 2017;
						msg.obj = jsonFriendList(jsonObject.getString("result"));
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// 1022 is passed on as 2020; every other rejection becomes
									// 2018 with the server's text.
									if( jsonObject.getString("code") == "1022"||jsonObject.getString("code").equals("1022") ){
									  	msg.what = 2020;
										msg.obj = jsonObject.getString("msg");
									}else{
										msg.what = 2018;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} else {
					msg.what = 2018;
					msg.obj = "查询失败";
				}
			} catch (Exception e) {
				msg.what = 2018;
				msg.obj = "查询失败";
				e.printStackTrace();
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	
	private class LoaderBindSetThread extends Thread {
		private String bindkey;
		private String smscode;
		private String bindtype;
		
		public LoaderBindSetThread(String bindkey,String smscode,String bindtype) {
			this.bindkey = bindkey;
			this.smscode = smscode;
			this.bindtype = bindtype;
		}
		
		/**
		 * Binds an account value using an SMS code; posts 2000 with the server text on success and
		 * 2001 for other failures, while session codes trigger broadcasts.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= "";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("bindkey", bindkey);
			params.put("smscode", smscode);
			params.put("bindtype", bindtype);
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Success codes are checked by reference and by equals; only equals can match
					// a string parsed from the reply.
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						msg.what = 2000;
						msg.obj = jsonObject.getString("msg");
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// Reached only when the code is none of the three session
									// codes; the server's msg is shown.
									msg.what = 2001;
									msg.obj = jsonObject.getString("msg");
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply is reported with a fixed failure text, like the network
					// branch uses 2001.
					msg.what = 2001;
					msg.obj = "操作失败";
				}finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderIscheckinfoThread extends Thread {
		private String bindvalue;
		private String bindtype;
		
		public LoaderIscheckinfoThread(String bindvalue,String bindtype) {
			this.bindvalue = bindvalue;
			this.bindtype = bindtype;
		}
		
		/**
		 * Checks a bind value of the given type; success is 2017 with the server text and failures
		 * are 2018, mirroring the binding thread with different what values.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= "";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("bindvalue", bindvalue);
			params.put("bindtype", bindtype);
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2018;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						msg.what = 2017;
						msg.obj = jsonObject.getString("msg");
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									msg.what = 2018;
									msg.obj = jsonObject.getString("msg");
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2018;
					msg.obj = "操作失败";
				}finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderSetUpThread extends Thread {
		
		public LoaderSetUpThread() {

		}
		
		/**
		 * Reads the user's settings and caches three of them in preferences; it posts no message,
		 * so callers only see the effect through the stored values.
		 */
		public void run() {
			String pathUrl= "";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (StringUtils.isNotEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
						
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						String result2 = jsonObject.getString("result");
						// An empty result or the text null leaves the cached settings unchanged.
						if(result2!=null&&!result2.trim().equals("")&&!result2.trim().equals("null")){
							JSONArray lojsonData = new JSONArray(result2);
					        JSONObject ooItem = null;
					        for (int i = 0; i < lojsonData.length(); i++) {
					        	ooItem = lojsonData.getJSONObject(i);
					        	// Only open_sound, open_shock and open_friendver are kept; other
					        	// keys are ignored, and a repeated key overwrites the earlier
					        	// value.
					        	if(ooItem.getString("configkey").equals("open_sound")){
					        		Common.setParam(IndexActivity.myIndexActivity, "open_sound", ooItem.getString("configvalue"));
					        	}else if(ooItem.getString("configkey").equals("open_shock")){
					        		Common.setParam(IndexActivity.myIndexActivity, "open_shock", ooItem.getString("configvalue"));
					        	}else if(ooItem.getString("configkey").equals("open_friendver")){
					        		Common.setParam(IndexActivity.myIndexActivity, "open_friendver", ooItem.getString("configvalue"));
					        	}
					        }
						}
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") == Common.status_lannelor_yong_frame_user_delete||jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					// Parse errors are only printed; nothing is stored and no one is told.
					e.printStackTrace();
				}
			}
		}
	}
	
	private class LoaderUpdateSetupThread extends Thread {
		private String configkey;
		private String configvalue;
		
		public LoaderUpdateSetupThread(String configkey,String configvalue) {
			this.configkey = configkey;
			this.configvalue = configvalue;
		}
		
		/**
		 * Saves one setting as configkey and configvalue, posting 2000 with an empty text or 2001
		 * with a fixed failure text.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= "";
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("configkey", configkey);
			params.put("configvalue", configvalue);
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						msg.what = 2000;
						msg.obj = "";
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									msg.what = 2001;
									msg.obj = "操作失败";
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "操作失败";
				}finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderUpdatePushThread extends Thread {
		private String configkey;
		private String configvalue;
		public LoaderUpdatePushThread(String configkey,String configvalue) {
			this.configkey = configkey;
			this.configvalue = configvalue;
		}
		/**
		 * Saves one push setting, posting 2000 or 2001 like the setup update.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= "";
			HashMap<String, String> params = new HashMap<String, String>();
			
			// The token goes under the key token here, not accesstoken, and no user id is sent.
			params.put("token", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			// configkey itself becomes the parameter name. Example: a key k with value v sends
			// k=v.
			params.put(configkey, configvalue);
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2001;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						msg.what = 2000;
						msg.obj = "";
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									msg.what = 2001;
									msg.obj = "操作失败";
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "操作失败";
				}finally {
					handler.sendMessage(msg);
				}
			}
		}
	}

	private class LoaderAddvisitorThread extends Thread {
		private String memberid;
		
		public LoaderAddvisitorThread(String memberid) {
			this.memberid = memberid;
		}
		/**
		 * Records a profile visit; the result is only logged and no message is posted.
		 */
		public void run() {
			String pathUrl= new Common().getUserAddvisitor;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("userName", Common.get(IndexActivity.myIndexActivity, "commonUserName"));
			params.put("memberid", memberid);
			
			// The parameters are built first, but the request is skipped when the visited member
			// is the signed-in user.
			if(!memberid.equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))){
				String result = Common.httpRequestForServerByGet(pathUrl, params);
				Common.debugE(result);
			}
		}
	}
	
	private class LoaderMyvisitorThread extends Thread {
		private int page;
		
		public LoaderMyvisitorThread(int page) {
			this.page = page;
		}
		/**
		 * Loads one page of profile visitors, stores each kept row and posts 2000 with the list,
		 * 2004 when nothing remains, 2003 for no reply or 2001 for other failures.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getUserMyvisitor;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			// 50 rows per page. Example: page 1 sends startNum 50 and endNum 100.
			params.put("startNum", page*50+"");
			params.put("endNum", (page+1)*50+"");
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
            		String status_code = jsonObject.getString("code");
            		
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			String getResult = jsonObject.getString("result");
				    	if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							msg.what = 2004;
							msg.obj = "查无资料";
						}else{
							ArrayList<VisitorList> list = new ArrayList<VisitorList>();
							JSONArray itemjson = new JSONArray(getResult);
							
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								// Rows where the visitor is the signed-in user or has a blank name
								// are dropped before storage and before the list.
								if(!jo.getString("visitoruserid").equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))&&!jo.getString("visitorusername").trim().equals("")){
									VisitorList vl;
									vl = new VisitorList();
									vl.setVisitorsid(jo.getString("id"));
									vl.setUserid(jo.getString("memberid"));
									vl.setVisitorid(jo.getString("visitoruserid"));
									vl.setVisitorname(jo.getString("visitorusername"));
									vl.setVisitorphoto(jo.getString("visitoruserphoto"));
									// The T between date and time is replaced by a space for
									// display.
									vl.setVisitortime(jo.getString("visitortime").replace("T", " "));
									list.add(vl);
									
									IndexActivity.myDataSource.insertVisitorList(vl);
								}
							}
							// When every row was filtered out the result is reported as no data,
							// the same as an empty reply.
							if(list.size()>0){
								msg.what = 2000;
								msg.obj = list;
							}else{
								msg.what = 2004;
								msg.obj = "查无资料";
							}
						}
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// 1022 is treated as no data; any other non-session code
									// passes the server's msg with 2001.
									if ( "1022".equals(status_code) ){
										msg.what = 2004;
										msg.obj = "查无资料";
									}else{
										msg.what = 2001;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderNearListThread extends Thread {
		private int page;
		
		public LoaderNearListThread(int page) {
			this.page = page;
		}
		/**
		 * Loads one page of nearby users using the last stored location and posts 2000 with the
		 * list or 2004 when there is none.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getUserNearList;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			// Longitude, latitude and region name are taken from preferences as last stored, not
			// measured here.
			params.put("longitude", Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
			params.put("latitude", Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
			params.put("regionname", Common.get(IndexActivity.myIndexActivity, "commonUserLocation"));
			
			// Same 50-row paging as the visitor list.
			params.put("startNum", page*50+"");
			params.put("endNum", (page+1)*50+"");
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
            		String status_code = jsonObject.getString("code");
            		
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			String getResult = jsonObject.getString("result");
				    	if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							msg.what = 2004;
							msg.obj = "查无资料";
						}else{
							ArrayList<NearList> list = new ArrayList<NearList>();
							
							JSONArray itemjson = new JSONArray(getResult);
							
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								NearList vl;
								vl = new NearList();
								vl.setUsername(jo.getString("username"));
								vl.setUserid(jo.getString("userid"));
								vl.setUserphoto(jo.getString("userphoto"));
								vl.setUsershow(jo.getString("usershow"));
								// Rows are only collected, not written to storage, unlike the
								// visitor list.
								list.add(vl);
							}
							
							if(list.size()>0){
								msg.what = 2000;
								msg.obj = list;
							}else{
								msg.what = 2004;
								msg.obj = "查无资料";
							}
						}
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									if ( "1022".equals(status_code) ){
										msg.what = 2004;
										msg.obj = "查无资料";
									}else{
										msg.what = 2001;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}catch (JSONException e) {
					e.printStackTrace();
					msg.what = 2001;
					msg.obj = "请求失败";
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderMyCircleListThread extends Thread {
		private int page;
		
		public LoaderMyCircleListThread(int page) {
			this.page = page;
		}
		/**
		 * Loads the user's circles and writes each to storage through insertCircleList; it posts
		 * no message, so screens must reread storage.
		 */
		public void run() {
			String pathUrl= new Common().getCircleMycirclelist;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// 500 rows per page. Example: page 0 sends 0 to 500.
			params.put("startNum", page*500+"");
			params.put("endNum", (page+1)*500+"");
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if(StringUtils.isNotEmpty(result)){
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
            		if(( "0".equals(status_code) || "200".equals(status_code) )){
            			String getResult = jsonObject.getString("result");
				    	if(getResult!=null&&!getResult.trim().equals("")&&!getResult.trim().equals("null")){
							JSONArray itemjson = new JSONArray(getResult);
							
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								CircleList vl;
								vl = new CircleList();
								vl.setCircleid(jo.getString("circleid"));
								vl.setCirclename(jo.getString("circlename"));
								vl.setCirclesummery(jo.getString("circlesummery"));
								vl.setCirclelabel(jo.getString("circlelabel"));
								vl.setCiclebackimg(jo.getString("ciclebackimg"));
								vl.setCircleimg(jo.getString("circleimg"));
								vl.setCreatetime(jo.getString("createtime").replace("T", " "));
								vl.setCirclemasterid(jo.getString("circlemasterid"));
								vl.setCirclemastername(jo.getString("circlemastername"));
								vl.setCirclemasterphoto(jo.getString("circlemasterphoto"));
								vl.setCircleimagelist(jo.getString("circleimagelist"));
								vl.setCircleuserlist(jo.getString("circleuserlist"));
								
								// A null status is stored as 1.
								if(jo.isNull("status")){
									vl.setStatus("1");
								}else{
									vl.setStatus(jo.getString("status"));
								}
								
								if(vl.getStatus()!=null&&!vl.getStatus().equals("")){
									vl.getStatus().equals("2");
								}
								IndexActivity.myDataSource.insertCircleList(vl);
							}
				    	}
					}
				} catch (JSONException e) {
					// A malformed reply is only printed; circles inserted before the error stay in
					// storage.
					e.printStackTrace();
				}
			}
		}
	}
	
	
	private class LoaderQrcodeLoginThread extends Thread {
		private String qrcode;
		
		public LoaderQrcodeLoginThread(String qrcode) {
			this.qrcode = qrcode;
		}
		/**
		 * Sends a scanned code with the session token and posts 100000 or 100001.
		 */
		public void run() {
			String pathUrl= new Common().userQcLogin;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("qrcode", qrcode);
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			// One message is built after the request and sent once at the end, whatever the
			// branch.
			Message msg = new Message();
			if(StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					String status_code = jsonObject.getString("code");
					// Only code 0 counts as success here; 200, accepted by most other threads, is
					// treated as failure.
					if("0".equals(status_code)){
						msg.what = 100000;
						msg.obj = "登录成功";
					}else{
						msg.what = 100001;
						msg.obj = "登录失败";
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what = 100001;
					msg.obj = "登录失败";
				}
			}else{
				msg.what = 100001;
				msg.obj = "登录失败";
			}
			handler.sendMessage(msg);
		}
	}
	
	private class LoaderUserFeedBookThread extends Thread {
		
		private String strFeedbook;
		public LoaderUserFeedBookThread(String strFeedbook) {
			this.strFeedbook = strFeedbook;
		}
		/**
		 * Sends feedback text with the user's name; posts 2000, 2001 or 2003.
		 */
		public void run() {
			String pathUrl= new Common().updateFeedBack;
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// Both the stored user name and the feedback text are URL-encoded before sending.
			params.put("userName",URLEncoder.encode(Common.get(IndexActivity.myIndexActivity, "commonUserName")));
			params.put("feedbackData",URLEncoder.encode(strFeedbook));
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (!StringUtils.isNotEmpty(result)){
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 counts as success, and the success message carries no obj.
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")) {
						msg.what = 2000;
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									msg.what = 2001;
									msg.obj = "反馈失败";
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				} catch (JSONException e) {
					msg.what = 2001;
					msg.obj = "反馈失败";
					e.printStackTrace();
				} finally {
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private class LoaderUserAppListThread extends Thread {
		public LoaderUserAppListThread() {
			
		}
		/**
		 * Loads the app list for the current project, replaces the stored list and posts 5402 with
		 * it, 5411 when empty and 5403 on failure.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getUserAppsList;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			// The project comes from user_defaultProjectData, which the project-list thread sets,
			// so loading that list first decides which apps come back.
			params.put("project", Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if(( "0".equals(code) || "200".equals(code) )){
						String getResult = jsonObject.getString("result");
						// An empty result clears the stored app list too, so storage matches the
						// empty reply.
						if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
						    IndexActivity.myDataSource.deleteAppsList();
							msg.what = 5411;
							msg.obj = "查无资料";
						}else{
							ArrayList<AppsList> list = new ArrayList<AppsList>();
							JSONArray itemjson = new JSONArray(getResult);
							
							// The old rows are deleted before the new ones are inserted, so
							// storage holds only this reply's apps.
							IndexActivity.myDataSource.deleteAppsList();
							
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								AppsList vl;
								vl = new AppsList();
								// Field mapping is shifted: appcode is stored through setAppurl
								// and appurl through setApptime, so readers of AppsList find them
								// under those accessors.
								vl.setAppurl(jo.getString("appcode"));
								vl.setAppname(jo.getString("appname"));
								vl.setAppico(jo.getString("appico"));
								vl.setApptime(jo.getString("appurl"));
								// Each row is tagged with the project it was loaded for.
								vl.setBlocid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
								list.add(vl);
								
								IndexActivity.myDataSource.insertAppsList(vl);
							}
							
							msg.what = 5402;
							msg.obj = list;
						}
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// Code 1011 is handled like an empty result: storage is
									// cleared and 5411 posted.
									if(("1011".equals(code) )){
										IndexActivity.myDataSource.deleteAppsList();
										msg.what = 5411;
										msg.obj = "查无资料";
									}else{
										msg.what = 5403;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what = 5403;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 5403;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderUserPushMessageHomeThread extends Thread {
		
		public LoaderUserPushMessageHomeThread() {
		}
		/**
		 * Loads the message home summary, rebuilds the stored messageHomeList rows and shows or
		 * hides the home tab badge by broadcast, posting 3048, 4049, 4048 or 4052.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getUserPushMesshome;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if(( "0".equals(code) || "200".equals(code) )){
						String getResult = jsonObject.getString("result");
						// Stored rows are removed before the result is examined, so an empty reply
						// also leaves storage empty.
						IndexActivity.myDataSource.deleteOpenListData("messageHomeList","messageHomeList");
						if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							Intent broadcastIntent = new Intent("hide_home_tab_red");
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							
							msg.what = 4049;
							msg.obj = "查无资料";
						}else{
							
							boolean needOpenRed = false;
							
							ArrayList<OpenListData> list = new ArrayList<OpenListData>();
							JSONArray itemjson = new JSONArray(getResult);
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								OpenListData vl = new OpenListData();
								vl.setDataid2("");
								vl.setDataurl2("");
								vl.setMenuid("messageHomeList");
								vl.setAppcode("messageHomeList");
								// Rows get their array index as id, since the reply supplies none.
								vl.setDataid(""+i);
								vl.setCategory(jo.getString("category"));
								
								vl.setDataname(jo.getString("title"));
								vl.setDatadata(jo.getString("datadata"));
								vl.setDtypeid(jo.getString("typeid"));
								vl.setDtypename(jo.getString("typename"));
								vl.setDatatime(jo.getString("cdatetime"));
								vl.setDatacount(jo.getString("datacount"));
								
								// The badge is shown when any row has a count above zero. Example:
								// counts 0 and 3 show it; a count that is not a number is printed
								// and skipped.
								if(vl.getDatacount()!=null&&!vl.getDatacount().equals("")){
									try{
										if(Integer.parseInt(vl.getDatacount())>0){
											needOpenRed = true;
										}
									}catch(NumberFormatException ne){
										ne.printStackTrace();
									}
								}
								
								list.add(vl);
								IndexActivity.myDataSource.insertOpenListData(vl);
							}
							
							if(needOpenRed){
								Intent broadcastIntent = new Intent("show_home_tab_red");
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}else{
								Intent broadcastIntent = new Intent("hide_home_tab_red");
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
							
							msg.what = 3048;
							msg.obj = list;
						}
					}else{
						// Code 1022 is handled like an empty result: storage is cleared, the badge
						// hidden and 4049 posted.
						if(("1022".equals(code) )){
							IndexActivity.myDataSource.deleteOpenListData("messageHomeList","messageHomeList");
							Intent broadcastIntent = new Intent("hide_home_tab_red");
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							msg.what = 4049;
							msg.obj = "查无资料";
						}else{
							// Other failures hide the badge but leave stored rows as they were,
							// posting 4048 with the server's text.
							Intent broadcastIntent = new Intent("hide_home_tab_red");
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							msg.what = 4048;
							msg.obj = jsonObject.getString("msg");
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					Intent broadcastIntent = new Intent("hide_home_tab_red");
					IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
					msg.what = 4048;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			} else {
				// No reply also hides the badge and uses 4052, separate from the 4048
				// parse-failure value.
				Intent broadcastIntent = new Intent("hide_home_tab_red");
				IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
				msg.what = 4052;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderUserPushMessageListThread extends Thread {
		
		private String category = "";
		private String appcode = "";
		private int pager = 0;
		
		public LoaderUserPushMessageListThread(String category,String appcode,int pager) {
			this.category = category;
			this.appcode = appcode;
			this.pager = pager;
		}
		
		/**
		 * Loads one page of messages for a category and app code, storing each row and posting
		 * 5507 with the list, 5509 for none and 5508 on failure.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getUserPushMessage;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			
			params.put("category",category);
			params.put("appcode",appcode);
			
			// 30 rows per page. Example: pager 2 sends startNum 60 and endNum 90.
			params.put("startNum", pager*30+"");
			params.put("endNum", (pager+1)*30+"");
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					
					String code = jsonObject.getString("code");
					if(( "0".equals(code) || "200".equals(code) )){
						String getResult = jsonObject.getString("result");
						if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							msg.what = 5509;
							msg.obj = "查无资料";
						}else{
							ArrayList<PushMessageList> list = new ArrayList<PushMessageList>();
							JSONArray itemjson = new JSONArray(getResult);
							
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								PushMessageList vl;
								vl = new PushMessageList();
								vl.setMessageid(jo.getString("messageid"));
								vl.setTypedataid(jo.getString("typedataid"));
								vl.setTypedataname(jo.getString("typedataname"));
								vl.setContent(jo.getString("content"));
								vl.setCategory(jo.getString("category"));
								
								// ext and appcode may be JSON null; isNull turns them into empty
								// strings instead of the text null.
								if(jo.isNull("ext")){
									vl.setExt("");
								}else{
									vl.setExt(jo.getString("ext"));
								}
								vl.setDatatime(jo.getString("datatime"));
								
								if(jo.isNull("appcode")){
									vl.setAppcode("");
								}else{
									vl.setAppcode(jo.getString("appcode"));
								}
								
								vl.setIsread(jo.getString("isread"));
								list.add(vl);
								// Every parsed message is stored as it is read, before the list is
								// posted.
								IndexActivity.myDataSource.insertPushMessage(vl);
							}
							
							msg.what = 5507;
							msg.obj = list;
						}
					}else{
						// Code 1022 is handled like an empty result and posts 5509.
						if(("1022".equals(code))){
							msg.what = 5509;
							msg.obj = "查无资料";
						}else{
							msg.what = 5508;
							msg.obj = jsonObject.getString("msg");
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what = 5508;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 5508;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderUserSystemProjectListThread extends Thread {
		public LoaderUserSystemProjectListThread() {
			
		}
		/**
		 * Loads the project list, rebuilds stored module type 1 rows, stores the default project
		 * in preferences and posts 5404 with the list or 5405 on any failure.
		 */
		public void run() {
			Message msg = new Message();
			String pathUrl= new Common().getProjectList;
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if(( "0".equals(code) || "200".equals(code) )){
						String getResult = jsonObject.getString("result");
						if(getResult==null||getResult.trim().equals("")||getResult.trim().equals("null")){
							msg.what = 5405;
							msg.obj = "查无资料";
							// An empty result also clears stored module rows of type 1.
							IndexActivity.myDataSource.deleteModuleList("1");
						}else{
							ArrayList<ModuleList> list = new ArrayList<ModuleList>();
							JSONArray itemjson = new JSONArray(getResult);
							
							// Old type 1 rows are cleared before inserting, so storage holds only
							// this reply.
							IndexActivity.myDataSource.deleteModuleList("1");
							
							boolean getDefault = false;
							for(int i=0; i<itemjson.length(); i++){
								JSONObject jo = itemjson.getJSONObject(i);
								ModuleList vl;
								vl = new ModuleList();
								vl.setModulecode(jo.getString("code"));
								vl.setModulename(jo.getString("name"));
								vl.setModuleico("");
								// checkdata is kept in the module time field and marks the default
								// project when it equals 1.
								vl.setModuletime(jo.getString("checkdata"));
								vl.setModuletype("1");
								
								list.add(vl);
								
								IndexActivity.myDataSource.insertModuleList(vl);
								
								// Each marked row overwrites user_defaultProjectData, so if
								// several are marked the last one wins.
								if(vl.getModuletime().equals("1")){
									Common.setParam(IndexActivity.myIndexActivity, "user_defaultProjectData", vl.getModulecode());
									getDefault = true;
								}
							}
							
							// 没有默认项时取第一项
							if(!getDefault&&list.size()>0){
								list.get(0).setModuletime("1");
								Common.setParam(IndexActivity.myIndexActivity, "user_defaultProjectData", list.get(0).getModulecode());
							}
							
							msg.what = 5404;
							msg.obj = list;
						}
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									// All failures share 5405; only obj differs, and 1022 also
									// clears stored rows.
									if(("1022".equals(code) )){
										msg.what = 5405;
										msg.obj = "查无资料";
										IndexActivity.myDataSource.deleteModuleList("1");
									}else{
										msg.what = 5405;
										msg.obj = jsonObject.getString("msg");
									}
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}catch(JSONException e){
					e.printStackTrace();
					msg.what = 5405;
					msg.obj = "请求失败";
				}finally{
					handler.sendMessage(msg);
				}
			} else {
				msg.what = 5405;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderUserSaveProjectListThread extends Thread {
		private String strProject;
		public LoaderUserSaveProjectListThread(String strProject) {
			this.strProject =strProject;
		}
		/**
		 * Saves the chosen project; posts 2000 with no obj on code 0, 2001 for other failures and
		 * 2003 when there is no reply.
		 */
		public void run() {
			String pathUrl= new Common().getSaveProject;
			Message msg = new Message();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("project",strProject);
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 is success here; 200 falls into the failure branch.
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")) {
						msg.what = 2000;
					}else{
						if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_app_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_app_overdue)) {
							if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_overdue&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_overdue)) {
								if (jsonObject.getString("code") != Common.status_lannelor_yong_frame_user_delete&&!jsonObject.getString("code").equals(Common.status_lannelor_yong_frame_user_delete)) {
									msg.what = 2001;
									msg.obj = "保存失败";
								}else{
									Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_delete);
									IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
								}
							}else{
								Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_user_overdue);
								IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
							}
						}else{
							Intent broadcastIntent = new Intent(Common.com_lannelor_yong_frame_app_overdue);
							IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
						}
					}
				}catch(JSONException e){
					msg.what = 2001;
					msg.obj = "保存失败";
					e.printStackTrace();
				}finally{
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 2003;
				msg.obj = "网络问题";
				handler.sendMessage(msg);
			}
		}
	}
	
	
	private class LoaderAddPushThread extends Thread {
		
		private String companyId;
		private String companyName;
		private String versionName;
		
		public LoaderAddPushThread(String companyId,String companyName,String versionName) {
			this.companyId = companyId;
			this.companyName = companyName;
			this.versionName=versionName;
		}
		/**
		 * Registers the device for pushes under a company; posts no message and only records
		 * success in preferences.
		 */
		public void run() {
			String pathUrl= new Common().getUserAddPush;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId",companyId);
			// Company name and version name are URL-encoded; the company id is sent as given.
			params.put("companyName",URLEncoder.encode(companyName));
			params.put("versionName",URLEncoder.encode(versionName));
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")||jsonObject.getString("code") == "200"||jsonObject.getString("code").equals("200")) {
						// Setting the flag to 1 complements the register thread, which sets it to
						// 0.
						Common.setParam(IndexActivity.myIndexActivity, "COMMON_USER_REGISTER_START", "1");
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	private class LoaderCommonUploadImgThread extends Thread {
		private String photoPath;
		public LoaderCommonUploadImgThread(String photoPath) {
			this.photoPath = photoPath;	
		}
		/**
		 * Uploads an image through the pic field and posts 2000 with the returned photo URL or
		 * 2001 with a fixed failure text.
		 */
		public void run() {
			Message msg = new Message();
			try {
				String pathUrl= new Common().uplodeImgUrl;
				Map<String, String> params = new HashMap<String, String>();
				params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
				params.put("userId",Common.get(IndexActivity.myIndexActivity, "commonUserId"));
				// Same multipart helper as the avatar upload, but the file goes under pic, not
				// picture.
				String result = Common.httpPostDataAndFile(pathUrl, params,photoPath, "pic");
				if (!StringUtils.isNotEmpty(result)){
					msg.what = 2001;
					msg.obj = "上传失败";
				} else {
					try{
						JSONObject jsonObject = new JSONObject(result);
						String status_code = jsonObject.getString("code");
						if (StringUtils.isNotEmpty(status_code)&&("0".equals(status_code)||"200".equals(status_code))) {
							msg.what = 2000;
							// obj is the photourl field, so the caller gets the uploaded image's
							// address instead of a status text.
							msg.obj = jsonObject.getString("photourl");
						}else{
							msg.what = 2001;
							msg.obj = "上传失败";
						}
					}catch(Exception e1){
						msg.what = 2001;
						msg.obj = "上传失败";
					}
				}
			} catch (Exception e) {
				msg.what = 2001;
				msg.obj = "上传失败";
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
	
	private class LoaderReadPushMessageListThread extends Thread {
		
		private String vvmessage;
		
		public LoaderReadPushMessageListThread(String vvmessage) {
			this.vvmessage = vvmessage;
		}
		
		/**
		 * Marks one message as read; posts no message and on success only broadcasts so the home
		 * list reloads.
		 */
		public void run() {
			String pathUrl= new Common().readPushMessage;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("accesstoken", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken"));
			params.put("userId", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
			params.put("companyId", Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
			// The id passed in goes out as messageid together with the cached token, user id and
			// company id.
			params.put("messageid", vvmessage);
			String result = Common.httpRequestForServerByGet(pathUrl, params);
			if (StringUtils.isNotEmpty(result)){
				try{
					JSONObject jsonObject = new JSONObject(result);
					// Only code 0 triggers the broadcast; any other code or a parse error is
					// silent.
					if (jsonObject.getString("code") == "0"||jsonObject.getString("code").equals("0")){
						Intent broadcastIntent = new Intent("updateMessageDataList_apphome");
						IndexActivity.myIndexActivity.sendBroadcast(broadcastIntent);
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
}
