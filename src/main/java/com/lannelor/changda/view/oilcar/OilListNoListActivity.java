/*
 * Lists fuel registration entries. initDate shows the locally cached list at once, then
 * getDataList requests page 0 from AsynOilListLoader, and the handler merges each reply into
 * lstOilListList and its adapter. datalistPager is the shared page counter: reloads reset it to 0,
 * onLoadMore advances it, and the handler uses it to choose between appending and replacing.
 * Tapping a row opens OilListNoDataActivity for that entry, a long press shows a delete
 * confirmation overlay, and an upload success broadcast reloads the list.
 */
package com.lannelor.changda.view.oilcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OilListNoDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>Title: 登记列表</p>
 */
public class OilListNoListActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button; // 返回按钮

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button; // 右侧按钮 

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv; // 标题

	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	private AsynOilListLoader myAsynOilListLoader; // 列表加载

	/**
	 * Last page requested; 0 means the next reply replaces the list, above 0 means it is appended.
	 */
	private int datalistPager = 0;
	/**
	 * Address from the "appurl" extra; here it is only searched for the "isadd=true" marker.
	 */
	private String m_appurl = "";

	private ArrayList<OilListList> lstOilListList = null;
	private OilListNoDataTableAdapter oilListNoDataTableAdapter = null;

	/**
	 * Confirmation overlay inflated in initDate and added to yongmeum_layout_all; hidden until a
	 * long press.
	 */
	private View mSelectDeleteView = null;
	/**
	 * Index into lstOilListList of the entry chosen for deletion.
	 */
	private int m_position = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oillist_nolist);

		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));

				m_appurl = intent.getExtras().getString("appurl");
				intent.getExtras().clear();
			}
		}
		// The registration button appears only when "isadd=true" occurs after the first character
		// of the address, e.g. "list?isadd=true" shows it.
		if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
		}

		initDate();

		IntentFilter filter = new IntentFilter();
		filter.addAction("showSignUploadSuccess");
		filter.addAction("deleteOilListSuccess");
		filter.setPriority(1);
		// Receives "showSignUploadSuccess" and "deleteOilListSuccess"; this registration is paired
		// with the unregister call in onDestroy.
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
		unregisterReceiver(receiver); // 注销广播
		super.onDestroy();
	}

	private void initDate() {
		// Cached entries fill the list before the network reply; with none, no adapter is set here
		// and the handler creates one later.
		lstOilListList = IndexActivity.myDataSource.getOilListList("0", "1");
		if (lstOilListList != null && lstOilListList.size() > 0) {
			oilListNoDataTableAdapter = new OilListNoDataTableAdapter(this, data_listview, lstOilListList);
			data_listview.setAdapter(oilListNoDataTableAdapter);
		}

		// Load more stays off until the first successful reply enables it.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);

		// listview的item点击事件
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List view positions run one ahead of lstOilListList indices, so position 1 maps
				// to element 0.
				OilListList vo = lstOilListList.get(arg2 - 1);

				Intent intent = new Intent(OilListNoListActivity.this, OilListNoDataActivity.class);
				intent.putExtra("oil_id", vo.getOil_id());
				startActivity(intent);
			}
		});

		// listview的item长按点击事件
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				m_position = position - 1;
				// mSelectDeleteView is inflated later in this same method, which completes before
				// any long press can be delivered.
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		LayoutInflater inflate = LayoutInflater.from(this);
		mSelectDeleteView = inflate.inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OilListList vo = lstOilListList.get(m_position);
				if (myAsynOilListLoader == null) {
					myAsynOilListLoader = new AsynOilListLoader(handler);
				}
				// The server delete is only requested; the row is removed locally at once, without
				// waiting for the reply.
				myAsynOilListLoader.deleteOilListActionMethod(vo.getOil_id());
				lstOilListList.remove(m_position);
				oilListNoDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// The overlay is attached once and reused by every long press.
		yongmeum_layout_all.addView(mSelectDeleteView);

		getDataList();
	}

	private void getDataList() {
		// A reload always restarts at page 0, so the handler replaces the list rather than
		// appending.
		datalistPager = 0;
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		myAsynOilListLoader.getOilListListMethod("0", datalistPager);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2000:
					ArrayList<OilListList> lstlistArray = (ArrayList<OilListList>) msg.obj;
					// Appends only when a later page arrives and the list already has rows, e.g.
					// after two onLoadMore calls datalistPager is 2 and new rows go after the
					// existing ones; an empty page leaves the list unchanged.
					if (lstOilListList != null && lstOilListList.size() > 0 && datalistPager > 0) {
						if (lstlistArray != null && lstlistArray.size() > 0) {
							lstOilListList.addAll(lstlistArray);
							oilListNoDataTableAdapter.notifyDataSetChanged();
						}
					}
					else {
						// Otherwise the list is reset: existing rows are cleared in place or a new
						// list is made, the reply is added, a fresh adapter is set, and pull
						// refresh and load more are enabled.
						if (lstOilListList != null && lstOilListList.size() > 0) {
							lstOilListList.clear();
						}
						else {
							lstOilListList = new ArrayList<OilListList>();
						}
						if (lstlistArray != null && lstlistArray.size() > 0) {
							lstOilListList.addAll(lstlistArray);
						}
						oilListNoDataTableAdapter = new OilListNoDataTableAdapter(OilListNoListActivity.this, data_listview, lstOilListList);
						data_listview.setAdapter(oilListNoDataTableAdapter);
						data_listview.setPullLoadEnable(true);
						data_listview.setPullRefreshEnable(true);
					}
					onLoad();
					break;
				case 2004:
					// A 2004 on a later page only ends the loading indicators, while on page 0 it
					// shows the no-data layout and the message text.
					if (datalistPager > 0) {
						onLoad();
					}
					else {
						onError();
						Toast.makeText(OilListNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					}
					break;
				case 2001:
					// The counter steps back so the next load more asks for the same page again,
					// e.g. a failed page 3 leaves datalistPager at 2.
					if (datalistPager > 0) {
						datalistPager--;
					}
					onError();
					Toast.makeText(OilListNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("showSignUploadSuccess")) {
				getDataList();

				long currentTime = System.currentTimeMillis();
				// Upload success always reloads, but its toast is throttled through the shared
				// Common.yongshowtime: shown the first time, then only after more than 3000 ms, so
				// toasts at t and t+3500 ms appear while one at t+2000 ms is skipped.
				if (Common.yongshowtime == 0 || currentTime > (Common.yongshowtime + 3000)) {
					Common.yongshowtime = currentTime;
					String data = intent.getStringExtra("data");
					Toast.makeText(OilListNoListActivity.this, data, Toast.LENGTH_LONG).show();
				}
			}
			else if (intent.getAction().equals("deleteOilListSuccess")) {
				String data = intent.getStringExtra("data");
				Toast.makeText(OilListNoListActivity.this, data, Toast.LENGTH_LONG).show();
			}
		}
	};

	// 标题处返回按钮单击事件
	public void btnTitleBack(View v) {
		finish();
	}

	// 标题处右侧按钮单击事件
	public void btnTitleItem(View v) {
		Intent intent = new Intent(OilListNoListActivity.this, OilListNoAddActivity.class);
		intent.putExtra("apptitle", "工程车日常登记");
		// The current date string is passed with every hyphen removed.
		intent.putExtra("datetime", TimeUtil.getSystemDataTime().replace("-", ""));
		startActivity(intent);
	}

	// 重新加载点击
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		getDataList();
	}

	// 滚动或者翻页加载
	@Override
	public void onLoadMore() {
		// The counter advances before the request, so the handler sees a page above 0 and appends.
		datalistPager += 1;
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		myAsynOilListLoader.getOilListListMethod("0", datalistPager);
	}

	/**
	 * onload完成回退后时调用
	 */
	private void onLoad() {
		// Ends both list animations, stamps the refresh time text, and hides the loading and
		// no-data layouts.
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * onload失败时调用
	 */
	private void onError() {
		// Unlike onLoad, leaves the refresh time unchanged and shows the no-data layout.
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
