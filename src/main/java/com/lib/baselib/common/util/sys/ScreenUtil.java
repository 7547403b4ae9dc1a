/*
 * Copies the application's display width and height in pixels and its density into static fields
 * when init is called; until then all three stay zero.
 */
package com.lib.baselib.common.util.sys;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Keeps the display metrics read once at start-up.
 */
public final class ScreenUtil {

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static float sDensity;

    private ScreenUtil() {
    }

    public static void init(Context app) {
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
        sDensity = dm.density;
    }
}
