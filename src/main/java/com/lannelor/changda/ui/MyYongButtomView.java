/*
 * A comment-only version of the page bar: it inflates its own layout and keeps an input row whose
 * send button a text watcher tints. Sending escapes the text, rejects empty input or a repeat of
 * the previous accepted text with a toast, then hides the keyboard and clears and hides the row;
 * no request is made here. showCommentClickLayout shows the row and raises the keyboard after a
 * delay.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyYongButtomView extends RelativeLayout implements
		View.OnClickListener {

	private RelativeLayout comment_input_view_layout;

	private EditText comment_input_view_edit;
	private Button comment_input_view_send;
	
	private String strFeedbook = "";
	/**
	 * Holds the last accepted text; it starts empty, so a first non-empty comment passes the
	 * repeat check.
	 */
	private String strFeedbook2 = "";

	/**
	 * Inflates nothing, so the view fields stay null and the input methods need the XML
	 * constructor.
	 */
	public MyYongButtomView(Context context) {
		super(context);
	}

	/**
	 * Only the send button gets a click listener, so onClick handles just that id.
	 */
	public MyYongButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.yong_item_buttom_view, this);

		comment_input_view_layout = (RelativeLayout) findViewById(R.id.comment_input_view_layout);
		comment_input_view_edit = (EditText) findViewById(R.id.comment_input_view_edit);
		comment_input_view_send = (Button) findViewById(R.id.comment_input_view_send);

		comment_input_view_edit.addTextChangedListener(watcher);

		comment_input_view_send.setOnClickListener(this);
	}

	/**
	 * Clearing the text triggers the watcher, which turns the send button gray again.
	 */
	public void hiddenInput(){
		comment_input_view_edit.setText("");
		comment_input_view_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_input_view_send:
			btnCommentClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Green with white text while any text is present, gray otherwise.
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s != null && !s.toString().equals("")) {
				comment_input_view_send.setBackgroundResource(R.color.green);
				comment_input_view_send.setTextColor(getResources().getColor(
						R.color.default_whiteColor));
			} else {

				comment_input_view_send
						.setBackgroundResource(R.color.select_gray_Color);
				comment_input_view_send.setTextColor(getResources().getColor(
						R.color.friend_chat_item_btn_send_Color));

			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};
	
	public void showCommentClickLayout(){
		comment_input_view_layout.setVisibility(View.VISIBLE);
		comment_input_view_edit.requestFocus();
		// Delays showSoftInput by 998 ms on a Timer thread and cancels the timer once it has run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
		        InputMethodManager inputManager = (InputMethodManager) comment_input_view_edit.getContext().getSystemService(
		                Context.INPUT_METHOD_SERVICE);
		        inputManager.showSoftInput(comment_input_view_edit, 0);
		        timer.cancel();
			}
		}, 998);
	}


	public void btnCommentClick() {
		// "&" becomes "%26" and a newline becomes "|", e.g. "x\ny" becomes "x|y".
		strFeedbook = comment_input_view_edit.getText().toString()
				.replace("&", "%26").replace("\n", "|");
		if (StringUtils.isEmpty(strFeedbook)) {
			Toast.makeText(IndexActivity.myIndexActivity, "评论不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			// Comparing with the last accepted escaped text blocks an immediate resend of the same
			// comment.
			if (strFeedbook.equals(strFeedbook2)){
				Toast.makeText(IndexActivity.myIndexActivity, "连续两条评论一样！",
						Toast.LENGTH_LONG).show();
			}else{
				// Updated only on an accepted send, so failed attempts never change what counts as
				// a repeat.
				strFeedbook2 = strFeedbook;
				InputMethodManager imm = (InputMethodManager) IndexActivity.myIndexActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comment_input_view_edit.getWindowToken(), 0);

				hiddenInput();
			}
		}
	}
	
}
