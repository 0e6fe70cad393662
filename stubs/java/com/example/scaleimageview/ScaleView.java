// Stand-in for com.example.scaleimageview.ScaleView: shows the image it is given, fitted to the view.
package com.example.scaleimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleView extends ImageView {

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
