/*
 * Shows the paged list of activity sign-ups. initDate shows rows cached in
 * IndexActivity.myDataSource under "activities_sign" and then asks AsynActivityLoader for page 0.
 * Replies reach handler, which rebuilds the list for page 0, appends for later pages, and rolls
 * listPager back on failure. Pull-to-refresh and the "deleteSignActivitieData" broadcast both
 * restart from page 0, and pull-to-load fetches the next page.
 */
package com.lannelor.changda.view.message;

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
import com.lannelor.changda.asyn.AsynActivityLoader;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.SignActivitiesListBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 活动报名列表
 */
public class SignActivitieActivity extends FinalActivity implements
		XListView.IXListViewListener {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.PushMessage_listview)
	XListView PushMessage_listview;

	private AsynActivityLoader myAsynActivityLoader = null;

	/**
	 * The adapter holds this same list, so appending in handler and then calling
	 * notifyDataSetChanged shows the new rows without building a new adapter.
	 */
	private ArrayList<PushMessageList> lstPushMessageList = null;

	private SignActivitiesListBaseAdapter signActivitiesListBaseAdapter = null;

	/**
	 * Example: with page 0 shown, load-more sets this to 1. If page 1 then fails, it goes back to
	 * 0 and the list stays as it was.
	 */
	private int listPager = 0;

	/**
	 * 功能:处理其他线程带回来的数据显示到界面
	 *
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5507:
				ArrayList<PushMessageList> resultlist = (ArrayList<PushMessageList>) msg.obj;
				// Example: with 15 rows shown and listPager 1, a 10-row reply makes 25 rows. An
				// empty reply adds nothing, but onLoad still stops the spinner.
				if (lstPushMessageList != null && lstPushMessageList.size() > 0
						&& listPager > 0) {
					if (resultlist != null && resultlist.size() > 0) {
						lstPushMessageList.addAll(resultlist);
						signActivitiesListBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// Reached for page 0, or when no rows exist yet. The list is emptied in place
					// or created, refilled, and given a new adapter with both pull gestures
					// enabled.
					if(lstPushMessageList!=null && lstPushMessageList.size()>0){
						lstPushMessageList.clear();
					}else{
						lstPushMessageList = new ArrayList<PushMessageList>();
					}
					if (resultlist != null && resultlist.size() > 0) {
						lstPushMessageList.addAll(resultlist);
					}
					signActivitiesListBaseAdapter = new SignActivitiesListBaseAdapter(
							SignActivitieActivity.this, PushMessage_listview,
							lstPushMessageList);
					PushMessage_listview.setAdapter(signActivitiesListBaseAdapter);
					PushMessage_listview.setPullLoadEnable(true);
					PushMessage_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			case 5508:
				// This branch shows the toast on every page, while the 5509 branch shows it only
				// on page 0.
				if (listPager > 0) {
					listPager--;
					onLoad();
				} else {
					onError();
				}
				Toast.makeText(SignActivitieActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 5509:
				// A failure on page 0 shows the no-data layout and a toast. On later pages it
				// steps the page back and stops the spinners, leaving the list as it was.
				if (listPager == 0) {
					onError();
					Toast.makeText(SignActivitieActivity.this, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
				} else {
					listPager--;
					onLoad();
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushmessge_list);
		yong_title_back_button.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);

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
		// The receiver is unregistered before super.onDestroy, which pairs with the registration
		// at the end of onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 广播
	 * 
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("deleteSignActivitieData");
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	private void initDate() {
		yong_title_text_tv.setText("活动报名");
		lstPushMessageList = IndexActivity.myDataSource.getPushMessageList(
				"activities_sign", "", 0);
		if (lstPushMessageList != null && lstPushMessageList.size() > 0) {
			signActivitiesListBaseAdapter = new SignActivitiesListBaseAdapter(this,
					PushMessage_listview, lstPushMessageList);
			PushMessage_listview.setAdapter(signActivitiesListBaseAdapter);
		}
		// Pull-to-load stays off until the first list reply turns it on in handler.
		PushMessage_listview.setPullLoadEnable(false);
		PushMessage_listview.setXListViewListener(this);
		getPushMessageList();
	}

	/**
	 * 获取接口信息
	 * 
	 */
	private void getPushMessageList() {
		// Resetting to 0 sends the next list reply through the replace branch, which drops any
		// appended pages.
		listPager = 0;
		if (myAsynActivityLoader == null) {
			myAsynActivityLoader = new AsynActivityLoader(handler);
		}
		myAsynActivityLoader.getUserSignListMethod(listPager);
	}

	/**
	 * 重新加载列表
	 * 
	 * @param v
	 */
	public void clickRefreshBtn(View v) {
		getPushMessageList();
	}

	@Override
	public void onRefresh() {
		getPushMessageList();
	}

	@Override
	public void onLoadMore() {
		// Counts up before the request so that the reply is appended. The failure branches in
		// handler lower it again.
		listPager++;
		if (myAsynActivityLoader == null) {
			myAsynActivityLoader = new AsynActivityLoader(handler);
		}
		myAsynActivityLoader.getUserSignListMethod(listPager);
	}

	/**
	 * 列表加载完成
	 */
	private void onLoad() {
		PushMessage_listview.stopRefresh();
		PushMessage_listview.stopLoadMore();
		PushMessage_listview.setRefreshTime("刚刚");
		// The no-data layout is hidden even after an empty page-0 reply, so an empty result shows
		// as an empty list rather than the no-data layout.
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 列表加载失败
	 */
	private void onError() {
		PushMessage_listview.stopRefresh();
		PushMessage_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (intent.getAction().equals("deleteSignActivitieData")) {
				// A delete triggers a full reload from page 0 instead of removing a single row, so
				// the whole list is rebuilt from the loader's reply.
				getPushMessageList();
			}
		}
	};
}
