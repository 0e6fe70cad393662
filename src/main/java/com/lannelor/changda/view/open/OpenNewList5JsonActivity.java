/*
 * Shows a paged list that is fetched through AsynOpenLoader, whose results come back to this
 * screen as Handler messages. On create, it shows any rows already stored in
 * IndexActivity.myDataSource and then requests page 0. getDataList always restarts at page 0, and
 * onLoadMore asks for the next page; handleMessage either appends the returned rows or replaces
 * the whole adapter, depending on the page index. The static codes are filled from the launching
 * intent and put back from per-instance copies on resume. A broadcast receiver lives from onCreate
 * to onDestroy and reloads the list or changes the title.
 */
package com.lannelor.changda.view.open;

import android.annotation.SuppressLint;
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

public class OpenNewList5JsonActivity extends FinalActivity implements XListView.IXListViewListener {

	/**
	 * Static, so every instance reads the values of the screen last created or resumed.
	 */
	public static String mappcode = "";
	public static String mmenuid = "";
	public static String murldata = "";

	/**
	 * Per-instance copies of the static values, taken in onCreate and written back in onResume, so
	 * a screen that comes back to the front restores its own codes for the loader and the
	 * receiver.
	 */
	private String ownAppcode = "";
	private String ownMenuid = "";
	private String ownUrldata = "";

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.search_layout)
	RelativeLayout search_layout;
	@ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
	Button search_btn;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_text_onloading)
	TextView nodata_text_onloading;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	private ClearEditText mClearEditText;

	/**
	 * Page index sent to the loader, where 0 is the first page. onLoadMore raises it before each
	 * request, and a failed later page lowers it again.
	 */
	private int datalistPager = 0;
	private AsynOpenLoader myAsynOpenLoader;
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataNewListJsonBaseAdapter openDataListJsonBaseAdapter = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 3048 is a successful load with the rows in msg.obj. The search box is shown only
			// when the first returned row has issearch equal to "1".
			case 3048:
				ArrayList<OpenListData> tempDataList = (ArrayList<OpenListData>) msg.obj;
				// 是否显示搜索框设置
				search_layout.setVisibility(View.GONE);
				if (tempDataList != null && tempDataList.size() > 0 && (tempDataList.get(0)).getIssearch() != null && (tempDataList.get(0)).getIssearch().equals("1")) {
					search_layout.setVisibility(View.VISIBLE);
				}

				// Rows are appended only for a later page when rows are already loaded; every
				// other case takes the replace branch below.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
					if (tempDataList != null && tempDataList.size() > 0) {
						lstOpenListData.addAll(tempDataList);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
						// Loading more stays enabled while fewer rows are loaded than the count
						// carried by the first row. With a count of 45, 40 loaded rows keep it on
						// and 45 turn it off; a count of 0 turns it off.
						if ((lstOpenListData.get(0)).getCount() != 0 && lstOpenListData.size() < (lstOpenListData.get(0)).getCount()) {
							data_listview.setPullLoadEnable(true);
						} else {
							data_listview.setPullLoadEnable(false);
						}
					}
				} else {
					// Replace path: the list is reused or created, and a new adapter in mode 5 is
					// bound for every first page.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if (tempDataList != null && tempDataList.size() > 0) {
						lstOpenListData.addAll(tempDataList);
					}
					openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList5JsonActivity.this, data_listview, lstOpenListData, 5);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					if (lstOpenListData.size() > 0 && (lstOpenListData.get(0)).getCount() != 0 && lstOpenListData.size() < (lstOpenListData.get(0)).getCount()) {
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
					data_listview.setPullRefreshEnable(true);
				}
				// Ends the pull animations and hides both the progress layout and the no-data
				// layout.
				onLoad();
				nodata_text_onloading.setText("");
				break;
			case 4048:
				// A failed first page empties the list and shows the message in the no-data
				// layout. A failed later page keeps the loaded rows, ends loading and shows a toast.
				if (datalistPager == 0) {
					lstOpenListData = new ArrayList<OpenListData>();
					openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList5JsonActivity.this, data_listview, lstOpenListData, 5);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					data_listview.setPullLoadEnable(false);
					data_listview.setPullRefreshEnable(true);
					onError();
					nodata_text_onloading.setText(msg.obj.toString());
				} else {
					// Lowering the index lets the next onLoadMore ask for the same page again.
					datalistPager--;
					data_listview.stopLoadMore();
					Toast.makeText(OpenNewList5JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			// 4049 only ends loading on a later page; on the first page it empties the list
			// exactly as a first-page 4048 failure does.
			case 4049:
				if (datalistPager > 0) {
					onLoad();
					nodata_text_onloading.setText("");
				} else {
					lstOpenListData = new ArrayList<OpenListData>();
					openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList5JsonActivity.this, data_listview, lstOpenListData, 5);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					data_listview.setPullLoadEnable(false);
					data_listview.setPullRefreshEnable(true);
					onError();
					nodata_text_onloading.setText(msg.obj.toString());
				}
				break;
			// 2000 reloads from page 0 and then shows its message; 2001 only shows its message.
			case 2000:
				getDataList();
				Toast.makeText(OpenNewList5JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:
				Toast.makeText(OpenNewList5JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_open_new_listjson);
		yong_title_back_button.setVisibility(View.VISIBLE);

		// The extras set the static codes and the title; without extras the title falls back to
		// the default text.
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			murldata = intent.getExtras().getString("urldata");
			mappcode = intent.getExtras().getString("appcode");
			mmenuid = intent.getExtras().getString("menuid");
			yong_title_text_tv.setText(intent.getExtras().getString("title"));
			intent.getExtras().clear();
		} else {
			yong_title_text_tv.setText("查询结果");
		}

		// Snapshot taken after the static fields are set, so this instance keeps its own values
		// even when another screen overwrites the statics.
		ownAppcode = mappcode;
		ownMenuid = mmenuid;
		ownUrldata = murldata;

		initDate();
		registeredBroadcast();
	}

	@Override
	public void onResume() {
		super.onResume();
		mappcode = ownAppcode;
		mmenuid = ownMenuid;
		murldata = ownUrldata;
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in onCreate, so unregistering here matches that single
		// registration.
		this.unregisterReceiver(receiver);
	}

	/**
	 * 注册广播
	 */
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

	/**
	 * 接收广播
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Both the add and update actions reload from page 0 through onRefresh. The title
			// action applies only when its url equals murldata, which holds the values of the last
			// screen created or resumed.
			if (intent.getAction().equals("addCreateOpenListData")) {
				onRefresh();
			} else if (intent.getAction().equals("updatePagePageData")) {
				onRefresh();
			} else if (intent.getAction().equals("showOpenPageTitle2")) {
				String data = intent.getStringExtra("data");
				String url = intent.getStringExtra("url");
				if (url != null && murldata.equals(url)) {
					yong_title_text_tv.setText(data);
				}
			}
		}
	};

	/**
	 * mClearEditText must be found before getDataList reads its text. Stored rows for the current
	 * codes are shown at once when present; otherwise the first 3048 message creates the adapter.
	 */
	private void initDate() {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(mappcode, mmenuid, 0);
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList5JsonActivity.this, data_listview, lstOpenListData, 5);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}
		data_listview.setPullRefreshEnable(true);
		data_listview.setPullLoadEnable(true);
		data_listview.setXListViewListener(this);
		getDataList();
	}

	private void getDataList() {
		// Restarting at page 0 makes the next 3048 message replace the list instead of appending
		// to it. The loader is created once and reused, and the search text is trimmed before it
		// is sent.
		datalistPager = 0;
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
	}

	public void btnTitleBack(View view) {
		finish();
	}

	public void clickRefreshBtn(View view) {
		getDataList();
	}

	public void clickSearchBtn(View view) {
		getDataList();
	}

	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// Raising the index before the request makes the resulting 3048 message take the append
		// branch, as long as rows are already loaded.
		datalistPager++;
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenListMethod(mappcode, mmenuid, "", murldata, mClearEditText.getText().toString().trim(), datalistPager);
	}

	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Ends both pull animations and shows the no-data layout; the callers then fill it with the
	 * message text.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
