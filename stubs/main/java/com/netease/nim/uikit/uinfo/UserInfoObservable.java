/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: holds the observer of users'
 * info (see UserInfoHelper).
 */
package com.netease.nim.uikit.uinfo;

import java.util.List;

public class UserInfoObservable {

	public interface UserInfoObserver {

		void onUserInfoChanged(List<String> accounts);
	}
}
