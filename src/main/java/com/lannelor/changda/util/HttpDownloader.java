/*
 * Fetches a url into a file, reporting progress on an optional dialog, and returns the file's
 * path. Both public methods name the file after FileUtils.getDownFileFromUrl and differ only in
 * the folder. The private download does the transfer and throws on a non-200 status or any I/O
 * failure.
 */
package com.lannelor.changda.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the update package, showing the bytes received on the dialog. */
public class HttpDownloader {

    /** Into the app's download folder, which the FileProvider can share. */
    public static String getFileFromServerStr(String url, ProgressDialog pd) throws IOException {
        return download(url, pd, new File(FileUtils.getDownFileFromUrl(url)));
    }

    /** Into the public Download folder, for a file:// Uri. */
    public static String getFileFromServerStr2(String url, ProgressDialog pd) throws IOException {
        // Only the file name of that path is kept, so a url maps to the same name in either
        // folder.
        return download(url, pd, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new File(FileUtils.getDownFileFromUrl(url)).getName()));
    }

    private static String download(String url, ProgressDialog pd, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        if (pd != null) {
            // getContentLength gives -1 when the server sends no length, so the dialog then has no
            // real maximum.
            pd.setMax(conn.getContentLength());
        }
        file.getParentFile().mkdirs();
        InputStream in = conn.getInputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int total = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
                if (pd != null) {
                    pd.setProgress(total);
                }
            }
        } finally {
            // out stays null if the file cannot be opened, so only an opened stream is closed; the
            // input and the connection are released either way.
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
        return file.getPath();
    }
}
