/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a command sent within a session
 * (e.g. "typing"); the stand-in's IM service sends none.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface CustomNotification {

	String getSessionId();

	SessionTypeEnum getSessionType();

	String getContent();
}
