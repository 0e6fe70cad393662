/*
 * Collects one construction record and stores it for upload. onCreate registers a receiver for the
 * selection broadcasts the picker screens send back, and the click handlers open those pickers.
 * btnTitleItem checks the five required fields in order, builds a QrCodeList and saves it through
 * IndexActivity.myDataSource. It then broadcasts "uploadSignData" and closes. The receiver lives
 * from onCreate to onDestroy, so each pick fills the matching field while the screen exists.
 * m_pileText ties both pile pickers to whichever pile field was tapped last.
 */
package com.lannelor.changda.view.engin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.PileListActivity;
import com.lannelor.changda.view.setting.StructNoViewActivity;
import com.lannelor.changda.view.setting.WorkLrViewActivity;
import com.lannelor.changda.view.setting.WorkWeatherViewActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 施工记录登记: the record is queued as type "enginconstructionadd", which IndexActivity.uploadSignData sends.
 */
public class EnginConstructionAddActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(click = "btnWeatherClick", id = R.id.construction_weather_text)
	TextView construction_weather_text;
	@ViewInject(click = "btnWorkLrClick", id = R.id.construction_worklr_text)
	TextView construction_worklr_text;
	@ViewInject(click = "btnStructNoClick", id = R.id.construction_structno_text)
	TextView construction_structno_text;
	@ViewInject(click = "btnPileClick", id = R.id.construction_pilestart_text)
	TextView construction_pilestart_text;
	@ViewInject(id = R.id.construction_pilestartplus_content)
	EditText construction_pilestartplus_content;
	@ViewInject(click = "btnPileClick", id = R.id.construction_pileend_text)
	TextView construction_pileend_text;
	@ViewInject(id = R.id.construction_pileendplus_content)
	EditText construction_pileendplus_content;
	@ViewInject(click = "btnCarNoClick", id = R.id.construction_carno_text)
	TextView construction_carno_text;
	@ViewInject(id = R.id.construction_carnm_content)
	EditText construction_carnm_content;
	@ViewInject(id = R.id.construction_empqty_content)
	EditText construction_empqty_content;
	@ViewInject(id = R.id.construction_rmks_content)
	EditText construction_rmks_content;

	// the pile field the next "selectPileListData" fills
	private TextView m_pileText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enginconstruction_add);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// The title comes from the apptitle extra; without extras the title keeps the layout's
			// text.
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// Six actions, one per picker. Both car pickers answer here, the plate into
		// construction_carno_text and the second value into construction_carnm_content.
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectWorkWeatherData");
		filter.addAction("selectWorkLrData");
		filter.addAction("selectStructNoData");
		filter.addAction("selectPileListData");
		filter.addAction("selectCarNoData");
		filter.addAction("selectCarNo2Data");
		filter.setPriority(1);
		// Registered for the whole life of the screen; onDestroy must unregister it, pairing with
		// this call.
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops picks from reaching views of a closing
		// screen.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String data = intent.getStringExtra("data");
			// A broadcast without a data extra changes nothing.
			if (data == null) {
				return;
			}
			// the lookup pickers answer "id,name"; the record keeps the name, which the list and detail screens show
			if (action.equals("selectWorkWeatherData")) {
				construction_weather_text.setText(nameOf(data));
			} else if (action.equals("selectWorkLrData")) {
				construction_worklr_text.setText(nameOf(data));
			} else if (action.equals("selectStructNoData")) {
				construction_structno_text.setText(nameOf(data));
			} else if (action.equals("selectPileListData")) {
				// Before any pile field is tapped m_pileText is null and the pick is dropped. The
				// pile value is stored whole, not split like the three lookups above.
				if (m_pileText != null) {
					m_pileText.setText(data);
				}
			} else if (action.equals("selectCarNoData")) {
				// Car picks are stored whole, without nameOf.
				construction_carno_text.setText(data);
			} else if (action.equals("selectCarNo2Data")) {
				construction_carnm_content.setText(data);
			}
		}
	};

	/**
	 * "3,Sunny" gives "Sunny", text without a comma such as "Sunny" is returned as is, and for
	 * "1,a,b" only "a" is kept.
	 */
	private static String nameOf(String data) {
		String[] parts = data.split(",");
		return parts.length > 1 ? parts[1] : parts[0];
	}

	public void btnTitleBack(View view) {
		finish();
	}

	public void btnWeatherClick(View view) {
		startActivity(new Intent(this, WorkWeatherViewActivity.class));
	}

	public void btnWorkLrClick(View view) {
		startActivity(new Intent(this, WorkLrViewActivity.class));
	}

	public void btnStructNoClick(View view) {
		startActivity(new Intent(this, StructNoViewActivity.class));
	}

	public void btnPileClick(View view) {
		// Only the two pile TextViews are wired to this handler, so the cast holds and the clicked
		// one becomes the target of the next pile pick.
		m_pileText = (TextView) view;
		startActivity(new Intent(this, PileListActivity.class));
	}

	public void btnCarNoClick(View view) {
		Intent intent = new Intent(this, CarNoListActivity.class);
		intent.putExtra("car_type", "");
		intent.putExtra("data", "");
		startActivity(intent);
	}

	public void btnTitleItem(View view) {
		String weather = construction_weather_text.getText().toString().trim();
		String worklr = construction_worklr_text.getText().toString().trim();
		String structno = construction_structno_text.getText().toString().trim();
		String pilestart = construction_pilestart_text.getText().toString().trim();
		String pileend = construction_pileend_text.getText().toString().trim();
		// Checks stop at the first empty required field and show its message, so nothing is saved
		// until all five are set. Car, count and remarks fields may stay empty.
		if (weather.equals("")) {
			Toast.makeText(this, "请选择施工天气", Toast.LENGTH_LONG).show();
		} else if (worklr.equals("")) {
			Toast.makeText(this, "请选择施工部位", Toast.LENGTH_LONG).show();
		} else if (structno.equals("")) {
			Toast.makeText(this, "请选择结构层", Toast.LENGTH_LONG).show();
		} else if (pilestart.equals("")) {
			Toast.makeText(this, "请选择起点桩号", Toast.LENGTH_LONG).show();
		} else if (pileend.equals("")) {
			Toast.makeText(this, "请选择终点桩号", Toast.LENGTH_LONG).show();
		} else {
			QrCodeList m_QrCodeList = new QrCodeList();
			m_QrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
			// Project and location are read through Common.get with IndexActivity.myIndexActivity
			// as context at save time, not from this screen's fields.
			m_QrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
			m_QrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
			m_QrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
			m_QrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
			// Fields map by position: weather into qrcode, part into data, layer into data1, and
			// start pile with its plus value into data2 and data3. End pile with its plus value
			// goes into data4 and data5, then car number, second car, head count and remarks into
			// data6 to data9. Anything reading this type must use the same order.
			m_QrCodeList.setQrcode(weather);
			m_QrCodeList.setData(worklr);
			m_QrCodeList.setData1(structno);
			m_QrCodeList.setData2(pilestart);
			// Typed text goes through textOf, while picked text is only trimmed.
			m_QrCodeList.setData3(textOf(construction_pilestartplus_content));
			m_QrCodeList.setData4(pileend);
			m_QrCodeList.setData5(textOf(construction_pileendplus_content));
			m_QrCodeList.setData6(construction_carno_text.getText().toString().trim());
			m_QrCodeList.setData7(textOf(construction_carnm_content));
			m_QrCodeList.setData8(textOf(construction_empqty_content));
			m_QrCodeList.setData9(textOf(construction_rmks_content));
			m_QrCodeList.setType("enginconstructionadd");
			IndexActivity.myDataSource.insertOpenSignData(m_QrCodeList);

			// The record is written before the broadcast, so it is already stored when the upload
			// side reacts; finish then closes the form.
			sendBroadcast(new Intent("uploadSignData"));
			finish();
		}
	}

	/**
	 * %26 is the percent-encoded form of &, so a typed & cannot act as a parameter separator if
	 * the value is later placed in a query string. For example, "A&B" becomes "A%26B". No other
	 * character is escaped.
	 */
	private static String textOf(EditText editText) {
		return editText.getText().toString().trim().replace("&", "%26");
	}
}
