package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Checks the "display over other apps" permission and leads the user to the system page that
 * grants it.
 */
public class FloatWindowPermissionChecker {

    private static final String TAG = "FloatWindowPermission";

    public interface OnLoadFinishedListener<T> {
        void onFinished(T result);
    }

    /**
     * From API 23 the system setting decides; older versions grant the permission at install.
     */
    public static boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * Shows the message with two buttons. The cancel button reports false. The ok button opens the
     * overlay setting of this app and then reports whether the permission is granted at that
     * moment (normally still false, the user returns from the settings page later).
     */
    public static void askForFloatWindowPermission(final Activity activity, String message, String cancelText,
                                                   String okText, final OnLoadFinishedListener<Boolean> listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onFinished(false);
                        }
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        openPermissionSetting(activity);
                        if (listener != null) {
                            listener.onFinished(checkFloatWindowPermission(activity.getApplication()));
                        }
                    }
                })
                .show();
    }

    private static void openPermissionSetting(Activity activity) {
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri);
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Some systems have no overlay page; the app details page is the next best place.
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(details);
            } catch (ActivityNotFoundException ex) {
                Log.w(TAG, "no settings page: " + ex.getMessage());
            }
        }
    }
}
