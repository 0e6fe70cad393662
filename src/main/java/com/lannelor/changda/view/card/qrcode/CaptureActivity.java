/*
 * Runs a camera barcode/QR scanner screen and routes each decoded text by the "category" extra it
 * was started with. onCreate reads the extras, sets the title, registers a receiver that closes
 * the screen, and prepares the scan-mode icons. onResume opens the camera either at once or from
 * surfaceCreated once the preview surface exists; initCamera then creates the
 * CaptureActivityHandler, and onPause quits it and closes the camera. handleDecode receives each
 * result, beeps and vibrates, and either broadcasts the text and finishes, or opens a result
 * screen. The receiver registered in onCreate is unregistered in onDestroy, so the two must stay
 * paired.
 */
package com.lannelor.changda.view.card.qrcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.changda.util.Common;
import com.lannelor.changda.R;
import com.lannelor.changda.view.card.qrcode.camera.CameraManager;
import com.lannelor.changda.view.card.qrcode.decoding.CaptureActivityHandler;
import com.lannelor.changda.view.card.qrcode.decoding.InactivityTimer;
import com.lannelor.changda.view.card.qrcode.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Initial the camera
 * 
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Null while the camera is closed or failed to open; onPause clears it so the next initCamera
	 * builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; decides whether onResume can open the
	 * camera directly or must wait for the surface callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every onResume from the ringer mode, so a silent or vibrate ringer suppresses
	 * the beep.
	 */
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private boolean vibrate;
	// 退出按钮
	private ImageButton back = null;
	// 头部文字
	private TextView tv = null;
	/**
	 * The two mode-switch icons; both start hidden in onCreate, and their click state always
	 * mirrors the mode not currently selected.
	 */
	private ImageView qrcode_img, bardcode_img;
	// qrcode mode =true barcode mode=false
	private boolean isQrcode = true;
	/**
	 * Keeps "" only when the intent carries no extras; with extras but no "category" key it
	 * becomes null, and handleDecode routes both cases the same way.
	 */
	private String mcategory = "";
	private String murldata = "";
	private String mapptitle = "";
	/**
	 * when the activity was created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_qrcord_scan);
		// 引入头部
		tv = (TextView) findViewById(R.id.yong_title_text_tv);
		back = (ImageButton) findViewById(R.id.yong_title_back_button);
		qrcode_img = (ImageView) findViewById(R.id.qrcode_qrcode_img);
		bardcode_img = (ImageView) findViewById(R.id.qrcode_bardcode_img);
		tv.setText("二维码扫描");
		Intent m_Intent = getIntent();  
		// The extras are read only when a bundle exists, so without one the three fields keep
		// their "" initial values.
		if(m_Intent!=null&&m_Intent.getExtras()!=null){
			mcategory=m_Intent.getExtras().getString("category");
			murldata=m_Intent.getExtras().getString("urldata");
			//apptitle				
			mapptitle=m_Intent.getExtras().getString("apptitle");
			//apptitle，二维码，和条形码用到的
			if(mcategory!=null){
				// "barcode" and "crmqrcode" callers supply their own title; the mode-switch
				// methods then leave the title alone for these two categories.
				if(mcategory.equals("barcode")){
					tv.setText(mapptitle);
				}
			}
			//crmqrcode 扫描时也显示 apptitle
			if(mcategory!=null){
				if(mcategory.equals("crmqrcode")){
					tv.setText(mapptitle);
				}
			}
			//未传入时置为空字符串
			if(murldata==null){
				murldata="";
			}
			if(mapptitle==null){
				mapptitle="";
			}
		}
		back.setVisibility(View.VISIBLE);
		// CameraManager must be initialised here before onResume or surfaceCreated call
		// CameraManager.get() to open the driver.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		qrcode_img.setVisibility(View.GONE);
		qrcode_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				qrcodeLoad();
			}
		});
		bardcode_img.setVisibility(View.GONE);
		bardcode_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				barcodeLoad();
			}
		});
		// Example: urldata "scan/barcode" contains "barcode", so qrcodeLoad runs; since isQrcode
		// already starts true, it only updates the icons and does not switch the viewfinder.
		if(murldata!=null){
			if(murldata.indexOf("barcode")>-1){
				qrcodeLoad();
			}
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("showSignUploadSuccess");
		// A positive priority gives this receiver precedence among ordered receivers of the same
		// action.
		intentFilter.setPriority(1);
		Common.registerReceiverNotExported(this, receiver, intentFilter);		
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, final Intent intent) {
			// On "showSignUploadSuccess" the "data" extra is shown as a long toast and the scanner
			// closes.
			if (intent.getAction().equals("showSignUploadSuccess")) {
				String stringExtra = intent.getStringExtra("data");
				Toast.makeText(CaptureActivity.this,stringExtra,Toast.LENGTH_LONG).show();
				finish();
			}
		}
	};
	
	/**
	 * Selects QR mode: the QR icon is shown selected and made unclickable, the barcode icon
	 * becomes the clickable one, and the viewfinder is switched only if barcode mode was active.
	 */
	private void qrcodeLoad() {
		qrcode_img.setClickable(false);
		qrcode_img.setImageResource(R.drawable.qrcode__qrcode_selected);
		bardcode_img.setClickable(true);
		bardcode_img.setImageResource(R.drawable.qrcode_barcode_nomal);
		if (!isQrcode) {
			isQrcode = true;
			viewfinderView.switchQrcodeAndBarCode();
					if(mcategory!=null&&!mcategory.equals("barcode")&&!mcategory.equals("crmqrcode")){
						tv.setText("二维码扫描");
			        }
		}
	}

	/**
	 * Mirror of qrcodeLoad for barcode mode; the isQrcode check keeps switchQrcodeAndBarCode from
	 * toggling twice when the icon is pressed again.
	 */
	private void barcodeLoad() {
		qrcode_img.setClickable(true);
		qrcode_img.setImageResource(R.drawable.qrcode__qrcode_nomal);
		bardcode_img.setClickable(false);
		bardcode_img.setImageResource(R.drawable.qrcode_barcode_selected);
		if (isQrcode) {
			isQrcode = false;
			viewfinderView.switchQrcodeAndBarCode();
					if(mcategory!=null&&!mcategory.equals("barcode")&&!mcategory.equals("crmqrcode")){
						tv.setText("条形码扫描");
			        }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// On a first resume the surface does not exist yet, so this activity registers as the
		// surface callback and surfaceCreated opens the camera later.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// These are reset after initCamera has already passed the previous values, so the handler
		// is always built with null formats and charset here.
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting the handler before closing the driver stops decoding from using a camera that
		// is about to be released.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 取消注册广播
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Any IOException or RuntimeException while opening returns early with no handler, so
			// no decoding starts until a later resume succeeds.
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// The handler is created at most once per resume cycle; onPause nulls it so a new one is
		// made next time.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard stops a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null whenever initCamera failed or the activity is paused.
	 */
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * handler scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// The result handling first registers activity with the timer, draws the decoded frame
		// over the viewfinder, then beeps and vibrates.
		inactivityTimer.onActivity();
		viewfinderView.drawResultBitmap(barcode);
		playBeepSoundAndVibrate();
		if(mcategory!=null){
			// "back", "back0", "back1" and "back2" each broadcast the text under their own action
			// ("GetQrCodeData" plus the suffix) with the "data" extra and close the scanner.
			if (mcategory.equals("back")) {
				//扫描完成，广播结果并关闭界面
				Intent intent = new Intent("GetQrCodeData");
				// setPackage limits delivery of the broadcast to receivers in this app's own
				// package.
				intent.setPackage(getPackageName());
				intent.putExtra("data", result.getText().toString());
				sendBroadcast(intent);
				finish();
			}else if (mcategory.equals("back0")) {
				//扫描完成，自动关闭界面
				Intent intent = new Intent("GetQrCodeData0");
				intent.setPackage(getPackageName());
				intent.putExtra("data", result.getText().toString());
				sendBroadcast(intent);
				finish();
			}
			//二维码扫描返回值
			else if (mcategory.equals("back1")) {
				Intent intent = new Intent("GetQrCodeData1");
				intent.setPackage(getPackageName());
				intent.putExtra("data", result.getText().toString());
				sendBroadcast(intent);
				finish();
			}			
			//二维码扫描返回值
			else if (mcategory.equals("back2")) {
				Intent intent = new Intent("GetQrCodeData2");
				intent.setPackage(getPackageName());
				intent.putExtra("data", result.getText().toString());
				sendBroadcast(intent);
				finish();
			}
			else{
				// Any other category opens a result screen and the scanner stays open; e.g. text
				// "abcE@12" goes to C5QrCodeResultActivity, "abc12" to QrCodeResultActivity.
				if (result.getText().toString().indexOf("E@") > -1) {//含有 E@ 的结果交给 C5QrCodeResultActivity 处理
					Intent intent = new Intent(CaptureActivity.this,C5QrCodeResultActivity.class);		
					intent.putExtra("RESULT", result.getText().toString());
					intent.putExtra("category", mcategory);
					intent.putExtra("urldata", murldata);
					startActivity(intent);
				} else {
					Intent intent = new Intent(CaptureActivity.this,QrCodeResultActivity.class);		
					intent.putExtra("RESULT", result.getText().toString());
					intent.putExtra("category", mcategory);
					intent.putExtra("urldata", murldata);
					startActivity(intent);
				}
			}
		}else{
			// Same routing as the non-matching category case above, used when the "category" extra
			// was absent from the bundle.
			if (result.getText().toString().indexOf("E@") > -1) {//含有 E@ 的结果交给 C5QrCodeResultActivity 处理
				Intent intent = new Intent(CaptureActivity.this,C5QrCodeResultActivity.class);		
				intent.putExtra("RESULT", result.getText().toString());
				intent.putExtra("category", mcategory);
				intent.putExtra("urldata", murldata);
				startActivity(intent);
			} else {
				Intent intent = new Intent(CaptureActivity.this,QrCodeResultActivity.class);		
				intent.putExtra("RESULT", result.getText().toString());
				intent.putExtra("category", mcategory);
				intent.putExtra("urldata", murldata);
				startActivity(intent);
			}
		}
	}

	private void initBeepSound() {
		// Builds the player once and only when beeping is allowed; if preparing the raw resource
		// throws, mediaPlayer is left null and playBeepSoundAndVibrate skips the sound.
		if (playBeep && mediaPlayer == null) {
			// The volume on STREAM_SYSTEM is not adjustable, and users found it
			// too loud,
			// so we now play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/** When the beep has finished playing, rewind to queue up another one. */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinding on completion lets the same prepared player be started again for the next
			// scan.
			mediaPlayer.seekTo(0);
		}
	};

	private void playBeepSoundAndVibrate() {
		// Vibration is independent of the ringer check, since vibrate is set true on every resume;
		// it lasts VIBRATE_DURATION, 200 ms.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	// 返回键直接关闭界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and simply finishes the scanner, returning true so no further
		// handling occurs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
