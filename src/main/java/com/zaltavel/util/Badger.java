/*
 * Contract for setting an icon badge count on a launcher component, which may throw
 * ShortcutBadgeException, and for listing supported launchers.
 */
package com.zaltavel.util;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadgeException;

public interface Badger {
    public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;
    public List<String> getSupportLaunchers();
}
