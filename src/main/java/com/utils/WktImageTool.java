/*
 * Shrinks a bitmap to fit within 640 by 480 while keeping its aspect ratio, and makes sure the
 * result is ARGB_8888. srcBitmap itself is returned when it already fits and is already in that
 * format.
 */
package com.utils;

import android.graphics.Bitmap;

/**
 * 图片处理类，宽640px 高480px
 */
public class WktImageTool {

    public static Bitmap reSizeBitmap(Bitmap srcBitmap) {
        if (srcBitmap == null) return null;
        int maxWidth = 640;
        int maxHeight = 480;
        Bitmap bitmap = srcBitmap;
        // 图片大小判断
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth > maxWidth || bitmapHeight > maxHeight) {
            float ratio = ((float) bitmapWidth) / bitmapHeight;
            int w = maxWidth;
            int h = maxHeight;
            // An image wider than 4:3 pins the width: 1280x720 gives ratio 1.78, so w = 640 and h
            // = (int)(640 / 1.78) = 360; 480x960 gives w = (int)(480 * 0.5) = 240 and h = 480.
            if (ratio > (float) maxWidth / maxHeight) {
                h = (int) (maxWidth / ratio);
            } else {
                w = (int) (maxHeight * ratio);
            }
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmap = scaled;
        }
        if (srcBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return bitmap;
    }
}
