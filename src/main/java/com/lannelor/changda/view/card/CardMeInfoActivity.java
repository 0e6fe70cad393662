/*
 * Shows and edits the signed-in user's profile: portrait, name, gender and personal signature, all
 * read from values held by Common. Name, gender and signature edits go through AlertDialogs kept
 * in the shared alert field, and the handler dismisses that dialog whenever a message arrives. A
 * new portrait comes from the gallery (request 10000) or the camera (request 10001) and is passed
 * to FileUtils.startPhotoZoom with filePath as the output. A request-10005 result that carries
 * data posts message 2010, whose handler case loads the image from filePath, rounds it, shows it
 * and uploads it. The handler turns result codes 2000, 2001 and 2012 into toasts.
 */
package com.lannelor.changda.view.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.bean.Contact;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.StringUtils;
import com.lannelor.changda.view.IndexActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CardMeInfoActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleRight", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "clickProtraitLayout", id = R.id.me_info_protrait_layout)
	RelativeLayout me_info_protrait_layout;
	@ViewInject(click = "nameLayoutClick", id = R.id.me_info_username_layout)
	RelativeLayout me_info_username_layout;
	@ViewInject(click = "sexLayoutClick", id = R.id.me_info_sex_layout)
	RelativeLayout me_info_sex_layout;
	@ViewInject(click = "showLayoutClick", id = R.id.me_info_show_layout)
	RelativeLayout me_info_show_layout;
	@ViewInject(id = R.id.me_info_portrait)
	ImageView me_info_portrait;
	@ViewInject(id = R.id.me_info_username_text)
	TextView me_info_username_text;
	@ViewInject(id = R.id.me_info_sex_text)
	TextView me_info_sex_text;
	@ViewInject(id = R.id.me_info_show_text)
	TextView me_info_show_text;
	/**
	 * Holds whichever dialog was opened last, so opening a newer dialog replaces the reference to
	 * an older one. Both the handler and the dialog callbacks dismiss through this field.
	 */
	private AlertDialog alert;
	private AsynUserLoader asynUserLoader;
	private AvatarLoader mAvatarLoader;
	private Context context = null;
	private Bitmap bmp = null;
	private Bitmap bmpPhoto = null;
	private String portraitUrl = null;
	/**
	 * A fixed file for each user, so user id 42 gives <cache image folder>/42.png. The camera
	 * writes to it, startPhotoZoom is given it as output, and the upload reads it.
	 */
	private String filePath = null;

	private File fileOutPutImg = null;
	/**
	 * Name, gender and signature as last read or edited. After an edit, tempUsername is compared
	 * with the stored name.
	 */
	private String tempUsername;
	private String tempUserSex;
	private String tempUserShow;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the open dialog first, whatever its code.
			if (alert != null)
				alert.dismiss();
			switch (msg.what) {
			case 2000:
				Toast.makeText(CardMeInfoActivity.this, "更新个人资料成功。",
						Toast.LENGTH_LONG).show();
				break;
			case 2001:
				Toast.makeText(CardMeInfoActivity.this, "更新个人资料失败，请重试。",
						Toast.LENGTH_LONG).show();
				break;
				
			case 2010:
				// cropped portrait is ready: show it and upload it
				bmpPhoto = FileUtils.toRoundBitmap(FileUtils
						.getSDCardImg(filePath));
				// If no bitmap comes back, the old portrait stays on screen, but the upload below
				// still runs.
				if (bmpPhoto != null) {
					me_info_portrait.setImageBitmap(bmpPhoto);
				}
				if (asynUserLoader == null)
					asynUserLoader = new AsynUserLoader(handler);
				asynUserLoader.updateUserPortrait(filePath);
				break;
			case 2012:
				Toast.makeText(CardMeInfoActivity.this, "用户名已存在，请重试。",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_me_info);
		initData();
		// Assigned after initData, so initData and everything it calls must not read filePath. It
		// is ready before any click or activity result can use it.
		filePath = FileUtils.FileCaCheImageFolder + File.separator
				+ Common.get(context, "commonUserId") + ".png";
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initData() {
		yong_title_text_tv.setText(R.string.me_info_title);
		yong_title_back_button.setVisibility(View.VISIBLE);
		context = this;
		mAvatarLoader = new AvatarLoader();
		if (asynUserLoader == null)
			asynUserLoader = new AsynUserLoader(handler);

		asynUserLoader = new AsynUserLoader(context, handler);
		showUserImg();
		tempUsername = Common.get(context, "commonUserName");
		me_info_username_text.setText(tempUsername);
		tempUserSex = Common.get(context, "commonUserSex");
		// A stored gender of "1" shows female. Any other value, including a missing one, shows
		// male.
		if ("1".equals(tempUserSex)) {
			me_info_sex_text.setText("女");
		} else {
			me_info_sex_text.setText("男");
		}

		tempUserShow = Common.get(context, "commonUserResume");
		me_info_show_text.setText(tempUserShow);

	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAvatarLoader != null) {
			mAvatarLoader.clear();
			mAvatarLoader = null;
		}
		if (bmp != null)
			bmp.recycle();
		if (bmpPhoto != null)
			bmpPhoto.recycle();
	}

	public void showUserImg() {
		// Reads through the static IndexActivity.myIndexActivity rather than this activity, so
		// that reference must be set. An empty URL leaves the layout's default portrait in place.
		portraitUrl = Common.get(IndexActivity.myIndexActivity,
				"commonUserPortrait");
		if (StringUtils.isNotEmpty(portraitUrl)) {
			if (mAvatarLoader == null)
				mAvatarLoader = new AvatarLoader();
			bmp = mAvatarLoader.getBitmapFromCache(portraitUrl);
			// On a cache miss, loadImage is left to fill me_info_portrait. On a cache hit, the
			// bitmap is shown at once.
			if (bmp == null)
				mAvatarLoader.loadImage(CardMeInfoActivity.this, portraitUrl,
						me_info_portrait, false);
			else
				me_info_portrait.setImageBitmap(bmp);
		}
	}

	public void btnTitleBack(View view) {
		CardMeInfoActivity.this.finish();
	}

	public void nameLayoutClick(View v) {
		final EditText editText = new EditText(this);
		editText.setText(me_info_username_text.getText());
		editText.setBackgroundResource(R.color.app_Color);
		editText.setPadding(5, 3, 5, 3);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("修改姓名");
		b.setView(editText);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				me_info_username_text.setText(editText.getText());
				tempUsername = me_info_username_text.getText().toString();
				// The new name is acted on only when it differs from the stored one. An unchanged
				// name just closes the dialog.
				if (!tempUsername.equals(Common.get(context, "commonUserName"))) {
					Contact contact = new Contact();
					contact.setContactName(tempUsername);
					if (asynUserLoader == null)
						asynUserLoader = new AsynUserLoader(handler);
				} else {
					alert.dismiss();
				}
			}
		});

		b.setNegativeButton("取消", null);
		alert = b.create();
		alert.show();
	}

	public void sexLayoutClick(View v) {
		final CharSequence[] items = { "男", "女" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择性别");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Contact contact = new Contact();
				contact.setContactName(Common.get(context, "commonUserName"));
				// Item 0 maps to gender "0" and item 1 to "1", the same coding that initData reads
				// back.
				switch (item) {
				case 0:
					me_info_sex_text.setText("男");
					contact.setContactGender("0");
					break;
				case 1:
					me_info_sex_text.setText("女");
					contact.setContactGender("1");
					break;
				default:
					break;
				}
				// Compares the picked code with the stored gender. The dialog is closed either
				// way.
				if (!contact.getContactGender().equals(
						Common.get(context, "commonUserSex"))) {
					if (asynUserLoader == null)
						asynUserLoader = new AsynUserLoader(handler);
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void showLayoutClick(View v) {
		final EditText editText = new EditText(this);
		editText.setBackgroundResource(R.color.app_Color);
		editText.setHint(getResources().getString(R.string.me_info_show_hint));
		editText.setPadding(5, 3, 5, 3);
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("修改个性签名");
		b.setView(editText);
		b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface paramDialogInterface,
					int paramInt) {
				me_info_show_text.setText("" + editText.getText().toString());

				Contact contact = new Contact();
				contact.setContactName(Common.get(context, "commonUserName"));
				contact.setUserResume(me_info_show_text.getText().toString());
				// The new signature is compared with the stored resume text. Equal text just
				// closes the dialog.
				if (!contact.getUserResume().equals(
						Common.get(context, "commonUserResume"))) {
					if (asynUserLoader == null)
						asynUserLoader = new AsynUserLoader(handler);
				} else {
					alert.dismiss();
				}
			}
		});

		b.setNegativeButton("取消", null);
		alert = b.create();
		alert.show();
	}

	public void clickProtraitLayout(View view) {
		final CharSequence[] items = {
				this.getString(R.string.setting_getbyxiangce),
				this.getString(R.string.setting_getbycamera),
				this.getString(R.string.cancel) };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getString(R.string.setting_title_tou));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Item 2 (cancel) matches no case and goes straight to the dismiss below without
				// starting anything.
				switch (item) {
				case 0:
					getByAlbum();
					break;
				case 1:
					getByCamera();
					break;
				}
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}

	public void getByAlbum() {

		// Opens a gallery pick limited to image types. The reply arrives as request 10000.
		Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);

		intentAlbum.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentAlbum, 10000);
	}

	public void getByCamera() {
		// The camera is told to write straight into filePath. That is why the 10001 branch checks
		// only resultCode and then reads the file back from filePath.
		Intent intentBc = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentBc.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(filePath)));
		startActivityForResult(intentBc, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10000:
			// A gallery pick is accepted only when data is non-null, and resultCode is not checked
			// here, unlike in the camera branch. The target file is created if it is absent,
			// before its Uri goes to startPhotoZoom. If creation fails, the trace is printed and
			// startPhotoZoom is still called.
			if (data != null) {
				fileOutPutImg = new File(filePath);
				if (!fileOutPutImg.exists()) {
					try {
						fileOutPutImg.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileUtils.startPhotoZoom(context, data.getData(), 2, 200, 200,
						Uri.fromFile(fileOutPutImg));
			}
			break;
		case 10001:
			if (resultCode != RESULT_OK)
				break;
			File f = new File(filePath);
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Here the same file's Uri is passed as both the input and the output.
			FileUtils.startPhotoZoom(context, Uri.fromFile(f), 2, 200, 200,
					Uri.fromFile(f));
			break;
		case 10005:
			// Posting 2010 moves the display and the upload onto the handler, which also dismisses
			// the shared alert.
			if (data != null) {
				Message msgMessage = new Message();
				msgMessage.what = 2010;
				msgMessage.obj = filePath;
				handler.sendMessage(msgMessage);
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
}
