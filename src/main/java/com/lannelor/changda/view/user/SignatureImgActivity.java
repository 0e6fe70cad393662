/*
 * Picks a signature image from the gallery or camera, crops it, previews it and uploads it.
 * Tapping the image opens a chooser, and each source sets a new target filePath and starts an
 * activity with code 10000 or 10001. onActivityResult sends the image to FileUtils.startPhotoZoom
 * with filePath as the output. It treats code 10005 as the crop result: it decodes filePath,
 * rotates by the stored angle, shows the bitmap and records it in m_compressPath. Save uploads
 * m_compressPath with an empty ID; on success the handler broadcasts "updateEwfSignatureData" and
 * finishes.
 */
package com.lannelor.changda.view.user;

import android.app.AlertDialog;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynSetLoader;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.ReadPhotoRotateAngle;
import com.lannelor.changda.util.TimeUtil;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SignatureImgActivity extends FinalActivity {
	
	@ViewInject(click = "clickUserLayoutAvatar", id = R.id.signature_data_img)
	ImageView signature_data_img;
	
	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(click = "btnTitleItem2", id = R.id.yong_title_item_button2)
	Button yong_title_item_button2;
	
	private String filePath = null;
	private File fileOutPutImg = null;
	private Bitmap bmportrait = null;
	/**
	 * Set only after a crop result is shown and cleared after a successful upload; Save sends
	 * whatever it holds, the empty string if no crop has finished.
	 */
	private String m_compressPath = "";
	private AlertDialog  alert;
	private AsynSetLoader myAsynSetLoader;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2200:
				// Clearing the path first means a saved image is not sent again.
				m_compressPath = "";
				Toast.makeText(SignatureImgActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				Intent intentevent = new Intent("updateEwfSignatureData");
				sendBroadcast(intentevent);
				finish();
				break;
			case 2201:
				Toast.makeText(SignatureImgActivity.this, "保存失败", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ewf_signature_img);
		yong_title_text_tv.setText("");
		yong_title_back_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_item_button.setText("保存");
		yong_title_item_button2.setVisibility(View.GONE);
		yong_title_text_tv.setText("上传签名档");
		// Restores the target path so a result that arrives after the activity was recreated, for
		// example during the camera, still finds its file.
		if (savedInstanceState != null) filePath = savedInstanceState.getString("filePath");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("filePath", filePath);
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
	
	public void btnTitleBack(View view) {
		finish();
	}
	
	/**
	 * 选择签名图片.
	 * @param view
	 */
	public void clickUserLayoutAvatar(View view) {
		CharSequence[] items = { "从相册中选择" , "自己拍一张" ,getString(R.string.cancel)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择图片-签名档");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						getByAlbum();
						break;
					case 1:
						getByCamera();
						break;
				}
				// Runs for every item, so the "cancel" entry (index 2), which matches no case,
				// still closes the dialog.
				alert.dismiss();
			}
		});
		alert = builder.create();
		alert.show();
	}
	
	/** 相册选择图片  */
	public void getByAlbum() {
		// The name is the literal text "dataid" plus a timestamp, so each pick gets a new file.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 10000);
	}

	/** 照相获取图片  */
	public void getByCamera() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "dataid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image straight to filePath, so its result needs no data from
		// the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result only shows a toast, but super.onActivityResult still runs
		// below.
		if (resultCode != RESULT_OK) {
			Toast.makeText(SignatureImgActivity.this, "请重新选择签名档", Toast.LENGTH_SHORT).show();
		} else {
		switch (requestCode) {
		case 10000: // 相册
			if (data != null) {
				fileOutPutImg = new File(filePath);
				// An empty file is created so the crop has an existing output target; if that
				// fails the flow stops here with a toast.
				if (!fileOutPutImg.exists()) {
					try {
						fileOutPutImg.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(SignatureImgActivity.this, "载入出错，请重新选择签名档", Toast.LENGTH_LONG).show();
						return;
					}
				}
				FileUtils.startPhotoZoom(SignatureImgActivity.this, data.getData(), 1, 600, 1200, Uri.fromFile(fileOutPutImg));
			} else {
				Toast.makeText(SignatureImgActivity.this, "载入出错，请重新选择签名档", Toast.LENGTH_LONG).show();
			}
			break;
		case 10001: // 照相
			File fileimg = new File(filePath);
			if (!fileimg.exists()) {
				try {
					fileimg.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(SignatureImgActivity.this, "载入出错，请重新选择签名档", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// For the camera the same file is both crop input and output, so the crop overwrites
			// the captured photo.
			FileUtils.startPhotoZoom(SignatureImgActivity.this, Uri.fromFile(fileimg), 1, 600, 1200, Uri.fromFile(fileimg));
			break;
		case 10005: // 裁剪结果
			if (data != null) {
				// Decodes from filePath rather than from data, because the crop wrote its output
				// there.
				bmportrait = FileUtils.getBigNativeImage2(filePath);
				// Only angles of 90, 180 and 270 cause a rotation; any other value shows the
				// bitmap as decoded.
				int angle = ReadPhotoRotateAngle.getBitmapDegree(filePath);
				switch (angle) {
				case 90:
					bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(bmportrait, 90);
					break;
				case 180:
					bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(bmportrait, 180);
					break;
				case 270:
					bmportrait = ReadPhotoRotateAngle.rotateBitmapByDegree(bmportrait, 270);
					break;
				default:
					break;
				}
				signature_data_img.setImageBitmap(bmportrait);
				m_compressPath = filePath;
			}
			break;
		}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void btnTitleItem(View view) {
		if (myAsynSetLoader == null) {
			myAsynSetLoader = new AsynSetLoader(handler);
		}
		// Always sends an empty ID together with the cropped file's path; the reply arrives as
		// 2200 or 2201 in the handler.
		myAsynSetLoader.saveUserSignaturesActionMethod("", m_compressPath);
	}
}
