/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: how a chat screen would be
 * customised; the app passes it along without any settings.
 */
package com.netease.nim.uikit.session;

import java.io.Serializable;

public class SessionCustomization implements Serializable {
}
