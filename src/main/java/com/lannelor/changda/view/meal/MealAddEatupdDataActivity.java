/*
 * Lets a user set a YESREP/NOREP flag for one canteen, date and meal time and submit it. onCreate
 * reads those values from the intent. initDate sets the labels and asks AsynEMealLoader for the
 * current flag, which the handler applies to the switch image. btnBstateData toggles the flag
 * locally and btnTitleItem sends it to the loader. The "updateMealOrderDataSuccess" broadcast then
 * closes the progress dialog, notifies the index screen and finishes the activity.
 */
package com.lannelor.changda.view.meal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MealAddEatupdDataActivity extends FinalActivity {
	/**
	 * Switch state: "YESREP" is drawn open and "NOREP" closed. Any other value is drawn open and
	 * toggles to NOREP, just like YESREP.
	 */
	private String eatupd_bstate_mark = "YESREP";
	@ViewInject(id = R.id.img_setting_eatupd_bstate)
	ImageView img_setting_eatupd_bstate;
	@ViewInject(id = R.id.text_setting_eatupd_time)
	TextView text_setting_eatupd_time;
	private AsynEMealLoader myAsynEMealLoader;
	@ViewInject(click = "btnBstateData", id = R.id.layout_setting_eatupd_bstate)
	RelativeLayout layout_setting_eatupd_bstate;
	@ViewInject(click = "btnTimeData", id = R.id.layout_setting_eatupd_time)
	RelativeLayout layout_setting_eatupd_time;
	private AlertDialog alert;

	private ProgressDialog dialog;
	private String mdatetime = "";
	private String m_canteen = "";// 餐厅
	/**
	 * When no time is given by the caller, the picker's choice goes into m_timetype_new and is
	 * copied into m_timetype at submit.
	 */
	private String m_timetype = "";// 时间点
	private String m_timetype_new = "";// 时间点
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000: {
				// 补餐状态
				eatupd_bstate_mark = msg.obj.toString();
				if (eatupd_bstate_mark.equals("NOREP")) {
					img_setting_eatupd_bstate.setBackgroundResource(R.drawable.setting_push_close);
				} else {
					img_setting_eatupd_bstate.setBackgroundResource(R.drawable.setting_push_open);
				}
			}
				break;
			case 2001:
				Toast.makeText(MealAddEatupdDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_eatupddata);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_canteen = intent.getExtras().getString("canteen");
			mdatetime = intent.getExtras().getString("datetime");
			// The "" default keeps m_timetype non-null when the extra is missing, which
			// btnTitleItem relies on when it calls equals.
			m_timetype = intent.getExtras().getString("timetype", "");// 时间点
			eatupd_bstate_mark = intent.getExtras().getString("bstate");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("补餐登记");
		}
		initDate();
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateMealOrderDataSuccess");
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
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
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.data_save)
	Button data_save;

	private void initDate() {
		// 提交按钮
		data_save.setVisibility(View.VISIBLE);
		data_save.setText("提交");

		// 返回按钮
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Without a caller-given time the flag is reset to YESREP and breakfast (B) becomes the
		// default pick.
		if (m_timetype == null || m_timetype.equals("")) {// 时间点
			eatupd_bstate_mark = "YESREP";
			m_timetype_new = "B";
			text_setting_eatupd_time.setText("早餐");
		} else {
			if (m_timetype.equals("B")) {
				text_setting_eatupd_time.setText("早餐");
			} else if (m_timetype.equals("M")) {
				text_setting_eatupd_time.setText("中餐");
			} else if (m_timetype.equals("E")) {
				text_setting_eatupd_time.setText("晚餐");
			} else if (m_timetype.equals("N")) {
				text_setting_eatupd_time.setText("宵夜");
			}
		}

		if (myAsynEMealLoader == null) {
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// Sent with m_timetype as passed in, possibly empty; the reply arrives as message 2000.
		myAsynEMealLoader.getMealEatupdDataListMethod(mdatetime, m_canteen, m_timetype);

	}

	public void btnTitleBack(View v) {
		this.finish();
	}

	public void btnTimeData(View v) {
		// The picker opens only while m_timetype is the empty string, and the cancel entry (index
		// 4) only dismisses the dialog.
		if (m_timetype != null && m_timetype.equals("")) {
			final CharSequence[] items = { "早餐", "中餐",
					"晚餐", "宵夜", getString(R.string.cancel) };
			AlertDialog.Builder builder = new AlertDialog.Builder(MealAddEatupdDataActivity.this);
			builder.setTitle("选择时间点");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case (0):
						m_timetype_new = "B";
						text_setting_eatupd_time.setText("早餐");
						break;
					case (1):
						m_timetype_new = "M";
						text_setting_eatupd_time.setText("中餐");
						break;
					case (2):
						m_timetype_new = "E";
						text_setting_eatupd_time.setText("晚餐");
						break;
					case (3):
						m_timetype_new = "N";
						text_setting_eatupd_time.setText("宵夜");
						break;
					}
					alert.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		}
	}

	public void btnBstateData(View v) {
		// Tapping flips the flag and its image in place; nothing is sent until submit.
		if (eatupd_bstate_mark.equals("NOREP")) {
			img_setting_eatupd_bstate.setBackgroundResource(R.drawable.setting_push_open);
			eatupd_bstate_mark = "YESREP";
		} else {
			img_setting_eatupd_bstate.setBackgroundResource(R.drawable.setting_push_close);
			eatupd_bstate_mark = "NOREP";
		}
	}

	public void btnTitleItem(View v) {
		// No input is checked here, so every submit shows the dialog and calls the loader.
		dialog = ProgressDialog.show(MealAddEatupdDataActivity.this, "", "正在进行保存中......");
		if (myAsynEMealLoader == null) {
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// An empty time takes the picked one, so a user who chose dinner sends "E". From then on
		// m_timetype is filled and the time picker no longer opens.
		if (m_timetype.equals("")) {
			m_timetype = m_timetype_new;
		}
		// An empty flag is sent as YESREP.
		if (eatupd_bstate_mark.equals("")) {
			eatupd_bstate_mark = "YESREP";
		}

		myAsynEMealLoader.addMealEatupdDataActionMethod(mdatetime, m_canteen, m_timetype, eatupd_bstate_mark);
	}

	// 申请提交等操作成功广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The text of the "data" extra is toasted, then "addCreateOpenListData" is broadcast
			// through IndexActivity's static instance before this screen closes.
			if (intent.getAction().equals("updateMealOrderDataSuccess")) {
				if (dialog != null) {
					dialog.dismiss();
				}
				data_save.setText("提交");

				// 加载完成
				final String pId = intent.getStringExtra("data");
				Toast.makeText(MealAddEatupdDataActivity.this, pId, Toast.LENGTH_LONG).show();
				Intent mintent = new Intent("addCreateOpenListData");
				IndexActivity.myIndexActivity.sendBroadcast(mintent);

				MealAddEatupdDataActivity.this.finish();
			}
		}
	};
}
