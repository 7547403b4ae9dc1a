/*
 * Shows a two-button AlertDialog over the given activity and forwards the positive and negative
 * buttons and cancellation (back key or touch outside) to a single listener.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ShowDialog {

    /**
     * @param stringMessage 提示信息
     */
    public static void show(Object activity,String title, String stringMessage, String positive,
            String negative, final ShowListener listener) {
        // The caller's object is cast to Activity, so anything else throws ClassCastException.
        Activity mActivity = (Activity)activity;

        new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(stringMessage)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       listener.doPositive();
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.doNegative();

                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.doCancel();
                    }
                }).show();

    }

    /**
     * Exactly one of these is called for each way the dialog closes; the listener is called
     * without a null check, so it must not be null.
     */
    public interface ShowListener{
        void doPositive();
        void doNegative();
        void doCancel();

    }

}
