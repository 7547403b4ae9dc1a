/*
 * Shows short toasts from any thread. showToast and showMidToast both go to show, which drops null
 * or empty input, shows the toast at once on the main thread and otherwise posts it to the main
 * looper. makeToast builds the toast and centres it only for showMidToast.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 弹出提示（多为请求失败的错误信息）。
 */
public class ErrorToast {

    public static void showToast(Context context, String message) {
        show(context, message, false);
    }

    /**
     * Same as showToast, centred on the screen.
     */
    public static void showMidToast(Activity activity, String message) {
        show(activity, message, true);
    }

    /**
     * An empty message shows nothing. Called off the main thread, the toast is posted there with
     * the application context.
     */
    private static void show(Context context, final String message, final boolean center) {
        // A null context or null message is ignored rather than thrown on.
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(context, message, center).show();
            return;
        }
        // The application context outlives the caller, so the posted toast does not hold on to an
        // activity that may have closed before it runs.
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                makeToast(appContext, message, center).show();
            }
        });
    }

    private static Toast makeToast(Context context, String message, boolean center) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        return toast;
    }
}
