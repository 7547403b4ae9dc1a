package com.selvelio.wktkernel;

import android.graphics.Rect;

/**
 * C++ 类WktRect的映射类。
 */
public class WktRect {
    private int ref = 0;

    public int getRef() {
        return ref;
    }

    public WktRect() {
    }

    public WktRect(int x, int y, int w, int h) {
        SetRect(x, y, w, h);
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}

	/**
	 * Writing these fields directly does not update the native object. Only SetRect does.
	 */
	public int x;
	public int y;
	public int w;
	public int h;

    // 获取Android Rect
    public Rect GetRect() {
        // Width and height become right and bottom. For example, x=10, y=20, w=30, h=40 gives
        // Rect(10, 20, 40, 60). The sums overflow if they pass the int range.
        return new Rect(x, y, x + w, y + h);
    }

	public void SetRect(int x, int y, int w, int h) {
		SetRectNoRef(x, y, w, h);
		SetRectRef();
	}

    /**
     * 设置Java 矩形数据。
     */
	private void SetRectNoRef(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
	}

	/**
	 * 用Java 数据设置C++ 对象。
	 */
	private void SetRectRef() {
		// Attach only once. Later calls overwrite the same native object.
		if (ref == 0) {
			ref = Attach();
		}

        SetRectRef(ref, x, y, w, h);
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
     * 设置C++对象的矩形。
     * @param ref C++对象的引用。
     * @param x 矩形左边坐标。
     * @param y 矩形上边坐标。
     * @param w 矩形宽度。
     * @param h 矩形高度。
     */
    public native void SetRectRef(int ref, int x, int y, int w, int h);

}
