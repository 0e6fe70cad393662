/*
 * Lists oil registrations in an XListView with pull-to-refresh and paged loading. Tapping a row
 * opens its detail screen, and a long press offers deletion. Rows first come from the local data
 * source; then page 0 is requested from AsynOilListLoader. Replies reach the handler as 2000, 2001
 * or 2004, and datalistPager decides whether a page is appended to lstOilListList or replaces it.
 * A "showSignUploadSuccess" broadcast reloads page 0, and "deleteOilListSuccess" only shows a
 * toast. The delete menu is an inflated view added to yongmeum_layout_all and shown or hidden by
 * visibility, with m_position carrying the long-pressed row to its click handler.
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
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.OilListYesDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilListYesListActivity extends FinalActivity implements XListView.IXListViewListener{
	
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	
	/**
	 * Page index of the last request: 0 for a fresh load, raised by onLoadMore, and lowered again
	 * by reply 2001.
	 */
	private int datalistPager = 0;
	private String m_appurl="";
	private ArrayList<OilListList> lstOilListList = null;
	private OilListYesDataTableAdapter oilListYesDataTableAdapter = null;
	
	private View mSelectDeleteView = null;
	private int m_position = 0;
	
	private AsynOilListLoader myAsynOilListLoader;
	
	private Handler handler = new Handler() { 
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) { 
	   		switch (msg.what) { 
			// For a later page only the loading indicators stop. On page 0 the no-data panel is
			// shown, along with a toast of msg.obj's text.
			case 2004: 
				if ((datalistPager) > 0){
					onLoad();
				}else{
					onError();
					Toast.makeText(OilListYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			case 2001: 
				if(datalistPager > 0){
					// This undoes the increment made in onLoadMore, so the next load-more asks for
					// the same page again. For example, pager 2 drops to 1 and the next onLoadMore
					// requests 2 again; page 0 stays at 0.
					datalistPager--;
				}
				onError();
				Toast.makeText(OilListYesListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2000: 
				ArrayList<OilListList> resultMsgList2000= (ArrayList<OilListList>)msg.obj;
				// A page is appended only when rows already exist and the pager is above 0. For
				// example, pager 1 with 10 rows and 10 new results gives 20 rows. Page 0, or an
				// empty list, takes the else branch, which rebuilds the list and installs a new
				// adapter.
				if(lstOilListList!=null && lstOilListList.size()>0 && (datalistPager) > 0){
					if(resultMsgList2000!=null && resultMsgList2000.size()>0){
						lstOilListList.addAll(resultMsgList2000);
						oilListYesDataTableAdapter.notifyDataSetChanged();
					}
				}else{
					if(lstOilListList!=null && lstOilListList.size()>0){
						lstOilListList.clear();
					}else{
						lstOilListList = new ArrayList<OilListList>();
					}
					if(resultMsgList2000!=null && resultMsgList2000.size()>0){
						lstOilListList.addAll(resultMsgList2000);
					}

					oilListYesDataTableAdapter = new OilListYesDataTableAdapter(OilListYesListActivity.this, data_listview,
							lstOilListList);					
					data_listview.setAdapter(oilListYesDataTableAdapter);
					// Paged loading is switched on here, after the first reply, because initDate
					// leaves it off for the local rows.
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				onLoad();
				break;
			}
		}
		
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(final Context context, final Intent intent) {  
        	
			if(intent.getAction().equals("showSignUploadSuccess")){
				
				// The reload runs on every such broadcast; only the toast below is throttled.
				getDataList();
				
				long times = System.currentTimeMillis();
				// Common.yongshowtime is a shared static, so the 3000 ms limit covers toasts from
				// any screen that sets it. For example, if the last toast was at 10000 ms, a
				// broadcast at 12000 shows none, while one at 13001 shows a toast.
				if (Common.yongshowtime == 0 || times > (Common.yongshowtime + 3000)) {
					Common.yongshowtime = times;
					String msg = intent.getStringExtra("data");
					Toast.makeText(OilListYesListActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			}else if(intent.getAction().equals("deleteOilListSuccess")){
				String msg = intent.getStringExtra("data");
				Toast.makeText(OilListYesListActivity.this, msg, Toast.LENGTH_LONG).show();
			}
        }
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oillist_yeslist);
		
		yong_title_back_button.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_appurl = intent.getExtras().getString("appurl");
			intent.getExtras().clear();
		}
		
		// indexOf > 0 requires "isadd=true" to appear after the first character. The text at index
		// 0, or a null or empty appurl, leaves the add button in its layout state.
		if (m_appurl != null && m_appurl.indexOf("isadd=true") > 0) {
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
		}
		
		initDate();
	
	    //优先级高于默认值
	    IntentFilter filter = new IntentFilter();  
	    filter.addAction("showSignUploadSuccess");
	    filter.addAction("deleteOilListSuccess");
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
	
	private void initDate() {
		lstOilListList = IndexActivity.myDataSource.getOilListList("1","1");
		// An adapter is set only when local rows exist. Otherwise the list stays empty until the
		// network reply builds one.
		if (lstOilListList != null && lstOilListList.size() > 0) {

			oilListYesDataTableAdapter = new OilListYesDataTableAdapter(OilListYesListActivity.this, data_listview,
					lstOilListList);
			data_listview.setAdapter(oilListYesDataTableAdapter);
		}

		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(OilListYesListActivity.this);
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The click position is one higher than the list index, so position 1 maps to
				// lstOilListList index 0.
				OilListList mOilListList = lstOilListList.get(arg2-1);
				Intent intent = new Intent(OilListYesListActivity.this, OilListYesDataActivity.class);
				intent.putExtra("oil_id", mOilListList.getOil_id());
				startActivity(intent);
			}
		});
		
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Deletion is offered only for rows the current user added that have no
				// oil_driver. Returning true consumes the long press; other rows return false. The
				// saved m_position is what the delete handler removes.
				m_position = position-1;
				OilListList m_OilListList = lstOilListList.get(m_position);
				
				if (m_OilListList.getAddno().equals(
						Common.get(IndexActivity.myIndexActivity, "commonUserId"))
						&& (m_OilListList.getOil_driver()==null||m_OilListList.getOil_driver().equals(""))) {
					mSelectDeleteView.setVisibility(View.VISIBLE);
					return true;
				}
				return false;
			}
		});
		
		// The menu is inflated without a parent, hidden, and then added to yongmeum_layout_all
		// below. The long-press handler above relies on this view being created here.
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout setting_selectdelete_item_0 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout setting_selectdelete_item_1 = (RelativeLayout) mSelectDeleteView
				.findViewById(R.id.setting_selectdelete_item_1);	

		setting_selectdelete_item_0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OilListList m_OilListList = lstOilListList.get(m_position);

				if (myAsynOilListLoader == null) {
					myAsynOilListLoader = new AsynOilListLoader(handler);
				}
				// The delete request is sent and the row is removed from the list right away,
				// without waiting for the loader's reply.
				myAsynOilListLoader.deleteOilListActionMethod(m_OilListList.getOil_id());

				lstOilListList.remove(m_position);
				oilListYesDataTableAdapter.notifyDataSetChanged();

				mSelectDeleteView.setVisibility(View.GONE);
			}
		});

		setting_selectdelete_item_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});

		mSelectDeleteView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectDeleteView);
		
		// Requests page 0 from the network after the local rows and listeners are in place.
		getDataList();
	}
	
	private void getDataList() {
		// Resetting to 0 makes the handler's 2000 case replace the list instead of appending.
		datalistPager = 0;
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		myAsynOilListLoader.getOilListListMethod("1",datalistPager);
	}
	
	// 返回
	public void btnTitleBack(View v) {
		finish();
	}
	
	// 登记
	public void btnTitleItem(View v) {
		Intent intent = new Intent(OilListYesListActivity.this,OilListYesAddActivity.class);
		intent.putExtra("apptitle", "工程车加油登记");
		startActivity(intent);
	}

	// 刷新
	public void clickRefreshBtn(View v) {
        getDataList();
	}

	@Override
	public void onRefresh() {
        getDataList();
	}

	@Override
	public void onLoadMore() {
		// The pager is raised before the request so the reply is treated as a later page; reply
		// 2001 lowers it back.
		datalistPager++;
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		myAsynOilListLoader.getOilListListMethod("1",datalistPager);
	}

	/**
	 * Ends both refresh and load-more states and hides the progress and no-data panels.
	 */
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();

		progress_loading_layout.setVisibility(View.GONE);
		// Unlike onLoad, this shows the no-data panel and leaves the refresh time unchanged.
		nodata_layout.setVisibility(View.VISIBLE);
	}
}
