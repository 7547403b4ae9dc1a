/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: the logged-in client's stored
 * sessions and messages (kept by ImCloud). Got from NIMClient.getService.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {

	/** The logged-in account's sessions, newest first (empty when logged out). */
	List<RecentContact> queryRecentContacts();

	int getTotalUnreadCount();

	/** That session's messages whose text contains keyword (null or empty: all), oldest first. */
	List<IMMessage> searchMessages(String sessionId, SessionTypeEnum type, String keyword);
}
