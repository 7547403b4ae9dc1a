/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: watching what reaches the logged-in
 * client. Observers are called on the main looper. Got from NIMClient.getService.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {

	/** Commands sent within a session; the stand-in's IM service sends none. */
	void observeCustomNotification(Observer<CustomNotification> observer, boolean register);

	/** The whole recent sessions list (newest first), each time it changes. */
	void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);

	/** Messages others send to the logged-in account or its teams, as they arrive. */
	void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register);
}
