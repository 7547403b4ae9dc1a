/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: the answer to a request (e.g. a
 * login), given on the main looper: success, a failure code, or an exception.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

	void onSuccess(T param);

	void onFailed(int code);

	void onException(Throwable exception);
}
