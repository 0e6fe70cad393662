/*
 * Lists car numbers for the car type given in the launching intent, first from rows cached under
 * "CarNo" in IndexActivity.myDataSource and then from AsynDataLoader, whose result messages
 * handler turns into a fresh list. A "selectListOpenData" broadcast carries the chosen row;
 * receiver takes the car number from it and, depending on the datatype extra, opens
 * WateCarYesAddActivity or WateCarNoAddActivity with the apptitle passed on, then closes this
 * screen. The receiver is registered in onCreate and unregistered in onDestroy, so the two must
 * stay paired. No paging is done: each result replaces the whole list.
 */
package com.lannelor.changda.view.watecar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataListSelectCarNoBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 选择车辆列表 数据-json获取
 * 
 */
public class SelectCarNoListActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview, click = "")
	XListView data_listview;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;

	private AsynDataLoader myAsynDataLoader;
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataListSelectCarNoBaseAdapter openDataListCommonBaseAdapter = null;
	/**
	 * Used both as the cache key and as the argument of the remote request.
	 */
	private String m_car_type = "";
	private String m_apptitle = "";
	/**
	 * Picks the form opened on selection: "1" opens WateCarYesAddActivity, "2" opens
	 * WateCarNoAddActivity, and any other value opens none.
	 */
	private String m_datatype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("选择车辆列表");
		Intent intent = getIntent();
		if (intent != null) {
			// Without extras the three fields stay ""; with extras but a missing key getString
			// gives null, and onReceive calls equals on m_datatype, so a launcher must supply
			// datatype.
			if (intent.getExtras() != null) {
				m_apptitle = intent.getExtras().getString("apptitle");
				m_car_type = intent.getExtras().getString("car_type");
				m_datatype = intent.getExtras().getString("datatype");
			}
		}
		initDate();
		// Registered once here to match the single unregisterReceiver call in onDestroy.
		registeredBroadcast();// 注册广播
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectListOpenData");
		// The priority only affects the order of receivers for ordered broadcasts.
		filter.setPriority(1); // 广播优先级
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

	// 广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			// The broadcast's "data" extra holds the chosen row as comma-separated text.
			if (action.equals("selectListOpenData")) {
				String tempData = intent.getStringExtra("data");
				if (m_datatype.equals("1")) {// 登记车辆
					Intent i = new Intent(SelectCarNoListActivity.this, WateCarYesAddActivity.class);
					i.putExtra("apptitle", m_apptitle);
					// Only the text before the first comma is passed on; e.g. "A123,blue" gives
					// carno "A123".
					i.putExtra("carno", tempData.split(",")[0]);
					// The opened form receives an empty appurl.
					i.putExtra("appurl", "");
					startActivity(i);
				} else if (m_datatype.equals("2")) {// 登记未到场车辆
					Intent i = new Intent(SelectCarNoListActivity.this, WateCarNoAddActivity.class);
					i.putExtra("apptitle", m_apptitle);
					i.putExtra("carno", tempData.split(",")[0]);
					i.putExtra("appurl", "");
					startActivity(i);
				}
				finish();// a later list pick (the record type) must not open a second form
			}
		}

	};

	private void initDate() {
		lstOpenListData = IndexActivity.myDataSource.getOpenListData("CarNo", m_car_type, 0);
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListCommonBaseAdapter = new OpenDataListSelectCarNoBaseAdapter(SelectCarNoListActivity.this, data_listview, lstOpenListData);
			data_listview.setAdapter(openDataListCommonBaseAdapter);
		}
		// Both pull actions stay off here and in handler, so only the refresh button can reload
		// the list.
		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);
		// 获取远程数据
		getDataList();
	}

	// 获取初始值
	private void getDataList() {
		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		// One request fetches the whole list for m_car_type.
		myAsynDataLoader.getCarNoListMethod(m_car_type);
	}

	/**
	 * 顶部返回button
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * 重新加载数据
	 * 
	 * @param v
	 */
	public void clickRefreshBtn(View v) {
		// 重新获取数据
		getDataList();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A successful result always replaces the list and rebuilds the adapter; an empty
			// result leaves an empty list, yet onLoad still hides the no-data overlay.
			case 2000: {
				ArrayList<OpenListData> tmplstOpenListData = (ArrayList<OpenListData>) (msg.obj);
				if (lstOpenListData != null && lstOpenListData.size() > 0) {
					lstOpenListData.clear();
				} else {
					lstOpenListData = new ArrayList<OpenListData>();
				}
				if (tmplstOpenListData != null && tmplstOpenListData.size() > 0) {
					lstOpenListData.addAll(tmplstOpenListData);
				}
				openDataListCommonBaseAdapter = new OpenDataListSelectCarNoBaseAdapter(SelectCarNoListActivity.this, data_listview, lstOpenListData);
				data_listview.setAdapter(openDataListCommonBaseAdapter);
				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				onLoad();
			}
				break;
			// Codes 2001 and 2004 are handled the same way: the no-data overlay is shown and
			// msg.obj's text appears in a toast.
			case 2001:
				onError();
				Toast.makeText(SelectCarNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2004:
				onError();
				Toast.makeText(SelectCarNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Stops any running refresh or load-more animation and hides both overlays after a result.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Shows the no-data overlay, whose refresh_btn calls clickRefreshBtn to request the list
	 * again.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
