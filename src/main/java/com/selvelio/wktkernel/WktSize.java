/*
 * Stores a width and height in Java and mirrors them into a native object. SetSize updates the
 * fields, attaches a native object on first use and then pushes both values. finalize releases
 * that object with Detach when ref is nonzero, and the no-argument constructor attaches nothing.
 */
package com.selvelio.wktkernel;

public class WktSize {
    private int ref = 0;
    private int w;
    private int h;

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public int getRef() {
        return ref;
    }

    public WktSize() {

    }

    public WktSize(int w, int h) {
        SetSize(w, h);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        if (ref != 0) {
            Detach(ref);
        }
    }

    public void SetSize(int w, int h) {
        SetSizeNoRef(w, h);
        SetSizeRef();
    }

    private void SetSizeNoRef(int w, int h) {
        this.w = w;
        this.h = h;
    }

    /**
     * Attach runs at most once per instance; later SetSize calls reuse the same ref.
     */
    private void SetSizeRef() {
        if (ref == 0) {
            ref = Attach();
        }

        SetSizeRef(ref, w, h);
    }

    /**
     * 通过C++库创建其的C++对象。
     *
     * @return 创建的C++对象的引用。
     */
    public native int Attach();

    /**
     * 释放C++ 对象。
     *
     * @param ref
     *            C++对象的引用。
     */
    public native void Detach(int ref);

    /**
     * 设置C++对象的尺寸。
     *
     * @param ref
     *            C++对象的引用。
     * @param w
     *            宽度。
     * @param h
     *            高度。
     */
    public native void SetSizeRef(int ref, int w, int h);
}
