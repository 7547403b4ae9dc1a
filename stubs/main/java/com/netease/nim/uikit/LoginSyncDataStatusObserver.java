/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: tells whether the data the kit
 * fetches after a login is there. The stand-in's data is read from the IM service (ImCloud) as it
 * stands, so it is there as soon as the client is logged in.
 */
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public class LoginSyncDataStatusObserver {

	private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

	public static LoginSyncDataStatusObserver getInstance() {
		return INSTANCE;
	}

	/**
	 * True when the data is there; else the observer is called (main looper) once the next login
	 * succeeds, and then forgotten.
	 */
	public boolean observeSyncDataCompletedEvent(final Observer<Void> observer) {
		if (NIMClient.getStatus() == StatusCode.LOGINED) {
			return true;
		}
		ImCloud.whenLoggedIn(() -> observer.onEvent(null));
		return false;
	}
}
