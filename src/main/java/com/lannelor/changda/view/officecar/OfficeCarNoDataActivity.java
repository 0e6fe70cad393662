/*
 * Shows the details of one vehicle record whose id comes in the "office_id" extra. It first draws
 * the copy read from the local data source, then asks AsynOfficeCarLoader for the same id. When
 * the handler receives message 6000, it replaces the record with the first returned item and
 * redraws. Tapping the photo opens a full-size viewer only when the picture address contains
 * "http:".
 */
package com.lannelor.changda.view.officecar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOfficeCarLoader;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarNoDataActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.officecar_data_photo_img)
	ImageView officecar_data_photo_img;
	@ViewInject(id = R.id.top_officecar_data_text_content_tv)
	TextView top_officecar_data_text_content_tv;

	/**
	 * Stays "" without extras, and is still passed to the loader in updateApi.
	 */
	private String m_office_id = "";
	/**
	 * Holds the local copy first and then the loaded item; initDate and the photo click listener
	 * both read it.
	 */
	private OfficeCarList m_OfficeCarList;
	/**
	 * Created once on the first updateApi call and reused afterwards.
	 */
	private AsynOfficeCarLoader myAsynOfficeCarLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_nodata);

		yong_title_text_tv.setText("登记详情");

		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Bundle.getString without a default returns null when the key is absent.
			m_office_id = intent.getExtras().getString("office_id");
			m_OfficeCarList = IndexActivity.myDataSource.getOfficeCarItem(m_office_id);
		}

		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		officecar_data_photo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank address or one without "http:", such as a local file path, leaves the
				// tap without effect; otherwise the address goes to the viewer as "Photos".
				if (m_OfficeCarList.getAbnor_pic() != null && !m_OfficeCarList.getAbnor_pic().equals("") && m_OfficeCarList.getAbnor_pic().indexOf("http:") > -1) {
					Intent intent = new Intent(OfficeCarNoDataActivity.this, BigPhotoActivity.class);
					intent.putExtra("Photos", m_OfficeCarList.getAbnor_pic());
					startActivity(intent);
				}
			}
		});

		// Draws the local copy before updateApi starts the refresh, so the screen is filled while
		// the request runs.
		initDate();
		updateApi();
	}

	public void updateApi() {
		if (myAsynOfficeCarLoader == null)
			myAsynOfficeCarLoader = new AsynOfficeCarLoader(handler);
		// Requests the item for m_office_id with the argument "0"; the result comes back as a
		// message to the handler.
		myAsynOfficeCarLoader.getOfficeCarItemMethod(m_office_id, "0");
	}

	/**
	 * Created without a Looper argument, so it is bound to the thread that builds the activity,
	 * and initDate therefore runs on the main thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 6000 carries an ArrayList of items. Only the first item is used, and
			// initDate runs again to redraw the picture and the text.
			case 6000:
				ArrayList<OfficeCarList> list = (ArrayList<OfficeCarList>) msg.obj;
				m_OfficeCarList = list.get(0);
				initDate();
				break;
			}
		}
	};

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

		// ImageLoader loads the picture asynchronously using the DataApplication.anim options.
		ImageLoader.getInstance().displayImage(m_OfficeCarList.getAbnor_pic(), officecar_data_photo_img, DataApplication.anim);
		// Label and value pairs are joined with newlines, with no newline after the last one.
		String concent = "车辆编号: " + m_OfficeCarList.getCar_no() + "\n";
		concent = concent + "车辆司机: " + m_OfficeCarList.getCar_driver() + "\n";
		concent = concent + "登记日期: " + m_OfficeCarList.getList_date() + "\n";
		concent = concent + "登记类型: " + m_OfficeCarList.getAbnor_type() + "\n";
		concent = concent + "维修费: " + m_OfficeCarList.getRepair_charge() + "\n";
		concent = concent + "登记说明: " + m_OfficeCarList.getAbnor_infor() + "\n";
		concent = concent + "新增人: " + m_OfficeCarList.getAddname() + "\n";
		concent = concent + "新增时间: " + m_OfficeCarList.getAddtime();

		top_officecar_data_text_content_tv.setText(concent);

	}

	public void btnTitleBack(View Vview) {
		finish();
	}

}
