/*
 * Shows a request to join a circle and lets the viewer accept or reject it, remembering which
 * requests were already answered. initDate loads circleid, userid and message from the intent,
 * then hides both buttons when that pair is already recorded in the commonUserCheckData string
 * stored through Common. The yes and no buttons call a lazily created AsynActivityLoader that
 * carries the handler. On codes 3003 or 3004 the handler appends the pair to that string,
 * broadcasts deleteMessageData and closes; 4003 and 4004 only show an error toast. The marker
 * written in handleMessage and the one searched for in initDate must keep the same
 * #circleid#userid# form.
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
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VerifyCircleActivity extends FinalActivity{
	@ViewInject(id=R.id.yong_title_text_tv) TextView yong_title_text_tv;
	@ViewInject(id=R.id.yong_title_back_button ,click="btnTitleBack") ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_item_button ,click="btnTitleItem") Button yong_title_item_button;
    @ViewInject(id=R.id.data_text) TextView data_text;
    @ViewInject(id=R.id.yes_btn ,click="btnYesData") Button yes_btn;
    @ViewInject(id=R.id.no_btn ,click="btnNoData") Button no_btn;
    
    /**
     * Built on the first button press and shared by both buttons.
     */
    private AsynActivityLoader myAsynActivityLoader = null;
    /**
     * These stay empty strings when the intent has no extras; in that case the buttons also keep
     * their visibility from the layout.
     */
    private String mcircleid = "";
	private String muserid = "";
	private String mmessage = "";
	
	private Handler handler = new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
		    switch (msg.what)
		    {
		    case 3003:
		      {
		    	  // The contact is looked up by muserid; a null result leaves both ids as empty
		    	  // strings.
		    	  Contact myContact = IndexActivity.myDataSource.getUserItem(muserid);
	               String mFromUserID = "";
	               if (myContact!=null){
	            	   mFromUserID = myContact.getContactID();
	               }
	               
	               String mToUserID = "";
	               if (myContact!=null){
	            	   mToUserID = myContact.getContactID();
	               }
	               
	               String mCommonUserCheckData = Common.get(IndexActivity.myIndexActivity, "commonUserCheckData");
				   // Each answered pair is appended as #circleid#userid#. For example, a stored
				   // "#c1#u2#" with circle c7 and user u9 becomes "#c1#u2##c7#u9#".
				   mCommonUserCheckData = mCommonUserCheckData+"#"+mcircleid+"#"+muserid+"#";
			    	  
			       // The marker is saved before finish, so opening the same request again hides
			       // the buttons in initDate.
			       Common.setParam(IndexActivity.myIndexActivity,"commonUserCheckData", mCommonUserCheckData);
	               Toast.makeText(VerifyCircleActivity.this, "同意成功", Toast.LENGTH_LONG).show();
		    	  Intent mintent = new Intent();
			      mintent.setAction("deleteMessageData");
			      IndexActivity.myIndexActivity.sendBroadcast(mintent);
				  finish();
		    }
		    break;
		    case 3004:
		      {
		    	  Contact myContact = IndexActivity.myDataSource.getUserItem(muserid);
	               String mFromUserID = "";
	               if (myContact!=null){
	            	   mFromUserID = myContact.getContactID();
	               }
	               
	               String mToUserID = "";
	               if (myContact!=null){
	            	   mToUserID = myContact.getContactID();
	               }
	               
	               String mCommonUserCheckData = Common.get(IndexActivity.myIndexActivity, "commonUserCheckData");
				   // Rejecting records the same marker as accepting, so either answer hides the
				   // buttons the next time.
				   mCommonUserCheckData = mCommonUserCheckData+"#"+mcircleid+"#"+muserid+"#";
			    	  
			       Common.setParam(IndexActivity.myIndexActivity,"commonUserCheckData", mCommonUserCheckData);
	               Toast.makeText(VerifyCircleActivity.this, "不同意成功", Toast.LENGTH_LONG).show();
		    	   Intent mintent1 = new Intent();
				   mintent1.setAction("deleteMessageData");
				   IndexActivity.myIndexActivity.sendBroadcast(mintent1);
				   finish();
		    }
		    break;
		    case 4003:
		      {
		    	  Toast.makeText(VerifyCircleActivity.this, "同意出错", Toast.LENGTH_LONG).show();
		      }
		    break;
		    case 4004:
		      {
		    	  Toast.makeText(VerifyCircleActivity.this, "不同意出错", Toast.LENGTH_LONG).show();
		      }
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
		setContentView(R.layout.activity_circle_verify);
		initDate();
	}
		
	@Override
    protected void onResume(){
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
	
	private void initDate()
	{
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText("审核加入圈子");

		Intent mintent =getIntent();
       if (mintent!=null&&mintent.getExtras()!=null){
    	   mcircleid = mintent.getExtras().getString("circleid");
    	   muserid = mintent.getExtras().getString("userid");
    	   mmessage = mintent.getExtras().getString("message");
    	   data_text.setText(mmessage);
    	   
    		// The # on both sides stops ids from matching inside longer ones. "#c7#u9#" is not
    		// found in "#c77#u9#", so only the exact circle and user pair hides the buttons.
    		if((Common.get(IndexActivity.myIndexActivity, "commonUserCheckData").indexOf("#"+mcircleid+"#"+muserid+"#")>-1)){
    		   yes_btn.setVisibility(View.GONE); 
    		   no_btn.setVisibility(View.GONE);
    		}else{
    		   yes_btn.setVisibility(View.VISIBLE); 
    		   no_btn.setVisibility(View.VISIBLE);
    		}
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
		  // The literal "1" stands where the activity review screen passes "2"; the call is
		  // otherwise the same.
		  myAsynActivityLoader.agreeApplyActionMethod(mcircleid,"1",muserid);
	 }
	 
	 public void btnNoData(View v)
	 {	
		  if (myAsynActivityLoader==null){
			  myAsynActivityLoader = new AsynActivityLoader (handler );
		  }
		  // Rejecting goes through the same loader and handler as accepting; only the method
		  // called differs.
		  myAsynActivityLoader.nixApplyActionMethod(mcircleid,"1",muserid);
	 }	
}
