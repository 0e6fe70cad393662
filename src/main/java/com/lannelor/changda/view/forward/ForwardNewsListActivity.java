/*
 * Shows a paged news list for the category passed in the "category" extra and, on confirm,
 * broadcasts the selected names. A cached page 0 from IndexActivity.myDataSource is shown at once.
 * AsynBusinessLoader then fetches pages, and the results reach the handler by message code.
 * listPager tracks the last requested page. Refresh and the refresh button reset it to 0 and
 * replace the list, load-more increments it and appends, and a failed page above 0 steps it back.
 */
package com.lannelor.changda.view.forward;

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
import com.lannelor.changda.asyn.AsynBusinessLoader;
import com.lannelor.changda.bean.BusinessNewsList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.BusinessNewsDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ForwardNewsListActivity extends FinalActivity implements XListView.IXListViewListener  {

	/**
	 * Within this class these are only cleared, in onCreate, and read by the confirm button.
	 */
	public static String selectDataIdList="",selectDataNameList="";

	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	@ViewInject(id = R.id.bussnews_list_listView)
	XListView bussnews_list_listView;


	private AsynBusinessLoader myAsynBusinessLoader = null;
	private ArrayList<BusinessNewsList> lstBusinessNewsList=null;
	private BusinessNewsDataTableAdapter businessNewsDataTableAdapter=null;
	/**
	 * Index of the most recently requested page; 0 means the next result replaces the list instead
	 * of being appended.
	 */
	private int listPager=0;
	private String mcategory="";//新闻类别（public / private）


	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);

		selectDataIdList="";
		selectDataNameList="";

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			mcategory =  intent.getExtras().getString("category");
		}

		// A missing extra, "private" and any other value all get the same title; only "public"
		// differs.
		if(mcategory!=null&&mcategory.equals("public")){
			yong_title_text_tv.setText("用么新闻");
		}else if(mcategory!=null&&mcategory.equals("private")){
			yong_title_text_tv.setText("公司新闻");
		}else {
			yong_title_text_tv.setText("公司新闻");
		}

		initDate();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	private void initDate() {
		yong_title_item_button.setText("确定");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Load-more stays off until a non-empty list is bound.
		bussnews_list_listView.setPullLoadEnable(false);
		bussnews_list_listView.setXListViewListener(this);
		listPager = 0;
		// Cached page 0 is bound at once if non-empty; otherwise nothing is bound until the
		// handler answers.
		lstBusinessNewsList = IndexActivity.myDataSource.getBussNewsList(mcategory,listPager);
		if (lstBusinessNewsList != null
				&& lstBusinessNewsList.size() > 0) {
			 businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(this,
					bussnews_list_listView, lstBusinessNewsList,"1");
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

	public void getDataList() {
		// Always restarts from page 0, so a refresh discards any appended pages once its result
		// arrives.
		listPager=0;
		if(myAsynBusinessLoader==null){
			myAsynBusinessLoader=new AsynBusinessLoader(handler);
		}
			myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 2000: {
					ArrayList<BusinessNewsList> temp = (ArrayList<BusinessNewsList>) msg.obj;
					// Appending happens only for a page above 0 while rows are shown; for example,
					// after pages 0 and 1, a page 2 result is added to the end of the same list
					// and only needs notifyDataSetChanged.
					if (lstBusinessNewsList != null
							&& lstBusinessNewsList.size() > 0 && listPager > 0) {
						if (temp != null && temp.size() > 0) {
							lstBusinessNewsList.addAll(temp);
							businessNewsDataTableAdapter.notifyDataSetChanged();
						}
					} else {
						// Otherwise the list is emptied or created, filled with the new page and
						// bound to a fresh adapter, so an empty page 0 leaves an empty list bound.
						if(lstBusinessNewsList!=null&&lstBusinessNewsList.size()>0){
							lstBusinessNewsList.clear();
						}else{
							lstBusinessNewsList = new ArrayList<BusinessNewsList>();
						}
						if (temp != null && temp.size() > 0) {
							lstBusinessNewsList.addAll(temp);
						}
						businessNewsDataTableAdapter = new BusinessNewsDataTableAdapter(
								ForwardNewsListActivity.this, bussnews_list_listView,
								lstBusinessNewsList, "1");
						bussnews_list_listView
								.setAdapter(businessNewsDataTableAdapter);
						bussnews_list_listView.setPullLoadEnable(true);
						bussnews_list_listView.setPullRefreshEnable(true);
						bussnews_list_listView.setXListViewListener(ForwardNewsListActivity.this);
					}
					onLoad();
					break;
				}
				case 2001:
				case 2003:
				case 2004: {
					// A failed first page shows the error text, plus the no-data layout when no
					// rows exist; a failed later page steps listPager back, e.g. from 3 to 2, so
					// the next load-more asks for page 3 again.
					if (listPager == 0) {
						onError();
						Toast.makeText(ForwardNewsListActivity.this,msg.obj.toString(),
								Toast.LENGTH_LONG).show();
					} else {
						listPager--;
						onLoad();
					}
					break;
				}
			}
		}
	};

	//刷新按钮点击事件
	public void clickRefreshBtn(View v) {
		getDataList();
	}
	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		//加载下一页
		if(myAsynBusinessLoader==null){
			myAsynBusinessLoader=new AsynBusinessLoader(handler);
		}
		// The page number is raised before the request, so the handler sees listPager above 0 and
		// appends.
		listPager++;
			myAsynBusinessLoader.getBusinessNewsListMethod(mcategory, listPager);
	}

	/**
	 * Hides the no-data layout even when the bound list is empty.
	 */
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
		if (lstBusinessNewsList != null
				&& lstBusinessNewsList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
		}
	}
	//title返回按钮点击事件
	public void btnTitleBack(View v) {
		finish();
	}
	//title确定按钮点击事件
	public void btnTitleItem(View v) {

		// While no id is selected, nothing is sent and the screen stays open; only the names
		// string goes into the broadcast.
		if(selectDataIdList.length()>0){
			Intent intent = new Intent("ForwardGotoChatData");
			intent.putExtra("data",selectDataNameList);
			sendBroadcast(intent);
			finish();
		}
	}
}
