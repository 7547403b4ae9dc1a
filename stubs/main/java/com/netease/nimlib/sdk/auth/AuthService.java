/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: logging in to the IM service
 * (ImCloud). Got from NIMClient.getService.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {

	/**
	 * Answers later on the main looper: success when the IM service knows the account with that
	 * token (the client is then logged in as it), else failure 302.
	 */
	AbortableFuture<LoginInfo> login(LoginInfo info);
}
