/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: the client's login status. The
 * stand-in never logs in by itself, so any status but LOGINED wants an explicit login.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
	UNLOGIN,
	LOGINED;

	public boolean wontAutoLogin() {
		return this != LOGINED;
	}
}
