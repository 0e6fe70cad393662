/*
 * Records a water truck's pre-work confirmation. The user takes a camera photo and picks a start
 * pile, a start pile offset and a usage, and the entries are stored as one QrCodeList record.
 * Picker screens are opened with startActivity, and this screen takes their choices only in the
 * broadcasts handled by receiver, which fill const_locat, pilestartplus and const_use. The photo
 * path is kept in filePath and cameraPath, which survive recreation through the saved instance
 * state. btnTitleItem checks the photo and then each choice, inserts the record through
 * IndexActivity.myDataSource, broadcasts an upload action and a hide action, and closes.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.lannelor.changda.view.setting.ConstUseListActivity;
import com.lannelor.changda.view.setting.PileList2Activity;
import com.lannelor.changda.view.setting.PileListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class WateCarYesConfirm1Activity extends FinalActivity {

	// 标题框
	@ViewInject(id = R.id.yong_title_text_tv) TextView yong_title_text_tv;
	/**
	 * The click names in these annotations bind the views to btnTitleBack and btnTitleItem by
	 * method name, so those methods must keep their names and their View parameter.
	 */
	@ViewInject(id = R.id.yong_title_back_button,click="btnTitleBack") ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_item_button,click="btnTitleItem") Button yong_title_item_button;

	/**
	 * Free text from this field is trimmed, has "&" replaced by "%26", and is stored as data3 of
	 * the record.
	 */
	@ViewInject(id=R.id.watecar_constinfor_content) EditText watecar_constinfor_content;
	// 界面内容
	@ViewInject(id=R.id.watecar_data_photo_img) ImageView watecar_data_photo_img; 
	@ViewInject(id=R.id.watecar_data_photo_text) TextView watecar_data_photo_text;
	
	@ViewInject(id=R.id.watecar_pilestartplus_text) TextView watecar_pilestartplus_text;
	/**
	 * Tapping this row opens PileList2Activity. The offset text shown here is set only when the
	 * "selectPileListData2" broadcast arrives.
	 */
	@ViewInject(click="btnSelectConstLocat2",id = R.id.watecar_pilestartplus_linerlay) RelativeLayout watecar_pilestartplus_linerlay;// 选择起点桩号+
	
	@ViewInject(id = R.id.watecar_constlocat_text) TextView watecar_constlocat_text; 
	/**
	 * Tapping this row opens PileListActivity. const_locat and this label change only on the
	 * "selectPileListData" broadcast.
	 */
	@ViewInject(click="btnSelectConstLocat",id = R.id.watecar_constlocat_linerlay) RelativeLayout watecar_constlocat_linerlay;// 选择施工桩号点击事件

	@ViewInject(id = R.id.watecar_constuse_text) TextView watecar_constuse_text; 
	@ViewInject(click="btnSelectConstUse",id = R.id.watecar_constuse_linerlay) RelativeLayout watecar_constuse_linerlay;// 选择施工用途点击事件

	
	@ViewInject(id=R.id.watecar_imgpic_text) ImageView watecar_imgpic_text;
	@ViewInject(click="btnSelectYesPic",id=R.id.watecar_imgpic_linerlay) RelativeLayout watecar_imgpic_linerlay;
	
	/**
	 * These three are filled from the "dataId", "dataImg" and "dataMsg" extras in onCreate. They
	 * stay empty strings when the intent has no extras, and a missing key gives null.
	 */
	private String m_dataId = "";// 扫描签到时获取的签到编号
	private String m_dataImg = "";
	private String m_dataMsg = "";
	
	/**
	 * All three start as "" and must be non-empty before btnTitleItem stores anything. Only
	 * receiver assigns them.
	 */
	private String const_use = "";
	private String const_locat ="";// 选择到的施工地点桩号
	private String pilestartplus = "";

	/**
	 * filePath is the photo path saved in the record. cameraPath is the target handed to the
	 * camera, and it is copied into filePath when a capture returns.
	 */
	private String filePath = null;// 用于相机存图
	private String cameraPath = null;
	/**
	 * A non-null bitmap is what btnTitleItem treats as proof that a photo was taken.
	 */
	private Bitmap bmPhoto = null;

	/**
	 * Branches on the action. Both pile actions store the "data" extra as it is and show it.
	 * "selectConstUseData" expects "id,label": for "3,abc", const_use becomes "3" and the label
	 * shows "abc".
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("selectPileListData")) {
				String dataString = intent.getStringExtra("data");
				const_locat = dataString;
				watecar_constlocat_text.setText(dataString);
			}else if (intent.getAction().equals("selectPileListData2")) {
				String dataString = intent.getStringExtra("data");
				pilestartplus = dataString;
				watecar_pilestartplus_text.setText(dataString);
			}else if (intent.getAction().equals("selectConstUseData")) {
				String dataString = intent.getStringExtra("data");
				String [] str = dataString.split(",");
				const_use = str[0];
				watecar_constuse_text.setText(str[1]);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected view fields are used right after this call, so it must come before any of
		// them is touched.
		setContentView(R.layout.activity_watecar_confirm1);
		
		yong_title_text_tv.setText("水车施工前确认");
		watecar_pilestartplus_text.setText("");
		//获取传递值
		Intent intent = this.getIntent();
		if (intent != null && intent.getExtras() != null) {
			m_dataId = intent.getExtras().getString("dataId");
			m_dataImg = intent.getExtras().getString("dataImg");
			m_dataMsg = intent.getExtras().getString("dataMsg");
		}
		// Builds a default path from the cache image folder, a fixed prefix and a time string from
		// TimeUtil, ending in ".jpeg". A path saved by an earlier instance replaces it below.
		filePath = FileUtils.FileCaCheImageFolder + File.separator +("watecarconfirm1id"+ TimeUtil.getSystemDataTimeHHMMSS2()) +".jpeg";  // 用于相机存图	
		// Restores both paths when the activity is recreated, for example after the system removed
		// it while the camera app was in front. This lets the camera branch of onActivityResult
		// still find the captured file.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
			cameraPath = savedInstanceState.getString("cameraPath");
		}
		initDate();
		// The receiver registered here is unregistered in onDestroy, and the two calls must stay
		// paired.
		registeredBroadcast();
	}

	//注册广播
	public void registeredBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("selectPileListData");//选择桩号
		intentFilter.addAction("selectPileListData2");//选择桩号2
		intentFilter.addAction("selectConstUseData");//选择用途
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate can restore them after recreation.
		outState.putString("filePath", filePath);
		outState.putString("cameraPath", cameraPath);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests a garbage collection each time the screen pauses, such as when the camera app
		// comes to the front.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onCreate before the activity is torn down.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initDate() {
		yong_title_item_button.setText("确认");
		yong_title_item_button.setVisibility(View.VISIBLE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		
		// Universal Image Loader loads the record's image in the background, using
		// DataApplication.anim as the display options.
		ImageLoader.getInstance().displayImage(m_dataImg, watecar_data_photo_img, DataApplication.anim);
		watecar_data_photo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the enlarged view only for a non-null, non-empty value that contains
				// "http:". Any other value makes the tap do nothing.
				if (m_dataImg != null && !m_dataImg.equals("")&& m_dataImg.indexOf("http:")>-1) {
					Intent intent = new Intent(WateCarYesConfirm1Activity.this, BigPhotoActivity.class);
					intent.putExtra("Photos", m_dataImg);
					startActivity(intent);
				}
			}
		});
		watecar_data_photo_text.setText(m_dataMsg);
		watecar_constlocat_text.setText("");
		watecar_constuse_text.setText("");
	}

	//提交事件
	public void btnTitleItem(View view) {
		// Trims leading and trailing spaces and turns each "&" into "%26", so " A&B " is stored as
		// "A%26B".
		String area = watecar_constinfor_content.getText().toString().trim().replace("&", "%26");
		
		// The checks run in a fixed order: photo, start pile, offset, usage. Only the first
		// missing one shows its toast, and nothing is stored until all four pass.
		if (bmPhoto != null) {	
			if (!const_locat.equals("")) {
				if (!pilestartplus.equals("")) {
					if (!const_use.equals("")) {						
						QrCodeList qrCodeList = new QrCodeList();
						qrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
						// The project id and location are read through Common.get with
						// IndexActivity.myIndexActivity as the context, not taken from this
						// screen.
						qrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
						qrCodeList.setQrcode(m_dataId);
						qrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
						qrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
						qrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
						// Record layout: data is the usage id, data1 the start pile, data2 the
						// offset, data3 the free text, data4 the photo path. The type
						// "watecarconfirm1" tags the record.
						qrCodeList.setData(const_use);
						qrCodeList.setData1(const_locat);
						qrCodeList.setData2(pilestartplus);
						qrCodeList.setData3(area);
						qrCodeList.setData4(filePath);
						qrCodeList.setType("watecarconfirm1");
						// The row is inserted before "uploadSignData" is sent, so it is already
						// stored when that broadcast goes out. "hideWateCar1Btn" follows, and then
						// the screen closes.
						IndexActivity.myDataSource.insertOpenSignData(qrCodeList);
						Intent intent = new Intent("uploadSignData");
						sendBroadcast(intent);
						Intent intent2 = new Intent("hideWateCar1Btn");
						sendBroadcast(intent2);				
						this.finish();					
					} else {
						Toast.makeText(this, "请选择使用用途", Toast.LENGTH_LONG).show();	
					}					
				} else {
					Toast.makeText(this, "请填写起点桩号+", Toast.LENGTH_LONG).show();	
				}
			} else {
				Toast.makeText(this, "请选择起点桩号", Toast.LENGTH_LONG).show();	
			}
		} else {
			Toast.makeText(this, "请上传确认截图", Toast.LENGTH_LONG).show();	
		}
	}

	//选择施工桩号
	public void btnSelectConstLocat(View view) {
		Intent intent = new Intent(this, PileListActivity.class);
		intent.putExtra("data", const_locat);
		startActivity(intent);
	}

	//选择起点桩号+
	public void btnSelectConstLocat2(View view) {
		Intent intent = new Intent(this, PileList2Activity.class);
		// The chosen start pile goes under the "const_locat" key, so opening this picker before
		// choosing a pile sends an empty string.
		intent.putExtra("const_locat", const_locat);
		startActivity(intent);
	}

	//选择施工用途
	public void btnSelectConstUse(View view) {
		Intent intent = new Intent(this, ConstUseListActivity.class);
		intent.putExtra("data", const_use);
		startActivity(intent);
	}

	//返回
	public void btnTitleBack(View view) {
		finish();
	}

	//拍照
	public void btnSelectYesPic(View view) {
		getByCamera();
	}
			
	public void getByCamera(){
		// Each capture gets a new time-based path. EXTRA_OUTPUT asks the camera app to write the
		// full image to that file, so the result is read from the file rather than from the
		// returned intent.
		cameraPath = FileUtils.FileCaCheImageFolder + File.separator +("watecarconfirm1id"+ TimeUtil.getSystemDataTimeHHMMSS2()) +".jpeg";  // 用于相机存图	
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(cameraPath)));
		// Request code 10001 is the value the camera branch of onActivityResult matches.
		startActivityForResult(intent, 10001);
	}

	//回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, such as a cancelled capture, only shows a toast and
		// leaves filePath and bmPhoto unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10000:// 相册
				if (data != null) {
					// Resolves the picked image to a file path, then decodes that path with
					// FileUtils.getSDCardImg for the preview.
					filePath = handleSelectImgPath(this,data);
					bmPhoto = FileUtils.getSDCardImg(filePath);						
					watecar_imgpic_text.setImageBitmap(bmPhoto);
				} else {
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}
				break;
			case 10001:// 相机
				// filePath takes cameraPath so that the record stores the captured file. A missing
				// file is created first. If creation fails, the method returns after a toast and
				// skips super.onActivityResult.
				filePath = cameraPath;
				File file = new File(filePath);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}
				bmPhoto = FileUtils.getSDCardImg(filePath);
				watecar_imgpic_text.setImageBitmap(bmPhoto);
				break;
			case 10005:
				// Reloads the bitmap from the current filePath, but only when the result carries
				// an intent.
				if (data != null) {
					bmPhoto = FileUtils.getSDCardImg(filePath);
					watecar_imgpic_text.setImageBitmap(bmPhoto);
				} else {
					Toast.makeText(this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 从activity里获取选择的图片路径，根据返回URI的scheme处理
	 */
	public static String handleSelectImgPath(Activity activty, Intent data) {
		// Returns null when the activity is null or finishing, or when no result intent is given.
		if (activty != null && !activty.isFinishing() && data != null) {
			Uri uri = null;
			String path = null;
			uri = data.getData();
			// file类型的URI直接取本地文件
			if (uri.getScheme().equals("file")) {
				path = uri.getPath();
				File f = new File(path);
				if (f != null && f.exists() && f.length() > 0) {
					return f.getAbsolutePath();
				}
			}
			// 否则通过查询媒体库获取文件路径
			Cursor c = activty.managedQuery(uri,
					new String[] { MediaStore.Images.Media.DATA }, null,
					null, null);
			int index = c
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			c.moveToFirst();
			path = c.getString(index);
			return path;
		}
		return null;
	}
}
