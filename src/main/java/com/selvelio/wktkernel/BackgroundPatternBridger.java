/*
 * Holds the native entry points for background patterns and the listener that turns a pattern name
 * into a bitmap.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

public class BackgroundPatternBridger {
    BackgroundPattern.BackgroundPatternListener listener = null;

    public void setListener(BackgroundPattern.BackgroundPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 when the listener gives no bitmap; otherwise wraps it in a WktImage and returns
     * the handle from its Detach. The listener must be set first, as it is used without a null
     * check.
     */
    private int LoadPattern(String name) {
        Bitmap bitmap = listener.LoadPattern(name);
        if (bitmap == null) {
            return 0;
        }
        else {
            WktImage theImage = new WktImage(bitmap);
            return theImage.Detach();
        }
    }

    public native int Attach();
    public native void Detach(int ref);

    public native int pattern_count(int ref);
    public native Object pattern(int ref, int index);
}
