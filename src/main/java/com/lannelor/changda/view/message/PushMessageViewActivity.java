/*
 * Shows one pushed message in full. The title comes from the launching intent's "messagetitle"
 * extra and the body from its "messagedata" extra; nothing is fetched or saved.
 */
package com.lannelor.changda.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lannelor.changda.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 公司消息消息浏览界面
 */
public class PushMessageViewActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	@ViewInject(id = R.id.message_data_text_content_show)
	TextView message_data_text_content_show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushmessge_moreview);
		yong_title_back_button.setVisibility(View.VISIBLE);

		initDate();

	}

	@Override
	public void onResume() {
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

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	private void initDate() {
		// This default title is kept only when the activity starts without extras. With extras it
		// is replaced, and becomes empty text if "messagetitle" is missing, since Bundle.getString
		// then returns null.
		yong_title_text_tv.setText("消息");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString(
					"messagetitle"));
			message_data_text_content_show.setText(intent.getExtras().getString(
					"messagedata"));
			intent.getExtras().clear();
		}
	}
}
