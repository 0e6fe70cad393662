/*
 * Resets a forgotten password in two steps that must run in order. btnCodeItem asks the user
 * loader to send an SMS code for the typed phone and remembers that phone, and the handler stores
 * the code the loader returns. btnSaveItem then checks the typed code and both passwords on the
 * device before sending the remembered phone, the code and the new password. A 2000 reply closes
 * the screen.
 */
package com.lannelor.changda.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

/**
 * 忘记密码 (in NotInActivityGroup): SMS code to the phone, then a new password through passWordUser.do.
 */
public class RePassWordActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.repwd_phone_text)
	EditText repwd_phone_text;
	@ViewInject(id = R.id.repwd_code_text)
	EditText repwd_code_text;
	@ViewInject(click = "btnCodeItem", id = R.id.repwd_code_btn)
	Button repwd_code_btn;
	@ViewInject(id = R.id.repwd_password1_text)
	EditText repwd_password1_text;
	@ViewInject(id = R.id.repwd_password2_text)
	EditText repwd_password2_text;
	@ViewInject(click = "btnSaveItem", id = R.id.repwd_save_btn)
	Button repwd_save_btn;

	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * Code taken from the loader's 2015 reply; while it is still empty, saving is refused with a
	 * prompt to fetch a code first.
	 */
	private String mphonecode = "";
	/**
	 * Phone the code was sent to, used on save even if the phone field was edited afterwards.
	 */
	private String mphone = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2015:// 验证码已发送
				// The stored text is what btnSaveItem compares the typed code against, and a later
				// 2015 reply overwrites it.
				mphonecode = msg.obj.toString();
				repwd_code_text.requestFocus();
				Toast.makeText(RePassWordActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
				break;
			case 2000:// 密码已重置
				Toast.makeText(RePassWordActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				// Only a 2000 reply closes the screen; 2001 and 2016 just show the message so the
				// user can try again.
				finish();
				break;
			case 2001:
			case 2016:
				Toast.makeText(RePassWordActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notin_repassword);
		yong_title_text_tv.setText("忘记密码");
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	private AsynUserLoader loader() {
		// Created once on first use and reused, so every request reports to the same handler.
		if (myAsynUserLoader == null)
			myAsynUserLoader = new AsynUserLoader(this, handler);
		return myAsynUserLoader;
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnCodeItem(View v) {
		String sphone = repwd_phone_text.getText().toString().trim();
		if (StringUtils.isNotEmpty(sphone)) {
			mphone = sphone;
			loader().sendSmsActionMethod(sphone, "pwd");
		} else {
			Toast.makeText(this, "请填写手机号", Toast.LENGTH_LONG).show();
		}
	}

	public void btnSaveItem(View v) {
		String scode = repwd_code_text.getText().toString().trim();
		String password1 = repwd_password1_text.getText().toString().trim();
		String password2 = repwd_password2_text.getText().toString().trim();
		// Checks run in this order and stop at the first failure: no code fetched, code mismatch,
		// an empty password, passwords that differ. For example, with code "1234" received and
		// typed, passwords "abc" and "abd" stop at the last check.
		if (mphonecode.equals("")) {
			Toast.makeText(this, "请先获取验证码", Toast.LENGTH_LONG).show();
		} else if (!scode.equals(mphonecode)) {
			Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
		} else if (password1.equals("") || password2.equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (!password1.equals(password2)) {
			Toast.makeText(this, "两次密码不一样", Toast.LENGTH_LONG).show();
		} else {
			loader().forgetpwdActionMethod(mphone, scode, password1);
		}
	}
}
