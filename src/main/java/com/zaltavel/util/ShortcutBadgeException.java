package com.zaltavel.util;

/**
 * Thrown by a Badger when the launcher cannot show the count.
 */
public class ShortcutBadgeException extends Exception {

    public ShortcutBadgeException(String message) {
        super(message);
    }

    public ShortcutBadgeException(String message, Exception e) {
        super(message, e);
    }
}
