/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the answer to a look-up.
 */
package com.netease.nim.uikit.cache;

public interface SimpleCallback<T> {

	void onResult(boolean success, T result);
}
