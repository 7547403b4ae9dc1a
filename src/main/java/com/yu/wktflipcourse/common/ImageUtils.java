package com.yu.wktflipcourse.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片工具。
 */
public class ImageUtils {

    /**
     * Answer pictures end at 640x480 (WktImageTool), so a camera photo is decoded at the largest
     * power-of-two reduction that still covers that size.
     */
    private static final int MAX_WIDTH = 640;
    private static final int MAX_HEIGHT = 480;

    /**
     * Decodes the picture at filePath, reduced by a power of two so it stays at least 640x480
     * (or its original size if smaller). Null when the file is missing or not a picture.
     */
    public static Bitmap getImage(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight,
                MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
