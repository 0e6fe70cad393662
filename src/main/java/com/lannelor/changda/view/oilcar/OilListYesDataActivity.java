/*
 * Shows the details of one oil registration. onCreate reads the "oil_id" extra, loads the locally
 * stored record from IndexActivity.myDataSource and renders it. It then asks AsynOilListLoader for
 * the same record. That result arrives on the handler as message 2000, replaces m_OilListList and
 * triggers a second render, so initDate always works from whichever record arrived last. The
 * confirm button stays visible only for the user who added the record while no oil_driver is set.
 * Tapping it opens ConfirmQrCodeCodeActivity with a URL built from the record's fields. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.lannelor.changda.view.oilcar;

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

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynOilListLoader;
import com.lannelor.changda.bean.OilListList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilListYesDataActivity extends FinalActivity {
	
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
	
	private String m_oil_id="";
	private OilListList m_OilListList;
	private AsynOilListLoader myAsynOilListLoader;
	
	/**
	 * Message 2000 carries a list from AsynOilListLoader, and only its first element is used. That
	 * element replaces the locally loaded record before the screen is redrawn, so the list must
	 * hold at least one item.
	 */
	private Handler handler = new Handler() { 
		@SuppressWarnings("unchecked")
		@Override 
		public void handleMessage(Message msg) { 
	   		switch (msg.what) {    
			case 2000: 
				ArrayList<OilListList> resultMsgList2000= (ArrayList<OilListList>)msg.obj;
	   			
				m_OilListList = resultMsgList2000.get(0);
				initDate();
				
				break;
	
			default:
				break;
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {  
        @Override
        public void onReceive(final Context context, final Intent intent) {  
        }
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);     
        setContentView(R.layout.activity_oillist_yesdata);
        yong_title_text_tv.setText("登记详情");
        
        Intent intent = getIntent();
		if(intent != null && intent.getExtras() != null){
			m_oil_id = intent.getExtras().getString("oil_id");
			// The locally stored copy is rendered at once by initDate below, so the screen has
			// content before updateApi's result comes back.
			m_OilListList = IndexActivity.myDataSource.getOilListItem(m_oil_id);
		}
		
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_oillist_confirm_btn.setText("让司机确认");
		
		initDate();
		updateApi();
		
      //优先级高于默认值
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        
        Common.registerReceiverNotExported(this, receiver, filter);
    }
    
	/**
	 * The loader is created once, bound to handler, and reused on later calls, so every reply
	 * lands in the same handleMessage.
	 */
	public void updateApi() {
		if (myAsynOilListLoader == null) {
			myAsynOilListLoader = new AsynOilListLoader(handler);
		}
		myAsynOilListLoader.getOilListItemMethod(m_oil_id,"1");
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
	
	private void initDate(){
		// Fields are joined one per line, with blank lines splitting the filling car, the filled
		// car and the entry's author. The last line has no trailing newline.
		String mContent = "";
		
		mContent += "加油车编号: "+m_OilListList.getCar_no()+"\n";
		mContent += "加油车司机: "+m_OilListList.getCar_driver()+"\n";
		
		mContent += "加油日期: "+m_OilListList.getOil_date()+"\n";
		mContent += "加油位置: "+m_OilListList.getOil_locat()+"\n";
		
		mContent += "\n";
		mContent += "被加油车编号: "+m_OilListList.getOil_no()+"\n";
		mContent += "被加油车名称: "+m_OilListList.getOil_name()+"\n";
		mContent += "被加油车辆司机: "+m_OilListList.getOil_driver()+"\n";
		
		mContent += "加油量: "+m_OilListList.getOil_qty()+"\n";
		mContent += "被加油车辆司机扫描时间: "+m_OilListList.getOil_time()+"\n";
		
		mContent += "\n";
		mContent += "新增人员: "+m_OilListList.getAddname()+"\n";
		mContent += "新增时间: "+m_OilListList.getAddtime();
		
		top_oillist_data_text_content_tv.setText(mContent);
		
		// Visibility is reset first because initDate runs twice, from onCreate and from the
		// handler, and each run must decide afresh. Either check below hides the button. For
		// example, oil_driver "" with addno equal to commonUserId keeps it visible, while a
		// non-empty oil_driver or a different addno hides it.
		top_oillist_confirm_btn.setVisibility(View.VISIBLE);
		if(m_OilListList.getOil_driver() != null && !m_OilListList.getOil_driver().equals("")){
			top_oillist_confirm_btn.setVisibility(View.GONE);
		}
		
		// getAddno must not be null here, because equals is called on it.
		if(!m_OilListList.getAddno().equals(Common.get(IndexActivity.myIndexActivity,
				"commonUserId"))){
			top_oillist_confirm_btn.setVisibility(View.GONE);
		}
	}

	// 让司机确认
	public void btnConfirmBtn(View v) {
		Intent intent = new Intent(this, ConfirmQrCodeCodeActivity.class);
		// For car_no A1, oil_no B2 and oil_qty 30, the Msg part reads 加油车编号:A1,给被加油车编号:B2加了30升油!.
		// It is appended after dataId=<oil_id>&dataType=oillist1&dataImg=.
		intent.putExtra("data", Common.SERVER_API_URL
				+ "/apiqrcode!dataload.do?" + "dataId="
				+ m_OilListList.getOil_id()+ "&dataType=oillist1&dataImg=&Msg="
				+ "加油车编号:"+m_OilListList.getCar_no()+",给被加油车编号:"
				+m_OilListList.getOil_no()+"加了"+m_OilListList.getOil_qty()+"升油!");

		startActivity(intent);
	}

	// 返回
	public void btnTitleBack(View v) {
		finish();
	}
}
