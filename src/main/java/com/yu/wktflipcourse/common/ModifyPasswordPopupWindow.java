/*
 * Builds a full-screen popup with old, new and confirm password fields, checks them locally and
 * sends a change-password Commond through StartThread.sMakeWork. The Commond's listener first
 * clears the busy flag and hides the progress bar. On a "Success" return it stores the new
 * password in CommonModel.sPassword, shows the server message or a local success text, and closes
 * the popup. Any other return shows the returned object as a toast. mIsRequesting keeps a second
 * OK tap from sending a duplicate request while one is pending.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.ChangePassWordViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

/**
 * Changes the password of the signed-in account (ChangePassword2: old and new password). Shown at
 * once on construction, centred over the given button's window.
 */
public class ModifyPasswordPopupWindow {

	private static final int CHANGE_PASSWORD_2 = 57;

	private final Activity mActivity;
	private PopupWindow mPopupWindow;
	private EditText mOldPasswordEdit;
	private EditText mNewPasswordEdit;
	private EditText mConfirmPasswordEdit;
	private ProgressBar mProgressBar;
	private boolean mIsRequesting = false;

	public ModifyPasswordPopupWindow(Activity activity, Button backBnt) {
		mActivity = activity;
		openPopupWindow(backBnt);
	}

	private void openPopupWindow(View anchor) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.popup_ui_modify_password, null, false);
		mOldPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_old_password);
		mNewPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_new_password);
		mConfirmPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_confirm_password);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.popup_ui_modify_password_progress);
		Button cancelBnt = (Button) layout.findViewById(R.id.popup_ui_modify_password_cancel);
		Button okBnt = (Button) layout.findViewById(R.id.popup_ui_modify_password_ok);
		cancelBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		okBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyPassword();
			}
		});

		// The last argument makes the popup focusable so the edit texts can take keyboard input.
		// ADJUST_RESIZE shrinks the window while the keyboard is open so the buttons stay
		// reachable.
		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void modifyPassword() {
		if (mIsRequesting) {
			return;
		}
		String oldPassword = mOldPasswordEdit.getText().toString();
		final String newPassword = mNewPasswordEdit.getText().toString();
		String confirmPassword = mConfirmPasswordEdit.getText().toString();
		// Only emptiness is checked after trimming. The untrimmed text is what gets compared and
		// sent, so "abc " and "abc" count as different passwords.
		if ("".equals(oldPassword.trim()) || "".equals(newPassword.trim())) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_empty));
			return;
		}
		// Confirmation must equal the new password exactly, with no trimming.
		if (!newPassword.equals(confirmPassword)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.twice_passwod_different));
			return;
		}
		// This check runs only after the confirmation matched, so the same-as-old message never
		// hides a mismatch.
		if (newPassword.equals(oldPassword)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_same_as_old));
			return;
		}
		ChangePassWordViewModel model = new ChangePassWordViewModel(CommonModel.sAccount, oldPassword,
				newPassword);
		// Set before the command is queued and cleared only inside the listener.
		mIsRequesting = true;
		Utils.showProgressBar(mProgressBar, true);
		Commond commond = new Commond(CHANGE_PASSWORD_2, model, CHANGE_PASSWORD_2);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// Reset before the result is examined, so after a failure the user can tap OK
				// again.
				mIsRequesting = false;
				Utils.showProgressBar(mProgressBar, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					// The silent re-login after an expired token uses the stored password.
					CommonModel.sPassword = newPassword;
					// An empty or missing server message falls back to the local success string.
					Object msg = commond.getObject();
					ErrorToast.showToast(mActivity, msg == null || "".equals(msg.toString())
							? mActivity.getString(R.string.ui_modify_password_success) : msg.toString());
					mPopupWindow.dismiss();
				} else {
					// Joining with "" turns a null object into the text "null" instead of
					// throwing.
					ErrorToast.showToast(mActivity, "" + commond.getObject());
				}
			}
		});
		// The popup reacts only in the listener above; nothing here waits for the reply.
		StartThread.sMakeWork.setMessage(commond);
	}
}
