/*
 * Full-screen confirmation window that shows a given text and reports the user's answer through
 * WarningCallback. The text is set once at construction, and showPopupWindow centres the window
 * over a root view. OK maps to onOk, while cancel and any other clicked view map to onCancel. A
 * click does not close the window; dismissPopupWindow does that.
 */
package com.yu.wktflipcourse.selectGrade;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

public class WarningPopupWindow {
    private WarningCallback mCallback;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private View mView;

    private TextView mGradeText;
    private Button mCancelButton;
    private Button mOkButton;

    public WarningPopupWindow(Context context, String gradeText) {
        this.mContext = context;
        initPopupWindow(gradeText);
    }

    private void initPopupWindow(String gradeText) {
        // With a null root, the true attach flag has no effect.
        mView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_select_grade_warning, null, true);

        mCancelButton = (Button) mView.findViewById(R.id.cancel);
        mCancelButton.setOnClickListener(mClickListener);

        mOkButton = (Button) mView.findViewById(R.id.ok);
        mOkButton.setOnClickListener(mClickListener);

        mGradeText = (TextView) mView.findViewById(R.id.text_content);
        // Fixed for the window's lifetime; showing a different text needs a new instance.
        mGradeText.setText(gradeText);


        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Outside touches do not close it, so the buttons are the only way to answer.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismissPopupWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void setCallback(WarningCallback callback) {
        this.mCallback = callback;
    }

    public interface WarningCallback {
        void onOk();

        void onCancel();
    }

    public void showPopupWindow(View rootView) {
        mPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();

            if (i == R.id.ok) {
                // With a null callback, clicks do nothing.
                if (mCallback != null) {
                    mCallback.onOk();
                }

            } else if (i == R.id.cancel) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }

            } else {
                // Only ok and cancel get this listener, so this branch is a fallback that treats
                // any other view as cancel.
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }

        }
    };
}
