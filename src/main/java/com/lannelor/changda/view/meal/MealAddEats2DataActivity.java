/*
 * Lets a user register a meal-order entry for one canteen, date, data type, meal time and grade,
 * and submit a quantity for it. onCreate reads those values from the launching intent. initDate
 * fills the labels and asks AsynEMealLoader for the stored record, whose reply reaches the handler
 * and fills in grade and quantity. The time and grade pickers only change fields, and btnTitleItem
 * sends them all to the loader. The "updateMealOrderDataSuccess" broadcast then closes the
 * progress dialog, notifies the index screen and finishes the activity.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MealAddEats2DataActivity extends FinalActivity {
	@ViewInject(id = R.id.edit_setting_eats_qty)
	EditText edit_setting_eats_qty;
	@ViewInject(id = R.id.text_setting_eats_grade)
	TextView text_setting_eats_grade;
	@ViewInject(id = R.id.text_setting_eats_time)
	TextView text_setting_eats_time;
	private AsynEMealLoader myAsynEMealLoader;
	@ViewInject(click = "btnGradeData", id = R.id.layout_setting_eats_grade)
	RelativeLayout layout_setting_eats_grade;
	@ViewInject(click = "btnTimeData", id = R.id.layout_setting_eats_time)
	RelativeLayout layout_setting_eats_time;
	private AlertDialog alert;

	private ProgressDialog dialog;
	/**
	 * Date, canteen and data type come only from the intent extras and are passed unchanged to
	 * both loader calls.
	 */
	private String mdatetime = "";
	private String m_canteen = "";// 餐厅
	private String m_dataype = "";
	/**
	 * m_timetype is the meal time fixed by the caller. When it is empty the user picks one, the
	 * choice lands in m_timetype_new, and btnTitleItem copies it into m_timetype at submit time.
	 */
	private String m_timetype = "";// 时间点
	private String m_timetype_new = "";// 时间点
	/**
	 * Grade code A, B or C; any other value, whether from the intent or the loader, is replaced by
	 * B.
	 */
	private String m_grade = "";// 档次
	/**
	 * Receives the loader's replies: 2000 carries the stored record as comma-separated text, and
	 * 2001 carries a message that is only shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2000: {
				// 逗号分隔的数据：第2项为档次，第3项为数量
				String m_time_grade = msg.obj.toString();
				// Example: "x,A,3" gives grade A and quantity 3, and "x,Z" falls back to grade B
				// and leaves the quantity field as it was. A string without a comma changes
				// nothing.
				if (m_time_grade != null && !m_time_grade.equals("") && m_time_grade.split(",").length > 1) {
					m_grade = m_time_grade.split(",")[1];
					if (m_grade.equals("A")) {// 一档
						text_setting_eats_grade.setText("A档");
					} else if (m_grade.equals("B")) {// 二档
						text_setting_eats_grade.setText("B档");
					} else if (m_grade.equals("C")) {// 三档
						text_setting_eats_grade.setText("C档");
					} else {
						m_grade = "B";
						text_setting_eats_grade.setText("B档");
					}
				}
				if (m_time_grade != null && !m_time_grade.equals("") && m_time_grade.split(",").length > 2) {
					edit_setting_eats_qty.setText(m_time_grade.split(",")[2]);
				}
			}
				break;
			case 2001:
				Toast.makeText(MealAddEats2DataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_eatsdata2);

		// Extras must be read before initDate, since it branches on m_timetype and sends these
		// fields to the loader.
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_canteen = intent.getExtras().getString("canteen");
			mdatetime = intent.getExtras().getString("datetime");
			m_dataype = intent.getExtras().getString("dataype");
			m_timetype = intent.getExtras().getString("timetype");// 时间点
			m_grade = intent.getExtras().getString("grade");
			if (m_grade.equals("A")) {// 一档
				text_setting_eats_grade.setText("A档");
			} else if (m_grade.equals("B")) {// 二档
				text_setting_eats_grade.setText("B档");
			} else if (m_grade.equals("C")) {// 三档
				text_setting_eats_grade.setText("C档");
			} else {
				m_grade = "B";
				text_setting_eats_grade.setText("B档");
			}
			edit_setting_eats_qty.setText(intent.getExtras().getString("qty"));
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("报餐登记");
		}
		initDate();
		// The receiver is registered here and unregistered in onDestroy, so it listens for the
		// whole life of the activity.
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

		// With no caller-given time, breakfast (B) is the default pick. Codes B, M, E and N map to
		// breakfast, lunch, dinner and late-night snack, and an unknown code leaves the label
		// unchanged.
		if (m_timetype == null || m_timetype.equals("")) {// 时间点
			m_timetype_new = "B";
			text_setting_eats_time.setText("早餐");
		} else {
			if (m_timetype.equals("B")) {
				text_setting_eats_time.setText("早餐");
			} else if (m_timetype.equals("M")) {
				text_setting_eats_time.setText("中餐");
			} else if (m_timetype.equals("E")) {
				text_setting_eats_time.setText("晚餐");
			} else if (m_timetype.equals("N")) {
				text_setting_eats_time.setText("宵夜");
			}
		}

		if (myAsynEMealLoader == null) {
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// The query uses m_timetype as passed in, so with no caller-given time it is sent empty
		// even though the label shows breakfast.
		myAsynEMealLoader.getMealEatsDataListMethod(mdatetime, m_canteen, m_dataype, m_timetype);

	}

	public void btnTitleBack(View v) {
		this.finish();
	}

	public void btnTimeData(View v) {
		// The picker opens only while m_timetype is the empty string. A null value or a fixed time
		// keeps it closed, and after a submit m_timetype is filled, so it stays closed.
		if (m_timetype != null && m_timetype.equals("")) {
			final CharSequence[] items = { "早餐", "中餐",
					"晚餐", "宵夜", getString(R.string.cancel) };
			AlertDialog.Builder builder = new AlertDialog.Builder(MealAddEats2DataActivity.this);
			builder.setTitle("选择时间点");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					// The cancel entry (index 4) matches no case and only dismisses the dialog.
					switch (item) {
					case (0):
						m_timetype_new = "B";
						text_setting_eats_time.setText("早餐");
						break;
					case (1):
						m_timetype_new = "M";
						text_setting_eats_time.setText("中餐");
						break;
					case (2):
						m_timetype_new = "E";
						text_setting_eats_time.setText("晚餐");
						break;
					case (3):
						m_timetype_new = "N";
						text_setting_eats_time.setText("宵夜");
						break;
					}
					alert.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		}
	}

	public void btnGradeData(View v) {
		final CharSequence[] items = { "A档", "B档",
				"C档", getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(MealAddEats2DataActivity.this);
		builder.setTitle("选择档次");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Index 3, the cancel entry, leaves the grade as it was.
				switch (item) {
				case (0):
					m_grade = "A";
					text_setting_eats_grade.setText("A档");
					break;
				case (1):
					m_grade = "B";
					text_setting_eats_grade.setText("B档");
					break;
				case (2):
					m_grade = "C";
					text_setting_eats_grade.setText("C档");
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void btnTitleItem(View v) {
		// Trimmed quantity with each ampersand percent-encoded as %26, so "2&3" becomes "2%263".
		// An empty result only shows a prompt and sends nothing.
		String m_qty = edit_setting_eats_qty.getText().toString().trim().replace("&", "%26");
		if (!m_qty.equals("")) {
			// This dialog is closed only by the success broadcast handled in receiver.
			dialog = ProgressDialog.show(MealAddEats2DataActivity.this, "", "正在进行保存中......");
			if (myAsynEMealLoader == null) {
				myAsynEMealLoader = new AsynEMealLoader(handler);
			}
			if (m_timetype == null || m_timetype.equals("")) {
				m_timetype = m_timetype_new;
			}
			myAsynEMealLoader.addMealEatsDataActionMethod(mdatetime, m_canteen, m_dataype, m_timetype, "", m_grade,
					m_qty);
		} else {
			Toast.makeText(MealAddEats2DataActivity.this, "请输入数量", Toast.LENGTH_LONG).show();
		}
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
				Toast.makeText(MealAddEats2DataActivity.this, pId, Toast.LENGTH_LONG).show();
				Intent mintent = new Intent("addCreateOpenListData");
				IndexActivity.myIndexActivity.sendBroadcast(mintent);
				MealAddEats2DataActivity.this.finish();
			}
		}
	};
}
