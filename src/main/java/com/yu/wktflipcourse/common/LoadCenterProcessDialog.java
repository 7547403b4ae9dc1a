package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.yu.wktflipcoursephone.R;

/**
 * Busy indicator in the middle of the screen. It shows as soon as it is created and blocks the
 * screen until dissmissProgeress() is called.
 */
public class LoadCenterProcessDialog {

	private final Activity mActivity;
	private final Dialog mDialog;

	public LoadCenterProcessDialog(Activity activity) {
		mActivity = activity;
		mDialog = new Dialog(activity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.popup_ui_load_center_progress);
		Window window = mDialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		if (!activity.isFinishing()) {
			mDialog.show();
		}
	}

	/**
	 * Safe to call more than once, and after the activity has gone.
	 */
	public void dissmissProgeress() {
		if (mDialog.isShowing() && !mActivity.isDestroyed()) {
			mDialog.dismiss();
		}
	}
}
