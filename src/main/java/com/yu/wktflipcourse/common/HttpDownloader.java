/*
 * Downloads a URL with HttpURLConnection and reports the outcome as a status code rather than an
 * exception. The bytes are streamed into a per-thread temporary file, checked against
 * Content-Length when the server sends one, and then renamed onto the target. The finally block
 * closes the streams, removes any leftover temporary file and disconnects.
 */
package com.yu.wktflipcourse.common;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把网络文件下载到本地路径，下载任务的回调里调用（在后台线程）。
 */
public class HttpDownloader {

    private static final String TAG = "HttpDownloader";
    /**
     * The same 20-second limit applies to connecting and to each read.
     */
    private static final int TIME_OUT = 20000;

    /**
     * Downloads url to fileName (a full path; missing folders are made). Returns 0 on success, -1
     * on any failure. The data goes to a temporary file named per calling thread first, so a
     * broken download never leaves
     * a partial file under the real name; an existing file is replaced.
     */
    public int downfile(String url, String fileName) {
        if (url == null || fileName == null) {
            return -1;
        }
        File file = new File(fileName);
        File tempFile = new File(fileName + "." + Thread.currentThread().getId() + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = file.getParentFile();
            // A bare file name has no parent folder, so nothing is created in that case.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                Log.e(TAG, "can not make " + parent);
                return -1;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            int code = conn.getResponseCode();
            // Only 200 is accepted. Any other status, such as 206 or 304, returns -1.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download " + url + ": " + code);
                return -1;
            }
            // getContentLength() gives -1 when the length is unknown, and then the size check
            // below is skipped.
            long length = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[8192];
            long total = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
            }
            // The stream is closed before the size check and rename so the file is complete on
            // disk. It is then nulled so the finally block does not close it again.
            out.close();
            out = null;
            // For example, if Content-Length is 1000 and only 800 bytes arrive, the method returns
            // -1 and the temporary file is deleted in finally.
            if (length >= 0 && total != length) {
                Log.e(TAG, "download " + url + ": got " + total + " of " + length);
                return -1;
            }
            // The old file is removed first because File.renameTo is not guaranteed to replace an
            // existing file.
            if (file.exists() && !file.delete()) {
                return -1;
            }
            return tempFile.renameTo(file) ? 0 : -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a successful rename the temporary file no longer exists, so this only cleans
            // up after failed attempts.
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
