/*
 * A data-entry screen for one machine's daily record, with six layouts chosen by the "datatype"
 * extra ("mechanicsnoadd1" to "mechanicsnoadd6"). onCreate reads the launch extras, and initDate
 * then shows the rows for that type, fills them from the locally stored model and asks
 * AsynMechanicsLoader for the record; its handler refills the form when the reply arrives. Picker
 * screens for device number, weather and usage status answer by broadcast, and the receiver writes
 * the chosen values into the form fields. On the finish button the inputs are checked in a fixed
 * order, packed into a QrCodeList with type-specific slots, inserted into the local data source
 * and followed by an "uploadSignData" broadcast. Photos come back through onActivityResult, which
 * sets filePath and bmPhoto; bmPhoto being non-null decides whether the path is saved.
 */
package com.lannelor.changda.view.mechanics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMechanicsLoader;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.WStatusViewActivity;
import com.lannelor.changda.view.setting.WorkWeatherViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fields marked with ViewInject are bound by the FinalActivity base when setContentView runs, and
 * each click attribute names the public method taking a View that handles taps on that view.
 */
public class MechanicsNoAddActivity extends FinalActivity {

	// 建立线程对象
	private AsynMechanicsLoader myAsynMechanicsLoader = null;

	// 标记参数
	private MechanicsModel m_mechanicsModel;

	///////////////////////////////////////////// 自由绑定区域////////////////////////////////////////////

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	/**
	 * Shows the "apptitle" extra read in onCreate.
	 */
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/**
	 * The finish button; btnTitleItem validates the form and saves the record.
	 */
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	/**
	 * The second title button, labelled rest. It is hidden when m_ishide is "1", and btnTitleItem2
	 * either closes this screen or opens MechanicsNoAdd2Activity.
	 */
	@ViewInject(id = R.id.yong_title_item_button2, click = "btnTitleItem2")
	Button yong_title_item_button2;

	// 标头参数
	private String m_apptitle = "";
	/**
	 * "1" hides the second title button; any other value, null included, leaves it visible.
	 */
	private String m_ishide = "";
	/**
	 * When "1", the second title button only finishes this screen. This screen passes "1" to
	 * MechanicsNoAdd2Activity, so switching between the two returns to the existing screen instead
	 * of stacking new ones.
	 */
	private String m_isswitch = "";

	/**
	 * The text inputs below are all read, trimmed and escaped in btnTitleItem, even when hidden;
	 * initDate decides which are visible and btnTitleItem decides which must be filled for the
	 * current type.
	 */
	@ViewInject(id = R.id.mechanics_w_hour_content)
	EditText mechanics_w_hour_content;

	@ViewInject(id = R.id.mechanics_elec_qty_content)
	EditText mechanics_elec_qty_content;

	@ViewInject(id = R.id.mechanics_work_ton_content)
	EditText mechanics_work_ton_content;

	@ViewInject(id = R.id.mechanics_oil_qty_content)
	EditText mechanics_oil_qty_content;

	@ViewInject(id = R.id.mechanics_workload_content)
	EditText mechanics_workload_content;

	@ViewInject(id = R.id.mechanics_natural_gas_content)
	EditText mechanics_natural_gas_content;

	@ViewInject(id = R.id.mechanics_w_infor_content)
	EditText mechanics_w_infor_content;

	@ViewInject(id = R.id.mechanics_maintain_remark_content)
	EditText mechanics_maintain_remark_content;

	/**
	 * The device number, set from the "car_no" extra, the "selectCarNoData" broadcast or the
	 * loaded model. It must be non-empty to save and is the key sent with the network request.
	 */
	@ViewInject(id = R.id.mechanics_carno_text)
	TextView mechanics_carno_text;

	/**
	 * Shows only the weather label; the matching id is held in m_weather_id.
	 */
	@ViewInject(id = R.id.mechanics_weather_text)
	TextView mechanics_weather_text;

	/**
	 * Shows only the status label; the matching id is held in m_w_status_id.
	 */
	@ViewInject(id = R.id.mechanics_w_status_text)
	TextView mechanics_w_status_text;

	/**
	 * Preview for either a newly taken photo or the image at the stored model's mix_url.
	 */
	@ViewInject(id = R.id.mechanics_imgpic_text)
	ImageView mechanics_imgpic_text;

	/**
	 * Tapping opens CarNoListActivity, whose choice comes back as a broadcast.
	 */
	@ViewInject(id = R.id.mechanics_carno_linerlay, click = "btnCarNoClick")
	RelativeLayout mechanics_carno_linerlay;

	@ViewInject(id = R.id.mechanics_weather_linerlay, click = "btnWeatherClick")
	RelativeLayout mechanics_weather_linerlay;

	@ViewInject(id = R.id.mechanics_w_status_linerlay, click = "btnWStatusClick")
	RelativeLayout mechanics_w_status_linerlay;

	/**
	 * Each optional field has a row and a separator line that initDate hides or shows together.
	 */
	@ViewInject(id = R.id.mechanics_w_hour_linerlay)
	RelativeLayout mechanics_w_hour_linerlay;

	@ViewInject(id = R.id.mechanics_w_hour_line)
	View mechanics_w_hour_line;

	@ViewInject(id = R.id.mechanics_elec_qty_linerlay)
	RelativeLayout mechanics_elec_qty_linerlay;

	@ViewInject(id = R.id.mechanics_elec_qty_line)
	View mechanics_elec_qty_line;

	@ViewInject(id = R.id.mechanics_work_ton_linerlay)
	RelativeLayout mechanics_work_ton_linerlay;

	@ViewInject(id = R.id.mechanics_work_ton_line)
	View mechanics_work_ton_line;

	@ViewInject(id = R.id.mechanics_oil_qty_linerlay)
	RelativeLayout mechanics_oil_qty_linerlay;

	@ViewInject(id = R.id.mechanics_oil_qty_line)
	View mechanics_oil_qty_line;

	@ViewInject(id = R.id.mechanics_workload_linerlay)
	RelativeLayout mechanics_workload_linerlay;

	@ViewInject(id = R.id.mechanics_workload_line)
	View mechanics_workload_line;

	@ViewInject(id = R.id.mechanics_natural_gas_linerlay)
	RelativeLayout mechanics_natural_gas_linerlay;

	@ViewInject(id = R.id.mechanics_natural_gas_line)
	View mechanics_natural_gas_line;

	/**
	 * Shown only for types 3, 4 and 5; tapping starts the camera.
	 */
	@ViewInject(id = R.id.mechanics_imgpic_linerlay, click = "btnSelectYesPic")
	RelativeLayout mechanics_imgpic_linerlay;

	@ViewInject(id = R.id.mechanics_imgpic_line)
	View mechanics_imgpic_line;

	/**
	 * The task and remark rows are never hidden by initDate, so they appear for every type.
	 */
	@ViewInject(id = R.id.mechanics_w_infor_linerlay)
	RelativeLayout mechanics_w_infor_linerlay;

	@ViewInject(id = R.id.mechanics_w_infor_line)
	View mechanics_w_infor_line;

	@ViewInject(id = R.id.mechanics_maintain_remark_linerlay)
	RelativeLayout mechanics_maintain_remark_linerlay;

	@ViewInject(id = R.id.mechanics_maintain_remark_line)
	View mechanics_maintain_remark_line;

	// 类别参数
	private String m_dateTime = "";
	/**
	 * Selects the visible rows, the required fields and the QrCodeList slot layout. It is also
	 * saved as the record type and in data13.
	 */
	private String m_dataType = "";
	/**
	 * Set from the "car_nm" extra, the "selectCarNo2Data" broadcast or the stored model, and saved
	 * in data12.
	 */
	private String m_carno_name = "";
	/**
	 * Weather id taken from the first comma-separated part of the picker broadcast. Empty blocks
	 * saving.
	 */
	private String m_weather_id = "";
	/**
	 * Usage status id, filled the same way as m_weather_id. Empty blocks saving.
	 */
	private String m_w_status_id = "";

	/**
	 * When "1", the network load is skipped while the device number is blank. The value is passed
	 * on to MechanicsNoAdd2Activity and saved in data11.
	 */
	private String m_issystem = "";

	/**
	 * Path where the next photo is written or found. It is rebuilt with a fresh timestamp before
	 * each capture or pick, and a pick replaces it with the chosen image's path.
	 */
	private String filePath = null;
	/**
	 * Non-null once a photo has been loaded in onActivityResult. btnTitleItem saves filePath only
	 * in that case.
	 */
	private Bitmap bmPhoto = null;

	/**
	 * 绑定页面到布局文件中
	 * 
	 * @see net.tsz.afinal.FinalActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mechanicsnoadd_data);
		// Gives filePath a value before any photo is taken: the image cache folder, a separator,
		// "mechanicsaoaddid", a time stamp and ".jpeg".
		this.filePath = FileUtils.FileCaCheImageFolder + File.separator + "mechanicsaoaddid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				// Extras missing from the bundle come back as null. initDate null-checks m_ishide
				// and m_dataType before comparing them.
				this.m_apptitle = intent.getExtras().getString("apptitle");
				this.yong_title_text_tv.setText(m_apptitle);
				this.m_dateTime = intent.getExtras().getString("datetime");
				this.m_dataType = intent.getExtras().getString("datatype");
				this.mechanics_carno_text.setText(intent.getExtras().getString("car_no"));
				this.m_carno_name = intent.getExtras().getString("car_nm");
				this.m_ishide = intent.getExtras().getString("ishide");
				this.m_isswitch = intent.getExtras().getString("isswitch");
				this.m_issystem = intent.getExtras().getString("issystem");

				// 清除参数
				intent.getExtras().clear();
			}
		}

		// Must run after the extras are read, because it depends on m_dataType, m_ishide,
		// m_issystem and the device number text.
		initDate();

		// 注册广播事件
		registeredBroadcast();
	}

	/**
	 * 注册广播事件
	 */
	public void registeredBroadcast() {
		// One filter covers all four picker replies; the receiver tells them apart by action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectCarNoData");

		filter.addAction("selectCarNo2Data");
		filter.addAction("selectWorkWeatherData");
		filter.addAction("selectWStatusData");
		// Priority only affects the order of delivery for ordered broadcasts.
		filter.setPriority(1);
		// 注册广播
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	// 接收广播信息
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Actions are tested in turn. A new device number updates the label and repeats the
			// network load with that number, under the same m_issystem rule used in initDate.
			if (intent.getAction().equals("selectCarNoData")) {
				String m_data = intent.getStringExtra("data");
				mechanics_carno_text.setText(m_data);

				// 加载网络数据
				if (myAsynMechanicsLoader == null)
					myAsynMechanicsLoader = new AsynMechanicsLoader(handler);

				// With m_issystem "1" a blank or whitespace-only number skips the request; any
				// other value always sends it.
				if (m_issystem.equals("1")) {
					if (mechanics_carno_text.getText().toString().trim().equals("") == false)
						myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(), m_dataType);
				} else {
					myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(), m_dataType);
				}
			} else

			if (intent.getAction().equals("selectCarNo2Data")) {
				String m_data = intent.getStringExtra("data");
				// The second device broadcast only updates the stored name; it triggers no reload.
				m_carno_name = m_data;
			} else

			if (intent.getAction().equals("selectWorkWeatherData")) {
				String m_data = intent.getStringExtra("data");
				// The data is expected as "id,label", for example "3,Sunny", which gives the id
				// "3" and the label "Sunny"; any further parts are ignored.
				m_weather_id = m_data.split(",")[0];
				mechanics_weather_text.setText(m_data.split(",")[1]);
			} else

			if (intent.getAction().equals("selectWStatusData")) {
				String m_data = intent.getStringExtra("data");
				// Same "id,label" split as the weather reply, stored in the status id and label.
				m_w_status_id = m_data.split(",")[0];
				mechanics_w_status_text.setText(m_data.split(",")[1]);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only requests a garbage collection; the runtime may ignore it.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate through registeredBroadcast, so the
		// receiver is removed before the base class is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 初始化界面显示与数据
	 */
	private void initDate() {
		// The title buttons are set up on each call, labelled rest and finish.
		if (this.m_ishide != null && this.m_ishide.equals("1"))
			this.yong_title_item_button2.setVisibility(ViewGroup.GONE);
		else
			this.yong_title_item_button2.setVisibility(ViewGroup.VISIBLE);

		this.yong_title_item_button2.setText("  休息  ");
		this.yong_title_item_button.setText("  完成  ");
		this.yong_title_item_button.setVisibility(ViewGroup.VISIBLE);
		this.yong_title_back_button.setVisibility(ViewGroup.VISIBLE);

		// Both ids are cleared so that saving fails validation until a picker broadcast or the
		// stored model supplies them.
		m_weather_id = "";
		m_w_status_id = "";

		mechanics_weather_text.setText("");
		mechanics_w_status_text.setText("");

		// Every optional row starts hidden, and the branch below reveals the ones for the current
		// type. An unknown or null type shows only the task and remark rows.
		mechanics_w_hour_line.setVisibility(ViewGroup.GONE);
		mechanics_w_hour_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_elec_qty_line.setVisibility(ViewGroup.GONE);
		mechanics_elec_qty_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_work_ton_line.setVisibility(ViewGroup.GONE);
		mechanics_work_ton_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_oil_qty_line.setVisibility(ViewGroup.GONE);
		mechanics_oil_qty_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_workload_line.setVisibility(ViewGroup.GONE);
		mechanics_workload_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_natural_gas_line.setVisibility(ViewGroup.GONE);
		mechanics_natural_gas_linerlay.setVisibility(ViewGroup.GONE);

		mechanics_imgpic_line.setVisibility(ViewGroup.GONE);
		mechanics_imgpic_linerlay.setVisibility(ViewGroup.GONE);

		// 根据类别进行显示字段
		if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd1")) {
			// Type 1 shows work hours and workload.
			mechanics_w_hour_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_w_hour_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);

		} else if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd2")) {
			// Type 2 shows work hours, tonnage and workload.
			mechanics_w_hour_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_w_hour_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_work_ton_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_work_ton_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);
		} else if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd3")) {
			// Types 3 and 4 show electricity, workload and the photo row.
			mechanics_elec_qty_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_elec_qty_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_imgpic_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_imgpic_linerlay.setVisibility(ViewGroup.VISIBLE);
		} else if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd4")) {
			mechanics_elec_qty_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_elec_qty_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_imgpic_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_imgpic_linerlay.setVisibility(ViewGroup.VISIBLE);
		} else if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd5")) {
			// Type 5 shows electricity, oil, workload, natural gas and the photo row.
			mechanics_elec_qty_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_elec_qty_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_oil_qty_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_oil_qty_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_natural_gas_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_natural_gas_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_imgpic_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_imgpic_linerlay.setVisibility(ViewGroup.VISIBLE);
		} else if (this.m_dataType != null && this.m_dataType.equals("mechanicsnoadd6")) {
			// Type 6 shows electricity and workload, with no photo.
			mechanics_elec_qty_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_elec_qty_linerlay.setVisibility(ViewGroup.VISIBLE);

			mechanics_workload_line.setVisibility(ViewGroup.VISIBLE);
			mechanics_workload_linerlay.setVisibility(ViewGroup.VISIBLE);
		}
		// 给content值
		m_mechanicsModel = IndexActivity.myDataSource.getMechanicsModel(m_dateTime, m_dataType);
		// The stored model fills the form only when its list date is set; otherwise the fields
		// keep what the layout and the extras gave them.
		if (m_mechanicsModel != null && m_mechanicsModel.getList_date() != null)
			pageDataValue();

		// 加载网络数据
		if (myAsynMechanicsLoader == null)
			myAsynMechanicsLoader = new AsynMechanicsLoader(handler);

		// The network reply arrives later through the handler and calls pageDataValue again, so it
		// overwrites whatever the stored model or the user put in the fields.
		if (m_issystem.equals("1")) {
			if (mechanics_carno_text.getText().toString().trim().equals("") == false)
				myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(), m_dataType);
		} else {
			myAsynMechanicsLoader.getMechanicsDataItemMethod(m_dateTime, mechanics_carno_text.getText().toString(), m_dataType);
		}
	}

	/***
	 * 数据加载
	 */
	public void pageDataValue() {
		// Requires m_mechanicsModel to be non-null; both callers ensure this. The shared header
		// fields are copied first, then the fields for the current type.
		mechanics_carno_text.setText(m_mechanicsModel.getCar_no());
		m_carno_name = m_mechanicsModel.getCar_nm();
		m_weather_id = m_mechanicsModel.getW_weather();
		mechanics_weather_text.setText(m_mechanicsModel.getW_weather_name());
		m_w_status_id = m_mechanicsModel.getW_status();
		mechanics_w_status_text.setText(m_mechanicsModel.getW_status_name());

		// The fields set in each branch match the rows initDate shows for that type, plus the task
		// and remark fields.
		if (m_dataType.equals("mechanicsnoadd1")) {
			mechanics_w_hour_content.setText(m_mechanicsModel.getW_hour());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
		} else if (m_dataType.equals("mechanicsnoadd2")) {
			mechanics_w_hour_content.setText(m_mechanicsModel.getW_hour());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
			mechanics_work_ton_content.setText(m_mechanicsModel.getWork_ton());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
		} else if (m_dataType.equals("mechanicsnoadd3")) {
			mechanics_elec_qty_content.setText(m_mechanicsModel.getElec_qty());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
			// Loads the saved image from its URL into the preview. bmPhoto is left unchanged, so
			// btnTitleItem will not save a photo path unless a new photo is taken.
			ImageLoader.getInstance().displayImage(m_mechanicsModel.getMix_url(), mechanics_imgpic_text, DataApplication.anim);
		} else if (m_dataType.equals("mechanicsnoadd4")) {
			mechanics_elec_qty_content.setText(m_mechanicsModel.getElec_qty());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
			ImageLoader.getInstance().displayImage(m_mechanicsModel.getMix_url(), mechanics_imgpic_text, DataApplication.anim);
		} else if (m_dataType.equals("mechanicsnoadd5")) {
			mechanics_elec_qty_content.setText(m_mechanicsModel.getElec_qty());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
			mechanics_oil_qty_content.setText(m_mechanicsModel.getOil_qty());
			mechanics_natural_gas_content.setText(m_mechanicsModel.getNatural_gas());
			ImageLoader.getInstance().displayImage(m_mechanicsModel.getMix_url(), mechanics_imgpic_text, DataApplication.anim);
		} else if (m_dataType.equals("mechanicsnoadd6")) {
			mechanics_elec_qty_content.setText(m_mechanicsModel.getElec_qty());
			mechanics_w_infor_content.setText(m_mechanicsModel.getW_infor());
			mechanics_workload_content.setText(m_mechanicsModel.getWorkload());
			mechanics_maintain_remark_content.setText(m_mechanicsModel.getMaintain_remark());
		}
	}

	/**
	 * 返回按钮事件
	 */
	public void btnTitleBack(View v) {
		// Leaves without saving; anything typed is discarded.
		finish();
	}

	/**
	 * 休息按钮事件
	 */
	public void btnTitleItem2(View v) {
		// With m_isswitch "1" this screen was opened from MechanicsNoAdd2Activity, and finishing
		// returns to it.
		if (this.m_isswitch != null && this.m_isswitch.equals("1")) {
			finish();
		} else {
			Intent intent = new Intent(this, MechanicsNoAdd2Activity.class);
			intent.putExtra("apptitle", m_apptitle);
			// The date is trimmed and its hyphens removed, so "12-34-56" becomes "123456".
			intent.putExtra("datetime", m_dateTime.trim().replace("-", ""));
			intent.putExtra("datatype", m_dataType);
			intent.putExtra("car_no", mechanics_carno_text.getText().toString());
			intent.putExtra("car_nm", m_carno_name);
			// The next screen shows its second button and receives isswitch "1", so its rest
			// button brings the user back here.
			intent.putExtra("ishide", "0");
			intent.putExtra("isswitch", "1");
			intent.putExtra("issystem", m_issystem);
			startActivity(intent);
		}
	}

	/**
	 * 完成按钮事件
	 */
	public void btnTitleItem(View v) {
		// Each input is trimmed and every "&" becomes "%26", so " a&b " becomes "a%26b".
		String m_w_hour = mechanics_w_hour_content.getText().toString().trim().replace("&", "%26");
		String m_elec_qty = mechanics_elec_qty_content.getText().toString().trim().replace("&", "%26");
		String m_work_ton = mechanics_work_ton_content.getText().toString().trim().replace("&", "%26");
		String m_oil_qty = mechanics_oil_qty_content.getText().toString().trim().replace("&", "%26");
		String m_workload = mechanics_workload_content.getText().toString().trim().replace("&", "%26");
		String m_natural_gas = mechanics_natural_gas_content.getText().toString().trim().replace("&", "%26");

		String m_w_infor = mechanics_w_infor_content.getText().toString().trim().replace("&", "%26");

		String m_maintain_remark = mechanics_maintain_remark_content.getText().toString().trim().replace("&", "%26");

		// 进行提交前数据验证

		if (this.mechanics_carno_text.getText().equals("") == false) {

			// The checks run in a fixed order: device number, weather, status, then the text
			// fields. The first failure shows a toast and stops the save.
			if (this.m_weather_id.equals("") == false) {

				if (this.m_w_status_id.equals("") == false) {

					// After the three selections, the required text fields are checked in this
					// order: hours (types 1, 2), electricity (3 to 6), tonnage (2), oil (5),
					// workload (all), gas (5), task (all). The remark is never required.
					if ((m_dataType.equals("mechanicsnoadd1") || m_dataType.equals("mechanicsnoadd2")) && m_w_hour.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入工作小时", Toast.LENGTH_LONG).show();
					} else

					if ((m_dataType.equals("mechanicsnoadd3") || m_dataType.equals("mechanicsnoadd4") || m_dataType.equals("mechanicsnoadd5") || m_dataType
							.equals("mechanicsnoadd6")) && m_elec_qty.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入用电", Toast.LENGTH_LONG).show();
					} else if (m_dataType.equals("mechanicsnoadd2") && m_work_ton.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入吨数", Toast.LENGTH_LONG).show();
					} else if (m_dataType.equals("mechanicsnoadd5") && m_oil_qty.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入燃油", Toast.LENGTH_LONG).show();
					} else

					if (m_workload.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入工作量", Toast.LENGTH_LONG).show();
					} else if (m_dataType.equals("mechanicsnoadd5") && m_natural_gas.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入天燃气/重油/煤化气", Toast.LENGTH_LONG).show();
					} else if (m_w_infor.equals("")) {
						Toast.makeText(MechanicsNoAddActivity.this, "请输入工作任务", Toast.LENGTH_LONG).show();
					} else {
						/**
						 * 保存数据
						 */
						QrCodeList qrCodeList = new QrCodeList();

						// Time is the save moment and qrcode holds the record date. Project and
						// location come from values stored by Common under the keys shown.
						qrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
						qrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						qrCodeList.setQrcode(m_dateTime);
						qrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
						qrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
						qrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));

						// data, data1 and data2 hold the device number, weather id and status id
						// for every type.
						qrCodeList.setData(mechanics_carno_text.getText().toString());
						qrCodeList.setData1(this.m_weather_id);
						qrCodeList.setData2(this.m_w_status_id);

						// Type 1 uses data3 hours, data4 task, data5 remark and data9 workload.
						if (m_dataType.equals("mechanicsnoadd1")) {
							qrCodeList.setData3(m_w_hour);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							qrCodeList.setData9(m_workload);
						} else if (m_dataType.equals("mechanicsnoadd2")) {
							// Type 2 uses the type 1 slots, except that tonnage goes to data6 and
							// workload to data7 instead of data9.
							qrCodeList.setData3(m_w_hour);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							qrCodeList.setData6(m_work_ton);
							qrCodeList.setData7(m_workload);
						} else if (m_dataType.equals("mechanicsnoadd3")) {
							// Types 3 and 4 put electricity in data3 and the photo path in data6,
							// with workload in data9.
							qrCodeList.setData3(m_elec_qty);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							// The path is stored only if a photo was loaded; otherwise the slot
							// holds an empty string.
							if (bmPhoto != null) {
								qrCodeList.setData6(filePath);
							} else {
								qrCodeList.setData6("");
							}
							qrCodeList.setData9(m_workload);
						} else if (m_dataType.equals("mechanicsnoadd4")) {
							qrCodeList.setData3(m_elec_qty);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							if (bmPhoto != null) {
								qrCodeList.setData6(filePath);
							} else {
								qrCodeList.setData6("");
							}
							qrCodeList.setData9(m_workload);
						} else if (m_dataType.equals("mechanicsnoadd5")) {
							// Type 5 puts oil in data6 and gas in data7, which moves the photo
							// path to data8.
							qrCodeList.setData3(m_elec_qty);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							qrCodeList.setData6(m_oil_qty);
							qrCodeList.setData7(m_natural_gas);
							if (bmPhoto != null) {
								qrCodeList.setData8(filePath);
							} else {
								qrCodeList.setData8("");
							}
							qrCodeList.setData9(m_workload);
						} else if (m_dataType.equals("mechanicsnoadd6")) {
							// Type 6 uses the type 3 slots without a photo.
							qrCodeList.setData3(m_elec_qty);
							qrCodeList.setData4(m_w_infor);
							qrCodeList.setData5(m_maintain_remark);
							qrCodeList.setData9(m_workload);
						}

						// These slots and the type are written for every data type.
						qrCodeList.setData11(this.m_issystem);
						qrCodeList.setData12(m_carno_name);
						qrCodeList.setData13(this.m_dataType);
						qrCodeList.setType(this.m_dataType);
						// The record is stored locally first, and the broadcast then asks the
						// listening component to upload it. The screen closes whether or not the
						// upload succeeds.
						IndexActivity.myDataSource.insertOpenSignData(qrCodeList);

						// 进行触发上传方法
						Intent resultIntent = new Intent("uploadSignData");
						sendBroadcast(resultIntent);

						finish();

					}

				} else {
					// Reached when the usage status id is empty.
					Toast.makeText(MechanicsNoAddActivity.this, "请选择使用状况", Toast.LENGTH_LONG).show();
				}

			} else {
				// Reached when the weather id is empty.
				Toast.makeText(MechanicsNoAddActivity.this, "请选择天气情况", Toast.LENGTH_LONG).show();
			}

		} else {
			// Reached when the device number text is empty.
			Toast.makeText(MechanicsNoAddActivity.this, "请选择设备编号", Toast.LENGTH_LONG).show();
		}

	}

	/***
	 * 选择设备编号
	 */
	public void btnCarNoClick(View v) {
		// Types 1 and 2 ask the list for car_type "04"; every other type, null included, asks for
		// "05".
		if (this.m_dataType != null && (this.m_dataType.equals("mechanicsnoadd1") || this.m_dataType.equals("mechanicsnoadd2"))) {
			Intent intent = new Intent(this, CarNoListActivity.class);
			intent.putExtra("car_type", "04");
			intent.putExtra("data", "");
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, CarNoListActivity.class);
			intent.putExtra("car_type", "05");
			intent.putExtra("data", "");
			startActivity(intent);
		}
	}

	/***
	 * 选择天气情况
	 */
	public void btnWeatherClick(View v) {
		// The picker replies through the "selectWorkWeatherData" broadcast, not through
		// onActivityResult.
		Intent intent = new Intent(this, WorkWeatherViewActivity.class);
		startActivity(intent);
	}

	/***
	 * 选择使用状况
	 */
	public void btnWStatusClick(View v) {
		// The picker replies through the "selectWStatusData" broadcast.
		Intent intent = new Intent(this, WStatusViewActivity.class);
		startActivity(intent);
	}

	/***
	 * 拍照选择图片
	 */
	public void btnSelectYesPic(View v) {
		// The photo row goes to the camera; getByAlbum is the gallery alternative.
		getByCamera();
	}

	/**
	 * 从手机相册获取
	 */
	public void getByAlbum() {
		// A fresh path is set here, but an album result replaces it with the chosen image's own
		// path.
		this.filePath = FileUtils.FileCaCheImageFolder + File.separator + "mechanicsaoaddid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, MechanicsNoAddActivity.RESULT_CODE_ALBUM);
	}

	/**
	 * 拍照获取
	 */
	public void getByCamera() {
		this.filePath = FileUtils.FileCaCheImageFolder + File.separator + "mechanicsaoaddid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to filePath, so onActivityResult reads it from there
		// rather than from the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, MechanicsNoAddActivity.RESULT_CODE_CARMERA);
	}

	/**
	 * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
	 */
	final static int RESULT_CODE_ALBUM = 10000;
	final static int RESULT_CODE_CARMERA = 10001;
	/**
	 * Handled in onActivityResult by reloading filePath.
	 */
	final static int RESULT_CODE_CUTPIC = 10005;

	/**
	 * 回调 选择或者拍照之后的照片处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed result shows a toast and returns early; the previous bmPhoto and
		// preview stay as they were.
		if (resultCode != RESULT_OK) {
			Toast.makeText(MechanicsNoAddActivity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}

		if (requestCode == RESULT_CODE_ALBUM && resultCode == RESULT_OK) {
			if (data != null) {
				// The chosen image's path, from the file URI or the media store, replaces filePath
				// so that saving records it.
				filePath = MechanicsNoAddActivity.handleSelectImgPath(this, data);
				// 显示图片
				this.bmPhoto = FileUtils.getSDCardImg(filePath);
				mechanics_imgpic_text.setImageBitmap(bmPhoto);
			} else {
				Toast.makeText(MechanicsNoAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
			}
		} else if (requestCode == RESULT_CODE_CARMERA) {
			// If the camera wrote nothing, an empty file is created at filePath before it is
			// loaded. A failure to create it shows a toast and returns without touching bmPhoto.
			File file = new File(filePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
					Toast.makeText(MechanicsNoAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// 显示图片
			this.bmPhoto = FileUtils.getSDCardImg(filePath);
			mechanics_imgpic_text.setImageBitmap(bmPhoto);
		} else if (requestCode == RESULT_CODE_CUTPIC) {
			if (data != null) {
				// 显示图片
				this.bmPhoto = FileUtils.getSDCardImg(filePath);
				mechanics_imgpic_text.setImageBitmap(bmPhoto);

			} else {
				Toast.makeText(MechanicsNoAddActivity.this, "请重新选择图片", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null for a null or finishing activity or a null intent. A "file" URI pointing to an
	 * existing, non-empty file gives that file's absolute path; any other URI is resolved through
	 * the media store's DATA column on the first row.
	 */
	public static String handleSelectImgPath(Activity activty, Intent data) {
		if (activty == null || activty.isFinishing() || data == null)
			return null;
		File selectedFile = null;
		Uri uri = data.getData();
		if (uri.getScheme().equals("file")) {
			String uripath = uri.getPath();
			selectedFile = new File(uripath);
		}

		if (selectedFile != null && selectedFile.exists() && selectedFile.length() > 0) {
			return selectedFile.getAbsolutePath();
		} else {
			// 通过媒体库查询图片路径
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor's lifetime to the activity, so it is not closed here.
			Cursor cursor = activty.managedQuery(uri, filePathColumn, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		}
	}

	// /////////////////////////////////////////// 回调区
	// ////////////////////////////////////////////

	/**
	 * 加载机械数据异步处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages with what 2000 are handled. Their obj must be a MechanicsModel, which
			// becomes the current model and refills the form.
			if (msg.what == 2000) {
				m_mechanicsModel = (MechanicsModel) msg.obj;
				pageDataValue();
			}
		}
	};

}
