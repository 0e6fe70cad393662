/*
 * Shows a pull-to-refresh list of question entries for the type id and title passed in the
 * launching Intent. onCreate first fills the list from locally stored data through
 * IndexActivity.myDataSource, then asks AsynQuestionLoader for page 0. Results come back on the
 * handler by message code: 3048 success, 4048 failure and 4049 notice. Pull-to-refresh, the
 * refresh button and both registered broadcasts restart at page 0. Load-more raises the page
 * counter, and the handler uses that counter to decide whether to append to the list or replace
 * it. The receiver registered in onCreate is unregistered in onDestroy.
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
import com.lannelor.changda.view.adapter.OpenDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class QuestionNoListActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	private AsynQuestionLoader myAsynQuestionLoader;
	/**
	 * Zero-based page index sent with each request; 0 makes the next success replace the list,
	 * while above 0 makes it append.
	 */
	private int datalistPager = 0;
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataListJsonBaseAdapter openDataListJsonBaseAdapter = null;

	/**
	 * Static, so one value is shared by every instance and kept between launches; when the Intent
	 * has no extras it keeps whatever was stored last.
	 */
	public static String m_typeid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);

		// 0 and 8 are View.VISIBLE and View.GONE, so the back button shows and the item button is
		// hidden.
		yong_title_back_button.setVisibility(0);
		yong_title_item_button.setVisibility(8);

		Intent bIntent = this.getIntent();
		if (bIntent != null && bIntent.getExtras() != null) {
			m_typeid = bIntent.getExtras().getString("typeid");
			yong_title_text_tv.setText(bIntent.getExtras().getString("title"));
			bIntent.getExtras().clear();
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
		// Pairs with the registration done in onCreate through registeredBroadcast; without it the
		// receiver would outlive the screen.
		unregisterReceiver(receiver);
	}

	/** 注册广播 **/
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();

		// Either action leads to onRefresh, so another screen can make this list reload from page
		// 0, for example after an answer is submitted.
		filter.addAction("addCreateOpenListData");
		filter.addAction("updatePagePageData");// 答题页面提交后刷新
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);

	}
	
	/** 接收广播 **/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("addCreateOpenListData") || intent.getAction().equals("updatePagePageData")) {
				onRefresh();
			}
		}

	};
	
	private void initDate() {

		// Shows stored rows at once, before the network answer arrives; the adapter is set only if
		// there are rows, otherwise the list has none until the first success.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData("questionlist", "questionlist", 0);
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(this, data_listview, lstOpenListData);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}

		// Load-more stays off until the first successful response turns it on in the handler.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);

		getDataList();
	}

	/**
	 * 获取数据列表
	 */
	private void getDataList() {
		// Reset before every full load so that the handler's success branch replaces the rows
		// rather than appending.
		datalistPager = 0;
		if (myAsynQuestionLoader == null) {
			myAsynQuestionLoader = new AsynQuestionLoader(handler);
		}
		myAsynQuestionLoader.getOpenListMethod(m_typeid,datalistPager);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3048:
				// 成功

				ArrayList<OpenListData> rtnList = (ArrayList<OpenListData>) msg.obj;

				// Appends only for a later page over a non-empty list: with 20 rows shown and page
				// 2 returning 10, the list becomes 30. An empty later page changes nothing, but
				// onLoad still stops the footer.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
					if (rtnList != null && rtnList.size() > 0) {
						lstOpenListData.addAll(rtnList);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// Page 0, or nothing shown yet: empty the current list or make a new one, fill
					// it, bind a fresh adapter, then allow both pull to refresh and load more.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}

					if (rtnList != null && rtnList.size() > 0) {
						lstOpenListData.addAll(rtnList);
					}

					openDataListJsonBaseAdapter = new OpenDataListJsonBaseAdapter(QuestionNoListActivity.this,
							data_listview, lstOpenListData);
					data_listview.setAdapter(openDataListJsonBaseAdapter);

					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}

				onLoad();

				break;
			case 4048:
				// 失败
				if (datalistPager > 0) {
					datalistPager--;
				}

				onError();
				Toast.makeText(QuestionNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				// 提示信息

				if (datalistPager > 0) {
					onLoad();
				} else {
					onError();
					Toast.makeText(QuestionNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}

				break;
			default:
				break;

			}
		};
	};

	/**
	 * 返回控件
	 */
	public void btnTitleBack(View v) {
		this.finish();
	}

	/** 点击刷新按钮 **/
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// Advance before requesting; the 4048 branch rolls this back if the request fails.
		datalistPager++;
		if (myAsynQuestionLoader == null) {
			myAsynQuestionLoader = new AsynQuestionLoader(handler);
		}
		myAsynQuestionLoader.getOpenListMethod(m_typeid,datalistPager);
	}

	/**
	 * Ends both pull states and hides the spinner and the no-data layout after a usable answer.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Ends both pull states like onLoad, but shows the no-data layout instead of hiding it.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
}
