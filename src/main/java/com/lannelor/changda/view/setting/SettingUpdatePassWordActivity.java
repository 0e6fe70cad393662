/*
 * A three-step password reset screen. Step one sends the phone number to AsynUserLoader to request
 * a code. When message 2015 delivers that code, the typed code is checked against it. The two
 * matching passwords are then submitted with the stored login id and code. The fields mloginid and
 * mphonecode carry state between the steps. The handler switches which layout layer is visible, so
 * the buttons only make sense in order: next, then code, then save.
 */
package com.lannelor.changda.view.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码过程
 *
 */
public class SettingUpdatePassWordActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;// 返回按钮

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;// 菜单点击按钮

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;// 标题信息显示

	@ViewInject(id = R.id.pwd_top_user_real)
	RelativeLayout pwd_top_user_real;// 用户信息层

	@ViewInject(id = R.id.pwd_phone_text)
	EditText pwd_phone_text;// 用户手机号
	@ViewInject(id = R.id.pwd_email_text)
	EditText pwd_email_text;// 用户邮箱
	@ViewInject(id = R.id.pwd_next_btn, click = "btnNextItem")
	Button pwd_next_btn;// 获取验证码功能按钮

	@ViewInject(id = R.id.pwd_code_phone_title)
	TextView pwd_code_phone_title;// 验证码短信title
	@ViewInject(id = R.id.pwd_code_email_real)
	RelativeLayout pwd_code_email_real;// 验证码信息层
	@ViewInject(id = R.id.pwd_code_email_text)
	EditText pwd_code_email_text;// 验证码信息
	@ViewInject(id = R.id.pwd_code_save_btn, click = "btnEmailCode")
	Button pwd_code_save_btn;// 验证码功能按钮

	@ViewInject(id = R.id.pwd_code_phone_real)
	RelativeLayout pwd_code_phone_real;// 验证码信息层
	@ViewInject(id = R.id.pwd_code_phone_text)
	EditText pwd_code_phone_text;// 验证码信息
	@ViewInject(id = R.id.pwd_code_phone_next_btn, click = "btnPhoneCode")
	Button pwd_code_phone_next_btn;// 验证码功能按钮

	@ViewInject(id = R.id.password_top_password_real)
	RelativeLayout password_top_password_real;// 用户密码信息层

	@ViewInject(id = R.id.password_password1_text)
	EditText password_password1_text;// 用户信息密码
	@ViewInject(id = R.id.password_password2_text)
	EditText password_password2_text;// 用户信息密码
	@ViewInject(id = R.id.password_save_btn, click = "btnPassWordData")
	Button password_save_btn;// 修改密码功能按钮

	/**
	 * Created lazily by whichever step runs first and then reused, always bound to handler so its
	 * results return as messages.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * Holds the code from message 2015 and stays "" until then. Any non-empty code typed before
	 * that never matches and shows the error toast.
	 */
	private String mphonecode = "";
	/**
	 * Login id sent with the password update. btnNextItem sets it from the phone field, or from
	 * the email field only when the phone is empty.
	 */
	private String mloginid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_updatepassword);
		yong_title_text_tv.setText(R.string.tab_setting_pwd_bg);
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

	/**
	 * 初始化
	 */
	private void initDate() {
		yong_title_back_button.setVisibility(View.VISIBLE);
		// The phone is prefilled from the saved user parameter. The 2015 branch of handler reads
		// this field again to choose between the phone and email layers.
		pwd_phone_text.setText(Common.get(IndexActivity.myIndexActivity, "commonUserPhone"));
	}

	/**
	 * 点击返回按钮事件
	 * 
	 * @param view
	 */
	public void btnTitleBack(View view) {
		finish();// 关闭一个activity页面
	}

	/**
	 * 获取验证码
	 */
	public void btnNextItem(View view) {
		String pwd_phone = pwd_phone_text.getText().toString().trim();
		String pwd_email = pwd_email_text.getText().toString().trim();

		// The phone takes priority: if both fields are filled, only the phone is used.
		if (!pwd_phone.equals("")) {
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			// The reply arrives later as message 2015 with the code, or 2016 with an error text.
			myAsynUserLoader.sendSmsActionMethod(pwd_phone, "pwd");
			mloginid = pwd_phone;
		} else {
			if (!pwd_email.equals("")) {
				if (myAsynUserLoader == null) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}
				mloginid = pwd_email;
			}
		}
	}

	/**
	 * 重置密码 - 邮箱验证码
	 */
	public void btnEmailCode(View view) {
		String pwd_code_email = pwd_code_email_text.getText().toString().trim();
		if (!pwd_code_email.equals("")) {
			// Compared with the code kept from message 2015. On a match, the email code layer is
			// swapped for the password layer.
			if (pwd_code_email.equals(mphonecode)) {
				pwd_code_email_real.setVisibility(View.GONE);
				password_top_password_real.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 重置密码 - 短信验证码
	 */
	public void btnPhoneCode(View view) {
		String pwd_code_phone = pwd_code_phone_text.getText().toString().trim();
		if (!pwd_code_phone.equals("")) 
		{
			// Same check as the email step. A match hides the phone code layer and reveals the
			// password layer, which leads to btnPassWordData.
			if (pwd_code_phone.equals(mphonecode)) 
			{
				pwd_code_phone_real.setVisibility(View.GONE);
				password_top_password_real.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, "验证码输入错误", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 重置密码
	 */
	public void btnPassWordData(View view) {
		String password_password1 = password_password1_text.getText().toString().trim();// 密码
		String password_password2 = password_password2_text.getText().toString().trim();// 密码

		// The empty check comes before the equality check, so two blank fields are rejected
		// instead of counting as a match.
		if (password_password1.equals("") || password_password2.equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (password_password1.equals(password_password2)) {
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			// Sends the mloginid and mphonecode captured in earlier steps. The result returns as
			// message 2000 or 2001.
			myAsynUserLoader.updatepwdActionMethod(mloginid, mphonecode, password_password1);
		} else {
			Toast.makeText(this, "两次密码不一样", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * handler 事件
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// handler is built during activity construction on the UI thread, so the no-argument
			// Handler runs these view updates on that thread.
			switch (msg.what) {
			case 2000:// 修改密码成功
				Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码成功，建议反回登陆页面，重新用新密码登陆",
						Toast.LENGTH_LONG).show();
				// The new password is read again from the input field, then saved under
				// commonUserPassword before the screen closes.
				String password_password1 = password_password1_text.getText().toString().trim();// 密码
				Common.setParam(SettingUpdatePassWordActivity.this, "commonUserPassword", password_password1);
				finish();// 关闭一个activity页面
				break;
			case 2015:// 获取验证码成功，继续后续步骤
				// The message payload's string form becomes the expected code for the next step.
				mphonecode = msg.obj.toString();
				Toast.makeText(SettingUpdatePassWordActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
				// The user layer is hidden. The fields are read again at message time: a non-empty
				// phone shows the phone code layer with the number, otherwise a non-empty email
				// shows the email code layer.
				pwd_top_user_real.setVisibility(View.GONE);
				String pwd_phone = pwd_phone_text.getText().toString().trim();
				String pwd_email = pwd_email_text.getText().toString().trim();
				if (!pwd_phone.equals("")) {
					pwd_code_phone_title.setText("我们已发送验证码短信到这个号码\n" + pwd_phone);
					pwd_code_phone_real.setVisibility(View.VISIBLE);
				} else {
					if (!pwd_email.equals("")) {
						pwd_code_email_real.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2016:// 获取验证码失败
				// The loader's failure text is shown as it is.
				Toast.makeText(SettingUpdatePassWordActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 2001:// 修改密码失败
				Toast.makeText(SettingUpdatePassWordActivity.this, "修改密码出错", Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
}
