/*
 * Stand-in for the streaming video player view of the vendor's player SDK (a jar plus native
 * decoders that can't be had). It decodes nothing and shows an empty frame: it keeps the path and
 * the play position, reports "prepared" once start() is asked for a path, and counts the position
 * on while playing.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class BVideoView extends FrameLayout {

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public interface OnPlayingBufferCacheListener {
		void onPlayingBufferCache(int percent);
	}

	private static String sAK;
	private static String sSK;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnPreparedListener mPreparedListener;
	private OnCompletionListener mCompletionListener;
	private OnErrorListener mErrorListener;
	private OnInfoListener mInfoListener;
	private BMediaController mController;
	private int mDecodeMode;
	private String mPath;
	private int mPositionMs;
	private long mPlayingSince = -1;

	public BVideoView(Context context) {
		super(context);
	}

	/** The player's access and secret keys, needed before a view is made. */
	public static void setAKSK(String ak, String sk) {
		sAK = ak;
		sSK = sk;
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mPreparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mInfoListener = listener;
	}

	public void setMediaController(BMediaController controller) {
		mController = controller;
	}

	public void setDecodeMode(int mode) {
		mDecodeMode = mode;
	}

	public void setVideoPath(String path) {
		mPath = path;
		mPositionMs = 0;
		mPlayingSince = -1;
	}

	public void showCacheInfo(boolean show) {
	}

	/** Plays the set path; without keys or a path the player reports an error instead. */
	public void start() {
		if (mPath == null || sAK == null || sSK == null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mErrorListener != null) {
						mErrorListener.onError(1, 0);
					}
				}
			});
			return;
		}
		if (mPlayingSince < 0) {
			mPlayingSince = SystemClock.uptimeMillis();
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mPreparedListener != null) {
					mPreparedListener.onPrepared();
				}
			}
		});
	}

	public void pause() {
		mPositionMs = getCurrentPosition();
		mPlayingSince = -1;
	}

	public void seekTo(int positionMs) {
		mPositionMs = positionMs;
		if (mPlayingSince >= 0) {
			mPlayingSince = SystemClock.uptimeMillis();
		}
	}

	public int getCurrentPosition() {
		if (mPlayingSince < 0) {
			return mPositionMs;
		}
		return mPositionMs + (int) (SystemClock.uptimeMillis() - mPlayingSince);
	}

	/** Stops; the position is kept for the caller to read before it plays again. */
	public void stopPlayback() {
		mPositionMs = getCurrentPosition();
		mPlayingSince = -1;
	}
}
