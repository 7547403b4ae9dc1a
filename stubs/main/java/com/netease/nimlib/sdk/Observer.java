/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: the observer through which the SDK
 * and the UI kit report events; they call it on the main looper.
 */
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {

	void onEvent(T event);
}
