/*
 * Shows a paged list of AnnmentList items, first from local storage through
 * IndexActivity.myDataSource and then from the server through AsynDataLoader. Every server reply
 * goes to the handler, and its message code decides whether a page is appended, the list is
 * rebuilt, or an error is shown. listPager is shared state: onRefresh sets it to 0, and onLoadMore
 * raises it by one before the request. Failures on later pages lower it again, so the same page is
 * asked for next time.
 */
package com.lannelor.changda.view.user;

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
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.AnnmentList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.AnnmentDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的项目
 */
public class MyAnnmentActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.annment_listView)
	XListView annment_listView;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	private ArrayList<AnnmentList> lstAnnmentList = null;
	private AnnmentDataTableAdapter annmentDataTableAdapter = null;
	/**
	 * Zero-based index of the most recent request; it changes before the reply arrives, and the
	 * handler reads it to tell a refresh from a load-more.
	 */
	private int listPager = 0;
	private AsynDataLoader myAsynDataLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myannment);
		yong_title_text_tv.setText(R.string.tab_card_name_project);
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
		yong_title_back_button.setVisibility(View.VISIBLE);
		listPager = 0;
		// 先从本地加载数据
		lstAnnmentList = IndexActivity.myDataSource.getAnnmentList(listPager);
		if (lstAnnmentList != null && lstAnnmentList.size() > 0) {
			annmentDataTableAdapter = new AnnmentDataTableAdapter(this, annment_listView, lstAnnmentList);
			annment_listView.setAdapter(annmentDataTableAdapter);
			annment_listView.setXListViewListener(this);
			// Local rows get an adapter and listener here, but pull refresh and pull load are only
			// switched on when a 2000 reply rebuilds the adapter.
			onLoad();
		}
		// 从服务器获取通告
		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		// Requested even when local rows were shown, and the page-0 reply then replaces them.
		myAsynDataLoader.getAnnmentListMethod(listPager);
	}

	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * 处理数据更新任务
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				ArrayList<AnnmentList> data_annmentList = (ArrayList<AnnmentList>) msg.obj;
				// Appends only on a later page when rows are already present; for example,
				// listPager 2 with 20 rows and 10 new ones gives 30. A later page arriving while
				// the list is empty falls through to the rebuild below.
				if (lstAnnmentList != null && lstAnnmentList.size() > 0 && listPager > 0) {
					if (data_annmentList != null && data_annmentList.size() > 0) {
						lstAnnmentList.addAll(data_annmentList);
						annmentDataTableAdapter.notifyDataSetChanged();
					}
				} else {
					// Page 0 or an empty list: the existing list is cleared in place or created,
					// refilled, and given a new adapter.
					if (lstAnnmentList != null && lstAnnmentList.size() > 0)
						lstAnnmentList.clear();
					else
						lstAnnmentList = new ArrayList<AnnmentList>();
					if (data_annmentList != null && data_annmentList.size() > 0) {
						lstAnnmentList.addAll(data_annmentList);
					}
					annmentDataTableAdapter = new AnnmentDataTableAdapter(MyAnnmentActivity.this, annment_listView, lstAnnmentList);
					annment_listView.setAdapter(annmentDataTableAdapter);
					annment_listView.setPullLoadEnable(true);
					annment_listView.setPullRefreshEnable(true);
					annment_listView.setXListViewListener(MyAnnmentActivity.this);
				}
				onLoad();
				break;
			case 2001:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyAnnmentActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					// Undoes onLoadMore's increment: a failure on page 3 returns listPager to 2,
					// so the next pull asks for page 3 again.
					listPager -= 1;
					onLoad();
				}
				break;
			case 2003:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyAnnmentActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager -= 1;
					onLoad();
				}
				break;
			// On page 0 the no-data layout is shown after onError, which hides it, so this order
			// matters; on a later page listPager is not lowered here.
			case 2004:
				if (listPager == 0) {
					onError();
					nodata_layout.setVisibility(View.VISIBLE);
				} else {
					onLoad();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		listPager = 0;
		// 从服务器获取通告
		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		myAsynDataLoader.getAnnmentListMethod(listPager);
	}

	@Override
	public void onLoadMore() {
		listPager += 1;
		// 从服务器获取通告
		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		myAsynDataLoader.getAnnmentListMethod(listPager);
	}

	/**
	 * 加载完成后，做一些处理
	 */
	private void onLoad() {
		// Ends both pull indicators and hides the loading and no-data layouts; unlike onError, it
		// also sets the refresh time label.
		annment_listView.stopRefresh();
		annment_listView.stopLoadMore();
		annment_listView.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 加载错误后，做一些处理
	 */
	private void onError() {
		annment_listView.stopRefresh();
		annment_listView.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
}
