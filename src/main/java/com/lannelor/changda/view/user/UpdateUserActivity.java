/*
 * Edits the signed-in user's profile. Name and job go to the server through the loader's base-info
 * call. A new avatar is taken with the camera into a per-user cache file and uploaded. The loader
 * answers on the handler with 2000 for success or 2001 with an error text. A success whose obj is
 * "portrait" means the avatar upload, and any other success means the text fields. Both kinds of
 * success broadcast "UpdateUserData". Preferences hold the shown values, and name and job are
 * written back only after the server accepts them.
 */
package com.lannelor.changda.view.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.DataApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人资料: new avatar from the camera (avatarUser.do), name and job saved through updateUser.do.
 */
public class UpdateUserActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.update_user_portrait, click = "clickPortrait")
	ImageView update_user_portrait;
	@ViewInject(id = R.id.update_user_name)
	EditText update_user_name;
	@ViewInject(id = R.id.update_user_job)
	EditText update_user_job;
	@ViewInject(id = R.id.update_user_phone)
	TextView update_user_phone;

	/**
	 * Created on first use by loader() and then shared by the save and the avatar upload, which
	 * both report to the same handler.
	 */
	private AsynUserLoader myAsynUserLoader = null;
	/**
	 * Cache folder plus user id plus ".png", set in onCreate; the camera writes this file and the
	 * same path is uploaded.
	 */
	private String filePath = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2000:
				if ("portrait".equals(msg.obj)) {
					showPortrait();
					Toast.makeText(UpdateUserActivity.this, "头像已更新", Toast.LENGTH_LONG).show();
				} else {
					// Stores the fields as they read when the answer arrives, then closes the
					// screen.
					Common.setParam(UpdateUserActivity.this, "commonUserName", update_user_name.getText().toString().trim());
					Common.setParam(UpdateUserActivity.this, "commonUserjob", update_user_job.getText().toString().trim());
					Toast.makeText(UpdateUserActivity.this, "更新个人资料成功", Toast.LENGTH_LONG).show();
					finish();
				}
				sendBroadcast(new Intent("UpdateUserData"));
				break;
			case 2001:
				Toast.makeText(UpdateUserActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user);
		yong_title_text_tv.setText("个人资料");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button.setVisibility(View.VISIBLE);
		update_user_name.setText(Common.get(this, "commonUserName"));
		update_user_job.setText(Common.get(this, "commonUserjob"));
		update_user_phone.setText(Common.get(this, "commonUserPhone"));
		showPortrait();
		filePath = FileUtils.FileCaCheImageFolder + File.separator + Common.get(this, "commonUserId") + ".png";
	}

	private void showPortrait() {
		ImageLoader.getInstance().displayImage(Common.get(this, "commonUserPortrait"), update_user_portrait, DataApplication.anim);
	}

	private AsynUserLoader loader() {
		if (myAsynUserLoader == null)
			myAsynUserLoader = new AsynUserLoader(this, handler);
		return myAsynUserLoader;
	}

	public void btnTitleBack(View v) {
		finish();
	}

	public void btnTitleItem(View v) {
		String name = update_user_name.getText().toString().trim();
		// Only the name is required, checked after trimming; an empty job is sent as is.
		if (name.equals("")) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
			return;
		}
		loader().updateUserBaseInfo("userName", name, "titles", update_user_job.getText().toString().trim(), "", "");
	}

	public void clickPortrait(View v) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		// Request code 10001 is what onActivityResult matches.
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture, another request code or a missing file leaves the current avatar
		// and sends nothing.
		if (requestCode == 10001 && resultCode == Activity.RESULT_OK && new File(filePath).exists()) {
			// The local picture shows at once, before the upload answers.
			update_user_portrait.setImageBitmap(FileUtils.getSDCardImg(filePath));
			loader().updateUserPortrait(filePath);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
