/*
 * Notification settings for the messaging SDK: the toggle is always on, and each call returns a
 * new default status-bar config.
 */
package com.yu.wktflipcourse.yunxin;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒的设置：打开状态栏提醒，默认的提醒方式
 */
public class UserPreferences {

    public static boolean getNotificationToggle() {
        return true;
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        return new StatusBarNotificationConfig();
    }
}
