/*
 * Runs an email-binding flow in two panels: the first sends the trimmed address to AsynUserLoader
 * for checking, and the loader reports back through handler using msg.what codes. A passed check
 * opens a confirm dialog, and a code-success message stores the returned code from msg.obj and
 * swaps the first panel for the code panel. The second panel compares the typed code with that
 * stored value before asking the loader to bind, and a bind-success message finishes the screen.
 * One loader, created lazily by whichever step needs it first, is shared by all steps and always
 * given the same handler.
 */
package com.lannelor.changda.view.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingBindEamilActivity extends FinalActivity {


	//标题栏
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;


	@ViewInject(id = R.id.bind_top_user_real)
	RelativeLayout bind_top_user_real;

	@ViewInject(id = R.id.code_top_user_real)
	RelativeLayout code_top_user_real;

	@ViewInject(id = R.id.bind_email_text)
	EditText bind_email_text;

	@ViewInject(id = R.id.bind_next_btn, click = "btnNextData")
	Button bind_next_btn;

	@ViewInject(id = R.id.code_email_text)
	EditText code_email_text;

	@ViewInject(id = R.id.code_next_btn, click = "btnCodeData")
	Button code_next_btn;


	/**
	 * Created on first use by either button or the dialog, then reused so every request posts to
	 * the same handler.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	
	/**
	 * Holds the code delivered by the 2015 message; until then it stays "", and because
	 * btnCodeData rejects empty input first, no typed code can match it.
	 */
	private String mphonecode = "";
	/**
	 * Kept as a field so the dialog's own button listeners can dismiss it; it is assigned before
	 * show(), so it is set by the time any button is pressed.
	 */
	private AlertDialog alert;



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_bindemail);


		initDate();

	}


	private void initDate()
	{
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_text_tv.setText(R.string.tab_setting_bind_email_bg);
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




	/*  标题按钮设置  */
	public void btnTitleBack(View v) {
		finish();
	}

	
	
	public void btnNextData(View v)
	{
		String emailStr = bind_email_text.getText().toString().trim();
		
		// The text is trimmed first, so input of only spaces counts as empty and produces the
		// prompt toast.
		if(!emailStr.equals(""))
		{
			if (myAsynUserLoader == null) {
				myAsynUserLoader = new AsynUserLoader(handler);
			}
			
			myAsynUserLoader.ischeckinfoActionMethod(emailStr, "email");
		}
		else
		{
			Toast.makeText(this, "请输入邮箱", Toast.LENGTH_LONG).show();
		}
	}

	public void btnCodeData(View v)
	{
		// The email is read again at bind time, so the bind request sends whatever the first field
		// holds now, not necessarily the checked value.
		String emailStr = bind_email_text.getText().toString().trim();
		String codeStr = code_email_text.getText().toString().trim();
		
		
		if(!codeStr.equals(""))
		{
			if(codeStr.equals(mphonecode)){
				
				if (myAsynUserLoader == null) {
					myAsynUserLoader = new AsynUserLoader(handler);
				}
				
				myAsynUserLoader.bindSetActionMethod(emailStr,codeStr,"email");
				
				
			}
			else{
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_LONG).show();
			}
			
		}
		else
		{
			Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 用于用户处理加载数据的Handler
	 */
	private Handler handler = new Handler() {

		// The Handler is built with no Looper argument, so it runs on the thread that created the
		// activity, the main thread, which lets it touch views directly. Each failure branch and
		// the 2015 branch call msg.obj.toString(), so the loader must supply a non-null obj for
		// those codes; a what value not listed is ignored.
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			switch (msg.what) {

			//信息校验通过
			case 2017:
				
				AlertDialog.Builder builder = new AlertDialog.Builder(SettingBindEamilActivity.this);
				
				// setCancelable(false) stops the back key from closing the dialog, leaving its two
				// buttons as the only way out.
				builder.setMessage("我们将发送验证码短信到这个邮箱：" + (bind_email_text.getText().toString().trim()) + "?")
				.setCancelable(false).setPositiveButton("好", new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						
						if (myAsynUserLoader == null) {
							myAsynUserLoader = new AsynUserLoader(handler);
						}
						
						alert.dismiss();
						
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						alert.dismiss();
					}
				});
				alert = builder.create();
				alert.show();

				break;
			//信息校验失败
			case 2018:

				Toast.makeText(SettingBindEamilActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			//获取验证码成功
			case 2015:
				// Stored before the panels swap, so the value is in place when the code panel
				// becomes usable.
				mphonecode = msg.obj.toString();
				
				Toast.makeText(SettingBindEamilActivity.this, "获取验证码成功", Toast.LENGTH_LONG).show();
				bind_top_user_real.setVisibility(View.GONE);
				code_top_user_real.setVisibility(View.VISIBLE);

				break;
			//获取验证码失败
			case 2016:

				Toast.makeText(SettingBindEamilActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			
			//绑定成功
			case 2000:

				Toast.makeText(SettingBindEamilActivity.this, "绑定邮箱成功", Toast.LENGTH_LONG).show();
				// Closing the screen right after the toast ends the flow; a failed bind (2001)
				// leaves the user on the code panel to retry.
				finish();
				break;
			//绑定失败
			case 2001:

				Toast.makeText(SettingBindEamilActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;

			}
		}

	};
	
}
