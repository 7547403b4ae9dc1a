/*
 * Native entry points for the pattern manager, plus the listener that maps a pattern name to a
 * bitmap.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

public class BackgroundPatternManagerBridger {
    BackgroundPatternManager.BackgroundPatternListener listener = null;

    public void setListener(BackgroundPatternManager.BackgroundPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 for a null bitmap; otherwise wraps it in a WktImage and returns that image's
     * detached handle. setListener must run first, since listener is used without a null check.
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
