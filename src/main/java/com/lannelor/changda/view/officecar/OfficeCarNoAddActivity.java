/*
 * Collects a vehicle record with a photo, a car number, a record type, a repair fee, a description
 * and an optional copy-to user, then queues it in the local data source. The car number, record
 * type and user are chosen on other screens started with startActivity. Those choices come back
 * through broadcasts that the receiver registered in onCreate writes into the fields, and
 * onDestroy unregisters it. The photo arrives through onActivityResult, which decodes it into
 * bmPhoto. filePath is shared by the capture request and the result handler, so it is saved across
 * recreation. btnTitleItem validates the form, inserts a QrCodeList of type "officecarnoadd",
 * broadcasts "uploadSignData" and finishes.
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
import com.lannelor.changda.view.setting.CarNoListActivity;
import com.lannelor.changda.view.setting.CarRecordListActivity;
import com.lannelor.changda.view.zxdata.BussUserActivity;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OfficeCarNoAddActivity extends FinalActivity {

	@ViewInject(click = "btnTitleBack", id = R.id.yong_title_back_button)
	ImageButton yong_title_back_button;
	@ViewInject(id = R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	@ViewInject(click = "btnTitleItem", id = R.id.yong_title_item_button)
	Button yong_title_item_button;
	@ViewInject(id = R.id.officecar_touser_name)
	TextView officecar_touser_name;
	@ViewInject(click = "clickUserListSelect", id = R.id.officecar_touser_linerlay)
	RelativeLayout officecar_touser_linerlay;
	@ViewInject(id = R.id.officecar_touser_text)
	TextView officecar_touser_text;
	@ViewInject(id = R.id.officecar_carno_text)
	TextView officecar_carno_text;
	@ViewInject(click = "clickCarNoSelect", id = R.id.officecar_carno_linerlay)
	RelativeLayout officecar_carno_linerlay;
	@ViewInject(id = R.id.officecar_abnortype_text)
	TextView officecar_abnortype_text;
	@ViewInject(click = "clickAbnorTypeSelect", id = R.id.officecar_abnortype_linerlay)
	RelativeLayout officecar_abnortype_linerlay;
	@ViewInject(id = R.id.officecar_price_content)
	EditText officecar_price_content;
	@ViewInject(id = R.id.officecar_abnorinfor_content)
	EditText officecar_abnorinfor_content;
	@ViewInject(click = "clickOfficeCarPhotoBack", id = R.id.officecar_add_photo_img)
	ImageView officecar_add_photo_img;
	@ViewInject(click = "clickOfficeCarPhotoBack", id = R.id.officecar_add_photo_text)
	TextView officecar_add_photo_text;
	@ViewInject(click = "clickOfficeCarPhotoBack", id = R.id.officecar_add_photo_linerlay)
	LinearLayout officecar_add_photo_linerlay;

	/**
	 * Path of the photo file: it is rebuilt with a fresh timestamp before each camera or album
	 * request, replaced by the picked file's path for album results, and stored as data2 on
	 * submit.
	 */
	private String filePath = null;
	/**
	 * Stays null until a photo result has been decoded, and btnTitleItem refuses to submit while
	 * it is null.
	 */
	private Bitmap bmPhoto = null;
	/**
	 * Id part of the "id,name" string from the record-type broadcast; only the name part is shown
	 * on screen.
	 */
	private String abnortype = "";
	private String office_id = "";
	/**
	 * Empty until a user is chosen; submit does not check it, so a record can be saved without a
	 * copy-to user.
	 */
	private String touserId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_officecar_noadd);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			yong_title_text_tv.setText(intent.getExtras().getString("apptitle"));
			// With the default argument, a missing key yields "" rather than null; the value is
			// later stored as data4.
			office_id = intent.getExtras().getString("office_id", "");
			intent.getExtras().clear();// 清除传递的值
		}

		// Built here so filePath is never null before any photo is taken: cache folder, fixed
		// prefix, TimeUtil.getSystemDataTimeHHMMSS2() and ".jpeg".
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// After recreation, for example while the camera app was in front, the saved path replaces
		// the new one, so the result handler reads the file the camera wrote to.
		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
			filePath = savedInstanceState.getString("filePath");
		}
		initDate();
		// Must run on every create because onDestroy unregisters the receiver unconditionally.
		registeredBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so a pending camera result still finds its file.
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

	public void registeredBroadcast() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("selectCarNoData");
		mFilter.addAction("selectCarRecordData");
		mFilter.addAction("selectUserListData");
		mFilter.setPriority(1);
		// Listens for the three selection actions that the receiver below handles.
		Common.registerReceiverNotExported(this, receiver, mFilter);
	}

	private void initDate() {
		yong_title_item_button.setText("  完成  ");
		yong_title_item_button.setVisibility(View.VISIBLE);

		yong_title_back_button.setVisibility(View.VISIBLE);
		officecar_touser_name.setText("@领导");
		officecar_touser_text.setText("");
		// Pre-fills the car number by looking up entry "01" of "CarNo" for the user id stored
		// under "commonUserId"; an empty result is caught by the check on submit.
		officecar_carno_text.setText(IndexActivity.myDataSource.getDataIdToName("CarNo", "01", Common.get(IndexActivity.myIndexActivity, "commonUserId")));
		officecar_abnortype_text.setText("");

	}

	public void btnTitleBack(View Vview) {
		finish();
	}

	public void btnTitleItem(View Vview) {
		// Each value is trimmed and every '&' becomes "%26", so "A&B " turns into "A%26B";
		// whitespace-only input therefore counts as empty.
		String carNo = officecar_carno_text.getText().toString().trim().replace("&", "%26");
		String price = officecar_price_content.getText().toString().trim().replace("&", "%26");
		String content = officecar_abnorinfor_content.getText().toString().trim().replace("&", "%26");
		// The photo is checked first, then car number, type, fee and content in that order, and
		// only the first missing item is reported.
		if (bmPhoto == null) {
			Toast.makeText(OfficeCarNoAddActivity.this, "请上传登记截图", Toast.LENGTH_LONG).show();
		} else {
			if (carNo.equals("")) {
				Toast.makeText(OfficeCarNoAddActivity.this, "请选择车辆编号", Toast.LENGTH_LONG).show();
			} else if (abnortype.equals("")) {
				Toast.makeText(OfficeCarNoAddActivity.this, "请选择登记类型", Toast.LENGTH_LONG).show();
			} else if (price.equals("")) {
				Toast.makeText(OfficeCarNoAddActivity.this, "请输入维修费", Toast.LENGTH_LONG).show();
			} else if (content.equals("")) {
				Toast.makeText(OfficeCarNoAddActivity.this, "请输入登记内容", Toast.LENGTH_LONG).show();
			} else {
				// Field mapping: qrcode holds the car number, data the type id, data1 the content,
				// data2 the photo path, data3 the fee, data4 office_id and data5 the copy-to user
				// id.
				QrCodeList mQrCodeList = new QrCodeList();
				mQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
				mQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
				mQrCodeList.setQrcode(carNo);
				mQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
				mQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
				mQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
				mQrCodeList.setData(abnortype);
				mQrCodeList.setData1(content);
				mQrCodeList.setData2(filePath);
				mQrCodeList.setData3(price);
				mQrCodeList.setData4(office_id);
				mQrCodeList.setData5(touserId);// 抄送人ID

				mQrCodeList.setType("officecarnoadd");
				// The record is stored locally before the broadcast is sent, so any listener
				// reacting to "uploadSignData" can already find it.
				IndexActivity.myDataSource.insertOpenSignData(mQrCodeList);
				sendBroadcast(new Intent("uploadSignData"));
				finish();
			}
		}

	}

	/**
	 * The photo image, its label and its layout all route here, and each starts the camera.
	 */
	public void clickOfficeCarPhotoBack(View Vview) {
		getByCamera();
	}

	public void clickCarNoSelect(View Vview) {
		Intent intent = new Intent(OfficeCarNoAddActivity.this, CarNoListActivity.class);
		intent.putExtra("car_type", "01");
		// The current car number goes along as "data", and the choice comes back through the
		// "selectCarNoData" broadcast.
		intent.putExtra("data", officecar_carno_text.getText().toString().trim());
		startActivity(intent);
	}

	public void clickAbnorTypeSelect(View Vview) {
		Intent intent = new Intent(OfficeCarNoAddActivity.this, CarRecordListActivity.class);
		intent.putExtra("data", abnortype);
		startActivity(intent);
	}

	public void clickUserListSelect(View Vview) {
		Intent intent = new Intent(OfficeCarNoAddActivity.this, BussUserActivity.class);
		intent.putExtra("data", officecar_touser_text.getText().toString().trim());
		startActivity(intent);
	}

	/**
	 * Starts a gallery pick with request code 10000; the path set here is replaced by the picked
	 * file's path when the result comes back.
	 */
	public void getByAlbum() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 10000);
	}

	public void getByCamera() {
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "officecarnoid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to filePath through a file Uri; result code 10001 then
		// reads that same path.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(intent, 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as a cancel, only shows a toast and keeps the previous bmPhoto.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10000:
				if (data != null) {
					// The album path is resolved from the returned Uri and then decoded from that
					// location.
					filePath = handleSelectImgPath(OfficeCarNoAddActivity.this, data);
					bmPhoto = FileUtils.getSDCardImg(filePath);
					officecar_add_photo_img.setImageBitmap(bmPhoto);

				} else {
					Toast.makeText(OfficeCarNoAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}
				break;
			case 10001:
				// The camera result ignores the intent data and reads filePath. If the file is
				// missing, an empty one is created first; if creation fails, a toast is shown and
				// the method returns before super.onActivityResult.
				File file = new File(filePath);
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(OfficeCarNoAddActivity.this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}
				bmPhoto = FileUtils.getSDCardImg(filePath);
				officecar_add_photo_img.setImageBitmap(bmPhoto);

				break;

			case 10005:
				if (data != null) {
					// Decodes from the current filePath only when result data is present.
					bmPhoto = FileUtils.getSDCardImg(filePath);
					officecar_add_photo_img.setImageBitmap(bmPhoto);
				} else {
					Toast.makeText(OfficeCarNoAddActivity.this, "请重新选择图片", Toast.LENGTH_LONG).show();
				}
				break;
			}
		} else {
			Toast.makeText(OfficeCarNoAddActivity.this, "请重新选择图片", Toast.LENGTH_SHORT).show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 广播接受者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			if (intent.getAction().equals("selectCarNoData")) {
				String data = intent.getStringExtra("data");
				officecar_carno_text.setText(data);
			} else if (intent.getAction().equals("selectCarRecordData")) {
				String data = intent.getStringExtra("data");
				// Record-type and user broadcasts carry "id,name": for "3,Repair", abnortype
				// becomes "3" and the view shows "Repair". Car-number broadcasts are used as they
				// are.
				abnortype = data.split(",")[0];
				officecar_abnortype_text.setText(data.split(",")[1]);
			} else if (intent.getAction().equals("selectUserListData")) {
				String data = intent.getStringExtra("data");
				touserId = data.split(",")[0];
				officecar_touser_text.setText(data.split(",")[1]);
			}
		}
	};

	/**
	 * Returns null if the activity is gone or finishing, or if data is null. For a file Uri
	 * pointing at an existing non-empty file it returns that file's absolute path; otherwise it
	 * reads the MediaStore DATA column for the Uri.
	 */
	public static String handleSelectImgPath(Activity mContext, Intent data) {
		String filePath = null;

		if (mContext == null || mContext.isFinishing()) {
			return null;
		}

		if (data == null) {
			return null;
		}

		Uri uri = data.getData();
		File file = null;
		if (uri.getScheme().equals("file")) {
			String path = uri.getPath();
			file = new File(path);
		}

		// A missing or zero-length file falls through to the content query below.
		if (file != null && file.exists() && file.length() > 0) {
			filePath = file.getAbsolutePath();
			return filePath;
		}

		// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
		Cursor cursor = mContext.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);

		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		// The path is taken from the first row of the query.
		cursor.moveToFirst();
		filePath = cursor.getString(column_index);

		return filePath;
	}

}
