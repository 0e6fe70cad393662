/*
 * Runs the scan loop between the main thread and a "decode" HandlerThread. The constructor starts
 * that thread and asks CameraManager for one preview frame addressed to it. decode runs there and
 * posts DECODE_FAILED or DECODE_SUCCEEDED back to this main-looper handler, and each failure
 * requests the next frame. The running flag stops the loop after the first success or after
 * quitSynchronously, so the activity's handleDecode gets at most one result per handler.
 * CameraManager.init must have run and preview must have started before construction.
 */
package com.lannelor.changda.view.card.qrcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lannelor.changda.view.card.qrcode.CaptureActivity;
import com.lannelor.changda.view.card.qrcode.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码流程：预览帧送到解码线程，解不出再取下一帧，解出后交给 CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final CaptureActivity activity;
	/**
	 * The reader is configured once in the constructor and afterwards used only by decode on the
	 * decode thread.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean running = true;

	public CaptureActivityHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		// Bound to the main looper, so handleMessage and with it activity.handleDecode run on the
		// UI thread, whichever thread posts the result.
		super(Looper.getMainLooper());
		this.activity = activity;
		// 未指定格式时识读所有格式（二维码和条形码）
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		// A null character set leaves the reader's own default in place.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == DECODE) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
				return true;
			}
		});
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** 在解码线程中运行 */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 本帧无码
		} finally {
			// reset runs after every attempt, success or not, clearing reader state before the
			// next frame.
			reader.reset();
		}
		if (result == null) {
			sendEmptyMessage(DECODE_FAILED);
			return;
		}
		// The thumbnail is rendered from the same luminance source, so in portrait it shows the
		// rotated frame.
		Bitmap barcode = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		// Results and failures arriving after a success or after quitSynchronously are dropped,
		// which also stops further frame requests.
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			// Cleared before handleDecode so a second DECODE_SUCCEEDED already queued is ignored.
			running = false;
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	/**
	 * Stops preview first so no new frame reaches the decode thread. It then quits that thread and
	 * waits up to 500 ms for a frame in progress to finish.
	 */
	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Removes replies the decode thread queued before stopping; since running is false, any
		// arriving later are dropped anyway.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
