/*
 * Shows a pull-to-refresh list of office car records. It first fills the list from the local data
 * source and then asks AsynOfficeCarLoader for page 0. The loader reports back through the
 * Handler: code 2000 either appends a page or replaces the list, 2001 rolls the page counter back
 * and shows the no-data layout, and 2004 depends on whether a later page was asked for. Tapping a
 * row opens its details, while long-pressing offers a delete overlay that removes the row locally
 * and sends a delete request. Broadcasts about uploads reload page 0, and delete results are shown
 * as toasts.
 */
package com.lannelor.changda.view.officecar;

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
import com.lannelor.changda.asyn.AsynOfficeCarLoader;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OfficeCarNoDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarNoListActivity extends FinalActivity implements  XListView.IXListViewListener {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	/**
	 * Zero-based page index sent with each list request; reset to 0 on every reload and raised by
	 * onLoadMore.
	 */
	private int datalistPager = 0;
	private String  m_appurl ="";
	private  AsynOfficeCarLoader myAsynOfficeCarLoader;
	/**
	 * The adapter keeps this list object, so the Handler clears and refills it rather than
	 * swapping in a new one when the existing list is non-empty.
	 */
	private ArrayList<OfficeCarList> lstOfficeCarList = null;
	private  OfficeCarNoDataTableAdapter officeCarNoDataTableAdapter = null;
	private View mSelectDeleteView=null;
	/**
	 * List index of the row picked by the last long press, which the delete button reads later.
	 */
	private int m_position=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_nolist);
		yong_title_back_button.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		if(!(intent == null) && !(intent.getExtras() == null)){
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_appurl = intent.getExtras().getString("appurl");
			intent.getExtras().clear();
		}
		if(m_appurl!=null){
			// The title button appears only when the url holds isadd=true at an index above zero,
			// so "a?isadd=true" shows it.
			if(m_appurl.indexOf("isadd=true")>0){
				yong_title_item_button.setVisibility(View.VISIBLE);
				yong_title_item_button.setText("  登记  ");
			}
		}
		// Must run before the receiver is registered; it builds the list, the listeners and the
		// delete overlay, then starts the first network load.
		initDate();
		IntentFilter filter = new IntentFilter();  
		filter.addAction("showSignUploadSuccess");
		filter.addAction("deleteOfficeCarSuccess");
        filter.setPriority(1);
        // Registered here and removed in onDestroy; the two calls must stay paired.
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
	
	private void initDate(){
		// Cached rows for type "0" are shown at once so the screen is not empty while the network
		// request runs.
		lstOfficeCarList = IndexActivity.myDataSource.getOfficeCarList("0");
		if (lstOfficeCarList != null && lstOfficeCarList.size() > 0) {
			officeCarNoDataTableAdapter =new OfficeCarNoDataTableAdapter(OfficeCarNoListActivity.this, data_listview,lstOfficeCarList);
			data_listview.setAdapter(officeCarNoDataTableAdapter);
		}
		
		// Paging stays off until the first successful load enables it in the Handler.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);
	    // 注册一个监听器 用于监听 点击行的信息
	    data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
	        	// Subtracts one from the clicked position, so position 1 reads element 0.
	        	OfficeCarList mOfficeCarList = lstOfficeCarList.get(arg2-1);
	        	Intent myIntent = new Intent(OfficeCarNoListActivity.this, OfficeCarNoDataActivity.class);
	        	myIntent.putExtra("office_id", mOfficeCarList.getOffice_id());
	        	startActivity(myIntent);
	        }
	    });
	    
	    data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {  
	                @Override  
	                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
	                m_position= position-1;
	                // mSelectDeleteView is only assigned further down in this method, but no long
	                // press can come before the method returns.
	                mSelectDeleteView.setVisibility(View.VISIBLE);
	                return true;
	            }
	        });
	    
		// Inflated without a parent and added to the root layout below, so it floats as an overlay
		// that is hidden until a long press.
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
	    RelativeLayout mSelectDeleteButtom0 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
	    RelativeLayout mSelectDeleteButtom1 = (RelativeLayout)mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
	    mSelectDeleteButtom0.setOnClickListener( new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	OfficeCarList mOfficeCarList = lstOfficeCarList.get(m_position);
	        	if(myAsynOfficeCarLoader==null){
	        		myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
		        }
	        	// The delete request is sent and the row is removed at once, without waiting for
	        	// the server's reply.
	        	myAsynOfficeCarLoader.deleteOfficeCarActionMethod(mOfficeCarList.getOffice_id());
	        	lstOfficeCarList.remove(m_position);
	        	officeCarNoDataTableAdapter.notifyDataSetChanged();  
	        	mSelectDeleteView.setVisibility(View.GONE);
	        }
	    });
	    mSelectDeleteButtom1.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	mSelectDeleteView.setVisibility(View.GONE);
	        }
	    });
	    mSelectDeleteView.setVisibility(View.GONE);
	    yongmeum_layout_all.addView(mSelectDeleteView);
		
		getDataList();
	}
	
	private void getDataList(){
		// Resets to page 0, so the reply takes the replace branch in the Handler.
		datalistPager = 0;
		if(myAsynOfficeCarLoader==null){
			myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
        }
		myAsynOfficeCarLoader.getOfficeCarListMethod("0","",datalistPager);
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	public void btnTitleItem(View view) {
		Intent intent = new Intent(OfficeCarNoListActivity.this, OfficeCarNoAddActivity.class);
		intent.putExtra("apptitle", "车辆日常登记");
		intent.putExtra("office_id", "");
		startActivity(intent);
	}
	
	public void clickRefreshBtn(View view) {
		getDataList();
	}
	
	@Override
	public void onRefresh() {
		getDataList();
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; if the request fails, code 2001 lowers it again, so the same
		// page is asked for next time.
		datalistPager++;
		if(myAsynOfficeCarLoader==null){
			myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
        }
		myAsynOfficeCarLoader.getOfficeCarListMethod("0","",datalistPager);
	}
	
	/**
	 * Called on success: ends both pull animations and hides the loading and no-data layouts.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * Called on failure: ends the animations but shows the no-data layout, which holds the refresh
	 * button.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equals("showSignUploadSuccess")){
                getDataList();		
                long currentTime = System.currentTimeMillis();
			  // 3秒内只提示一次
			  if(Common.yongshowtime == 0 || currentTime > Common.yongshowtime + 3000){
				Common.yongshowtime = currentTime;
				String stringData = intent.getStringExtra("data");
				Toast.makeText(OfficeCarNoListActivity.this, stringData, Toast.LENGTH_LONG).show();
			 }
			}else if(intent.getAction().equals("deleteOfficeCarSuccess")){
	        	String stringData = intent.getStringExtra("data");
			    Toast.makeText(OfficeCarNoListActivity.this, stringData, Toast.LENGTH_LONG).show();	
			}
        }
    };
    
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<OfficeCarList> appObj = null;
			switch (msg.what) {
			// 加载数据成功
			case 2000:
				appObj = (ArrayList<OfficeCarList>) msg.obj;
				// 设置ListView Adapter
				if (!(lstOfficeCarList==null) && lstOfficeCarList.size() > 0 && datalistPager > 0) {
					if (!(appObj==null) && appObj.size() > 0) {
						lstOfficeCarList.addAll(appObj);
						officeCarNoDataTableAdapter.notifyDataSetChanged();
					}
				}else{
					// Replace branch: reuses the existing list object or creates one, then builds
					// a new adapter and turns on both pull directions.
					if (!(lstOfficeCarList==null) && lstOfficeCarList.size() > 0) {
						lstOfficeCarList.clear();
					}else{
						lstOfficeCarList = new ArrayList<OfficeCarList>();
					}
					if (!(appObj==null) && appObj.size() > 0) {
						lstOfficeCarList.addAll(appObj);
					}
					officeCarNoDataTableAdapter = new OfficeCarNoDataTableAdapter(OfficeCarNoListActivity.this, data_listview,lstOfficeCarList);
					data_listview.setAdapter(officeCarNoDataTableAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			// 加载数据失败
			case 2001:
				// Undoes the increment made by onLoadMore, so page 2 failing leaves the counter at
				// 1.
				if (datalistPager > 0) {
					datalistPager--;
				}
				onError();
				Toast.makeText(OfficeCarNoListActivity.this, msg.obj.toString(),	Toast.LENGTH_LONG).show();
				break;
			case 2004:
				// For a later page this only ends loading quietly; for page 0 it shows the no-data
				// layout and the message text.
				if (datalistPager> 0) {
					onLoad();
				} else {
					onError();
					Toast.makeText(OfficeCarNoListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};
}
