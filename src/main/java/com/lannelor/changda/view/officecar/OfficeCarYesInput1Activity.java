/*
 * Runs the departure step for one office-car record. The user photographs the outbound kilometre
 * reading, and the photo is shown and then uploaded in the background. The typed kilometre value
 * and the uploaded image reference are then packed into a server URL and handed to
 * ConfirmQrCodeCodeActivity. The record comes from the office_id extra in onCreate. Camera results
 * come back through onActivityResult to AsynUserLoader, whose Handler callback stores the image
 * reference that the confirm step requires. A receiver registered in onCreate and removed in
 * onDestroy closes the screen when confirmation succeeds or a close broadcast arrives.
 */
package com.lannelor.changda.view.officecar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynUserLoader;
import com.lannelor.changda.bean.OfficeCarList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * FinalActivity fills the ViewInject fields when the layout is set, and each click value names the
 * public method of this class that the view calls with itself as argument.
 */
public class OfficeCarYesInput1Activity extends FinalActivity {
	
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
	/**
	 * Read only in clickToConfirmData.
	 */
	@ViewInject(id = R.id.officecar_outkilom_content,click = "")
	EditText officecar_outkilom_content;

	/**
	 * The layout, the image and the caption all route to clickOfficeCarPhotoBack, so a tap
	 * anywhere on the photo area starts the camera.
	 */
	@ViewInject(id = R.id.officecar_add_photo_linerlay,click = "clickOfficeCarPhotoBack")
	LinearLayout officecar_add_photo_linerlay;
	
	@ViewInject(id = R.id.officecar_add_photo_img,click = "clickOfficeCarPhotoBack")
	ImageView officecar_add_photo_img;
	
	@ViewInject(id = R.id.officecar_add_photo_text,click = "clickOfficeCarPhotoBack")
	TextView officecar_add_photo_text;
	
	@ViewInject(id = R.id.top_officecar_confirm_btn,click = "clickToConfirmData")
	Button top_officecar_confirm_btn;
	
	@ViewInject(id = R.id.yong_title_back_button,click = "btnTitleBack")
	ImageButton yong_title_back_button;
	
	@ViewInject(id = R.id.yong_title_item_button,click = "btnTitleItem")	
	Button yong_title_item_button;
	
	/**
	 * Looked up in initDate and read in clickToConfirmData for the office id and car number placed
	 * in the URL.
	 */
	private OfficeCarList m_OfficeCarList;
	
	/**
	 * Created on the first upload and reused after that, and it reports back through handler.
	 */
	private AsynUserLoader myAsynUserLoader = null;

	private String filePath = null;
	
	private Bitmap bmPhoto = null;
	
	/**
	 * Stays empty until handler receives code 2000, and clickToConfirmData refuses to continue
	 * while it is empty. A later photo replaces it only when its own upload reports success.
	 */
	private String outpic = "";
	
	private String m_office_id = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_input1);
		yong_title_text_tv.setText("出车确认画面");
		// The timestamp makes each capture file name distinct. getByCamera and getByAlbum rebuild
		// the path before each request, and a recreated activity restores the saved path, so this
		// first value is used only by a result that arrives without either of them having run.
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarinput1id"
				+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// Restoring the saved path lets a camera result that arrives after recreation read the
		// same file the camera was told to write.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		initDate();
		// Registered once per creation, and onDestroy unregisters this same receiver before
		// calling super.
		registeredBroadcast();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera runs outside this activity, which can be destroyed while it is open, so the
		// target path must survive in the bundle.
		outState.putString("filePath", filePath);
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
	
	//////////////////////////////////广播//////////////////////////////////////
	// 注册推送广播
	public void registeredBroadcast() {
		final IntentFilter filter = new IntentFilter();
		filter.addAction("isCofficeCarOutConfirmYes");
		filter.addAction("officeCarYesInputClose");	
		// Priority matters only for ordered broadcasts, and both actions finish this screen.
		filter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, filter);
	}

	/**
	 * 广播接收.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// Only the success action shows a toast, and both actions finish the activity.
			if (intent.getAction().equals("isCofficeCarOutConfirmYes")) {
				Toast.makeText(OfficeCarYesInput1Activity.this, "确认成功",
						Toast.LENGTH_LONG).show();
				OfficeCarYesInput1Activity.this.finish();
			}else if (intent.getAction().equals("officeCarYesInputClose")) {
				OfficeCarYesInput1Activity.this.finish();
			}
		}
	};

	private void initDate() {
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_officecar_confirm_btn.setText("给司机确认");
		Intent it = getIntent();
		if (it != null) {
			if (null != it.getExtras()) {
				// If the extra is missing, getString yields null and the lookup runs with that
				// null id.
				m_office_id = it.getExtras().getString("office_id");
				m_OfficeCarList = IndexActivity.myDataSource.getOfficeCarItem(m_office_id);
			}
		}
	}
	
	public void btnTitleBack(View v) {
		finish();
	}
	
	// 确认出车信息
	public void clickToConfirmData(View v){
		// Replacing & keeps typed text from splitting the query string. For example, input " 12&5
		// " becomes 12%265.
		String outkilom = officecar_outkilom_content.getText().toString().trim().replace("&", "%26");
			// The photo is checked first, so with both the photo and the kilometres missing, only
			// the photo toast appears.
			if(!outpic.equals("")){
				if(!outkilom.equals("")){
					Intent i = new Intent(OfficeCarYesInput1Activity.this, ConfirmQrCodeCodeActivity.class);
					// With kilometres 12345, the query carries dataKilom=12345, fixed dataRoad=0
					// and dataFuel=0, and a Msg repeating the car number and kilometres. Only & is
					// escaped in these values.
					i.putExtra("data", Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId="
							+ m_OfficeCarList.getOffice_id() + "&dataType="
							+ "officecarconfirm1&dataImg=" + outpic + "&dataKilom="
							+ outkilom + "&dataRoad=0&dataFuel=0" + "&Msg=车辆编号:"+ m_OfficeCarList.getCar_no() +" 的出车公里数量为:" + outkilom);
					startActivity(i);
				}else{
					Toast.makeText(OfficeCarYesInput1Activity.this, "输输入出车公里数量",Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(OfficeCarYesInput1Activity.this, "请上传出车公里数照片",Toast.LENGTH_LONG).show();
			}
		
	}
	
	public void clickOfficeCarPhotoBack(View v) {
		getByCamera();		
	}

	//异步上传图片接受
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 2000 carries the server's image reference and code 2001 carries error text to
			// show. Any other code is ignored.
			switch (msg.what) {
			case 2000:
				outpic = msg.obj.toString();
				break;
			case 2001:
				Toast.makeText(OfficeCarYesInput1Activity.this, msg.obj.toString(),Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	
	//通过相册添加
		public void getByAlbum() {
			filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarinput1id"
					+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
			// 激活手机图库
			Intent innerIntent = new Intent(Intent.ACTION_PICK,null);
			innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(innerIntent, 10000);// 使用onActivityResult获取图片
		}
		
		//通过拍照添加
		public void getByCamera(){
			// 图片保存路径
			filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarinput1id"
					+ TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		
			// 激活照相机
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 将拍摄所得的图片以原图的格式保存到filePath文件中
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
			startActivityForResult(intent, 10001);// 使用onActivityResult获取图片
		}
		
		// 通过异步上传图片
		@Override
		protected void onActivityResult(int requestCode, int resultCode,Intent data) {
			// A cancelled or failed pick shows a toast, and outpic keeps whatever an earlier
			// upload stored.
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == 10000) {
					if (data != null) {
						// Returns a file path or a MediaStore DATA value, or null if the activity
						// is finishing.
						String filettPath = handleSelectImgPath(
								OfficeCarYesInput1Activity.this, data);
						bmPhoto = FileUtils.getSDCardImg(filettPath);
						officecar_add_photo_img.setImageBitmap(bmPhoto);
						// The loader is built lazily here and in the other two branches, so
						// whichever result comes first creates it.
						if (myAsynUserLoader == null) {
							myAsynUserLoader = new AsynUserLoader(handler);
						}
						// 传输图片
						myAsynUserLoader.commonUploadImg(filettPath);
					} else {
						Toast.makeText(OfficeCarYesInput1Activity.this, "载入出错，请重新选择图片",
								Toast.LENGTH_LONG).show();
					}
				} else if (requestCode == 10001) {
					// The camera writes to filePath rather than returning the image in data, so
					// this branch reads that file. A missing file is created empty first, and a
					// creation failure shows a toast and returns before super is called.
					File myFile = new File(filePath);
					if (!myFile.exists()) {
						try {
							myFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(OfficeCarYesInput1Activity.this,
									"载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
							return;
						}
					}
					bmPhoto = FileUtils.getSDCardImg(filePath);
					officecar_add_photo_img.setImageBitmap(bmPhoto);
					if (myAsynUserLoader == null) {
						myAsynUserLoader = new AsynUserLoader(handler);
					}
					// 传输图片
					myAsynUserLoader.commonUploadImg(filePath);
				} else if (requestCode == 10005) {
					// Reads filePath like the camera branch but also requires a non-null data
					// intent.
					if (data != null) {
						bmPhoto = FileUtils.getSDCardImg(filePath);
						officecar_add_photo_img.setImageBitmap(bmPhoto);
						if (myAsynUserLoader == null) {
							myAsynUserLoader = new AsynUserLoader(handler);
						}
						// 传输图片
						myAsynUserLoader.commonUploadImg(filePath);

					} else {
						Toast.makeText(OfficeCarYesInput1Activity.this, "请重新选择图片",
								Toast.LENGTH_LONG).show();
					}

				}
			} else {
				Toast.makeText(OfficeCarYesInput1Activity.this, "请重新选择图片",
						Toast.LENGTH_SHORT).show();
			}
			// Reached on every path except the IOException return above.
			super.onActivityResult(requestCode, resultCode, data);
		}
		
		// 处理选择的图片
		public static String handleSelectImgPath(Activity activty, Intent data) {
			// All three null cases return null before data.getData() is read.
			if (activty == null || activty.isFinishing() || data == null) {
				return null;
			}
			File imgFile = null;
			Uri uri = data.getData();
			if (uri.getScheme().equals("file")) {// 如果返回的是真实的路径
				String path = uri.getPath();
				imgFile = new File(path);
			}
			// A file URI whose file is missing or empty falls through to the MediaStore query
			// below.
			if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
				return imgFile.getAbsolutePath();
			}
			// 获取相册返回处理
			String[] proj = { MediaStore.Images.Media.DATA };
			// Reads the DATA column of the first row returned for the content URI.
			Cursor cursor = activty.managedQuery(uri, proj, null, null, null);
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String filettPath = cursor.getString(columnIndex);
			return filettPath;
		}

}
