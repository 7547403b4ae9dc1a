/*
 * Carries one piece of a pen stroke: points, per-point pressures, a count, an end-of-stroke flag
 * and a time. It sends them to a native object attached on the first SetSegment and released in
 * finalize.
 */
package com.selvelio.wktkernel;

import android.graphics.Point;

public class WktStrokeSegment {
    private int ref = 0;
    private Point[] points;
    private byte[] pressures;
    private int count;
    private boolean lastSegment;
    private int time;

    public int getRef() {
        return ref;
    }

    public WktStrokeSegment() {

    }

    public WktStrokeSegment(Point[] points, byte[] pressures, int count, boolean lastSegment, int time) {
        SetSegment(points, pressures, count, lastSegment, time);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (ref != 0) {
            Detach(ref);
        }
    }

    /**
     * The arrays are stored by reference, not copied; points must hold at least count entries or
     * the packing loop throws.
     */
    public void SetSegment(Point[] points, byte[] pressures, int count, boolean lastSegment, int time) {
        this.points = points;
        this.pressures = pressures;
        this.count = count;
        this.lastSegment = lastSegment;
        this.time = time;
        SetSegmentRef();
    }

    private void SetSegmentRef() {
        if (ref == 0) {
            ref = Attach();
        }
        // Only the first count points are packed, interleaved as x,y shorts; e.g. count 2 with
        // (10,20),(30,40) gives [10,20,30,40]. The short cast keeps the low 16 bits, so
        // coordinates outside -32768..32767 wrap.
        short[] xy = new short[count * 2];
        for (int i = 0; i < count; i ++) {
            xy[i * 2] = (short) points[i].x;
            xy[i * 2 + 1] = (short) points[i].y;
        }
        // pressures is passed whole, not trimmed to count.
        SetSegmentRef(ref, xy, pressures, lastSegment, time);
    }

    public native int Attach();

    public native void SetSegmentRef(int ref, short[] xy, byte[] pressures, boolean lastSegment, int time);
    public native void Detach(int ref);
}
