/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the chat of a team (see
 * MessageFragment); told when the team's info is (re)read, it lists the messages again.
 */
package com.netease.nim.uikit.session.fragment;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamMessageFragment extends MessageFragment {

	public void setTeam(Team team) {
		refreshMessageList();
	}
}
