/*
 * Lists oil-out records, first from the local store in IndexActivity.myDataSource and then from an
 * AsynOilListLoader request for page 0. The loader replies through the handler with message codes
 * 2000, 2001 and 2004. The page index in datalistPager is reset to 0 on every refresh and
 * increased by load-more, and it decides whether the handler replaces or appends the list. A long
 * press on a record that is deletable shows an inline confirm panel, and confirming sends a delete
 * request and drops the row locally. A broadcast receiver reloads the list when a sign upload
 * finishes and shows a toast after a delete.
 */
package com.lannelor.changda.view.oilcar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OilOutDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 出油页面
 *
 */
public class OilOutListActivity extends FinalActivity implements XListView.IXListViewListener{
	
	@ViewInject(id = R.id.yong_title_text_tv)TextView yong_title_text_tv;
	@ViewInject(click="btnTitleBack",id = R.id.yong_title_back_button)ImageButton yong_title_back_button;
	@ViewInject(click="btnTitleItem",id = R.id.yong_title_item_button)Button yong_title_item_button;
	@ViewInject(id = R.id.progress_loading_layout)RelativeLayout progress_loading_layout;	
	@ViewInject(id = R.id.nodata_layout)RelativeLayout nodata_layout;//无数据层
	@ViewInject(click="clickRefreshBtn",id = R.id.refresh_btn)Button refresh_btn;	
	@ViewInject(id = R.id.data_listview)XListView data_listview;
	@ViewInject(id = R.id.yongmeum_layout_all)RelativeLayout yongmeum_layout_all;
	/**
	 * Page index sent to the loader; 0 means a fresh list, and any value above 0 makes a success
	 * reply append instead of replace.
	 */
	private int datalistPager=0;
	private String m_appurl = "";
	/**
	 * Backing list shared by the adapter, both item listeners and the handler; it may be replaced
	 * with a new instance when a first page arrives.
	 */
	private ArrayList<OilOutList> lstOilOutList=null;	
	private OilOutDataTableAdapter oilOutDataTableAdapter=null;
	/**
	 * Inline delete-confirm panel, inflated in initDate and added to yongmeum_layout_all; the
	 * long-press listener only toggles it.
	 */
	private View mSelectDeleteView = null;
	/**
	 * Index into lstOilOutList of the last long-pressed row, read later by the confirm button.
	 */
	private int  m_position = 0;
	private AsynOilListLoader myAsynOilListLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_oilout_list);

		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if (intent!=null && intent.getExtras()!=null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_appurl = intent.getExtras().getString("appurl");
			intent.getExtras().clear();	
		}
		// The marker must sit past index 0, so a URL such as "list?isadd=true" (index 5) shows the
		// register button, while a value starting with the marker would not.
		if (m_appurl!=null && m_appurl.indexOf("isadd=true")>0) {//是否添加按钮
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
			}

		//列表初始化
		initDate();

		//注册广播
		IntentFilter filter = new IntentFilter();   
		filter.addAction("showSignUploadSuccess"); // 创建成功后结果
		filter.addAction("deleteOilOutSuccess"); // 删除记录后结果
		filter.setPriority(1);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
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

	
	/**
	 * Shows cached rows straight away, wires the list listeners and the delete panel, then asks
	 * the server for page 0.
	 */
	private void initDate() {
		
		//从本地数据库中获取列表
		lstOilOutList = IndexActivity.myDataSource.getOilOutList();
		//list列表办个配器
		if (lstOilOutList!=null && lstOilOutList.size()>0) {
			oilOutDataTableAdapter = new OilOutDataTableAdapter(OilOutListActivity.this, data_listview, lstOilOutList);
			data_listview.setAdapter(oilOutDataTableAdapter);	
			}
		data_listview.setPullLoadEnable(false);//列表不需加载更多
		data_listview.setXListViewListener(this);
		
		//列表项单击时执行
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
				{
					// List view positions run one ahead of lstOilOutList indexes, so tapping
					// position 3 opens element 2.
					OilOutList yong = lstOilOutList.get(position-1);
					Intent detailintent = new Intent(OilOutListActivity.this, OilOutDataActivity.class);
					detailintent.putExtra("oilout_id", yong.getOilout_id());
					startActivity(detailintent);
				}						
		});
		//长按时操作
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				m_position = (int) (position - 1);
				OilOutList oiloutlist = lstOilOutList.get(m_position);
		        // Delete is offered only when the record's addno equals the stored commonUserId
		        // and no driver is set; returning true consumes the long press, while false lets
		        // the normal click behave as usual.
		        if (oiloutlist.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId")) && (oiloutlist.getCar_driver()==null || oiloutlist.getCar_driver().equals(""))) {
					mSelectDeleteView.setVisibility(View.VISIBLE);
					return true;
					}
				return false;
			}			
		});

		//提醒框事件处理
		LayoutInflater myInflater  = LayoutInflater.from(this);
		mSelectDeleteView = myInflater.inflate(R.layout.setting_dialog_selectdelete,null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
				
		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
        		OilOutList oiloutlist = lstOilOutList.get(m_position);
        		// The loader is created lazily and shared with the list requests.
        		if (myAsynOilListLoader == null) {myAsynOilListLoader = new AsynOilListLoader(handler);}
        		myAsynOilListLoader.deleteOilOutActionMethod(oiloutlist.getOilout_id());
        		// The row is removed and the adapter refreshed right away, without waiting for the
        		// request's reply.
        		lstOilOutList.remove(m_position);//删除本地集合中数据
        		oilOutDataTableAdapter.notifyDataSetChanged();//刷新界面列表
        		mSelectDeleteView.setVisibility(View.GONE);
       		
          	}});	
		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
         		mSelectDeleteView.setVisibility(View.GONE);
          	}});			
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		
		// Runs after the cached list is shown, so fresh data replaces it once the handler gets
		// code 2000.
		getDataList();
		
	}

	/**
	 * 根据条件获取列表数据
	 */
	private void getDataList() {
		// Resetting to 0 makes the handler's success branch clear and rebuild the list rather than
		// append to it.
		datalistPager=0;		
		if (myAsynOilListLoader==null) {myAsynOilListLoader = new AsynOilListLoader(handler);}
		myAsynOilListLoader.getOilOutListMethod(datalistPager);
	}
	
	public void btnTitleBack(View view){
		finish();
	}

	/**
	 * 顶部增加按钮
	 * @param view
	 */
	public void btnTitleItem(View view) {
		  Intent intent = new Intent(OilOutListActivity.this,OilOutAddActivity.class);
		  intent.putExtra("apptitle", "油库出油登记");
		  startActivity(intent);		
	}
	
	/**
	 * 点击刷新按钮
	 * @param view
	 */
	public void clickRefreshBtn(View view) {
		getDataList();
	}
	
	/**
	 * 列表下拉刷新
	 */
	@Override
	public void onRefresh() {
		getDataList();	
	}

	/**
	 * 列表加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advanced before the request; a 2001 failure steps it back so the same page is asked for
		// again next time.
		datalistPager++;		
		if (myAsynOilListLoader==null) {myAsynOilListLoader = new AsynOilListLoader(handler);}
		myAsynOilListLoader.getOilOutListMethod(datalistPager);
	}
	
	/**
	 * Ends both pull animations and hides the loading and no-data layers after a successful reply.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);		
	}
	/**
	 * Same as onLoad but shows the no-data layer, which holds the refresh button.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
	
	private Handler handler=new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000://列表获取成功
				ArrayList<OilOutList> templstOilOutList=(ArrayList<OilOutList>) msg.obj;
				// Append path, for example 10 rows already shown plus 10 from page 1 gives 20; an
				// empty page changes nothing.
				if (lstOilOutList!=null && lstOilOutList.size()>0 && datalistPager>0) {//添加
					if (templstOilOutList!=null && templstOilOutList.size()>0) {
						lstOilOutList.addAll(templstOilOutList);
						oilOutDataTableAdapter.notifyDataSetChanged();
					}
				}else {
					// Replace path for page 0 or an empty list: the contents are rebuilt and a new
					// adapter is attached, and load-more is switched on here after initDate left
					// it off.
					if (lstOilOutList!=null && lstOilOutList.size()>0 ) {lstOilOutList.clear();}
					else   {lstOilOutList=new ArrayList<OilOutList>();}
					if (templstOilOutList!=null && templstOilOutList.size()>0) {
						lstOilOutList.addAll(templstOilOutList);
					}					
					oilOutDataTableAdapter = new OilOutDataTableAdapter(OilOutListActivity.this, data_listview, lstOilOutList);	
					data_listview.setAdapter(oilOutDataTableAdapter);	
					data_listview.setPullLoadEnable(true);//列表需加载更多
					data_listview.setPullRefreshEnable(true);//列表可下拉刷新
				}
				onLoad();
				break;
			case 2001://列表获取失败
				// Rolls the page back, for example from 3 to 2, so the next load-more retries page
				// 3; page 0 stays 0.
				if (datalistPager>0) {
					datalistPager--;
				}
				onError();
				Toast.makeText(OilOutListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			// With pages already loaded only the spinners stop; on page 0 the no-data layer and
			// the message in msg.obj are shown.
			case 2004://下拉刷新
				if (datalistPager>0) {
					onLoad();
					}
				else {
					onError();
					Toast.makeText(OilOutListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					}
				break;
			}
				
		}
		};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
 		@Override
 		public void onReceive(Context arg0, final Intent intent) {
 			if (intent.getAction().equals("showSignUploadSuccess")) {
 				getDataList();
 				long ctime = System.currentTimeMillis();
 				// The list is reloaded on every broadcast, but the toast appears only if at least
 				// 3000 ms have passed since the time kept in the shared Common.yongshowtime.
 				if (Common.yongshowtime==0 || ctime>Common.yongshowtime+3000) {
 					Common.yongshowtime = ctime;
					String m_data = intent.getStringExtra("data");
					Toast.makeText(OilOutListActivity.this, m_data, Toast.LENGTH_LONG).show();
				}
 				}
 			else if (intent.getAction().equals("deleteOilOutSuccess")) {
 	 			String m_data = intent.getStringExtra("data");
	 			Toast.makeText(OilOutListActivity.this, m_data, Toast.LENGTH_LONG).show();
 			}
 		}
 	};
 	
}
