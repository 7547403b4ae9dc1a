package com.yu.wktflipcourse.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main thread: start(delayMs) calls the player's onTimer(this) once after
 * the delay, unless stop() or a new start() comes first. The player uses it to hide its tool bars.
 */
public class PlayerTimer {

	/**
	 * The only kind of timer: a one-shot delay, reported by getType().
	 */
	private static final int TYPE_DELAY = 1;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private PlayerActivity mListener;
	private boolean mStarted = false;

	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			mStarted = false;
			if (mListener != null) {
				mListener.onTimer(PlayerTimer.this);
			}
		}
	};

	public void setListener(PlayerActivity listener) {
		mListener = listener;
	}

	/**
	 * Restarts the countdown if one is already running.
	 */
	public void start(int delayMs) {
		mHandler.removeCallbacks(mTimeout);
		mStarted = true;
		mHandler.postDelayed(mTimeout, delayMs < 0 ? 0 : delayMs);
	}

	public void stop() {
		mHandler.removeCallbacks(mTimeout);
		mStarted = false;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public int getType() {
		return TYPE_DELAY;
	}
}
