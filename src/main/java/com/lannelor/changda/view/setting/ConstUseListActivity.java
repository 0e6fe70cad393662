/*
 * Shows a pick list of usage purposes and reports the chosen one back by broadcast. Cached rows
 * stored under "ConstUse" are shown first. An AsynDataLoader then fetches the list and posts the
 * outcome to handler, where code 2000 replaces the rows and codes 2001 and 2004 show the no-data
 * layout with a toast. Both pull gestures stay off, so the refresh button is the only way to
 * reload. A "selectListOpenData" broadcast is re-sent as "selectConstUseData" and then closes the
 * screen.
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

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynDataLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataListCommonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * 使用用途选择列表
 * 
 */
public class ConstUseListActivity extends FinalActivity {

	/**
	 * Bound by the ViewInject annotation; the click attribute names the method run on tap.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	/**
	 * Created on the first getDataList call and reused after that; it delivers its results to
	 * handler.
	 */
	private AsynDataLoader myAsynDataLoader;

	private OpenDataListCommonBaseAdapter openDataListCommonBaseAdapter = null;
	/**
	 * Shared by initDate, which fills it from the cache, and handler, which clears and refills it
	 * in place.
	 */
	private ArrayList<OpenListData> lstOpenListData = null;

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_listjson);

		// Only the back button is shown; the item button stays hidden here.
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_text_tv.setText("使用用途");

		initDate();
		registeredBroadcast();
	}

	public void registeredBroadcast() {
		// 通过广播过滤器注册intent

		IntentFilter filter = new IntentFilter();

		filter.addAction("selectListOpenData");

		filter.setPriority(1);

		// Must be paired with unregisterReceiver in onDestroy, or Android reports a leaked
		// receiver when the screen closes.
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
		 
		// Unregistered before super.onDestroy so no broadcast reaches a finishing activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			 
			 if (intent.getAction().equals("selectListOpenData")) {
				
				 String loadData = intent.getStringExtra("data"); 
					
					// Forwards the data extra unchanged under a new action, then finishes, so one
					// selection ends this screen.
					Intent intent1 =new Intent("selectConstUseData");
					intent1.putExtra("data", loadData);
					sendBroadcast(intent1);
					finish();
					
			 }
			
		 
		}
	};

 
	private void initDate() {

		// Cached rows are shown at once when non-empty, so the list is not blank while the network
		// load runs.
		lstOpenListData = IndexActivity.myDataSource.getOpenListData(
				"ConstUse", "0",0);
		
		if (lstOpenListData != null && lstOpenListData.size() > 0) {
			openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(
					this, data_listview, lstOpenListData);
			data_listview.setAdapter(openDataListCommonBaseAdapter);
		}

		data_listview.setPullLoadEnable(false);
		data_listview.setPullRefreshEnable(false);
		
		getDataList();

	}

	/**
	 * 异步线程事件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the three codes below are handled; any other what value is ignored.
			switch (msg.what) {
			case 2000:

				ArrayList<OpenListData> myArrayListData = (ArrayList<OpenListData>) msg.obj;
			 
				// Clears the list in place when it has rows; otherwise, whether null or empty, it
				// starts a new list. For example, 5 cached rows and a reply of 3 leave 3 rows.
				if (lstOpenListData != null && lstOpenListData.size() > 0) {
					lstOpenListData.clear();
				} else {
					lstOpenListData = new ArrayList<OpenListData>();
				}
				// A null or empty reply leaves the list empty, and the adapter is still rebuilt so
				// stale cached rows disappear.
				if (myArrayListData != null && myArrayListData.size() > 0) {
					lstOpenListData.addAll(myArrayListData);
				}

				// A new adapter is built on every success rather than calling
				// notifyDataSetChanged.
				openDataListCommonBaseAdapter = new OpenDataListCommonBaseAdapter(
						ConstUseListActivity.this, data_listview, lstOpenListData);

				data_listview.setAdapter(openDataListCommonBaseAdapter);

				data_listview.setPullLoadEnable(false);
				data_listview.setPullRefreshEnable(false);
				onLoad();

				break;
			// Codes 2001 and 2004 are handled the same way; msg.obj must be non-null, or toString
			// throws here.
			case 2001:
				onError();
				Toast.makeText(ConstUseListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2004:

				onError();
				Toast.makeText(ConstUseListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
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

		if (myAsynDataLoader == null) {
			myAsynDataLoader = new AsynDataLoader(handler);
		}
		// Runs asynchronously; the result comes back only through handler.
		myAsynDataLoader.getConstUseListMethod();

	}

	 
	public void btnTitleBack(View v) {
		  
			this.finish();
	}

	 
	/**
	 * Re-runs the same load, for example after an error has shown the no-data layout.
	 */
	public void clickRefreshBtn(View v) {
		getDataList();
	}

 
	/**
	 * 加载
	 */
	private void onLoad() {

		
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		
		// On success both overlays are hidden and the list is shown.
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Keeps whatever rows are already in the list and only shows the no-data layout over them.
	 */
	private void onError() {

		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
