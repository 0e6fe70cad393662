/*
 * Records a sign-off for a scanned item: the user types a note, picks a usage part and two pile
 * positions on other screens, and saves. The picker screens report back through broadcasts, and
 * the receiver registered in onCreate turns them into field values. Saving builds a QrCodeList
 * from the fields, the dataId taken from the urldata extra and stored project and location values,
 * and inserts it through IndexActivity's data source. It then stores the choices in Common so
 * initDate restores them next time, sends two broadcasts and closes.
 */
package com.lannelor.changda.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.PileList2Activity;
import com.lannelor.changda.view.setting.PileListActivity;
import com.lannelor.changda.view.setting.UserPartViewActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 签收
 */
public class SignDataActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "imgTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.card_sign_edittext)
	EditText card_sign_edittext;

	@ViewInject(click = "userPartItem", id = R.id.user_part_linerlay)
	RelativeLayout user_part_linerlay;

	@ViewInject(id = R.id.user_part_text)
	TextView user_part_text;

	@ViewInject(click = "btnPileStart1Click", id = R.id.construction_pile_start_linerlay)
	RelativeLayout construction_pile_start_linerlay;

	@ViewInject(id = R.id.construction_pile_start_text)
	TextView construction_pile_start_text;

	@ViewInject(click = "btnPileStart2Click", id = R.id.construction_pile_startplus_linerlay)
	RelativeLayout construction_pile_startplus_linerlay;

	@ViewInject(id = R.id.construction_pile_startplus_text)
	TextView construction_pile_startplus_text;

	private Context context = null;

	/**
	 * Read from the edit text only at save time.
	 */
	private String strSignData = null;
	/**
	 * Launch URL from the urldata extra, empty when absent; only its dataId parameter is used.
	 */
	private String murldata = "";
	/**
	 * Value half of the selected usage part; saving is refused while it is empty.
	 */
	private String m_user_part_str = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_data);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// getString with a default returns the empty string when the key is missing or maps to
			// null, so murldata is never null for the indexOf in imgTitleItem.
			murldata = intent.getExtras().getString("urldata", "");
		}
		initDate();
		registeredBroadcast();
	}

	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectUserPartData");
		filter.addAction("selectPileListData");
		filter.addAction("selectPileListData2");
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		yong_title_text_tv.setText("签收");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.VISIBLE);
		// Restores the last saved choices, which imgTitleItem writes back, through IndexActivity's
		// stored instance.
		m_user_part_str = Common.get(
				IndexActivity.myIndexActivity, "user_sign_userpartValue");
		user_part_text.setText(Common.get(
				IndexActivity.myIndexActivity, "user_sign_userpartText"));
		construction_pile_start_text.setText(Common.get(
				IndexActivity.myIndexActivity, "user_sign_pile_start"));
		construction_pile_startplus_text.setText(Common.get(
				IndexActivity.myIndexActivity, "user_sign_pile_startplus"));
		// context is set only here, after the views are filled; the Toasts in imgTitleItem and the
		// handler use it.
		context = this;
	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("selectUserPartData")) {
				String m_data = intent.getStringExtra("data");
				// The data must be value and text separated by a comma, e.g. "7,Base" stores 7 as
				// the part value and shows Base; without a comma the [1] index throws.
				m_user_part_str = m_data.split(",")[0];
				user_part_text.setText(m_data.split(",")[1]);
			}else if (intent.getAction().equals("selectPileListData")) {
				String m_data = intent.getStringExtra("data");
				construction_pile_start_text.setText(m_data);
			}else if (intent.getAction().equals("selectPileListData2")) {
				String m_data = intent.getStringExtra("data");
				construction_pile_startplus_text.setText(m_data);
			}
		}
	};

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
		// Matches the registration in onCreate; the receiver writes to this screen's views, so it
		// must not outlive the screen.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// 点击事件
	public void btnTitleBack(View paramView) {
		finish();
	}

	// 点击事件
	public void userPartItem(View paramView) {
		Intent intent = new Intent(this, UserPartViewActivity.class);
		startActivity(intent);
	}

	// 点击事件
	public void btnPileStart1Click(View paramView) {
		Intent intent = new Intent(this, PileListActivity.class);
		startActivity(intent);
	}

	// 点击事件
	public void btnPileStart2Click(View paramView) {
		Intent intent = new Intent(this, PileList2Activity.class);
		// Passes the current start pile text to the second pile picker under the const_locat key.
		intent.putExtra("const_locat", construction_pile_start_text.getText().toString());
		startActivity(intent);
	}

	// 保存
	public void imgTitleItem(View paramView) {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard for the edit text's window before any validation runs.
		imm.hideSoftInputFromWindow(card_sign_edittext.getWindowToken(), 0);

		strSignData = card_sign_edittext.getText().toString();
		// Only the usage part is required; the note and both pile fields may be empty.
		if (StringUtils.isEmpty(m_user_part_str)) {
			Toast.makeText(context, "请选择使用部位", Toast.LENGTH_LONG).show();
		} else {
			String scanResult = "";
			if (murldata.indexOf("&dataId=") > -1) {
				// Takes the text between &dataId= and the next &, e.g. x?t=A&dataId=ab12&n=1 gives
				// ab12; with no dataId, the record's qrcode is empty.
				String uuid = murldata.split("&dataId=")[1].split("&")[0];
				scanResult = uuid;
			}

			String data = strSignData;

			QrCodeList qrCodeList = new QrCodeList();
			qrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
			qrCodeList.setProjectid(Common.get(
					IndexActivity.myIndexActivity, "user_defaultProjectData"));
			qrCodeList.setQrcode(scanResult);
			qrCodeList.setAddress(Common.get(
					IndexActivity.myIndexActivity, "commonUserAddress"));
			qrCodeList.setLatitude(Common.get(
					IndexActivity.myIndexActivity, "commonUserLatitude"));
			qrCodeList.setLongitude(Common.get(
					IndexActivity.myIndexActivity, "commonUserLongitude"));
			qrCodeList.setData(data);
			qrCodeList.setData1(m_user_part_str);
			qrCodeList.setData2(construction_pile_start_text.getText().toString());
			qrCodeList.setData3(construction_pile_startplus_text.getText().toString());
			qrCodeList.setData4("");
			qrCodeList.setData5("");
			// Every record saved here has type material and empty data4 and data5.
			qrCodeList.setType("material");
			// Inserted before any broadcast is sent, so the record already exists when
			// uploadSignData goes out.
			IndexActivity.myDataSource.insertOpenSignData(qrCodeList);
			
			// Stores the current choices so that initDate shows them the next time this screen
			// opens.
			Common.setParam(
					IndexActivity.myIndexActivity, "user_sign_userpartValue", m_user_part_str);
			Common.setParam(
					IndexActivity.myIndexActivity, "user_sign_userpartText", user_part_text.getText().toString());
			Common.setParam(
					IndexActivity.myIndexActivity, "user_sign_pile_start", construction_pile_start_text.getText().toString());
			Common.setParam(
					IndexActivity.myIndexActivity, "user_sign_pile_startplus", construction_pile_startplus_text.getText().toString());
			
			sendBroadcast(new Intent("uploadSignData"));
			sendBroadcast(new Intent("hideSignBtn"));
			// The screen closes only on a successful save; a missing usage part leaves it open
			// with its Toast.
			finish();
		}
	}

	/**
	 * 显示信息handler
	 */
	Handler handler = new Handler() {
		// Every handled case calls toString on msg.obj, so it must be non-null. 2000 also clears
		// the note, 2001 and 2003 only show the text, and any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				card_sign_edittext.setText("");
				break;
			case 2001:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			case 2003:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			}
		}
	};
}
