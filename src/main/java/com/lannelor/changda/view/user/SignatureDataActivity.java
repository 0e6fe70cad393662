/*
 * Lets the user draw a signature on a SignView and upload it. The "dataid" extra picks the title:
 * empty means new, anything else means edit. A non-empty "datapath" extra loads an existing image
 * as the canvas background. Save takes the drawn bitmap, writes it as a time-stamped PNG, shows a
 * progress dialog and passes dataid and the file path to AsynSetLoader. The handler closes the
 * dialog on every reply; on success it broadcasts "updateEwfSignatureData" and finishes. A
 * "hideProgressDialogShow" broadcast also closes the dialog.
 */
package com.lannelor.changda.view.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynSetLoader;
import com.lannelor.changda.ui.SignView;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;

import java.io.File;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignatureDataActivity extends FinalActivity {
	
	@ViewInject(id = R.id.signview)
	SignView signview;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnTitleItem2", id = R.id.yong_title_item_button2)
	Button yong_title_item_button2;
	
	private AsynSetLoader myAsynSetLoader;
	private ProgressDialog m_dialog;
	private String dataid = "";
	private String datapath = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ewf_signature_data);
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button2.setVisibility(View.VISIBLE);
		yong_title_item_button2.setText("清空");
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			dataid = intent.getExtras().getString("dataid");
			if (dataid.equals("")) {
				yong_title_text_tv.setText("新增签名档");
			} else {
				yong_title_text_tv.setText("修改签名档");
			}
			datapath = intent.getExtras().getString("datapath");
			intent.getExtras().clear();
		}
		initDate();
		registeredBroadcast();
	}
	
	public void registeredBroadcast() {
		IntentFilter m_filter = new IntentFilter();
		m_filter.addAction("hideProgressDialogShow");
		m_filter.setPriority(1);
		// Unregistered in onDestroy; the receiver only closes the progress dialog when one has
		// been shown.
		Common.registerReceiverNotExported(this, receiver, m_filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("hideProgressDialogShow")) {
				if(m_dialog != null){
					m_dialog.dismiss();
				}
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
		// Unregisters before super.onDestroy, matching the registration made in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	private void initDate(){
		Drawable d = null;
		// An empty path or a failed load both leave d null, which falls back to the default blank
		// background.
		if(datapath!=null && !datapath.equals("")){
			d = FileUtils.loadImageFromSDAndUrlForDrawable(datapath);
		}
        if (d == null) {
        	signview.setBackgroundResource(R.drawable.witerback);
        } else {
        	signview.setBackground(d);
        }
		// Runs after the background is set, so the canvas starts from the chosen background.
		signview.init();
	}
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	public void btnTitleItem2(View view) {
		// Resets the background as well as the strokes, so Clear also drops a loaded existing
		// signature.
		signview.setBackgroundResource(R.drawable.witerback);
		signview.clear();
	}
	
	public void btnTitleItem(View view) {
		Bitmap bitmap = signview.getBitmap();
		// With no bitmap from the view, no dialog is shown and nothing is uploaded.
		if (bitmap != null) {
			m_dialog = ProgressDialog.show(SignatureDataActivity.this, "" ,"正在处理中......");
			// savePath uses the same photoname passed to saveDataBitmap, and it is that path the
			// loader uploads.
			String photoname = TimeUtil.getSystemDataTimeHHMMSS2() + ".png";
			String savePath = FileUtils.FileCaCheImage2Folder + File.separator + photoname;
			FileUtils.saveDataBitmap(bitmap, photoname);
			if (myAsynSetLoader == null) {
				myAsynSetLoader = new AsynSetLoader(handler);
			}
			myAsynSetLoader.saveUserSignaturesActionMethod(dataid,savePath);
		} else {
			Toast.makeText(SignatureDataActivity.this, "本地保存签名图片失败", Toast.LENGTH_LONG).show();
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog closes for any message code, so it never stays open after a reply, even
			// an unhandled one.
			if(m_dialog != null){
				m_dialog.dismiss();
			}
			switch (msg.what) {
			case 2200:
				Toast.makeText(SignatureDataActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				// Other screens listening for this action can refresh their signature data before
				// this one finishes.
				Intent intentevent = new Intent("updateEwfSignatureData");
				sendBroadcast(intentevent);
				finish();
				break;
			case 2201:
				Toast.makeText(SignatureDataActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	
	
	
	
}
