/*
 * Lists question entries for one type id. It first shows a cached list from
 * IndexActivity.myDataSource, then requests page 0 through AsynQuestionLoader. Replies reach the
 * handler: a first-page reply replaces the list and rebuilds the adapter, later pages are
 * appended, and failure codes stop the XListView spinners. Pull-to-refresh, the refresh button and
 * an addCreateOpenListData broadcast all restart from page 0. Load-more advances datalistPager,
 * which the handler reads to decide between replacing and appending. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.lannelor.changda.view.question;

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
import com.lannelor.changda.asyn.AsynQuestionLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataList2JsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionYesListActivity extends FinalActivity implements
		XListView.IXListViewListener {

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/**
	 * Page number of the latest request. A value of 0 makes the handler replace the list rather
	 * than append to it.
	 */
	private int datalistPager = 0;
	private AsynQuestionLoader myAsynQuestionLoader;
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataList2JsonBaseAdapter openDataListJsonBaseAdapter = null;

	/**
	 * Static, so it is shared by every instance and outlives this activity. Each onCreate with
	 * extras overwrites it; when there are no extras, the previous value is reused and the title
	 * falls back to 查询结果.
	 */
	public static String m_typeid = ""; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		Intent t_intent = getIntent();
		if (t_intent != null && t_intent.getExtras() != null) {
			m_typeid = t_intent.getExtras().getString("typeid");
			yong_title_text_tv
					.setText(t_intent.getExtras().getString("title"));
			t_intent.getExtras().clear();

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
		// Pairs with registeredBroadcast in onCreate. unregisterReceiver throws for a receiver
		// that was never registered, so the two calls must stay together.
		unregisterReceiver(receiver);
	}

	public void registeredBroadcast() {
		IntentFilter t_intentFilter = new IntentFilter();
		t_intentFilter
				.addAction("addCreateOpenListData");
		t_intentFilter.setPriority(1);
		Common.registerReceiverNotExported(QuestionYesListActivity.this, receiver, t_intentFilter);
	}

	/**
	 * 广播接收器，收到新增数据广播后刷新列表
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Only the addCreateOpenListData action triggers a reload, and it restarts from page 0
			// just as pull-to-refresh does.
			String action = intent.getAction();
			if (action
					.equals("addCreateOpenListData")) {
				onRefresh();
			}
		}
	};

	private void initDate() {
		// A non-empty cached list is shown at once, and the network reply later replaces it.
		// Load-more stays disabled until the first successful reply enables it.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(
				"questionlist", "questionlist", 0);
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataList2JsonBaseAdapter(
					QuestionYesListActivity.this, data_listview,
					lstOpenListData);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);
		getDataList();
	}

	private void getDataList() {
		// Resets to page 0, so the next 3048 reply replaces the list instead of appending to it.
		datalistPager = 0;
		if (myAsynQuestionLoader == null)
			this.myAsynQuestionLoader = new AsynQuestionLoader(handler);
		myAsynQuestionLoader.getOpenListMethod(m_typeid, datalistPager);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void clickRefreshBtn(View v) {
		getDataList();
	}

	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// The counter is increased before the request. A 4048 failure rolls it back, so the next
		// load-more asks for the same page again.
		datalistPager++;
		if (myAsynQuestionLoader == null)
			this.myAsynQuestionLoader = new AsynQuestionLoader(handler);
		myAsynQuestionLoader.getOpenListMethod(m_typeid, datalistPager);
	}

	/**
	 * Runs after a successful reply and after an empty reply on a later page. It stops both
	 * spinners and hides the loading and no-data layouts.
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

	/**
	 * Handler
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:{
				ArrayList<OpenListData> lstOpenListDataTemp = (ArrayList<OpenListData>) msg.obj;
				// Appends only when a list is already shown and this is a later page. For example,
				// at pager 2 a list of 20 rows plus 10 new rows becomes 30 rows in the same
				// adapter. Otherwise the list is cleared or created, filled, and wrapped in a new
				// adapter, and pull loading and pull refresh are both enabled.
				if (lstOpenListData != null && lstOpenListData.size() > 0
						&& datalistPager > 0) {
					if(lstOpenListDataTemp != null && lstOpenListDataTemp.size() > 0){
						lstOpenListData.addAll(lstOpenListDataTemp);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				} else {
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if(lstOpenListDataTemp != null && lstOpenListDataTemp.size() > 0){
						lstOpenListData.addAll(lstOpenListDataTemp);
					}
					openDataListJsonBaseAdapter = new OpenDataList2JsonBaseAdapter(
							QuestionYesListActivity.this, data_listview,
							lstOpenListData);
					data_listview.setAdapter(openDataListJsonBaseAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
			}
				break;
			case 4048:
				// Rolls back the page that failed, and the check keeps page 0 from going negative.
				if (datalistPager > 0)
					datalistPager--;
				onError();
				Toast.makeText(QuestionYesListActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 4049:
				// On a later page this code only ends loading, with no toast. On page 0 it shows
				// the no-data layout and the message instead.
				if (datalistPager > 0) {
					onLoad();
				} else {
					onError();
					Toast.makeText(QuestionYesListActivity.this,
							msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
}
