/*
 * Loads remote images into ImageViews whose tag holds the image URL, checking three places in
 * turn. First comes an in-memory map of soft references, then a file under yongFolder/images on
 * external storage, and last a download on one shared worker thread. loadBitmap checks the memory
 * map. loadBitmapThread tries the disk file, and on a miss shows the default resource and queues
 * the view on LoaderChatThread, creating the thread on first use. The worker downloads with
 * getBitMapFromUrl, which also saves the file, then caches the bitmap and posts setImageBitmap
 * through the Handler.
 */
package com.lannelor.changda.asyn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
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
public class AsynImageLoader { 
	//声明一个Handler变量，用于更新UI
	private Handler handler;
	//图片内存缓存
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();   
	/**
	 * Created on the first disk miss and reused afterwards; later misses reach it through load
	 * instead of starting another thread.
	 */
	private LoaderChatThread thread;
	/* 
	 * 构造函数，传入用于更新UI的Handler
	 * @param handler  用于更新UI的handler
	 */
	public AsynImageLoader(Handler handler) {   
		this.handler = handler;  
	}  
	
	/**   
	 * 加载图片 
	 * 如果缓存中存在就从缓存中读取，如果没有，则需要重新加载 
	 * @param imageview 显示图片的ImageView，tag为图片下载地址 
	 * @param definepic 默认图片资源 
	 */ 	
	public void loadBitmap(ImageView imageview,int definepic) {
		try {
			// The tag must be a String URL; a failed cast or any other exception is logged here
			// rather than thrown.
			String url = (String) imageview.getTag();
			SoftReference<Bitmap> reference;
			synchronized (imageCache) {
				reference = imageCache.get(url);
			}
			//如果Hash图片缓存中存在
			if (reference != null) {
				//取出SoftReference中的图片对象
				Bitmap bitmap = reference.get();
				if (bitmap != null) {
					imageview.setImageBitmap(bitmap);
				} else {
					//如果无法从缓存中获取(可能已被回收)，则需要重新加到缓存中
					synchronized (imageCache) {
						// A cleared soft reference is removed so that the next successful download
						// stores a fresh entry.
						imageCache.remove(url);
					}
					loadBitmapThread(imageview,url,definepic);
				}
			} else {
				loadBitmapThread(imageview,url,definepic);
			}
		} catch (Exception e) {
			Log.e("HDD","AsynImageLoader.loadBitmap"+e.toString());
		}
	}
	
	/**    
	 * 先读取本地缓存，没有则交给加载线程下载
	 * @param imageview      需要显示加载后图片的imageview 
	 * @param url            要加载的图片url
	 * @param definepic      默认图片资源
	 */ 	
	private void loadBitmapThread(ImageView imageview,String url,int definepic){
		try {
			// The disk copy is decoded on the calling thread and shown without being added to
			// imageCache; only a disk miss reaches the worker.
			Bitmap b = getNetworkPictureBitmap(url); 
			if (b == null) {  
				//先显示默认图片
				imageview.setImageResource(definepic);
				if(thread == null){
					thread = new LoaderChatThread(imageview,url);
					thread.start();
				}else{
					thread.load(imageview, url);
				}	
			}else{
				imageview.setImageBitmap(b);
			}
		} catch (Exception e) {
			Log.e("AsynImageLoader.loadBitmapThread",e.toString());
		} 
	}
	
    public Bitmap getNetworkPictureBitmap(String strUrl) {
        Bitmap bitmap = null; 
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			try {
				String uri = strUrl.replace("http://","").replace("/","##$$##");
				File file = new File(Environment.getExternalStorageDirectory()  + File.separator + "yongFolder" + File.separator + "images" + File.separator + uri);
		        if (file.exists()) {
		        	bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()  + File.separator + "yongFolder" + File.separator + "images" + File.separator + uri);
		        }
			} catch (Exception e) {
				Log.e("AsynImageLoader.getNetworkPictureBitmap.Exception",e.toString());
			}
		}
        return bitmap; 
    }    
    
	/* 
	 * 线程数量
	 */
	public int getThreadCount(){
		// Counts the URLs still queued on the worker, not threads.
		return thread.mTaskMap.size();
	}
	
    
	/* 
	 * 异步加载类
	 */			   
	private class LoaderChatThread extends Thread {  
		/**
		 * Keyed by URL, and iterated in insertion order, so work is taken first in, first out. A
		 * repeated URL keeps its original position but points at the newer view.
		 */
		LinkedHashMap<String,ImageView> mTaskMap;   // url - imageview
		private boolean mIsWait;  
		public LoaderChatThread(ImageView imageView, String url) {  
			mTaskMap = new LinkedHashMap<String,ImageView>(); 
			mTaskMap.put(url, imageView);
		}
		
		public void load(ImageView imageView, String url) {   
			synchronized (this) { 
				mTaskMap.remove(imageView); 
				mTaskMap.put(url, imageView); 
				// Notifies only when the worker has marked itself waiting; otherwise the run loop
				// finds the new entry on its next pass.
				if (mIsWait) {   
					notify();   
				}
			}
		}
		
		@Override  
		public void run() {   
			// The loop, and with it the thread, ends only when the map is empty at this check. The
			// wait at the bottom normally blocks until load adds work, so the loop keeps going.
			while(mTaskMap.size() > 0){
				mIsWait = false;   
				try {     
					//获取现在需要显示的图片
					final String url;
					final ImageView imageView;
					synchronized (this) {
						url = mTaskMap.keySet().iterator().next(); 
						imageView = mTaskMap.remove(url);
					}
					//判断一下tag值，如果不一致，说明之前的记过不需要进行真正的读取，直接放弃即可
					if(url.equals(imageView.getTag())){
						final Bitmap bitmap = getBitMapFromUrl(url);
						if(bitmap != null){
							//加入到缓存中
							synchronized (imageCache) {
								imageCache.put(url, new SoftReference<Bitmap>(bitmap)); 
							}
							//再次判断tag值，如果不一致，则放弃更新图片显示
							if (url.equals(imageView.getTag())) { 
								//通过Handler更新UI
								handler.post(new Runnable(){ 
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
				if (mTaskMap.isEmpty()){    
					try {      
						synchronized (this) {      
							// Re-checked under the lock so that work added by load between the
							// unlocked check and this block is not slept through.
							if (mTaskMap.isEmpty()) {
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
   
	/* 
	 * 获取网络图片
	 */	
    public Bitmap getBitMapFromUrl(String urlString) {  
        Bitmap bitmap;   
        try {   
            URL url = new URL(urlString);   
            HttpURLConnection  connection = (HttpURLConnection)url.openConnection();   
            try {
                InputStream is = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    is.close();
                }
            } finally {
                connection.disconnect();
            }
            //save to local sdcard
			if(bitmap != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				try {
					String uri = urlString.replace("http://","").replace("/","##$$##");
					File file = new File(Environment.getExternalStorageDirectory()  + File.separator  + "yongFolder" + File.separator + "images" + File.separator + uri);
			        if (!file.exists()) {
						// The format follows the text after the last dot: png is saved as PNG and
						// anything else as JPEG, both at quality 100.
						String type = uri.substring(uri.lastIndexOf('.')+1);
		                FileOutputStream out = new FileOutputStream(file);
		                if(type.toLowerCase().equals("png")){
		                	bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		                }else{
		                	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		                }
		                out.close();
			        }
				} catch (Exception e) {
					Log.e("AsynImageLoader.save.Exception",e.toString());
				}
	        }
        } catch (Exception e) {   
			Log.e("AsynImageLoader.down.Exception",e.toString());
            // Any failure, including a malformed URL or a network error, returns null, so the
            // worker leaves the view on its default image.
            bitmap = null;   
        }   
        return bitmap; 
    } 

}
