/*
 * Shows the user's personal code screen: the name, a score line, the portrait in two image views,
 * and a QR bitmap that MikeQrCode builds from the user id. The title's right button reveals an
 * in-layout panel, setting_dialog, and sets isShowDialog. Each of the panel's four buttons hides
 * the panel again. The back key hides the panel when it is shown and finishes the activity
 * otherwise. Tapping the whole layout opens OpenListJsonActivity, set up for the score log list.
 */
package com.lannelor.changda.view.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.util.MikeQrCode;
import com.lannelor.changda.view.open.OpenListJsonActivity;
import com.google.zxing.WriterException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CardQrCodeCodeActivity extends FinalActivity {
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleRight", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.card_erweima_name_text)
	TextView card_erweima_name_text;
	@ViewInject(id = R.id.card_erweima_name_desc)
	TextView card_erweima_name_desc;
	@ViewInject(id = R.id.card_erweima_protrait_img)
	ImageView card_erweima_protrait_img;
	@ViewInject(id = R.id.card_erweima_content_img)
	ImageView card_erweima_content_img;
	@ViewInject(id = R.id.card_erweima_in_protrait_img)
	ImageView card_erweima_in_protrait_img;
	@ViewInject(click = "gotoOpenScode", id = R.id.yong_all_layout)
	RelativeLayout yong_all_layout;

	@ViewInject(id = R.id.setting_dialog_custom)
	RelativeLayout setting_dialog;
	@ViewInject(click = "dialogCancel", id = R.id.setting_cancel)
	RelativeLayout setting_cancel;
	@ViewInject(click = "dialogSavePic", id = R.id.setting_bottom)
	RelativeLayout setting_bottom;
	@ViewInject(click = "dialogShareWeixin", id = R.id.setting_middle)
	RelativeLayout setting_middle;
	@ViewInject(click = "dialogShareSinaWeibo", id = R.id.setting_top)
	RelativeLayout setting_top;
	private Context context;
	private AvatarLoader mAvatarLoader = null;
	/**
	 * The generated QR image, owned here and recycled in onDestroy. It stays null if no code was
	 * drawn.
	 */
	private Bitmap bitmap = null;
	/**
	 * True while setting_dialog is visible. onKeyDown reads it to choose between hiding the panel
	 * and finishing the activity.
	 */
	private boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcode_code);
		initData();
		createImage();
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
		if (bitmap != null)
			bitmap.recycle();
	}

	private void initData() {
		context = this;
		yong_title_text_tv.setText("我的安全码");
		yong_title_back_button.setVisibility(View.VISIBLE);
		showUserImg();

		card_erweima_name_text.setText(Common.get(context, "commonUserName"));
		// The score comes straight from the stored user_postc_scode value. A null value is
		// concatenated as the text "null".
		card_erweima_name_desc.setText("我的安全分:"+Common.get(context, "user_postc_scode"));
	}

	private void createImage() {
		// User id 42 gives "app.changda?t=Card&userId=42". If Common.get returns null or an
		// empty id, no code is drawn.
		String userId = Common.get(context, "commonUserId");
		String erweimaString = "app.changda?t=Card&userId="
				+ userId;
		if (userId == null || "".equals(userId)
				|| erweimaString.length() < 1)
			return;

		MikeQrCode zxingUtils = new MikeQrCode();

		try {
			// On WriterException the trace is printed and bitmap keeps its earlier value, which is
			// null on first creation, so the image view is cleared.
			bitmap = zxingUtils.CreateTwoDCode_new(erweimaString);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		card_erweima_content_img.setImageBitmap(bitmap);

	}

	public void showUserImg() {
		String portraitUrl = Common.get(IndexActivity.myIndexActivity,
				"commonUserPortrait");
		// Both portrait views get the same image. On a cache hit the bitmap is set on both
		// directly; otherwise loadImage is called once for each view with the same URL.
		if (mAvatarLoader == null)
			mAvatarLoader = new AvatarLoader();
		Bitmap bmp = mAvatarLoader.getBitmapFromCache(portraitUrl);
		if (bmp == null) {
			mAvatarLoader.loadImage(context, portraitUrl,
					card_erweima_in_protrait_img, true);
			mAvatarLoader.loadImage(context, portraitUrl,
					card_erweima_protrait_img, true);
		} else {
			card_erweima_in_protrait_img.setImageBitmap(bmp);
			card_erweima_protrait_img.setImageBitmap(bmp);
		}
	}

	public void btnTitleBack(View view) {
		CardQrCodeCodeActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// KeyEvent.KEYCODE_BACK为virtual
												// 键和物理键的back
			if (isShowDialog) {
				setting_dialog.setVisibility(View.GONE);
				isShowDialog = false;
			} else {
				finish();
			}
			// The back key is always consumed here, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnTitleRight(View view) {
		setting_dialog.setVisibility(View.VISIBLE);
		isShowDialog = true;
	}

	public void gotoOpenScode(View view) {
		Intent intent = new Intent();
		intent.setClass(CardQrCodeCodeActivity.this,
				OpenListJsonActivity.class);

		// The list screen receives the company id, a fixed app code, the menu id and the title as
		// extras. The request address is the changda.hosts system property, or a fallback host,
		// followed by the post-log list path.
		intent.putExtra("blocid",
				Common.get(IndexActivity.myIndexActivity, "commonUsercompanyid"));
		intent.putExtra("appcode", "postclog");
		intent.putExtra("menuid", "1000");
		intent.putExtra("title", "安全分列表");
		intent.putExtra("urldata",
				System.getProperty("changda.hosts", "http://api.example") + "/apiuser!postloglist.do");

		startActivity(intent);
	}

	public void dialogCancel(View view) {
		setting_dialog.setVisibility(View.GONE);
		isShowDialog = false;
	}

	/**
	 * Each panel button, including save and both shares, only hides the panel and clears
	 * isShowDialog.
	 */
	public void dialogSavePic(View view) {
		setting_dialog.setVisibility(View.GONE);
		isShowDialog = false;
	}

	public void dialogShareWeixin(View view) {
		setting_dialog.setVisibility(View.GONE);
		isShowDialog = false;
	}

	public void dialogShareSinaWeibo(View view) {
		setting_dialog.setVisibility(View.GONE);
		isShowDialog = false;
	}
}
