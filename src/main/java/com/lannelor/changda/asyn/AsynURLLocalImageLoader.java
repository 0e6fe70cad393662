/*
 * Loads bitmaps into ImageView widgets on background workers, posts them back through the supplied
 * Handler, and caches each under its view's tag with a soft reference. Two independent workers
 * share that cache. The one started by loadLocalBitmap treats the tag as a URL and uses
 * loadImageFromUrl, which downloads into the image cache folder on first use and then decodes the
 * file. The one started by loadLocalBitmapBySD hands the tag straight to FileUtils.getSDCardImg. A
 * cache hit whose bitmap is still alive is set at once on the calling thread; otherwise the
 * request is queued, and each worker waits on its own monitor when empty until load wakes it.
 */
package com.lannelor.changda.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.changda.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynURLLocalImageLoader {
    //全局下载图片
    private Handler handler;
    public static int SMALL_PIC_LOAD = 1;
    public static int BIG_PIC_LOAD = 2;
    /**
     * Keyed by tag alone and shared by both workers, so a bitmap loaded through one path is served
     * from here by the other; every access synchronizes on the map.
     */
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * Worker for URL tags, created on the first queued request and never cleared by this class.
     */
    private LoaderThread thread;
    /**
     * Worker for file-path tags, created lazily in the same way.
     */
    private LoaderThreadBySD threadBySD;

    public AsynURLLocalImageLoader(Handler handler) {
        this.handler = handler;
    }

    //使用适配器的时候使用
    public void loadLocalBitmap(ImageView imageView) {
        try {


            String key = (String) imageView.getTag();
            synchronized (imageCache) {
                // There are three outcomes: a live cached bitmap is shown synchronously, a cleared
                // soft reference is evicted and reloaded, and an unknown key is queued.
                if (imageCache.containsKey(key)) {

                    SoftReference<Bitmap> softReference = imageCache.get(key);
                    Bitmap bitmap = softReference.get();
                    if (bitmap != null) {

                        imageView.setImageBitmap(bitmap);
                    } else {
                        // The runtime cleared the soft reference, so the stale entry goes before
                        // the worker stores a fresh one.
                        imageCache.remove(key);
                        loadBitmapThread(imageView, key);
                    }

                } else {
                    loadBitmapThread(imageView, key);
                }
            }


        } catch (Exception e) {
        }
    }

    //使用SDCard
    public void loadLocalBitmapBySD(ImageView imageView) {
        try {


            String key = (String) imageView.getTag();

            synchronized (imageCache) {
                // Same lookup as loadLocalBitmap, but a miss goes to the SD worker, which reads
                // the tag as a file path rather than a URL.
                if (imageCache.containsKey(key)) {

                    SoftReference<Bitmap> softReference = imageCache.get(key);
                    Bitmap bitmap = softReference.get();
                    if (bitmap != null) {

                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageCache.remove(key);
                        loadBitmapThreadBySD(imageView, key);
                    }
                } else {
                    loadBitmapThreadBySD(imageView, key);
                }
            }


        } catch (Exception e) {
        }
    }

    public void loadBitmapThreadBySD(ImageView iv, String url) {
        try {
            // The first request creates and starts the worker with that request already queued;
            // later ones go through load.
            if (threadBySD == null) {
                threadBySD = new LoaderThreadBySD(iv, url);
                threadBySD.start();
            } else {
                threadBySD.load(iv, url);
            }

        } catch (Exception e) {
        }
    }


    //使用适配器的时候使用
    private class LoaderThreadBySD extends Thread {

        /**
         * Pending requests keyed by tag in insertion order, guarded by this worker's monitor.
         */
        LinkedHashMap<String, ImageView> mTaskMap;

        private boolean mIsWait;

        public LoaderThreadBySD(ImageView iv, String url) {
            mTaskMap = new LinkedHashMap<>();
            mTaskMap.put(url, iv);
        }

        public void load(ImageView iv, String url) {
            synchronized (this) {
                mTaskMap.remove(iv);
                // A tag that is still pending keeps its queue position and takes the newest view.
                mTaskMap.put(url, iv);
                if (mIsWait) {
                    notify();
                }
            }
        }

        public void run() {
            // Runs until the queue is found empty at the top of the loop, as after an interrupt
            // ends the empty-queue wait.
            while (mTaskMap.size() > 0) {
                mIsWait = false;
                String url = null;

                try {
                    final ImageView imageView;
                    synchronized (this) {
                        // The oldest entry is taken and removed under the monitor, so a concurrent
                        // load cannot change the map mid-step.
                        url = mTaskMap.keySet().iterator().next();
                        imageView = mTaskMap.remove(url);
                    }
                    // Skips a view whose tag changed after it was queued.
                    if (imageView.getTag().equals(url)) {
                        // Decodes directly from the tag as a file path with no download step; a
                        // null result is neither cached nor shown.
                        final Bitmap bitmap = FileUtils.getSDCardImg(url);
                        if (bitmap != null) {
                            synchronized (imageCache) {
                                imageCache.put(url, new SoftReference<Bitmap>(
                                        bitmap));
                            }
                            // Rechecked because decoding takes time and the view may have been
                            // rebound in the meantime.
                            if (url.equals(imageView.getTag())) {
                                // The bitmap is set on the Handler's thread, not on this worker.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }

                                });
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Parks only when the queue is empty. The flag is set inside the block that load
                // synchronizes on, so a new request is either seen by isEmpty or triggers notify.
                synchronized (this) {
                    if (mTaskMap.isEmpty()) {
                        try {
                            mIsWait = true;
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    //使用适配器的时候使用
    private class LoaderThread extends Thread {

        LinkedHashMap<String, ImageView> mTaskMap;

        private boolean mIsWait;

        public LoaderThread(ImageView iv, String url) {
            mTaskMap = new LinkedHashMap<>();
            mTaskMap.put(url, iv);
        }

        public void load(ImageView iv, String url) {
            synchronized (this) {
                mTaskMap.remove(iv);
                mTaskMap.put(url, iv);
                if (mIsWait) {
                    notify();
                }
            }
        }

        public void run() {
            // Same loop as the SD worker, ending only when the queue is found empty at the top.
            while (mTaskMap.size() > 0) {
                mIsWait = false;
                String url = null;

                try {
                    final ImageView imageView;
                    synchronized (this) {
                        url = mTaskMap.keySet().iterator().next();
                        // The oldest entry is taken and removed under the monitor.
                        imageView = mTaskMap.remove(url);
                    }
                    if (imageView.getTag().equals(url)) {
                        // Uses the download-then-decode path, keyed by URL.
                        final Bitmap bitmap = loadImageFromUrl(url);
                        if (bitmap != null) {
                            synchronized (imageCache) {
                                imageCache.put(url, new SoftReference<Bitmap>(
                                        bitmap));
                            }
                            // Rechecked because a first-time download can take long enough for the
                            // view to be rebound.
                            if (url.equals(imageView.getTag())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null) {
                                            imageView.setImageBitmap(bitmap);
                                        }
                                    }

                                });
                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                synchronized (this) {
                    if (mTaskMap.isEmpty()) {
                        try {
                            mIsWait = true;
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the shared cache only; both workers keep running, and requests still queued complete
     * and repopulate it.
     */
    public void clearMemory() {
        synchronized (imageCache) {
            imageCache.clear();
        }
    }

    /**
     * The first request creates and starts the URL worker; later ones are added to its queue.
     */
    public void loadBitmapThread(ImageView iv, String url) {
        try {
            if (thread == null) {
                thread = new LoaderThread(iv, url);
                thread.start();
            } else {
                thread.load(iv, url);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Counts only the URL worker's pending requests, not the SD worker's; before that worker
     * exists the null access throws and 0 comes back.
     */
    public int getThreadCount() {
        try {
            return thread.mTaskMap.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * One-shot HTTP fetch and decode that bypasses both the map and the file cache; the stream and
     * connection close in finally, and any exception returns null.
     */
    public Bitmap getBitMapFromUrl(String urlString) {
        Bitmap bitmap;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url
                    .openConnection();
            is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            bitmap = null;
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;

    }


    public Bitmap loadImageFromUrl(String url) {
        if (url == null) {
            return null;
        }


        String fileName = url.replace("http://", "").replace("/", "_").replace("?", "_");
        File file = new File(FileUtils.FileCaCheImageFolder, fileName);
        Bitmap bitmap = null;
        // A missing file, or a directory occupying the name, is downloaded first and then decoded
        // from the same folder-and-name path the download was written to.
        if (!file.exists() || file.isDirectory()) {
            FileUtils.saveUrlImageToSD(FileUtils.FileCaCheImageFolder + File.separator + fileName, url);
            bitmap = FileUtils.getSDCardImg(file.getPath());
            return bitmap;
        }
        // An existing file is decoded with no network access.
        if (file.isFile()) {

            bitmap = FileUtils.getSDCardImg(file.getPath());
            return bitmap;
        }
        return bitmap;
    }

}
