/*
 * Shows a paged list of records for the app code and menu id passed in the launching Intent. It
 * first fills the list from IndexActivity.myDataSource, then asks AsynOpenLoader for page 0; the
 * loader replies through the Handler, whose message code decides whether rows are replaced,
 * appended or an empty state is shown. Pull-down refresh, the refresh and search buttons, and two
 * broadcast actions all restart at page 0, while pull-up asks for the next page. The Handler reads
 * datalistPager to tell a first-page reply from a later page, so it must still hold the page that
 * was last requested.
 */
package com.lannelor.changda.view.open;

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
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.ClearEditText;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataNewList2JsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenNewList2JsonActivity extends FinalActivity implements XListView.IXListViewListener {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(id = R.id.nodata_text_onloading)
	TextView nodata_text_onloading;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
	Button search_btn;

	// 搜索框
	private ClearEditText mClearEditText;
	@ViewInject(id = R.id.search_layout)
	RelativeLayout search_layout;

	/**
	 * Page index of the latest request: getDataList resets it to 0, onLoadMore adds one, and a
	 * 4048 reply on a later page takes it back down.
	 */
	private int datalistPager = 0;
	/**
	 * Created on first use and reused afterwards; it is built with handler, so every reply arrives
	 * in handleMessage.
	 */
	private AsynOpenLoader myAsynOpenLoader;

	/**
	 * The adapter is built on this same list, so rows appended here on later pages appear after
	 * notifyDataSetChanged without a new adapter.
	 */
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataNewList2JsonBaseAdapter openDataListJsonBaseAdapter = null;

	/** Each instance keeps the values of the Intent that opened it. */
	public String murldata = "";
	public String mappcode = "";
	public String mmenuid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_new_listjson);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// The extras must be read before initDate, because the cached lookup and the first request
		// both use mappcode, mmenuid and murldata.
		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			murldata = mintent.getExtras().getString("urldata");
			mappcode = mintent.getExtras().getString("appcode");
			mmenuid = mintent.getExtras().getString("menuid");
			yong_title_text_tv.setText(mintent.getExtras().getString("title"));
			mintent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("查询结果");
		}

		initDate();

		registeredBroadcast();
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
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		unregisterReceiver(receiver);
	}

	// 注册广播
	public void registeredBroadcast() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("showOpenAddBtn");
		myIntentFilter.addAction("showOpenSearchBtn");
		myIntentFilter.addAction("addCreateOpenListData");
		myIntentFilter.addAction("updatePagePageData");
		myIntentFilter.addAction("showOpenPageTitle2");
		myIntentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, myIntentFilter);
	}

	private void initDate() {

		// Looked up by hand and not injected; it must be set before getDataList reads its text.
		mClearEditText = (ClearEditText) this.findViewById(R.id.filter_edit);

		// Cached rows are shown at once; if there are none, the list gets no adapter until the
		// first reply arrives.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(mappcode, mmenuid, 0);

		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataNewList2JsonBaseAdapter(OpenNewList2JsonActivity.this, data_listview, lstOpenListData, 2);
			data_listview.setAdapter(openDataListJsonBaseAdapter);// 页面数据
		}

		data_listview.setPullRefreshEnable(true);// 支持下拉刷新
		data_listview.setPullLoadEnable(true);// 支持上拉加载
		// Registers this activity so pulls on the list call onRefresh and onLoadMore.
		data_listview.setXListViewListener(this);

		getDataList();
	}

	private void getDataList() {
		// Every refresh, search or broadcast restarts here at page 0, so a 3048 reply replaces the
		// rows instead of appending.
		datalistPager = 0;
		if (myAsynOpenLoader == null)
			myAsynOpenLoader = new AsynOpenLoader(handler);

		// The trimmed search box text is the filter, so it is an empty string when the box is
		// empty.
		myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
	}

	public void btnTitleBack(View view) {
		finish();
	}

	public void clickRefreshBtn(View view) {
		getDataList();
	}

	// 点击搜索按钮
	public void clickSearchBtn(View view) {
		getDataList();
	}

	// ================================= 广播返回结果处理=======================================
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("addCreateOpenListData")) {// 有新数据（可刷新页面）
				// Both data-change actions reload from page 0 rather than patching rows.
				onRefresh();

			} else if (intent.getAction().equals("updatePagePageData")) {// 有新数据（可刷新页面）
				onRefresh();

			} else if (intent.getAction().equals("showOpenPageTitle2")) {// 显示标题2
				String _title2 = intent.getStringExtra("data");
				String _url = intent.getStringExtra("url");
				// Only the instance whose murldata equals the broadcast url changes its title, so
				// lists opened with other urls keep theirs.
				if (_url != null && murldata.equals(_url))
					yong_title_text_tv.setText(_title2);

			}
		}
	};

	// ======================================= 加载数据=========================================
	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request. If a 4048 reply comes back, the handler lowers it again, so
		// the same page is asked for next time: 2 becomes 3 and, on failure, returns to 2.
		datalistPager += 1;

		if (myAsynOpenLoader == null)
			myAsynOpenLoader = new AsynOpenLoader(handler);

		myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
	}

	/**
	 * Ends both pull animations and hides the progress and empty layouts. onError below does the
	 * same but shows the empty layout.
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
		nodata_layout.setVisibility(View.VISIBLE);
	}

	// -------------------------------- Handler信息处理-----------------------------------------
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// At page 0 this shows the empty-state layout with the message and turns off
			// load-more; on later pages the rows already shown stay, a toast appears, load-more
			// stops and the page number goes back.
			case 4048:
				if (datalistPager == 0) {// 首次进入
					lstOpenListData = new ArrayList<>();
					openDataListJsonBaseAdapter = new OpenDataNewList2JsonBaseAdapter(OpenNewList2JsonActivity.this, data_listview, lstOpenListData, 2);
					data_listview.setAdapter(openDataListJsonBaseAdapter);// 页面数据
					data_listview.setPullLoadEnable(false);// 不支持上拉加载
					data_listview.setPullRefreshEnable(true);// 支持下拉刷新
					onError();
					// Expects msg.obj to carry the text shown in the empty state.
					nodata_text_onloading.setText(msg.obj.toString());
				} else {// 不是首次进入
					data_listview.stopLoadMore();
					datalistPager -= 1;
					Toast.makeText(OpenNewList2JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}

				break;
			// On a later page this only ends loading; rows, pull-up state and datalistPager are
			// left as they were. At page 0 it shows the same empty state as 4048.
			case 4049:
				if (datalistPager > 0) {// 不是首次进入
					onLoad();
					nodata_text_onloading.setText("");
				} else {// 首次进入
					lstOpenListData = new ArrayList<>();
					openDataListJsonBaseAdapter = new OpenDataNewList2JsonBaseAdapter(OpenNewList2JsonActivity.this, data_listview, lstOpenListData, 2);
					data_listview.setAdapter(openDataListJsonBaseAdapter);// 页面数据
					data_listview.setPullLoadEnable(false);// 不支持上拉加载
					data_listview.setPullRefreshEnable(true);// 支持下拉刷新
					onError();
					nodata_text_onloading.setText(msg.obj.toString());
				}

				break;

			case 3048:// 列表数据返回
				ArrayList<OpenListData> _lstNewsListApp = (ArrayList<OpenListData>) msg.obj;

				// 是否显示搜索栏
				search_layout.setVisibility(View.GONE);
				if (_lstNewsListApp != null && _lstNewsListApp.size() > 0 && _lstNewsListApp.get(0).getIssearch() != null && _lstNewsListApp.get(0).getIssearch().equals("1")) {
					search_layout.setVisibility(View.VISIBLE);
				}

				// Rows are appended only when some are already shown and the page is above 0.
				// Otherwise the rows are replaced, even at a later page if the list is empty.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {// 不是首次进入
					// An empty later page changes no rows and leaves pull-up as it was; only
					// onLoad below runs.
					if (_lstNewsListApp != null && _lstNewsListApp.size() > 0) {
						lstOpenListData.addAll(_lstNewsListApp);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
						// The total comes from the first row's getCount, and 0 means no total.
						// With a total of 45 and 20 rows shown, adding 20 gives 40 < 45 and
						// pull-up stays on. Adding the last 5 gives 45, which is not below 45, so
						// pull-up turns off.
						if (lstOpenListData.get(0).getCount() == 0) {// 没有总数
							data_listview.setPullLoadEnable(false);// 不支持上拉加载
						} else if (lstOpenListData.size() < lstOpenListData.get(0).getCount()) {// 加载的数据比总数小，需要继续加载
							data_listview.setPullLoadEnable(true);// 支持上拉加载
						} else {// 数据已经加载完
							data_listview.setPullLoadEnable(false);// 不支持上拉加载
						}
					}
				} else {// 首次进入
					// The list object is reused when it holds rows and created otherwise, but each
					// first-page reply gets a new adapter.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<>();
					}
					if (_lstNewsListApp != null && _lstNewsListApp.size() > 0) {
						lstOpenListData.addAll(_lstNewsListApp);
					}
					openDataListJsonBaseAdapter = new OpenDataNewList2JsonBaseAdapter(OpenNewList2JsonActivity.this, data_listview, lstOpenListData, 2);
					data_listview.setAdapter(openDataListJsonBaseAdapter);// 页面数据

					// isEmpty is checked first, so get(0) is never reached on an empty list.
					if (lstOpenListData.isEmpty() || lstOpenListData.get(0).getCount() == 0) {// 无数据或没有总数
						data_listview.setPullLoadEnable(false);// 不支持上拉加载
					} else if (lstOpenListData.size() < lstOpenListData.get(0).getCount()) {// 加载的数据比总数小，需要继续加载
						data_listview.setPullLoadEnable(true);// 支持上拉加载
					} else {// 数据已经加载完
						data_listview.setPullLoadEnable(false);// 不支持上拉加载
					}
					data_listview.setPullRefreshEnable(true);// 支持下拉刷新
				}

				// Hides the empty layout even when the first page came back empty.
				onLoad();
				nodata_text_onloading.setText("");

				break;

			// Shows the text only and leaves the list unchanged.
			case 2001:
				Toast.makeText(OpenNewList2JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000:
				// Reloads from page 0 before the toast appears.
				getDataList();
				Toast.makeText(OpenNewList2JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

}
