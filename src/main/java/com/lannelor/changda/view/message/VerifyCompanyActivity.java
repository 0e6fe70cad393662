/*
 * Asks the user to confirm joining a company whose name comes from the circletitle intent extra.
 * initDate shows the question, and the no button just closes the screen. The handler reacts to
 * code 3006 with a success toast, a friend-info reload for the stored commonUserId and finish. It
 * reacts to 40036 with an error toast and ignores any other code.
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
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class VerifyCompanyActivity extends FinalActivity{
	@ViewInject(id=R.id.yong_title_text_tv) TextView yong_title_text_tv;
	@ViewInject(id=R.id.yong_title_back_button ,click="btnTitleBack") ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_item_button ,click="btnTitleItem") Button yong_title_item_button;
    @ViewInject(id=R.id.data_text) TextView data_text;
    @ViewInject(id=R.id.yes_btn ,click="btnYesData") Button yes_btn;
    @ViewInject(id=R.id.no_btn ,click="btnNoData") Button no_btn;
    
    /**
     * Created lazily only inside the 3006 branch. It is given a new plain Handler, so its replies
     * are not routed back to this screen's handleMessage.
     */
    private AsynUserLoader myAsynUserLoader = null;
    private String mcircletitle = "";
	
	 private Handler handler = new Handler()
	 {
		 public void handleMessage(Message msg)
		 {
		    switch (msg.what)
		    {
		    case 3006:
		       Toast.makeText(VerifyCompanyActivity.this, "同意成功", Toast.LENGTH_LONG).show();
		       if (myAsynUserLoader==null){
				   myAsynUserLoader = new AsynUserLoader (new Handler ());
			   }
		       myAsynUserLoader.loaderGetFriendInfoByID(Common.get(IndexActivity.myIndexActivity,"commonUserId"));//获取朋友信息列表
		       
		       // finish runs right after the reload starts, without waiting for it to finish.
		       finish();
		    break;

		    case 40036:
		    	Toast.makeText(VerifyCompanyActivity.this, "同意出错", Toast.LENGTH_LONG).show();
		    break;		   
		    
		    }
		  }	  
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_verify);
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
		yong_title_text_tv.setText("加入公司");

		Intent mintent =getIntent();
       if (mintent!=null&&mintent.getExtras()!=null){
    	   // If the extra is missing, getString returns null and the string concatenation shows
    	   // the word null inside the brackets.
    	   mcircletitle = "确认要加入公司 ["+mintent.getExtras().getString("circletitle")+"] 吗?";
    	   data_text.setText(mcircletitle);
       }
	}
	
	//------按钮监听----------------------------------------------------------------------------------
	 public void btnTitleBack(View v)
	 {	
		  finish();
	 }
	 
	 public void btnYesData(View v)
	 {	
	 }
	 
	 public void btnNoData(View v)
	 {	
		  // Rejecting calls no loader; it only closes the screen.
		  finish();	  
	 }	
}
