/*
 * Shows the vote list, first from rows cached under "votelist" in IndexActivity.myDataSource and
 * then from pages fetched by AsynVoteLoader, whose results come back as messages to handler.
 * Pull-to-refresh and the refresh button restart at page 0, and handler replaces the list with
 * that result; pull-up load-more requests the next page, and handler appends it. datalistPager is
 * shared by the request methods and handler, so it must still hold the page last requested when
 * the message arrives. onLoad and onError stop the list's spinners and switch the loading and
 * no-data overlays.
 */
package com.lannelor.changda.view.vote;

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
import com.lannelor.changda.asyn.AsynVoteLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.VoteDataListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 投票列表数据-json获取
 * 
 */
public class VoteListActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview, click = "")
	XListView data_listview;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;

	/**
	 * Created lazily on the first request and reused; it is given handler so every result arrives
	 * as a message there.
	 */
	private AsynVoteLoader myAsynVoteLoader;
	/**
	 * Zero-based page of the last request: 0 means a fresh load that replaces the list, anything
	 * higher appends to it.
	 */
	private int datalistPager = 0;
	private ArrayList<OpenListData> lstOpenListData = null;
	private VoteDataListJsonBaseAdapter voteDataListJsonBaseAdapter = null;
	/**
	 * Set in onDestroy so handler drops results that arrive after the activity is gone.
	 */
	private boolean destroyed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("投票列表");
		initDate();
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
		destroyed = true;
		// Drops messages already queued; the destroyed flag still matters because the loader can
		// post after this call.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void initDate() {
		// 加入数据库缓存
		lstOpenListData = IndexActivity.myDataSource.getOpenListData("votelist", "1", 0);
		// Cached rows are shown only if there are some; otherwise no adapter is set until the
		// first result.
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			voteDataListJsonBaseAdapter = new VoteDataListJsonBaseAdapter(VoteListActivity.this, data_listview, lstOpenListData, "0");
			data_listview.setAdapter(voteDataListJsonBaseAdapter);
		}
		// Load-more stays off until the first page 0 result turns it on in handler, so no later
		// page is asked for before the list exists.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);
		getDataList();
	}

	// 获取初始值
	private void getDataList() {
		// Every fresh load restarts at page 0, which makes handler replace the list rather than
		// append.
		datalistPager = 0;
		if (myAsynVoteLoader == null) {
			myAsynVoteLoader = new AsynVoteLoader(handler);
		}
		myAsynVoteLoader.getOpenListMethod(datalistPager);
	}

	/**
	 * 顶部返回button
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * 重新加载数据
	 * 
	 * @param v
	 */
	public void clickRefreshBtn(View v) {
		// 重新获取数据
		getDataList();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 3048: {
				ArrayList<OpenListData> tmplstOpenListData = (ArrayList<OpenListData>) (msg.obj);
				// Append path, needing an existing non-empty list and a page above 0; e.g. after
				// onLoadMore moved the pager from 0 to 1, page 1's rows go below page 0's, while
				// an empty page changes nothing.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {
					if (tmplstOpenListData != null && tmplstOpenListData.size() > 0) {
						lstOpenListData.addAll(tmplstOpenListData);
						voteDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				} else {
					// Replace path, taken for page 0 or when there is nothing to append to: the
					// list is emptied or created, filled, and given a fresh adapter.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if (tmplstOpenListData != null && tmplstOpenListData.size() > 0) {
						lstOpenListData.addAll(tmplstOpenListData);
					}
					voteDataListJsonBaseAdapter = new VoteDataListJsonBaseAdapter(VoteListActivity.this, data_listview, lstOpenListData, "0");
					data_listview.setAdapter(voteDataListJsonBaseAdapter);
					// Both pull actions are enabled only after a full load has set the adapter.
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
			}
				break;
			case 4048:
				if (datalistPager > 0) {
					// Undoes the increment made by onLoadMore; e.g. a failed page 2 request sets
					// the pager back to 1, so the next load-more asks for page 2 again.
					datalistPager -= 1;
				}
				onError();
				Toast.makeText(VoteListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 4049:
				// With a page above 0 this only stops the spinners and keeps the list; at page 0
				// it shows the no-data overlay and the message from msg.obj.
				if (datalistPager > 0) {
					onLoad();
				} else {
					onError();
					Toast.makeText(VoteListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// The pager moves before the request; handler's 4048 case moves it back if the request
		// fails.
		datalistPager += 1;
		if (myAsynVoteLoader == null) {
			myAsynVoteLoader = new AsynVoteLoader(handler);
		}
		myAsynVoteLoader.getOpenListMethod(datalistPager);
	}

	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		// After a result both overlays are hidden, even when the list came back empty.
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		// The no-data overlay holds refresh_btn, whose click calls clickRefreshBtn to start again
		// at page 0.
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
