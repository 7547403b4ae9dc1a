/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a team (group chat) of the IM
 * service, as it stood when it was looked up.
 */
package com.netease.nimlib.sdk.team.model;

public interface Team {

	String getId();

	String getName();

	int getMemberCount();
}
