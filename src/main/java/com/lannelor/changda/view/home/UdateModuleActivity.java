/*
 * Lets the user choose default projects. onCreate seeds the static selectModuleList with the codes
 * the local data source returns for type "0", fills the XListView from the type "1" list and asks
 * AsynUserLoader for the server project list. Loader replies arrive on the handler: message 5404
 * replaces the list and adapter, while 5405 and 2001 show the returned text. A "selectProjectData"
 * broadcast sends selectModuleList to the loader for saving. On message 2000 the same string is
 * stored as user_defaultProjectData, "updateModuleData" is broadcast and the screen closes.
 */
package com.lannelor.changda.view.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.ModuleList;
import com.lannelor.changda.ui.XListView;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.adapter.UdateModuleTableAdapter;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UdateModuleActivity extends FinalActivity implements XListView.IXListViewListener {
	/** 已选项目编码，以逗号拼接 */
	public static String selectModuleList = "";
	/**
	 * Backing list for the adapter; it starts as the local type "1" list and is replaced whole
	 * when message 5404 delivers a new one.
	 */
	private ArrayList<ModuleList> lstModuleList = null;
	private UdateModuleTableAdapter udateModuleTableAdapter=null;
	
	@ViewInject(id = R.id.progress_loading_layout) RelativeLayout progress_loading_layout;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button) ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button) Button yong_title_item_button;
	@ViewInject(id = R.id.Module_listview) XListView Module_listview;
	@ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;

	/** 异步获取设置数据 */
	private AsynUserLoader myAsynUserLoader = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_updatemodule_list);
		initDate();
		registeredBroadcast();// 注册一个广播
	}

	/**
	 * 注册广播
	 */
	public void registeredBroadcast() {
		// Listens only for "selectProjectData", the trigger for saving the selection; it is
		// registered in onCreate and removed in onDestroy, so it fires only while this screen
		// exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectProjectData"); // 列表点击后信息
		filter.setPriority(1);
		// The not-exported flag constant exists only from API 33, so older versions use the
		// two-argument overload; with the flag, broadcasts from other apps are not delivered to
		// this receiver.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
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
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initDate() {
		yong_title_text_tv.setText("设置默认项目");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// The field is static, so it is cleared here before rebuilding; every code gets a leading
		// comma, so default codes A and B give ",A,B".
		selectModuleList = "";

		ArrayList<ModuleList> lstModuleList_default = IndexActivity.myDataSource.getModuleList("0", 0);
		if (null != lstModuleList_default && lstModuleList_default.size() > 0) {
			for (int i = 0; i < lstModuleList_default.size(); i++) {
				selectModuleList = selectModuleList + "," + lstModuleList_default.get(i).getModulecode();
			}
		}

		lstModuleList = IndexActivity.myDataSource.getModuleList("1", 0);
		if (null != lstModuleList && lstModuleList.size() > 0) {
			udateModuleTableAdapter = new UdateModuleTableAdapter(this, Module_listview, lstModuleList);
			Module_listview.setAdapter(udateModuleTableAdapter);
			Module_listview.setPullLoadEnable(true);
			Module_listview.setPullRefreshEnable(true);
			Module_listview.setXListViewListener(this);
			Module_listview.stopRefresh();
			Module_listview.stopLoadMore();
		} else {
			// 启用上拉加载
			Module_listview.setPullLoadEnable(true);
			Module_listview.setPullRefreshEnable(true);
			Module_listview.setXListViewListener(this);
		}
		
		if (myAsynUserLoader == null) {	
			myAsynUserLoader = new AsynUserLoader(handler);
		}
		// Called on every create, whether or not local rows were found; the loader holds the
		// handler, which is where its replies are processed.
		myAsynUserLoader.getUserSystemProjectListMethod();
	}

	 // 定义Handler对象
	 private Handler handler = new Handler() {
		 //当有消息发送出来的时候就执行Handler的这个方法
		 @Override
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 // The selection is persisted only after the loader reports success, and other screens
			 // learn of it through the "updateModuleData" broadcast before this one finishes.
			 case 2000:
				 Toast.makeText(UdateModuleActivity.this, "切换成功", Toast.LENGTH_LONG).show();
	    		 Common.setParam(UdateModuleActivity.this, "user_defaultProjectData", selectModuleList); //设置默认项目
	    		 Intent intentloader = new Intent("updateModuleData");
	    		 sendBroadcast(intentloader); 
	    		 finish();
	    		 break;
			 case 5405:
				 onError();
				 Toast.makeText(UdateModuleActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				 break;
			 case 2001:
				 Toast.makeText(UdateModuleActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				 break;
			 case 5404:
				 // At runtime the cast checks only for an ArrayList, not its element type, so the
				 // sender must put a list of ModuleList here; onLoad then hides the loading
				 // overlay.
				 lstModuleList = (ArrayList<ModuleList>) msg.obj;
				 udateModuleTableAdapter = new UdateModuleTableAdapter(UdateModuleActivity.this, Module_listview, lstModuleList);
				 Module_listview.setAdapter(udateModuleTableAdapter);
				 Module_listview.setPullLoadEnable(true);
				 Module_listview.setPullRefreshEnable(true);
				 Module_listview.setXListViewListener(UdateModuleActivity.this);
				 Module_listview.stopRefresh();
				 Module_listview.stopLoadMore();
				 onLoad();
				 break;
			 default:
				 break;
			 }
		 }
	 };
	
	 private BroadcastReceiver receiver = new BroadcastReceiver() {
		 @Override
		 public void onReceive(Context context, final Intent intent) {
			 String action = intent.getAction();
			 if (action.equals("selectProjectData")) {
				 // An empty selection sends nothing, so no save request is made and the screen
				 // stays open.
				 if(selectModuleList.length()>0){
					 if (myAsynUserLoader == null) {	
						 myAsynUserLoader = new AsynUserLoader(handler);
					 }
					 myAsynUserLoader.loaderSaveProjectMethod(selectModuleList);
				 }
			 }
		 }
	 };

	public void btnTitleBack(View v) {
		finish();
		return;
	}

	@Override
	public void onRefresh() {
		// 下拉刷新时直接结束刷新状态
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		return;
	}

	@Override
	public void onLoadMore() {
		// 上拉加载时直接结束加载状态
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		return;
	}

	/**
	 * 停止刷新，同时修改上拉、下拉组件的状态，这里在回调中执行
	 * */
	private void onLoad() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		Module_listview.setRefreshTime("刚刚");
		progress_loading_layout.setVisibility(View.GONE);
		return;
	}

	private void onError() {
		Module_listview.stopRefresh();
		Module_listview.stopLoadMore();
		progress_loading_layout.setVisibility(View.GONE);
		return;
	}

}
