/*
 * Part of the device stand-in: the surface behind a SurfaceView, which Robolectric leaves out (its
 * holder gives no canvas). Registered in robolectric.properties (shadows=), so it takes the place
 * of Robolectric's SurfaceView shadow.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The surface is a bitmap the size of the view, black until the app draws on it through the
 * holder (lockCanvas, unlockCanvasAndPost). The screen shows it where the view is, as the system's
 * compositor shows a surface through its view.
 */
@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {
	@RealObject
	private SurfaceView mView;
	private Bitmap mSurface;
	private final SurfaceHolder mHolder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return mHolder;
	}

	@Implementation
	protected void dispatchDraw(Canvas canvas) {
		synchronized (mHolder) {
			if (mSurface != null) {
				canvas.drawBitmap(mSurface, 0, 0, null);
			}
		}
	}

	/** What the surface shows now, or null before the app drew on it. */
	public Bitmap surface() {
		synchronized (mHolder) {
			return mSurface == null ? null : mSurface.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	private final class Holder implements SurfaceHolder {
		private final Set<Callback> mCallbacks = new CopyOnWriteArraySet<>();

		@Override
		public void addCallback(Callback callback) {
			mCallbacks.add(callback);
		}

		@Override
		public void removeCallback(Callback callback) {
			mCallbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		/** A canvas on the surface, clipped to dirty; null while the view has no size. */
		@Override
		public synchronized Canvas lockCanvas(Rect dirty) {
			int width = mView.getWidth();
			int height = mView.getHeight();
			if (width <= 0 || height <= 0) {
				return null;
			}
			if (mSurface == null || mSurface.getWidth() != width || mSurface.getHeight() != height) {
				mSurface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				mSurface.eraseColor(Color.BLACK);
			}
			Canvas canvas = new Canvas(mSurface);
			if (dirty != null) {
				canvas.clipRect(dirty);
			}
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			mView.postInvalidate();
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, mView.getWidth(), mView.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
