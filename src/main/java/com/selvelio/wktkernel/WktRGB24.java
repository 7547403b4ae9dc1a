package com.selvelio.wktkernel;

/**
 * C++ 类WktRGB24的映射类。
 */
public class WktRGB24 {
    private int ref = 0;

    public byte getR() {
        return r;
    }

    public byte getG() {
        return g;
    }

    public byte getB() {
        return b;
    }

    public int getRef() {
        return ref;
    }

    public WktRGB24() {
    }

    /**
     * Java bytes are signed, so components above 127 are stored as negatives; for example, 200
     * reads back as -56. Mask with 0xFF to get 0 to 255.
     */
    public WktRGB24(byte r, byte g, byte b) {
        SetRGB24(r, g, b);
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}

	private byte r;
	private byte g;
	private byte b;

	public void SetRGB24(byte r, byte g, byte b) {
		SetRGB24NoRef(r, g, b);
		SetRGB24Ref();
	}

    /**
     * 设置Java 颜色数据。
     */
	private void SetRGB24NoRef(byte r, byte g, byte b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/**
	 * 用Java 数据设置C++ 对象。
	 */
	private void SetRGB24Ref() {
		// Attach only once. Later calls overwrite the same native object.
		if (ref == 0) {
			ref = Attach();
		}

        SetRGB24Ref(ref, r, g, b);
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
     * 设置C++对象的颜色。
     * @param ref C++对象的引用。
     * @param r 红色分量。
     * @param g 绿色分量。
     * @param b 蓝色分量。
     */
    public native void SetRGB24Ref(int ref, byte r, byte g, byte b);
}
