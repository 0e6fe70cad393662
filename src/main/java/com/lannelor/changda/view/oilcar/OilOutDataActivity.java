/*
 * Shows the details of one fuel-out record and lets the user who added it start driver
 * confirmation. onCreate loads the record from the local data source by the "oilout_id" extra and
 * shows it at once. updateApi then asks AsynOilListLoader for a fresh copy, and a 2000 reply
 * replaces m_OilOutList with the first list element and redraws. The confirm button opens
 * ConfirmQrCodeCodeActivity with a dataType=oilout1 request.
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
import com.lannelor.changda.bean.OilOutList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilOutDataActivity extends FinalActivity {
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
	
	private String m_oilout_id="";
	/**
	 * Must be non-null before initDate runs. It is set only when the intent carries extras, so the
	 * activity needs an "oilout_id" extra.
	 */
	private OilOutList m_OilOutList;
	private AsynOilListLoader myAsynOilListLoader;
    private Handler handler=new Handler(){
    	@SuppressWarnings("unchecked")
		@Override
    	public void handleMessage(Message msg) { 
            switch (msg.what) {
            case 2000:
            	// Assumes a non-empty list; only element 0 is used, and it replaces the locally
            	// loaded record.
            	ArrayList<OilOutList> data=(ArrayList<OilOutList>)msg.obj;
            	m_OilOutList=data.get(0);
            	initDate();
                break; 
            } 
        } 
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_oilout_data);
	    yong_title_text_tv.setText("登记详情");
	    Intent myIntent = getIntent();
	    if (myIntent != null && myIntent.getExtras() != null) {
	         m_oilout_id = myIntent.getExtras().getString("oilout_id");
		     m_OilOutList = IndexActivity.myDataSource.getOilOutItem(m_oilout_id);
	    }
	    yong_title_item_button.setVisibility(View.GONE);
	    yong_title_back_button.setVisibility(View.VISIBLE);
	    top_oilout_confirm_btn.setText("让司机确认");
	    initDate();
	    updateApi();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
	}
	
	/**
	 * Creates the loader once and reuses it on later calls.
	 */
	public void updateApi() {
		if (myAsynOilListLoader == null) {
	    	myAsynOilListLoader = new AsynOilListLoader(handler);
	    }
		myAsynOilListLoader.getOilOutItemMethod(m_oilout_id);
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

	/**
	 * Rebuilds the whole text on each call, so the local copy and the server copy are displayed
	 * the same way.
	 */
	private void initDate() {
		String msg="油车编号: "+m_OilOutList.getCar_no()+"\n";
			 msg+="加油日期: "+m_OilOutList.getPlus_date()+"\n";
			 msg+="加油量: "+m_OilOutList.getPlus_qty()+"\n";
			 msg+="油车司机确认: "+m_OilOutList.getCar_driver()+"\n";
			 msg+="油库人员时间: "+m_OilOutList.getCar_time()+"\n";
			 msg+="新增人员: "+m_OilOutList.getAddname()+"\n";
			 msg+="新增时间: "+m_OilOutList.getAddtime();
		top_oilout_data_text_content_tv.setText(msg);
		// Shown by default, then hidden by either check below. For example, a record with
		// car_driver "" and an addno equal to the stored commonUserId keeps the button; any driver
		// value, or a different adder, hides it. getAddno must be non-null.
		top_oilout_confirm_btn.setVisibility(View.VISIBLE);
		// 司机已确认或非本人新增时不可再确认
		if (!(m_OilOutList.getCar_driver()==null||m_OilOutList.getCar_driver().equals(""))) {
			top_oilout_confirm_btn.setVisibility(View.GONE);
		}
		if (!m_OilOutList.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId"))) {
			top_oilout_confirm_btn.setVisibility(View.GONE);
		}
	}

	public void btnConfirmBtn(View v) {
		Intent myIntent = new Intent(OilOutDataActivity.this, ConfirmQrCodeCodeActivity.class);
		// Built from the current m_OilOutList, so after a server reply it uses the refreshed id,
		// vehicle and quantity.
		String myMsg=Common.SERVER_API_URL+"/apiqrcode!dataload.do?dataId="+m_OilOutList.getOilout_id()+"&dataType=oilout1&dataImg=&Msg=油车编号:"+m_OilOutList.getCar_no()+",加了"+m_OilOutList.getPlus_qty()+"升油!";
	    myIntent.putExtra("data", myMsg);
		startActivity(myIntent);
	}

	public void btnTitleBack(View v) {
		this.finish();
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		   @Override
		   public void onReceive(final Context context, final Intent intent) {
		   }
	   };
}
