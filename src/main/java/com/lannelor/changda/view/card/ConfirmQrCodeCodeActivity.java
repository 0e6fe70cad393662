/*
 * Shows a QR code re-encoded from a string passed in the launching intent's data extra, under a
 * fixed title. onCreate sets up the title bar, encodes the string with CreateTwoDCode2 into
 * bitmap, then registers a receiver that onDestroy unregisters before recycling the bitmap.
 */
package com.lannelor.changda.view.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.view.card.qrcode.util.MikeQrCode;
import com.google.zxing.WriterException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 确认二维码
 */
public class ConfirmQrCodeCodeActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;

	@ViewInject(id = R.id.card_erweima_content_img)
	ImageView card_erweima_content_img;

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;

	@ViewInject(click = "btnTitleRight", id = R.id.yong_title_item_button)
	Button yong_title_item_button;

	private Bitmap bitmap = null;
	/**
	 * Holds the string last passed to the encoder; empty until createImage runs.
	 */
	private String m_qrcode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_qrcode_code);
		initData();
		createImage();
		registeredBroadcast();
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
		// Pairs with the registration at the end of onCreate; unregistering a receiver that was
		// never registered throws an IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
		if (bitmap != null)
			bitmap.recycle();
	}

	/**
	 * 注册广播Intent
	 */
	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		yong_title_text_tv.setText("确认二维码");
		yong_title_back_button.setVisibility(View.VISIBLE);
	}

	private void createImage() {
		String scanQrcodeResult = "";
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// getString returns null when the extra is absent, which the check below treats the
			// same as an empty string.
			scanQrcodeResult = intent.getExtras().getString("data");
		}
		m_qrcode = scanQrcodeResult;
		// Only a non-empty string is encoded; otherwise the image view keeps whatever the layout
		// gave it.
		if (m_qrcode != null && !"".equals(m_qrcode) && m_qrcode.length() >= 1) {
			MikeQrCode mikeQrCode = new MikeQrCode();
			try {
				bitmap = mikeQrCode.CreateTwoDCode2(scanQrcodeResult);
			} catch (WriterException e) {
				e.printStackTrace();
			}
			card_erweima_content_img.setImageBitmap(bitmap);
		}
	}

	// 点击事件
	public void btnTitleBack(View paramView) {
		finish();
	}

	// 广播接收器
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
		}
	};
}
