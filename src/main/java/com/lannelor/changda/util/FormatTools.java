/*
 * Wraps a bitmap in a drawable through one shared instance; the drawable is built with the system
 * resources, not the app's.
 */
package com.lannelor.changda.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class FormatTools {

    private static final FormatTools instance = new FormatTools();

    public static FormatTools getInstance() {
        return instance;
    }

    public Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
