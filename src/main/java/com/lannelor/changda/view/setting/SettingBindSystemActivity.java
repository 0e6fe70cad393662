/*
 * Shows a small menu whose two rows open the phone-binding and email-binding screens. afinal
 * injects the views and wires each row's click to the method named in its annotation.
 */
package com.lannelor.changda.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingBindSystemActivity extends FinalActivity {

		//标题栏
		@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
		ImageButton yong_title_back_button;

		@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
		Button yong_title_item_button;

		@ViewInject(id = R.id.yong_title_text_tv)
		TextView yong_title_text_tv;

		/**
		 * The click value must match a public method taking a View, here clickPhoneData; a
		 * mismatched name breaks the row's click wiring.
		 */
		@ViewInject(id = R.id.layout_setting_phone_bg, click = "clickPhoneData")
		RelativeLayout layout_setting_phone_bg;
		
		@ViewInject(id = R.id.layout_setting_email_bg, click = "clickEmailData")
		RelativeLayout layout_setting_email_bg;


		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_setting_bindsystem);


			initDate();

		}


		private void initDate()
		{
			yong_title_back_button.setVisibility(View.VISIBLE);
			yong_title_text_tv.setText(R.string.tab_setting_bind_bg);
		}

		@Override
		protected void onResume() {
			super.onResume();

		}

		@Override
		protected void onPause() {
			super.onPause();

			// Only a request for garbage collection when the screen pauses; the runtime is free to
			// ignore it.
			System.gc();
		}


		@Override
		protected void onDestroy() {
			super.onDestroy();
		}




		/*  标题按钮设置  */
		public void btnTitleBack(View v) {
			// Only this screen closes; the back button returns to whatever screen started it.
			finish();
		}
		
		
		//绑定手机
		public void clickPhoneData(View v){
			Intent myIntent = new Intent(this, SettingBindPhoneActivity.class);
			this.startActivity(myIntent);
		}
		//绑定邮箱
		public void clickEmailData(View v){
			Intent myIntent = new Intent(this, SettingBindEamilActivity.class);
			this.startActivity(myIntent);
		}



}
