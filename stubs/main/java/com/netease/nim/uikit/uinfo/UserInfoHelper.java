/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the names shown for accounts and
 * teams, as the IM service (ImCloud) knows them. Names don't change there once set up, so
 * observers are not kept.
 */
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

public class UserInfoHelper {

	/** The account's or the team's name; the id itself when unknown. */
	public static String getUserTitleName(String id, SessionTypeEnum type) {
		String name;
		if (type == SessionTypeEnum.Team) {
			Team team = ImCloud.team(id);
			name = team == null ? null : team.getName();
		} else {
			name = ImCloud.name(id);
		}
		return name == null ? id : name;
	}

	public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
	}

	public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
	}
}
