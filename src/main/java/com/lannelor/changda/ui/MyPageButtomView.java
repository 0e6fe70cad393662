/*
 * A RelativeLayout bar under a shared post that inflates its own layout, sends like and comment
 * taps to onClick, and manages a hidden comment input row. Like taps and comment sends go through
 * an AsynShareLoader that setHandler builds from the caller's Handler, keyed by the share id of
 * the public shareList field, so both must be set first. Comment taps show the input and raise the
 * keyboard. The send button escapes the text, rejects empty input or a repeat of the last sent
 * text, then hides the keyboard, posts the reply, and clears and hides the row.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynShareLoader;
import com.lannelor.changda.bean.ShareList;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.util.Timer;
import java.util.TimerTask;

public class MyPageButtomView extends RelativeLayout implements
		View.OnClickListener {
	
	private RelativeLayout bc_item_like_rellay;
	private RelativeLayout bc_item_comment_rellay;
	private ImageView bc_item_like_img;
	private ImageView bc_item_comment_img;

	private RelativeLayout comment_input_view_layout;

	private EditText comment_input_view_edit;
	private Button comment_input_view_send;
	
	/**
	 * Holds the text of the current send attempt after escaping.
	 */
	private String strFeedbook = "";
	/**
	 * Holds the last accepted comment so the same text cannot be sent twice in a row; it starts
	 * empty, so a first non-empty comment passes.
	 */
	private String strFeedbook2 = "";

	private AsynShareLoader myAsynShareLoader = null;

	public ShareList shareList = null;

	/**
	 * Calls only super, so nothing is inflated and every view field stays null; the methods below
	 * need the AttributeSet constructor.
	 */
	public MyPageButtomView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from XML: the layout is inflated into this view itself, then
	 * the children are bound and all five click targets route to onClick.
	 */
	public MyPageButtomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.page_item_buttom_view, this);
		bc_item_like_rellay = (RelativeLayout) findViewById(R.id.bc_item_like_rellay);
		bc_item_comment_rellay = (RelativeLayout) findViewById(R.id.bc_item_comment_rellay);
		bc_item_like_img = (ImageView) findViewById(R.id.bc_item_like_img);
		bc_item_comment_img = (ImageView) findViewById(R.id.bc_item_comment_img);

		comment_input_view_layout = (RelativeLayout) findViewById(R.id.comment_input_view_layout);
		comment_input_view_edit = (EditText) findViewById(R.id.comment_input_view_edit);
		comment_input_view_send = (Button) findViewById(R.id.comment_input_view_send);

		// The watcher field is already set here because instance initializers run after super()
		// and before the rest of the constructor body.
		comment_input_view_edit.addTextChangedListener(watcher);
		
		bc_item_like_rellay.setOnClickListener(this);
		bc_item_comment_rellay.setOnClickListener(this);
		bc_item_like_img.setOnClickListener(this);
		bc_item_comment_img.setOnClickListener(this);
		comment_input_view_send.setOnClickListener(this);
	}

	/**
	 * The loader is created once only; later calls with another Handler are ignored, so results
	 * keep going to the first Handler.
	 */
	public void setHandler(Handler myHandler) {
		if (myAsynShareLoader == null) {
			myAsynShareLoader = new AsynShareLoader(myHandler);
		}
	}

	/**
	 * Clearing the text fires the watcher, so the send button goes back to gray before the row is
	 * hidden.
	 */
	public void hiddenInput(){
		comment_input_view_edit.setText("");
		comment_input_view_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each row and its icon are separate click targets that do the same thing, for both like
		// and comment.
		switch (v.getId()) {
		case R.id.bc_item_like_rellay:
			// With no shareList bound, a like tap does nothing; with one, setHandler must already
			// have run.
			if (shareList!=null){
				myAsynShareLoader.addPointActionMethod(shareList.getShareid());
			}
			break;
		case R.id.bc_item_like_img:
			if (shareList!=null){
				myAsynShareLoader.addPointActionMethod(shareList.getShareid());
			}
			break;
		case R.id.bc_item_comment_rellay:
			btnCommentClickLayout();
			break;
		case R.id.bc_item_comment_img:
			btnCommentClickLayout();
			break;
		case R.id.comment_input_view_send:
			btnCommentClick();
			break;

		default:
			break;
		}
	}

	/**
	 * Colors the send button green with white text while the field holds any text, and gray
	 * otherwise.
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
		// Shows the keyboard after 998 ms on the Timer's own thread, then cancels the timer so
		// that thread ends.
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

	public void btnCommentClickLayout() {
		comment_input_view_layout.setVisibility(View.VISIBLE);
		comment_input_view_edit.requestFocus();
		// Unlike showCommentClickLayout, this raises the keyboard at once and depends on
		// IndexActivity.myIndexActivity being set.
		InputMethodManager m = (InputMethodManager) IndexActivity.myIndexActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		//强制弹出软键盘
		m.showSoftInput(comment_input_view_edit, InputMethodManager.SHOW_FORCED);
		// 切换软盘的状态。当软盘关闭时弹出，弹出时关闭掉。
		m.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
		
	}

	public void btnCommentClick() {
		// The text "a&b\nc" becomes "a%26b|c", so the duplicate check below compares escaped
		// forms.
		strFeedbook = comment_input_view_edit.getText().toString()
				.replace("&", "%26").replace("\n", "|");
		if (StringUtils.isEmpty(strFeedbook)) {
			Toast.makeText(IndexActivity.myIndexActivity, "评论不能为空！",
					Toast.LENGTH_LONG).show();
		} else {
			// A rejected duplicate keeps the row open with its text in place.
			if (strFeedbook.equals(strFeedbook2)){
				Toast.makeText(IndexActivity.myIndexActivity, "连续两条评论一样！",
						Toast.LENGTH_LONG).show();
			}else{
				// This is recorded before posting, so a later identical text is rejected even when
				// shareList was null and nothing was sent.
				strFeedbook2 = strFeedbook;
				InputMethodManager imm = (InputMethodManager) IndexActivity.myIndexActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(comment_input_view_edit.getWindowToken(), 0);
				if (shareList!=null){
					myAsynShareLoader.newReplyActionMethod(shareList.getShareid(),
							strFeedbook);
				}

				hiddenInput();
			}
		}
	}
	
	
	
	public void setOnShareSDKClick(OnShareSDKClick myOnShareSDKClick) {
	}
	public interface OnShareSDKClick {
		public void shareSDKClick();
	}
}
