/*
 * Shows a paged list of business news for the "compnay" category. The cached copy from
 * IndexActivity.myDataSource is shown first and then replaced from AsynBusinessLoader, whose
 * results arrive as handler messages. listPager holds the last page requested: a refresh resets it
 * to 0 and replaces the list, load-more raises it and appends, and a failure on a later page steps
 * it back. Code 2000 delivers a page, 2001 and 2003 carry error text, and 2004 means no data on
 * page 0 or no more pages after it.
 */
package com.lannelor.changda.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynBusinessLoader;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.DisplayUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.BusinessNewsDataTableAdapter;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewsFragment extends Fragment implements XListView.IXListViewListener {

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;

	@ViewInject(id = R.id.bussnews_list_listView)
	XListView bussnews_list_listView;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	// 二维码图片
	@ViewInject(id = R.id.yong_title_right1_img)
	ImageView yong_title_right1_img;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	/***************************************** 页面控件 **************************************/

	private AsynBusinessLoader myAsynBusinessLoader = null;
	private ArrayList<BusinessNewsList> lstBusinessNewsList = null;
	private BusinessNewsDataTableAdapter businessNewsDataTableAdapter = null;
	/**
	 * Captured in onCreateView and used later by the handler for the adapter and toasts.
	 */
	private Context context = null;

	/**
	 * Index of the last page requested, with 0 as the first page. It decides in the handler
	 * whether results replace the list or append to it.
	 */
	private int listPager = 0;
	/**
	 * Passed unchanged as the category key to both the cache and the loader.
	 */
	private String mcategory = "compnay"; // 默认消息专题

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_news_list, container, false);

		FinalActivity.initInjectedView(this, view);

		context = getActivity();

		yong_title_text_tv.setText("新闻");

		yong_title_back_button.setVisibility(View.GONE);
		yong_title_item_button.setVisibility(View.GONE);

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

		// 初始化
		initDate();

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onDestroy() {

		super.onDestroy();

	}

	private void initDate() { // 初始化

		// Loading more stays off until a list is shown, either from the cache here or from a 2000
		// result.
		bussnews_list_listView.setPullLoadEnable(false); // 禁用加载列表
		bussnews_list_listView.setXListViewListener(this); // 列表滚动处理事件

		listPager = 0;

		// The cached page 0 is shown at once. The network request below is sent either way, and
		// its page-0 result replaces what is shown.
		lstBusinessNewsList = IndexActivity.myDataSource.getBussNewsList(mcategory, 0);
		if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
			// adapter
			businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(context, bussnews_list_listView,
					lstBusinessNewsList, "0");
			bussnews_list_listView.setAdapter(businessNewsDataTableAdapter);
			bussnews_list_listView.setPullLoadEnable(true);
			bussnews_list_listView.setPullRefreshEnable(true);

			bussnews_list_listView.stopRefresh();
			bussnews_list_listView.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.GONE);
		}
		getDataList();
	}

	// 发送加载列表
	public void getDataList() {

		// Resetting to 0 makes the next 2000 result take the replace branch rather than append.
		listPager = 0;

		if (myAsynBusinessLoader == null) {
			myAsynBusinessLoader = new AsynBusinessLoader(handler);
		}
		myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);
	}

	@Override
	public void onRefresh() { // 下拉刷新
		getDataList();
	}

	// 加载更多
	@Override
	public void onLoadMore() {

		if (myAsynBusinessLoader == null) {
			myAsynBusinessLoader = new AsynBusinessLoader(handler);
		}
		// Raised before the request, e.g. from 0 to 1. A 2001 or 2003 result sets it back to 0, so
		// the next attempt asks for page 1 again.
		listPager = listPager + 1;
		myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);

	}

	private void onLoad() {
		bussnews_list_listView.stopRefresh();
		bussnews_list_listView.stopLoadMore();
		bussnews_list_listView.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	private void onError() {
		bussnews_list_listView.stopRefresh();
		bussnews_list_listView.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		// The no-data layout appears only when there are no items to show, so cached items stay
		// visible after a failed refresh.
		if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
		}
	}

	/******************************************* 加载处理 ******************************************/

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000: // 商业动态列表
			{

				ArrayList<BusinessNewsList> getObjectList = (ArrayList<BusinessNewsList>) msg.obj;

				// Appends only when items are already shown and a later page was asked for.
				// Example: listPager 2, 20 items shown and 10 received gives 30 on the same
				// adapter. Page 0, or an empty current list, takes the replace branch and builds a
				// new adapter.
				if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0 && listPager > 0) {
					if (getObjectList != null && getObjectList.size() > 0) {
						lstBusinessNewsList.addAll(getObjectList);
					}
					// Called even when the page came back empty, which leaves the list unchanged.
					businessNewsDataTableAdapter.notifyDataSetChanged();
				} else {
					if (lstBusinessNewsList != null && lstBusinessNewsList.size() > 0) {
						lstBusinessNewsList.clear();
					} else {
						lstBusinessNewsList = new ArrayList<BusinessNewsList>();
					}
					if (getObjectList != null && getObjectList.size() > 0) {
						lstBusinessNewsList.addAll(getObjectList);
					}

					// adapter
					businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(context, bussnews_list_listView,
							lstBusinessNewsList, "0");
					bussnews_list_listView.setAdapter(businessNewsDataTableAdapter);
					bussnews_list_listView.setPullLoadEnable(true);
					bussnews_list_listView.setPullRefreshEnable(true);
				}

				onLoad();

				break;
			}
			case 2001: {
				// A failure on a later page stops the spinners and steps listPager back, so the
				// next load-more asks for the same page again. These cases
				// expect msg.obj to be non-null.
				if (listPager == 0) {
					onError();
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager = listPager - 1;
					onLoad();
				}

				break;
			}
			case 2003: {
				// 错误提示语
				if (listPager == 0) {
					onError(); // 执行错误处理
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
				} else {
					listPager = listPager - 1;
					onLoad();
				}

				break;
			}
			case 2004: {
				// On a later page listPager is not stepped back, so the next load-more asks for
				// the page after the empty one.
				if (listPager == 0) {
					// 没有任何数据
					onError(); // 执行没有数据处理
					// Overrides onError's choice, so the no-data layout shows even if cached items
					// from initDate are still in the list.
					nodata_layout.setVisibility(View.VISIBLE);
				} else { // 没有更多的数据
					onLoad();
				}

				break;
			}
			default:
				break;
			}
		}
	};

}
