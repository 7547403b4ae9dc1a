/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the logged-in account's friends.
 * The stand-in's IM service keeps no friend lists (the app's server says who may chat), so no
 * friend ever changes and observers are not kept.
 */
package com.netease.nim.uikit.cache;

import java.util.List;

public class FriendDataCache {

	private static final FriendDataCache INSTANCE = new FriendDataCache();

	public static FriendDataCache getInstance() {
		return INSTANCE;
	}

	public void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
	}

	public interface FriendDataChangedObserver {

		void onAddedOrUpdatedFriends(List<String> accounts);

		void onDeletedFriends(List<String> accounts);

		void onAddUserToBlackList(List<String> accounts);

		void onRemoveUserFromBlackList(List<String> accounts);
	}
}
