/*
 * Stand-in for the streaming video player view of the vendor's player SDK (a jar plus native
 * decoders that can't be had). It decodes nothing and shows an empty frame. start() fetches the
 * file at the set path (http(s), file: or a local path) on a thread of its own: the file is a
 * small JSON header, {"Duration": <milliseconds>}, which is all the player reads of it. Then it
 * reports "prepared" and counts the position on with the clock while playing, honours pause,
 * resume and seekTo, and reports completion at the end. A file it can't fetch or read, a missing
 * path or missing keys are reported as an error. stopPlayback() also reports completion (at once,
 * on the caller's thread), as the app's play thread waits for it before it plays again.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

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

	/** The error codes onError reports: the source can't be had, or the player can't play. */
	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_IO = -1004;

	private static String sAK;
	private static String sSK;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mCompletion = new Runnable() {
		@Override
		public void run() {
			mPositionMs = mDurationMs;
			mPlayingSince = -1;
			update();
			if (mCompletionListener != null) {
				mCompletionListener.onCompletion();
			}
		}
	};
	private OnPreparedListener mPreparedListener;
	private OnCompletionListener mCompletionListener;
	private OnErrorListener mErrorListener;
	private OnInfoListener mInfoListener;
	private BMediaController mController;
	private int mDecodeMode;
	private volatile String mPath;
	/** Counts the paths set and playbacks stopped, so that a fetch that comes late is dropped. */
	private volatile int mSession;
	private boolean mLoading;
	private boolean mPrepared;
	private int mDurationMs;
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
		controller.setPlayer(this);
	}

	public void setDecodeMode(int mode) {
		mDecodeMode = mode;
	}

	/** May be called from any thread, as may start(). */
	public void setVideoPath(String path) {
		synchronized (this) {
			mSession++;
			mPath = path;
			mLoading = false;
			mPrepared = false;
			mDurationMs = 0;
			mPositionMs = 0;
			mPlayingSince = -1;
		}
		mHandler.removeCallbacks(mCompletion);
		update();
	}

	public void showCacheInfo(boolean show) {
	}

	/**
	 * Plays the set path from the position (0, or where seekTo put it); after pause() it plays on.
	 * Without keys or a path the player reports an error instead.
	 */
	public void start() {
		final String path = mPath;
		if (path == null || sAK == null || sSK == null) {
			fail(mSession, MEDIA_ERROR_UNKNOWN);
			return;
		}
		final int session;
		synchronized (this) {
			if (mPrepared) {
				mHandler.post(this::resume);
				return;
			}
			if (mLoading) {
				return;
			}
			mLoading = true;
			session = mSession;
		}
		Thread loader = new Thread(() -> {
			int duration;
			try {
				duration = new JSONObject(read(path)).getInt("Duration");
			} catch (Exception e) {
				fail(session, MEDIA_ERROR_IO);
				return;
			}
			mHandler.post(() -> prepared(session, duration));
		}, "BVideoView loader");
		loader.setDaemon(true);
		loader.start();
	}

	private void prepared(int session, int duration) {
		synchronized (this) {
			if (session != mSession) {
				return;
			}
			mLoading = false;
			mPrepared = true;
			mDurationMs = duration;
			mPositionMs = Math.min(mPositionMs, duration);
		}
		if (mPreparedListener != null) {
			mPreparedListener.onPrepared();
		}
		resume();
	}

	private void fail(final int session, final int what) {
		mHandler.post(() -> {
			synchronized (this) {
				if (session != mSession) {
					return;
				}
				mLoading = false;
			}
			update();
			if (mErrorListener != null) {
				mErrorListener.onError(what, 0);
			}
		});
	}

	/** Plays on from the position, when prepared and not at the end. */
	public void resume() {
		if (!mPrepared || mPlayingSince >= 0 || mPositionMs >= mDurationMs) {
			return;
		}
		mPlayingSince = SystemClock.uptimeMillis();
		mHandler.removeCallbacks(mCompletion);
		mHandler.postDelayed(mCompletion, mDurationMs - mPositionMs);
		update();
	}

	public void pause() {
		mPositionMs = getCurrentPosition();
		mPlayingSince = -1;
		mHandler.removeCallbacks(mCompletion);
		update();
	}

	public boolean isPlaying() {
		return mPlayingSince >= 0;
	}

	/** Moves the position (ms), within the video once its length is known. */
	public void seekTo(int positionMs) {
		boolean playing = mPlayingSince >= 0;
		pause();
		mPositionMs = Math.max(0, mPrepared ? Math.min(positionMs, mDurationMs) : positionMs);
		if (playing) {
			resume();
		}
		update();
	}

	public int getCurrentPosition() {
		if (mPlayingSince < 0) {
			return mPositionMs;
		}
		return Math.min(mDurationMs, mPositionMs + (int) (SystemClock.uptimeMillis() - mPlayingSince));
	}

	/** The video's length in ms, 0 until prepared. */
	public int getDuration() {
		return mDurationMs;
	}

	/**
	 * Stops; the position is kept for the caller to read before it plays again, and a playback
	 * that was under way reports its completion.
	 */
	public void stopPlayback() {
		boolean active;
		synchronized (this) {
			active = mPrepared || mLoading;
			mSession++;
			mPositionMs = getCurrentPosition();
			mPlayingSince = -1;
			mLoading = false;
			mPrepared = false;
		}
		mHandler.removeCallbacks(mCompletion);
		update();
		if (active && mCompletionListener != null) {
			mCompletionListener.onCompletion();
		}
	}

	/** Shows the state on the controller bar, on the main thread. */
	private void update() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			mHandler.post(this::update);
		} else if (mController != null) {
			mController.update();
		}
	}

	/** The file's text: over HTTP (status 200 only), or a file: URL or path. */
	private static String read(String path) throws Exception {
		InputStream in;
		if (path.startsWith("http://") || path.startsWith("https://")) {
			HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				connection.disconnect();
				throw new java.io.IOException("HTTP " + connection.getResponseCode());
			}
			in = connection.getInputStream();
		} else if (path.contains("://")) {
			URLConnection connection = new URL(path).openConnection();
			in = connection.getInputStream();
		} else {
			in = new FileInputStream(new File(path));
		}
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
