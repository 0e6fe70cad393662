/*
 * Shows the settings menu, where afinal's FinalActivity injects each annotated view and routes its
 * click to the handler method named in the annotation, and most handlers just start a sub-screen.
 * onCreate builds the view, decides in initDate whether the password row is shown, then registers
 * a receiver that closes the screen when the language broadcast arrives; onDestroy unregisters it.
 * The exit button opens a confirm dialog whose positive branch detaches the push account and
 * alias, rewrites the stored login data and restarts at NotInActivityGroup while finishing both
 * this screen and IndexActivity.myIndexActivity.
 */
package com.lannelor.changda.view.setting;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.CardFeedBackActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends FinalActivity {

	//标题栏
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	//布局
	@ViewInject(id = R.id.layout_setting_pwd_line)
	View layout_setting_pwd_line;
	
	/**
	 * Its visibility is set only in initDate, always together with layout_setting_pwd_line so the
	 * row and its separator appear or vanish as a pair.
	 */
	@ViewInject(id = R.id.layout_setting_pwd_bg, click = "btnSettingPwdBg")
	RelativeLayout layout_setting_pwd_bg;

	@ViewInject(id = R.id.layout_setting_feedback_bg, click = "btnSettingFeedBackBg")
	RelativeLayout layout_setting_feedback_bg;

	@ViewInject(id = R.id.layout_setting_message_bg, click = "btnSettingMessageBg")
	RelativeLayout layout_setting_message_bg;

	@ViewInject(id = R.id.layout_setting_clear, click = "btnSettingClear")
	RelativeLayout layout_setting_clear;

	@ViewInject(id = R.id.layout_setting_privacy_bg, click = "btnSettingPrivacyBg")
	RelativeLayout layout_setting_privacy_bg;

	@ViewInject(id = R.id.layout_setting_about, click = "btnSettingAbout")
	RelativeLayout layout_setting_about;

	@ViewInject(id = R.id.setting_exit_btn, click = "btnSettingExit")
	Button setting_exit_btn;



	/**
	 * Pairs with the registration at the end of onCreate; it unregisters before super.onDestroy so
	 * the receiver is not left attached to a finished activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Finishes this screen when the received action equals Common.com_lannelor_yong_language; any
	 * other action reaching it is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Common.com_lannelor_yong_language)) {
				finish();
			}
		}

	};



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_setting);

		initDate();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Common.com_lannelor_yong_language);
		// Priority only decides this receiver's turn when the broadcast is sent as an ordered
		// broadcast; a normal broadcast reaches all receivers regardless.
		filter.setPriority(2);
		Common.registerReceiverNotExported(this, receiver, filter);
	}


	/**
	 * Sets the title and back button, then shows the change-password row only when both stored
	 * flags read exactly "true".
	 */
	private void initDate()
	{
		yong_title_text_tv.setText(R.string.tab_setting_title);
		yong_title_back_button.setVisibility(View.VISIBLE);


		String companyisSys = Common.getParam(this, "company_isSystemEnable");
		String phoneisSys = Common.getParam(this, "company_isPhoneCodeEnable");

		// The null check guards the phoneisSys.equals call below, while companyisSys is compared
		// as "true".equals so a null there simply fails; e.g. "true"/"true" shows the row,
		// "true"/"false" or any null hides it.
		if(phoneisSys!=null)
		{
			if("true".equals(companyisSys) && phoneisSys.equals("true")){
				layout_setting_pwd_bg.setVisibility(View.VISIBLE);
				layout_setting_pwd_line.setVisibility(View.VISIBLE);
			}
			else{
				layout_setting_pwd_bg.setVisibility(View.GONE);
				layout_setting_pwd_line.setVisibility(View.GONE);
			}
		}
		else
		{
			layout_setting_pwd_bg.setVisibility(View.GONE);
			layout_setting_pwd_line.setVisibility(View.GONE);	
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only requests a collection each time the screen leaves the foreground; the runtime may
		// ignore it.
		System.gc();
	}



	public void btnSettingPwdBg(View v) {
		Intent myIntent = new Intent(this, SettingUpdatePassWordActivity.class);
		this.startActivity(myIntent);
	}


	public void btnSettingFeedBackBg(View v){
		Intent myIntent = new Intent(SettingActivity.this, CardFeedBackActivity.class);
		this.startActivity(myIntent);
	}

	public void btnSettingMessageBg(View v){
		Intent myIntent = new Intent(this,SettingMessageSystemActivity.class);
		this.startActivity(myIntent);
	}

	public void btnSettingClear(View v){
		Intent myIntent = new Intent(this, SettingClearActivity.class);
		this.startActivity(myIntent);
	}


	public void btnSettingPrivacyBg(View v){
		Intent myIntent = new Intent(this,SettingPrivacySystemActivity.class);
		this.startActivity(myIntent);
	}

	public void btnSettingAbout(View v){
		Intent myIntent = new Intent(this, SettingAboutActivity.class);
		this.startActivity(myIntent);
	}

	public void btnTitleBack(View v) {
		finish();
	}


	/**
	 * Nothing is changed until the user confirms; the negative button has a null listener, so it
	 * only closes the dialog.
	 */
	public void btnSettingExit(View v) {


		AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
		builder.setTitle("您确定退出?");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {


				// Both push calls are asynchronous and their callbacks only log, so logout
				// continues at once without waiting for success or failure.
				PushServiceFactory.getCloudPushService().unbindAccount(
						new CommonCallback() {
							@Override
							public void onSuccess(String response) {

								Log.d("unbindAccount", "onSuccess");

							}

							@Override
							public void onFailed(String errorCode,
									String errorMessage) {

								Log.d("unbindAccount", "onFailed");
							}
						});


				// The alias is the commonUserId read through IndexActivity.myIndexActivity, taken
				// before removePreference is called for that key further down.
				PushServiceFactory.getCloudPushService().removeAlias(Common.get(IndexActivity.myIndexActivity,"commonUserId"), new CommonCallback() {
					@Override
					public void onSuccess(String s) {
						Log.d("removeAlias", "onSuccess");
					}

					@Override
					public void onFailed(String s, String s1) {
						Log.d("removeAlias", "onFailed");
					}
				});
				// Saves the current user's phone as commonUserLoginPhone before the stored id and
				// password are removed.
				Common.setUserParam(SettingActivity.this, "commonUserLoginPhone",Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
				Common.removePreference(SettingActivity.this, "commonUserId");
				Common.removePreference(SettingActivity.this, "commonUserPassword");


				Intent intent = new Intent(SettingActivity.this, NotInActivityGroup.class);
				// CLEAR_TOP closes any activities above an existing NotInActivityGroup in the task
				// instead of stacking a new copy on them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
				// Requires IndexActivity.myIndexActivity to be non-null here, because it is
				// dereferenced directly.
				IndexActivity.myIndexActivity.finish();
				SettingActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();



	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key by returning true; every other key falls
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}



}
