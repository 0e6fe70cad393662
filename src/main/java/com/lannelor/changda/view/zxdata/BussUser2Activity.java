/*
 * Lets the user pick users from a contact list sorted by pinyin, and hands the choice back by
 * broadcast. The selection lives in two static strings seeded from the launching intent.
 * getUserList shows rows from IndexActivity.myDataSource and then requests a fresh list through
 * AsynUserLoader, whose handler messages drive the list, the no-data layout and the toasts.
 * Touching a letter on the side bar jumps the list to that letter's first row. Confirming
 * broadcasts "SelectdUser2Data" with ids and names joined by "##", while the receiver, registered
 * in onCreate and unregistered in onDestroy, relays "selectListOpenData" as "selectUserListData"
 * and closes the screen.
 */
package com.lannelor.changda.view.zxdata;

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
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.Pinyin2Comparator;
import com.lannelor.changda.ui.sortlistview.SideBar;
import com.lannelor.changda.ui.sortlistview.Sort3Adapter;
import com.lannelor.changda.view.IndexActivity;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BussUser2Activity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.user_list_listView)
	XListView user_list_listView;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	private ArrayList<Contact> friendListArrayList = null;
	private AsynUserLoader myAsynUserLoader;

	private Sort3Adapter adapter;
	private SideBar sideBar;
	private TextView dialog;
	private Pinyin2Comparator pinyinComparator;

	/**
	 * Public and static, so the selection outlives this instance. onCreate overwrites both fields
	 * only when the intent has extras; otherwise the earlier values remain.
	 */
	public static String selectUserIdList = "";
	public static String selectUserNameList = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buss_user_list);

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			selectUserIdList = intent.getExtras().getString("selectUserIdList");
			selectUserNameList = intent.getExtras().getString("selectUserNameList");
		}

		initDate();

		IntentFilter filter = new IntentFilter();
		filter.addAction("selectListOpenData");
		// The priority only affects delivery order when the broadcast is sent as an ordered
		// broadcast.
		filter.setPriority(1);
		// onDestroy unregisters this receiver without any check, so the registration must be
		// reached on every run of onCreate.
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initDate() {
		yong_title_item_button.setText("确定");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("选择用户");
		user_list_listView.setPullLoadEnable(false);
		user_list_listView.setXListViewListener(this);

		pinyinComparator = new Pinyin2Comparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 列表尚未加载时没有可跳转的位置
				if (adapter == null) {
					return;
				}
				// The first character of the touched letter is looked up in the adapter. A result
				// of -1 means no row starts with that letter, e.g. touching "X" with no X names
				// leaves the list where it was.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					user_list_listView.setSelection(position);
				}
			}
		});

		getUserList();
	}

	private void getUserList() {
		progress_loading_layout.setVisibility(View.VISIBLE);
		nodata_layout.setVisibility(View.GONE);

		// The list is sorted with Pinyin2Comparator so rows group by letter, which the side bar's
		// position lookup relies on.
		friendListArrayList = IndexActivity.myDataSource.getUserList("changda", "");
		Collections.sort(friendListArrayList, pinyinComparator);
		if (friendListArrayList != null && friendListArrayList.size() > 0) {
			adapter = new Sort3Adapter(BussUser2Activity.this, friendListArrayList);
			user_list_listView.setAdapter(adapter);
			user_list_listView.setPullLoadEnable(true);
			user_list_listView.setPullRefreshEnable(true);
			user_list_listView.setXListViewListener(this);
			user_list_listView.stopRefresh();
			user_list_listView.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// The remote request always runs, even when cached rows are already shown; its reply
		// replaces them through the handler.
		myAsynUserLoader.loaderSearchUserList(0, "");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2017:
				// A fresh list is sorted the same way before it replaces the adapter. A null or
				// empty list keeps the previous rows, and the no-data layout is hidden in either
				// case.
				friendListArrayList = (ArrayList<Contact>) msg.obj;
				Collections.sort(friendListArrayList, pinyinComparator);
				if (friendListArrayList != null && friendListArrayList.size() > 0) {
					adapter = new Sort3Adapter(BussUser2Activity.this, friendListArrayList);
					user_list_listView.setAdapter(adapter);
					user_list_listView.setPullLoadEnable(true);
					user_list_listView.setPullRefreshEnable(true);
					user_list_listView.setXListViewListener(BussUser2Activity.this);
					user_list_listView.stopRefresh();
					user_list_listView.stopLoadMore();
				}
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			case 2003:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUser2Activity.this, "网络问题", Toast.LENGTH_LONG).show();
				break;
			// Here 2020 shares the 2004 branch: the no-data layout is shown together with the text
			// in msg.obj, so the sender must provide that object.
			case 2020:
			case 2004:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUser2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// Treated exactly like the branch above; the two branches are kept separate but behave
			// the same.
			case 2018:
			case 2001:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussUser2Activity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	/**
	 * Pull gestures only stop the indicators; only the refresh button reloads.
	 */
	@Override
	public void onRefresh() {
		user_list_listView.stopRefresh();
		user_list_listView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		user_list_listView.stopRefresh();
		user_list_listView.stopLoadMore();
	}

	public void clickRefreshBtn(View v) {
		getUserList();
	}

	public void btnTitleBack(View v) {
		this.finish();
	}

	/**
	 * Each list has one leading comma stripped, e.g. ",12,15" becomes "12,15", and the result is
	 * written back to the static field so a later confirmation does not strip again. The empty
	 * checks come first because substring(0, 1) on "" would throw.
	 */
	public void btnTitleItem(View v) {
		Intent intent = new Intent("SelectdUser2Data");
		if (!selectUserIdList.equals("") && selectUserIdList.substring(0, 1).equals(",")) {
			selectUserIdList = selectUserIdList.substring(1);
		}
		if (!selectUserNameList.equals("") && selectUserNameList.substring(0, 1).equals(",")) {
			selectUserNameList = selectUserNameList.substring(1);
		}
		// The receiver splits this on "##" to separate ids from names, so neither part may itself
		// contain "##".
		intent.putExtra("data", BussUser2Activity.selectUserIdList + "##" + BussUser2Activity.selectUserNameList);
		sendBroadcast(intent);
		finish();
	}

	/**
	 * Forwards another screen's selection: the "data" extra of selectListOpenData is passed on
	 * unchanged under selectUserListData, and this screen then closes.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent1) {
			String action = intent1.getAction();
			if (action.equals("selectListOpenData")) {
				String rtn = intent1.getStringExtra("data");
				Intent intent = new Intent("selectUserListData");
				intent.putExtra("data", rtn);
				sendBroadcast(intent);
				finish();
			}
		}
	};
}
