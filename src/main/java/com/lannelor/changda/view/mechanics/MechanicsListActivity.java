/*
 * Shows one day's mechanics records as a list and lets the user review or edit a single record.
 * onCreate reads the title and date from the launching intent, then initDate fills the list from
 * the local database cache, builds a hidden three-action overlay and asks AsynMechanicsLoader for
 * fresh data. Results come back through handler, which replaces the list and switches between the
 * loading and no-data panels. Tapping a row stores its index in m_position and shows the overlay;
 * the overlay actions and the check-success broadcast all act on the row at that index.
 */
package com.lannelor.changda.view.mechanics;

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

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMechanicsLoader;
import com.lannelor.changda.bean.MechanicsModel;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.MechanicsYesDataTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

//日常记录
public class MechanicsListActivity extends FinalActivity {
	/**
	 * Afinal injects these views by id after setContentView and routes each click attribute to the
	 * public method of that name, so btnTitleBack and clickRefreshBtn must stay public with a
	 * single View parameter.
	 */
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	@ViewInject(id = R.id.yongmeum_layout_all)
	RelativeLayout yongmeum_layout_all;
	//--------------------------------------------------------
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.progress_loading_layout)
	RelativeLayout progress_loading_layout;
	@ViewInject(id = R.id.nodata_layout)
	RelativeLayout nodata_layout;
	@ViewInject(id = R.id.refresh_btn, click = "clickRefreshBtn")
	Button refresh_btn;
	
	//其他调用参数变量                                                               
	private AsynMechanicsLoader myAsynMechanicsLoader = null;
	/**
	 * Page counter read by handler: 0 means the next result replaces the list, above 0 means it is
	 * appended; getDataList sets it back to 0 before every request.
	 */
	private int datalistPager = 0;//分页因子
	private String m_apptitle = "";
	private String m_datetime = "";
	//界面数据
	private ArrayList<MechanicsModel> lstMechanicsModel = null;
	private MechanicsYesDataTableAdapter mechanicsYesDataTableAdapter = null;
	/**
	 * Overlay with review, edit and cancel rows, created in initDate, added to yongmeum_layout_all
	 * and switched between VISIBLE and GONE rather than shown as a dialog.
	 */
	private View mSelectCheckView = null;
	/**
	 * Index into lstMechanicsModel of the last tapped row; the overlay actions and the
	 * showSignCheckSuccess branch of receiver all act on this row.
	 */
	private int m_position = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mechanics_yeslist);
		//界面初始化
		yong_title_back_button.setVisibility(View.VISIBLE);
		//读取传入参数
		Intent myIntent=getIntent();
		// m_datetime taken here feeds the cache lookup in initDate and every server request made
		// by this screen.
		if(myIntent!=null&&myIntent.getExtras()!=null){
			m_apptitle = myIntent.getExtras().getString("apptitle");
			m_datetime = myIntent.getExtras().getString("datetime");
			yong_title_text_tv.setText(m_apptitle);
			myIntent.getExtras().clear();
		}
		//渲染界面
		initDate();
		//注册广播接收
		IntentFilter myIntentFilter = new IntentFilter();
		// receiver is registered here and unregistered in onDestroy, so these results are only
		// handled while the activity exists.
		myIntentFilter.addAction("showSignCheckSuccess");
		myIntentFilter.addAction("showSignCheckError");
		myIntentFilter.setPriority(1);  // 设置优先级
		Common.registerReceiverNotExported(this, receiver, myIntentFilter);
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
		//注销广播
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	//加载结果处理
    private Handler handler=new Handler(){
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
           // Results from AsynMechanicsLoader arrive as message codes: 2000 carries the record
           // list, 2001 an error text, 2004 a text that is shown only when the first page fails.
           switch (msg.what) {
           // With a page counter above 0 the list is left as it is and only the loading state
           // ends; on the first page the no-data panel appears with the message.
           case 2004:
        	   if(datalistPager>0){
 					onLoad();
 				}
 				else{
 					onError();
 					Toast.makeText(MechanicsListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
 				}
                 break;
           case 2000:
        	   ArrayList<MechanicsModel> mothod = (ArrayList<MechanicsModel>) msg.obj;
        	   // Appending applies only when rows are already shown and a later page was asked
        	   // for; a null or empty page then leaves the list unchanged.
        	   if(lstMechanicsModel!=null&&lstMechanicsModel.size()>0&&datalistPager>0){
					if (mothod != null&&mothod.size()>0) {
						lstMechanicsModel.addAll(mothod);
					}
				}
				else{
					// First page: the existing list is cleared and refilled, or created when there
					// was none, so a null or empty result leaves an empty list instead of the
					// cached rows.
					if(lstMechanicsModel!=null&&lstMechanicsModel.size()>0){
						lstMechanicsModel.clear();
					}
					else{
						lstMechanicsModel = new ArrayList<MechanicsModel>();
					}
					if (mothod != null&&mothod.size()>0) {
						lstMechanicsModel.addAll(mothod);
					}
					//渲染列表
					mechanicsYesDataTableAdapter = new MechanicsYesDataTableAdapter(MechanicsListActivity.this, data_listview, lstMechanicsModel);
					data_listview.setAdapter(mechanicsYesDataTableAdapter);
					data_listview.setPullLoadEnable(false);
					data_listview.setPullRefreshEnable(false);
				}
				onLoad();//完成加载
        	   break;
           // Request failure: the no-data panel holding refresh_btn becomes visible and the error
           // text is shown.
           case 2001:
        	   onError();
				Toast.makeText(MechanicsListActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
        	   break;
           }
        }
    };
    //广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// Marks the row at m_position as reviewed locally and rebuilds the adapter so the
			// change shows without reloading; both branches show the data extra as a toast.
			if (intent.getAction().equals("showSignCheckSuccess")) {
				lstMechanicsModel.get(m_position).setFlag_conf("已审核");
				//渲染列表
				mechanicsYesDataTableAdapter = new MechanicsYesDataTableAdapter(MechanicsListActivity.this, data_listview, lstMechanicsModel);
				data_listview.setAdapter(mechanicsYesDataTableAdapter);
				String addData = intent.getStringExtra("data");
				Toast.makeText(MechanicsListActivity.this, addData, Toast.LENGTH_LONG).show();
			}
			else if (intent.getAction().equals("showSignCheckError")) {
				String addData = intent.getStringExtra("data");
				Toast.makeText(MechanicsListActivity.this, addData, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	//加载初始状态
	private void initDate() {
		//从本地数据库中获取初始的缓存数据
		lstMechanicsModel= IndexActivity.myDataSource.getMechanics2(m_datetime.trim().replace("-", ""));
		//渲染
		if(lstMechanicsModel!=null&&lstMechanicsModel.size()>0){
			// With no cached rows no adapter is attached here; handler's 2000 case attaches one
			// when the server answers.
			mechanicsYesDataTableAdapter = new MechanicsYesDataTableAdapter(MechanicsListActivity.this, data_listview, lstMechanicsModel);
			data_listview.setAdapter(mechanicsYesDataTableAdapter);
		}
		data_listview.setPullLoadEnable(false);
		//点击条目显示选择框
		data_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// The stored index is one below the reported position, so position 1 maps to element 0
			// of lstMechanicsModel; setVisibility(0) is View.VISIBLE.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			    //记录位置
				m_position = position-1;
				//屏幕上显示选择表格
				mSelectCheckView.setVisibility(0);
			}
		});
		//渲染悬浮框
		mSelectCheckView = LayoutInflater.from(MechanicsListActivity.this).inflate(R.layout.setting_dialog_selectcheck, null);
		RelativeLayout mSelectCheckItem0 = (RelativeLayout) mSelectCheckView.findViewById(R.id.setting_selectcheck_item_0);
		RelativeLayout mSelectCheckItem1 = (RelativeLayout) mSelectCheckView.findViewById(R.id.setting_selectcheck_item_1);
		RelativeLayout mSelectCheckItem2 = (RelativeLayout) mSelectCheckView.findViewById(R.id.setting_selectcheck_item_2);
		// Sends the selected record through AsynMechanicsLoader, creating the loader on first use
		// with handler as its callback target.
		mSelectCheckItem0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				//处理审核
				MechanicsModel dataModel = lstMechanicsModel.get(m_position);
				if (myAsynMechanicsLoader == null) {
					myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
				}
				myAsynMechanicsLoader.checkMechanicsDataActionMethod(dataModel);
				mSelectCheckView.setVisibility(View.GONE);
			}
		});
		mSelectCheckItem1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    //处理弹出窗口动作
				MechanicsModel dataModel = lstMechanicsModel.get(m_position);
				Intent mIntent = new Intent();
				String newTitle = m_apptitle;
				// The editor title follows the record's datatype, mechanicsnoadd1 to
				// mechanicsnoadd6; any other type keeps this list's own title.
				if(dataModel.getDatatype().equals("mechanicsnoadd1")){
					newTitle = "通用设备日常登记";
				}
				else if(dataModel.getDatatype().equals("mechanicsnoadd2")){
					newTitle = "摊铺机日常登记";
				}
				else if(dataModel.getDatatype().equals("mechanicsnoadd3")){
					newTitle = "水泥搅拌站日常登记";
				}
				else if(dataModel.getDatatype().equals("mechanicsnoadd4")){
					newTitle = "水稳搅拌站日常登记";
				}
				else if(dataModel.getDatatype().equals("mechanicsnoadd5")){
					newTitle = "沥青搅拌站日常登记";
				}
				else if(dataModel.getDatatype().equals("mechanicsnoadd6")){
					newTitle = "制砂机日常登记";
				}
				// data_status "1" opens MechanicsNoAddActivity and any other value opens
				// MechanicsNoAdd2Activity; both get the same extras, and in
				// MechanicsNoAdd2Activity ishide "0" keeps the switch button visible while an
				// empty isswitch lets it open the other editor.
				if(dataModel.getData_status().equals("1")){
					mIntent = new Intent(MechanicsListActivity.this, MechanicsNoAddActivity.class);
					mIntent.putExtra("apptitle", newTitle);
					mIntent.putExtra("datetime",  m_datetime.trim().replace("-", ""));
					mIntent.putExtra("datatype", dataModel.getDatatype());
					mIntent.putExtra("car_no", dataModel.getCar_no());
					mIntent.putExtra("car_nm", dataModel.getCar_nm());
					mIntent.putExtra("ishide", "0");
					mIntent.putExtra("isswitch", "");
					mIntent.putExtra("issystem", "1");
					startActivity(mIntent);
				}
				else{
					mIntent = new Intent(MechanicsListActivity.this, MechanicsNoAdd2Activity.class);
					mIntent.putExtra("apptitle", newTitle);
					mIntent.putExtra("datetime",  m_datetime.trim().replace("-", ""));
					mIntent.putExtra("datatype", dataModel.getDatatype());
					mIntent.putExtra("car_no", dataModel.getCar_no());	
					mIntent.putExtra("car_nm", dataModel.getCar_nm());
					mIntent.putExtra("ishide", "0");
					mIntent.putExtra("isswitch", "");
					mIntent.putExtra("issystem", "1");
					startActivity(mIntent);
				}
				mSelectCheckView.setVisibility(View.GONE);
			}
		});
		mSelectCheckItem2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				mSelectCheckView.setVisibility(View.GONE);
			}
		});
		// Hidden until a row is tapped; being added last to yongmeum_layout_all draws it above the
		// list.
		mSelectCheckView.setVisibility(View.GONE);
		yongmeum_layout_all.addView(mSelectCheckView);
		//加载明细
		getDataList();
	}
	
	//获取数据列表
	private void getDataList() {
		// Every call starts over at the first page, so the next 2000 result replaces the list
		// instead of appending.
		datalistPager = 0;//重置分页因子
		if (myAsynMechanicsLoader == null) {
			myAsynMechanicsLoader = new AsynMechanicsLoader(handler);
		}
		// The raw m_datetime is passed for both arguments, unlike the cache lookup, which strips
		// the dashes first.
		myAsynMechanicsLoader.getMechanicsDataList2Method(m_datetime, m_datetime);
	}
	
	//按钮监听事件
	public void btnTitleBack(View v) {
		finish();
	}
	
	public void clickRefreshBtn(View v) {
		getDataList();
	}
	
	// 刷新和扩展操作
	private void onLoad() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		data_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.GONE);
	}
	
	/**
	 * Same as onLoad except that the no-data panel, which holds refresh_btn for a retry, is shown.
	 */
	private void onError() {
		data_listview.stopRefresh();
		data_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		nodata_layout.setVisibility(View.VISIBLE);
	}
	
}
