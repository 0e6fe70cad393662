/*
 * Form for registering a car that did not turn up. The car number and title come from the intent,
 * the record type is chosen in CarRecordListActivity and returned by a "selectCarRecordData"
 * broadcast, and a photo comes from the camera. btnTitleItem checks photo, type and content in
 * that order, then queues a QrCodeList of type "watecarnoadd" through
 * IndexActivity.myDataSource.insertOpenSignData and broadcasts "uploadSignData". filePath,
 * cameraPath and the chosen type survive recreation through onSaveInstanceState and are restored
 * in onCreate. handleSelectImgPath is a static helper that turns a picked image's Uri into a file
 * path.
 */
package com.lannelor.changda.view.watecar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.setting.CarRecordListActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 车辆未到场登记，照片上传
 *
 */
public class WateCarNoAddActivity extends FinalActivity {

	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(id = R.id.yong_title_back_button, click = "btnTitleBack")
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button, click = "btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id = R.id.watecar_add_title_carno_show)
	TextView watecar_add_title_carno_show;
	@ViewInject(id = R.id.watecar_abnortype_text)
	TextView watecar_abnortype_text;
	@ViewInject(id = R.id.watecar_abnorinfor_content)
	EditText watecar_abnorinfor_content;
	@ViewInject(id = R.id.watecar_add_photo_text, click = "clickWateCarPhotoBack")
	TextView watecar_add_photo_text;
	@ViewInject(id = R.id.watecar_add_photo_img, click = "clickWateCarPhotoBack")
	ImageView watecar_add_photo_img;
	@ViewInject(id = R.id.watecar_add_photo_linerlay, click = "clickWateCarPhotoBack")
	LinearLayout watecar_add_photo_linerlay;
	@ViewInject(id = R.id.watecar_abnortype_linerlay, click = "clickAbnorTypeSelect")
	RelativeLayout watecar_abnortype_linerlay;

	/**
	 * Path of the photo stored in the queued record; it starts as a fresh timestamped name and is
	 * replaced when a photo result arrives.
	 */
	private String filePath = null;
	/**
	 * Target file of the current capture, kept apart from filePath so a cancelled capture leaves
	 * the earlier photo and its path as they were.
	 */
	private String cameraPath = null;
	/**
	 * Non-null means a photo has been loaded, which is what btnTitleItem checks; it isn't saved in
	 * state, so after recreation a photo must be loaded again before submitting.
	 */
	private Bitmap bmPhoto = null;
	/**
	 * An empty string means no type has been chosen yet, which blocks submission.
	 */
	private String abnortype = "";//车辆登记类型
	private String m_carno = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_watecar_noadd);

		Intent intent = getIntent();
		if (intent != null) {
			if (intent.getExtras() != null) {
				yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
				m_carno = intent.getExtras().getString("carno");// 车辆编号
				watecar_add_title_carno_show.setText("车辆编号:"+m_carno);
				intent.getExtras().clear();
			}
		}
		// Default photo path, used until a capture or pick replaces it or saved state overrides it
		// below.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "watecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// initDate blanks the type label, so the saved label is restored after it; in the other
		// order the restored text would be wiped.
		initDate();
		// A saved filePath is the sign that this is a recreation with state to restore.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
			cameraPath = savedInstanceState.getString("cameraPath");
			abnortype = savedInstanceState.getString("abnortype", "");
			watecar_abnortype_text.setText(savedInstanceState.getString("abnortypeText", ""));
		}
		// 注册广播
		registeredBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
		// cameraPath is saved because the activity can be recreated while the camera app is in
		// front, and the 10001 result needs it to find the photo.
		outState.putString("cameraPath", cameraPath);
		outState.putString("abnortype", abnortype);
		outState.putString("abnortypeText", watecar_abnortype_text.getText().toString());
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public void registeredBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("selectCarRecordData");
		filter.setPriority(1); // 广播优先级
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	private void initDate() {
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		watecar_abnortype_text.setText("");
	}

	/**
	 * 顶部返回button
	 * 
	 * @param v
	 */
	public void btnTitleBack(View v) {
		finish();
	}

	/**
	 * 顶部提交确认登记
	 * 
	 * @param v
	 */
	public void btnTitleItem(View v) {
		// 判断是否有登记图片
		String abnorinfor_content = watecar_abnorinfor_content.getText().toString().trim().replace("&", "%26");
		// Checks photo, then type, then content; the first one missing shows its message and
		// nothing is queued.
		if (bmPhoto != null) {
			if (!abnortype.equals("")) {
				if (!abnorinfor_content.equals("")) {
					// 移入数据库进入提交队列
					QrCodeList tempQrCodeList = new QrCodeList();
					tempQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());// time
					tempQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));// projectid
					tempQrCodeList.setQrcode(m_carno);// qrcode 车辆编号
					tempQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));// address
					tempQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));// 纬度
					tempQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));// 经度
					tempQrCodeList.setData(abnortype);// abnortype 登记类型
					tempQrCodeList.setData1(abnorinfor_content);// data1登记内容
					tempQrCodeList.setData2(filePath);// photo 登记照片
					tempQrCodeList.setType("watecarnoadd");// type
					// The record is queued in the local store before the broadcast is sent and the
					// screen closes.
					IndexActivity.myDataSource.insertOpenSignData(tempQrCodeList);
					sendBroadcast(new Intent("uploadSignData"));// 发送广播
					finish();
				} else {
					Toast.makeText(WateCarNoAddActivity.this, "请输入登记内容", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(WateCarNoAddActivity.this, "请选择登记类型", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(WateCarNoAddActivity.this, "请上传登记截图", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 选择照片
	 * 
	 * @param v
	 */
	public void clickWateCarPhotoBack(View v) {
		getByCamera();// 拍照
	}

	// 异常类型选择
	public void clickAbnorTypeSelect(View v) {
		// The current type goes along as "data"; the choice comes back through the
		// selectCarRecordData broadcast, not onActivityResult.
		Intent intent = new Intent(this, CarRecordListActivity.class);
		intent.putExtra("data", abnortype);
		startActivity(intent);
	}

	// 广播接收
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("selectCarRecordData")) {
				String tempData = intent.getStringExtra("data");
				// "data" is read as "code,label", e.g. "3,late" stores code "3" and shows "late";
				// text without a comma has no second part to show.
				abnortype = tempData.split(",")[0];
				watecar_abnortype_text.setText(tempData.split(",")[1]);
			}
		}

	};

	/** 调用相机头像 10001 */
	public void getByCamera() {
		// Each capture gets a new timestamped name, so a retake does not reuse the previous file
		// path.
		cameraPath = FileUtils.FileCaCheImageFolder + File.separator + "watecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 下面这句指定调用相机拍照后的照片存储的路径
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
		// Request code 10001 is matched in onActivityResult, where cameraPath becomes filePath.
		startActivityForResult(intent, 10001);
	}

	/** 调用下载的本地头像 10000 */
	public void getByAlbum() {
		// filePath is set here, but the 10000 result replaces it with the path resolved from the
		// picked image.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "watecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 10000);
	}

	/**
	 * 相册选图、相机拍照或剪切返回后的照片处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any result other than RESULT_OK only shows a message; filePath and bmPhoto keep their
		// earlier values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10000: {// 调用下载的本地头像
				if (data != null) {
					// 获取本地图片的绝对路径
					filePath = handleSelectImgPath(WateCarNoAddActivity.this, data);
					bmPhoto = FileUtils.getSDCardImg(filePath);
					watecar_add_photo_img.setImageBitmap(bmPhoto);
				} else {
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}
			}
				break;
			case 10001: {// 调用相机头像
				// The capture was accepted, so its file becomes the photo that is submitted.
				filePath = cameraPath;
				File temp = new File(filePath);
				// Makes sure the file exists before decoding; if it cannot be created the method
				// shows a message and returns.
				if (!temp.exists()) {
					try {
						temp.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}
				bmPhoto = FileUtils.getSDCardImg(filePath);
				watecar_add_photo_img.setImageBitmap(bmPhoto);
			}
				break;
			case 10005: {// 调用剪切的本地头像
				if (data != null) {
					// Decodes whatever filePath currently holds.
					bmPhoto = FileUtils.getSDCardImg(filePath);
					watecar_add_photo_img.setImageBitmap(bmPhoto);
				} else {
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}
			}
				break;
			}
		} else {
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理选择本地相册方式获取的图片 解决获取本地图片绝对路径，可能为空的情况
	 * 
	 * @param data
	 */
	public static String handleSelectImgPath(final Activity activty, Intent data) {
		String filePath = null;
		// Returns null when there is no activity, it is finishing, or no result intent.
		if (activty == null || activty.isFinishing() || data == null)
			return filePath;
		Uri tempUri = data.getData();

		/*
		 * 在相册里面选择好相片后返回，因为图片可能在本地或SD卡或是在网络上 所以Uri有几种可能的情况
		 */
		File picture = null;
		// A "file" Uri already names the file directly.
		if (tempUri.getScheme().equals("file")) {
			picture = new File(tempUri.getPath());
		}

		// An existing non-empty file gives its absolute path; otherwise the path is read from the
		// MediaStore DATA column of the query's first row.
		if (picture != null && picture.exists() && picture.length() > 0) {
			filePath = picture.getAbsolutePath();
		} else {
			/*
			 * 此处还可以选择其他数据 例如头像缩略图等等详情参考媒体提供者的数据表
			 */
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = activty.managedQuery(tempUri, filePathColumn, null,
					null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();
			filePath = cursor.getString(columnIndex);
		}
		return filePath;
	}

}
