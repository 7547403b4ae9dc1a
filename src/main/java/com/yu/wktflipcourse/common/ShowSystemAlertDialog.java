/*
 * Builds a non-cancelable three-button AlertDialog from the application context and gives its
 * window an overlay type, so it can appear without an activity. The last dialog built is kept in a
 * static field for dismiss(), and sIsShowing records whether it is up.
 */
package com.yu.wktflipcourse.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.WindowManager;

import com.yu.wktflipcourse.ContextUtil;

/**
 * @de: 系统警告dialog<p/>
 */
public class ShowSystemAlertDialog {
    private static AlertDialog sAlertDialog;
    /**
     * Set true right after show() and cleared by each button and cancel handler; dismiss() leaves
     * it unchanged.
     */
    public static boolean sIsShowing;

    public static void show(String title, String message, String positiveButtonName, String neutralButtonName, String negativeButtonName,
                            final ShowListener showListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtil.getInstance())
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sIsShowing = false;
                        showListener.doPositive();
                    }
                }).setNeutralButton(neutralButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sIsShowing = false;
                        showListener.doNatural();
                    }
                })
                .setNegativeButton(negativeButtonName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sIsShowing = false;
                        showListener.doNegative();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        sIsShowing = false;
                        showListener.doCancel();
                    }
                }).setCancelable(false);

        // Each call replaces the stored dialog, so dismiss() only reaches the most recent one.
        sAlertDialog = builder.create();
        // The window type must be set before show(), because an application context has no
        // activity window to attach to.
        sAlertDialog.getWindow().setType(getDialogWindowType());
        sAlertDialog.show();
        sIsShowing = true;
    }

    public static int getDialogWindowType() {
        // Up to N gives TYPE_TOAST, O and later gives TYPE_APPLICATION_OVERLAY, and the single
        // remaining level, N_MR1, falls through to TYPE_PHONE.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            return WindowManager.LayoutParams.TYPE_TOAST;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static void dismiss() {
        if (sAlertDialog != null) {
            sAlertDialog.dismiss();
        }
    }

    public interface ShowListener {
        void doPositive();

        void doNegative();

        void doNatural();

        void doCancel();

    }

}
