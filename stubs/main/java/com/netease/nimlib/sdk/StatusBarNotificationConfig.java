/*
 * Stand-in for the IM SDK (NetEase IM), which can't be had: how the SDK would show incoming
 * messages in the status bar. The stand-in shows no notifications, so it carries no settings.
 */
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
}
