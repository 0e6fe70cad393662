/*
 * Draws the scan overlay on every frame from the view's current size. onDraw computes the frame
 * rectangle and dims the four bands around it. It then either paints the captured bitmap into the
 * frame, or draws the border and laser line and schedules the next redraw. switchQrcodeAndBarCode,
 * drawViewfinder and drawResultBitmap only change state and call invalidate.
 */
package com.lannelor.changda.view.card.qrcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：框外半透明遮罩，框内扫描线；二维码为方框，条形码为扁框；扫出后在框内显示该帧。
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x60000000;
	private static final int RESULT_MASK_COLOR = 0xB0000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int LASER_COLOR = 0xFF00CC00;
	private static final long ANIMATION_DELAY = 50L;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;
	private boolean barcodeMode;
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void switchQrcodeAndBarCode() {
		barcodeMode = !barcodeMode;
		laserOffset = 0;
		invalidate();
	}

	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// On a 1080x1920 view, side is 675. The QR frame is 675x675; the barcode frame is 945x337.
		// Both are centred.
		int side = Math.min(width, height) * 5 / 8;
		int frameWidth = barcodeMode ? width * 7 / 8 : side;
		int frameHeight = barcodeMode ? side / 2 : side;
		frame.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? RESULT_MASK_COLOR : MASK_COLOR);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		// With a result bitmap no redraw is scheduled, so the overlay stays still until
		// drawViewfinder clears it.
		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, frame, paint);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LASER_COLOR);
		// The offset moves 5 px per redraw and stays below frameHeight-4, so the 2 px line keeps
		// inside the border. With a 675 frame it wraps from 670 to 4. The guard avoids a zero or
		// negative modulus on a tiny view.
		laserOffset = frameHeight > 4 ? (laserOffset + 5) % (frameHeight - 4) : 0;
		canvas.drawRect(frame.left + 2, frame.top + 2 + laserOffset, frame.right - 2, frame.top + 4 + laserOffset, paint);
		// Redraws only the frame area every 50 ms, which keeps the laser moving while no result is
		// shown.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
