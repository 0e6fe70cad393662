/*
 * Shows one fuel registration record chosen by its "oil_id" extra. onCreate first fills the screen
 * from the locally stored record, then asks AsynOilListLoader for the same record, and the handler
 * redraws when a 2000 message brings the reply. m_OilListList is the state shared by initDate and
 * the photo click listener, so it must be set before initDate runs. Tapping the photo opens
 * BigPhotoActivity with the picture address.
 */
package com.lannelor.changda.view.oilcar;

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
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * <p>Title: 登记详情</p>
 */
public class OilListNoDataActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button; // 返回按钮

	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button; // 右侧按钮 

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv; // 标题 

	@ViewInject(id = R.id.oillist_data_photo_img)
	ImageView oillist_data_photo_img;

	@ViewInject(id = R.id.top_oillist_data_text_content_tv)
	TextView top_oillist_data_text_content_tv;

	private AsynOilListLoader myAsynOilListLoader;
	/**
	 * Record id taken from the "oil_id" extra; it stays empty when the activity starts without
	 * extras and is passed unchanged to both the data source and the loader.
	 */
	private String m_oil_id = "";
	/**
	 * Record on display: first the cached copy, later replaced by the first element of the
	 * loader's result.
	 */
	private OilListList m_OilListList;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oillist_nodata);

		yong_title_text_tv.setText("登记详情");
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				m_oil_id = intent.getExtras().getString("oil_id");
				// The cached record gives the page content before any network reply arrives.
				m_OilListList = IndexActivity.myDataSource.getOilListItem(m_oil_id);
			}
		}

		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);

		oillist_data_photo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_OilListList.getAbnor_pic() != null && !m_OilListList.getAbnor_pic().equals("") && m_OilListList.getAbnor_pic().indexOf("http:") > -1) {
					Intent intent = new Intent(OilListNoDataActivity.this, BigPhotoActivity.class);
					intent.putExtra("Photos", m_OilListList.getAbnor_pic());
					startActivity(intent);
				}
			}
		});

		// The cached data is drawn before the refresh is requested, so the screen is filled while
		// the request is pending.
		initDate();

		updateApi();
	}

	public void updateApi() {
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		// The id and the "0" argument are forwarded unchanged; the reply comes back through
		// handler.
		myAsynOilListLoader.getOilListItemMethod(m_oil_id, "0"); // 根据id得到实体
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
		// The picture is loaded asynchronously by the shared ImageLoader using the display options
		// held in DataApplication.anim.
		ImageLoader.getInstance().displayImage(m_OilListList.getAbnor_pic(), oillist_data_photo_img, DataApplication.anim);

		// Builds one text block of "label: value" lines joined by newlines; the last line has no
		// trailing newline.
		String signContentStr = "";
		signContentStr += "车辆编号: " + m_OilListList.getCar_no() + "\n";
		signContentStr += "油车司机: " + m_OilListList.getCar_driver() + "\n";
		signContentStr += "施工日期: " + m_OilListList.getOil_date() + "\n";
		signContentStr += "登记类型: " + m_OilListList.getAbnor_type() + "\n";
		signContentStr += "登记说明: " + m_OilListList.getAbnor_infor() + "\n";
		signContentStr += "新增人: " + m_OilListList.getAddname() + "\n";
		signContentStr += "新增时间: " + m_OilListList.getAddtime();
		top_oillist_data_text_content_tv.setText(signContentStr);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2000:
					ArrayList<OilListList> lstlistArray = (ArrayList<OilListList>) msg.obj;
					// Only the first element of the reply is used; other message codes are
					// ignored.
					m_OilListList = lstlistArray.get(0);
					initDate();
					break;

			}
		}
	};

	// 标题处返回按钮单击事件
	public void btnTitleBack(View v) {
		finish();
	}

}
