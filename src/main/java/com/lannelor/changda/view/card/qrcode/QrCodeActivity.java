/*
 * Shows the user's stored QR image, can draw a sample QR code, and starts CaptureActivity with
 * category "all" to scan. Views and click handlers are bound by the afinal @ViewInject
 * annotations, so each click attribute must match a public method name taking a View. Scan
 * outcomes arrive through onActivityResult under request code 3000000, where the text is displayed
 * and copied to the clipboard.
 */
package com.lannelor.changda.view.card.qrcode;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.qrcode.util.MikeQrCode;
import com.google.zxing.WriterException;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * qr code actitity
 *
 */
public class QrCodeActivity extends FinalActivity {
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.card_qrcard_mike_qrcode_img_iv)
	ImageView card_qrcard_mike_qrcode_img_iv;
	@ViewInject(id = R.id.card_qrcard_tv_result)
	TextView card_qrcard_tv_result;

	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;

	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	
	@ViewInject(id = R.id.card_qrcard_mike_qrcode_btn, click = "btnQrCodeMike")
	Button card_qrcard_mike_qrcode_btn;
	@ViewInject(id = R.id.card_qrcard_qrcode_btn, click = "btnQrCodeOpen")
	Button card_qrcard_qrcode_btn;
	
	/**
	 * Created lazily, at most once, the first time an OK scan result contains
	 * "loginQrCode.do?qrcode".
	 */
	private AsynUserLoader asynUserLoader = null;
	private Context context = null;
	private Intent intent = null;
	private Bitmap bitMap = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcord); 
		initDate();
	}
	/**
	 * Initialization
	 */
	private void initDate() {
		yong_title_text_tv.setText(R.string.tab_card_qrcode_result);
		yong_title_back_button.setVisibility(View.VISIBLE);
		context = this;
		
		// The posted runnable runs on the main thread after onCreate returns, so the image file is
		// read once the layout is set.
		Handler handler = new Handler() {
		};
		handler.post(new Runnable() {
			@Override
			public void run() {
				 
				    // Path is the image cache folder plus "qrcode", the stored "commonUserId" and
				    // ".png"; e.g. user id "42" gives ".../qrcode42.png". Nothing is shown if that
				    // file is missing.
				    File file = new File(FileUtils.FileCaCheImageFolder
							+ File.separator +"qrcode"+ Common.get(IndexActivity.myIndexActivity, "commonUserId")+".png"); 
					if (file.exists()) {
						bitMap = FileUtils.getSDCardImg(file.getPath());
						card_qrcard_mike_qrcode_img_iv.setImageBitmap(bitMap);
					}
				
			}
		});	 
	}
 
	private Handler m_Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only message code 100000 is handled, writing msg.obj's text into the result view.
			if (msg.what == 100000) {
				card_qrcard_tv_result.setText(msg.obj.toString());
			}
		}
	};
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
		// Recycles whichever bitmap was assigned last, either the cached file image or the
		// generated sample.
		if(bitMap!=null){
			bitMap.recycle();
		}
	}
	public void btnQrCodeMike(View view) {
		MikeQrCode mikeQr = new MikeQrCode();
		try {
			// On a WriterException bitMap keeps its earlier value, so any previously loaded image
			// is set again below.
			bitMap = mikeQr.CreateTwoDCode("样例单位");
		} catch (WriterException e) {
			e.printStackTrace();
		}
		if (bitMap != null) {
			card_qrcard_mike_qrcode_img_iv.setImageBitmap(bitMap);
		}
	}
	public void btnQrCodeOpen(View view) {
		 intent = new Intent(context, CaptureActivity.class);
		 intent.putExtra("category", "all");
		 // The request code 3000000 must match the check in onActivityResult.
		 startActivityForResult(intent, 3000000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 3000000) {
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the "RESULT" extra is displayed, copied to the clipboard and
				// confirmed by a short toast.
				String result = data.getStringExtra("RESULT");
				card_qrcard_tv_result.setText(result);
				ClipboardManager cbm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				cbm.setText(result);
				Toast.makeText(context, "文本已经放入剪贴板", Toast.LENGTH_SHORT).show();
				if (result.contains("loginQrCode.do?qrcode")) {
					if (asynUserLoader == null) {
						asynUserLoader = new AsynUserLoader();
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(context, "扫描取消", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(context, "扫描异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void btnTitleBack(View view) {
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes this screen and is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
