// Stand-in for com.ant.liao.GifView: shows the first frame of the GIF stream it is given.
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class GifView extends ImageView {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGifImage(InputStream gif) {
		setImageBitmap(BitmapFactory.decodeStream(gif));
	}
}
