/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the teams of the IM service
 * (ImCloud), read as they stand. Teams change only while the app's server sets them up, not
 * while a screen watches them, so observers are not kept.
 */
package com.netease.nim.uikit.cache;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.List;

public class TeamDataCache {

	private static final TeamDataCache INSTANCE = new TeamDataCache();

	public static TeamDataCache getInstance() {
		return INSTANCE;
	}

	/** The team, or null when unknown. */
	public Team getTeamById(String tid) {
		return ImCloud.team(tid);
	}

	/** Answers on the main looper: success with the team, or false and null when unknown. */
	public void fetchTeamById(final String tid, final SimpleCallback<Team> callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Team team = ImCloud.team(tid);
			callback.onResult(team != null, team);
		});
	}

	/** The logged-in account's teams. */
	public List<Team> getAllTeams() {
		return ImCloud.teams();
	}

	public void registerTeamDataChangedObserver(TeamDataChangedObserver observer) {
	}

	public void unregisterTeamDataChangedObserver(TeamDataChangedObserver observer) {
	}

	public void registerTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
	}

	public void unregisterTeamMemberDataChangedObserver(TeamMemberDataChangedObserver observer) {
	}

	public interface TeamDataChangedObserver {

		void onUpdateTeams(List<Team> teams);

		void onRemoveTeam(Team team);
	}

	public interface TeamMemberDataChangedObserver {

		void onUpdateTeamMember(List<TeamMember> members);

		void onRemoveTeamMember(TeamMember member);
	}
}
