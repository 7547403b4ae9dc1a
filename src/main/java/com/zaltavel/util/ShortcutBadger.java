package com.zaltavel.util;

import android.content.Context;

/**
 * Sets the unread count on the launcher icon through the ShortcutBadger library, which picks the
 * badge implementation of the installed launcher.
 */
public final class ShortcutBadger {

    private ShortcutBadger() {
    }

    /**
     * A count of 0 removes the badge. Returns false when the launcher has no badge support.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        return me.leolin.shortcutbadger.ShortcutBadger.applyCount(context, badgeCount);
    }
}
