/*
 * Shows a paged, searchable list fetched through AsynOpenLoader and lets the user pick an entry,
 * which is returned in a "confirmSelectListData2" broadcast before the activity finishes. onCreate
 * resets the static state, reads the list URL and item key from the intent extras, binds any
 * cached rows from IndexActivity.myDataSource, then starts the first fetch. Fetch results come
 * back as Handler messages that either replace the list (page 0) or append to it (later pages). A
 * receiver registered in onCreate and unregistered in onDestroy lets other components set the
 * title, trigger searches, enable a search URL or deliver a single selection.
 */
package com.lannelor.changda.view.setting;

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

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.ClearEditText;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataList32JsonBaseAdapter;
import com.lannelor.changda.view.open.OpenData2Activity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint({ "CutPasteId", "InflateParams" })
public class Select2DataListActivity extends FinalActivity implements
		XListView.IXListViewListener {
	// FinalActivity binds each annotated field to the view with the given id, and the click
	// attribute names the method of this class that handles taps on it.
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.nodata_text_onloading)
	TextView nodata_text_onloading;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(id = R.id.search_layout)
	RelativeLayout search_layout;
	@ViewInject(click = "clickSearchBtn", id = R.id.search_btn)
	Button search_btn;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	// Rows currently shown by the adapter; the handler clears and refills it for page 0 and
	// appends to it for later pages.
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataList32JsonBaseAdapter openDataListJsonBaseAdapter = null;
	private AsynOpenLoader myAsynOpenLoader;
	// Extra search data taken from a "searchOpenListData3" broadcast and passed to every fetch
	// until onCreate clears it.
	public static String mmoredata = "";
	// Set by a "showOpenSearchBtn3" broadcast; when non-empty, the title item button opens this
	// URL instead of confirming a selection.
	public static String msarchUrl = "";
	private String m_dataitem = "";
	// Zero-based page index: 0 makes the handler rebuild the list, and any larger value makes it
	// append.
	private int datalistPager = 0;
	// URL used by getDataList; it starts equal to m_dataurl, and btnTitleBack switches it to
	// m_dataurl1 or m_dataurl2 depending on islayer.
	public static String m_commonurl = "";
	public static String m_dataurl = "";
	public static String m_dataurl1 = "";
	public static String m_dataurl2 = "";
	public static String m_dataurl3 = "";
	// Layer depth read by btnTitleBack, which lowers it by one per tap until it reaches 0.
	public static int islayer = 0;

	private ClearEditText mClearEditText;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson3);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("...");
		// These fields are static, so they keep values from an earlier instance unless they are
		// cleared here before the extras are read.
		m_commonurl = "";
		m_dataurl = "";
		m_dataurl1 = "";
		m_dataurl2 = "";
		m_dataurl3 = "";
		islayer = 0;
		mmoredata = "";
		msarchUrl = "";
		m_dataitem = "";

		Intent intent = getIntent();
		// Without extras, both URLs keep the empty value set just above.
		if (intent != null) {
			if (intent.getExtras() != null) {
				m_dataurl = intent.getExtras().getString("urldata");
				m_dataitem = intent.getExtras().getString("urlitem");
				m_commonurl = m_dataurl;
			}
		}

		// Only the employee list gets the confirm button ("确定"), which collects the
		// multi-selection in btnTitleItem.
		if (m_dataurl.indexOf("pro_get_emp_mstr") > -1) {
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("确定");
		} else {
			yong_title_item_button.setVisibility(View.GONE);
		}

		initDate();
		registeredBroadcast();
	}

	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showOpenPageTitle3");
		intentFilter.addAction("selectListOpenData3");
		intentFilter.addAction("searchOpenListData3");
		intentFilter.addAction("searchSearchListData3");
		intentFilter.addAction("showOpenSearchBtn3");

		// The receiver must be unregistered in onDestroy, which is done there.
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	// 第一步：定义接收广播的类
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Dispatches on the action string, and each action matches one added in
		// registeredBroadcast.
		public void onReceive(Context context, Intent intent) {
			// 收到广播之后进行的逻辑操作
			if (intent.getAction().equals("showOpenSearchBtn3")) {
				yong_title_item_button.setVisibility(View.VISIBLE);
				// Relabels the title button as query ("查询"), and btnTitleItem then opens the
				// stored search URL.
				yong_title_item_button.setText("查询");

				msarchUrl = intent.getStringExtra("searchurl");
			} else if (intent.getAction().equals("searchOpenListData3")) {
				mmoredata = intent.getStringExtra("data");

				// onRefresh resets the page to 0, so the new search data replaces the list instead
				// of extending it.
				onRefresh();
			} else if (intent.getAction().equals("selectListOpenData3")) {
				String idStr = intent.getStringExtra("data1");
				String nameStr = intent.getStringExtra("data2");
				String otheridStr = intent.getStringExtra("data3");

				// data1 carries the source URL so the listener can tell which list answered, and
				// data5 joins id and name with ';', e.g. id 7 and name A give "7;A".
				Intent intent2 = new Intent("confirmSelectListData2");
				intent2.putExtra("data1", m_dataurl);
				intent2.putExtra("data2", idStr);
				intent2.putExtra("data3", nameStr);
				intent2.putExtra("data4", otheridStr);
				intent2.putExtra("data5", idStr + ";" + nameStr);
				intent2.putExtra("item", m_dataitem);
				sendBroadcast(intent2);
				// The screen closes right after a single selection is broadcast.
				finish();
			} else if (intent.getAction().equals("showOpenPageTitle3")) {
				String temps = intent.getStringExtra("data");
				yong_title_text_tv.setText(temps);
			} else if (intent.getAction().equals("searchSearchListData3")) {
				// Page 0 makes the handler discard the old rows and rebuild the adapter.
				datalistPager = 0;
				getDataList();
			}
		}
	};

	public void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		System.gc();
	}

	protected void onDestroy() {
		unregisterReceiver(receiver);// 反注册

		super.onDestroy();
	}

	/**
	 * 在此初始化数据。
	 */
	private void initDate() {
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		// Cached rows are shown at once, if any exist, while the network fetch below runs.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(m_dataurl,
				"", 0);
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataList32JsonBaseAdapter(
					this, data_listview, lstOpenListData, m_dataurl);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}

		data_listview.setPullLoadEnable(true);
		data_listview.setPullRefreshEnable(true);
		data_listview.setXListViewListener(this);
		// 加载数据
		getDataList();

	}

	// Creates the loader on first use, then requests page datalistPager of m_commonurl with the
	// trimmed filter text and mmoredata; results arrive in handler.
	private void getDataList() {
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenSearchMethod(m_commonurl, mmoredata,
				m_commonurl, mClearEditText.getText().toString().trim(),
				datalistPager);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// AsynOpenLoader reports through msg.what: 3048 carries a list of rows, while 4049 and
			// 4048 carry a message text in msg.obj.
			switch (msg.what) {
			case 4049:
				// On a later page this only stops the load indicator and keeps the rows already
				// shown.
				if (datalistPager > 0) {
					onLoad();
					nodata_text_onloading.setText("");
				} else {
					// On the first page an empty adapter replaces the list and the no-data view
					// shows the message.
					lstOpenListData = new ArrayList<OpenListData>();
					openDataListJsonBaseAdapter = new OpenDataList32JsonBaseAdapter(
							Select2DataListActivity.this, data_listview,
							lstOpenListData, m_dataurl);
					// 绑定数据到Adapter
					data_listview.setAdapter(openDataListJsonBaseAdapter);

					data_listview.setPullLoadEnable(false);
					data_listview.setPullRefreshEnable(true);

					onError();
					nodata_text_onloading.setText(msg.obj.toString());
				}
				break;
			case 4048:
				if (datalistPager == 0) {
					lstOpenListData = new ArrayList<OpenListData>();
					openDataListJsonBaseAdapter = new OpenDataList32JsonBaseAdapter(
							Select2DataListActivity.this, data_listview,
							lstOpenListData, m_dataurl);
					// 绑定数据到Adapter
					data_listview.setAdapter(openDataListJsonBaseAdapter);

					data_listview.setPullLoadEnable(false);
					data_listview.setPullRefreshEnable(true);

					onError();
					nodata_text_onloading.setText(msg.obj.toString());
				} else {
					// Rolls the page back so the next load-more asks for the same page again, e.g.
					// a failed page 2 returns to 1 and the retry requests 2.
					datalistPager = datalistPager - 1;
					data_listview.stopLoadMore();
					Toast.makeText(Select2DataListActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 3048:
				ArrayList<OpenListData> tempOpenListData = (ArrayList<OpenListData>) msg.obj;

				search_layout.setVisibility(View.GONE);
				if (tempOpenListData != null && tempOpenListData.size() > 0) {
					// The search bar appears only when the first returned row has issearch equal
					// to "1".
					if (tempOpenListData.get(0).getIssearch() != null
							&& tempOpenListData.get(0).getIssearch()
									.equals("1")) {
						search_layout.setVisibility(View.VISIBLE);
					}
				}

				// The append path needs existing rows and a page above 0; otherwise the list is
				// rebuilt from the response.
				if (lstOpenListData != null && lstOpenListData.size() > 0
						&& datalistPager > 0) {
					if (tempOpenListData != null && tempOpenListData.size() > 0) {
						lstOpenListData.addAll(tempOpenListData);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
						// The first row's count is the total; e.g. 20 rows shown with a count of
						// 45 keeps load-more on, while a count of 0 turns it off.
						if (lstOpenListData.get(0).getCount() != 0
								&& lstOpenListData.size() < lstOpenListData
										.get(0).getCount()) {
							data_listview.setPullLoadEnable(true);
						} else {
							data_listview.setPullLoadEnable(false);
						}
					}
				} else {
					// The list is reused and cleared here, and a new adapter is then bound to it.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if (tempOpenListData != null && tempOpenListData.size() > 0) {
						lstOpenListData.addAll(tempOpenListData);
					}
					openDataListJsonBaseAdapter = new OpenDataList32JsonBaseAdapter(
							Select2DataListActivity.this, data_listview,
							lstOpenListData, m_dataurl);
					// 绑定数据到Adapter
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					if (lstOpenListData.size() > 0
							&& lstOpenListData.get(0).getCount() != 0
							&& lstOpenListData.size() < lstOpenListData.get(0)
									.getCount()) {
						data_listview.setPullLoadEnable(true);
					} else {
						data_listview.setPullLoadEnable(false);
					}
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
				nodata_text_onloading.setText("");
				break;
			default:
				break;
			}
		}
	};

	// Back moves up one layer and reloads from page 0: layer 3 goes to m_dataurl2, 2 goes to
	// m_dataurl1, 1 goes to m_dataurl, and layer 0 closes the screen.
	public void btnTitleBack(View v) {
		if (islayer == 3) {
			islayer = islayer - 1;
			m_commonurl = m_dataurl2;
			datalistPager = 0;
			getDataList();
		} else if (islayer == 2) {
			islayer = islayer - 1;
			m_commonurl = m_dataurl1;
			datalistPager = 0;
			getDataList();
		} else if (islayer == 1) {
			islayer = islayer - 1;
			m_commonurl = m_dataurl;
			datalistPager = 0;
			getDataList();
		} else {
			finish();
		}
	}

	// Opens the search URL when one was set; otherwise, on the employee list, it confirms the
	// multi-selection.
	public void btnTitleItem(View v) {
		if (msarchUrl != null && !msarchUrl.equals("")) {
			Intent intent = new Intent(this, OpenData2Activity.class);
			// The {accesstoken} and {userid} placeholders are filled with values read through
			// Common.get from IndexActivity.
			intent.putExtra(
					"url",
					msarchUrl
							.replace(
									"{accesstoken}",
									Common.get(IndexActivity.myIndexActivity,
											"commonApiAuthToken"))
							.replace(
									"{userid}",
									Common.get(IndexActivity.myIndexActivity,
											"commonUserId")));
			startActivity(intent);
		} else {
			if (m_dataurl.indexOf("pro_get_emp_mstr") > -1) {
				String idStr = "";
				String nameStr = "";
				if (openDataListJsonBaseAdapter != null) {
					// Each selected entry is read as "id,name"; the ids and names are joined with
					// commas, e.g. ["3,A","5,B"] gives "3,5" and "A,B" once the leading comma is
					// cut.
					for (int i = 0; i < openDataListJsonBaseAdapter.listSelectData
							.size(); i++) {
						idStr += ","
								+ openDataListJsonBaseAdapter.listSelectData
										.get(i).split(",")[0];
						nameStr += ","
								+ openDataListJsonBaseAdapter.listSelectData
										.get(i).split(",")[1];
					}
					if (!idStr.equals("")) {
						idStr = idStr.substring(1);
						nameStr = nameStr.substring(1);
					}
				}

				if (!idStr.equals("")) {
					Intent intent2 = new Intent("confirmSelectListData2");
					// data packs the source URL, ids and names as url|ids;names, and data2 repeats
					// ids;names.
					intent2.putExtra("data", m_dataurl + "|" + idStr + ";"
							+ nameStr);
					intent2.putExtra("data2", idStr + ";" + nameStr);
					intent2.putExtra("item", m_dataitem);

					sendBroadcast(intent2);
					finish();
				} else {
					// Nothing selected: the toast says no person has been chosen yet, and the
					// screen stays open.
					Toast.makeText(Select2DataListActivity.this, "您还没有选择人员",
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	public void clickRefreshBtn(View v) {
		datalistPager = 0;
		getDataList();
	}

	public void clickSearchBtn(View v) {
		datalistPager = 0;
		getDataList();
	}

	@Override
	public void onRefresh() {
		datalistPager = 0;
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// Advances the page before fetching, so a 4048 failure has to step it back; this call
		// requests m_dataurl with the current filter text.
		datalistPager = datalistPager + 1;
		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenSearchMethod(m_dataurl, mmoredata, m_dataurl,
				mClearEditText.getText().toString().trim(), datalistPager);
	}

	// Stops both pull indicators, stamps the refresh time as "just now" ("刚刚") and hides the
	// loading and no-data views.
	private void onLoad() {

		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	// Like onLoad but shows the no-data view, whose text the caller sets afterwards.
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
}
