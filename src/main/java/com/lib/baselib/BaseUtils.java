/*
 * Holds static app state, the application Context and current account, and initializes storage,
 * screen and log helpers; call init before anything else.
 */
package com.lib.baselib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lib.baselib.common.util.log.LogUtil;
import com.lib.baselib.common.util.storage.StorageType;
import com.lib.baselib.common.util.storage.StorageUtil;
import com.lib.baselib.common.util.sys.ScreenUtil;

/**
 * @describe Base模块的工具类，存储内部共同参数，并初始化。使用前需要在Application中init
 */

public final class BaseUtils {

    private static String account = null;

    @SuppressLint("StaticFieldLeak")
    private static Context context = null;

    public static void init(Context app) {
        // Keeps the application context, not an Activity, in this static field.
        context = app.getApplicationContext();
		StorageUtil.init(app, null);
		ScreenUtil.init(app);
		// Needs StorageUtil initialized above to resolve the log directory.
		LogUtil.init(StorageUtil.getDirectoryByDirType(StorageType.TYPE_LOG), Log.DEBUG);
    }

    /**
     * Null until init runs.
     */
    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
		BaseUtils.account = account;
	}
}
