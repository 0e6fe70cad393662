/*
 * Form for a new refuelling entry: the user picks the refuelling vehicle and the refuelled vehicle
 * through CarNoListActivity and types the quantity. datatype remembers which picker was opened
 * last, and the "selectCarNoData" broadcast writes the chosen value into the matching field.
 * Pressing the title button checks the three fields, stores the entry locally as a QrCodeList of
 * type "oillistyesadd", broadcasts "uploadSignData" and closes the screen.
 */
package com.lannelor.changda.view.oilcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>Title: 新增登记</p>
 */
public class OilListYesAddActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button; // 返回按钮

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button; // 右侧按钮 

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv; // 标题 

	@ViewInject(click = "clickCarNoSelect", id = R.id.oillist_carno_linerlay)
	RelativeLayout oillist_carno_linerlay;
	@ViewInject(id = R.id.oillist_carno_text)
	TextView oillist_carno_text;

	@ViewInject(click = "clickCarNo2Select", id = R.id.oillist_oilno_linerlay)
	RelativeLayout oillist_oilno_linerlay;
	@ViewInject(id = R.id.oillist_oilno_text)
	TextView oillist_oilno_text;

	@ViewInject(id = R.id.oillist_oilqty_content)
	EditText oillist_oilqty_content;

	/**
	 * "1" after the first picker opens, "2" after the second; while still empty, a selection fills
	 * the second field.
	 */
	private String datatype = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oillist_yesadd);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				intent.getExtras().clear();
			}
		}

		initDate();

		registeredBroadcast();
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
		unregisterReceiver(receiver); // 注销广播
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectCarNoData");
		filter.setPriority(1);
		// Registered in onCreate and removed in onDestroy, so selections arrive only while the
		// form exists.
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("selectCarNoData")) {
				String data = intent.getStringExtra("data");
				// Any value other than "1" fills the refuelled vehicle field.
				if (datatype.equals("1")) {
					oillist_carno_text.setText(data);
				}
				else {
					oillist_oilno_text.setText(data);
				}
			}
		}
	};

	private void initDate() {
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Pre-fills the refuelling vehicle with the name the data source maps to the stored user
		// id under car type "03", the same type the first picker is opened with.
		oillist_carno_text.setText(IndexActivity.myDataSource.getDataIdToName("CarNo", "03", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
		oillist_oilno_text.setText("");
	}

	// 标题处返回按钮单击事件
	public void btnTitleBack(View v) {
		finish();
	}

	// 标题处右侧按钮单击事件
	public void btnTitleItem(View v) {
		// Each value is trimmed and every "&" becomes "%26" before checking and storage, e.g. "A&B
		// " becomes "A%26B".
		String oillist_carno = oillist_carno_text.getText().toString().trim().replace("&", "%26");
		String oillist_oilno = oillist_oilno_text.getText().toString().trim().replace("&", "%26");
		String oillist_oilqty = oillist_oilqty_content.getText().toString().trim().replace("&", "%26");
		// Checked in order: refuelling vehicle, refuelled vehicle, quantity; only the message for
		// the first empty field is shown.
		if (!oillist_carno.equals("")) {
			if (!oillist_oilno.equals("")) {
				if (!oillist_oilqty.equals("")) {
					QrCodeList vo = new QrCodeList();
					vo.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
					// Project, address and coordinates come from values read through Common.get,
					// not from this form.
					vo.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
					vo.setQrcode(oillist_carno);
					vo.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
					vo.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
					vo.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
					vo.setData(oillist_oilno);
					vo.setData1(oillist_oilqty);
					vo.setType("oillistyesadd");
					IndexActivity.myDataSource.insertOpenSignData(vo);
					// Sent after the local insert, so the entry is already stored when receivers
					// of "uploadSignData" react.
					sendBroadcast(new Intent("uploadSignData"));
					finish();
				}
				else {
					Toast.makeText(OilListYesAddActivity.this, "请输入加油量", Toast.LENGTH_LONG).show();
				}
			}
			else {
				Toast.makeText(OilListYesAddActivity.this, "请选择被加油车编号", Toast.LENGTH_LONG).show();
			}
		}
		else {
			Toast.makeText(OilListYesAddActivity.this, "请选择加油车编号", Toast.LENGTH_LONG).show();
		}
	}

	public void clickCarNoSelect(View v) {
		datatype = "1";
		Intent intent = new Intent(OilListYesAddActivity.this, CarNoListActivity.class);
		// The first picker gets car type "03" and the current text; the second gets an empty type.
		intent.putExtra("car_type", "03");
		intent.putExtra("data", oillist_carno_text.getText().toString().trim());
		startActivity(intent);
	}

	public void clickCarNo2Select(View v) {
		datatype = "2";
		Intent intent = new Intent(OilListYesAddActivity.this, CarNoListActivity.class);
		intent.putExtra("car_type", "");
		intent.putExtra("data", oillist_oilno_text.getText().toString().trim());
		startActivity(intent);
	}
}
