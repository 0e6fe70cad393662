/*
 * Records touch gestures into one Path and draws it on each invalidate; getBitmap renders the
 * background plus that path into a new bitmap. The paint gets its black, round, stroke-only style
 * in init(), which also clears any path, and clear() empties the path without touching the paint.
 */
package com.lannelor.changda.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the strokes of a finger signature over the view's background.
 */
public class SignView extends View {

	private final Path mPath = new Path();
	private final Paint mPaint = new Paint();
	/**
	 * Set only by a move or lift, so a tap without motion leaves getBitmap returning null.
	 */
	private boolean mDrawn = false;

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		mPaint.setAntiAlias(true);
		mPaint.setColor(0xFF000000);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		clear();
	}

	public void clear() {
		mPath.reset();
		mDrawn = false;
		invalidate();
	}

	/** The background with the strokes on it, or null when nothing has been drawn. */
	public Bitmap getBitmap() {
		// A zero-size view also yields null, since Bitmap.createBitmap rejects a zero dimension.
		if (!mDrawn || getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (getBackground() != null) {
			getBackground().draw(canvas);
		}
		canvas.drawPath(mPath, mPaint);
		return bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each touch down starts a new subpath, so separate strokes are not joined by a line.
			mPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			mDrawn = true;
			break;
		default:
			// Other actions, such as cancel, leave the path unchanged and do not claim the event.
			return false;
		}
		invalidate();
		return true;
	}
}
