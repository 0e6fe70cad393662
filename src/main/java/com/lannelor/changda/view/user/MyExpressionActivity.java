/*
 * Sets up a visitor list screen with the same page tracking and message handling as the other user
 * lists, using VisitorList rows and VisitorDataTableAdapter. initDate only shows the back button
 * and resets listPager. No request is made in this class, and onRefresh and onLoadMore only change
 * listPager. The handler still accepts codes 2000, 2001, 2003 and 2004 and fills or rebuilds the
 * list from them, so rows appear only if a message is posted to it.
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
import com.lannelor.changda.bean.VisitorList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.adapter.VisitorDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的表情
 */
public class MyExpressionActivity extends FinalActivity implements XListView.IXListViewListener {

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
	/**
	 * Page index read by the handler: 0 means a reply replaces the list, and above 0 means it is
	 * appended.
	 */
	private int listPager = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_myexpression);
		yong_title_text_tv.setText(R.string.tab_card_name_expression);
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
				// On a later page with rows present, the new rows are added to the list the
				// adapter already holds, and the adapter is not rebuilt.
				if (lstVisitorList != null && lstVisitorList.size() > 0 && listPager > 0) {
					if (data_visitorList != null && data_visitorList.size() > 0)
						lstVisitorList.addAll(data_visitorList);
				} else {
					// Page 0, or no rows yet: the list is cleared or created, filled, and given a
					// fresh adapter with both pull gestures enabled.
					if (lstVisitorList != null && lstVisitorList.size() > 0)
						lstVisitorList.clear();
					else
						lstVisitorList = new ArrayList<VisitorList>();
					if (data_visitorList != null && data_visitorList.size() > 0) {
						lstVisitorList.addAll(data_visitorList);
					}
					visitorDataTableAdapter = new VisitorDataTableAdapter(MyExpressionActivity.this, visitor_listView, lstVisitorList);
					visitor_listView.setAdapter(visitorDataTableAdapter);
					visitor_listView.setPullLoadEnable(true);
					visitor_listView.setPullRefreshEnable(true);
					visitor_listView.setXListViewListener(MyExpressionActivity.this);
				}
				onLoad();
				break;
			case 2001:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyExpressionActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					// A failed later page leaves listPager raised, so after a page 2 failure the
					// next onLoadMore sets it to 3.
					onLoad();
				}
				break;
			case 2003:
				if (listPager == 0) {
					onError();
					Toast.makeText(MyExpressionActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					onLoad();
				}
				break;
			case 2004:
				if (listPager == 0) {
					onError();
					// Shown after onError because onError hides the no-data layout.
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
		// Only the page index changes here, to 0 on refresh and one higher on each load-more;
		// nothing is fetched.
		listPager = 0;
	}

	@Override
	public void onLoadMore() {
		listPager += 1;
	}

	/**
	 * 加载完成后，做一些处理
	 */
	private void onLoad() {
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
