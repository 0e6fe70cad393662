/*
 * Lets the user type or edit a meeting record and send it. onCreate fills the text box from the
 * launching intent's "data" extra, keeps its "dataid" extra, and registers a receiver for the
 * "addMeetingLogSuccess" action. The title bar's save button sends the id and the text through
 * AsynMeetingLoader. The screen stays open until that broadcast arrives, then shows the
 * broadcast's "data" text as a toast and closes.
 */
package com.lannelor.changda.view.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMeetingLoader;
import com.lannelor.changda.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 会议记录界面
 */
public class MeetingRecordActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;

	/**
	 * Created on the first save tap and reused for later taps. It is given a plain Handler with no
	 * handleMessage, so this screen reacts only to the broadcast and not to handler messages.
	 */
	private AsynMeetingLoader myAsynMeetingLoader = null;

	private String strData = null;
	
	/**
	 * Stays "" when the activity starts without extras. With extras but no "dataid" key,
	 * Bundle.getString leaves it null. It is sent unchanged with every save.
	 */
	private String m_dataid = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetingrecord_data);
		yong_title_text_tv.setText("会议记录");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_dataid = intent.getExtras().getString("dataid");
			data_edittext.setText(intent.getExtras().getString("data"));
		}
		initDate();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("addMeetingLogSuccess");
		filter.setPriority(1);
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the activity.
		Common.registerReceiverNotExported(this, receiver, filter);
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
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void btnTitleBack(View v) {
		finish();
	}
	
	private void initDate(){
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.VISIBLE);
	}

	public void btnTitleItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(data_edittext.getWindowToken(), 0);
		strData = data_edittext.getText().toString();
		// Text that StringUtils.isEmpty rejects stops here with a toast, and no request is sent.
		if(StringUtils.isEmpty(strData)){
			Toast.makeText(this, "请输入会议记录", Toast.LENGTH_LONG).show();
			return;
		}
		if(myAsynMeetingLoader==null){
			myAsynMeetingLoader = new AsynMeetingLoader(new Handler());	
		}
		myAsynMeetingLoader.addMeetingLogActionMethod(m_dataid,strData);
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("addMeetingLogSuccess")) {
				String d = intent.getStringExtra("data");
				Toast.makeText(MeetingRecordActivity.this, d, Toast.LENGTH_LONG).show();
				// The screen closes only on this action, so the typed text stays on screen until
				// the broadcast arrives.
				finish();
			}
		}
	};
}
