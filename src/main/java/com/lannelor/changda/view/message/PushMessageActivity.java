/*
 * Shows a paged list of pushed company messages for one category and an optional app code.
 * initDate chooses the title from the "category" extra, shows any rows cached in
 * IndexActivity.myDataSource for page 0, and then asks AsynUserLoader for page 0. Replies arrive
 * in handler: a list either replaces the rows and rebuilds the adapter or, for later pages, is
 * appended, while failures step listPager back. Pull-to-refresh restarts at page 0 and load-more
 * moves forward. One broadcast redraws the rows, and another forwards a read mark to the loader.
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.PushMessageList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.PushMessageListBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 企业消息列表界面
 */
public class PushMessageActivity extends FinalActivity implements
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

	private AsynUserLoader myAsynUserLoader = null;

	/**
	 * The adapter is built on this same list, so appending to it and calling notifyDataSetChanged
	 * updates the rows without a new adapter.
	 */
	private ArrayList<PushMessageList> lstPushMessageList = null;

	private PushMessageListBaseAdapter pushMessageListBaseAdapter = null;

	/**
	 * Page of the most recent request. onLoadMore raises it before asking, and a failed reply
	 * lowers it again. Example: with page 1 shown, load-more asks for page 2; if that fails,
	 * listPager returns to 1, and the next load-more asks for page 2 again.
	 */
	private int listPager = 0;
	
	private String mcategory = "";
	
	private String mappcode = "";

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
				// Appends only when rows already exist and this is a later page. Example: with 20
				// rows on screen and listPager 1, a 20-row reply gives 40 rows and keeps the
				// adapter. A page-0 reply, or any reply while the list is empty, takes the else
				// branch.
				if (lstPushMessageList != null && lstPushMessageList.size() > 0
						&& listPager > 0) {
					if (resultlist != null && resultlist.size() > 0) {
						lstPushMessageList.addAll(resultlist);
						pushMessageListBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// A list that has rows is cleared in place; otherwise a new one is made.
					// Either way the adapter below is rebuilt on it, and both pull gestures are
					// switched on.
					if(lstPushMessageList!=null && lstPushMessageList.size()>0){
						lstPushMessageList.clear();
					}else{
						lstPushMessageList = new ArrayList<PushMessageList>();
					}
					if (resultlist != null && resultlist.size() > 0) {
						lstPushMessageList.addAll(resultlist);
					}
					pushMessageListBaseAdapter = new PushMessageListBaseAdapter(
							PushMessageActivity.this, PushMessage_listview,
							lstPushMessageList);
					PushMessage_listview.setAdapter(pushMessageListBaseAdapter);
					PushMessage_listview.setPullLoadEnable(true);
					PushMessage_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			case 5508:
				// Unlike the 5509 branch, this branch shows the toast on every page, not only on
				// page 0.
				if (listPager > 0) {
					listPager--;
					onLoad();
				} else {
					onError();
				}
				Toast.makeText(PushMessageActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
				break;
			case 5509:
				// On the first page this counts as a failure and shows the no-data layout. On
				// later pages it steps the page back, stops the spinners and keeps the list.
				if (listPager == 0) {
					onError();
					Toast.makeText(PushMessageActivity.this, msg.obj.toString(),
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
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 广播
	 * 
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("updateMessageDataCount");
		filter.addAction("updateMessageReadPush");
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
		yong_title_text_tv.setText("公司消息");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mcategory = intent.getExtras().getString("category");
			mappcode = intent.getExtras().getString("appcode");
			// mcategory comes straight from the extras. Categories not in this chain keep the
			// default title set above.
			if(mcategory.equals("notice")){
				yong_title_text_tv.setText("公司公告");
			}else if(mcategory.equals("notify")){
				yong_title_text_tv.setText("公司通知");
			}else if(mcategory.equals("activities")){
				yong_title_text_tv.setText("活动推荐");
			}else if(mcategory.equals("message")){
				yong_title_text_tv.setText("公司消息");
			}else if(mcategory.equals("type71")){
				yong_title_text_tv.setText("材料通知");
			}else if(mcategory.equals("type72")){
				yong_title_text_tv.setText("水车通知");
			}else if(mcategory.equals("type73")){
				yong_title_text_tv.setText("油库油车通知");
			}else if(mcategory.equals("type74")){
				yong_title_text_tv.setText("工程通知");
			}else if(mcategory.equals("type75")){
				yong_title_text_tv.setText("办公用车通知");
			}else if(mcategory.equals("type76")){
				yong_title_text_tv.setText("机械设备通知");
			}else if(mcategory.equals("type77")){
				yong_title_text_tv.setText("会议通知");
			}else if(mcategory.equals("type78")){
				yong_title_text_tv.setText("任务通知");
			}else if(mcategory.equals("type79")){
				yong_title_text_tv.setText("订餐通知");
			}else if(mcategory.equals("type80")){
				yong_title_text_tv.setText("学习通知");
			}else if(mcategory.equals("type81")){
				yong_title_text_tv.setText("合同通知");
			}else if(mcategory.equals("type82")){
				yong_title_text_tv.setText("签核通知");
			}
			// A non-empty app code replaces any category title with the "apptitle" extra. A null
			// code becomes "", so the cache query and the loader always get a string.
			if(mappcode!=null && !mappcode.equals("")){
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			}else{
				mappcode = "";
			}
		}
		// Cached rows appear at once. When the cache returns none, no adapter is set until the
		// handler builds one from the first reply.
		lstPushMessageList = IndexActivity.myDataSource.getPushMessageList(
				mcategory, mappcode, 0);
		if (lstPushMessageList != null && lstPushMessageList.size() > 0) {
			pushMessageListBaseAdapter = new PushMessageListBaseAdapter(this,
					PushMessage_listview, lstPushMessageList);
			PushMessage_listview.setAdapter(pushMessageListBaseAdapter);
		}
		// Pull-to-load stays off until a list reply reaches handler, so load-more cannot run
		// before page 0 has answered.
		PushMessage_listview.setPullLoadEnable(false);
		PushMessage_listview.setXListViewListener(this);
		getPushMessageList();
	}

	/**
	 * 获取接口信息
	 * 
	 */
	private void getPushMessageList() {
		// Each full reload resets to page 0. This sends the next list reply through the replace
		// branch in handler, which drops any appended pages.
		listPager = 0;
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.getUserPushMessageListMethod(mcategory,mappcode,listPager);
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
		// Raised before the request so that the reply is treated as a later page and appended. The
		// failure branches undo this.
		listPager++;
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.getUserPushMessageListMethod(mcategory,mappcode,listPager);
	}

	/**
	 * 列表加载完成
	 */
	private void onLoad() {
		// Runs after every list reply and after later-page failures. It hides both the spinner and
		// the no-data layout, so even an empty page 0 shows an empty list rather than the no-data
		// layout.
		PushMessage_listview.stopRefresh();
		PushMessage_listview.stopLoadMore();
		PushMessage_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 列表加载失败
	 */
	private void onError() {
		// Rows already in the adapter stay in place; only the spinners and the overlays change.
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
			if (intent.getAction().equals("updateMessageDataCount")) {
				// This only redraws rows already in the list; no data is fetched. Before the first
				// load has answered there is no adapter yet.
				if (pushMessageListBaseAdapter != null) {
					pushMessageListBaseAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("updateMessageReadPush")) {
				// The "dataid" extra is passed unchanged to the loader. The list itself is not
				// reloaded here.
				String guid = intent.getStringExtra("dataid");
				if (myAsynUserLoader == null) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}
				myAsynUserLoader.loaderReadPushMessageMethod(guid);
			}
		}
	};
}
