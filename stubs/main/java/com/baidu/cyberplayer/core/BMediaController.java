/*
 * Stand-in for the vendor player SDK's media controller bar (see BVideoView): a play / pause
 * button, the previous / next buttons whose listeners the app sets, a seek bar over the video
 * (in ms) and the time played of the whole ("00:02/00:06"). The bar drives the player it is set
 * on (BVideoView.setMediaController) and shows its state. Its views carry the ids the SDK's
 * resources name (controller_play, controller_pre, controller_next, controller_seek,
 * controller_time), looked up by name in the app's resources, into which the SDK's merge.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class BMediaController extends LinearLayout {

	/** How often the bar shows the position while it is on the screen. */
	private static final int TICK_MS = 200;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Button mPlay;
	private final Button mPre;
	private final Button mNext;
	private final SeekBar mSeek;
	private final TextView mTime;
	private BVideoView mPlayer;
	private boolean mTracking;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			update();
			mHandler.postDelayed(this, TICK_MS);
		}
	};

	public BMediaController(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mPlay = new Button(context);
		mPlay.setId(id("controller_play"));
		mPlay.setText("播放");
		mPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.resume();
				}
			}
		});
		mPre = new Button(context);
		mPre.setId(id("controller_pre"));
		mPre.setText("<<");
		mNext = new Button(context);
		mNext.setId(id("controller_next"));
		mNext.setText(">>");
		mSeek = new SeekBar(context);
		mSeek.setId(id("controller_seek"));
		mSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser && mPlayer != null) {
					mTime.setText(time(progress) + "/" + time(mPlayer.getDuration()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				mTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				mTracking = false;
				if (mPlayer != null) {
					mPlayer.seekTo(bar.getProgress());
				}
			}
		});
		mTime = new TextView(context);
		mTime.setId(id("controller_time"));
		mTime.setTextColor(Color.WHITE);
		addView(mPlay);
		addView(mPre);
		addView(mNext);
		addView(mSeek, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mTime);
		update();
	}

	public void setPreNextListener(View.OnClickListener pre, View.OnClickListener next) {
		mPre.setOnClickListener(pre);
		mPre.setVisibility(pre == null ? GONE : VISIBLE);
		mNext.setOnClickListener(next);
		mNext.setVisibility(next == null ? GONE : VISIBLE);
	}

	void setPlayer(BVideoView player) {
		mPlayer = player;
		update();
	}

	/** Shows the player's state: play or pause, the position on the bar and in the time. */
	void update() {
		int position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();
		int duration = mPlayer == null ? 0 : mPlayer.getDuration();
		mPlay.setText(mPlayer != null && mPlayer.isPlaying() ? "暂停" : "播放");
		if (!mTracking) {
			mSeek.setMax(duration);
			mSeek.setProgress(position);
			mTime.setText(time(position) + "/" + time(duration));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mHandler.removeCallbacks(mTick);
		mHandler.post(mTick);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTick);
		super.onDetachedFromWindow();
	}

	private int id(String name) {
		int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
		return id != 0 ? id : View.NO_ID;
	}

	private static String time(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
