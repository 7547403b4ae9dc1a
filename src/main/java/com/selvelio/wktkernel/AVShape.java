/*
 * Wraps a native shape handle: the int ref is reference-counted through AddRef and Release, and
 * each public method forwards ref to a private native call, reporting success as true only when
 * the native status is 0.
 */
package com.selvelio.wktkernel;

import android.graphics.Point;

public class AVShape {
    public static final int kWktAVShapeStateNone = 0;
    public static final int kWktAVShapeStatePaused = 1;
    public static final int kWktAVShapeStatePlaying = 2;

    /**
     * Native handle shared with subclasses; 0 means no object, and finalize then skips Release.
     */
    protected int ref = 0;



    /**
     * With bAddRef false the wrapper adopts a reference the caller already holds, yet finalize
     * still releases it when ref is nonzero.
     */
    public AVShape(int ref, boolean bAddRef)
    {
        this.ref = ref;
        if (bAddRef)
            AddRef(ref);
    }

    public int getRef()
    {
        return ref;
    }


    protected  void finalize() throws Throwable
    {
        super.finalize();
        if (ref!=0)
            Release(ref);
    }


    private native int AddRef(int _ref);
    private native int Release(int _ref);

    private native int state(int _ref);
    public int getState()
    {
        return state(ref);
    }

    private native int Play(int _ref, boolean no_error_feedback);
    public boolean Play()
    {
        return Play(ref, false)==0;
    }

    private native int Pause(int _ref);
    public boolean Pause()
    {
        return Pause(ref)==0;
    }

    private native Object thumbnail(int _ref);
    public WktImage getThumbnail()
    {
        return (WktImage)thumbnail(ref);
    }

    private native Object size(int _ref);
    public WktSize getSize()
    {
        return (WktSize) size(ref);
    }

    /**
     * Always returns three points, read from a newly built WktPolygon rather than from ref.
     */
    public Point[] getPos()
    {
        WktPolygon obj = new WktPolygon();

        Point[] pts = new Point[3];
        pts[0] = new Point();
        pts[1] = new Point();
        pts[2] = new Point();

        Point pt = obj.getPt1();
        pts[0].set(pt.x, pt.y);

        pt = obj.getPt2();
        pts[1].set(pt.x, pt.y);

        pt = obj.getPt3();
        pts[2].set(pt.x, pt.y);

        return pts;
    }
}
