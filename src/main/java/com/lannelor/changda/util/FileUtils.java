package com.lannelor.changda.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/** Image and file helpers over the app's cache folders on external storage. */
public class FileUtils {

    private static final String CACHE_ROOT = Environment.getExternalStorageDirectory()
            + "/Android/data/com.lannelor.changda/cache";
    /** Photos taken, compressed copies for upload, images fetched by url. */
    public static String FileCaCheImageFolder = folder(CACHE_ROOT, "image");
    /** Signatures and the web forms' picture. */
    public static String FileCaCheImage2Folder = folder(CACHE_ROOT, "image2");
    /** Camera shots of the photo picker. */
    public static String FileCaCheCameraFolder = folder(CACHE_ROOT, "camera");
    private static final String FileCaCheDownFolder = folder(CACHE_ROOT, "file");

    private static String folder(String parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getPhotoFileUUIDName() {
        return UUID.randomUUID().toString() + ".jpg";
    }

    /** The whole image, null if the file is missing or unreadable. */
    public static Bitmap getSDCardImg(String path) {
        return decode(path, 0);
    }

    /** A thumbnail of at most 200 px a side. */
    public static Bitmap getNativeImage(String path) {
        return decode(path, 200);
    }

    /** At most 1280 px a side: the size photos are shown and uploaded at. */
    public static Bitmap getNativeImageForAppointSize(String path) {
        return decode(path, 1280);
    }

    /** At most 2048 px a side. */
    public static Bitmap getBigNativeImage2(String path) {
        return decode(path, 2048);
    }

    /** Decodes with the power-of-two sample size that brings the longer side within maxSide (0: no limit). */
    private static Bitmap decode(String path, int maxSide) {
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            if (maxSide > 0) {
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                int side = Math.max(opts.outWidth, opts.outHeight);
                int sample = 1;
                while (side / sample > maxSide) {
                    sample *= 2;
                }
                opts.inSampleSize = sample;
                opts.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeFile(path, opts);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** Re-encodes as JPEG, lowering the quality until it fits in 100 KB. */
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > 100 && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] data = baos.toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** The centre square cut to a circle. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, side, side), paint);
        return output;
    }

    public static Bitmap toRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Where an image fetched from this url is kept in the image folder. */
    private static File cacheFile(String url) {
        return new File(FileCaCheImageFolder, url.replaceFirst("^\\w+://", "").replaceAll("[^\\w.-]", "_"));
    }

    /** A small avatar, from the cache folder or else fetched and kept there. */
    public static Bitmap loadAvatarFromSDAndUrl(String url) {
        return loadFromSDAndUrl(url, 200);
    }

    public static Bitmap loadImageFromSDAndUrl(String url) {
        return loadFromSDAndUrl(url, 1280);
    }

    public static Drawable loadImageFromSDAndUrlForDrawable(String url) {
        Bitmap bitmap = loadImageFromSDAndUrl(url);
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    private static Bitmap loadFromSDAndUrl(String url, int maxSide) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        File file = cacheFile(url);
        if (!file.isFile()) {
            download(url, file);
        }
        return decode(file.getPath(), maxSide);
    }

    /** Fetches an image into the cache folder, where the loaders above find it. */
    public static void downImageFromUrl(String url) {
        if (StringUtils.isNotEmpty(url)) {
            download(url, cacheFile(url));
        }
    }

    public static void saveUrlImageToSD(String path, String url) {
        download(url, new File(path));
    }

    /** Saves a web page's image into the public Pictures folder, in the background. */
    public static void downSaveImageFromUrl(String url) {
        downSaveDirectoryImageFromUrl(null, url);
    }

    /** As downSaveImageFromUrl, then has the media scanner add it to the gallery. */
    public static void downSaveDirectoryImageFromUrl(final Context context, final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "changda");
                File file = new File(dir, getPhotoFileUUIDName());
                if (download(url, file) && context != null) {
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
                }
            }
        }.start();
    }

    /** The local path a downloaded attachment is kept at; "" for no url. */
    public static String getDownFileFromUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        String name = url.substring(url.lastIndexOf('/') + 1).split("[?#]")[0];
        return new File(FileCaCheDownFolder, Integer.toHexString(url.hashCode()) + "_" + name).getPath();
    }

    /** Downloads the attachment to getDownFileFromUrl(url); false if that failed. */
    public static boolean downFileFromUrl(String url) {
        return StringUtils.isNotEmpty(url) && download(url, new File(getDownFileFromUrl(url)));
    }

    /** Fetches url into file; a failed fetch leaves no file behind. */
    private static boolean download(String url, File file) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                file.getParentFile().mkdirs();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return true;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    public static void deleteFiledata(String path) {
        if (StringUtils.isNotEmpty(path)) {
            new File(path).delete();
        }
    }

    /** Writes the bitmap as a JPEG; a failure is only logged. */
    public static void saveCompressBitmapToSD(String path, Bitmap bitmap) {
        try {
            saveCompressBitmapToSD2(path, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes the bitmap as a JPEG; throws if there is no bitmap or the write fails. */
    public static void saveCompressBitmapToSD2(String path, Bitmap bitmap) throws IOException {
        save(path, bitmap, Bitmap.CompressFormat.JPEG, 80);
    }

    /** Writes a signature into FileCaCheImage2Folder under the given name, as PNG. */
    public static void saveDataBitmap(Bitmap bitmap, String name) {
        try {
            save(FileCaCheImage2Folder + File.separator + name, bitmap, Bitmap.CompressFormat.PNG, 100);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void save(String path, Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        if (bitmap == null) {
            throw new IOException("no image for " + path);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot encode " + path);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Opens the system crop screen on src, writing the result to out; the caller gets it back in
     * onActivityResult with request code 10005. Mode 1 crops freely, mode 2 keeps outX:outY.
     */
    public static void startPhotoZoom(Context context, Uri src, int mode, int outX, int outY, Uri out) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        if (mode == 2) {
            intent.putExtra("aspectX", outX);
            intent.putExtra("aspectY", outY);
        }
        intent.putExtra("outputX", outX);
        intent.putExtra("outputY", outY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) context).startActivityForResult(intent, 10005);
    }
}
