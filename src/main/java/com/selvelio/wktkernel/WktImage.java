/*
 * Wraps a native image referenced by integer ref and converts between it and an Android Bitmap.
 * SetBitmap shrinks large bitmaps to fit 1280x720 and makes sure they are ARGB_8888. It then
 * copies the pixels into a native object attached on demand. getBitmap asks the native side for
 * the image only while the cached bitmap field is null. Ownership of ref ends in Dispose, in
 * finalize, or in the no-argument Detach, which hands the reference to the caller so this object
 * no longer releases it.
 */
package com.selvelio.wktkernel;

import android.graphics.Bitmap;

/**
 * C++ 类WktImage的映射类。
 */
public class WktImage {

    private int ref = 0;
    private Bitmap bitmap = null;

    public int getRef() {
        return ref;
    }

	public WktImage() {

	}
	/**
	 * Adopts an existing native reference; this object releases it on Dispose or finalize unless
	 * Detach() is called first.
	 */
	public WktImage(int ref) {
        this.ref = ref;
    }

    public WktImage(Bitmap bitmap) {
        SetBitmap(bitmap);
    }

    public static Bitmap OpenFromFile(String path) {
        Bitmap bitmap = null;

        // A zero reference from OpenFile yields a null Bitmap.
        int ref = OpenFile(path);
        if (0 != ref) {
            // The temporary wrapper owns ref, so the native image is released when that wrapper is
            // finalized.
            WktImage image = new WktImage(ref);
            bitmap = image.getBitmap();
        }

        return bitmap;
    }

	@Override
	protected void finalize() throws Throwable {
		super.finalize();

		if (ref != 0) {
			Detach(ref);
		}
	}

    /**
     * 分离C++ WktImage对象的引用，之后本对象不再释放它。
     * @return 引用的整数
     */
    public int Detach() {
        // Clearing ref before returning stops finalize and Dispose from releasing the native image
        // the caller now owns.
        int ref = this.ref;
        this.ref = 0;
        return ref;
    }

    public void Dispose() {
        if (0 != ref) {
            Detach(ref);
            // Zeroing ref makes Dispose safe to repeat and stops finalize from releasing the same
            // reference again.
            ref = 0;
        }
    }

    public Bitmap getBitmap()
	{
		// GetBitmapFromRef returns nothing, so bitmap stays null here unless the native call fills
		// the field; a zero ref is passed through unchecked.
		if (bitmap == null) {
            GetBitmapFromRef(ref);
        }

		return bitmap;
	}

	public void SetBitmap(Bitmap bitmap)
	{
        Bitmap.Config config = bitmap.getConfig();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int maxW = 1280;
        int maxH = 720;
        // Example: 2000x1000 has ratio 2.0, above the box ratio of about 1.78, so it becomes
        // 1280x640. 1000x1000 has ratio 1.0, so it becomes 720x720.
        if (w > maxW || h > maxH) {
            float ratio = (float)w / h;
            int newW, newH;
            float boxRatio = (float)maxW / maxH;
            if (ratio > boxRatio) {
                newW = maxW;
                newH = (int)(newW / ratio);
            } else {
                newH = maxH;
                newW = (int)(newH * ratio);
            }

            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newW, newH, true) ;
            bitmap = newBitmap;
        }

        // The format check uses the config read from the input bitmap before any scaling.
        if (config != Bitmap.Config.ARGB_8888) {
            Bitmap argbBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap = argbBitmap;
        }

        SetImageRef(bitmap);
	}

    /**
     * 设置C++对象的引用。
     * @param imageRef C++ WktImage对象的引用。
     */
    private void SetImageFromRef(int imageRef) {
        // Releases any native image already held before adopting the new one, so at most one
        // reference is owned at a time.
        if (0 != ref) {
            Detach(ref);
        }
        ref = imageRef;
    }

    /**
     * 用像素数据创建Java Bitmap。
     */
    private void SetImageNoRef(int format, int w, int h, int stride, int[] buf) {
        try {
            // buf is read as one ARGB int per pixel for a w by h image; format and stride are not
            // used here.
            bitmap = Bitmap.createBitmap(buf, w, h, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {

        }
    }

    /**
     * 用Bitmap的像素数据设置C++ 对象。
     * @param bitmap ARGB_8888格式的位图。
     */
    private void SetImageRef(Bitmap bitmap) {
        if (0 == ref) {
            ref = Attach();
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int stride = bitmap.getRowBytes();
        // getPixels with stride w packs rows tightly, so pixels holds exactly w*h ints. The stride
        // sent natively is getRowBytes, the bitmap's row length in bytes.
        int[] pixels = new int [w  * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int format = 22;
        SetImageRef(ref, format, w, h, stride, pixels);
    }

    private static native int OpenFile(String path);

    /**
     * 从C++对象取得位图。
     *
     * @param ref
     *            C++对象的引用。
     */
    private native void GetBitmapFromRef(int ref);

    /**
     * 通过C++库创建其的C++对象。
     * @return 创建的C++对象的引用。
     */
    private native int Attach();

    /**
     * 释放C++ 对象。
     *
     * @param ref
     *            C++对象的引用。
     */
    private native void Detach(int ref);

    /**
     * 用像素数据设置C++ 图像对象。
     *
     * @param ref
     *            C++ 对象的ref。
     * @param pixels
     *            像素数据。
     */
    private native void SetImageRef(int ref, int format, int w, int h, int stride, int[] pixels);
}
