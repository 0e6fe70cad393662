/*
 * Shows the meal order list for one date, canteen and type, and saves the rows the user has
 * selected. onCreate reads the three keys from the launching intent, binds an empty adapter and
 * asks AsynMealLoader to load the list. The loaded list comes back through the handler, which
 * fills in a selected count on each group row and rebinds the adapter. The confirm button packs
 * the selected rows into one string and sends it through the same loader. The outcome arrives as
 * the "updateMealOrderDataSuccess" broadcast, which closes the progress dialog and shows the
 * returned text.
 */
package com.lannelor.changda.view.meal;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynMealLoader;
import com.lannelor.changda.bean.MealOrder;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.adapter.MealOrderListJsonBaseAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MealOrderDataActivity extends FinalActivity{
	private String m_datatime = "";
	private String m_canteen = "";
	private String m_typetype = "";
	
	//异步任务实现类对象
	private AsynMealLoader myAsynMealLoader;
	//人员资料集合目录
	private ArrayList<MealOrder> lstMealOrder = null;
	//人员资料配置AdapterView
	private MealOrderListJsonBaseAdapter mealOrderListJsonBaseAdapter = null;
	//定义ProgressDialog对象
	private ProgressDialog dialog;
	
	@ViewInject(id = R.id.data_listview)
	XListView data_listview;
	@ViewInject(id = R.id.title_text)
	TextView title_text;
	//确定按钮
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	//返回按钮
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
    ImageButton yong_title_back_button;
	//标题
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	/** 消息管理 */
	private Handler handler = new Handler() {
		// Runs for every message from the loader, so the progress dialog is closed first, even
		// when the message is not the list result.
		@Override
		public void handleMessage(Message msg) {
			//加载完成后,进度条消失
			if (dialog != null) {dialog.dismiss();}
			if (msg.what == 2000) {
				lstMealOrder = (ArrayList<MealOrder>)msg.obj;
				
				// A row with an empty datadepid is a group head; its count is the number of rows
				// whose datadepid equals its dataid and whose dataselect is "1". For example, head
				// id "A" with children selected "1", "0" and "1" gets datacount "2". Each head
				// scans the whole list.
				for (int i = 0; i < lstMealOrder.size(); i++) {
					if (lstMealOrder.get(i).getDatadepid().equals("")){
						int dataCount = 0;
						for (int j = 0; j < lstMealOrder.size(); j++) {
							if (lstMealOrder.get(i).getDataid().equals(lstMealOrder.get(j).getDatadepid()) && lstMealOrder.get(j).getDataselect().equals("1")){
								dataCount++;
							}
						}
						lstMealOrder.get(i).setDatacount(""+dataCount);
					}
				}
			
				// A new adapter replaces the empty one bound in onCreate, so the list shows the
				// loaded rows.
				mealOrderListJsonBaseAdapter = new MealOrderListJsonBaseAdapter(MealOrderDataActivity.this,data_listview,lstMealOrder);
				data_listview.setAdapter(mealOrderListJsonBaseAdapter);
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置显示视图layout
		setContentView(R.layout.activity_mealorderdata);
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_datatime = intent.getExtras().getString("datetime");
			// Expects datetime to hold at least eight characters; the first four, the next two and
			// the next two are joined with dashes.
			title_text.setText(m_datatime.substring(0,4) + "-" + m_datatime.substring(4,6) + "-" + m_datatime.substring(6,8));
			// Appends, in parentheses, what TimeUtil.dayForWeek returns for the dashed text just
			// set.
			title_text.setText(title_text.getText().toString() + "(" + TimeUtil.dayForWeek(title_text.getText().toString()) + ")");
			m_canteen = intent.getExtras().getString("canteen");
			m_typetype = intent.getExtras().getString("typetype");
			intent.getExtras().clear();
		}
		
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("确定");
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		//初始化数据
		lstMealOrder = new ArrayList<MealOrder>();
		// Binds an empty list so the view has an adapter before the loader answers.
		mealOrderListJsonBaseAdapter = new MealOrderListJsonBaseAdapter(MealOrderDataActivity.this,data_listview,lstMealOrder);
		data_listview.setAdapter(mealOrderListJsonBaseAdapter);
		//设置不能加载更多
		data_listview.setPullLoadEnable(false);
		//设置不能下拉刷新
		data_listview.setPullRefreshEnable(false);
		
		// The loader is built with this activity's handler, which is how results reach
		// handleMessage.
		if (myAsynMealLoader == null) {
			myAsynMealLoader = new AsynMealLoader(handler);
		}
		myAsynMealLoader.getMealOrderDataListMethod(m_datatime,m_canteen,m_typetype);
		
		//注册广播
		IntentFilter filter = new IntentFilter();
		// The filter matches only the save-result action, and the receiver is unregistered in
		// onDestroy to pair with this registration.
		filter.addAction("updateMealOrderDataSuccess");
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	@Override
	protected void onResume() {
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
		//解除注册广播
		unregisterReceiver(receiver);
	}
	
	/**
	 * 返回
	 */
	public void btnTitleBack(View v)
	{
		finish();
	}
	
	/**
	 * 确定
	 */
	public void btnTitleItem(View v)
	{
		if (lstMealOrder != null && lstMealOrder.size() > 0) {
			// Each selected row adds "datadepid|dataid|datatitle", joined by commas. Two selected
			// rows (A,1,X) and (A,2,Y) give "A|1|X,A|2|Y" and a count of 2. With no row selected,
			// a count of 0 and an empty string are still sent.
			int dataCount = 0;
			String dataId = "";
			for (int j = 0; j < lstMealOrder.size(); j++) {
				if (lstMealOrder.get(j).getDataselect().equals("1")) {
					dataCount++;
					if (dataId.equals("")){
						dataId = lstMealOrder.get(j).getDatadepid() + "|" + lstMealOrder.get(j).getDataid() + "|" + lstMealOrder.get(j).getDatatitle();
					} else {
						dataId += "," + lstMealOrder.get(j).getDatadepid() + "|" +  lstMealOrder.get(j).getDataid() + "|" +  lstMealOrder.get(j).getDatatitle();
					}
				}
			}
			
			//显示进度条信息框
			dialog = ProgressDialog.show(MealOrderDataActivity.this, "", "正在进行保存订餐......");
			
			if (myAsynMealLoader == null) {
				myAsynMealLoader = new AsynMealLoader(handler);
			}
			myAsynMealLoader.updateMealOrderDataActionMethod(m_datatime,"" + dataCount,dataId,m_canteen,m_typetype);
		} else {
			Toast.makeText(MealOrderDataActivity.this,"还没有人员资料",Toast.LENGTH_LONG).show();
		}
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			//更新返回数据
			if (intent.getAction().equals("updateMealOrderDataSuccess")) {
				if (dialog != null) {dialog.dismiss();}
				String data = intent.getStringExtra("data"); 
				Toast.makeText(MealOrderDataActivity.this,data,Toast.LENGTH_LONG).show();
			}
		}
	};
}
