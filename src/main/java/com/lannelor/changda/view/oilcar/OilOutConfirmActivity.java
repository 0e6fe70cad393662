/*
 * Shows a fuel-out message passed in the intent. On confirm it stores a QrCodeList of type
 * "oiloutconfirm1" that holds only the record id plus project and location, broadcasts
 * "uploadSignData" and closes. Unlike OilOutConfirm2Activity, it takes no vehicle, quantity or
 * user id.
 */
package com.lannelor.changda.view.oilcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilOutConfirmActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnConfirmBtn", id = R.id.top_oilout_confirm_btn)
	Button top_oilout_confirm_btn;
	@ViewInject(id = R.id.top_oilout_data_text_content_tv)
	TextView top_oilout_data_text_content_tv;
	private String m_dataId="";
	private String m_dataMsg="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_oilout_confirm);
	    yong_title_text_tv.setText("经手人确认");
	    Intent myIntent = getIntent();
	    if (myIntent != null && myIntent.getExtras() != null) {
	         // Only "dataId" and "dataMsg" are read; a missing key yields null in place of the ""
	         // default.
	         m_dataId = myIntent.getExtras().getString("dataId");
	         m_dataMsg = myIntent.getExtras().getString("dataMsg");
	    }
	    initDate();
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
	}

	private void initDate() {
		// The title action is hidden, leaving the body button as the only way to confirm.
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_oilout_confirm_btn.setText("确认");
		top_oilout_data_text_content_tv.setText(m_dataMsg);
	}

	public void btnConfirmBtn(View v) {
		// Requires IndexActivity.myIndexActivity and IndexActivity.myDataSource to be set. The id
		// in qrcode is the only record-specific value; time, project and location are taken at the
		// moment of the press.
		QrCodeList myQrCodeList = new QrCodeList();
		myQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
		myQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
		myQrCodeList.setQrcode(m_dataId);
		myQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
		myQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));		
		myQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));		
		myQrCodeList.setType("oiloutconfirm1");	
		IndexActivity.myDataSource.insertOpenSignData(myQrCodeList);
		sendBroadcast(new Intent("uploadSignData"));
		this.finish();
	}

	public void btnTitleBack(View v) {
		this.finish();
	}
}
