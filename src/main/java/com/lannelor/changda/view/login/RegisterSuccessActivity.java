/*
 * Shows the text passed in the "msg" extra of its starting intent, under a title bar whose back
 * button closes the screen. RegisterActivity starts it with a pending-review notice when
 * registration needs verification.
 */
package com.lannelor.changda.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RegisterSuccessActivity extends FinalActivity {

    @ViewInject(click="btnTitleBack",id=R.id.yong_title_back_button)ImageButton yong_title_back_button;
    @ViewInject(id=R.id.yong_title_text_tv)TextView yong_title_text_tv;
    @ViewInject(click="btnTitleItem",id=R.id.yong_title_item_button)Button yong_title_item_button;
    @ViewInject(id=R.id.data_text)TextView data_text;
    private String m_msg="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registersuccess);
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
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		// The text is set only when the intent has extras. Otherwise data_text keeps its layout
		// default and m_msg stays empty.
		Intent intent=this.getIntent();
		if(intent!=null && intent.getExtras()!=null){
			m_msg=intent.getExtras().getString("msg");
			data_text.setText(m_msg);
		}
	}

	public void btnTitleBack(View v) {
		finish();
	}
	
}
