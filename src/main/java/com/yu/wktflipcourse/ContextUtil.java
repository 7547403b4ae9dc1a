package com.yu.wktflipcourse;

import android.app.Application;
import android.content.Context;

import com.lib.baselib.BaseUtils;

/**
 * 应用的Application，保存全局Context，供Activity以外的地方取资源、SharedPreferences和弹Toast。
 */
public class ContextUtil extends Application {

    private static ContextUtil sInstance;

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The base module's helpers (storage dirs, screen size, log) are set up here, as BaseUtils asks.
        BaseUtils.init(this);
    }
}
