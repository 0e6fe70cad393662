/*
 * Downloads a URL to a file path on a new background thread, reporting progress, success and
 * failure through a Handler bound to the main looper so listener methods can touch views. The
 * caller gets no handle on the thread and cannot cancel it.
 */
package com.lannelor.changda.ui;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL into a file on its own thread. Every callback runs on the main thread.
 */
public class DownloadUtil {

	public interface OnDownloadListener {
		void onDownloadSuccess(String path);

		void onDownloading(int progress);

		void onDownloadFailed(String message);
	}

	public static void download(final String url, final String savePath, final OnDownloadListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// Any status other than 200 is thrown as an IOException, so the catch below
					// reports it as a failure with a message such as "HTTP 404".
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					// getContentLength gives -1 when the length is unknown; progress then stays at
					// -1 and no onDownloading call is ever posted.
					long total = conn.getContentLength();
					final File file = new File(savePath);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						long sum = 0;
						int len, last = -1;
						while ((len = in.read(buf)) != -1) {
							out.write(buf, 0, len);
							sum += len;
							// Percent so far in long arithmetic, e.g. 4096 of 16384 bytes gives
							// 25; a post happens only when the whole percent changes, so at most
							// 101 progress callbacks.
							final int p = total > 0 ? (int) (sum * 100 / total) : last;
							if (p != last) {
								last = p;
								main.post(new Runnable() {
									public void run() {
										listener.onDownloading(p);
									}
								});
							}
						}
					}
					// Posted only after try-with-resources has closed both streams, so the file is
					// complete when the listener sees it.
					main.post(new Runnable() {
						public void run() {
							listener.onDownloadSuccess(file.getAbsolutePath());
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							// String.valueOf turns a null exception message into the text "null"
							// rather than passing null.
							listener.onDownloadFailed(String.valueOf(e.getMessage()));
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
