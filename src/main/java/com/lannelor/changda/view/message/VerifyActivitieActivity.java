/*
 * Shows a request to sign up for an activity and lets the viewer accept or reject it. initDate
 * copies actid, userid, dataid and message from the launching intent into fields. The yes and no
 * buttons send these through a lazily created AsynActivityLoader, which is given the handler. The
 * handler reacts to codes 3003 and 3004 by deleting the stored push message for mdataid,
 * broadcasting deleteSignActivitieData through IndexActivity and closing the screen, and to 4003
 * and 4004 with an error toast only.
 */
package com.lannelor.changda.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynActivityLoader;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VerifyActivitieActivity extends FinalActivity{
	@ViewInject(id=R.id.yong_title_text_tv) TextView yong_title_text_tv;
	@ViewInject(id=R.id.yong_title_back_button ,click="btnTitleBack") ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_item_button ,click="btnTitleItem") Button yong_title_item_button;
    @ViewInject(id=R.id.data_text) TextView data_text;
    @ViewInject(id=R.id.yes_btn ,click="btnYesData") Button yes_btn;
    @ViewInject(id=R.id.no_btn ,click="btnNoData") Button no_btn;
    
    /**
     * Created on the first yes or no press and then reused by both buttons, so every request
     * carries the same handler.
     */
    private AsynActivityLoader myAsynActivityLoader = null;
    /**
     * Filled from the intent extras in initDate; all four stay empty strings when the intent has
     * no extras.
     */
    private String mactid = "";
	private String muserid = "";
	private String mdataid = "";
	private String mmessage = "";
	
	private Handler handler = new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
		    switch (msg.what)
		    {
		    case 3003:
               Toast.makeText(VerifyActivitieActivity.this, "同意成功", Toast.LENGTH_LONG).show();
               // On success the stored push record for mdataid is removed, other screens are told
               // through a broadcast sent from IndexActivity, and the screen closes. The error
               // codes below leave the record alone and keep the screen open, so the user can
               // press again.
               IndexActivity.myDataSource.deletePushMessageList(mdataid);
               Intent mintent = new Intent();
		       mintent.setAction("deleteSignActivitieData");
		       IndexActivity.myIndexActivity.sendBroadcast(mintent);
		       finish();
		    break;
		    case 3004:
		       Toast.makeText(VerifyActivitieActivity.this, "不同意成功", Toast.LENGTH_LONG).show();
		       IndexActivity.myDataSource.deletePushMessageList(mdataid);
		       Intent mintent1 = new Intent();
		       mintent1.setAction("deleteSignActivitieData");
		       IndexActivity.myIndexActivity.sendBroadcast(mintent1);
		       finish();
		    break;
		    case 4003:
		    	Toast.makeText(VerifyActivitieActivity.this, "同意出错", Toast.LENGTH_LONG).show();
		    break;
		    case 4004:
		    	Toast.makeText(VerifyActivitieActivity.this, "不同意出错", Toast.LENGTH_LONG).show();
		    break;
		    default:
		    break;
		    }
		 }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activitie_verify);
		initDate();
	}
		
	@Override
    protected void onResume(){
	  super.onResume();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// System.gc only asks for a collection; the runtime is free to ignore it.
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}	
	
	private void initDate()
	{
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("审核报名活动");

		Intent mintent =getIntent();
       if (mintent!=null&&mintent.getExtras()!=null){
    	   mactid = mintent.getExtras().getString("actid");
    	   muserid = mintent.getExtras().getString("userid");
    	   mdataid = mintent.getExtras().getString("dataid");
    	   mmessage = mintent.getExtras().getString("message");
    	   data_text.setText(mmessage);
       }
	}
	
	//------按钮监听----------------------------------------------------------------------------------
	 public void btnTitleBack(View v)
	 {	
		  finish();
	 }
	 
	 public void btnYesData(View v)
	 {	
		  if (myAsynActivityLoader==null){
			  myAsynActivityLoader = new AsynActivityLoader (handler );
		  }
		  // Accepting and rejecting differ only in the loader method called; both pass mactid, the
		  // literal "2" and muserid.
		  myAsynActivityLoader.agreeApplyActionMethod(mactid,"2",muserid);
	 }
	 
	 public void btnNoData(View v)
	 {	
		  if (myAsynActivityLoader==null){
			  myAsynActivityLoader = new AsynActivityLoader (handler );
		  }
		  myAsynActivityLoader.nixApplyActionMethod(mactid,"2",muserid);
	 }	
}
