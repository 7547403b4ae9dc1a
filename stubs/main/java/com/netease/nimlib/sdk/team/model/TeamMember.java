/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: a team's member, as the UI kit's
 * member-change events name it; the stand-in's teams change no members while watched.
 */
package com.netease.nimlib.sdk.team.model;

public interface TeamMember {
}
