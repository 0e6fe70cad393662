/*
 * Shows a confirmation message passed in by the caller. When the confirm button is tapped, it
 * saves a QrCodeList record built from the passed dataId, the current time, and the project,
 * address, latitude and longitude values read through Common.get. It then sends an
 * "uploadSignData" broadcast and closes. onCreate must run first, because it fills m_dataId and
 * m_dataMsg from the "dataId" and "dataMsg" extras that initDate and the click handler both use.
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

public class OilListYesConfirmActivity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.top_oillist_data_text_content_tv)
	TextView top_oillist_data_text_content_tv;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnConfirmBtn", id = R.id.top_oillist_confirm_btn)
	Button top_oillist_confirm_btn;
	
	private String m_dataId="";
	private String m_dataMsg="";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.activity_oillist_confirm);
        yong_title_text_tv.setText("经手人确认");
        Intent intent = getIntent();
		if(intent!=null&&intent.getExtras()!=null){
			// If extras exist but lack the "dataId" or "dataMsg" key, getString returns null and
			// overwrites the empty-string default. A null message shows as blank text, and a null
			// id is stored as the record's qrcode.
			m_dataId = intent.getExtras().getString("dataId");
			m_dataMsg = intent.getExtras().getString("dataMsg");
			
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
	
	private void initDate(){
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_oillist_confirm_btn.setText("确认");
		top_oillist_data_text_content_tv.setText(m_dataMsg);
	}

	// 确认受理
	public void btnConfirmBtn(View v) {
		QrCodeList mQrCodeList = new QrCodeList();
		mQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());

		mQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity,
				"user_defaultProjectData"));
		mQrCodeList.setQrcode(m_dataId);
		mQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity,
				"commonUserAddress"));
		mQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity,
				"commonUserLatitude"));
		mQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity,
				"commonUserLongitude"));

		// This fixed type string is stored with the record, next to the id, project and location
		// values set above.
		mQrCodeList.setType("oillistconfirm1");
		
		// The insert runs before the broadcast and finish, so the record has already been handed
		// to the data source when "uploadSignData` goes out.
		IndexActivity.myDataSource.insertOpenSignData(mQrCodeList);
		
		Intent intentRef = new Intent("uploadSignData");
		sendBroadcast(intentRef);
		
		finish();
	}

	// 返回
	public void btnTitleBack(View v) {
		finish();
	}
}
