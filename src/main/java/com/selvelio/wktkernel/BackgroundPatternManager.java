/*
 * Exposes a native set of background patterns by index; pattern bitmaps are loaded by name through
 * a listener held by the bridger.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

public class BackgroundPatternManager {
    BackgroundPatternManagerBridger bridger = new BackgroundPatternManagerBridger();
    /**
     * Must stay after bridger: field initializers run in declaration order, and Attach goes
     * through the bridger.
     */
    private int ref = bridger.Attach();

    public int getRef() {
        return ref;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (ref != 0) {
            bridger.Detach(ref);
        }
    }

    public void setListener(BackgroundPatternListener listener) {
        bridger.setListener(listener);
    }

    public int getCount() {
        return bridger.pattern_count(ref);
    }

    public WktBackgroundPattern getPattern(int index) {
        // The native call returns a plain Object, which is cast here.
        return (WktBackgroundPattern)bridger.pattern(ref, index);
    }

    public interface BackgroundPatternListener {
        Bitmap LoadPattern(String name);
    }
}
