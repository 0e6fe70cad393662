/*
 * Lists construction records from a cached copy, then replaces them with pages fetched through
 * AsynEnginLoader, with pull-to-refresh, load-more, tap-to-open and long-press delete. Every
 * request goes through one loader bound to handler. datalistPager is set before each request and
 * tells handler whether a reply is a first page to rebuild or a later page to append. A long-press
 * stores the row index in m_position, which the delete overlay's confirm button reads later. A
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, reloads after an
 * upload and shows result messages.
 */
package com.lannelor.changda.view.engin;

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
import com.lannelor.changda.asyn.AsynEnginLoader;
import com.lannelor.changda.bean.WorkListModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.EnginConstructionDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**施工台账列表*/
public class EnginConstructionListActivity extends FinalActivity implements XListView.IXListViewListener{

	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(click = "clickRefreshBtn",id = R.id.refresh_btn)
	Button refresh_btn;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	/**
	 * Page index of the request in flight: 0 means refresh and anything above 0 means load-more;
	 * handler rolls it back on failure.
	 */
	private int datalistPager=0;
	private String m_appurl="";
	private ArrayList<WorkListModel> lstWorkListModel=null;
	private EnginConstructionDataTableAdapter enginConstructionDataTableAdapter=null;
	private AsynEnginLoader myAsynEnginLoader;
	/**
	 * Delete confirmation overlay, inflated in initDate and added to yongmeum_layout_all; it is
	 * shown and hidden by visibility rather than opened as a dialog.
	 */
	private View mSelectDeleteView=null;
	/**
	 * List index chosen by the last long-press, already shifted down by one; the confirm click
	 * deletes the element at this index.
	 */
	private int m_position=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_enginconstructionlist_data);
		yong_title_back_button.setVisibility(View.VISIBLE);	
		
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null){			
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				m_appurl=intent.getExtras().getString("appurl");				
				intent.getExtras().clear();
			}
		}
		// indexOf must be greater than 0, so the flag has to appear after the first character; a
		// URL beginning with isadd=true does not show the button, while one ending in ?isadd=true
		// does.
		if(m_appurl!=null && m_appurl.indexOf("isadd=true")>0){
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
		}
		
		initDate();
		
		// The receiver is registered after initDate, and onDestroy unregisters the same instance.
		IntentFilter filter = new IntentFilter();
		filter.addAction("showSignUploadSuccess");
		filter.addAction("deleteEnginConstructionSuccess");		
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
    	//取消监听
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }
    private void initDate(){
    	// Starts from the locally stored list so rows appear before the network reply; a null or
    	// empty cache leaves the list without an adapter until handler installs one.
    	lstWorkListModel = IndexActivity.myDataSource.getWorkList();
		if(lstWorkListModel!=null && lstWorkListModel.size()>0){
			enginConstructionDataTableAdapter = new EnginConstructionDataTableAdapter(EnginConstructionListActivity.this ,data_listview,lstWorkListModel);
			data_listview.setAdapter(enginConstructionDataTableAdapter);
		}
		// Load-more stays off until the first successful page arrives, when handler turns it on.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);		
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Item positions are one ahead of the data index, so position 1 opens element 0.
				WorkListModel item=(WorkListModel) lstWorkListModel.get(arg2-1);
				Intent intent = new Intent(EnginConstructionListActivity.this, EnginConstructionDataActivity.class);          	
				intent.putExtra("list_id", item.getList_id());
				EnginConstructionListActivity.this.startActivity(intent);
			}
		});
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
				m_position=position-1;
				WorkListModel item=(WorkListModel) lstWorkListModel.get(m_position);
				// Only a row whose work_no matches the stored commonUserId opens the overlay;
				// returning false for other rows leaves the long-press unhandled.
				String commonUserId= Common.get(IndexActivity.myIndexActivity, "commonUserId");
				if(item.getWork_no().equals(commonUserId)){
					mSelectDeleteView.setVisibility(View.VISIBLE);
					return true;
				}else{
					return false;
				}
			}
		});
		// The listeners above use this view only when clicked, and by then it has been inflated
		// here.
		mSelectDeleteView = LayoutInflater.from(EnginConstructionListActivity.this).inflate(R.layout.setting_dialog_selectdelete, null);		
		RelativeLayout setting_selectdelete_item_0_RelativeLayout=(RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);        		
		RelativeLayout setting_selectdelete_item_1_RelativeLayout=(RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		setting_selectdelete_item_0_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View msettView) {
				WorkListModel item=(WorkListModel) lstWorkListModel.get(m_position);
				if (myAsynEnginLoader == null) {
					myAsynEnginLoader = new AsynEnginLoader(handler);
				}
				// The row is removed from the list and adapter right after the request is sent,
				// without waiting for a reply.
				myAsynEnginLoader.deleteEnginConstructionActionMethod(item.getList_id());
				lstWorkListModel.remove(m_position);
    			enginConstructionDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});            
		setting_selectdelete_item_1_RelativeLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View msettView) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		
		// Requests page 0 to replace the cached rows.
		getDataList();
    }
	private void getDataList() {
		// Resetting to 0 makes handler treat the reply as a fresh first page.
		datalistPager=0;
		if (myAsynEnginLoader == null) {
			myAsynEnginLoader = new AsynEnginLoader(handler);
		}
		myAsynEnginLoader.getEnginConstructionListMethod(datalistPager);		
	}
    public void btnTitleBack(View view) {
    	finish();
    }
    public void btnTitleItem(View view) {
    	Intent intent = new Intent(EnginConstructionListActivity.this, EnginConstructionAddActivity.class);          
		intent.putExtra("apptitle", "施工记录登记");
		EnginConstructionListActivity.this.startActivity(intent);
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
		// The counter advances before the request: from 0 this asks for page 1, and a 2001 reply
		// brings it back to 0.
		datalistPager=datalistPager+1;
		if (myAsynEnginLoader == null) {
			myAsynEnginLoader = new AsynEnginLoader(handler);
		}
		myAsynEnginLoader.getEnginConstructionListMethod(datalistPager);
		
	}
	/**
	 * Ends both pull animations and hides the progress and no-data views after a usable reply.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");	
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}	
	/**
	 * Same ending as onLoad for failures, except that it shows the no-data layout, whose refresh
	 * button calls clickRefreshBtn.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);	
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				ArrayList<WorkListModel> itemlstWorkListModel= (ArrayList<WorkListModel>) msg.obj;
				// Appends only when paging past the first page onto existing rows; an empty later
				// page leaves the list unchanged.
				if(lstWorkListModel!=null && lstWorkListModel.size()>0 && datalistPager>0){
					if(itemlstWorkListModel!=null && itemlstWorkListModel.size()>0){
						lstWorkListModel.addAll(itemlstWorkListModel);
						enginConstructionDataTableAdapter.notifyDataSetChanged();
					}					
				}else{
					// Otherwise the reply is treated as a first page, or the list was empty: reuse
					// or create the list, refill it, and install a new adapter, which also turns
					// on pull load and refresh.
					if(lstWorkListModel!=null && lstWorkListModel.size()>0){
						lstWorkListModel.clear();
					}else{
						lstWorkListModel = new ArrayList<WorkListModel>();
					}
					if(itemlstWorkListModel!=null && itemlstWorkListModel.size()>0){
						lstWorkListModel.addAll(itemlstWorkListModel);
					}
					enginConstructionDataTableAdapter = new EnginConstructionDataTableAdapter(EnginConstructionListActivity.this ,data_listview,lstWorkListModel);
					data_listview.setAdapter(enginConstructionDataTableAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			case 2001:
				// Undoes the page advance so the next load-more asks for the same page again.
				if(datalistPager>0)datalistPager--;
				onError();
				Toast.makeText(EnginConstructionListActivity.this, msg.obj.toString(),  Toast.LENGTH_LONG).show();
				break;
			case 2004:
				// For a later page this reply only stops the loading indicators; for the first
				// page it shows the no-data view and the message in msg.obj.
				if(datalistPager>0){
					onLoad();
				}else{
					onError();
					Toast.makeText(EnginConstructionListActivity.this, msg.obj.toString(),  Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		}

	};
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equals("showSignUploadSuccess")){
				// The reload always happens, but the toast is throttled through the shared
				// Common.yongshowtime: with it at 10000, a broadcast at 12000 shows nothing, while
				// one at 13500 shows the toast and stores 13500.
				getDataList();
				long nowtime=System.currentTimeMillis();
				if(Common.yongshowtime==0 || nowtime>(Common.yongshowtime+3000)){
					Common.yongshowtime=nowtime;
					String msgdata=intent.getStringExtra("data");
					Toast.makeText(EnginConstructionListActivity.this, msgdata,  Toast.LENGTH_LONG).show();
				}
			}else if(intent.getAction().equals("deleteEnginConstructionSuccess")){
				String msgdata=intent.getStringExtra("data");
				Toast.makeText(EnginConstructionListActivity.this, msgdata,  Toast.LENGTH_LONG).show();
			}
		}
	};
}
