package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.yu.wktflipcourse.bean.ActiveAccount2Param;
import com.yu.wktflipcourse.bean.ActiveChangeAccountByPhoneParam;
import com.yu.wktflipcoursephone.R;

/**
 * Binds and verifies the account's e-mail address (ActiveAccount2: the server mails an activation
 * link), which password recovery by e-mail needs, or its phone (a phone number typed instead:
 * ActiveAccountByPhone texts a code, which ActiveChangeAccountByPhone takes back). The login
 * password confirms the change. Shown at once on construction, centred over the given button's
 * window.
 */
public class DoAccountActivatePopupWindow {

	private static final int ACTIVE_ACCOUNT_2 = 56;
	private static final int ACTIVE_ACCOUNT_BY_PHONE = 125;
	private static final int ACTIVE_CHANGE_ACCOUNT_BY_PHONE = 126;

	/**
	 * The login screen; told when the user puts activation off on that screen.
	 */
	private static ActivateManagerListener sListener;

	private final Activity mActivity;
	private PopupWindow mPopupWindow;
	private EditText mEmailEdit;
	private EditText mPasswordEdit;
	private EditText mCodeEdit;
	private ProgressBar mProgressBar;
	private boolean mIsRequesting = false;

	public interface ActivateManagerListener {
		void doNotActivate();
	}

	public static void registListener(ActivateManagerListener listener) {
		sListener = listener;
	}

	/**
	 * email is the address on record (may be null or empty); it pre-fills the field.
	 */
	public DoAccountActivatePopupWindow(Activity activity, Button backBnt, String email) {
		mActivity = activity;
		openPopupWindow(backBnt, email);
	}

	private void openPopupWindow(View anchor, String email) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.popup_ui_account_activate, null, false);
		mEmailEdit = (EditText) layout.findViewById(R.id.popup_ui_activate_email);
		mPasswordEdit = (EditText) layout.findViewById(R.id.popup_ui_activate_password);
		mCodeEdit = (EditText) layout.findViewById(R.id.popup_ui_activate_code);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.popup_ui_activate_progress);
		Button laterBnt = (Button) layout.findViewById(R.id.popup_ui_activate_cancel);
		Button okBnt = (Button) layout.findViewById(R.id.popup_ui_activate_ok);
		if (email != null && !"".equals(email.trim())) {
			mEmailEdit.setText(email.trim());
			mEmailEdit.setSelection(mEmailEdit.getText().length());
		}
		laterBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				// Only the login screen goes on with its login when activation is put off; over
				// any other screen this is just closing the popup.
				if (sListener != null && sListener == mActivity) {
					sListener.doNotActivate();
				}
			}
		});
		okBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activate();
			}
		});

		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	private void activate() {
		if (mIsRequesting) {
			return;
		}
		String email = mEmailEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString();
		if ("".equals(email)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_email_empty));
			return;
		}
		if (email.matches("1\\d{10}")) {
			activatePhone(email, password);
			return;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_email_invalid));
			return;
		}
		if ("".equals(password.trim())) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_empty));
			return;
		}
		ActiveAccount2Param param = new ActiveAccount2Param(email, password);
		mIsRequesting = true;
		Utils.showProgressBar(mProgressBar, true);
		Commond commond = new Commond(ACTIVE_ACCOUNT_2, param, ACTIVE_ACCOUNT_2);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				mIsRequesting = false;
				Utils.showProgressBar(mProgressBar, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					Object msg = commond.getObject();
					ErrorToast.showToast(mActivity, msg == null || "".equals(msg.toString()) || "null".equals(msg.toString())
							? mActivity.getString(R.string.ui_activate_mail_sent) : msg.toString());
					mPopupWindow.dismiss();
				} else {
					ErrorToast.showToast(mActivity, "" + commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	/** First texts a code to the phone and shows the code field; then binds the phone with it. */
	private void activatePhone(String phone, String password) {
		final boolean sendCode = mCodeEdit.getVisibility() != View.VISIBLE;
		Commond commond;
		if (sendCode) {
			commond = new Commond(ACTIVE_ACCOUNT_BY_PHONE, phone, ACTIVE_ACCOUNT_BY_PHONE);
		} else {
			String code = mCodeEdit.getText().toString().trim();
			if ("".equals(code)) {
				ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_sms_code_empty));
				return;
			}
			if ("".equals(password.trim())) {
				ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_password_empty));
				return;
			}
			commond = new Commond(ACTIVE_CHANGE_ACCOUNT_BY_PHONE,
					new ActiveChangeAccountByPhoneParam(code, phone, password), ACTIVE_CHANGE_ACCOUNT_BY_PHONE);
		}
		mIsRequesting = true;
		Utils.showProgressBar(mProgressBar, true);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				mIsRequesting = false;
				Utils.showProgressBar(mProgressBar, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(mActivity, "" + commond.getObject());
					if (sendCode) {
						mCodeEdit.setVisibility(View.VISIBLE);
					} else {
						mPopupWindow.dismiss();
					}
				} else {
					ErrorToast.showToast(mActivity, "" + commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
}
