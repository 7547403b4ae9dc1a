/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a request under way that can be
 * called off; an aborted request answers nothing.
 */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {

	/** Calls the request off; false when it was already answered. */
	boolean abort();
}
