/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a text message as the logged-in
 * client sees it (session id: the team, or for one-to-one the other account).
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {

	String getSessionId();

	SessionTypeEnum getSessionType();

	String getFromAccount();

	String getContent();

	/** When it was sent, in ms since the epoch. */
	long getTime();
}
