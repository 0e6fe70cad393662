/*
 * Collects a user name, an 11-character phone number, a password and, when the stored flag
 * company_isPhoneCodeEnable is "true", an SMS code, then submits them as a Contact through
 * AsynUserLoader. Loader replies arrive on handler, which dismisses the progress dialog and then
 * starts a 60-second resend countdown, shows an error toast, or after registration opens
 * RegisterSuccessActivity or IndexActivity. An SMS receiver registered in onStart writes incoming
 * text into the code field and is unregistered in onDestroy. Moving to other screens goes through
 * the parent NotInActivityGroup, so the activity must be hosted inside one.
 */
package com.lannelor.changda.view.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.DataUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterActivity extends FinalActivity {
	/**
	 * Both the included layout and the scroll view route taps to btnRegister1Data, so tapping
	 * outside the fields hides the keyboard.
	 */
	@ViewInject(click="btnRegister1Data", id = R.id.activity_include_register1)
	RelativeLayout activity_include_register1;
	@ViewInject(click="btnRegister1Data", id = R.id.activity_register1)
	ScrollView activity_register1;
	
    @ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_text_tv)TextView yong_title_text_tv;
    @ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)Button yong_title_item_button;
    
    @ViewInject(id=R.id.register1_username_text)EditText register1_username_text;
    @ViewInject(id=R.id.register1_phone_text)EditText register1_phone_text;
    @ViewInject(id=R.id.register1_password_text)EditText register1_password_text;
    @ViewInject(id=R.id.register1_code_rel_data)RelativeLayout register1_code_rel_data;
    @ViewInject(id=R.id.register1_code_rel_line)View register1_code_rel_line;
    @ViewInject(id=R.id.register1_code_text)EditText register1_code_text;
    
    @ViewInject(click="btnCodeItem",id=R.id.register1_code_btn)Button register1_code_btn;
    @ViewInject(click="btnNextItem",id=R.id.register1_next_btn)Button register1_next_btn;
    @ViewInject(click="btnClauseItem",id=R.id.register1_bottom_clause2_title) TextView register1_bottom_clause2_title;
    /**
     * The bottom right text shares btnTitleBack with the title back button, so it also stops the
     * countdown and closes the screen.
     */
    @ViewInject(click="btnTitleBack",id=R.id.register1_bottom_right_text) TextView register1_bottom_right_text;
	
    /**
     * Holds the code returned with message 2015. btnNextItem compares the typed code against it
     * and sends it as the contact's smscode. It stays empty until a code has been requested.
     */
    private String mreg_code="";
    
    private Context context;
    private ProgressDialog dialog;
	/**
	 * Created lazily by btnCodeItem or btnNextItem, whichever runs first, and reused afterwards,
	 * so replies to both requests go to handler.
	 */
	public AsynUserLoader myAsynUserLoader;
	/**
	 * Seconds left before another code may be requested, where 0 means idle. Message 2015 sets it
	 * to 60 and updateThread counts it down.
	 */
	private int secondsCountDown=0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notin_register);
		// Relaxes StrictMode on API levels above 9 so the main thread may run disk and network
		// work without penalty.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		context=this;
		
		yong_title_text_tv.setText(R.string.register_title);
		
		// Resets the code button to its idle label and outline background.
		secondsCountDown=0;
		register1_code_btn.setText(R.string.common_govalue);
		register1_code_btn.setBackgroundResource(R.drawable.yong_login_btn_stroke_xml);
		
		initDate();
		
		// The code row and its divider start hidden and are shown only when the stored parameter
		// is exactly "true". A missing value leaves them hidden.
		register1_code_rel_data.setVisibility(View.GONE);
		register1_code_rel_line.setVisibility(View.GONE);
		String s_smscode = Common.getParam(this, "company_isPhoneCodeEnable");
		if(s_smscode!=null && s_smscode.equals("true")){
			register1_code_rel_data.setVisibility(View.VISIBLE);
			register1_code_rel_line.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
        System.gc();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onStart. The receiver stays registered across onStop and
		// is released only here.
		unregisterReceiver(mSMSBroadcastReceiver);
        super.onDestroy();
        
	}

	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	public void btnTitleBack(View v) {
		// Removing the pending tick stops the countdown, so updateThread no longer changes the
		// button after finish.
		if(secondsCountDown>0){handleBackWhen.removeCallbacks(updateThread);}//停止线程
		if(dialog!=null){dialog.dismiss();}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here. It only hides the keyboard for each input field and returns true,
		// so the system back action does not run; closing goes through btnTitleBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(register1_username_text.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(register1_phone_text.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(register1_code_text.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(register1_password_text.getWindowToken(), 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void btnCodeItem(View v) {
		// Taps are ignored while the countdown runs, which limits code requests to one per 60
		// seconds.
		if(secondsCountDown>0){return;}
		String sphone=register1_phone_text.getText().toString();
		if(StringUtils.isNotEmpty(sphone)){
			if(myAsynUserLoader==null){
				myAsynUserLoader=new AsynUserLoader(context,handler);
			}
			// Only emptiness is checked here. The reply comes back to handler as 2015 with the
			// code or as 2016 with an error text.
			myAsynUserLoader.sendSmsActionMethod(sphone, "reg");
		}else{
			Toast.makeText(context, "请填写手机号", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Validates in a fixed order and stops at the first failure with a toast: phone present, phone
	 * exactly 11 characters, DataUtils.checkNameOne returning false, code present when SMS codes
	 * are enabled, password present, code matching, then name present. For example, a 10-character
	 * phone stops at the length check, and password and name are never looked at.
	 */
	public void btnNextItem(View v) {
		String s_smscode = Common.getParam(this, "company_isPhoneCodeEnable");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_username_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_phone_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_code_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_password_text.getWindowToken(), 0);
		String susername=register1_username_text.getText().toString();
		String sphone=register1_phone_text.getText().toString();		
		String scode=register1_code_text.getText().toString();	
		String spassword=register1_password_text.getText().toString();
		if(StringUtils.isNotEmpty(sphone)){
			if(sphone.length()==11){
				if(!DataUtils.checkNameOne(sphone)){
					if(!StringUtils.isNotEmpty(scode) && "true".equals(s_smscode)){
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
					}else if(StringUtils.isNotEmpty(spassword)){
						// When the flag is not "true" this test passes whatever code was typed, so
						// no code needs to be requested.
						if(scode.equals(mreg_code) || !"true".equals(s_smscode)){
							
							if(StringUtils.isNotEmpty(susername)){
								Contact myContact= new Contact();	
								if(myAsynUserLoader==null){
									myAsynUserLoader=new AsynUserLoader(context,handler);
								}
								myContact.setContactID(sphone);
								myContact.setPassword(spassword);
								myContact.setContactName(susername);
								myContact.setSmscode(mreg_code);	
								// The token comes from the stored commonUserImei parameter. Only
								// when that is null or empty is the device ID read from
								// TelephonyManager and saved for later registrations.
								myContact.setToken(Common.getParam(context, "commonUserImei"));
								if(myContact.getToken()==null || myContact.getToken().equals("")){
									// 取得设备的唯一ID或IMEI 号，作设备标识
									TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
									String nDeviceId = tm.getDeviceId();
									myContact.setToken(nDeviceId);
									Common.setUserParam(context, "commonUserImei", nDeviceId);
								}
								// The dialog is kept in a field so that handler or btnTitleBack
								// can dismiss it when the reply arrives or the user leaves.
								dialog = ProgressDialog.show(context, "", "正在进行注册......");
								myAsynUserLoader.registerUser(myContact);
							}else{
								Toast.makeText(context, "请输入姓名", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(context, "验证码不正确", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
					}				
				}else{
					Toast.makeText(context, "手机号必须为字母或数字", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(context, "手机号长度要为11位", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(context, "请输入手机号", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * After hiding the keyboard, opens the terms screen as a child of the hosting
	 * NotInActivityGroup rather than as a separate activity.
	 */
	public void btnClauseItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_username_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_phone_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_code_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_password_text.getWindowToken(), 0);
        Intent intent_clause = new Intent(getParent(),
                ClauseActivity.class);
        ((NotInActivityGroup) getParent()).startChildActivity("ClauseActivity",
        		intent_clause);
	}
	public void btnRegister1Data(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(register1_username_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_phone_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_code_text.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(register1_password_text.getWindowToken(), 0);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground. Because onStop does not unregister the
		// receiver, this null check keeps it from being registered twice.
		if(mSMSBroadcastReceiver!=null){return;}
		mSMSBroadcastReceiver = new RegSMSBroadcastReceiver();
		IntentFilter filter = new IntentFilter(ACTION);
		// Maximum priority asks for SMS_RECEIVED ahead of lower-priority receivers when the
		// broadcast is ordered.
		filter.setPriority(Integer.MAX_VALUE);
		Common.registerReceiverNotExported(this, mSMSBroadcastReceiver, filter);
		//注册广播后，要在相应的位置及时解注册。否则会出现内存泄露等情况  
		mSMSBroadcastReceiver.setOnReceivedMessageListener(new RegSMSBroadcastReceiver.MessageListener() {
			@Override
			public void onReceived(String message) {
				register1_code_text.setText(message);
			}
		});
	}
	private RegSMSBroadcastReceiver mSMSBroadcastReceiver;
	//通过IntentFilter中定义的Action可以判断是哪个广播对象 
	private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	
    /**
     * Runs on the main thread that created it, so it may update views directly. The progress
     * dialog is dismissed for every message, whatever its code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
        	super.handleMessage(msg);
        	if(dialog!=null){
        		dialog.dismiss();
 			}
        	switch (msg.what) {
        		case 2000:
        			Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
        			// If company_isRegVerify is "true", a pending-review screen opens inside the
        			// group. Otherwise IndexActivity starts, every child activity of the group is
        			// removed and the group is finished, so no login screens remain.
        			String s_isverify = Common.getParam(context, "company_isRegVerify");
        			if(s_isverify!=null && s_isverify.equals("true")){
        				Intent intent = new Intent(getParent(),
        						RegisterSuccessActivity.class);
        				intent.putExtra("msg", "您的资料提交成功，请等待审核...");
        				((NotInActivityGroup) getParent()).startChildActivity("RegisterSuccessActivity",
        						intent);
        			}else{
        				Intent intent = new Intent();
        				intent.setClass(context, IndexActivity.class);
        				startActivity(intent);
        				NotInActivityGroup parentActivity = ((NotInActivityGroup)getParent());
        				//如果注册成功，则清空退出，直接进入系统
        				parentActivity.getLocalActivityManager().removeAllActivities(); 
        				parentActivity.finish();
        			}
			    break;
        		case 2001:
					// Shows the error text carried in msg.obj.
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
		    	break;
        	
        		case 2015:
       				// Stores the returned code and starts the countdown. The button shows 60, the
       				// first tick is posted at once and lowers it to 59, and each later tick lowers
       				// it by one every 1000 ms.
       				mreg_code=msg.obj.toString();
       				secondsCountDown=60;
       				register1_code_btn.setText("60");
       				register1_code_btn.setBackgroundColor(getResources().getColor(R.color.app_Color));
      	    		handleBackWhen.post(updateThread);
      	    		register1_code_text.requestFocus();	
      	    		Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
					break;
        		case 2016:	
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;       			
        }
    }};
	
   /**
    * Main-thread handler used only to schedule the updateThread ticks.
    */
   Handler handleBackWhen = new Handler();
    Runnable updateThread = new Runnable(){
        public void run(){
        	// Trace from 60: the first run leaves 59 and reposts. After 59 more runs the value
        	// reaches 0, the button gets back its idle label and background, no further tick is
        	// posted, and btnCodeItem accepts taps again.
        	secondsCountDown--;//倒计时减一，为0时停止并清除Callback
        	if(secondsCountDown == 0){
        		//结束
        		register1_code_btn.setText(R.string.common_govalue);
        		register1_code_btn.setBackgroundResource(R.drawable.yong_login_btn_stroke_xml);
        		handleBackWhen.removeCallbacks(updateThread);
        	}else{
        		register1_code_btn.setText(""+secondsCountDown);
        		handleBackWhen.postDelayed(updateThread, 1000);
        	}
        }
    };

}
