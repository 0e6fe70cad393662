/*
 * Shows a photo and message handed over by the launching screen and, when the confirm button is
 * tapped, records the confirmation locally and asks for it to be uploaded. onCreate copies the
 * intent extras into the m_data fields, and initDate then fills the views from them.
 * btnConfirmData packs those same fields, together with the project and location values stored
 * through Common, into a QrCodeList row. It inserts the row into IndexActivity.myDataSource,
 * broadcasts "uploadSignData" and closes the screen.
 */
package com.lannelor.changda.view.officecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarYesConfirmActivity extends FinalActivity {

	// 标题
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnConfirmData", id = R.id.top_officecar_confirm_btn)
	Button top_officecar_confirm_btn;

	@ViewInject(id = R.id.officecar_data_photo_img)
	ImageView officecar_data_photo_img;

	@ViewInject(id = R.id.officecar_data_photo_text)
	TextView officecar_data_photo_text;

	/**
	 * Keeps "" only when the intent carries no extras; Bundle.getString returns null for a missing
	 * key, so these fields can become null.
	 */
	private String m_dataId = "";

	private String m_dataImg = "";
	private String m_dataMsg = "";
	private String m_dataType = "";
	private String m_dataKilom = "";
	private String m_dataRoad = "";
	private String m_dataFuel = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_confirm);

		yong_title_text_tv.setText("司机确认");

		Intent mintent = getIntent();
		if (mintent != null && mintent.getExtras() != null) {
			// The id is later stored as the record's qrcode value in btnConfirmData.
			m_dataId = mintent.getExtras().getString("dataId");

			m_dataImg = mintent.getExtras().getString("dataImg");
			m_dataType = mintent.getExtras().getString("dataType");
			m_dataKilom = mintent.getExtras().getString("dataKilom");
			m_dataRoad = mintent.getExtras().getString("dataRoad");
			m_dataFuel = mintent.getExtras().getString("dataFuel");
			m_dataMsg = mintent.getExtras().getString("dataMsg");

		}

		// initDate reads m_dataImg and m_dataMsg, so it has to run after the extras are copied.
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

		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_officecar_confirm_btn.setText("确认");

		// The image loads asynchronously into the view using the shared DataApplication.anim
		// options.
		ImageLoader.getInstance().displayImage(m_dataImg, officecar_data_photo_img, DataApplication.anim);

		officecar_data_photo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_dataImg != null && !m_dataImg.equals("") && m_dataImg.indexOf("http:") > -1) {
					Intent mIntent = new Intent(OfficeCarYesConfirmActivity.this, BigPhotoActivity.class);
					mIntent.putExtra("Photos", m_dataImg);
					startActivity(mIntent);
				}
			}
		});

		officecar_data_photo_text.setText(m_dataMsg);
	}
	
	public void btnConfirmData(View v) {

		// Fields from this screen go into type and data to data3, while time, project and location
		// are read from values kept through Common under the given keys.
		QrCodeList m_izbbox = new QrCodeList();
		m_izbbox.setTime(TimeUtil.getSystemDataTimeHHMMSS2()); // 更新时间
		m_izbbox.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));// 项目号
		m_izbbox.setQrcode(m_dataId); // 车辆编号
		m_izbbox.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));// 地址
		m_izbbox.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));// 纬度
		m_izbbox.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));// 经度

		m_izbbox.setType(m_dataType);// 类型
		m_izbbox.setData(m_dataKilom);// 公里数
		m_izbbox.setData1(m_dataImg);// 图片路径
		m_izbbox.setData2(m_dataRoad);// 路费
		m_izbbox.setData3(m_dataFuel);// 加油费

		// 插入到QR扫描表
		IndexActivity.myDataSource.insertOpenSignData(m_izbbox);

		// 发送采集命令
		Intent intent = new Intent("uploadSignData");
		// The row is inserted before this broadcast, so it is already stored when the upload
		// request goes out.
		sendBroadcast(intent);

		// Closing returns to the screen that started this one, so each tap on confirm inserts at
		// most one row.
		this.finish();
	}

	public void btnTitleBack(View v) {
		this.finish();
	}

}
