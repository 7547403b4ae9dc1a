/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a request under way, whose answer
 * goes to the callback set on it.
 */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {

	void setCallback(RequestCallback<T> callback);
}
