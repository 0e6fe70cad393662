/*
 * Asks a yes or no question for the mechanics flow and opens the next screen with the user's
 * stored plate data. onCreate keeps the title, datetime and datatype extras. Each answer reads the
 * saved plate string from IndexActivity.myDataSource for the user stored under "commonUserId",
 * splits it into plate id and plate type, and starts a new activity. "Yes" opens
 * MechanicsNoAddActivity and "No" opens MechanicsNoAdd2Activity, both with the same set of extras.
 * Both handlers depend on IndexActivity's static data source and activity already being set.
 */
package com.lannelor.changda.view.mechanics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MechanicsHomeActivity extends FinalActivity{
	
	//是
	@ViewInject(click = "btnYesData",id = R.id.yes_btn)
	Button yes_btn;
	//否
	@ViewInject(click = "btnNoData",id = R.id.no_btn)
	Button no_btn;
	// 返回按钮
	@ViewInject(click = "btnTitleBack",id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	//标题栏右侧按钮(隐藏)
	@ViewInject(click = "btnTitleItem",id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	// 标题
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	//列表显示title
	private String m_apptitle = "";
	
	private String m_dateTime = "";
	private String m_dataType = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置显示视图layout
		setContentView(R.layout.activity_mechanics_home);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			m_apptitle = intent.getExtras().getString("apptitle");
			m_dateTime = intent.getExtras().getString("datetime");
			m_dataType = intent.getExtras().getString("datatype");
			intent.getExtras().clear();
		}
		
		yong_title_back_button.setVisibility(View.VISIBLE);
		// Only the back button is shown in the title bar on this screen.
		yong_title_item_button.setVisibility(View.GONE);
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
	}
	
	/**
	 * 返回
	 */
	public void btnTitleBack(View v)
	{
		finish();
	}
	
	/**
	 * 是
	 */
	public void btnYesData(View v)
	{
		String old_users = "";
		// Datatypes "mechanicsnoadd1" and "mechanicsnoadd2" read the plate under category "04";
		// every other value, including null, reads category "05".
		if (m_dataType != null && (m_dataType.equals("mechanicsnoadd1") || m_dataType.equals("mechanicsnoadd2"))) {
			//取出已选择的车牌资料
			old_users = IndexActivity.myDataSource.getDataIdToName2("CarNo", "04", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
		}else{
			//取出已选择的车牌资料
			old_users = IndexActivity.myDataSource.getDataIdToName2("CarNo", "05", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
		}
		
		String newcar_no = "";
		String newcar_nm = "";
		// Plates are split only when a comma follows at least one character and is followed by a
		// second part. "A1,X" gives car_no "A1" and car_nm "X"; otherwise both stay empty.
		if (!old_users.equals("") && old_users.indexOf(",") > 0 && old_users.split(",").length > 1) {
			newcar_no = old_users.split(",")[0];
			newcar_nm = old_users.split(",")[1];
		}
		
		Intent new_intent = new Intent();
		new_intent = new Intent(MechanicsHomeActivity.this,
				MechanicsNoAddActivity.class);
		//返回列表显示title和接口获取数据方法
		new_intent.putExtra("apptitle", m_apptitle);
		//第一栏状态时间
		new_intent.putExtra("datetime", m_dateTime.trim().replace("-",""));
		//参数类型
		new_intent.putExtra("datatype", m_dataType);
		//车牌id
		new_intent.putExtra("car_no", newcar_no);
		//车牌类型
		new_intent.putExtra("car_nm", newcar_nm);
		// These three flags are the same on every launch from this screen.
		new_intent.putExtra("ishide", "1");
		new_intent.putExtra("isswitch", "");
		new_intent.putExtra("issystem", "0");
		startActivity(new_intent);
	}
	
	/**
	 * 否
	 */
	public void btnNoData(View v)
	{
		String old_users = "";
		// Same category choice as in btnYesData.
		if (m_dataType != null && (m_dataType.equals("mechanicsnoadd1") || m_dataType.equals("mechanicsnoadd2"))) {
			//取出已选择的车牌资料
			old_users = IndexActivity.myDataSource.getDataIdToName2("CarNo", "04", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
		}else{
			//取出已选择的车牌资料
			old_users = IndexActivity.myDataSource.getDataIdToName2("CarNo", "05", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
		}
		
		String newcar_no = "";
		String newcar_nm = "";
		// Same split rule as in btnYesData: both parts stay empty unless a comma comes after the
		// first character and a second part follows it.
		if (!old_users.equals("") && old_users.indexOf(",") > 0 && old_users.split(",").length > 1) {
			newcar_no = old_users.split(",")[0];
			newcar_nm = old_users.split(",")[1];
		}
		
		Intent new_intent = new Intent();
		// Differs from btnYesData only in the activity it starts.
		new_intent = new Intent(MechanicsHomeActivity.this,
				MechanicsNoAdd2Activity.class);
		//返回列表显示title和接口获取数据方法
		new_intent.putExtra("apptitle", m_apptitle);
		//第一栏状态时间
		new_intent.putExtra("datetime", m_dateTime.trim().replace("-",""));
		//参数类型
		new_intent.putExtra("datatype", m_dataType);
		//车牌id
		new_intent.putExtra("car_no", newcar_no);
		//车牌类型
		new_intent.putExtra("car_nm", newcar_nm);
		new_intent.putExtra("ishide", "1");
		new_intent.putExtra("isswitch", "");
		new_intent.putExtra("issystem", "0");
		startActivity(new_intent);
	}
	
}
