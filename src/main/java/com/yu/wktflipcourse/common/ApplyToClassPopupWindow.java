/*
 * Lets a user type a class number into a full-screen popup and send a join request for it through
 * the shared background worker. The constructor opens the popup at once. The cancel button
 * dismisses it. The commit button builds a command and queues it on StartThread.sMakeWork; a
 * "Success" reply closes the popup, shows a toast and calls the optional listener. Any other reply
 * leaves the popup open and shows the reply's object as a message.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yu.wktflipcourse.bean.ClassTeaStuViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

public class ApplyToClassPopupWindow {
	
	private static final int ACTIVE_ACCOUNT_2 = 56;
	private  static final int ADD_CLASS_TEA_STU = 205;

	private Activity mActivity;

	private Button mCancelButton;
	private Button mCommitButton;
	
	private EditText mClassIdEdit;

	private PopupWindow mPopupwindow;

	private ApplyToClassSuccessListener mListener;

	/**
	 * One listener serves both buttons and dispatches on the clicked view's id; any other id is
	 * ignored.
	 */
	OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_bnt:
				mPopupwindow.dismiss();
				break;
			case R.id.commite_bnt:
				commitApply();
				break;
			default:
				break;
			}
		}
	};

	public ApplyToClassPopupWindow(Object actObj, View actView, ApplyToClassSuccessListener listener) {
		mListener = listener;
		openAccountActivatePopupwin(actObj, actView);
	}

	/**
	 * Opens the apply-to-class popup
	 *
	 */
	private void openAccountActivatePopupwin(Object actObj, View actView) {
		// The cast activity is kept in mActivity because commitApply later needs it for the
		// progress dialog, the strings and the toasts.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mActivity = (Activity) actObj).inflate(
				R.layout.aplly_to_class_pop, null, true);

		mCancelButton = (Button) layout.findViewById(R.id.cancle_bnt);
		mCommitButton = (Button) layout.findViewById(R.id.commite_bnt);
		mClassIdEdit = (EditText)layout.findViewById(R.id.class_id);

		mCancelButton.setOnClickListener(mClickListener);
		mCommitButton.setOnClickListener(mClickListener);

		mPopupwindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				true);
		mPopupwindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupwindow.showAtLocation(actView, Gravity.CENTER, 0, 0);

		mPopupwindow.update();
	}
	
	private void commitApply(){
		final LoadCenterProcessDialog dialog = new LoadCenterProcessDialog(mActivity);
		String classIdStr = mClassIdEdit.getText().toString();
		// An empty field is rejected locally: the just-created progress dialog is dismissed again,
		// a toast is shown, and no request is sent.
		if ("".equalsIgnoreCase(classIdStr)) {
			dialog.dissmissProgeress();
			ErrorToast.showToast(mActivity, mActivity.getString(R.string.class_number_null));
		}else{
			int studentId = 0;
			int type = 0;
			// A nonzero CommonModel.sStudentId changes the request from studentId 0 and type 0 to
			// that id with type 2.
			if (CommonModel.sStudentId != 0) {
				studentId = CommonModel.sStudentId;
				type = 2;
			}
			ClassTeaStuViewModel cts = new ClassTeaStuViewModel(classIdStr, null, studentId, type, "");
			Commond commond = new Commond(ADD_CLASS_TEA_STU, cts, ADD_CLASS_TEA_STU);
			commond.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond paramCommond) {
					if (paramCommond.getReturnType().equalsIgnoreCase("Success")) {
						mPopupwindow.dismiss();
						ErrorToast.showToast(mActivity,
								mActivity.getString(R.string.join_class_success));
						if (mListener != null) {
							mListener.applySuccess();
						}
					} else {
						ErrorToast.showToast(mActivity, (String) paramCommond.getObject());
					}
					// The progress dialog is dismissed in both branches, after the result toast.
					dialog.dissmissProgeress();
				}
			});
			StartThread.sMakeWork.setMessage(commond);
		}
	}

	public interface ApplyToClassSuccessListener {
		public void applySuccess();
	}

}
