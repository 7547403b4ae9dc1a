/*
 * Stores the IM account and token as strings in one private SharedPreferences file. Every static
 * method opens that file through the application context on each call.
 */
package com.yu.wktflipcourse.yunxin;

import android.content.Context;
import android.content.SharedPreferences;

import com.yu.wktflipcourse.ContextUtil;

/**
 * 云信（IM）登录帐号和token的本地保存，登录IM成功后写入，退出程序时清除。
 */
public class Preferences {

    /**
     * Renaming the file or either key would leave values saved under the old names unreadable.
     */
    private static final String PREFERENCES_NAME = "Yunxin";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    /**
     * Removes the saved IM account and token. Written at once (commit), since the caller ends the
     * process right after.
     */
    public static void clearUser() {
        getSharedPreferences().edit()
                .remove(KEY_USER_ACCOUNT)
                .remove(KEY_USER_TOKEN)
                .commit();
    }

    public static void saveUserAccount(String account) {
        // commit writes synchronously, so the calling thread waits for the disk write to finish.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).commit();
    }

    public static String getUserAccount() {
        // Returns null when nothing has been saved, or after clearUser.
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).commit();
    }

    public static String getUserToken() {
        return getSharedPreferences().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // Relies on ContextUtil.getInstance() returning a usable context whenever any of these
        // methods is called.
        return ContextUtil.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
