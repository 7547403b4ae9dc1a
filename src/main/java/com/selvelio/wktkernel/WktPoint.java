package com.selvelio.wktkernel;

import android.graphics.Point;

/**
 * C++ 类WktPoint的映射类。
 */
public class WktPoint {
    /**
     * Stays zero until the first SetPoint. The no-argument constructor creates no native object.
     */
    private int ref = 0;

    public int getRef() {
        return ref;
    }

    public WktPoint() {
    }

    public WktPoint(int x, int y) {
        SetPoint(x, y);
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}

	/**
	 * Assigning x or y directly does not update the native object. Only SetPoint does.
	 */
	public int x;
	public int y;

    // 获取Java Point
    public Point GetPoint() {
        // A new Point is returned on each call, so changing it affects neither this object nor the
        // native one.
        return new Point(x, y);
    }

	public void SetPoint(int x, int y) {
		SetPointNoRef(x, y);
		SetPointRef();
	}

    /**
     * 设置Java Point数据。
     */
	private void SetPointNoRef(int x, int y) {
        this.x = x;
        this.y = y;
	}

	/**
	 * 用Java 数据设置C++ 对象。
	 */
	private void SetPointRef() {
		if (ref == 0) {
			ref = Attach();
		}

        SetPointRef(ref, x, y);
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
     * 设置C++对象的坐标。
     * @param ref C++对象的引用。
     * @param x x坐标。
     * @param y y坐标。
     */
    public native void SetPointRef(int ref, int x, int y);
}
