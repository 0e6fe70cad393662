package com.lannelor.changda.util;

import android.graphics.Bitmap;

public class GifHelper {

    /** One decoded frame and how long it shows, in milliseconds. */
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }
}
