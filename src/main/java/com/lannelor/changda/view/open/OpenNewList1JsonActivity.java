/*
 * Shows a paged, searchable list of records for one menu entry and keeps it in step with the
 * server. onCreate copies the Intent extras into murldata, mappcode and mmenuid. initDate first
 * shows rows from IndexActivity.myDataSource, then asks AsynOpenLoader for page 0. The loader is
 * built with the handler, and the handler's message codes decide whether the reply replaces the
 * list, appends to it, or shows the no-data layer. datalistPager is shared by the request methods
 * and the handler: 0 means the next reply replaces the list, above 0 means it is appended.
 * Pull-down, the refresh and search buttons, and two broadcast actions all restart from page 0.
 */
package com.lannelor.changda.view.open;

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
import com.lannelor.changda.asyn.AsynOpenLoader;
import com.lannelor.changda.bean.OpenListData;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.ui.sortlistview.ClearEditText;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OpenDataNewListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OpenNewList1JsonActivity extends FinalActivity implements XListView.IXListViewListener {
	
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;	

	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;	
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;	
	@ViewInject(id = R.id.nodata_text_onloading)
	TextView nodata_text_onloading;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	@ViewInject(id = R.id.search_btn, click = "clickSearchBtn")
	Button search_btn;
	
	/** Each instance keeps the values of the Intent that opened it. */
	public String murldata = "";
	public String mmenuid = "";
	public String mappcode = "";
		
	@ViewInject(id = R.id.yongmeum_layout_all)
    RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.search_layout)
    RelativeLayout search_layout;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	private int datalistPager = 0;
	private ArrayList<OpenListData> lstOpenListData = null;
	private OpenDataNewListJsonBaseAdapter openDataListJsonBaseAdapter = null;
	
	private AsynOpenLoader myAsynOpenLoader;
	
	private ClearEditText mClearEditText;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_open_new_listjson);		
		
		yong_title_back_button.setVisibility(View.VISIBLE);
	    Intent intent = getIntent();
		// Without extras the three request keys stay "" and only the fallback title is set, so the
		// first request goes out with empty keys.
		if(intent!=null&&intent.getExtras()!=null){
			murldata =  intent.getExtras().getString("urldata");
			mappcode = intent.getExtras().getString("appcode");
			mmenuid = intent.getExtras().getString("menuid");
			yong_title_text_tv.setText(intent.getExtras().getString("title"));
			
			intent.getExtras().clear();
		}else{
			yong_title_text_tv.setText("查询结果");
		}
		// initDate must run after the extras are read, because the cached lookup and the first
		// request both use mappcode and mmenuid.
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
		// Pairs with the registration made in onCreate, so the receiver lives only as long as this
		// activity.
		unregisterReceiver(receiver);
	}


	/**
	 * 注册广播接收器
	 * */
	public void registeredBroadcast(){
		//注册广播接收者（动态注册）
        IntentFilter filter = new IntentFilter();
        // The add and search button actions are registered but ignored by onReceive; only the last
        // three actions change anything.
        filter.addAction("showOpenAddBtn"); //自定义
        filter.addAction("showOpenSearchBtn"); //自定义
        filter.addAction("addCreateOpenListData"); //自定义
        filter.addAction("updatePagePageData"); //自定义
        filter.addAction("showOpenPageTitle2"); //自定义
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
	}
	
	
	/**
	 * 广播接收器 
	 * */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

	      @Override
	      public void onReceive(final Context context, final Intent intent) {	           
	           // Both list-changing actions reload from page 0 through onRefresh, so a changed
	           // record replaces the whole list rather than being patched in.
	           if(intent.getAction().equals("addCreateOpenListData")){
	        	   onRefresh();	           
	           }else if (intent.getAction().equals("updatePagePageData")) {
	        	   onRefresh();	           
	           }else if (intent.getAction().equals("showOpenPageTitle2")) {	        	   
	        	   final String data = intent.getStringExtra("data");	
	        	   final String url = intent.getStringExtra("url");
  			       // Several instances may be open for different urls; only the one whose murldata
  			       // matches the broadcast url takes the new title.
  			       if(url != null && murldata.equals(url)){
	  			    yong_title_text_tv.setText(data);
  			       }
	           }
	      }  
	       	 
	 };
	
	 
	 
	 /**
		 * 初始化数据
		 */
		private void initDate() {

	       mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
			
			
			// Cached rows for page 0 appear at once; if there are none, the adapter stays null
			// until the handler creates one.
			lstOpenListData =  IndexActivity.myDataSource.getOpenListData(mappcode,mmenuid,0);
			if(lstOpenListData!=null&&lstOpenListData.size()>0){
				openDataListJsonBaseAdapter =  new OpenDataNewListJsonBaseAdapter(OpenNewList1JsonActivity.this,data_listview, lstOpenListData, 1);
				data_listview.setAdapter( openDataListJsonBaseAdapter);
			}			
			//设置下拉刷新
			data_listview.setPullRefreshEnable(true);
			//设置上拉刷新
			data_listview.setPullLoadEnable(true);
			//设置监听器
			data_listview.setXListViewListener(this);
			//获取查询条件-列表数据
			getDataList();
		}
		
		/**
		 * Resetting the page to 0 makes the handler treat the reply as a full replacement. The
		 * loader is created lazily and reused, and the trimmed search box text is sent as the
		 * filter.
		 */
		private void  getDataList(){
			datalistPager = 0;
			if(myAsynOpenLoader==null){
				myAsynOpenLoader =  new AsynOpenLoader(handler);
			}
			//获取列表数据
			myAsynOpenLoader.getOpenListMethod(mappcode,mmenuid,"",murldata, mClearEditText.getText().toString().trim(),datalistPager);
		}
		
		
		
		/**
		 * 点击返回按钮事件
		 * 
		 * @param view
		 */
		public void btnTitleBack(View view) {
            finish();
		}
		/**
		 * 点击重新加载按钮事件
		 * 
		 * @param v
		 */
		public void clickRefreshBtn(View v) {
			getDataList();           
		}		
		
		
		/**
		 * 查询事件
		 * 
		 * @param v
		 */
		public void clickSearchBtn(View v) {
			getDataList();
		}
		
		
		
		
		/**
		 * 下拉刷新
		 */
		@Override
		public void onRefresh() {
			
			//获取列表数据
			getDataList();
		}
		/**
		 * 上拉加载
		 */
		@Override
		public void onLoadMore() {
			// The page is raised before the request so that the handler's check datalistPager>0
			// sees an append. The error branch for the load-more request lowers it again.
			datalistPager++;
			
			if(myAsynOpenLoader==null){
				myAsynOpenLoader =  new AsynOpenLoader(handler);
			}
			//获取列表数据
			myAsynOpenLoader.getOpenListMethod(mappcode,mmenuid,"",murldata, mClearEditText.getText().toString().trim(),datalistPager);
		}


		/**
		 * 响应下拉刷新
		 */
		private void onLoad() {
			// Ends both pull animations and hides the progress and no-data layers after a
			// successful reply.
			data_listview.stopRefresh();		
			data_listview.stopLoadMore();		
			// 设置刷新时间
			data_listview.setRefreshTime("刚刚");	
			progress_loading_layout.setVisibility(View.GONE); //关闭进度层
			nodata_layout.setVisibility(View.GONE);
		}
		
		/**
		 * 加载出错
		 */
		private void onError() {
			// Like onLoad, but leaves the no-data layer visible so the error text can be shown.
			data_listview.stopRefresh();		
			data_listview.stopLoadMore();
			progress_loading_layout.setVisibility(View.GONE); //关闭进度层
			nodata_layout.setVisibility(View.VISIBLE);
		}
	

		

		
		/**
		 * Created at field initialisation with no Looper argument, so replies are handled on the
		 * thread that built the activity and may touch views directly.
		 */
		private Handler handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				
				ArrayList<OpenListData> temparrdatas;
				switch (msg.what) {
				case 3048:    //列表加载成功					
					temparrdatas = (ArrayList<OpenListData>) msg.obj;
					//判断列表是否为查询
					search_layout.setVisibility(View.GONE); //关闭查询模块
					if(temparrdatas!=null&&temparrdatas.size()>0){
						if(temparrdatas.get(0).getIssearch()!=null && temparrdatas.get(0).getIssearch().equals("1")){
							search_layout.setVisibility(View.VISIBLE); //显示查询模块
						}
					}	
					//分页加载
					if(lstOpenListData!=null&&lstOpenListData.size()>0&&datalistPager>0){  //下拉加载列表数据
					   if(temparrdatas!=null&&temparrdatas.size()>0){
						   lstOpenListData.addAll(temparrdatas);
						   openDataListJsonBaseAdapter.notifyDataSetChanged();
						   // The first row's count is the server total. For example, with 20 rows
						   // per page and count 45, size 40 keeps pull-load on, and size 45 turns
						   // it off. A count of 0 also turns it off.
						   if(lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size()<lstOpenListData.get(0).getCount()){
							 //设置上拉刷新
							   data_listview.setPullLoadEnable(true);
						   }else{
							   //关闭上拉刷新
							   data_listview.setPullLoadEnable(false);
						   }
					   }					
					}else{                              //刷新列表数据
						if(lstOpenListData!=null&&lstOpenListData.size()>0){    						    					
	    					// The existing list is cleared in place when it has rows; otherwise a
	    					// new list is made. A fresh adapter is built around it either way.
	    					lstOpenListData.clear();
	    				}else{
	    					lstOpenListData = new ArrayList<OpenListData>();
	    				}	
						if(temparrdatas!=null&&temparrdatas.size()>0){    						    					
							lstOpenListData.addAll(temparrdatas);
	    				}
						openDataListJsonBaseAdapter  = new OpenDataNewListJsonBaseAdapter(OpenNewList1JsonActivity.this,data_listview, lstOpenListData, 1); 
						// List添加Adapter
						data_listview.setAdapter(openDataListJsonBaseAdapter);	
						
	    				
	    				// Same total rule as the append path, with a size check first because the
	    				// list may be empty here before get(0) is read.
	    				if(lstOpenListData.size()>0 && lstOpenListData.get(0).getCount() != 0 && lstOpenListData.size()<lstOpenListData.get(0).getCount()){
							 //设置上拉刷新
							 data_listview.setPullLoadEnable(true);
						}else{
							//关闭上拉刷新
							data_listview.setPullLoadEnable(false);
						}
						//设置下拉刷新
						data_listview.setPullRefreshEnable(true);
						
					}					
					onLoad();	
					nodata_text_onloading.setText("");
					break;
				case 2000:    //成功				    
					// After a successful action the list is reloaded from page 0 before the
					// server's message is shown.
					getDataList();
					Toast.makeText(OpenNewList1JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;
				case 2001:    //错误					
					Toast.makeText(OpenNewList1JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					break;				
				case 4048:    //出错！				    
					//错误处理
					if(datalistPager>0){
					   datalistPager--;
					   data_listview.stopLoadMore();
					   Toast.makeText(OpenNewList1JsonActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
					}else{
					   // A failed first page swaps in an empty list and adapter, disables
					   // pull-load and shows the error text in the no-data layer.
					   lstOpenListData = new ArrayList<OpenListData>();
					   openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList1JsonActivity.this,data_listview,lstOpenListData, 1);	
					   data_listview.setAdapter(openDataListJsonBaseAdapter);
					   
					   //关闭上拉刷新
				        data_listview.setPullLoadEnable(false);
						//设置下拉刷新
					    data_listview.setPullRefreshEnable(true);
					   
					   onError(); //关闭进度层
					   nodata_text_onloading.setText(msg.obj.toString()); //显示没有数据内容
					}
					
					break;				
				case 4049:    //没有数据
					// An empty load-more keeps the current rows and leaves the page index as it
					// is. An empty first page is handled like a failed one, showing the server's
					// message.
					if(datalistPager>0){
					   onLoad();
					   nodata_text_onloading.setText("");
					}else{
					   lstOpenListData = new ArrayList<OpenListData>();
					   openDataListJsonBaseAdapter = new OpenDataNewListJsonBaseAdapter(OpenNewList1JsonActivity.this,data_listview,lstOpenListData, 1);	
					   data_listview.setAdapter(openDataListJsonBaseAdapter);
					   
					   //关闭上拉刷新
				        data_listview.setPullLoadEnable(false);
						//设置下拉刷新
					    data_listview.setPullRefreshEnable(true);
					   
					   onError(); //关闭进度层
					   nodata_text_onloading.setText(msg.obj.toString()); //显示没有数据内容
					}
					
					break;
				
				}
			}
		};
		 
}
