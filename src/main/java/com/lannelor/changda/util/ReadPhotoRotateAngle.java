/*
 * Reads the rotation a photo's EXIF data records and turns a bitmap by an angle, so
 * getBitmapDegree's result can be passed to rotateBitmapByDegree to show the photo upright.
 */
package com.lannelor.changda.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class ReadPhotoRotateAngle {

    /** The photo's EXIF rotation: 0, 90, 180 or 270. */
    public static int getBitmapDegree(String path) {
        try {
            // A file with no orientation tag counts as normal, and mirrored orientations fall to 0
            // in the switch.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        if (bm == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // When memory runs out, the unrotated input is returned instead of a new bitmap.
            return bm;
        }
    }
}
