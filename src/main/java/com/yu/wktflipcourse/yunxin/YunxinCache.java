/*
 * Keeps the logged-in messaging account in a static field set by setAccount.
 */
package com.yu.wktflipcourse.yunxin;

/**
 * 当前登录的云信帐号
 */
public class YunxinCache {
    private static String sAccount;

    public static void setAccount(String account) {
        sAccount = account;
    }
}
