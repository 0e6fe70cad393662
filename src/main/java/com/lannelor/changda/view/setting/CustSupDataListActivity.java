/*
 * Lets the user pick a customer or supplier from a paged, searchable list. Cached "custsuplist"
 * rows are shown first, then AsynOpenLoader fetches page datalistPager using the filter in
 * mmoredata. In handler, code 3048 replaces the rows on page 0 and appends them on later pages,
 * 4048 rolls the page back, and 4049 ends a later page quietly but reports an error on page 0. The
 * receiver can reveal a search button, reload with a new filter, or forward the chosen item as
 * "confirmCustSupData" and finish.
 */
package com.lannelor.changda.view.setting;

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

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataList3JsonBaseAdapter;
import com.lannelor.changda.view.open.OpenData2Activity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 客户/供应商选择
 * 
 */
public class CustSupDataListActivity extends FinalActivity implements XListView.IXListViewListener {

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	private AsynOpenLoader myAsynOpenLoader;

	 
	private OpenDataList3JsonBaseAdapter openDataListJsonBaseAdapter = null;
	private ArrayList<OpenListData> lstOpenListData = null;
	

	/**
	 * The filter text sent with every request; it is static, so all instances share it, and
	 * onCreate resets it.
	 */
	public  static String mmoredata="";
	/**
	 * Zero-based page number: getDataList resets it to 0, onLoadMore raises it, and code 4048
	 * lowers it again.
	 */
	private int datalistPager =0;
	
	/**
	 * Search URL template whose {accesstoken} and {userid} placeholders btnTitleItem fills in;
	 * empty until a showOpenSearchBtn broadcast sets it.
	 */
	public static String msarchUrl="";
	 
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;

	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson2);

		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("客户/供应商");
		 
		// Clears the static values, so a filter or search URL left by an earlier instance is not
		// reused.
		mmoredata="";
		
		msarchUrl="";

		initDate();
		
		registeredBroadcast();
	}

	public void registeredBroadcast() {
		// 通过广播过滤器注册intent

		IntentFilter filter = new IntentFilter();

		filter.addAction("selectListOpenData");
		filter.addAction("searchOpenListData");
		filter.addAction("showOpenSearchBtn");

		
		filter.setPriority(1);

		Common.registerReceiverNotExported(this, receiver, filter);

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
		 
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			 
			 if (intent.getAction().equals("showOpenSearchBtn")) {
				 
				 yong_title_item_button.setVisibility(View.VISIBLE);
					yong_title_item_button.setText("查询");	
				 
			       // The extra may be absent and leave null here; btnTitleItem checks for both
			       // null and empty.
			       msarchUrl=intent.getStringExtra("searchurl");
			 } else  if (intent.getAction().equals("searchOpenListData")) {
				 
				 // Stores the new filter, then reloads from page 0 through onRefresh.
				 mmoredata = intent.getStringExtra("data");
				 CustSupDataListActivity.this.onRefresh();
			 } else  if (intent.getAction().equals("selectListOpenData")) {
				 
				 String loadData = intent.getStringExtra("data"); 
					
					// The choice is forwarded unchanged under a new action, and the screen closes.
					Intent intent1 =new Intent("confirmCustSupData");
					intent1.putExtra("data", loadData);
					sendBroadcast(intent1);
					finish();
					
			}
			
		 
		}
	};
	

	private void initDate() {

		lstOpenListData = IndexActivity.myDataSource.getOpenListData("custsuplist", "",0);

		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListJsonBaseAdapter  = new OpenDataList3JsonBaseAdapter(
					this, data_listview, lstOpenListData);
			data_listview.setAdapter(openDataListJsonBaseAdapter);
		}

		// Pull gestures stay off until the first 3048 reply turns them on.
		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);
		// Needed so pull-to-refresh calls onRefresh and pull-up calls onLoadMore.
		data_listview.setXListViewListener(this);
		 
		getDataList();
	}

	/**
	 * 异步线程事件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3048:

				ArrayList<OpenListData> myArrayListData = (ArrayList<OpenListData>) msg.obj;
				
				// Appends only when rows exist and the page is above 0. For example, 20 shown rows
				// plus 20 on page 1 give 40, and the existing adapter is notified.
				if (lstOpenListData != null && lstOpenListData.size() > 0 && datalistPager > 0) {

					// 如果有数据就加进去，没，就不加进去 。
					if (myArrayListData != null && myArrayListData.size() > 0) {
						lstOpenListData.addAll(myArrayListData);
						openDataListJsonBaseAdapter.notifyDataSetChanged();
					}
				} else {

					// Replace path for page 0, or when nothing is shown yet: it clears or creates
					// the list, fills it, and builds a new adapter.
					if (lstOpenListData != null && lstOpenListData.size() > 0) {
						lstOpenListData.clear();
					} else {
						lstOpenListData = new ArrayList<OpenListData>();
					}
					if (myArrayListData != null && myArrayListData.size() > 0) {
						lstOpenListData.addAll(myArrayListData);
					}

					openDataListJsonBaseAdapter = new OpenDataList3JsonBaseAdapter(
							CustSupDataListActivity.this, data_listview, lstOpenListData);

					data_listview.setAdapter(openDataListJsonBaseAdapter);

					// Turned on after a full reload so the user can refresh or load more pages.
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);

				}
				
				onLoad();

				break;
			// Undoes the increment from onLoadMore. For example, if page 2 fails the page drops to
			// 1, and the next pull-up asks for page 2 again.
			case 4048:
				if (datalistPager > 0) {
					datalistPager--;
				}
				onError();
				Toast.makeText(CustSupDataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// On a later page this only ends the loading state and keeps the page number, so the
			// next pull-up asks for the page after it; on page 0 it shows the no-data layout and a
			// toast.
			case 4049:
				
				if(datalistPager>0) {
					onLoad();
				}else {
				
				onError();
				Toast.makeText(CustSupDataListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}
	};

	 
	/**
	 * 获取数据
	 */
	private void getDataList() {

		// Reset before the request so a 3048 reply takes the replace path.
		datalistPager=0;

		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		myAsynOpenLoader.getOpenSearchMethod("custsuplist",mmoredata, Common.SERVER_API_URL
				+ "/apiconad!custsuplist.do", datalistPager);

	}

	 
	public void btnTitleBack(View v) {
		  
			this.finish();
	}

	public void btnTitleItem(View v) {
		// Does nothing until a search URL has arrived.
		if (msarchUrl != null && !msarchUrl.equals("")) {
			
			Intent intent = new Intent(this, OpenData2Activity.class);

			// Both placeholders are replaced with values read through Common.get before the URL is
			// passed to OpenData2Activity.
			intent.putExtra("url", msarchUrl.replace("{accesstoken}", Common.get(IndexActivity.myIndexActivity, "commonApiAuthToken")).replace("{userid}", Common.get(IndexActivity.myIndexActivity, "commonUserId") ));

			startActivity(intent);
		}
	}
	
	public void clickRefreshBtn(View v) {
		getDataList();
	}

	@Override
	public void onRefresh() {
		getDataList();
		
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, because handler uses this value to choose between appending
		// and replacing.
		datalistPager ++;

		if (myAsynOpenLoader == null) {
			myAsynOpenLoader = new AsynOpenLoader(handler);
		}
		
		myAsynOpenLoader.getOpenSearchMethod("custsuplist",mmoredata, Common.SERVER_API_URL
				+ "/apiconad!custsuplist.do", datalistPager);
	}
	
	/**
	 * 加载
	 */
	private void onLoad() {

		
		// Called on success, and also for code 4049 on later pages, to stop both pull indicators.
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Keeps the current rows and shows the no-data layout over them.
	 */
	private void onError() {

		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
