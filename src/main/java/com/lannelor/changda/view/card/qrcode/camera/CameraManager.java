/*
 * Keeps the single Camera used by the scan screen in a process-wide instance, which init creates
 * and get returns; get is null until init has run. openDriver opens the camera, sets continuous
 * focus when offered, records the preview size and screen orientation, and starts preview.
 * requestPreviewFrame then hands one frame per call to a Handler. buildLuminanceSource turns such
 * a frame into ZXing input using the orientation recorded at open. stopPreview and closeDriver
 * undo these steps. openDriver, stopPreview and closeDriver check camera and previewing, so a
 * repeated call does nothing.
 */
package com.lannelor.changda.view.card.qrcode.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码相机：打开后置相机并预览，按请求把单帧预览数据交给解码线程。
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private boolean portrait;
	private int previewWidth;
	private int previewHeight;

	private CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call creates the instance; later calls, with any context, are ignored.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** 打开相机并开始预览 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back camera");
			}
			camera.setPreviewDisplay(holder);
			Camera.Parameters parameters = camera.getParameters();
			List<String> focusModes = parameters.getSupportedFocusModes();
			// Continuous focus is set only when the camera lists it, since setParameters can throw
			// on an unsupported value.
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
			// The size is read back after setParameters so it matches the frames. It is sent as
			// arg1 and arg2 with every frame and later used to read the data.
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewWidth = size.width;
			previewHeight = size.height;
			// 竖屏时预览画面转 90 度，解码时数据也随之旋转
			portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
			camera.setDisplayOrientation(portrait ? 90 : 0);
		}
		// Kept apart from the open step so a camera left open after stopPreview can resume preview
		// on the next openDriver.
		if (!previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so no frame is delivered once preview has
			// stopped.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	public void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 下一帧预览数据以 Message(what, 宽, 高, byte[]) 发给 handler */
	public void requestPreviewFrame(final Handler handler, final int what) {
		// A one-shot callback yields at most one frame per call, so the caller must ask again
		// after each failed decode. Nothing is requested while the camera is closed or not
		// previewing.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera c) {
					handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
				}
			});
		}
	}

	/** 整帧的亮度数据；竖屏时先把 Y 平面顺时针转 90 度 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		if (portrait) {
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// The pixel at column x, row y lands at row x, column height-1-y. In a 4x2
					// frame, x=0,y=0 goes to index 0*2+2-1-0 = 1, the top-right of the 2-wide
					// result. Only the first width*height bytes, the Y plane, are read.
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			// Width and height swap because the rotated image is height wide and width tall; the
			// crop covers the whole image.
			return new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false);
		}
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
