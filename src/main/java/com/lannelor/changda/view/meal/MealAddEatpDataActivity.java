/*
 * Loads, shows and saves four dine-in flags (breakfast, lunch, dinner, late-night) for one canteen
 * and date. onCreate reads the canteen, date and title from the launching intent, then initDate
 * asks AsynEMealLoader for the current flags. The reply reaches the handler as message 2040, a
 * comma-separated string that sets the marks and switch images. Each row click flips one mark
 * between "YES" and "NO", and btnTitleItem sends all four under a progress dialog. That dialog is
 * closed, and the screen finished, only by the "updateMealOrderDataSuccess" broadcast, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.lannelor.changda.view.meal;

import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynEMealLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MealAddEatpDataActivity  extends FinalActivity{
	
	@ViewInject(id = R.id.yong_title_text_tv)TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)ImageButton yong_title_back_button;
	
	@ViewInject(click = "btnTitleItem",id = R.id.data_save)Button data_save;
	@ViewInject(click = "btnBstateData",id = R.id.layout_setting_eatp_bstate)RelativeLayout layout_setting_eatp_bstate;
	@ViewInject(click = "btnMstateData",id = R.id.layout_setting_eatp_mstate)RelativeLayout layout_setting_eatp_mstate;
	@ViewInject(click = "btnEstateData",id = R.id.layout_setting_eatp_estate)RelativeLayout layout_setting_eatp_estate;
	@ViewInject(click = "btnNstateData",id = R.id.layout_setting_eatp_nstate)RelativeLayout layout_setting_eatp_nstate;
	
	@ViewInject(id = R.id.img_setting_eatp_bstate)ImageView img_setting_eatp_bstate;//切换
	@ViewInject(id = R.id.img_setting_eatp_mstate)ImageView img_setting_eatp_mstate;//切换
	@ViewInject(id = R.id.img_setting_eatp_estate)ImageView img_setting_eatp_estate;//切换
	@ViewInject(id = R.id.img_setting_eatp_nstate)ImageView img_setting_eatp_nstate;//切换
	
	/**
	 * All four marks start as "YES", so the switches count as open until the reply or a click
	 * changes them; any value other than "NO" is treated as open by both the toggles and the
	 * handler.
	 */
	private String eatp_bstate_mark="YES";//早餐 YES/NO
	private String eatp_mstate_mark="YES";//中餐 YES/NO
	private String eatp_estate_mark="YES";//晚餐 YES/NO
	private String eatp_nstate_mark="YES";//宵夜 YES/NO
	
	/**
	 * Canteen and date key both the fetch and the save; without intent extras they stay empty
	 * strings and are sent that way.
	 */
	private String mdatetime="";
	private String m_canteen="";
	private AsynEMealLoader myAsynEMealLoader;
	private AlertDialog alert;
	
	private ProgressDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meal_eatpdata);
		//get传值
		Intent intent = this.getIntent();
		// Title, canteen and date are read only when extras exist; otherwise the fixed dine-in
		// title is shown and the empty defaults are used.
		if(intent!=null&&intent.getExtras()!=null){
			m_canteen=intent.getExtras().getString("canteen");
			mdatetime=intent.getExtras().getString("datetime");
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			intent.getExtras().clear();
		}else{
			yong_title_text_tv.setText("堂食登记");
		}
		
		// Runs after the extras are read, so the fetch already carries the canteen and date.
		this.initDate();
		
		// The receiver must be registered here and unregistered in onDestroy as a pair, since
		// unregistering a receiver that was never registered throws IllegalArgumentException.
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
		// The loader is created lazily and bound to this handler; initDate and btnTitleItem both
		// check for it, so whichever runs first creates it and the other reuses it.
		if(myAsynEMealLoader==null){
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// The result arrives later on the handler as 2040 with the flags or 2041 with a message.
		myAsynEMealLoader.getMealEatpDataListMethod(mdatetime,m_canteen);
	}
	//标题栏返回按钮
	public void btnTitleBack(View view) {
		finish();
	}
	
	//早餐状态切换
	public void btnBstateData(View view) {
		// Flips the mark and its image together. For example, "YES" becomes "NO" with the closed
		// image, and a second click restores "YES" with the open image; the other three toggles
		// follow the same pattern.
		if(eatp_bstate_mark.equals("NO")){
			img_setting_eatp_bstate.setBackgroundResource(R.drawable.setting_push_open);
			eatp_bstate_mark="YES";
		}else{
			img_setting_eatp_bstate.setBackgroundResource(R.drawable.setting_push_close);
			eatp_bstate_mark="NO";
		}
	}
	
	//中餐状态切换
	public void btnMstateData(View view) {
		if(eatp_mstate_mark.equals("NO")){
			img_setting_eatp_mstate.setBackgroundResource(R.drawable.setting_push_open);
			eatp_mstate_mark="YES";
		}else{
			img_setting_eatp_mstate.setBackgroundResource(R.drawable.setting_push_close);
			eatp_mstate_mark="NO";
		}
	}
	
	//晚餐状态切换
	public void btnEstateData(View view) {
		if(eatp_estate_mark.equals("NO")){
			img_setting_eatp_estate.setBackgroundResource(R.drawable.setting_push_open);
			eatp_estate_mark="YES";
		}else{
			img_setting_eatp_estate.setBackgroundResource(R.drawable.setting_push_close);
			eatp_estate_mark="NO";
		}
	}
	
	//宵夜状态切换
	public void btnNstateData(View view) {
		if(eatp_nstate_mark.equals("NO")){
			img_setting_eatp_nstate.setBackgroundResource(R.drawable.setting_push_open);
			eatp_nstate_mark="YES";
		}else{
			img_setting_eatp_nstate.setBackgroundResource(R.drawable.setting_push_close);
			eatp_nstate_mark="NO";
		}
	}
	
	//保存事项信息
	public void btnTitleItem(View view) {
		// Kept in a field so the receiver can dismiss it when the save-success broadcast arrives.
		dialog = ProgressDialog.show(this,"","正在进行保存中......");
		if(myAsynEMealLoader==null){
			myAsynEMealLoader = new AsynEMealLoader(handler);
		}
		// Marks are passed in the order breakfast, lunch, dinner, late-night, matching the field
		// order of the 2040 reply.
		myAsynEMealLoader.addMealEatpDataActionMethod(mdatetime,m_canteen,eatp_bstate_mark,eatp_mstate_mark,eatp_estate_mark,eatp_nstate_mark);
	}
	
	/**
	 * Handler:负责接收数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Field i of the reply sets mark i, and each image is then redrawn from its mark
			// whether or not the mark changed. With "NO,,YES", breakfast becomes "NO" (closed),
			// lunch becomes "" (shown open), and dinner becomes "YES". Late-night keeps its value
			// because the split yields only three fields.
			case 2040:
				String optData=msg.obj.toString();
				if(optData!=null&&!optData.equals("")&&optData.split(",").length>0){
					eatp_bstate_mark=optData.split(",")[0];
				}
				if(eatp_bstate_mark.equals("NO")){
					img_setting_eatp_bstate.setBackgroundResource(R.drawable.setting_push_close);
				}else{
					img_setting_eatp_bstate.setBackgroundResource(R.drawable.setting_push_open);
				}
				
				if(optData!=null&&!optData.equals("")&&optData.split(",").length>1){
					eatp_mstate_mark=optData.split(",")[1];
				}
				if(eatp_mstate_mark.equals("NO")){
					img_setting_eatp_mstate.setBackgroundResource(R.drawable.setting_push_close);
				}else{
					img_setting_eatp_mstate.setBackgroundResource(R.drawable.setting_push_open);
				}
				
				if(optData!=null&&!optData.equals("")&&optData.split(",").length>2){
					eatp_estate_mark=optData.split(",")[2];
				}
				if(eatp_estate_mark.equals("NO")){
					img_setting_eatp_estate.setBackgroundResource(R.drawable.setting_push_close);
				}else{
					img_setting_eatp_estate.setBackgroundResource(R.drawable.setting_push_open);
				}
				
				if(optData!=null&&!optData.equals("")&&optData.split(",").length>3){
					eatp_nstate_mark=optData.split(",")[3];
				}
				if(eatp_nstate_mark.equals("NO")){
					img_setting_eatp_nstate.setBackgroundResource(R.drawable.setting_push_close);
				}else{
					img_setting_eatp_nstate.setBackgroundResource(R.drawable.setting_push_open);
				}
				break;
			case 2041:
				Toast.makeText(MealAddEatpDataActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Dismisses the dialog only if a save created it, shows the "data" extra as a toast
			// and closes the screen.
			if(intent.getAction().equals("updateMealOrderDataSuccess")){
				if(dialog!=null){
					dialog.dismiss();
				}
				data_save.setText("提交");
				String delstr=intent.getStringExtra("data");
				Toast.makeText(MealAddEatpDataActivity.this, delstr, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};
	
}
