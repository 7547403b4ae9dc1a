/*
 * Holds three vertices in Java Point fields and mirrors them into a native object. That object is
 * attached lazily on the first SetPolygon and released by finalize. Setters copy coordinates into
 * the existing Point fields, so the caller's Point objects are not kept.
 */
package com.selvelio.wktkernel;

import android.graphics.Point;

/**
 * C++ 类WktPolygon的映射类。
 */
public class WktPolygon {
	private int ref = 0;

	public Point getPt1() {
		return pt1;
	}

	public Point getPt2() {
		return pt2;
	}

	public Point getPt3() {
		return pt3;
	}

	public int getRef() {
		return ref;
	}

	public WktPolygon() {
	}
	public WktPolygon(Point pt1, Point pt2, Point pt3) {
		SetPolygon(pt1, pt2, pt3);
	}

	/**
	 * Copies the other polygon's coordinates and attaches a separate native object for this
	 * instance rather than sharing the other one's ref.
	 */
	public void Assign(WktPolygon polygon) {
		SetPolygon(polygon.pt1, polygon.pt2, polygon.pt3);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}

	private Point pt1 = new Point();
	private Point pt2 = new Point();
	private Point pt3 = new Point();

	public void SetPolygon(Point pt1, Point pt2, Point pt3) {
		SetPolygonNoRef(pt1.x, pt1.y, pt2.x, pt2.y, pt3.x, pt3.y);
		SetPolygonRef();
	}

	/**
	 * 设置Java Point数据。
	 */
	private void SetPolygonNoRef(int x1, int y1, int x2, int y2, int x3, int y3) {
		pt1.x = x1;
		pt1.y = y1;
		pt2.x = x2;
		pt2.y = y2;
		pt3.x = x3;
		pt3.y = y3;
	}

	/**
	 * 用Java 数据设置C++ 对象。
	 */
	private void SetPolygonRef() {
		if (ref == 0) {
			ref = Attach();
		}
		// The coordinates are flattened as x1,y1,x2,y2,x3,y3, e.g. (0,0),(4,0),(0,3) gives
		// [0,0,4,0,0,3].
		int[] xy = new int[6];
		xy[0] = pt1.x;
		xy[1] = pt1.y;
		xy[2] = pt2.x;
		xy[3] = pt2.y;
		xy[4] = pt3.x;
		xy[5] = pt3.y;
		SetPolygonRef(ref, xy);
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
     * 设置C++对象的三个顶点。
     * @param ref C++对象的引用。
     * @param xy x和y坐标，以x1 y1,x2 y2,x3 y3排列。
     */
    public native void SetPolygonRef(int ref, int[] xy);
}
