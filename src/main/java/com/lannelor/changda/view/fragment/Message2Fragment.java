/*
 * Shows the user's personal push messages in a pull-to-refresh list, loaded through
 * AsynUserLoader, whose results come back as messages to the handler. A load starts on view
 * creation, from the refresh button, on pull-down or load-more, on four broadcast actions, and
 * from a poll that repeats every six seconds. The static isloadSuccess flag is 0 while a request
 * is pending and 1 once any result message arrives; the poll and the apphome broadcast send a
 * request only when it is 1. The receiver and the first poll are set up in onCreateView and torn
 * down in onDestroy.
 */
package com.lannelor.changda.view.fragment;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.DisplayUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.MessageDataBaseAdapter;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Message2Fragment extends Fragment implements XListView.IXListViewListener {

	/**
	 * Created lazily by the first request that needs it, bound to handler, then reused so every
	 * result returns to the same handler.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(click="clickRefreshBtn",id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(id = R.id.data_listView)
	XListView data_listView;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	// 二维码图片
	@ViewInject(id = R.id.yong_title_right1_img)
	ImageView yong_title_right1_img;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/***************************************** 页面控件 **************************************/

	private ArrayList<OpenListData> lstOpenListData = null;

	private MessageDataBaseAdapter messageDataBaseAdapter = null;

	/**
	 * Static, so it is shared by all instances of this fragment and outlives any one of them. 0
	 * means a request is pending, so the poll and apphome broadcast skip sending; any handled
	 * result message sets it back to 1.
	 */
	private static int isloadSuccess = 0; // 是否加载执行完毕 0:正在读取 1：读取完毕

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.tab_message2, container, false);

		// Must run before any annotated view field is touched. It fills the fields by id from the
		// inflated view and binds refresh_btn's click to clickRefreshBtn.
		FinalActivity.initInjectedView(this, view);

		yong_title_text_tv.setText(R.string.tab_message_name);

		// 初始化
		initDate();

		registeredBroadcast(); // 注册广播事件

		// Removing any pending run before posting keeps a second poll chain from starting on this
		// handler; the first poll fires six seconds after the view is created.
		handleBackWhen.removeCallbacks(updateThread);
		handleBackWhen.postDelayed(updateThread, 6000);

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		handleBackWhen.removeCallbacks(updateThread);

		// Pairs with the registration made from onCreateView through registeredBroadcast.
		this.getActivity().unregisterReceiver(receiver);

	}

	public void registeredBroadcast() {

		IntentFilter filter = new IntentFilter();
		filter.addAction("updateMessageDataList");
		filter.addAction("updateMessageDataCount");
		filter.addAction("user_again_login_success_goapi");
		filter.addAction("updateMessageDataList_apphome");
		filter.setPriority(1);

		Common.registerReceiverNotExported(this.getActivity(), receiver, filter);

	}

	// 广播执行
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			// Both actions reload the whole list in the same way as a pull-down.
			if (intent.getAction().equals("updateMessageDataList") || intent.getAction().equals("updateMessageDataCount")) {

				onRefresh();

			} else if (intent.getAction().equals("user_again_login_success_goapi")) {
			
				// Unlike the apphome action, this reloads without checking isloadSuccess, so it
				// can start a request while another is still pending.
				getMessageList();

			} else if (intent.getAction().equals("updateMessageDataList_apphome")) {
				// Ignored while a request is pending, so repeated broadcasts do not stack
				// requests.
				if (isloadSuccess == 1) {
					isloadSuccess = 0; //正在读取
					if (myAsynUserLoader == null) {
						myAsynUserLoader = new AsynUserLoader(handler);  
					}
					myAsynUserLoader.getUserPushMessageHomeMethod();  
				}
			}

		}
	};

	Handler handleBackWhen = new Handler();
	Runnable updateThread = new Runnable() {
		public void run() {
			try {
				// The next poll is posted only while the stored login flag is "1". Once it
				// differs, the chain stops for good, and onCreateView is the only place that posts
				// it again. An exception thrown before the repost, for example from a null
				// parameter value, lands in the catch and also ends the chain.
				if (Common.getParam(getActivity(), "app_is_login_status").equals("1")) {
					handleBackWhen.postDelayed(updateThread, 6000);
					if (isloadSuccess == 1) {
						isloadSuccess = 0; //正在读取
						if (myAsynUserLoader == null) {
							myAsynUserLoader = new AsynUserLoader(handler);
						}
						myAsynUserLoader.getUserPushMessageHomeMethod(); //更新个人信息列表条数 
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};


	/**
	 * Shows the title-bar QR icon with 18dp padding on every side; tapping it opens
	 * CaptureActivity with category "all". It then wires the list and starts the first load.
	 */
	private void initDate() { // 初始化

		yong_title_right1_img.setVisibility(View.VISIBLE);
		yong_title_right1_img.setImageDrawable(getResources().getDrawable(R.drawable.qrcode_home));
		yong_title_right1_img.setPadding(DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18),
				DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18));
		yong_title_right1_img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { // 扫一扫
				Intent intsgin = new Intent(getActivity(), CaptureActivity.class);
				intsgin.putExtra("category", "all");
				startActivity(intsgin);

			}
		});

		// The messages come as one page, so pull-up loading stays off; the handler turns it off
		// again after each load.
		data_listView.setPullLoadEnable(false); // 禁用加载列表
		data_listView.setXListViewListener(this); // 列表滚动处理事件

		getMessageList();
	}

	private void getMessageList() {
		// Cleared before the request goes out, so the poll and the apphome broadcast stay idle
		// until the handler gets a result.
		isloadSuccess = 0; //正在读取
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler); 
		}
		myAsynUserLoader.getUserPushMessageHomeMethod();
	}


	// 刷新按钮
	public void clickRefreshBtn(View v) { 
		getMessageList();
	}

	@Override
	public void onRefresh() { //下拉刷新
		getMessageList();
	}

	@Override
	public void onLoadMore() {

		getMessageList();

	}

	/**
	 * Success path: stops both list animations, stamps the refresh time and hides the loading and
	 * no-data layouts. This fragment never shows the no-data layout.
	 */
	private void onLoad() {
		data_listView.stopRefresh();
		data_listView.stopLoadMore();
		data_listView.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Same as onLoad but leaves the refresh time unchanged.
	 */
	private void onError() {
		data_listView.stopRefresh();
		data_listView.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Opens the scanner with no "category" extra, unlike the title image's click listener.
	 */
	public void btnTitleQrCode(View v) { // 点击二维码

		Intent intent = new Intent(getActivity(), CaptureActivity.class);
		startActivity(intent); 

	}

	/******************************************* 加载处理 ******************************************/

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048: // 个人消息列表
			{

				// Set before the getActivity check, so a result that reaches a detached fragment
				// still reopens the gate for the poll.
				isloadSuccess = 1;
				if (getActivity() == null) break;

				ArrayList<OpenListData> getObjectList = (ArrayList<OpenListData>) msg.obj;

				// Keeps the existing list object when it has items, but a new adapter is built
				// regardless. Example: 5 shown items and 3 received gives a cleared list holding
				// the 3 new ones. An empty or null result leaves the list empty.
				if (lstOpenListData != null && lstOpenListData.size() > 0) {
					lstOpenListData.clear();
				} else {
					lstOpenListData = new ArrayList<OpenListData>();
				}
				if (getObjectList != null && getObjectList.size() > 0) {
					lstOpenListData.addAll(getObjectList);
				}

				messageDataBaseAdapter = new MessageDataBaseAdapter(getActivity(), data_listView, lstOpenListData);
				data_listView.setAdapter(messageDataBaseAdapter);
				data_listView.setPullLoadEnable(false);

				onLoad();

				break;
			}
			case 4048: {

				isloadSuccess = 1;
				if (getActivity() == null) break;

				onError();

				// msg.obj must be non-null here, and an empty text suppresses the toast.
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 4049:
			{

				isloadSuccess = 1;
				if (getActivity() == null) break;

				onError();

				if (!msg.obj.toString().equals("")) {
					Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
				}

				break;
			}
			case 4052: // 个人消息列表(缓存)
			{

				isloadSuccess = 1;
				if (getActivity() == null) break;

				// Replaces the list reference with the cached copy stored under the
				// "messageHomeList" keys, page 0.
				lstOpenListData = IndexActivity.myDataSource.getOpenListData("messageHomeList", "messageHomeList", 0);
				if (lstOpenListData != null && lstOpenListData.size() > 0) {
					messageDataBaseAdapter = new MessageDataBaseAdapter(getActivity(), data_listView, lstOpenListData);
					data_listView.setAdapter(messageDataBaseAdapter);
					data_listView.setPullLoadEnable(false);

					onLoad();
				} else {

					// An empty cache is treated like a load error, and msg.obj supplies the toast
					// text.
					onError();

					if (!msg.obj.toString().equals("")) {
						Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
					}
				}

				break;
			}
			default:
				break;
			}
		}
	};
}
