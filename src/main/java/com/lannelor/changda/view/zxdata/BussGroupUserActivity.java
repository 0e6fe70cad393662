/*
 * Lists the colleagues for the menu id passed in the "menuid" extra, using a pull-to-refresh
 * XListView. getUserList first fills the list with rows returned by IndexActivity.myDataSource,
 * then asks AsynUserLoader to fetch a fresh list. The loader answers through the handler, and its
 * message code decides whether the list, the no-data layout or a toast is shown. The refresh
 * button reruns this two-step load, while pull-to-refresh and load-more only stop the list's
 * indicators.
 */
package com.lannelor.changda.view.zxdata;

import android.content.Intent;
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.BussUserTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class BussGroupUserActivity extends FinalActivity implements XListView.IXListViewListener {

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
	private BussUserTableAdapter chooseFriendTableAdapter = null;
	private AsynUserLoader myAsynUserLoader;

	/**
	 * Menu id read from the intent, and empty when none is given; it is passed both to the local
	 * query and to the remote loader.
	 */
	public String m_menuid="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buss_user_list);
		initDate();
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
		super.onDestroy();
	}


	private void initDate() {

		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_menuid = intent.getExtras().getString("menuid");
			intent.getExtras().clear();
		}

		yong_title_item_button.setText("邀请");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("我的同事");
		// Load-more stays off until a non-empty list arrives; getUserList or the handler then
		// switches it on.
		user_list_listView.setPullLoadEnable(false);
		user_list_listView.setXListViewListener(this);

		getUserList();

	}

	private void getUserList() {
		progress_loading_layout.setVisibility(View.VISIBLE);
		nodata_layout.setVisibility(View.GONE);

		// Rows from the data source are shown at once so the screen is not blank while the request
		// runs. If none come back, the progress overlay stays up until the handler answers.
		friendListArrayList = IndexActivity.myDataSource.getUserList("qywx", m_menuid);
		if (friendListArrayList != null && friendListArrayList.size() > 0) {
			chooseFriendTableAdapter = new BussUserTableAdapter(BussGroupUserActivity.this, user_list_listView,
					friendListArrayList);
			user_list_listView.setAdapter(chooseFriendTableAdapter);
			user_list_listView.setPullLoadEnable(true);
			user_list_listView.setPullRefreshEnable(true);
			user_list_listView.setXListViewListener(this);
			user_list_listView.stopRefresh();
			user_list_listView.stopLoadMore();
			user_list_listView.setVisibility(View.VISIBLE);
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}
		// The loader is created once and reused on every refresh, always reporting to this
		// activity's handler.
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.loaderSearchUserList(0, m_menuid);
	}

	/**
	 * Built with the no-argument constructor while the activity is being constructed, so messages
	 * run on the main thread and may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A non-empty list replaces the adapter. A null or empty one keeps whatever rows were
			// already shown, but in both cases the list is made visible and both overlays are
			// hidden.
			case 2017:
				friendListArrayList = (ArrayList<Contact>) msg.obj;
				if (friendListArrayList != null && friendListArrayList.size() > 0) {
					chooseFriendTableAdapter = new BussUserTableAdapter(BussGroupUserActivity.this, user_list_listView,
							friendListArrayList);
					user_list_listView.setAdapter(chooseFriendTableAdapter);
					user_list_listView.setPullLoadEnable(true);
					user_list_listView.setPullRefreshEnable(true);
					user_list_listView.setXListViewListener(BussGroupUserActivity.this);
					user_list_listView.stopRefresh();
					user_list_listView.stopLoadMore();
				}
				user_list_listView.setVisibility(View.VISIBLE);
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.GONE);
				break;
			case 2020:
				// Hides the list entirely, unlike the error cases below, which leave the list's
				// visibility unchanged.
				user_list_listView.setVisibility(View.GONE);// 没有数据，显示无数据页面
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				break;
			case 2003:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussGroupUserActivity.this, "网络问题", Toast.LENGTH_LONG).show();
				break;
			// This case and the next one show the text carried in msg.obj, so the sender must
			// supply a non-null object for them.
			case 2004:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussGroupUserActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:
				progress_loading_layout.setVisibility(View.GONE);
				nodata_layout.setVisibility(View.VISIBLE);
				Toast.makeText(BussGroupUserActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};



	/**
	 * Pull gestures only dismiss the indicators and never reload; reloading happens only through
	 * the refresh button.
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

	public void btnTitleItem(View v) {

	}
}
