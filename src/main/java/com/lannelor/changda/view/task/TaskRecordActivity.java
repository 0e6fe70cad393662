/*
 * Lets the user write an execution record for the item named in the launching intent and submit
 * it. onCreate reads the id and any prefilled text from the extras, shows a save button, and
 * registers a receiver for the addTaskLogSuccess action. The save button hands the id and text to
 * an AsynTaskLoader. The receiver closes the screen once that action arrives, and it stays
 * registered from onCreate until onDestroy.
 */
package com.lannelor.changda.view.task;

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
import com.lannelor.changda.asyn.AsynTaskLoader;
import com.lannelor.changda.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 执行日志
 */
public class TaskRecordActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.data_edittext)
	EditText data_edittext;
	private AsynTaskLoader myAsynTaskLoader = null;
	private String strData = null;
	/**
	 * Empty until onCreate copies the dataid extra; if the intent has no extras it stays empty and
	 * is still sent on save.
	 */
	private String m_dataid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskrecord_data);
		yong_title_text_tv.setText("执行记录");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_dataid = intent.getExtras().getString("dataid");
			data_edittext.setText(intent.getExtras().getString("data"));
		}
		initDate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("addTaskLogSuccess");
		filter.setPriority(1);
		// Registered here and removed in onDestroy, so the success broadcast is caught only while
		// this activity exists.
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.VISIBLE);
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
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnTitleItem(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(TaskRecordActivity.INPUT_METHOD_SERVICE);
		// The keyboard is hidden first, so it is dismissed even when the empty check below stops
		// the save.
		imm.hideSoftInputFromWindow(data_edittext.getWindowToken(), 0);
		strData = data_edittext.getText().toString();
		if (StringUtils.isEmpty(strData)) {
			Toast.makeText(TaskRecordActivity.this, "请输入执行记录", Toast.LENGTH_LONG).show();
			return;
		}
		if (myAsynTaskLoader == null) {
			// Created on the first save and reused by later taps.
			myAsynTaskLoader = new AsynTaskLoader(new Handler());
		}
		myAsynTaskLoader.addTaskLogActionMethod(m_dataid, strData);
	}

	// 注册接收更新
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("addTaskLogSuccess")) {
				// Shows the broadcast's data extra as the message, then finishes; this local
				// shadows the strData field.
				final String strData = intent.getStringExtra("data");
				Toast.makeText(TaskRecordActivity.this, strData, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};
}
