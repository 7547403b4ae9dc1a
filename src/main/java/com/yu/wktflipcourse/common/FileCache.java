package com.yu.wktflipcourse.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片的文件缓存：外部存储下的指定目录（没有外部存储时用应用缓存目录），文件名为图片地址的hashCode。
 */
public class FileCache {

    private final File mCacheDir;

    /**
     * dir is relative to the external storage root, e.g. "WDWK/Phone/ImageCache".
     */
    public FileCache(Context context, String dir) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mCacheDir = new File(Environment.getExternalStorageDirectory(), dir);
        } else {
            mCacheDir = new File(context.getCacheDir(), dir);
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    /**
     * The cache file of url; it need not exist yet.
     */
    public File getFile(String url) {
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        return new File(mCacheDir, String.valueOf(url.hashCode()));
    }

    /**
     * Deletes the cached files.
     */
    public void clear() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
