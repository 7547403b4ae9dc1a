/*
 * Shows a full-screen, focusable popup over a given view with one message string, which closes
 * when its single button is tapped. The constructor does all the work, so creating an instance
 * opens the popup; the window is kept in a field only so the button's listener can dismiss it.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

public class AccountActivatePopupWindow {

	private PopupWindow mPopupwindowAccount;

	/**
	 * actObj is cast to Activity for the inflater, so any other object throws ClassCastException;
	 * actView only anchors the popup.
	 */
	public AccountActivatePopupWindow(Object actObj, String confrim,
			View actView) {
		openAccountActivatePopupwin(actObj, confrim, actView);
	}

	/**
	 * Opens the account activation popup
	 *
	 */
	private void openAccountActivatePopupwin(Object actObj, String conName,
			View actView) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				(Activity) actObj).inflate(R.layout.account_activate, null,
				true);

		Button btnCancel = (Button) layout.findViewById(R.id.complete);
		TextView mContent_Txt = (TextView) layout.findViewById(R.id.content_txt);

		mPopupwindowAccount = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// bullet layout container assignment

		mPopupwindowAccount.setBackgroundDrawable(new BitmapDrawable());
		// Show the popup centered over the given view
		mPopupwindowAccount.showAtLocation(actView, Gravity.CENTER, 0, 0);
		
		// The text is set after the popup is already showing; the update() call below then
		// refreshes the shown window.
		mContent_Txt.setText(conName);

		mPopupwindowAccount.update();

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupwindowAccount.dismiss();
			}
		});
	}

}
