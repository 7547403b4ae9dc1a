/*
 * Stand-in for the IM UI kit (NetEase IM), which can't be had: the one progress dialog a screen
 * shows while it waits.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogMaker {

	private static ProgressDialog dialog;

	/** Shows a cancelable progress dialog with the message, in place of one still shown. */
	public static Dialog showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	public static void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
