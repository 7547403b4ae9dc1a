package com.yu.wktflipcourse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.selvelio.wktkernel.Player;

/**
 * Surface view that draws bitmap regions onto its surface and keeps an attached Player in step
 * with the surface's life cycle. The display size must be set before the surface is created for it
 * to be applied. A surface change seeks the player to its current media time when its file state
 * is 2, and destroying the surface pauses the player.
 */
public class PlayerView extends SurfaceView implements SurfaceHolder.Callback {

	private Player mPlayer;
	private SurfaceHolder mSurfaceHolder;
	private int mDisplayWidth;
	private int mDisplayHeight;
	public PlayerView(Context context) {
		super(context);
		mSurfaceHolder = null;
		mPlayer = null;
		mDisplayWidth = 0;
		mDisplayHeight = 0;

		init();
	}
	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceHolder = null;
		mPlayer = null;
		mDisplayWidth = 0;
		mDisplayHeight = 0;

		init();
	}

	private void init() {
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		setFocusable(true);
	}
	public void setPlayer( final Player player)
	{
		mPlayer = player;
	}
	public void setDisplaySize(int width, int height)
	{
		mDisplayWidth = width;
		mDisplayHeight = height;
	}
	public void draw(final Bitmap bitmap, final Rect rect)
	{
		if ( bitmap != null)
		{
			if ( rect == null)
				return;
			// The source rectangle starts at the bitmap's origin with the target's size. For a
			// target from (100,50) to (300,150), the bitmap's top-left 200x100 pixels are drawn
			// there.
			final Rect rectSrc = new Rect(0, 0, rect.width(), rect.height());
			final Rect dstSrcRect = new Rect();
			dstSrcRect.set( rect);
			// Only the target region is locked. When lockCanvas returns null, the frame is
			// skipped.
			Canvas canvas = mSurfaceHolder.lockCanvas( rect);
			if ( canvas != null) {
				canvas.drawBitmap( bitmap,
						rectSrc, dstSrcRect, null);
				mSurfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height) {
		if 	( mPlayer != null)
		{
			final int currentStamp = mPlayer.getMediaTime();
			int state = mPlayer.getFileState();
			if ( state == 2)
				mPlayer.Seek( currentStamp);
		}
	}

	public void surfaceCreated(SurfaceHolder holder) 
	{
        // Applied only when both sizes are positive, so the default zeros keep the layout's own
        // size.
        if ( mDisplayWidth > 0 && mDisplayHeight > 0)
        {
	        ViewGroup.LayoutParams params = this.getLayoutParams();
	        params.height = mDisplayHeight;
	        params.width = mDisplayWidth;
	        this.setLayoutParams( params);
        }
        mSurfaceHolder = holder;
	}

	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		if 	( mPlayer != null)
		{
			// Pausing here stops playback once the surface it draws to is gone.
			mPlayer.Pause();
		}
	}

}
