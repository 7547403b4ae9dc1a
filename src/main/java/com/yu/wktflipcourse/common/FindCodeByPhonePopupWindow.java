/*
 * Password recovery in two steps, sharing one popup. "Get code" runs sendPhoneCode, which queues a
 * code request and, on success, records the number in mCodePhone and starts a 60-second countdown
 * on the button. "OK" runs changePassword, which checks the fields and queues a reset for
 * mCodePhone. mIsRequesting is shared by both steps, so only one request is in flight at a time.
 * Dismissing the popup cancels the countdown.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.FindCodeByPhoneParamViewModel;
import com.yu.wktflipcoursephone.R;

/**
 * Password recovery by SMS: an SMS code is sent to the bound phone (RetrievePasswordByPhone), then
 * code and new password reset the password (ChangePasswordByPhone2). Shown at once on
 * construction, centred over the given button's window.
 */
public class FindCodeByPhonePopupWindow {

	/**
	 * Each of these values is passed as both the first and the third Commond argument of its
	 * request.
	 */
	private static final int RETRIEVE_PASSWORD_BY_PHONE = 84;
	private static final int CHANGE_PASSWORD_BY_PHONE_2 = 85;
	// 重新获取验证码的等待时间
	private static final long CODE_INTERVAL_MS = 60 * 1000;

	private final Activity mActivity;
	private PopupWindow mPopupWindow;
	private EditText mPhoneEdit;
	private EditText mCodeEdit;
	private EditText mNewPasswordEdit;
	private EditText mConfirmPasswordEdit;
	private Button mGetCodeBnt;
	private ProgressBar mProgressBar;
	private CountDownTimer mCountDownTimer;
	/**
	 * Set and cleared only through setRequesting. While it is true, taps on "Get code" and "OK"
	 * are ignored.
	 */
	private boolean mIsRequesting = false;
	/**
	 * The number the last code went to; the reset is sent for that number.
	 */
	private String mCodePhone;

	/**
	 * The popup opens during construction. loginBnt only anchors it, and phone may be null, in
	 * which case the field stays empty.
	 */
	public FindCodeByPhonePopupWindow(Activity activity, Button loginBnt, String phone) {
		mActivity = activity;
		openPopupWindow(loginBnt, phone);
	}

	private void openPopupWindow(View anchor, String phone) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.popup_ui_find_code_by_phone, null, false);
		mPhoneEdit = (EditText) layout.findViewById(R.id.popup_ui_phone_edit);
		mCodeEdit = (EditText) layout.findViewById(R.id.popup_ui_phone_code_edit);
		mNewPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_phone_new_password);
		mConfirmPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_phone_confirm_password);
		mGetCodeBnt = (Button) layout.findViewById(R.id.popup_ui_phone_get_code);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.popup_ui_phone_progress);
		Button cancelBnt = (Button) layout.findViewById(R.id.popup_ui_phone_cancel);
		Button okBnt = (Button) layout.findViewById(R.id.popup_ui_phone_ok);

		if (phone != null) {
			mPhoneEdit.setText(phone);
			// The cursor goes to the end of the prefilled number.
			mPhoneEdit.setSelection(phone.length());
		}
		mGetCodeBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPhoneCode();
			}
		});
		cancelBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss() triggers the dismiss listener below, which stops any running
				// countdown.
				mPopupWindow.dismiss();
			}
		});
		okBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePassword();
			}
		});

		// The last argument makes the popup focusable, so its EditTexts can take keyboard input.
		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// ADJUST_RESIZE shrinks the layout above the soft keyboard instead of letting the keyboard
		// cover the fields.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// The timer is null until a code has been sent successfully. Cancelling it stops
				// onTick and onFinish from changing the button after the popup has closed.
				if (mCountDownTimer != null) {
					mCountDownTimer.cancel();
				}
			}
		});
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void sendPhoneCode() {
		if (mIsRequesting) {
			return;
		}
		final String phone = mPhoneEdit.getText().toString().trim();
		// The number is trimmed first, so a field holding only spaces counts as empty.
		if ("".equals(phone)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_phone_empty));
			return;
		}
		setRequesting(true);
		// The button is disabled before the request is queued. It is enabled again only by a
		// failed send or by the countdown finishing.
		mGetCodeBnt.setEnabled(false);
		Commond commond = new Commond(RETRIEVE_PASSWORD_BY_PHONE, phone, RETRIEVE_PASSWORD_BY_PHONE);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// The flag is cleared before the isShowing check, so it never stays set after the
				// popup closes.
				setRequesting(false);
				// After dismissal the result is dropped: no toast, no countdown, and mCodePhone
				// stays as it was.
				if (!mPopupWindow.isShowing()) {
					return;
				}
				// A send counts as successful when the return type is "Success" in any letter case
				// and the object is anything but Boolean.FALSE, null included. "Success" together
				// with FALSE takes the failure branch.
				if (commond.getReturnType().equalsIgnoreCase("Success")
						&& !Boolean.FALSE.equals(commond.getObject())) {
					// The trimmed number is saved, so editing the phone field afterwards does not
					// change which number the reset is sent for.
					mCodePhone = phone;
					ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_phone_code_sent));
					startCountDown();
				} else {
					mGetCodeBnt.setEnabled(true);
					Object msg = commond.getObject();
					// A String object is shown as the server's message; any other object shows the
					// generic failure text.
					ErrorToast.showToast(mActivity, msg instanceof String ? (String) msg
							: mActivity.getString(R.string.ui_phone_code_send_fail));
				}
			}
		});
		// The command is queued with StartThread.sMakeWork, and the listener above runs once it
		// completes.
		StartThread.sMakeWork.setMessage(commond);
	}

	/**
	 * The button stays disabled and counts down until another code may be asked for.
	 */
	private void startCountDown() {
		final String waitText = mActivity.getString(R.string.ui_phone_code_countdown);
		mCountDownTimer = new CountDownTimer(CODE_INTERVAL_MS, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The remaining time is rounded up to whole seconds. For example, 59 400 ms gives
				// (59400+999)/1000 = 60 and 400 ms gives 1. A 0 is never shown, because onFinish
				// replaces the text.
				mGetCodeBnt.setText((millisUntilFinished + 999) / 1000 + waitText);
			}

			@Override
			public void onFinish() {
				mGetCodeBnt.setEnabled(true);
				mGetCodeBnt.setText(R.string.ui_get_phone_code_again);
			}
		};
		mCountDownTimer.start();
	}

	private void changePassword() {
		if (mIsRequesting) {
			return;
		}
		String code = mCodeEdit.getText().toString().trim();
		// The passwords are not trimmed, so their spaces count. A password of only spaces is still
		// rejected at the check below.
		String newPassword = mNewPasswordEdit.getText().toString();
		String confirmPassword = mConfirmPasswordEdit.getText().toString();
		// A successful code send is required before any field is checked.
		if (mCodePhone == null) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_phone_code_first));
			return;
		}
		if ("".equals(code)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_phone_code_hint));
			return;
		}
		if ("".equals(newPassword.trim())) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_empty));
			return;
		}
		// The two passwords are compared exactly, character by character, spaces included.
		if (!newPassword.equals(confirmPassword)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.twice_passwod_different));
			return;
		}
		setRequesting(true);
		// The reset uses mCodePhone, not whatever the phone field holds now.
		FindCodeByPhoneParamViewModel param = new FindCodeByPhoneParamViewModel(mCodePhone, code, newPassword);
		Commond commond = new Commond(CHANGE_PASSWORD_BY_PHONE_2, param, CHANGE_PASSWORD_BY_PHONE_2);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				setRequesting(false);
				// On success, dismiss() also cancels the countdown through the dismiss listener.
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_reset_success));
					mPopupWindow.dismiss();
				} else {
					// The object is turned into text by concatenating it with "".
					ErrorToast.showToast(mActivity, "" + commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void setRequesting(boolean requesting) {
		mIsRequesting = requesting;
		// The progress bar follows the flag, so it shows for exactly as long as a request is
		// pending.
		Utils.showProgressBar(mProgressBar, requesting);
	}
}
