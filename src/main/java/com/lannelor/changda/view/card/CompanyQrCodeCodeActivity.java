/*
 * Shows a QR code for the current user's company, built from the company id held in Common
 * storage, along with the company name and image. onCreate calls initData, which sets up the title
 * bar, name and image, then builds the payload into m_text and has createImage encode it into
 * bitmap for the main image view. The right title button switches between two payloads and hint
 * texts and re-encodes each time, and onDestroy recycles the last bitmap.
 */
package com.lannelor.changda.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AvatarLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.util.MikeQrCode;
import com.google.zxing.WriterException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 公司名片
 */
public class CompanyQrCodeCodeActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.card_erweima_name_text)
	TextView card_erweima_name_text;

	@ViewInject(id = R.id.card_erweima_name_show)
	TextView card_erweima_name_show;

	@ViewInject(id = R.id.card_erweima_content_img)
	ImageView card_erweima_content_img;

	@ViewInject(id = R.id.card_erweima_in_protrait_img)
	ImageView card_erweima_in_protrait_img;

	@ViewInject(id = R.id.card_erweima_protrait_img)
	ImageView card_erweima_protrait_img;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleRight", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	/**
	 * Set to this at the start of initData, which must run before any Common.get(context, ...)
	 * call; that is why onCreate reads the company id only after initData.
	 */
	private Context context;
	private AvatarLoader mAvatarLoader = null;

	private Bitmap bitmap = null;

	private String m_text = "";

	private boolean isShowDialog = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_qrcode_code);
		initData();
		m_text = Common.get(context, "commonUsercompanyid");
		// The payload is a query string with the company id appended, e.g. id 42 gives
		// app.userim?t=Company&companyId=42.
		m_text = "app.userim?t=Company&companyId=" + m_text;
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
		// Recycled only after super.onDestroy, once the screen is going away, because the image
		// view still holds this bitmap.
		if (bitmap != null)
			bitmap.recycle();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		context = this;
		yong_title_text_tv.setText("公司名片");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("加入");
		yong_title_item_button.setVisibility(View.VISIBLE);
		showUserImg();
		card_erweima_name_text.setText(Common.get(context, "commonUsercompanyname"));
	}

	private void createImage() {
		if (m_text != null && !"".equals(m_text) && m_text.length() >= 1) {
			MikeQrCode mikeQrCode = new MikeQrCode();
			try {
				bitmap = mikeQrCode.CreateTwoDCode(m_text);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			card_erweima_content_img.setImageBitmap(bitmap);
		}
	}

	public void showUserImg() {
		// The image address is read through IndexActivity's stored instance, not this screen's
		// context. A cached bitmap fills both image views at once; otherwise loadImage is asked to
		// fill each view separately.
		String imageUrl = Common.get(IndexActivity.myIndexActivity, "commonUsercompanyimg");
		if (mAvatarLoader == null)
			mAvatarLoader = new AvatarLoader();
		Bitmap mBitmap = mAvatarLoader.getBitmapFromCache(imageUrl);
		if (mBitmap == null) {
			mAvatarLoader.loadImage(context, imageUrl, card_erweima_in_protrait_img, true);
			mAvatarLoader.loadImage(context, imageUrl, card_erweima_protrait_img, true);
		} else {
			card_erweima_in_protrait_img.setImageBitmap(mBitmap);
			card_erweima_protrait_img.setImageBitmap(mBitmap);
		}
	}

	// 点击事件
	public void btnTitleBack(View paramView) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isShowDialog) {
				isShowDialog = false;
			} else {
				finish();
			}
			// Returning true consumes the back key, so default back handling never runs; while
			// isShowDialog is set, one press is spent clearing it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void btnTitleRight(View paramView) {
		// The current label decides the mode: from the label set in initData it switches to the
		// GoToCompany payload and second hint, otherwise back to the Company payload and first
		// hint, rebuilding the QR code each time.
		if (yong_title_item_button.getText().equals("加入")) {
			yong_title_item_button.setText("关注");
			card_erweima_name_show.setText(R.string.company_erweima_hint2);
			m_text = Common.get(context, "commonUsercompanyid");
			m_text = "app.userim?t=GoToCompany&companyId=" + m_text;
			createImage();
		} else {
			yong_title_item_button.setText("加入");
			card_erweima_name_show.setText(R.string.company_erweima_hint);
			m_text = Common.get(context, "commonUsercompanyid");
			m_text = "app.userim?t=Company&companyId=" + m_text;
			createImage();
		}
	}
}
