/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a chat session is one-to-one (its id
 * is the other account) or a team's (its id is the team id).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
	P2P,
	Team
}
