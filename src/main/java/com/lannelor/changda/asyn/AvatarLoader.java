/*
 * Loads bitmaps for ImageViews by URL through FileUtils on AsyncTasks and keeps decoded results in
 * a two-level in-memory cache keyed by URL. A cache hit is shown immediately. A miss starts a task
 * whose onPostExecute shows the bitmap and adds it to the first level. Once the first level
 * exceeds MAX_CAPACITY, its least recently used entry drops into a soft-reference second level.
 * Every loadImage call restarts a timer that clears both levels after DELAY_BEFORE_PURGE without
 * further calls.
 */
package com.lannelor.changda.asyn;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.FormatTools;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AvatarLoader {

    /**
     * The initial capacity MAX_CAPACITY / 2 (here 5) is computed while fields initialize in order.
     * This field must stay declared above the maps that use it, or that expression reads 0.
     */
    private int MAX_CAPACITY = 10;
    /**
     * 10 * 1000 milliseconds, so both caches are emptied 10 seconds after the last loadImage call.
     */
    private long DELAY_BEFORE_PURGE = 10 * 1000;

    private Runnable mClearCache = new Runnable() {
        @Override
        public void run() {
            clear();
        }
    };

    /**
     * Created with the no-argument constructor, it binds to the Looper of the thread that
     * constructs AvatarLoader. That thread needs a Looper, and mClearCache runs on it.
     */
    private Handler mPurgeHandler = new Handler();

    /**
     * Removing the pending callback before posting keeps a single purge scheduled. For example,
     * calls at 0 s and 8 s move the purge from 10 s to 18 s.
     */
    private void resetPurgeTimer() {
        mPurgeHandler.removeCallbacks(mClearCache);
        mPurgeHandler.postDelayed(mClearCache, DELAY_BEFORE_PURGE);
    }

    public void clear() {
        mFirstLevelCache.clear();
        mSecondLevelCache.clear();
    }


    // 这个缓存相当于一级缓存，如果超出缓存大小则会将最近最少使用的值放入二级缓存中
    private HashMap<String, Bitmap> mFirstLevelCache = new LinkedHashMap<String, Bitmap>(MAX_CAPACITY / 2, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            // LinkedHashMap calls this after each put, and with accessOrder true the eldest entry
            // is the least recently accessed one. Adding the 11th URL moves the oldest bitmap into
            // mSecondLevelCache as a SoftReference before it is dropped here.
            if (size() > MAX_CAPACITY) {
                mSecondLevelCache.put(eldest.getKey(), new SoftReference<Bitmap>(eldest.getValue()));
                return true;
            }
            return false;
        }
    };
    /**
     * 二级缓存
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> mSecondLevelCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(MAX_CAPACITY / 2);

    /**
     * A second-level hit is returned but not moved back into the first level, so it stays
     * reclaimable by the garbage collector.
     */
    public Bitmap getBitmapFromCache(String url) {
        Bitmap bitmap;
        // 先从一级缓存中获取
        bitmap = getFromFirstLevelCache(url);
        if (bitmap != null) {
            return bitmap;
        }
        // 如果一级缓存中没有，则从二级缓存中获取
        bitmap = getFromSecondLevelCache(url);
        return bitmap;
    }

    private Bitmap getFromSecondLevelCache(String url) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> softBitmap = mSecondLevelCache.get(url);
        if (softBitmap != null) {
            bitmap = softBitmap.get();
            if (bitmap == null) {
                // 软引用已经被GC回收
                mSecondLevelCache.remove(url);
            }
        }
        return bitmap;
    }

    private Bitmap getFromFirstLevelCache(String url) {
        Bitmap bitmap;
        // Shares its lock with addImage2Cache, because LinkedHashMap get and put both reorder the
        // access-ordered entries.
        synchronized (mFirstLevelCache) {
            bitmap = mFirstLevelCache.get(url);
            if (bitmap != null) {
                // 重新放入，使其成为最近使用的元素（LRU）
                mFirstLevelCache.remove(url);
                mFirstLevelCache.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Each call on a miss starts its own ImageURLTask. Repeated calls for an uncached URL made
     * before the first task finishes each load it again.
     */
    public void loadImage(String url, ImageView img) {
        this.resetPurgeTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            new ImageURLTask().execute(url, img);
        } else {
            img.setImageBitmap(bitmap);
        }
    }

    class ImageURLTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView imageView;
        String url;

        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String) params[0];
            imageView = (ImageView) params[1];
            Bitmap bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed load leaves nothing in the cache, so the next loadImage for this URL tries
            // again.
            if (result == null) {
                return;
            }
            addImage2Cache(url, result);
            imageView.setImageBitmap(result);
        }
    }

    public void loadImage(Context context, String url, ImageView img,
                          boolean isBackground) {
        this.resetPurgeTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        // The cache key is the URL alone. A bitmap cached in one mode is therefore reused when the
        // other isBackground mode asks for the same URL, even though the two modes use different
        // FileUtils loaders.
        if (bitmap == null) {
            new ImageURLAndSDLoadTask().execute(url, img, isBackground);
        } else if (isBackground) {
            img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(bitmap));
        } else {
            img.setImageBitmap(bitmap);
        }
    }

    class ImageURLAndSDLoadTask extends AsyncTask<Object, Void, Bitmap> {

        ImageView img;
        String url;
        boolean isBackground;

        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String) params[0];
            img = (ImageView) params[1];
            isBackground = (Boolean) params[2];
            Bitmap bitmap = null;
            if (isBackground) {
                bitmap = FileUtils.loadImageFromSDAndUrl(url);
            } else {
                bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            if (isBackground) {
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(result));
            } else {
                img.setImageBitmap(result);
            }
            addImage2Cache(url, result);
        }
    }

    public void loadImage(Context context, String url, ImageView img,
                          boolean isBackground, final int pixels) {
        this.resetPurgeTimer();
        Bitmap bitmap = getBitmapFromCache(url);
        if (bitmap == null) {
            new ImageURLAndCornerSDLoadTask().execute(url, img, isBackground, pixels);
        } else if (isBackground) {
            // The cache holds the unrounded bitmap, so every hit runs toRoundedCornerBitmap again
            // with this call's pixels. The same URL can be shown with different corner radii.
            img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(FileUtils.toRoundedCornerBitmap(bitmap, pixels)));
        } else {
            img.setImageBitmap(FileUtils.toRoundedCornerBitmap(bitmap, pixels));
        }
    }

    class ImageURLAndCornerSDLoadTask extends AsyncTask<Object, Void, Bitmap> {

        int pixels;

        ImageView img;
        String url;
        boolean isBackground;

        @Override
        protected Bitmap doInBackground(Object... params) {
            url = (String) params[0];
            img = (ImageView) params[1];
            isBackground = (Boolean) params[2];
            pixels = (Integer) params[3];
            Bitmap bitmap = null;
            if (isBackground) {
                bitmap = FileUtils.loadImageFromSDAndUrl(url);
            } else {
                bitmap = FileUtils.loadAvatarFromSDAndUrl(url);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            if (isBackground) {
                img.setBackgroundDrawable(FormatTools.getInstance().bitmap2Drawable(FileUtils.toRoundedCornerBitmap(result, pixels)));
            } else {
                img.setImageBitmap(FileUtils.toRoundedCornerBitmap(result, pixels));
            }
            // Caches result rather than the rounded copy, which matches loadImage rounding again
            // on a cache hit.
            addImage2Cache(url, result);
        }
    }

    /**
     * A null URL or bitmap is ignored. A put that pushes the first level past MAX_CAPACITY
     * triggers removeEldestEntry, which moves the least recently used entry to the second level.
     */
    public void addImage2Cache(String url, Bitmap value) {
        if (value == null || url == null) {
            return;
        }
        synchronized (mFirstLevelCache) {
            mFirstLevelCache.put(url, value);
        }
    }
}
