package com.lannelor.changda.asyn;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.lannelor.changda.util.FileUtils;

/**
 * AvatarLoader for photos, whose loading can be held back while a list scrolls: lock() makes new
 * fetches wait, unlock() lets them go on. The lock is shared by every instance.
 */
public class PhotoLoader extends AvatarLoader {

	private static final Object LOCK = new Object();
	private static boolean locked = false;

	public interface OnImageLoadListener {
		void onImageLoad(ImageView imageView, Bitmap bitmap);

		void onError(ImageView imageView);
	}

	public static void lock() {
		synchronized (LOCK) {
			locked = true;
		}
	}

	public static void unlock() {
		synchronized (LOCK) {
			locked = false;
			LOCK.notifyAll();
		}
	}

	public void loadImagePhoto(final String path, final ImageView iv) {
		Bitmap bitmap = getBitmapFromCache(path);
		if (bitmap != null) {
			iv.setImageBitmap(bitmap);
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				synchronized (LOCK) {
					while (locked) {
						try {
							LOCK.wait();
						} catch (InterruptedException e) {
							return null;
						}
					}
				}
				return FileUtils.loadImageFromSDAndUrl(path);
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					addImage2Cache(path, result);
					iv.setImageBitmap(result);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
