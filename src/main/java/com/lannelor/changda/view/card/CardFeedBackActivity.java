/*
 * Collects free-text feedback and sends it through an AsynUserLoader that is given this activity's
 * handler. The handler then reports the outcome with a toast. The title bar's right button,
 * labelled for saving, calls imgTitleItem. That method hides the keyboard, rejects empty input,
 * and creates one loader the first time, which later submissions reuse. A success code also clears
 * the text box.
 */
package com.lannelor.changda.view.card;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.util.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CardFeedBackActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "imgTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.card_feedbook_edittext)
	EditText card_feedbook_edittext;

	private AsynUserLoader myAsynUserLoader = null;
	private Context context = null;
	private String strFeedbook = null;
	/**
	 * Result codes: 2000 thanks the user and clears the input, 2001 shows a generic server error,
	 * and 2003 shows the message carried in msg.obj, which must then be non-null. Other codes are
	 * ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				Toast.makeText(context, "感谢您的反馈。", Toast.LENGTH_LONG).show();
				card_feedbook_edittext.setText("");
				break;
			case 2001:
				Toast.makeText(context, "服务器错误，请稍后再试。", Toast.LENGTH_LONG).show();
				break;
			case 2003:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_feedbook);
		initDate();
	}

	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_card_name_suggest);
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.VISIBLE);
		// Set here because the handler's toasts run later and rely on it, as does the empty-input
		// toast in imgTitleItem.
		context = this;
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

	public void btnTitleBack(View view) {
		CardFeedBackActivity.this.finish();
	}

	public void imgTitleItem(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				card_feedbook_edittext.getWindowToken(), 0);

		// Input that StringUtils.isEmpty rejects stops here with a prompt, before any loader is
		// created or anything is sent.
		strFeedbook = card_feedbook_edittext.getText().toString();
		if (StringUtils.isEmpty(strFeedbook)) {
			Toast.makeText(context, "请输入反馈", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The loader is built on the first valid submission and reused for every later one.
		if (myAsynUserLoader == null)
			myAsynUserLoader = new AsynUserLoader(handler);
		myAsynUserLoader.loaderUserFeedBookMethod(strFeedbook);

	}
}
