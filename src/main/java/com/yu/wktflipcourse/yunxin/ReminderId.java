/*
 * Integer ids 0, 1 and 2 naming the session, contacts and group categories.
 */
package com.yu.wktflipcourse.yunxin;

public class ReminderId {
    /**
     * 会话
     */
    public static final int SESSION = 0;
    /**
     * 通讯录
     */
    public static final int CONTACT = 1;
    /**
     * 群组
     */
    public static final int GROUP = 2;
}
