/*
 * Lists the user's visitors page by page. Page 0 is read from IndexActivity.myDataSource first,
 * and AsynUserLoader is asked for it only when local storage has no rows. Replies come back to the
 * handler, which appends later pages, rebuilds the list on page 0, or handles failures. listPager
 * tracks the page last requested: onRefresh resets it, and onLoadMore raises it before requesting.
 * Every failure on a later page, including code 2004, lowers it again.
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.VisitorDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的访客
 */
public class MyVisitorActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.visitor_listView)
	XListView visitor_listView;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	private ArrayList<VisitorList> lstVisitorList = null;
	private VisitorDataTableAdapter visitorDataTableAdapter = null;
	private int listPager = 0;
	/**
	 * Created lazily by whichever of initDate, onRefresh or onLoadMore first needs it, and bound
	 * to the handler below.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myvisitor);
		yong_title_text_tv.setText(R.string.tab_card_name_visitor);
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
		lstVisitorList = IndexActivity.myDataSource.getVisitorList(listPager);
		// Local rows skip the server request, so the server list is fetched only through onRefresh
		// or onLoadMore.
		if (lstVisitorList != null && lstVisitorList.size() > 0) {
			visitorDataTableAdapter = new VisitorDataTableAdapter(this, visitor_listView, lstVisitorList);
			visitor_listView.setAdapter(visitorDataTableAdapter);
			visitor_listView.setXListViewListener(this);
			onLoad();
		} else {
			// 我的访客
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			myAsynUserLoader.getMyvisitorMethod(listPager);
		}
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
				ArrayList<VisitorList> data_visitorList = (ArrayList<VisitorList>) msg.obj;
				// Later page with rows present: append and notify; for example, 15 rows plus a
				// 15-row page 1 gives 30 rows.
				if (lstVisitorList != null && lstVisitorList.size() > 0 && listPager > 0) {
					if (data_visitorList != null && data_visitorList.size() > 0) {
						lstVisitorList.addAll(data_visitorList);
						visitorDataTableAdapter.notifyDataSetChanged();
					}
				} else {
					// Page 0 or an empty list: the list is cleared or newly made, so the adapter
					// built below sees only this reply's rows.
					if (lstVisitorList != null && lstVisitorList.size() > 0)
						lstVisitorList.clear();
					else
						lstVisitorList = new ArrayList<VisitorList>();
					if (data_visitorList != null && data_visitorList.size() > 0) {
						lstVisitorList.addAll(data_visitorList);
					}
					visitorDataTableAdapter = new VisitorDataTableAdapter(MyVisitorActivity.this, visitor_listView, lstVisitorList);
					visitor_listView.setAdapter(visitorDataTableAdapter);
					visitor_listView.setPullLoadEnable(true);
					visitor_listView.setPullRefreshEnable(true);
					visitor_listView.setXListViewListener(MyVisitorActivity.this);
				}
				onLoad();
				break;
			case 2001:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyVisitorActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					// Returns listPager to the page that last succeeded; for example, a page 2
					// failure leaves 1, so the next load-more retries page 2.
					listPager -= 1;
					onLoad();
				}
				break;
			case 2003:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyVisitorActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager -= 1;
					onLoad();
				}
				break;
			case 2004:
				if (listPager == 0) {
					onError();
					// onError hides the no-data layout, so it must run before this line.
					nodata_layout.setVisibility(View.VISIBLE);
				} else {
					// A later page with code 2004 is also rolled back, so repeated load-mores keep
					// asking for the same page.
					listPager -= 1;
					onLoad();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		listPager = 0;
		// 我的访客
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.getMyvisitorMethod(listPager);
	}

	@Override
	public void onLoadMore() {
		listPager += 1;
		// 我的访客
		if (myAsynUserLoader == null) {
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		myAsynUserLoader.getMyvisitorMethod(listPager);
	}

	/**
	 * 加载完成后，做一些处理
	 */
	private void onLoad() {
		// Stops both pull indicators, stamps the refresh label and hides the loading and no-data
		// layouts; onError does the same except for the label.
		visitor_listView.stopRefresh();
		visitor_listView.stopLoadMore();
		visitor_listView.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 加载错误后，做一些处理
	 */
	private void onError() {
		visitor_listView.stopRefresh();
		visitor_listView.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
}
