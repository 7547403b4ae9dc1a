/*
 * Shows a full-screen popup that displays the verification code, checks what the user types
 * against it and then sends the recovery request. Both network calls go through
 * StartThread.sMakeWork as Commond objects: GET_CODE fetches a new code, and RETRIEVE_PASSWORD
 * sends the model with the typed code. Their listeners then update the popup. mAuthCodeViewModel
 * is shared state: refreshCode replaces it, getCode reads it and retrievePassword fills in its
 * AuthCode. mIsRequesting, set through setRequesting, lets only one request run at a time and
 * drives the progress bar.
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
import android.widget.TextView;

import com.yu.wktflipcourse.bean.AuthCodeViewModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Password recovery by e-mail. Shows the verification code of the GetAuthCode reply (the entries
 * of RightAuthCode, in order), the user types it, and the RetrievePassword request then has the
 * new password mailed to the account's address. Shown at once on construction.
 */
public class CodePopupWindow {

	/**
	 * Each constant is passed as both the execute type and the request code of its Commond.
	 */
	private static final int GET_CODE = 5;
	private static final int RETRIEVE_PASSWORD = 6;

	private final Activity mActivity;
	private AuthCodeViewModel mAuthCodeViewModel;
	private PopupWindow mPopupWindow;
	private TextView mCodeText;
	private EditText mCodeEdit;
	private ProgressBar mProgressBar;
	/**
	 * True from the moment a request is sent until its listener runs; refresh and confirm return
	 * early while it is set.
	 */
	private boolean mIsRequesting = false;

	public CodePopupWindow(Activity activity, AuthCodeViewModel authCodeViewModel, String email) {
		mActivity = activity;
		mAuthCodeViewModel = authCodeViewModel;
		openCodePopupWindow(email);
	}

	private void openCodePopupWindow(String email) {
		View layout = LayoutInflater.from(mActivity).inflate(R.layout.popup_ui_code, null, false);
		TextView mailText = (TextView) layout.findViewById(R.id.popup_ui_code_mail_text);
		mCodeText = (TextView) layout.findViewById(R.id.popup_ui_code_text);
		mCodeEdit = (EditText) layout.findViewById(R.id.popup_ui_code_edit);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.popup_ui_code_progress);
		TextView refreshText = (TextView) layout.findViewById(R.id.popup_ui_code_refresh);
		Button cancelBnt = (Button) layout.findViewById(R.id.popup_ui_code_cancel);
		Button okBnt = (Button) layout.findViewById(R.id.popup_ui_code_ok);

		// A null email leaves just the tip text.
		mailText.setText(mActivity.getString(R.string.ui_code_mail_tip) + (email == null ? "" : email));
		showCode();

		refreshText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshCode();
			}
		});
		cancelBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		okBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retrievePassword();
			}
		});

		// The last argument makes the popup focusable, so the code field can take keyboard input.
		mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A background drawable lets the back key close the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Resizes the layout when the keyboard opens, so the keyboard does not cover the buttons.
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Centred over the activity's whole window through its decor view.
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * The code to type is the RightAuthCode entries put together.
	 */
	private String getCode() {
		// Joins the parts in list order, skipping null entries; for ["A3", null, "k9"] the code is
		// "A3k9". A null model or list gives "", which retrievePassword treats as not ready.
		StringBuilder code = new StringBuilder();
		if (mAuthCodeViewModel != null) {
			List<String> rightAuthCode = mAuthCodeViewModel.getRightAuthCode();
			if (rightAuthCode != null) {
				for (String part : rightAuthCode) {
					if (part != null) {
						code.append(part);
					}
				}
			}
		}
		return code.toString();
	}

	private void showCode() {
		mCodeText.setText(getCode());
		// Clears any earlier entry so it is not checked against a new code.
		mCodeEdit.setText("");
	}

	/**
	 * Asks for a new code; the account stays the one being recovered.
	 */
	private void refreshCode() {
		if (mIsRequesting) {
			return;
		}
		setRequesting(true);
		// Captured now and set on the reply's model, so the replacement model still names the
		// account being recovered.
		final String account = mAuthCodeViewModel == null ? null : mAuthCodeViewModel.getAccount();
		// Fetching a code needs no request object.
		Commond commond = new Commond(GET_CODE, null, GET_CODE);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// Cleared first, even if the popup has since been closed, so the progress bar is
				// hidden in every case.
				setRequesting(false);
				// A reply that arrives after Cancel or Back is dropped instead of being shown on a
				// closed popup.
				if (!mPopupWindow.isShowing()) {
					return;
				}
				// A success without an object is handled as a failure, and its null object then
				// shows as the text "null".
				if (commond.getReturnType().equalsIgnoreCase("Success") && commond.getObject() != null) {
					mAuthCodeViewModel = (AuthCodeViewModel) commond.getObject();
					mAuthCodeViewModel.setAccount(account);
					showCode();
				} else {
					ErrorToast.showToast(mActivity, "" + commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void retrievePassword() {
		if (mIsRequesting) {
			return;
		}
		String code = getCode();
		String input = mCodeEdit.getText().toString().trim();
		// This check must come first: an empty code is also what getCode returns for a null model,
		// so passing it guarantees mAuthCodeViewModel is non-null when setAuthCode runs.
		if ("".equals(code)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_code_not_ready));
			return;
		}
		if ("".equals(input)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_code_empty));
			return;
		}
		// A typo is caught here instead of costing a request; the server checks the code again.
		if (!code.equalsIgnoreCase(input)) {
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.ui_code_wrong));
			// The comparison ignores case, so "a3K9" matches "A3k9"; a mismatch clears the field
			// for a fresh try.
			mCodeEdit.setText("");
			return;
		}
		// The typed text, already checked against the code, is sent on the shared model.
		mAuthCodeViewModel.setAuthCode(input);
		setRequesting(true);
		Commond commond = new Commond(RETRIEVE_PASSWORD, mAuthCodeViewModel, RETRIEVE_PASSWORD);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				setRequesting(false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					Object result = commond.getObject();
					// A null, empty or "null" reply falls back to the standard mail-sent text.
					String msg = result == null || "".equals(result.toString()) || "null".equals(result.toString())
							? mActivity.getString(R.string.ui_mail_sent) : result.toString();
					ErrorToast.showToast(mActivity, msg);
					mPopupWindow.dismiss();
				} else {
					ErrorToast.showToast(mActivity, "" + commond.getObject());
					// The server may have used up the token on this try, so a fresh code is fetched.
					if (mPopupWindow.isShowing()) {
						// This refresh passes its guard only because mIsRequesting was cleared at
						// the top of this listener.
						refreshCode();
					}
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void setRequesting(boolean requesting) {
		mIsRequesting = requesting;
		// Keeps the progress bar in step with the flag; every request start and every listener
		// goes through here.
		Utils.showProgressBar(mProgressBar, requesting);
	}
}
