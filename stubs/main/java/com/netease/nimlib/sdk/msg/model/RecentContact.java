/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: an entry of the recent sessions list:
 * the session, its last message's text and time, and how many of its messages are unread.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {

	String getContactId();

	SessionTypeEnum getSessionType();

	String getContent();

	int getUnreadCount();

	long getTime();
}
