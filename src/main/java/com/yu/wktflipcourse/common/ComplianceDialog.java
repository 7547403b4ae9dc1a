package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.utils.TextUtil;
import com.yu.wktflipcoursephone.R;

/**
 * Asks the user to accept the service agreement and the privacy policy before the app is used.
 * The dialog cannot be dismissed without choosing; links in the text open the documents while the
 * dialog stays up.
 */
public class ComplianceDialog extends Dialog {

	private ResultCallback mResultCallback;

	public interface ResultCallback {
		/**
		 * true = agreed, false = refused.
		 */
		void onResult(boolean agree);

		/**
		 * A link was tapped: 1 = 《服务协议》, 2 = 《隐私政策》.
		 */
		void onComplianceResult(int type);
	}

	public ComplianceDialog(Activity activity) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_ui_compliance_dialog);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		TextView contentText = (TextView) findViewById(R.id.popup_ui_compliance_content);
		// The callback is looked up at tap time, so setResultCallback may come after construction.
		TextUtil.setDialogSpanTextView(contentText, new ComplianceResultCallback() {
			@Override
			public void onResult(int result) {
				if (mResultCallback != null) {
					mResultCallback.onComplianceResult(result);
				}
			}
		});
		Button agreeBnt = (Button) findViewById(R.id.popup_ui_compliance_agree);
		Button disagreeBnt = (Button) findViewById(R.id.popup_ui_compliance_disagree);
		agreeBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(true);
			}
		});
		disagreeBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(false);
			}
		});
	}

	public void setResultCallback(ResultCallback resultCallback) {
		mResultCallback = resultCallback;
	}

	private void choose(boolean agree) {
		dismiss();
		if (mResultCallback != null) {
			mResultCallback.onResult(agree);
		}
	}
}
