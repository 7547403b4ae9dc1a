/*
 * Forwards screen-on, screen-off and user-present broadcasts to whichever ScreenStateListener is
 * current, through one receiver registered on the given Activity. requestScreenStateUpdate
 * registers once and replaces the listener. stopScreenStateUpdate balances that registration and
 * drops the listener. isScreenLocked is a static keyguard check that does not use the receiver.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports screen on / screen off / unlocked (user present) to one listener while registered.
 */
public class ScreenObserver {

	private final Activity mActivity;
	private ScreenStateListener mScreenStateListener;
	/**
	 * Prevents double registration, and prevents unregistering a receiver that was never
	 * registered, which Android rejects with IllegalArgumentException.
	 */
	private boolean mRegistered = false;

	private final BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Copied to a local so the null check and the call see the same listener.
			ScreenStateListener listener = mScreenStateListener;
			if (listener == null) {
				return;
			}
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				listener.onUserPresent();
			}
		}
	};

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();

		void onUserPresent();
	}

	public ScreenObserver(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Registers for the broadcasts; a second call only replaces the listener.
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		mScreenStateListener = listener;
		if (!mRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mActivity.registerReceiver(mScreenReceiver, filter);
			mRegistered = true;
		}
	}

	public void stopScreenStateUpdate() {
		if (mRegistered) {
			mActivity.unregisterReceiver(mScreenReceiver);
			mRegistered = false;
		}
		mScreenStateListener = null;
	}

	/**
	 * True while the lock screen is shown.
	 */
	public static boolean isScreenLocked(Activity activity) {
		KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		return keyguardManager != null && keyguardManager.isKeyguardLocked();
	}
}
