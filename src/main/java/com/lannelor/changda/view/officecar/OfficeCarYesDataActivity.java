/*
 * Shows one vehicle dispatch record, chosen by the "office_id" extra, as a text header above a
 * list of other records. onCreate first draws from the local data source, then asks
 * AsynOfficeCarLoader for fresh data. The replies come back through the handler: message 6000
 * replaces the record and redraws the header, and message 2000 replaces the list. initDate decides
 * which photos, confirm rows and title button appear by comparing the record's flags and driver id
 * with the stored current user id. The departure and return buttons open input screens for the
 * same office id.
 */
package com.lannelor.changda.view.officecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOfficeCarLoader;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OfficeCarNoDataTableAdapter;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarYesDataActivity extends FinalActivity {

	// 标题
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	private TextView top_officecar_data_text_content_tv;
	private LinearLayout top_officecar_confirm_linlay;
	private LinearLayout top_officecar2_confirm_linlay;
	private LinearLayout bottom_officecar_list_lv_data;
	private Button top_officecar_confirm_btn;
	private Button top_officecar2_confirm_btn;
	private ImageView bottom_officecar_data_photo_img1;
	private ImageView bottom_officecar_data_photo_img2;

	private String m_office_id = "";
	/**
	 * Read by initDate and both photo click listeners, so it must be non-null before either runs.
	 * It is set from the local store in onCreate and replaced by each 6000 reply.
	 */
	private OfficeCarList m_OfficeCarList;

	private AsynOfficeCarLoader myAsynOfficeCarLoader;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	private ArrayList<OfficeCarList> lstOfficeCarList = null;
	private OfficeCarNoDataTableAdapter officeCarNoDataTableAdapter = null;

	/**
	 * Created on the main thread as the activity is built, so its messages are handled on that
	 * thread and may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				lstOfficeCarList = (ArrayList<OfficeCarList>) msg.obj;
				// A fresh adapter is built for each list reply rather than updating the old one.
				officeCarNoDataTableAdapter = new OfficeCarNoDataTableAdapter(OfficeCarYesDataActivity.this, data_listview, lstOfficeCarList);
				data_listview.setAdapter(officeCarNoDataTableAdapter);
				break;
			case 6000:
				ArrayList<OfficeCarList> m_OfficeCarLists = (ArrayList<OfficeCarList>) msg.obj;
				// Only the first record of the reply is used; the header is then rebuilt from it.
				m_OfficeCarList = m_OfficeCarLists.get(0);
				initDate();
				break;
			}
		}
	};

	/**
	 * Registered at the end of onCreate and unregistered in onDestroy, so the two calls must stay
	 * paired.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_yesdatalist);

		yong_title_text_tv.setText("派车详情");

		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			m_office_id = mintent.getExtras().getString("office_id");
			// Loading the local copy first lets initDate fill the header before the network reply
			// arrives.
			m_OfficeCarList = IndexActivity.myDataSource.getOfficeCarItem(m_office_id);
		}

		yong_title_item_button.setVisibility(View.GONE);
		yong_title_item_button.setText("日常登记");
		yong_title_back_button.setVisibility(View.VISIBLE);

		// setDataHead assigns the header buttons and image views, so it must run before the
		// setText and setOnClickListener calls below.
		setDataHead();

		top_officecar_confirm_btn.setText("出车确认");
		top_officecar2_confirm_btn.setText("回车确认");

		bottom_officecar_data_photo_img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same "http:" test as the confirm screen: only paths containing that text open
				// the full-size viewer.
				if (m_OfficeCarList.getOut_pic() != null && !m_OfficeCarList.getOut_pic().equals("") && m_OfficeCarList.getOut_pic().indexOf("http:") > -1) {
					Intent mIntent = new Intent(OfficeCarYesDataActivity.this, BigPhotoActivity.class);
					mIntent.putExtra("Photos", m_OfficeCarList.getOut_pic());
					startActivity(mIntent);
				}
			}
		});

		bottom_officecar_data_photo_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_OfficeCarList.getIn_pic() != null && !m_OfficeCarList.getIn_pic().equals("") && m_OfficeCarList.getIn_pic().indexOf("http:") > -1) {
					Intent mIntent = new Intent(OfficeCarYesDataActivity.this, BigPhotoActivity.class);
					mIntent.putExtra("Photos", m_OfficeCarList.getIn_pic());
					startActivity(mIntent);
				}
			}
		});

		// The header is drawn from the local record now; updateApi then requests the server copy,
		// whose 6000 reply redraws it.
		initDate();

		updateApi();

		// The locally stored list for "0" is shown at once when it is non-empty; the 2000 reply
		// from dataListApi later replaces it.
		lstOfficeCarList = IndexActivity.myDataSource.getOfficeCarList("0");
		if (lstOfficeCarList != null && lstOfficeCarList.size() > 0) {
			officeCarNoDataTableAdapter = new OfficeCarNoDataTableAdapter(this, data_listview, lstOfficeCarList);
			data_listview.setAdapter(officeCarNoDataTableAdapter);
		}

		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);

		dataListApi();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	/**
	 * Inflates the header layout with no parent and looks up every header view inside it, not in
	 * the activity layout. The header is attached before any real adapter is set by onCreate or
	 * the handler.
	 */
	private void setDataHead() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View convertView = inflater.inflate(R.layout.activity_officecar_yesdata, null);

		top_officecar_data_text_content_tv = (TextView) convertView.findViewById(R.id.top_officecar_data_text_content_tv);
		top_officecar_confirm_linlay = (LinearLayout) convertView.findViewById(R.id.top_officecar_confirm_linlay);
		top_officecar2_confirm_linlay = (LinearLayout) convertView.findViewById(R.id.top_officecar2_confirm_linlay);

		bottom_officecar_list_lv_data = (LinearLayout) convertView.findViewById(R.id.bottom_officecar_list_lv_data);

		top_officecar_confirm_btn = (Button) convertView.findViewById(R.id.top_officecar_confirm_btn);
		top_officecar_confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Departure confirmation passes only the office id, so the next screen has to look
				// the record up itself.
				Intent intent = new Intent(OfficeCarYesDataActivity.this, OfficeCarYesInput1Activity.class);
				intent.putExtra("office_id", m_office_id);
				startActivity(intent);
			}
		});

		top_officecar2_confirm_btn = (Button) convertView.findViewById(R.id.top_officecar2_confirm_btn);
		top_officecar2_confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OfficeCarYesDataActivity.this, OfficeCarYesInput2Activity.class);
				intent.putExtra("office_id", m_office_id);
				startActivity(intent);
			}
		});

		bottom_officecar_data_photo_img1 = (ImageView) convertView.findViewById(R.id.bottom_officecar_data_photo_img1);
		bottom_officecar_data_photo_img2 = (ImageView) convertView.findViewById(R.id.bottom_officecar_data_photo_img2);

		// 添加ListView头部
		data_listview.addHeaderView(convertView);

		// 给ListView设置Adapter
		data_listview.setAdapter(null);
	}

	public void updateApi() {

		// One loader is created on first use and shared with dataListApi, so both replies reach
		// the same handler.
		if (myAsynOfficeCarLoader == null) {
			myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
		}

		myAsynOfficeCarLoader.getOfficeCarItemMethod(m_office_id, "1");
	}

	public void dataListApi() {

		if (myAsynOfficeCarLoader == null) {
			myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
		}

		// Asks for the list for "0" tied to this office id, starting from 0; the result arrives as
		// message 2000.
		myAsynOfficeCarLoader.getOfficeCarListMethod("0", m_office_id, 0);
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
		// Unregistering before super keeps the registration made in onCreate from outliving the
		// activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Builds the header text by plain concatenation, with an empty line between field groups. A
	 * null getter value prints as "null"; for example, an unset return time shows "回车时间: null".
	 */
	private void initDate() {

		// 车辆编号 1
		String mName = "车辆编号: ";
		mName = mName + m_OfficeCarList.getCar_no() + "\n";

		// 使用日期 2
		mName = mName + "使用日期: ";
		mName = mName + m_OfficeCarList.getList_date() + "\n";

		// 使用用途 3
		mName = mName + "使用用途: ";
		mName = mName + m_OfficeCarList.getList_use() + "\n";

		// 用途说明 4
		mName = mName + "用途说明: ";
		mName = mName + m_OfficeCarList.getUser_infor() + "\n";
		mName = mName + "\n";

		// 司机 5
		mName = mName + "司机: ";
		mName = mName + m_OfficeCarList.getCar_driver() + "\n";

		// 用车人 6
		mName = mName + "用车人: ";
		mName = mName + m_OfficeCarList.getUse_emp() + "\n";
		mName = mName + "\n";

		// 出车时间 7
		mName = mName + "出车时间: ";
		mName = mName + m_OfficeCarList.getOut_time() + "\n";

		// 出车公里数量 8
		mName = mName + "出车公里数量: ";
		mName = mName + m_OfficeCarList.getOut_kilom() + "\n";
		mName = mName + "\n";

		// 回车时间 9
		mName = mName + "回车时间: ";
		mName = mName + m_OfficeCarList.getIn_time() + "\n";

		// 回车公里数量 10
		mName = mName + "回车公里数量: ";
		mName = mName + m_OfficeCarList.getIn_kilom() + "\n";

		// 过路费 11
		mName = mName + "过路费: ";
		mName = mName + m_OfficeCarList.getRoad_toll() + "\n";

		// 加油量 12
		mName = mName + "加油量: ";
		mName = mName + m_OfficeCarList.getFuel_charge() + "\n";
		mName = mName + "\n";

		// 新增人员 13
		mName = mName + "新增人员: ";
		mName = mName + m_OfficeCarList.getAddname() + "\n";

		// 新增时间 14
		mName = mName + "新增时间: ";
		mName = mName + m_OfficeCarList.getAddtime();

		top_officecar_data_text_content_tv.setText(mName);

		yong_title_item_button.setVisibility(View.GONE);

		// Everything is hidden first and shown again only for a non-empty path. The photo area
		// appears if either the departure or the return photo exists.
		bottom_officecar_data_photo_img1.setVisibility(View.GONE);
		bottom_officecar_data_photo_img2.setVisibility(View.GONE);
		bottom_officecar_list_lv_data.setVisibility(View.GONE);
		if (m_OfficeCarList.getOut_pic() != null && !m_OfficeCarList.getOut_pic().equals("")) {
			bottom_officecar_data_photo_img1.setVisibility(View.VISIBLE);
			bottom_officecar_list_lv_data.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(m_OfficeCarList.getOut_pic(), bottom_officecar_data_photo_img1, DataApplication.anim);
		}
		if (m_OfficeCarList.getIn_pic() != null && !m_OfficeCarList.getIn_pic().equals("")) {
			bottom_officecar_data_photo_img2.setVisibility(View.VISIBLE);
			bottom_officecar_list_lv_data.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(m_OfficeCarList.getIn_pic(), bottom_officecar_data_photo_img2, DataApplication.anim);
		}

		// Each confirm row hides once its flag is "1": out_config for departure and use_config for
		// return.
		top_officecar_confirm_linlay.setVisibility(View.VISIBLE);
		top_officecar2_confirm_linlay.setVisibility(View.VISIBLE);
		if (m_OfficeCarList.getOut_config() != null && m_OfficeCarList.getOut_config().equals("1")) {
			top_officecar_confirm_linlay.setVisibility(View.GONE);
		}
		if (m_OfficeCarList.getUse_config() != null && m_OfficeCarList.getUse_config().equals("1")) {
			top_officecar2_confirm_linlay.setVisibility(View.GONE);
		}

		// The rows stay visible only for the record's own driver. For that driver, with out_config
		// "1" and use_config "0", the departure row hides, the return row stays and the
		// daily-registration button shows.
		if (!m_OfficeCarList.getCar_driverid().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
			top_officecar_confirm_linlay.setVisibility(View.GONE);
			top_officecar2_confirm_linlay.setVisibility(View.GONE);
		} else {
			if (m_OfficeCarList.getOut_config() != null && m_OfficeCarList.getOut_config().equals("1") && (m_OfficeCarList.getUse_config() == null || !m_OfficeCarList.getUse_config().equals("1"))) {
				yong_title_item_button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Opens the same departure screen as the header button, passing the same office id.
	 */
	public void btnOutCarBtn(View v) {
		Intent intent = new Intent(this, OfficeCarYesInput1Activity.class);
		intent.putExtra("office_id", m_office_id);
		startActivity(intent);
	}

	/**
	 * Opens the same return screen as the header button, passing the same office id.
	 */
	public void btnInCarBtn(View v) {
		Intent intent = new Intent(this, OfficeCarYesInput2Activity.class);
		intent.putExtra("office_id", m_office_id);
		startActivity(intent);
	}

	public void btnTitleBack(View v) {
		this.finish();
	}

	/**
	 * Reached only from the title button, which initDate shows to the driver between departure and
	 * return confirmation.
	 */
	public void btnTitleItem(View v) {
		Intent intent = new Intent(this, OfficeCarNoAddActivity.class);
		intent.putExtra("apptitle", "车辆日常登记");
		intent.putExtra("office_id", m_office_id);

		startActivity(intent);
	}

}
