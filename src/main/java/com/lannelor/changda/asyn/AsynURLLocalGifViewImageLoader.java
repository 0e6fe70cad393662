/*
 * Loads GIF data for GifView widgets on one background worker and hands it back on the thread of
 * the supplied Handler. Each view's tag is its URL key. loadLocalGif queues the view and key
 * through loadBitmapThread. The worker takes entries oldest first and gets a stream from
 * loadImageFromUrl, which downloads into the image cache folder on first use and then opens the
 * file. It keeps that stream in the soft-reference map and posts setGifImage if the tag still
 * matches. The worker waits on its own monitor when its queue empties, and load wakes it.
 */
package com.lannelor.changda.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.ant.liao.GifView;
import com.lannelor.changda.util.FileUtils;
import com.lannelor.changda.util.GifHelper;
import com.lannelor.changda.util.PlayGifTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AsynURLLocalGifViewImageLoader {
    //全局下载图片
    private Handler handler;
    public static int SMALL_PIC_LOAD = 1;
    public static int BIG_PIC_LOAD = 2;
    /**
     * Streams are keyed by view tag and held softly, so the runtime may reclaim them. Every access
     * synchronizes on the map itself, because the worker puts into it while callers remove and
     * clear.
     */
    private HashMap<String, SoftReference<InputStream>> imageCache = new HashMap<String, SoftReference<InputStream>>();
    private LoaderThread thread;

    public AsynURLLocalGifViewImageLoader(Handler handler) {
        this.handler = handler;
    }


    //使用适配器的时候使用
    public void loadLocalGif(GifView imageView) {
        try {
            // The tag must be a String URL; any other tag throws here and the catch below drops
            // the request silently.
            String key = (String) imageView.getTag();
            synchronized (imageCache) {
                // A cached stream reads once and the view that asked first has read it, so it is
                // dropped and the worker opens the file afresh.
                imageCache.remove(key);
                loadBitmapThread(imageView, key);
            }


        } catch (Exception e) {
        }
    }
    /**
     * 解析Gif
     *
     * @param iv
     * @param image
     */
    private void LoadGif(ImageView iv, GifHelper.GifFrame[] image) {
        Log.i("HDD", "GIF数组" + image.length);
        PlayGifTask p = new PlayGifTask(iv, image);
        p.startTask();
        new Thread(p).start();
    }

    //使用适配器的时候使用
    private class LoaderThread extends Thread {

        /**
         * Pending requests keyed by URL, iterated in insertion order and guarded by this worker's
         * monitor.
         */
        LinkedHashMap<String, GifView> mTaskMap;

        private boolean mIsWait;

        public LoaderThread(GifView iv, String url) {
            mTaskMap = new LinkedHashMap<>();
            mTaskMap.put(url, iv);
        }

        public void load(GifView iv, String url) {
            synchronized (this) {
                mTaskMap.remove(iv);
                // Re-queueing a URL that is still pending replaces its view but keeps its place,
                // since LinkedHashMap put on an existing key does not change insertion order.
                mTaskMap.put(url, iv);
                if (mIsWait) {
                    notify();
                }
            }
        }

        public void run() {
            // The loop ends only when the queue is found empty here, as after an interrupt ends
            // the empty-queue wait below.
            while (mTaskMap.size() > 0) {
                mIsWait = false;
                String url = null;

                try {
                    final GifView imageView;
                    synchronized (this) {
                        url = mTaskMap.keySet().iterator().next();
                        imageView = mTaskMap.remove(url);
                    }
                    // Skips views whose tag changed after queuing, as when a list row is rebound
                    // to another URL.
                    if (imageView.getTag().equals(url)) {
                        final InputStream bitmap = loadImageFromUrl(url);
                        if (bitmap != null) {
                            synchronized (imageCache) {
                                imageCache.put(url, new SoftReference<InputStream>(
                                        bitmap));
                            }
                            // Checked again because the download can take long enough for the view
                            // to be rebound.
                            if (url.equals(imageView.getTag())) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bitmap != null) {
                                            imageView.setGifImage(bitmap);
                                        }
                                    }

                                });
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Parks only when nothing is pending. The flag is set in the block that load also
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

    public void clearMemory() {
        // The worker is told to end and let go, so the next load starts a new one.
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        synchronized (imageCache) {
            imageCache.clear();
        }
    }

    public void loadBitmapThread(GifView iv, String url) {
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

    public int getThreadCount() {
        try {
            // With no worker, the null access throws and 0 is returned.
            return thread.mTaskMap.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Fetches and decodes in one pass without the file cache; the stream and connection close in
     * finally, and any failure yields null.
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

    //落地加载，使用流加载gif
    public InputStream loadImageFromUrl(String url) {
        if (url == null) {
            return null;
        }


        String fileName = url.replace("http://", "").replace("/", "_").replace("?", "_");
        File file = new File(FileUtils.FileCaCheImageFolder, fileName);
        InputStream inImg = null;
        // A missing file, or a directory in its place, is downloaded first; if the file still does
        // not exist afterwards, opening fails and null is returned.
        if (!file.exists() || file.isDirectory()) {
            FileUtils.saveUrlImageToSD(FileUtils.FileCaCheImageFolder + File.separator + fileName, url);
            try {
                inImg = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Log.e("HDD", "FileInputStream文件没有找到--");
                e.printStackTrace();
                return inImg;
            }
            try {
                Log.i("HDD", "成功读取" + inImg.available());

            } catch (IOException e) {
                e.printStackTrace();

            }
            // The stream is returned open; the caller owns it, and it is what gets cached and
            // given to the view.
            return inImg;
        }
        if (file.isFile()) {
            Log.i("HDD", "本地已经出现");

            try {
                inImg = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                Log.e("HDD", "FileInputStream文件没有找到--");
                e.printStackTrace();
                return inImg;
            }
            try {
                Log.i("HDD", "成功读取" + inImg.available());
                return inImg;
            } catch (IOException e) {
                e.printStackTrace();
                return inImg;
            }
        }
        return inImg;
    }
}
