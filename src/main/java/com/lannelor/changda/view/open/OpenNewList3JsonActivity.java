/*
 * Shows a paged list of records for the list alias, menu id and query string taken from the
 * opening Intent. Locally stored rows are shown first, and then a remote request is made.
 * getDataList and onLoadMore both call AsynOpenLoader with the trimmed search text, and the
 * handler given to that loader receives the replies by message code. datalistPager is state shared
 * across these methods: refresh, search and reload broadcasts reset it to 0, load-more raises it,
 * and the handler reads it to choose between replacing and appending rows. A receiver registered
 * in onCreate and unregistered in onDestroy triggers reloads and title changes.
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
import com.lannelor.changda.view.adapter.OpenDataNewListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 开放页面-列表json数据-查询
 *
 */
public class OpenNewList3JsonActivity extends FinalActivity implements XListView.IXListViewListener {
	/** Each instance keeps the values of the Intent that opened it. */
	public String murldata="";// 查询参数
	public String mappcode="";// 列表别名
	public String mmenuid="";//获取当前model下的menuid
	/**
	 * Copies of the Intent values made in onCreate; every query and the title broadcast check read
	 * these page fields.
	 */
	private String pageUrldata = "";// 本页查询参数
	private String pageAppcode = "";// 本页列表别名
	private String pageMenuid = "";// 本页menuid
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
	Button search_btn;
	@ViewInject(id = R.id.search_layout)
	RelativeLayout search_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.nodata_text_onloading)
	TextView nodata_text_onloading;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	private AsynOpenLoader myAsynOpenLoader;
	/**
	 * Zero-based page index: 0 makes the next result replace the list, and a value above 0 makes
	 * it append.
	 */
	private int datalistPager = 0;
	/**
	 * Backs the adapter; rows are appended to it in place so notifyDataSetChanged is enough on
	 * later pages.
	 */
	private ArrayList<OpenListData> lstOpenListData = null;
	private ClearEditText mClearEditText;
	private OpenDataNewListJsonBaseAdapter openDataListJsonBaseAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_new_listjson);
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		// Without extras the three query fields stay as empty strings and a fixed title is shown.
		if (intent != null && intent.getExtras() != null) {
			murldata = intent.getExtras().getString("urldata");
			mappcode = intent.getExtras().getString("appcode");
			mmenuid = intent.getExtras().getString("menuid");
			yong_title_text_tv.setText(intent.getExtras().getString("title"));
			intent.getExtras().clear();
		}else{
			yong_title_text_tv.setText("查询结果");
		}
		// Must be set before initDate, because initDate and getDataList read only the page fields.
		pageUrldata = murldata;
		pageAppcode = mappcode;
		pageMenuid = mmenuid;
		// initDate needs the views injected by setContentView, and it also sets mClearEditText,
		// which getDataList reads.
		initDate();
		registeredBroadcast();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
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
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			// Both list-change actions reload from page 0.
			if (intent.getAction().equals("addCreateOpenListData")) {
				onRefresh();
			}else if (intent.getAction().equals("updatePagePageData")) {
				onRefresh();
			}else if (intent.getAction().equals("showOpenPageTitle2")) {
				String titledata=intent.getStringExtra("data");
				String pagenameurl = intent.getStringExtra("url");
				// Only the page whose query string equals the broadcast url changes its title, so
				// other open list pages ignore the broadcast.
				if(pagenameurl!=null&&pageUrldata.equals(pagenameurl)) {
					yong_title_text_tv.setText(titledata);
				}
			}
		}
	};
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 加载页面数据
	 */
	private void initDate() {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		// Local rows for page 0 are shown at once; the adapter is built here only when rows exist,
		// otherwise the handler builds it later.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(pageAppcode,
				pageMenuid, 0);// 本地数据
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(
					OpenNewList3JsonActivity.this, data_listview, lstOpenListData,3);
			data_listview
					.setAdapter(openDataListJsonBaseAdapter);
		}
		data_listview.setPullRefreshEnable(true);
		data_listview.setPullLoadEnable(true);
		// Makes pull-down call onRefresh and pull-up call onLoadMore.
		data_listview.setXListViewListener(this);
		getDataList();
	}
	private void getDataList() {
		// Resetting to 0 makes the handler replace the rows rather than append them.
		datalistPager = 0;
		// The loader is created once and reused by every later request.
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		// The third argument is always empty; the filter box text is trimmed so blank input sends
		// an empty string.
		myAsynOpenLoader.getOpenListMethod(pageAppcode, pageMenuid, "", pageUrldata,
				mClearEditText.getText().toString().trim(), datalistPager);
	}
	/**
	 * 返回事件
	 */
	public void btnTitleBack(View view) {
		finish();
	}

	public void clickRefreshBtn(View view) {// 刷新
		getDataList();
	}

	public void clickSearchBtn(View view) {// 搜索
		getDataList();
	}

	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request; a 4048 reply on a later page lowers it
		// again.
		datalistPager = datalistPager + 1;
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(pageAppcode, pageMenuid, "", pageUrldata,
				mClearEditText.getText().toString().trim(), datalistPager);
	}

	/**
	 * Success path: stops both list spinners and hides the loading and no-data views.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Failure path: stops the spinners and shows the no-data view in place of the list.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	/**
	 * 获取数据
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked" })
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				// 2000 reloads from page 0 and then shows the message text; 2001 only shows it.
				case 2000:
					getDataList();
					Toast.makeText(OpenNewList3JsonActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				case 2001:
					Toast.makeText(OpenNewList3JsonActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;
				case 3048:
					ArrayList<OpenListData> lstData = (ArrayList<OpenListData>) msg.obj;
					// The search box is hidden unless the first returned row has issearch equal to
					// "1".
					search_layout.setVisibility(View.GONE);
					if (lstData != null && lstData.size()>0 && lstData.get(0).getIssearch()!=null &&lstData.get(0).getIssearch().equals("1")) {//是否显示查询框
						search_layout.setVisibility(View.VISIBLE);
					}
					// Rows are appended only when a later page is requested and rows are already
					// shown; an empty later page leaves the rows and the load-more state
					// unchanged.
					if (lstOpenListData != null && lstOpenListData.size() > 0
							&& datalistPager > 0) {
						if (lstData != null && lstData.size() > 0) {
							lstOpenListData.addAll(lstData);
							openDataListJsonBaseAdapter.notifyDataSetChanged();
							// The first row's count is taken as the total. Example: with count 45,
							// pages of 20 give 40 rows, so load-more stays on; at 45 it turns off.
							// A count of 0 also turns it off.
							if(lstOpenListData.get(0).getCount()!=0&&lstOpenListData.size()<lstOpenListData.get(0).getCount()) {
								data_listview.setPullLoadEnable(true);
							}else {
								data_listview.setPullLoadEnable(false);
							}
						}
					} else {
						// The replace branch is also taken on a later page when no rows are shown.
						// The old list is emptied in place or a new one is made, and then a new
						// adapter is set.
						if (lstOpenListData != null && lstOpenListData.size() > 0) {
							lstOpenListData.clear();
						} else {
							lstOpenListData = new ArrayList<OpenListData>();
						}
						if (lstData != null && lstData.size() > 0) {
							lstOpenListData.addAll(lstData);
						}
						openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(
								OpenNewList3JsonActivity.this, data_listview,
								lstOpenListData,3);
						data_listview.setAdapter(openDataListJsonBaseAdapter);
						
						// The size check keeps get(0) from running on an empty result, which turns
						// load-more off.
						if(lstOpenListData.size()>0&&lstOpenListData.get(0).getCount()!=0&&lstOpenListData.size()<lstOpenListData.get(0).getCount()) {
							data_listview.setPullLoadEnable(true);
						}else {
							data_listview.setPullLoadEnable(false);
						}
						data_listview.setPullRefreshEnable(true);
					}
					onLoad();
					// Clears any message left in the no-data view by an earlier failure.
					nodata_text_onloading.setText("");
					break;
				case 4048:
					// On page 0 the error empties the list and shows the message in the no-data
					// view. On later pages the loaded rows stay, loading stops, the page number goes
					// back and a toast is shown.
					if (datalistPager == 0) {
						lstOpenListData = new ArrayList<OpenListData>(); 
						openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(
								OpenNewList3JsonActivity.this, data_listview,
								lstOpenListData,3);
						data_listview.setAdapter(openDataListJsonBaseAdapter);
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(true);
						onError();
						nodata_text_onloading.setText(msg.obj.toString());
					} else {
						datalistPager = datalistPager - 1;
						data_listview.stopLoadMore();
						Toast.makeText(OpenNewList3JsonActivity.this, msg.obj.toString(),
								Toast.LENGTH_LONG).show();
					}
					break;
				case 4049:
					// On a later page this reply only stops loading; the rows and the page number
					// stay as they are, unlike with 4048.
					if (datalistPager > 0) {
						onLoad();
						nodata_text_onloading.setText("");
					} else {
						// On page 0 the handling matches 4048: an empty list, load-more off, and
						// the message shown in the no-data view.
						lstOpenListData = new ArrayList<OpenListData>(); 
						openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(
								OpenNewList3JsonActivity.this, data_listview,
								lstOpenListData,3);
						data_listview.setAdapter(openDataListJsonBaseAdapter);
						data_listview.setPullLoadEnable(false);
						data_listview.setPullRefreshEnable(true);
						onError();
						nodata_text_onloading.setText(msg.obj.toString());
					}
					break;
			}
		}
	};
	
}
