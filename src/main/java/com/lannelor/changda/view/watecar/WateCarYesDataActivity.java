/*
 * Shows one registered water-truck record found by the "water_id" extra, first from the local data
 * source and then from the server through AsynWateCarLoader. The server reply reaches the handler
 * as message 2000 and is redrawn by initDate. initDate builds the text summary, loads the photos
 * with ImageLoader and decides which arrival and end confirmation rows stay visible. A receiver
 * registered in onCreate and unregistered in onDestroy reacts to upload and hide broadcasts. A
 * photo taken or picked here is shown at once, queued in the local sign-data table and announced
 * with an "uploadSignData" broadcast.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.R;
import com.lannelor.changda.asyn.AsynWateCarLoader;
import com.lannelor.changda.bean.QrCodeList;
import com.lannelor.changda.bean.WateCarList;
import com.lannelor.changda.util.Common;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.TimeUtil;
import com.lannelor.changda.view.DataApplication;
import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.card.ConfirmQrCodeCodeActivity;
import com.lannelor.changda.view.photo.BigPhotoActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用水车登记：已登记详情
 */
public class WateCarYesDataActivity extends FinalActivity {
    /**
     * The afinal ViewInject annotation binds this field to the view id and sends its clicks to the
     * named method; the binding is in place right after setContentView, which is why onCreate can
     * use these fields immediately.
     */
    @ViewInject(id=R.id.yong_title_back_button,click="btnTitleBack")
    ImageButton yong_title_back_button;
	@ViewInject(id=R.id.yong_title_item_button,click="btnTitleItem")
	Button yong_title_item_button;
	@ViewInject(id=R.id.yong_title_text_tv)
	TextView yong_title_text_tv;
	
    @ViewInject(id=R.id.watecar_data_photo_img)
    ImageView watecar_data_photo_img;// 用水车图片信息
	@ViewInject(id=R.id.watecar_data_photo_img2)
	ImageView watecar_data_photo_img2;// 用水车图片信息2
	@ViewInject(id=R.id.watecar_data_photo_img3)
	ImageView watecar_data_photo_img3;// 用水车图片信息3+

    @ViewInject(id=R.id.top_watecar_data_text_content_tv)
    TextView top_watecar_data_text_content_tv;
    
    // 按钮
    @ViewInject(id=R.id.top_watecar_arrive_linlay)
    LinearLayout top_watecar_arrive_linlay;
    @ViewInject(id=R.id.top_watecar_arrive_btn1,click="btnArriveBtn1")
	Button top_watecar_arrive_btn1;
    @ViewInject(id=R.id.top_watecar_arrive_btn2,click="btnArriveBtn2")
	Button top_watecar_arrive_btn2;
    @ViewInject(id=R.id.top_watecar_arrive_title)
	TextView top_watecar_arrive_title;
    @ViewInject(id=R.id.top_watecar_end_linlay)
    LinearLayout top_watecar_end_linlay;
    @ViewInject(id=R.id.top_watecar_end_btn1,click="btnEndBtn1")
	Button top_watecar_end_btn1;
    @ViewInject(id=R.id.top_watecar_end_btn2,click="btnEndBtn2")
	Button top_watecar_end_btn2;
    @ViewInject(id=R.id.top_watecar_end_title)
	TextView top_watecar_end_title;
    
    // 底部
    @ViewInject(id=R.id.bottom_watecar_list_lv_data)
    LinearLayout bottom_watecar_list_lv_data;// 用水车Bottom信息
    @ViewInject(id=R.id.bottom_watecar_data_photo_img1)
    ImageView bottom_watecar_data_photo_img1;// 用水车Bottom图片信息
    @ViewInject(id=R.id.bottom_watecar_data_photo_img2)
    ImageView bottom_watecar_data_photo_img2;// 用水车Bottom图片信息2
    
    // 变量
    private AsynWateCarLoader myAsynWateCarLoader;
    /**
     * Record key read from the "water_id" extra; it is sent to the loader and stored as the qrcode
     * of queued photo rows, and it stays empty if the intent has no extras.
     */
    private String m_water_id = "";
    /**
     * Record currently on screen; the handler replaces it with the first element of each server
     * reply, and every click handler reads it at click time rather than when the listener was
     * made.
     */
    private WateCarList m_WateCarList;
    
    /**
     * Target file for the camera, renamed with a fresh timestamp on each capture; it is saved in
     * onSaveInstanceState so a result arriving after the activity was recreated still reads the
     * same file.
     */
    private String filePath = null;// 照片路径全名.jpeg
	/**
	 * Last decoded local photo, shown in the second image slot before its upload finishes.
	 */
	private Bitmap bmPhoto = null;
	
    @Override
   	public void onCreate(Bundle savedInstanceState) {
   		super.onCreate(savedInstanceState);
   		setContentView(R.layout.activity_watecar_yesdata);
   		yong_title_text_tv.setText("登记详情");
   		
   		// 默认地址设定
 		filePath = FileUtils.FileCaCheImageFolder + File.separator + "watecaryesid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
 		// Restoring the saved path keeps a camera result started before recreation pointing at the
 		// file the camera actually wrote.
 		if (savedInstanceState != null && savedInstanceState.getString("filePath") != null) {
 			filePath = savedInstanceState.getString("filePath");
 		}
   		
   		Intent myIntent = getIntent();
   		if (myIntent != null) {
			if (myIntent.getExtras() != null) {
				m_water_id = myIntent.getExtras().getString("water_id");
				// The local copy gives initDate data to draw before the server request below has
				// answered.
				m_WateCarList = IndexActivity.myDataSource.getWateCarItem(m_water_id);
			}
		}
		// 初始化
		yong_title_item_button.setVisibility(View.GONE);
		yong_title_back_button.setVisibility(View.VISIBLE);
		top_watecar_arrive_btn1.setText("自己确认");
		top_watecar_end_btn1.setText("自己确认");
		top_watecar_arrive_btn2.setText("生成二维码");
		top_watecar_end_btn2.setText("生成二维码");
		
		// The full-size view opens only for values containing "http:", so an empty or local path
		// makes the tap do nothing.
		watecar_data_photo_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开大图片
				if (m_WateCarList.getTake_pic() != null && !m_WateCarList.getTake_pic().equals("") && m_WateCarList.getTake_pic().indexOf("http:") > -1) {
					Intent myIntent = new Intent(WateCarYesDataActivity.this, BigPhotoActivity.class);
					myIntent.putExtra("Photos", m_WateCarList.getTake_pic());
					startActivity(myIntent);
				}
			}
		});
		watecar_data_photo_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开大图片
				if (m_WateCarList.getTake_pic2() != null && !m_WateCarList.getTake_pic2().equals("") && m_WateCarList.getTake_pic2().indexOf("http:") > -1) {
					Intent myIntent = new Intent(WateCarYesDataActivity.this, BigPhotoActivity.class);
					myIntent.putExtra("Photos", m_WateCarList.getTake_pic2());
					startActivity(myIntent);
				}
			}
		});
		// The third image is the placeholder shown while no second photo exists; tapping it starts
		// a camera capture.
		watecar_data_photo_img3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开照相机图片
		        getByCamera();
			}
		});
		// 初始化数据
		initDate();
   		
   		IntentFilter filter = new IntentFilter();
		filter.addAction("showSignUploadSuccess");
		filter.addAction("showUpdatePageUploadSuccess");
		// 防漏签提示隐藏
		filter.addAction("hideWateCar1Btn");
		filter.addAction("hideWateCar2Btn");
		// Priority only affects the order of delivery for ordered broadcasts.
		filter.setPriority(1);
		// This registration is balanced by unregisterReceiver in onDestroy.
		Common.registerReceiverNotExported(this, receiver, filter);
		// Requests a fresh copy from the server after the local copy has been drawn.
		updateApi();
	}
    /**
     * Message 2000 carries an ArrayList of WateCarList from the loader; only its first element is
     * used, and other message codes are ignored.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2000) {
				// The list is assumed to hold at least one record.
				ArrayList<WateCarList> resultStringList = (ArrayList<WateCarList>) msg.obj;
				m_WateCarList = resultStringList.get(0);
				initDate();
			}
		};
	};
	/**
	 * 广播注册接收者
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// The toast is throttled through the shared Common.yongshowtime: after a toast at
			// 10000 ms, one at 12000 is skipped (12000 is not above 13000) and one at 13500 is
			// shown. The refresh below runs regardless of the throttle, but only for the two
			// watecarconfirm types.
			if (intent.getAction().equals("showSignUploadSuccess")) {
					long curtimeNew = System.currentTimeMillis();
					if (Common.yongshowtime == 0 || curtimeNew > Common.yongshowtime + 3000) {
						Common.yongshowtime = curtimeNew;
						String strResult = intent.getStringExtra("data");
						Toast.makeText(WateCarYesDataActivity.this, strResult, Toast.LENGTH_LONG).show();
					}
					String strdataType = intent.getStringExtra("type");
					if ("watecarconfirm2".equals(strdataType) || "watecarconfirm1".equals(strdataType)) {
						updateApi();// 更新接口
					}
			} else if (intent.getAction().equals("hideWateCar1Btn")) {
				// Hides the arrival row and its title until the next initDate call makes them
				// visible again.
				top_watecar_arrive_linlay.setVisibility(View.GONE);
				top_watecar_arrive_title.setVisibility(View.GONE);
			} else if (intent.getAction().equals("hideWateCar2Btn")) {
				top_watecar_end_linlay.setVisibility(View.GONE);
				top_watecar_end_title.setVisibility(View.GONE);
			} else if (intent.getAction().equals("showUpdatePageUploadSuccess")) {
				// 更新成功
				String strResult = intent.getStringExtra("data");
				// The uploaded URL from "data" replaces the second photo locally and the screen is
				// redrawn without a new server request.
				m_WateCarList.setTake_pic2(strResult);
				// 更换图片刷新新图片
				initDate();
			}
		}
	};
	
	/**
	 * Creates one loader lazily, bound to the handler, and reuses it; each call sends a new
	 * request whose reply arrives as message 2000.
	 */
	public void updateApi() {
		// 下载数据
		if (myAsynWateCarLoader == null) {
			myAsynWateCarLoader = new AsynWateCarLoader(handler);
		}
		myAsynWateCarLoader.getWateCarItemMethod(m_water_id, "1");
	}
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// System.gc is only a request to the runtime.
		System.gc();// 释放内存
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Keeps the pending camera file path across recreation; onCreate reads it back.
    	outState.putString("filePath", filePath);
    }
    
    @Override
   	protected void onDestroy() {
    	// The receiver is unregistered before super.onDestroy so no broadcast reaches a destroyed
    	// screen.
    	unregisterReceiver(receiver);
   		super.onDestroy();
   	}
    
    /** 下载成功后，初始化数据*/
    private void initDate() {
    	// 图片信息
		ImageLoader.getInstance().displayImage(m_WateCarList.getTake_pic(), watecar_data_photo_img, DataApplication.anim);
		// take_pic2 must be non-null here; an empty value means there is no second photo, so the
		// camera placeholder is shown in its place.
		if (!m_WateCarList.getTake_pic2().equals("")) {
			watecar_data_photo_img2.setVisibility(View.VISIBLE);
			watecar_data_photo_img3.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(m_WateCarList.getTake_pic2(), watecar_data_photo_img2, DataApplication.anim);
		} else {
			watecar_data_photo_img3.setVisibility(View.VISIBLE);
			watecar_data_photo_img2.setVisibility(View.GONE);
		}

		// 初始化信息
		String strText = "";
		// Fields are joined as they are, so a null field shows as the text "null".
		strText = strText + "车辆编号: " + m_WateCarList.getCar_no() + "\n";
		strText = strText + "水车司机: " + m_WateCarList.getCar_driver() + "\n";
		strText = strText + "施工日期: " + m_WateCarList.getConst_date() + "\n";
		strText = strText + "使用用途: " + m_WateCarList.getConst_use() + "\n";
		strText = strText + "\n";
		strText = strText + "取水时间: " + m_WateCarList.getTake_time() + "\n";
		strText = strText + "取水GPS位置: " + m_WateCarList.getTake_gps() + "\n";
		strText = strText + "\n";
		strText = strText + "起点桩号: " + m_WateCarList.getConst_locat() + "\n";
		strText = strText + "起点桩号+: " + m_WateCarList.getPile_startplus() + "\n";
		strText = strText + "终点桩号: " + m_WateCarList.getPile_end() + "\n";
		strText = strText + "终点桩号+: " + m_WateCarList.getPile_endplus() + "\n";
		strText = strText + "工作内容: " + m_WateCarList.getConst_infor() + "\n";
		strText = strText + "\n";
		strText = strText + "到达工地时间: " + m_WateCarList.getArrive_time() + "\n";
		strText = strText + "到达工地确认人: " + m_WateCarList.getArrive_confi() + "\n";
		strText = strText + "用完离开工地时间: " + m_WateCarList.getEnd_time() + "\n";
		strText = strText + "用完离开工地确认人: " + m_WateCarList.getEnd_confi() + "\n";
		strText = strText + "\n";
		strText = strText + "新增人: " + m_WateCarList.getAddname() + "\n";
		strText = strText + "新增时间: " + m_WateCarList.getAddtime();
		top_watecar_data_text_content_tv.setText(strText);
		 
		// initDate runs again after every refresh, so all four views are first made visible and
		// the checks below can only hide them. Example: own record, second photo present,
		// arrive_confi "X" and end_confi empty leaves only the end row.
		top_watecar_arrive_linlay.setVisibility(View.VISIBLE);
		top_watecar_end_linlay.setVisibility(View.VISIBLE);
		top_watecar_arrive_title.setVisibility(View.VISIBLE);
		top_watecar_end_title.setVisibility(View.VISIBLE);
		// The arrival row is hidden once someone has confirmed arrival, or while there is no
		// second photo.
		if ((m_WateCarList.getArrive_confi() != null && !m_WateCarList.getArrive_confi().equals("")) || m_WateCarList.getTake_pic2().equals("")) {
			top_watecar_arrive_linlay.setVisibility(View.GONE);
			top_watecar_arrive_title.setVisibility(View.GONE);
		}
		if ((m_WateCarList.getEnd_confi() != null && !m_WateCarList.getEnd_confi().equals("")) || m_WateCarList.getTake_pic2().equals("")) {
			top_watecar_end_linlay.setVisibility(View.GONE);
			top_watecar_end_title.setVisibility(View.GONE);
		}
		// Both rows are hidden when the record's addno differs from the stored commonUserId, so
		// only the user who added it can request confirmations.
		if (!m_WateCarList.getAddno().equals(Common.get(IndexActivity.myIndexActivity, "commonUserId")) || m_WateCarList.getTake_pic2().equals("")) {
			top_watecar_arrive_linlay.setVisibility(View.GONE);
			top_watecar_end_linlay.setVisibility(View.GONE);
			top_watecar_arrive_title.setVisibility(View.GONE);
			top_watecar_end_title.setVisibility(View.GONE);
		}
		
		// 底部bottom
		bottom_watecar_data_photo_img1.setVisibility(View.GONE);
		bottom_watecar_data_photo_img2.setVisibility(View.GONE);
		bottom_watecar_list_lv_data.setVisibility(View.GONE);
		if (m_WateCarList.getArrive_pic() != null && !m_WateCarList.getArrive_pic().equals("")) {
			bottom_watecar_data_photo_img1.setVisibility(View.VISIBLE);
			bottom_watecar_list_lv_data.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(m_WateCarList.getArrive_pic(), bottom_watecar_data_photo_img1, DataApplication.anim);
		}
		if (m_WateCarList.getEnd_pic() != null && !m_WateCarList.getEnd_pic().equals("")) {
			bottom_watecar_data_photo_img2.setVisibility(View.VISIBLE);
			bottom_watecar_list_lv_data.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(m_WateCarList.getEnd_pic(), bottom_watecar_data_photo_img2, DataApplication.anim);
		}
		
		// These listeners are set again on each initDate call, replacing the earlier ones.
		bottom_watecar_data_photo_img1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开大图片
				if (m_WateCarList.getArrive_pic() != null && !m_WateCarList.getArrive_pic().equals("") && m_WateCarList.getArrive_pic().indexOf("http:") > -1) {
					Intent myIntent = new Intent(WateCarYesDataActivity.this, BigPhotoActivity.class);
					myIntent.putExtra("Photos", m_WateCarList.getArrive_pic());
					startActivity(myIntent);
				}
			}
		});
		bottom_watecar_data_photo_img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开大图片
				if (m_WateCarList.getEnd_pic() != null && !m_WateCarList.getEnd_pic().equals("") && m_WateCarList.getEnd_pic().indexOf("http:") > -1) {
					Intent myIntent = new Intent(WateCarYesDataActivity.this, BigPhotoActivity.class);
					myIntent.putExtra("Photos", m_WateCarList.getEnd_pic());
					startActivity(myIntent);
				}
			}
		});
    }
    
    /**
	 * 到达工地确认：自己确认
	 */
	public void btnArriveBtn1(View v) {
		// Hands the record id, first photo URL and truck number to the arrival self-confirmation
		// screen.
		Intent myIntent = new Intent(WateCarYesDataActivity.this, WateCarYesConfirm1Activity.class);
		myIntent.putExtra("dataId", m_WateCarList.getWater_id());// 数据ID
		myIntent.putExtra("dataImg", m_WateCarList.getTake_pic());// 图片1
		myIntent.putExtra("dataMsg", "车辆编号: " + m_WateCarList.getCar_no());// 信息1
		startActivity(myIntent);
	}
	
	/**
	 * 到达工地确认：生成二维码
	 */
	public void btnArriveBtn2(View v) {
		Intent myIntent = new Intent(WateCarYesDataActivity.this, ConfirmQrCodeCodeActivity.class);
		// The whole server URL, with dataType watecar1 for arrival, is passed as the "data" extra
		// for ConfirmQrCodeCodeActivity to show as a QR code.
		myIntent.putExtra("data", Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=" + m_WateCarList.getWater_id() + "&dataType=watecar1&dataImg=" + m_WateCarList.getTake_pic() + "&Msg=车辆编号:" + m_WateCarList.getCar_no());// 确认信息
		startActivity(myIntent);
	}
	
	/**
	 * 结束确认：自己确认 
	 */
	public void btnEndBtn1(View v) {
		// Same extras as the arrival self-confirmation, sent to the end confirmation screen.
		Intent myIntent = new Intent(WateCarYesDataActivity.this, WateCarYesConfirm2Activity.class);
		myIntent.putExtra("dataId", m_WateCarList.getWater_id());// 数据ID
		myIntent.putExtra("dataImg", m_WateCarList.getTake_pic());// 图片1
		myIntent.putExtra("dataMsg", "车辆编号:" + m_WateCarList.getCar_no());// 信息1
		startActivity(myIntent);
	}
	
	/**
	 * 结束确认：生成二维码
	 */
	public void btnEndBtn2(View v) {
		Intent myIntent = new Intent(WateCarYesDataActivity.this, ConfirmQrCodeCodeActivity.class);
		// Same URL as the arrival QR code, with dataType watecar2 marking the end confirmation.
		myIntent.putExtra("data", Common.SERVER_API_URL + "/apiqrcode!dataload.do?dataId=" + m_WateCarList.getWater_id() + "&dataType=watecar2&dataImg=" + m_WateCarList.getTake_pic() + "&Msg=车辆编号:" + m_WateCarList.getCar_no());// 确认信息
		startActivity(myIntent);
	}
	
	/**
	 * 导航返回
	 */
	public void btnTitleBack(View v) {
		finish();
	}
	
	/** 照片更新1
	 * 通过相册来实现图片的添加更换
	 */
	public void getByAlbum() {
		// 拿相册的图片
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "watecaryesid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";

		// Opens the gallery picker for images; the result returns under request code 10000.
		Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
		// 如果要限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
		albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(albumIntent, 10000);
	}
	
	/** 照片更新2
	 * 通过照相机来实现图片的添加更换
	 */
	public void getByCamera() {
		// 拿照相机的图片
		filePath = FileUtils.FileCaCheImageFolder + File.separator + "watecaryesid" + TimeUtil.getSystemDataTimeHHMMSS2() + ".jpeg";
		// With EXTRA_OUTPUT the camera writes its image into filePath, and onActivityResult reads
		// it back from there under request code 10001.
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 将图片保存到指定的地址filePath中，再来提取出来
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		startActivityForResult(cameraIntent, 10001);
	}
	
	/**
	 * 接受新照相或者是相册的返回数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; a cancelled or failed pick shows a short toast instead.
		if (resultCode == Activity.RESULT_OK) {// 返回成功代码为-1
			switch (requestCode) {
			// Gallery result: resolve the picked URI to a path, decode it, show it in the second
			// slot, hide the placeholder and queue the upload.
			case 10000:
				if (data != null) {
					// 获取固定地址之外的地址
					String strSelectImgPath = handleSelectImgPath(this, data);
					// 获取图片路径成功，放置到指定的文件中
					bmPhoto = FileUtils.getSDCardImg(strSelectImgPath);

					// 显示
					watecar_data_photo_img2.setImageBitmap(bmPhoto);
					watecar_data_photo_img2.setVisibility(View.VISIBLE);
					watecar_data_photo_img3.setVisibility(View.GONE);
					// 上传图片
					updateImgWateCarPic2(strSelectImgPath);
				} else {
					Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
				}

				break;

			// Camera result: the image is read from filePath, not from the returned intent. If no
			// file exists an empty one is created; only a failure to create it ends here with a
			// toast.
			case 10001:
				// 照相机保存的文件
				File fileImage = new File(filePath);
				if (!fileImage.exists()) {
					try {
						fileImage.createNewFile();

					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "载入出错，请重新选择图片", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// 获取图片路径成功，放置到指定的文件中
				bmPhoto = FileUtils.getSDCardImg(filePath);
				
				// 显示
				watecar_data_photo_img2.setImageBitmap(bmPhoto);
				watecar_data_photo_img2.setVisibility(View.VISIBLE);
				watecar_data_photo_img3.setVisibility(View.GONE);
				// 上传图片
				updateImgWateCarPic2(filePath);
				
				break;
			// Request 10005 also reads filePath, but requires a non-null result intent.
			case 10005:
				// 直接保存的部分
				if (data != null) {
					// 获取图片路径成功，放置到指定的文件中
					bmPhoto = FileUtils.getSDCardImg(filePath);
					
					// 显示
					watecar_data_photo_img2.setImageBitmap(bmPhoto);
					watecar_data_photo_img2.setVisibility(View.VISIBLE);
					watecar_data_photo_img3.setVisibility(View.GONE);
					// 上传图片
					updateImgWateCarPic2(filePath);
					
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

		// Runs on every path except the early return after a failed file creation.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 处理非标准路径的文件
	 */
	public static String handleSelectImgPath(Activity activty, Intent data) {
		// Returns null when the activity is null or finishing, or the intent is null; otherwise it
		// resolves the URI to a file path.
		File file = null;
		if (activty != null && !activty.isFinishing() && data != null) {
			Uri uri = data.getData();
			String scheme = uri.getScheme();
			if (scheme.equals("file")) {
				String path = uri.getPath();
				file = new File(path);
			}

			// A "file" URI is used directly only if that file exists and is not empty; any other
			// case falls through to the MediaStore query.
			if (file != null && file.exists() && file.length() > 0)
				return file.getAbsolutePath();

			/* 从媒体库查询路径 */
			String[] proj = { MediaStore.Images.Media.DATA };
			@SuppressWarnings("deprecation")
			Cursor cursor = activty.managedQuery(uri, proj, null, null, null);
			// The DATA column of the first matching row is returned as the path.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);

		}
		return null;
	}
	
	/** 拍照后数据保存并通知上传*/
	public void updateImgWateCarPic2(String strFilePathData) {
		// Builds a pending row of type "watecaryesphoto": the record id as qrcode, the current
		// time, the user's stored project, address and coordinates, and the local file path as
		// data. It stores the row, then broadcasts "uploadSignData".
		QrCodeList myQrCodeList = new QrCodeList();
		myQrCodeList.setTime(TimeUtil.getSystemDataTimeHHMMSS2());
		myQrCodeList.setProjectid(Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"));
		myQrCodeList.setQrcode(m_water_id);
		myQrCodeList.setAddress(Common.get(IndexActivity.myIndexActivity, "commonUserAddress"));
		myQrCodeList.setLatitude(Common.get(IndexActivity.myIndexActivity, "commonUserLatitude"));
		myQrCodeList.setLongitude(Common.get(IndexActivity.myIndexActivity, "commonUserLongitude"));
		myQrCodeList.setData(strFilePathData);
		myQrCodeList.setType("watecaryesphoto");
		IndexActivity.myDataSource.insertOpenSignData(myQrCodeList);
		sendBroadcast(new Intent("uploadSignData"));
	}
}
