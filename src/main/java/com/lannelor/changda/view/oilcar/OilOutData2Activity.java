/*
 * Lets the fuel-depot keeper (油库管理员) view a fuel-out record and pass it on for confirmation.
 * onCreate hides the text and the button, then asks AsynOilListLoader for the record named by the
 * "dataId" extra. The handler fills m_car_no, m_plus_qty and the display text from the reply. Only
 * a 2000 reply leaves the confirm button visible, and that button opens ConfirmQrCodeCodeActivity
 * with a request URL built from those fields.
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
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OilOutData2Activity extends FinalActivity {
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
	private String m_car_no="";
	private String m_plus_qty;
	private AsynOilListLoader myAsynOilListLoader;
    /**
     * Created as the activity is constructed, on the UI thread, so replies are handled there. Case
     * 2000 expects "car##qty"; for example, "A12##30" gives m_car_no "A12" and m_plus_qty "30". An
     * obj without "##" has no index 1 and throws.
     */
    private Handler handler=new Handler(){
		@Override
    	public void handleMessage(Message msg) { 
            switch (msg.what) {
            case 2000://车辆编号##加油量
            	m_car_no=msg.obj.toString().split("##")[0];
            	m_plus_qty=msg.obj.toString().split("##")[1];
            	m_dataMsg="油车编号:"+m_car_no+"\n加油量:"+m_plus_qty+"\n";
            	initDate();
                break; 
            // For 2001 and 2003 the obj text is shown unchanged, and the button that initDate just
            // made visible is hidden again. Confirmation is therefore reachable only after a 2000
            // reply.
            case 2001:
            	m_dataMsg = msg.obj.toString();
            	initDate();
            	top_oilout_confirm_btn.setVisibility(View.GONE);
            	break;
            case 2003:
            	m_dataMsg = msg.obj.toString();
            	initDate();
            	top_oilout_confirm_btn.setVisibility(View.GONE);
                break; 
            } 
        } 
    };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_oilout_data);
	    yong_title_text_tv.setText("油库管理员确认");
	    Intent myIntent = getIntent();
	    if (myIntent != null && myIntent.getExtras() != null) {
	         m_dataId = myIntent.getExtras().getString("dataId");
	    }
	    yong_title_item_button.setVisibility(View.GONE);
	    yong_title_back_button.setVisibility(View.VISIBLE);
	    // Kept hidden until a reply arrives, so btnConfirmBtn cannot run while m_plus_qty is still
	    // null.
	    top_oilout_confirm_btn.setVisibility(View.GONE);
	    top_oilout_confirm_btn.setText("确认");
	    top_oilout_data_text_content_tv.setVisibility(View.GONE);
	    if (myAsynOilListLoader == null) {
	    	myAsynOilListLoader = new AsynOilListLoader(handler);
	    }
		// m_dataId stays "" if the intent has no extras, and becomes null if extras exist without
		// "dataId".
		myAsynOilListLoader.getOilOutStationStock(m_dataId);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1);
        Common.registerReceiverNotExported(this, receiver, filter);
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
	 * Shared by every reply case. It always shows the button again, so each caller that wants it
	 * hidden must hide it afterwards.
	 */
	private void initDate() {
		top_oilout_data_text_content_tv.setVisibility(View.VISIBLE);
		top_oilout_data_text_content_tv.setText(m_dataMsg);
		top_oilout_confirm_btn.setVisibility(View.VISIBLE);
	}

	public void btnConfirmBtn(View v) {
		Intent myIntent = new Intent(OilOutData2Activity.this, ConfirmQrCodeCodeActivity.class);
		// The query carries dataType=oilout2 and the keys dataId, dataCarNo, dataQty and
		// dataUserId, which OilOutConfirm2Activity reads as extras. Msg is appended last, newlines
		// included, and the current user id is read from stored values.
		String myMsg=Common.SERVER_API_URL+"/apiqrcode!dataload.do?dataId="+m_dataId+"&dataType=oilout2&dataCarNo="+m_car_no+"&dataQty="+m_plus_qty+"&dataUserId="+Common.get(IndexActivity.myIndexActivity, "commonUserId")+"&dataImg=&Msg="+m_dataMsg;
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
