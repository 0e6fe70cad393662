/*
 * Shows a pull-to-refresh, paged list of water-car records of type "1", first from the local data
 * source and then from the server through AsynWateCarLoader. onCreate reads the title and url,
 * then initDate wires the list, its click and long-click actions and an inline delete prompt, and
 * requests page 0. The loader reports back through handler with codes 2000 (rows), 2001 and 2004,
 * and handler either rebuilds or appends the list. datalistPager is shared state: getDataList
 * resets it to 0, onLoadMore raises it, and a 2001 failure lowers it again. A broadcast receiver
 * refetches after an upload succeeds.
 */
package com.lannelor.changda.view.watecar;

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
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.WateCarYesDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 车辆登记信息
 */
public class WateCarYesListActivity extends FinalActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	// 选择删除的对话框界面
	private View mSelectDeleteView = null;
	// 标题栏
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;// 返回按钮

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;// 跳转按钮
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;// 点击重新加载数据
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;// 提示框
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;// 无数据提示
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	private AsynWateCarLoader myAsynWateCarLoader;
	private int datalistPager = 0;// 列表页数
	private String m_appurl = "";
	private ArrayList<WateCarList> lstWateCarList = null;
	private WateCarYesDataTableAdapter wateCarYesDataTableAdapter = null;
	private int m_position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watecar_yeslist);
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent parmaIntent = this.getIntent();
		if (parmaIntent != null && parmaIntent.getExtras() != null) {
			yong_title_text_tv.setText(parmaIntent.getExtras().getString("apptitle"));
			m_appurl = parmaIntent.getExtras().getString("appurl");
			parmaIntent.getExtras().clear();
		}
		// The register button appears only if the url contains "isadd=true" after its first
		// character, because indexOf must be greater than 0; a url that starts with the marker
		// returns 0 and keeps the button hidden.
		if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
		}
		initDate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showSignUploadSuccess");
		intentFilter.addAction("deleteWateCarSuccess");
		intentFilter.setPriority(1);
		// The receiver is registered here and released in onDestroy, so it stays active for the
		// activity's whole life.
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	// 接收数据上传成功及删除成功广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("showSignUploadSuccess")) {
				getDataList();
				// Every upload broadcast triggers a refetch, but the toast is throttled by the
				// shared Common.yongshowtime: with a last toast at 10000 ms, a broadcast at 12000
				// is silent because 12000 is not above 13000, while one at 13500 shows.
				long currentTime = System.currentTimeMillis();
				if (Common.yongshowtime == 0 || currentTime > Common.yongshowtime + 3 * 1000) {
					Common.yongshowtime = currentTime;
					final String str_data = intent.getStringExtra("data");
					Toast.makeText(WateCarYesListActivity.this, str_data, Toast.LENGTH_LONG).show();
				}
			} else if (intent.getAction().equals("deleteWateCarSuccess")) {
				final String str_data = intent.getStringExtra("data");
				Toast.makeText(WateCarYesListActivity.this,str_data, Toast.LENGTH_LONG).show();
			}
		}
	};

	// 获取数据来源Handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000: {
				ArrayList<WateCarList> myWateCarListNews = (ArrayList<WateCarList>) msg.obj;
				// A response is treated as a fresh first page when there is no current list or
				// datalistPager is 0, as after pull-to-refresh; otherwise its rows are appended to
				// the existing list.
				if (lstWateCarList == null || lstWateCarList.size() <= 0 || datalistPager <= 0 ) {
					if (lstWateCarList != null && lstWateCarList.size() > 0)
						lstWateCarList.clear();
					else
						lstWateCarList = new ArrayList<WateCarList>();
					if (myWateCarListNews != null && myWateCarListNews.size() > 0) {
						lstWateCarList.addAll(myWateCarListNews);
					}
					// A new adapter is built on each first page, and pull-to-load is switched on
					// only now, since initDate leaves it off until a server page arrives.
					wateCarYesDataTableAdapter = new WateCarYesDataTableAdapter(WateCarYesListActivity.this,
							data_listview, lstWateCarList);
					data_listview.setAdapter(wateCarYesDataTableAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				} else {
					// On later pages an empty result changes nothing, but onLoad still stops the
					// loading indicators.
					if (myWateCarListNews != null && myWateCarListNews.size() > 0) {
						lstWateCarList.addAll(myWateCarListNews);
						wateCarYesDataTableAdapter.notifyDataSetChanged();
					}
				}
				onLoad();
				break;
			}
			case 2001:
				// Failure on a later page rolls the counter back, so the next load-more asks for
				// the same page again; on the first page the no-data layout is shown instead. The
				// message is shown in both cases.
				if (datalistPager > 0) {
					datalistPager--;
					onLoad();
				} else
					onError();
				Toast.makeText(WateCarYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2004:
				// Unlike 2001, a 2004 on a later page only stops loading with no toast and no
				// counter change.
				if (datalistPager > 0)
					onLoad();
				else {
					onError();
					Toast.makeText(WateCarYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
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
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/*********************** 初始化主界面数据 ***********************/
	private void initDate() {
		// Stored rows for type "1" fill the list at once, before the server reply handled in
		// handler replaces them.
		lstWateCarList = IndexActivity.myDataSource.getWateCarList("1");// 查找数据库
		if (lstWateCarList != null && lstWateCarList.size() > 0) {
			wateCarYesDataTableAdapter = new WateCarYesDataTableAdapter(this, data_listview,lstWateCarList);
			data_listview.setAdapter(wateCarYesDataTableAdapter);
		}
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// List positions are one ahead of lstWateCarList indices, so a tap at position 1
				// opens the record at index 0.
				WateCarList wateCarList = lstWateCarList.get(arg2-1);
				Intent i = new Intent(WateCarYesListActivity.this,WateCarYesDataActivity.class);
				i.putExtra("water_id", wateCarList.getWater_id());
				startActivity(i);
			}
		});
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The index is saved for the delete prompt's confirm button, which reads it later.
				m_position = position-1;
				WateCarList wateCarList = lstWateCarList.get(m_position);
				// Delete is offered only for records added by the current user whose arrive and
				// end confirmations are both null or empty; returning true marks the long press as
				// handled.
				if (wateCarList.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))
						&& (wateCarList.getArrive_confi() == null || wateCarList.getArrive_confi().equals(""))
						&& (wateCarList.getEnd_confi() == null || wateCarList.getEnd_confi().equals(""))) {
					mSelectDeleteView.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
		// 初始化删除确认框
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WateCarList wateCarList = lstWateCarList.get(m_position);
				// 调用异步服务 AsynWateCarLoader
				if (myAsynWateCarLoader == null) {
					myAsynWateCarLoader = new AsynWateCarLoader(handler);
				}
				// The server delete is requested and the row is removed from the list right away,
				// without waiting for the result; m_position must still point at the long-pressed
				// row.
				myAsynWateCarLoader.deleteWateCarActionMethod(wateCarList.getWater_id());
				lstWateCarList.remove(m_position);
				wateCarYesDataTableAdapter.notifyDataSetChanged();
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
		yongmeum_layout_all.addView(mSelectDeleteView);
		// 从服务器中请求数据
		getDataList();
	}

	/*********************** 获取数据列表 ***********************/
	private void getDataList() {
		// Resetting to 0 makes handler treat the reply as a first page and replace the list rather
		// than append to it.
		datalistPager = 0;
		if (myAsynWateCarLoader == null) {
			myAsynWateCarLoader = new AsynWateCarLoader(handler);
		}
		myAsynWateCarLoader.getWateCarListMethod("1", datalistPager);
	}

	/*********************** 主界面上主按钮 ***********************/
	// 返回按钮
	public void btnTitleBack(View v) {
		finish();
	}

	// 添加按钮
	public void btnTitleItem(View v) {
		Intent i = new Intent(WateCarYesListActivity.this, SelectCarNoListActivity.class);
		i.putExtra("car_type", "02");
		i.putExtra("datatype", "1");
		i.putExtra("apptitle", "水车取水登记");
		startActivity(i);
	}

	// 重新加载数据
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	/*********************** 下拉刷新 ***********************/
	// 下拉刷新
	public void onRefresh() {
		getDataList();
	}

	// 上拉加载更多
	public void onLoadMore() {
		// The counter is raised before the request so the reply is appended; handler lowers it
		// again if the load fails with 2001.
		datalistPager++;
		if (myAsynWateCarLoader == null) {
			myAsynWateCarLoader = new AsynWateCarLoader(handler);
		}
		myAsynWateCarLoader.getWateCarListMethod("1", datalistPager);
	}

	/**
	 * On success both the loading layout and the no-data layout are hidden, and the list's refresh
	 * and load-more states end.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		// The no-data layout holds the refresh button, whose clickRefreshBtn handler requests page
		// 0 again.
		nodata_layout.setVisibility(View.VISIBLE);
	}
}
