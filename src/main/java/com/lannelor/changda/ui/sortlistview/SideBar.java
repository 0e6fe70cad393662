/*
 * Draws the 26 letters and "#" as a column of equal slots and turns a finger's height into the
 * letter under it. dispatchTouchEvent maps the touch to a slot, keeps it in mChoose and, when it
 * changes, tells the listener and shows the letter in the text view. onDraw reads mChoose to
 * colour that letter. Lifting or cancelling the touch clears the choice, the shading and the text
 * view.
 */
package com.lannelor.changda.ui.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index A-Z and # down the side of a list. Touching a letter reports it and shows it
 * in the TextView given by setTextView.
 */
public class SideBar extends View {

	private static final String[] LETTERS = new String[27];

	static {
		for (int i = 0; i < 26; i++) {
			LETTERS[i] = String.valueOf((char) ('A' + i));
		}
		LETTERS[26] = "#";
	}

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	private int mChoose = -1;
	private final Paint mPaint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each of the 27 entries gets an equal share of the height: a 540 px view gives 20 px
		// slots.
		float slot = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? 0xFF1E88E5 : 0xFF555555);
			// Centres the letter in its slot; adding a third of the text size lowers the baseline
			// so the glyph sits near the middle.
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + slot / 2 + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// At y = 250 in a 540 px view, 250 / 540 * 27 = 12.5, truncated to 12, which is "M".
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			mChoose = -1;
			setBackgroundColor(0x00000000);
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else {
			setBackgroundColor(0x22000000);
			// Acting only on a change keeps a finger held on one letter from reporting it on every
			// move.
			if (c != mChoose && c >= 0 && c < LETTERS.length) {
				mChoose = c;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true keeps this view receiving the rest of the gesture, up to the final up.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
