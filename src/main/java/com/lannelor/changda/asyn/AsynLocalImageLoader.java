/*
 * Loads images from local file paths into ImageViews, using each view's tag as the path, with a
 * soft-reference memory cache and one background LoaderThread. loadLocalBitmap serves cache hits
 * at once and otherwise passes the view to loadBitmapThread. That method starts the thread on
 * first use and later feeds it through load. The thread reads each file with a FileUtils method
 * chosen by mPicLoadMode, caches the bitmap and posts setImageBitmap through the Handler.
 * getBitMapFromUrl is a separate network fetch that this loading path does not call.
 */
package com.lannelor.changda.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.lannelor.changda.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 图片异步加载类
 * 缓存是以一个HashMap《String,SoftReference<Bitmap>》来完成
 *
 */
public class AsynLocalImageLoader {
    //声明一个Handler变量，用于更新UI
    private Handler handler;
    //图片内存缓存
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private LoaderThread thread;
    /**
     * Selects the reader in getLocalPicBitmap: 1 uses getNativeImage and 2 uses
     * getNativeImageForAppointSize. Any other value makes every read return null, so views keep
     * whatever they already show.
     */
    private int mPicLoadMode;

    /**
     * These values match what getLocalPicBitmap tests, so they can be passed as picloadMode.
     */
    public static int SMALL_PIC_LOAD = 1; //加载缩略图(小图)
    public static int BIG_PIC_LOAD = 2; //加载原图(大图)

    /*
     * 构造函数，传入用于更新UI的Handler和加载模式
     * @param handler  用于更新UI的handler
     */
    public AsynLocalImageLoader(Handler handler, int picloadMode) {
        this.handler = handler;
        this.mPicLoadMode = picloadMode;
    }

    public AsynLocalImageLoader() {
        // new Handler() binds to the Looper of the thread running this constructor, which is where
        // image updates are then posted; the mode defaults to 1.
        this.handler = new Handler();
        this.mPicLoadMode = 1;
    }

    /*
     * 获得本地图片
     * @param image 显示图片的ImageView，tag为文件绝对路径名 "/sss/xxx.jpg"
     */
    public void loadLocalBitmap(ImageView image) {
        try {
            String filename = (String) image.getTag();
            // The lookup and the hand-off to the worker both run while holding imageCache; the
            // worker takes that lock only briefly to store a result.
            synchronized (imageCache) {
                if (imageCache.containsKey(filename)) {
                    //取出SoftReference中的图片对象
                    SoftReference<Bitmap> reference = imageCache.get(filename);
                    Bitmap bitmap = reference.get();
                    if (bitmap != null) {
                        image.setImageBitmap(bitmap);
                        return;
                    } else {
                        //如果无法从缓存中取(可能已被回收)，则需要重新加到缓存中
                        imageCache.remove(filename);
                        loadBitmapThread(image, filename);
                    }
                } else {
                    loadBitmapThread(image, filename);
                }
            }
        } catch (Exception e) {
            // Failures such as a tag that is not a String are dropped without logging.
            return;
        }
    }

    /**
     * 将图片交给加载线程处理
     */
    public void loadBitmapThread(ImageView image, String filename) {
        try {
            // Calls that come through loadLocalBitmap hold the imageCache lock here, so they
            // cannot start two threads.
            if (thread == null) {
                thread = new LoaderThread(image, filename);
                thread.start();
            } else {
                thread.load(image, filename);
            }
        } catch (Exception e) {
            return;
        }
    }

    /*
     * 线程数量
     */
    public int getThreadCount() {
        int count = 0;
        try {
            // Before the first load the thread is null, and the catch turns that into a count of
            // 0.
            count = thread.mTaskMap.size();
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    /*
     * 从网络获取图片
     * @param urlString
     */
    public Bitmap getBitMapFromUrl(String urlString) {
        Bitmap bitmap;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
            // A decoding failure or any exception leaves null; the stream and connection are
            // closed in finally either way.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }

    /*
     * 按加载模式获取本地图片(1:缩略图, 2:指定尺寸图)
     * @param filename
     * @return
     */
    private Bitmap getLocalPicBitmap(String filename) {
        if (mPicLoadMode == 1) {
            return FileUtils.getNativeImage(filename);
        } else if (mPicLoadMode == 2) {
            return FileUtils.getNativeImageForAppointSize(filename);
        } else {
            return null;
        }
    }

    /*
     * 图片异步加载类
     */
    private class LoaderThread extends Thread {
        LinkedHashMap<String, ImageView> mTaskMap; // url - imageview
        private boolean mIsWait;

        public LoaderThread(ImageView imageView, String url) {
            mTaskMap = new LinkedHashMap<String, ImageView>();
            mTaskMap.put(url, imageView);
        }

        public void load(ImageView imageView, String url) {
            synchronized (this) {
                mTaskMap.remove(imageView);
                mTaskMap.put(url, imageView);
                // Notifies on every call whether or not the worker is waiting; a notify with no
                // waiter has no effect.
                notify();
            }
        }

        @Override
        public void run() {
            while (mTaskMap.size() > 0) {
                mIsWait = false;
                try {
                    //获取现在需要显示的图片
                    final String url;
                    final ImageView imageView;
                    synchronized (this) {
                        url = mTaskMap.keySet().iterator().next();
                        imageView = mTaskMap.remove(url);
                    }
                    //判断一下tag值，如果一致，执行读取
                    if (imageView.getTag().equals(url)) {
                        final Bitmap bitmap = getLocalPicBitmap(url);
                        if (bitmap != null) {
                            //加入到缓存中
                            synchronized (imageCache) {
                                imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                            }
                            //再次判断tag值,如果一致，则更新图片显示
                            if (url.equals(imageView.getTag())) {
                                //通过Handler更新UI
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //需要在UI线程中执行的代码
                                        imageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    synchronized (this) {
                        // The while loop puts the thread back to sleep after any wakeup that
                        // brings no work. It sleeps until load puts an entry, so the outer loop
                        // normally never ends.
                        while (mTaskMap.isEmpty()) {
                            mIsWait = true;
                            wait();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
