/*
 * Shows a full-screen registration popup over the calling activity and runs sign-up through two
 * background commands queued on StartThread.makeWork. Building the popup at once requests an auth
 * code. That reply fills regeitAuthCodeViewModel, whose AuthCodeToken the register request later
 * sends, so registering does nothing until the reply succeeds. A failed register reply can carry a
 * numeric code whose bits turn fields red, and focusing a field restores its normal color. On
 * success the credentials go to CommonModel, and the static RegistListener is told before the
 * popup closes.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.RegeitAuthCodeViewModel;
import com.yu.wktflipcourse.bean.RegeitParamModel;
import com.yu.wktflipcourse.common.MakeWork.Listener;
import com.yu.wktflipcoursephone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RegistPopupWindow {
	private PopupWindow popupWindow;
	private Activity activity;
	private WebView webView;
	private TextView titileNameTxt;
	private EditText userEdit, passwordEdit, codeEdit,surePasswordEdit;
	private Button registLoginBnt, getCodeAgainBnt, backRegistBnt;
	private TextView serviceDocumentTxt;
	private ProgressBar progressBarCenter;
	private RegeitAuthCodeViewModel regeitAuthCodeViewModel;
	private RelativeLayout switchAccountRelative, registRelative;
	private static final int GetRegistAuthCode = 101;
	private static final int AddRegister = 102;
	/**
	 * Static, so one listener serves every instance and setListener replaces it for all of them;
	 * the success callback checks it for null before calling it.
	 */
	private static RegistListener mListener;
	private TextView codeText;

	public interface RegistListener {
		void compeleteRegist();
	}

	/**
	 * Builds, shows and starts loading in one step; the argument must be an Activity whose current
	 * layout contains R.id.login_bnt, because that view anchors the popup.
	 */
	public RegistPopupWindow(Object activity) {
		openMorePopupwin(activity);
	}

	private void openMorePopupwin(Object mactivity) {
		activity = (Activity) mactivity;
		LinearLayout view = (LinearLayout) LayoutInflater.from((Activity) activity).inflate(R.layout.regist_view, null, true);
		webView = (WebView) view.findViewById(R.id.webView);
		webView.loadUrl("http://wk.eduapp.example/pages/GnuGpl.aspx");
		progressBarCenter = (ProgressBar) view.findViewById(R.id.progress_center);
		titileNameTxt = (TextView) view.findViewById(R.id.title_name);
		serviceDocumentTxt = (TextView) view.findViewById(R.id.service_document);
		serviceDocumentTxt.getPaint().setFlags(8);
		serviceDocumentTxt.setOnClickListener(serviceListener);
		getCodeAgainBnt = (Button) view.findViewById(R.id.get_code_again_bnt);
		getCodeAgainBnt.setOnClickListener(getCodeAgainListener);
		userEdit = (EditText) view.findViewById(R.id.user_name_eidt_txt);
		passwordEdit = (EditText) view.findViewById(R.id.password_edit_txt);
		surePasswordEdit= (EditText) view.findViewById(R.id.sure_password_edit_txt);
		codeEdit = (EditText) view.findViewById(R.id.code_edit_txt);
		registLoginBnt = (Button) view.findViewById(R.id.regist_login_bnt);
		registLoginBnt.setOnClickListener(dismissListener);
		backRegistBnt = (Button) view.findViewById(R.id.back_regist_bnt);
		backRegistBnt.setOnClickListener(backRegistListener);
		registRelative = (RelativeLayout) view.findViewById(R.id.do_regist_relative);
		registRelative.setOnClickListener(registListener);
		codeText=(TextView)view.findViewById(R.id.code_apprrence_txt);
		userEdit.setOnFocusChangeListener(userEditfocusChangedListener);
		passwordEdit.setOnFocusChangeListener(passEditfocusChangedListener);
		codeEdit.setOnFocusChangeListener(codeEditfocusChangedListener);
		// Focusable and filling the parent, so the edit texts inside can take keyboard input.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// Outside touches do not close it; it closes only through registLoginBnt or a successful
		// registration.
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(activity.findViewById(R.id.login_bnt), Gravity.CENTER, 0, 0);
		popupWindow.update();
		// The auth code is fetched each time the popup opens, and doRegist stays inert until the
		// reply arrives.
		getCode();
	}

	/**
	 * Runs on every focus change, gained or lost, and resets the text color that changeView may
	 * have turned red.
	 */
	View.OnFocusChangeListener userEditfocusChangedListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			userEdit.setTextColor(activity.getResources().getColor(R.color.public_class_text_color));
		}
	};

	/**
	 * Must be set before a registration completes to be notified; a later call replaces the
	 * listener for every instance.
	 */
	public static void setListener(RegistListener listener) {
		mListener = listener;
	}

	/**
	 * Reads an asset as text line by line and adds a newline after every line, the last one
	 * included. On IOException it prints the stack trace and returns whatever was read so far,
	 * which may be nothing.
	 */
	public String getAssetsString(Context context, String fileName) {
		StringBuffer sb = new StringBuffer();
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			String line;
			BufferedReader reader = null;
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				line += "\n";
				sb.append(line);
			}
			reader.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	View.OnFocusChangeListener passEditfocusChangedListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			passwordEdit.setTextColor(activity.getResources().getColor(R.color.public_class_text_color));
		}
	};

	View.OnFocusChangeListener emailEditfocusChangedListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	View.OnFocusChangeListener codeEditfocusChangedListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			codeEdit.setTextColor(activity.getResources().getColor(R.color.public_class_text_color));
		}
	};

	OnClickListener registListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			doRegist();
		}
	};

	OnClickListener getCodeAgainListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getCode();
		}
	};

	/**
	 * Shows the spinner and then queues the request. The callback either stores the reply model
	 * and puts its RightAuthCode into codeText, or toasts the reply object as a String on failure,
	 * and it hides the spinner in both cases. The get-code-again button also calls this, which
	 * replaces the stored model and its token.
	 */
	private void getCode() {
		Utils.showProgressBar(progressBarCenter, true);
		Commond commond = new Commond(GetRegistAuthCode, null, GetRegistAuthCode);
		commond.setListener(new Listener() {

			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					regeitAuthCodeViewModel = (RegeitAuthCodeViewModel) commond.getObject();
					codeText.setText(regeitAuthCodeViewModel.RightAuthCode);
				} else {
					ErrorToast.showToast(activity, (String) commond.getObject());
				}
				Utils.showProgressBar(progressBarCenter, false);
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	/**
	 * Bound to registLoginBnt: closes the popup without registering.
	 */
	OnClickListener dismissListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	/**
	 * Switches to the agreement page in webView and swaps the close button for the back button;
	 * backRegistListener undoes these same four changes.
	 */
	OnClickListener serviceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			webView.setVisibility(View.VISIBLE);
			titileNameTxt.setText("服务协议");
			registLoginBnt.setVisibility(View.GONE);
			backRegistBnt.setVisibility(View.VISIBLE);
		}
	};

	OnClickListener backRegistListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			titileNameTxt.setText("注册");
			webView.setVisibility(View.GONE);
			registLoginBnt.setVisibility(View.VISIBLE);
			backRegistBnt.setVisibility(View.GONE);
		}
	};

	/**
	 * Does nothing while no auth code has arrived; if the two passwords differ it only shows a
	 * toast and sends no request.
	 */
	private void doRegist() {
		if (regeitAuthCodeViewModel != null) {
				String password = passwordEdit.getText().toString();
				String surePassword=surePasswordEdit.getText().toString();
				if(!password.equals(surePassword)){
					ErrorToast.showToast(activity, "两次密码不一致！");
				}
				else{
				Utils.showProgressBar(progressBarCenter, true);
				// The third argument is a fixed "@" string, and the token comes from the latest
				// auth-code reply.
				RegeitParamModel regeitParamModel = new RegeitParamModel(userEdit.getText().toString(), password, "@",
						codeEdit.getText().toString(), regeitAuthCodeViewModel.AuthCodeToken);
				Commond commond = new Commond(AddRegister, regeitParamModel, AddRegister);
				commond.setListener(new Listener() {
					
					@Override
					public void onStateChange(Commond commond) {
						// The fields are read again when the reply arrives, so any text edited
						// while the request was pending is what gets stored in CommonModel; the
						// spinner is left as is because the popup closes.
						if (commond.getReturnType().equalsIgnoreCase("Success")) {
							CommonModel.Account = userEdit.getText().toString();
							CommonModel.Password = passwordEdit.getText().toString();
							if (mListener != null) {
								mListener.compeleteRegist();
							}
							if (popupWindow != null) {
								popupWindow.dismiss();
							}
						} else {
							// On failure the reply object is an error-code string and
							// getReturnType supplies the toast text. An empty or "0" code only
							// shows the toast; any other code is parsed as an int and its binary
							// digits go to changeView, so a non-numeric code makes parseInt throw
							// NumberFormatException.
							String str = (String) commond.getObject();
							if (str != null && !str.equalsIgnoreCase("") && !str.equalsIgnoreCase("0")) {
								charString = Integer.toBinaryString(Integer.parseInt(str));
								changeView(charString);
								ErrorToast.showToast(activity, commond.getReturnType());
								Utils.showProgressBar(progressBarCenter, false);
							}
							else{
								ErrorToast.showToast(activity, commond.getReturnType());
								Utils.showProgressBar(progressBarCenter, false);
							}
						}
					}
				});
				StartThread.makeWork.setMessage(commond);
				}
		}
	}

	private String charString;

	// Each set bit of the error code, from the lowest up, marks a field to highlight in red.
	private void changeView(String str) {
		// Reverses the digits so that index i holds bit i. For example, code 11 gives "1011",
		// which reverses to "1101" and reddens userEdit (bit 0), passwordEdit (bit 1) and codeEdit
		// (bit 3); bit 2 changes no field. toBinaryString always yields at least one digit, so
		// index 0 exists.
		CharSequence sequence = str;
		char[] charArray = new char[sequence.length()];
		int len = sequence.length();
		int j = 0;
		for (int i = len - 1; i >= 0; i--) {
			if (j < charArray.length) {
				charArray[j] = sequence.charAt(i);
				j++;
			}
		}
		if (String.valueOf(charArray[0]).equalsIgnoreCase("1")) {
			userEdit.setTextColor(Color.RED);
		}
		// The length checks keep the higher indexes inside the array for short codes such as "1".
		if (len >= 2) {
			if (String.valueOf(charArray[1]).equalsIgnoreCase("1")) {
				passwordEdit.setTextColor(Color.RED);
			}
			if (len >= 3) {
				if (len >= 4) {
					if (String.valueOf(charArray[3]).equalsIgnoreCase("1")) {
						codeEdit.setTextColor(Color.RED);
					}
				}
			}
		}
	}
}
