/*
 * Streams one local file to a URL as a multipart/form-data POST with a single part named "file",
 * then reads the whole reply as UTF-8 text. The body is the head bytes, the raw file bytes and the
 * tail bytes. Its exact length is computed up front so the connection can stream the file without
 * buffering it. Bad arguments, an IOException or any non-200 status give null. The file stream and
 * the connection are released in finally.
 */
package com.yu.wktflipcourse.common;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 以multipart/form-data方式上传文件到文件服务（不带Token）。
 */
public class UploadUtil {

    private static final String TAG = "UploadUtil";
    private static final int TIME_OUT = 20000;
    private static final String CHARSET = "UTF-8";
    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";

    /**
     * Posts the file as the single part "file" and returns the reply body, or null when the file
     * is missing, the connection fails or the status is not 200. The caller parses the body as
     * {Success, Message, Result}.
     */
    public static String uploadFile(File file, String path) {
        if (file == null || !file.isFile() || path == null) {
            return null;
        }
        // A random UUID is the part boundary, so it is unlikely to occur inside the file bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        InputStream fileIn = null;
        try {
            byte[] head = (PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                    + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END
                    + LINE_END).getBytes(CHARSET);
            byte[] tail = (LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET);

            conn = (HttpURLConnection) new URL(path).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The tail is always 44 bytes: CRLF, "--", the 36-character UUID, "--", CRLF. A
            // 5000-byte file with a 150-byte head therefore declares 5194 bytes. If the file's
            // size changes during the read, the declared length no longer matches and the write
            // fails with an IOException.
            conn.setFixedLengthStreamingMode(head.length + file.length() + tail.length);

            OutputStream out = conn.getOutputStream();
            out.write(head);
            fileIn = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The tail closes the part with the boundary followed by "--", which ends the
            // multipart body.
            out.write(tail);
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "upload " + file.getName() + " to " + path + ": " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The buffer and len from the upload loop are reused to collect the reply.
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            return body.toString(CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
