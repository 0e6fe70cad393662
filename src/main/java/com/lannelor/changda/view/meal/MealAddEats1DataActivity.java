/*
 * Edits one delivered-meal entry: site, quantity and a time slot coded B, M, E or N for a canteen
 * and date. onCreate fills the fields from the intent extras, and initDate labels the slot and
 * asks AsynEMealLoader for existing data. The 2000 reply refills site and quantity. The slot
 * picker opens only when the intent gave an empty slot; its choice is held in m_timetype_new and
 * copied into m_timetype at save. The save checks that site and quantity are non-empty and sends
 * them under a progress dialog. The "updateMealOrderDataSuccess" broadcast then closes the dialog,
 * broadcasts "addCreateOpenListData" through IndexActivity and finishes.
 */
package com.lannelor.changda.view.meal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MealAddEats1DataActivity  extends FinalActivity{
	
	@ViewInject(id = R.id.yong_title_text_tv)TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)ImageButton yong_title_back_button;
	
	@ViewInject(click = "btnTitleItem",id = R.id.data_save)Button data_save;
	
	@ViewInject(click = "btnTimeData",id = R.id.layout_setting_eats_time)RelativeLayout layout_setting_eats_time;
	
	@ViewInject(id = R.id.edit_setting_eats_site)EditText edit_setting_eats_site;//地点
	@ViewInject(id = R.id.edit_setting_eats_qty)EditText edit_setting_eats_qty;//份数
	@ViewInject(id = R.id.text_setting_eats_time)TextView text_setting_eats_time;//时段
	
	private String mdatetime="";//时间
	private String m_canteen="";//堂别
	private AsynEMealLoader myAsynEMealLoader;
	private AlertDialog alert;
	/**
	 * m_timetype fixes the slot passed in by the intent, while m_timetype_new holds the default or
	 * picked slot and is used only when m_timetype is null or empty.
	 */
	private String m_dataype="";//类型
	private String m_timetype="";//时间类型 B：早餐 M:中餐 E：晚餐 N：宵夜
	private String m_timetype_new="";//时间类型 B：早餐 M:中餐 E：晚餐 N：宵夜
	private ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_eatsdata);
		//get传值
		Intent intent = this.getIntent();
		// A missing key makes Bundle.getString return null; a null timetype gets the breakfast
		// default but still keeps the picker closed.
		if(intent!=null&&intent.getExtras()!=null){
			m_canteen=intent.getExtras().getString("canteen");
			mdatetime=intent.getExtras().getString("datetime");
			m_dataype=intent.getExtras().getString("dataype");
			m_timetype=intent.getExtras().getString("timetype");
			edit_setting_eats_site.setText(intent.getExtras().getString("site"));
			edit_setting_eats_qty.setText(intent.getExtras().getString("qty"));
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}else{
			yong_title_text_tv.setText("送餐登记");
		}
		
		this.initDate();
		
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("updateMealOrderDataSuccess");
		myIntentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, myIntentFilter);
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
		unregisterReceiver(receiver);
	}
	private void initDate(){
		data_save.setVisibility(View.VISIBLE);
		data_save.setText("提交");
		yong_title_back_button.setVisibility(View.VISIBLE);
		// A known code only sets the label. An unknown non-empty code such as "X" leaves the label
		// unchanged and is later sent as is.
		if(m_timetype!=null&&!m_timetype.equals("")){
			//B：早餐 M:中餐 E：晚餐 N：宵夜
			if(m_timetype.equals("B")){
				text_setting_eats_time.setText("早餐");
			}else if(m_timetype.equals("M")){
				text_setting_eats_time.setText("中餐");
			}else if(m_timetype.equals("E")){
				text_setting_eats_time.setText("晚餐");
			}else if(m_timetype.equals("N")){
				text_setting_eats_time.setText("宵夜");
			}
		}else{
			// The default of "B" goes into both the label and m_timetype_new, so a save made
			// without opening the picker sends breakfast.
			m_timetype_new="B";
			text_setting_eats_time.setText("早餐");
		}
		if(myAsynEMealLoader==null){
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// The slot is passed exactly as received, so it may be empty; the reply comes back as 2000
		// with data or 2001 with a message.
		myAsynEMealLoader.getMealEatsDataListMethod(mdatetime,m_canteen,m_dataype,m_timetype);
	}
	//标题栏返回按钮
	public void btnTitleBack(View view) {
		finish();
	}
	
	//时段选择
	public void btnTimeData(View view) {
		// The picker opens only when m_timetype is exactly "", so a slot passed by the intent, or
		// set by an earlier save, stays locked.
		if(m_timetype!=null&&m_timetype.equals("")){
			// Index 4 is the cancel item; it matches no case, so the dialog just closes and the
			// previous choice stands.
			final CharSequence[] items = {
					"早餐", "中餐", "晚餐","宵夜",MealAddEats1DataActivity.this.getString(R.string.cancel) };
			AlertDialog.Builder builder = new AlertDialog.Builder(MealAddEats1DataActivity.this);
			builder.setTitle("选择时间点");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					switch (item) {
					case 0:
						m_timetype_new="B";
						text_setting_eats_time.setText("早餐");
						break;
					case 1:
						m_timetype_new="M";
						text_setting_eats_time.setText("中餐");
						break;
					case 2:
						m_timetype_new="E";
						text_setting_eats_time.setText("晚餐");
						break;
					case 3:
						m_timetype_new="N";
						text_setting_eats_time.setText("宵夜");
						break;
					}
					// alert is assigned below before the dialog is shown, so it is set by the time
					// any item is clicked.
					alert.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		}
	}
	
	//保存事项信息
	public void btnTitleItem(View view) {
		//地点
		String edit_title = edit_setting_eats_site.getText().toString().trim().replace("&", "%26");
		String edit_qty = edit_setting_eats_qty.getText().toString().trim().replace("&", "%26");
		if(edit_title.equals("")){
			Toast.makeText(MealAddEats1DataActivity.this, "请输入施工地点", Toast.LENGTH_LONG).show();
			return;
		}
		if(edit_qty.equals("")){
			Toast.makeText(MealAddEats1DataActivity.this, "请输入数量", Toast.LENGTH_LONG).show();
			return;
		}
		dialog = ProgressDialog.show(this,"","正在进行保存中......");
		if(myAsynEMealLoader==null){
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// The slot is copied only once: after this, m_timetype is non-empty and the picker no
		// longer opens.
		if(m_timetype==null||m_timetype.equals("")){
			m_timetype=m_timetype_new;
		}
		// The sixth argument is always sent as an empty string.
		myAsynEMealLoader.addMealEatsDataActionMethod(mdatetime,m_canteen,m_dataype,m_timetype,edit_title,"",edit_qty);
	}
	
	/**
	 * Handler:负责接收数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Field 0 of the reply fills the site and field 2 fills the quantity; field 1 is
			// ignored. "Gate,x,5" gives site "Gate" and quantity "5", while a one-field reply
			// leaves the quantity from the intent.
			case 2000:
				String optEatsData=msg.obj.toString();
				if(optEatsData!=null&&!optEatsData.equals("")&&optEatsData.split(",").length>0){
					edit_setting_eats_site.setText(optEatsData.split(",")[0]);
				}
				
				if(optEatsData!=null&&!optEatsData.equals("")&&optEatsData.split(",").length>2){
					edit_setting_eats_qty.setText(optEatsData.split(",")[2]);
				}
				
				break;
			case 2001:
				Toast.makeText(MealAddEats1DataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if(intent.getAction().equals("updateMealOrderDataSuccess")){
				if(dialog!=null){
					dialog.dismiss();
				}
				data_save.setText("提交");
				String delstr=intent.getStringExtra("data");
				Toast.makeText(MealAddEats1DataActivity.this, delstr, Toast.LENGTH_LONG).show();
				// The list refresh is sent through the static IndexActivity instance before this
				// screen finishes.
				Intent addt = new Intent("addCreateOpenListData");
				IndexActivity.myIndexActivity.sendBroadcast(addt);
				finish();
			}
		}
	};
	
}
