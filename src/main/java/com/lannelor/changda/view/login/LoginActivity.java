/*
 * Login screen that runs as a child of NotInActivityGroup: every cast of getParent() assumes that
 * host, and registration, password reset and customer-code selection are opened through the
 * group's startChildActivity. onCreate writes a fixed set of user parameters and pre-fills the
 * saved phone number. It then picks the customer code, either the saved one or the first entry of
 * the cached API link list, and asks AsynUserLoader for the link list. login() sends the entered
 * credentials through the loader. All replies come back to one handler, which closes the progress
 * dialog and, on success, opens IndexActivity and closes the whole group.
 */
package com.lannelor.changda.view.login;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.User;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户登陆
 */
public class LoginActivity extends FinalActivity {

	@ViewInject(id = R.id.userid) EditText edit_userid; //用户ID手机号
	@ViewInject(id = R.id.password) EditText edit_password; //密码
	@ViewInject(click = "login", id = R.id.login) Button btn_login; //登陆按钮
	@ViewInject(click = "btnRegisterItem", id = R.id.login_bottom_right_text) TextView login_bottom_right_text; //注册
	@ViewInject(click = "btnForgetItem", id = R.id.login_forget_pwd_text) TextView login_forget_pwd_text; //忘记密码
	@ViewInject(click = "showloginImg", id = R.id.login_linearLayout) LinearLayout login_linearLayout;
	@ViewInject(id = R.id.login_bottom_layout) RelativeLayout login_bottom_layout; // 隐藏的布局
	@ViewInject(click = "btnCheckPwdClick", id = R.id.login_save_pwd_checkbox_img) ImageView login_save_pwd_checkbox_img;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) ImageButton yong_title_back_button;
	@ViewInject(click = "btnRegisterItem", id = R.id.yong_title_item_button) Button yong_title_item_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
	
	@ViewInject(click = "selectSysClick", id = R.id.codeid_text) TextView codeid_text; // 客户号
	@ViewInject(id = R.id.codeid_view) View codeid_view;
	
	/**
	 * Progress dialog shown during login; the handler dismisses it on any reply, and the back key
	 * dismisses it too.
	 */
	private ProgressDialog dialog;
	private String userid;
	private String password;
	private User user;
	
	/** 异步用户数据加载 */
	public AsynUserLoader myAsynUserLoader = null; 
	/** 异步获取数据 */
	private AsynDataLoader myAsynDataLoader = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_notin_login);//启动登录界面
		
		yong_title_text_tv.setText(R.string.login_title);
		yong_title_item_button.setText("注册");
		
		// These parameters are overwritten on every create, so values changed elsewhere, such as
		// the remember flag toggled by btnCheckPwdClick, return to these defaults whenever this
		// screen is rebuilt.
		Common.setUserParam(LoginActivity.this, "commonUserImei", "");
		
		Common.setUserParam(LoginActivity.this, "RememberTheUserName", "1");
		Common.setUserParam(LoginActivity.this, "company_isSystemEnable", "true");
		Common.setUserParam(LoginActivity.this, "company_isRegEnable", "true");
		Common.setUserParam(LoginActivity.this, "company_isChatMessageEnable", "false");
		Common.setUserParam(LoginActivity.this, "company_isCommonEnable", "true");
		Common.setUserParam(LoginActivity.this, "company_isPhoneCodeEnable", "true");
		
		// 注册需要手机验证管理， 默认隐藏
		Common.setUserParam(LoginActivity.this, "company_isRegVerify", "false");

		if (!StringUtils.isEmpty(Common.getParam(LoginActivity.this, "commonUserLoginPhone"))) {
			edit_userid.setText(Common.getParam(LoginActivity.this, "commonUserLoginPhone"));
		}
		
		// 读取已保存的客户号，没有时取接口列表中的第一项
		String common_login_code_text = Common.getParam(LoginActivity.this, "common_login_code_text");
		// The bottom layout, the forget-password link and the register title button start hidden,
		// so their click handlers run only if something makes those views visible again.
		login_bottom_layout.setVisibility(View.GONE);
		login_forget_pwd_text.setVisibility(View.GONE);
		yong_title_item_button.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(common_login_code_text)) {	
			codeid_text.setText(common_login_code_text);
			// When a customer code is saved, its saved URL goes into the static
			// Common.SERVER_API_URL, which the whole process shares.
			Common.SERVER_API_URL = Common.getParam(LoginActivity.this, "common_login_code_url");
		}else{
			try {
				// Expected cache shape: an object whose "code" is "0" or "200" and whose "result"
				// holds an array of objects with "linkname" and "linkurl". Only element 0 is used,
				// and its name and URL are saved, so the next create takes the first branch.
				String common_apilink_list = Common.getParam(LoginActivity.this, "common_apilink_list");
				JSONObject jsonObj;
				jsonObj = new JSONObject(common_apilink_list);
				if (jsonObj.getString("code") == "0" 
						||jsonObj.getString("code").equals("0")
						||jsonObj.getString("code") == "200"
						||jsonObj.getString("code").equals("200")) 
				{
					String result = jsonObj.getString("result");
					JSONArray resultArray = new JSONArray(result);
					if (resultArray.length()>0) {
						JSONObject obj = resultArray.getJSONObject(0);
						codeid_text.setText(obj.getString("linkname"));
						Common.SERVER_API_URL= obj.getString("linkurl");
						Common.setUserParam(LoginActivity.this, "common_login_code_text", obj.getString("linkname"));
						Common.setUserParam(LoginActivity.this, "common_login_code_url", obj.getString("linkurl"));
					}
				}
			} catch (Exception e) {
				// Any parse failure, including a missing or empty cached list, is only logged; the
				// customer code label is left unchanged and no URL is chosen.
				e.printStackTrace();
			}
		}
		
		if (myAsynUserLoader == null) {	
			myAsynUserLoader = new AsynUserLoader(LoginActivity.this,handler);
		}
		// Requested on every create, even when a customer code was already chosen above; the
		// handler's 3048 case fills the code only while the label is still empty, so a saved
		// choice is not replaced there.
		myAsynUserLoader.getApiUrlList();
		registeredBroadcast();// 注册一个广播
	}
	
	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		// Fired after another screen changes the customer code; the receiver only refreshes the
		// label from the saved parameter.
		filter.addAction("loginUpdateSysmData"); //登录更改客户号获取后通用信息
		filter.setPriority(1);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the switch, so every message, including unknown
			// codes, ends any visible login progress.
			if (dialog != null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 2081:
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2082:
				// With this id, NotInActivityGroup.startChildActivity finishes whichever child is
				// on top when more than one is stacked, so the success screen takes its place
				// instead of stacking above it.
				Intent intent = new Intent(LoginActivity.this.getParent(), RegisterSuccessActivity.class);
				intent.putExtra("msg", msg.obj.toString());
				((NotInActivityGroup)getParent()).startChildActivity("RegisterSuccessActivity", intent);
				break;
			case 2080:
				// 登录成功，进入主界面
				Common.setUserParam(LoginActivity.this, "COMMON_USER_LOGIN_START", "1");
				Intent intentbus = new Intent();
				intentbus.setClass(LoginActivity.this, IndexActivity.class);
				LoginActivity.this.startActivity(intentbus);
				// IndexActivity is started as a normal activity first; then every child held by
				// the group is destroyed and the group itself is finished, so the login screens no
				// longer sit behind the main screen.
				NotInActivityGroup parent = (NotInActivityGroup) getParent();
				parent.getLocalActivityManager().removeAllActivities();
				parent.finish();
				break;
			case 4048:
				Toast.makeText(LoginActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 3048:
				// Fallback that runs only when no customer code is shown yet: it repeats the
				// onCreate selection against the cached list, takes entry 0 and saves its name and
				// URL.
				if (codeid_text.getText().toString().equals("")){
					try {
						String common_apilink_list = Common.getParam(LoginActivity.this, "common_apilink_list");
						JSONObject jsonObj;
						jsonObj = new JSONObject(common_apilink_list);
						if (jsonObj.getString("code") == "0" 
								||jsonObj.getString("code").equals("0")
								||jsonObj.getString("code") == "200"
								||jsonObj.getString("code").equals("200")) 
						{
							String result = jsonObj.getString("result");
							JSONArray resultArray = new JSONArray(result);
							if (resultArray.length()>0) {
								JSONObject obj = resultArray.getJSONObject(0);
								codeid_text.setText(obj.getString("linkname"));
								Common.SERVER_API_URL= obj.getString("linkurl");
								Common.setUserParam(LoginActivity.this, "common_login_code_text", obj.getString("linkname"));
								Common.setUserParam(LoginActivity.this, "common_login_code_url", obj.getString("linkurl"));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	 private BroadcastReceiver receiver = new BroadcastReceiver() {
		 @Override
		 public void onReceive(Context context, final Intent intent) {
			 String action = intent.getAction();
			 if (action.equals("loginUpdateSysmData")) { // 客户号选择信息
				 // Only the label is refreshed; this receiver does not change
				 // Common.SERVER_API_URL.
				 String common_login_code_text = Common.getParam(LoginActivity.this, "common_login_code_text");
				 if (!StringUtils.isEmpty(common_login_code_text)) {	
					 codeid_text.setText(common_login_code_text);
				 }
			 }
		 }
	};

	/**
	 * 选择客户号切换
	 * @param view
	 */
	public void selectSysClick(View view){
		// Both fields' keyboards are hidden before the group swaps its content to the next child;
		// the other navigation handlers repeat this pattern.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
		Intent intent = new Intent(this.getParent(), SelectSysActivity.class);
		((NotInActivityGroup)getParent()).startChildActivity("SelectSysActivity", intent);
	}
		
	public void btnCheckPwdClick(View view) {
		// Flips the remember flag between "1" and "0" and swaps the checkbox image to match; any
		// stored value other than "1" counts as unchecked.
		if(Common.getParam(LoginActivity.this, "RememberTheUserName").equals("1"))
		{
			Common.setUserParam(LoginActivity.this, "RememberTheUserName", "0");
			login_save_pwd_checkbox_img.setBackgroundResource(R.drawable.noselect);
		}else{
			Common.setUserParam(LoginActivity.this, "RememberTheUserName", "1");
			login_save_pwd_checkbox_img.setBackgroundResource(R.drawable.select);
		}
	}
	
	public void btnForgetItem(View v) {   
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
		Intent intent = new Intent(this.getParent(), RePassWordActivity.class);
		((NotInActivityGroup)getParent()).startChildActivity("RePassWordActivity", intent);
	}
	
	public void btnRegisterItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
		Intent intent = new Intent(this.getParent(), RegisterActivity.class);
		((NotInActivityGroup)getParent()).startChildActivity("RegisterActivity", intent);
	}
	
	public void btnTitleItem(View view){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_userid.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
		return;
	}
	
	public void showloginImg(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
	}
	
	public void login(View v) {
		userid = edit_userid.getText().toString(); //Username
		password = edit_password.getText().toString(); //Password
		// Both fields must be non-empty; no other check is made here on the phone number or the
		// password.
		if(StringUtils.isNotEmpty(userid) && StringUtils.isNotEmpty(password))
		{
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_password.getWindowToken(), 0);
			user = new User();
			user.setUserid(userid);
			user.setPassword(password);
			user.setToken(Common.get(LoginActivity.this, "commonUserImei"));
			dialog = ProgressDialog.show(LoginActivity.this, "", "正在进行登录验证......");	
			// A fresh loader is built for every attempt, replacing the one from onCreate; the
			// dialog shown above stays up until the handler receives a reply.
			myAsynUserLoader = new AsynUserLoader(LoginActivity.this, handler);
			myAsynUserLoader.loginUser(user);
		} 
		else {
			Toast.makeText(LoginActivity.this, "请填写正确的手机号和密码", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();	
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// 关闭广播
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes a showing progress dialog and returns false, leaving the key
		// unconsumed, so the hosting group's key handling performs the back navigation.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (dialog != null){
				dialog.dismiss();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
