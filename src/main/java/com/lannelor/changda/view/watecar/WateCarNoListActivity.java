/*
 * Lists water-truck registrations of type "0", with pull-to-refresh, paging, tap-to-open and
 * long-press delete. initDate shows the locally cached list, wires the list and a hidden delete
 * overlay, then requests page 0 through AsynWateCarLoader. The handler then appends a later page,
 * rebuilds the list for page 0, or falls back to the empty layout. datalistPager and
 * lstWateCarList are shared by the handler, the paging callbacks and the delete button. A
 * broadcast receiver, registered in onCreate and removed in onDestroy, reloads the list after an
 * upload and shows result toasts.
 */
package com.lannelor.changda.view.watecar;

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
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.WateCarNoDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WateCarNoListActivity extends FinalActivity implements XListView.IXListViewListener {

	//页数
	private int datalistPager=0;
	//非空view
	@ViewInject(id= R.id.data_listview)
	XListView data_listview;
	@ViewInject(id= R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id= R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(click = "clickRefreshBtn", id = R.id.refresh_btn)
	Button refresh_btn;

	//标题
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	//总view
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	//弹出删除view
	private View mSelectDeleteView = null;



	/**
	 * Backs the adapter. It holds the local cache first and is then refilled or extended from
	 * server replies.
	 */
	private ArrayList<WateCarList> lstWateCarList=null;
	private WateCarNoDataTableAdapter wateCarNoDataTableAdapter=null;

	//请求的url
	private String m_appurl = "";
	//点击哪个位置
	private int m_position=0;

	//自定义类
	private AsynWateCarLoader myAsynWateCarLoader;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				ArrayList<WateCarList> lstdatacurTmp = (ArrayList<WateCarList>) msg.obj;
				// Appends only when a later page was requested and rows are already listed. For
				// example, a page-2 reply with 10 items grows the list by 10 and only notifies the
				// adapter, so the scroll position is kept.
				if(lstWateCarList!=null && lstWateCarList.size()>0 && datalistPager>0){
					if(lstdatacurTmp!=null && lstdatacurTmp.size()>0){
						lstWateCarList.addAll(lstdatacurTmp);
						wateCarNoDataTableAdapter.notifyDataSetChanged();
					}
				}else{
					// Page 0, or an empty list: the same list object is cleared or a new one is
					// made. A new adapter is set, and paging is switched on, since initDate
					// disabled it.
					if(lstWateCarList!=null && lstWateCarList.size()>0){
						lstWateCarList.clear();
					}else{
						lstWateCarList=new ArrayList<WateCarList>();
					}
					if(lstdatacurTmp!=null && lstdatacurTmp.size()>0){
						lstWateCarList.addAll(lstdatacurTmp);
					}
					wateCarNoDataTableAdapter = new WateCarNoDataTableAdapter(WateCarNoListActivity.this,data_listview,lstWateCarList);
					data_listview.setAdapter(wateCarNoDataTableAdapter);
					data_listview.setPullLoadEnable(true);
					data_listview.setPullRefreshEnable(true);
				}
				// Hides the loading and empty layouts even when the reply held no rows.
				onLoad();
				break;

		     // A failure. On a later page the counter steps back so the next pull retries the same
		     // page: a failure at 3 drops it to 2, and the next onLoadMore asks for 3 again. On
		     // page 0 the empty layout is shown. The message text is toasted either way, and a
		     // duration of 1 equals Toast.LENGTH_LONG.
		     case 2001:
				if(datalistPager>0){
					datalistPager--;
					onLoad();
				}else{
					onError();
				}
				Toast.makeText(WateCarNoListActivity.this, msg.obj.toString(), 1).show();
					break;

			// Here the page counter is left unchanged. On a later page only the loading indicators
			// stop; on page 0 the empty layout and the message are shown.
			case 2004:
				if(datalistPager>0){
					onLoad();
				}else{
					onError();
					Toast.makeText(WateCarNoListActivity.this, msg.obj.toString(), 1).show();
				}
				break;

			default:
				break;
			}
		}
	};

	//广播接受者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, final Intent intent) {
    		// Upload success reloads page 0. The toast is throttled by a timestamp in Common to
    		// one per 3000 ms. For example, if the last toast was at 10000, a broadcast at 12000
    		// shows nothing, while one at 13500 shows it and stores 13500.
    		if(intent.getAction().equals("showSignUploadSuccess")){//上传成功
				getDataList();

    			long currentTime = System.currentTimeMillis();
    			if(Common.yongshowtime==0 || currentTime>(Common.yongshowtime+3000)){
					Common.yongshowtime=currentTime;
					String baoCunData=intent.getStringExtra("data");
					Toast.makeText(WateCarNoListActivity.this, baoCunData, 1).show();
    			}
    		}else if(intent.getAction().equals("deleteWateCarSuccess")){//登记删除成功处理
				String baoCunData=intent.getStringExtra("data");
				Toast.makeText(WateCarNoListActivity.this, baoCunData, 1).show();
			}
    	}
	};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watecar_nolist);

        yong_title_back_button.setVisibility(View.VISIBLE);


        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_appurl = intent.getExtras().getString("appurl");
			intent.getExtras().clear();
        }

		// indexOf must be greater than 0, so a URL that begins with "isadd=true" does not show the
		// register button.
		if (m_appurl!=null && m_appurl.indexOf("isadd=true")>0) {
			yong_title_item_button.setVisibility(View.VISIBLE);
			yong_title_item_button.setText("  登记  ");
		}

        initDate();

		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showSignUploadSuccess");
		intentFilter.addAction("deleteWateCarSuccess");
		intentFilter.setPriority(1);
		// Registration here is paired with unregisterReceiver in onDestroy, so the receiver lives
		// exactly as long as the activity.
		Common.registerReceiverNotExported(this, receiver, intentFilter);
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
    	unregisterReceiver(receiver);//解除广播接收者
		super.onDestroy();
	}


	//初始化界面资源
    private void initDate() {

		// Cached rows are shown before the server replies. When there are none, no adapter is set
		// until the first 2000 reply.
		lstWateCarList = IndexActivity.myDataSource.getWateCarList("0");
		if (lstWateCarList != null && lstWateCarList.size() > 0) {
			wateCarNoDataTableAdapter = new WateCarNoDataTableAdapter(this, data_listview, lstWateCarList);
			data_listview.setAdapter(wateCarNoDataTableAdapter);
		}
		// Paging stays off until the handler's first page-0 reply turns it back on.
		data_listview.setPullLoadEnable(false);
		data_listview.setXListViewListener(this);

		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Click positions are one ahead of the list index, so position 1 maps to
				// lstWateCarList index 0.
				WateCarList resCur = lstWateCarList.get(arg2 - 1);

				Intent intent = new Intent(WateCarNoListActivity.this,WateCarNoDataActivity.class);
				intent.putExtra("water_id", resCur.getWater_id());
				startActivity(intent);
			}
		});

		//长按item
		data_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,long id) {

				// The same one-position shift as in item clicks. It is stored for the delete
				// button, which runs later.
				WateCarNoListActivity.this.m_position = position - 1;
				mSelectDeleteView.setVisibility(View.VISIBLE);
				return true;
			}
		});

		//弹出删除对话框
		mSelectDeleteView = LayoutInflater.from(this).inflate(R.layout.setting_dialog_selectdelete, null);
		RelativeLayout deleteBtn = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_0);
		RelativeLayout quitBtn = (RelativeLayout) mSelectDeleteView.findViewById(R.id.setting_selectdelete_item_1);
		// The delete request is sent by water_id, then the row is removed locally at once without
		// waiting for the reply, and the overlay is hidden.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WateCarList resCur = lstWateCarList.get(m_position);

				if (myAsynWateCarLoader == null) {
					myAsynWateCarLoader = new AsynWateCarLoader(handler);
				}
				myAsynWateCarLoader.deleteWateCarActionMethod(resCur.getWater_id());

				lstWateCarList.remove(m_position);
				wateCarNoDataTableAdapter.notifyDataSetChanged();
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		quitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSelectDeleteView.setVisibility(View.GONE);
			}
		});
		mSelectDeleteView.setVisibility(View.GONE);
		// The overlay is added last so it is drawn above the list. It stays hidden until a long
		// press.
		yongmeum_layout_all.addView(mSelectDeleteView);


		// The first page is requested only after the listeners and overlay are in place.
		getDataList();
    }



	private void getDataList() {
		// Resetting to 0 makes the handler replace the list instead of appending to it.
		datalistPager = 0;//刷新第一页

		if (myAsynWateCarLoader == null) {
			myAsynWateCarLoader = new AsynWateCarLoader(handler);
		}
		myAsynWateCarLoader.getWateCarListMethod("0",datalistPager);
    }

	//统一返回
	public void btnTitleBack(View v) {
		finish();
	}

	//右侧按钮
	public void btnTitleItem(View v) {
		// Opens car selection for a new registration, passing the fixed car_type, datatype and
		// title extras it expects.
		Intent intent = new Intent(WateCarNoListActivity.this,SelectCarNoListActivity.class);
		intent.putExtra("car_type", "02");
		intent.putExtra("datatype", "2");
		intent.putExtra("apptitle", "水车日常登记");
		startActivity(intent);
	}

	//点击重新加载
	public void clickRefreshBtn(View v){
		getDataList();
	}


	//下拉刷新
	@Override
	public void onRefresh() {
		getDataList();
	}

	//上拉加载更多
	@Override
	public void onLoadMore() {
		// Raised before the request, so the handler sees a page above 0 and appends the reply.
		datalistPager++;

		if (myAsynWateCarLoader == null) {
			myAsynWateCarLoader = new AsynWateCarLoader(handler);
		}
		myAsynWateCarLoader.getWateCarListMethod("0",datalistPager);
	}

	/**
	 * 停止刷新，停止加载更多
	 * 更新刷新时间
	 */
	private void onLoad() {
		// Both indicators are stopped, because this one method ends both a refresh and a
		// load-more.
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");

		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}

	/**
	 * 停止刷新，停止加载更多
	 * 为空数据
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		// Shows the empty layout, whose refresh button calls clickRefreshBtn to request page 0
		// again.
		nodata_layout.setVisibility(View.VISIBLE);
	}

}
