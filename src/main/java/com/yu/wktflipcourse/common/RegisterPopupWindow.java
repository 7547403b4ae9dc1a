/*
 * Builds and immediately shows a full-screen registration popup over the given activity, then
 * requests an auth code. The constructor inflates the layout, wires the listeners, shows the
 * window centred over the activity's login_bnt view, and calls getCode last. getCode and doRegist
 * each post a Commond to StartThread.sMakeWork and handle the result in a callback. The model
 * saved by getCode must exist before doRegist sends anything. A successful registration stores the
 * credentials in CommonModel, notifies the static listener and closes the popup; a failure may
 * carry a numeric mask that changeView turns into red fields.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.RegeitAuthCodeViewModel;
import com.yu.wktflipcourse.bean.RegeitParamModel;
import com.yu.wktflipcoursephone.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RegisterPopupWindow {

    /**
     * Each request id is passed as both the first and third Commond argument.
     */
    private static final int GET_REGIST_AUTH_CODE = 101;
    private static final int ADD_REGISTER = 102;
    /**
     * Comes from casting the constructor's Object argument, so any non-Activity argument throws
     * ClassCastException there.
     */
    private Activity mActivity;
    private PopupWindow mPopupWindow;
    private EditText mUserEdit, mSurePasswordEdit, mPasswordEdit, mCodeEdit;
    private TextView mCodeText, mTitleNameTxt, mServiceDocumentTxt;
    private Button mGetCodeAgainBnt, mRegistLoginBnt, mBackRegistBnt;
    private RelativeLayout mSwitchAccountRelative, mRegistRelative;
    private ProgressBar mProgressBarCenter;
    private WebView mWebView;

    /**
     * Set only by a successful getCode response; doRegist returns without doing anything while it
     * is still null.
     */
    private RegeitAuthCodeViewModel mRegeitAuthCodeViewModel;
    private String mCharString, mIntString;
    private CheckBox protocolCb;
    /**
     * Static, so a listener set once applies to every popup created afterwards until it is
     * replaced.
     */
    private static RegisterListener sListener;


    View.OnFocusChangeListener mEmailEditFocusChangedListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean b) {
        }
    };

    /**
     * Runs on focus gain and loss alike, resetting the colour that changeView may have turned red.
     */
    View.OnFocusChangeListener mPassEditFocusChangedListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean b) {
            mPasswordEdit.setTextColor(mActivity.getResources().getColor(R.color.public_class_text_color));
        }
    };
    /**
     * Same reset for the user name field, which is bit 0 of the error mask.
     */
    View.OnFocusChangeListener mUserEditFocusChangedListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean b) {
            mUserEdit.setTextColor(mActivity.getResources().getColor(R.color.public_class_text_color));
        }
    };

    /**
     * Same reset for the code field, which is bit 3 of the error mask.
     */
    View.OnFocusChangeListener mCodeEditfocusChangedListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean b) {
            mCodeEdit.setTextColor(mActivity.getResources().getColor(R.color.public_class_text_color));
        }
    };
    /**
     * Attached to mRegistRelative. Registration is refused with a toast until the protocol
     * checkbox is ticked.
     */
    View.OnClickListener mRegistListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (!protocolCb.isChecked()) {
                ErrorToast.showToast(mActivity,
                        ContextUtil.getInstance().getString(R.string.please_allow_protocol));
                return;
            }
            doRegist();
        }
    };
    /**
     * Requests a new code; a successful reply replaces mRegeitAuthCodeViewModel, so the token sent
     * by doRegist is always from the latest reply.
     */
    View.OnClickListener mGetCodeAgainListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            getCode();
        }
    };

    /**
     * Attached to mRegistLoginBnt; closes the popup without registering and without notifying
     * sListener.
     */
    View.OnClickListener mDismissListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };

    View.OnClickListener mServiceListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mTitleNameTxt.setText(R.string.service_agreement);
            mWebView.setVisibility(View.VISIBLE);
            mRegistLoginBnt.setVisibility(View.GONE);
            mBackRegistBnt.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Shared exit from both the agreement WebView and the privacy view: it restores the register
     * title and button and hides both views.
     */
    View.OnClickListener mBackRegistListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mTitleNameTxt.setText(R.string.register);
            mWebView.setVisibility(View.GONE);
            mRegistLoginBnt.setVisibility(View.VISIBLE);
            mBackRegistBnt.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);

        }
    };
    private View privacyView;

    /**
     * Offsets are UTF-16 indices with an exclusive end. In the 19-character text, 6 to 12 covers
     * 《服务协议》 at indices 6 to 11, and 13 to 19 covers 《隐私政策》 at indices 13 to 18. Any change to the
     * text must move these numbers.
     */
    private SpannableString getClickableSpan() {
        SpannableString spanableInfo = new SpannableString("已阅读并同意《服务协议》和《隐私政策》");
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                mTitleNameTxt.setText(R.string.service_agreement);
                mWebView.setVisibility(View.VISIBLE);
                mRegistLoginBnt.setVisibility(View.GONE);
                mBackRegistBnt.setVisibility(View.VISIBLE);
                privacyView.setVisibility(View.GONE);
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置开始位置和结束位置
        // Second span shows the privacy view instead of the WebView; the register button stays
        // hidden until the back button is pressed.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {


                mTitleNameTxt.setText(ContextUtil.getInstance().getString(R.string.privacy_protocol));
                mWebView.setVisibility(View.GONE);
                mRegistLoginBnt.setVisibility(View.GONE);
                mBackRegistBnt.setVisibility(View.VISIBLE);
                privacyView.setVisibility(View.VISIBLE);
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colour spans use the same ranges as the click spans so that the blue text is exactly the
        // clickable text.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.BLUE), 6, 12,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置文字颜色
        spanableInfo.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 19,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Constructing the object is enough to show the popup and start the first network request; no
     * separate show call exists.
     */
    public RegisterPopupWindow(Object activity) {
        openMorePopupwin(activity);
    }

    private void openMorePopupwin(Object activity) {
        mActivity = (Activity) activity;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        LinearLayout ll_popup = (LinearLayout) inflater.inflate(R.layout.regist_view, null,
                true);
        mWebView = ll_popup.findViewById(R.id.webView);
        // Removes these named JavaScript bridges from the WebView; with JavaScript also disabled
        // below, the page loads as static content.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings=mWebView.getSettings();

        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Loaded once when the popup is built, so the agreement is ready before either span makes
        // the WebView visible.
        mWebView.loadUrl("https://school.example/pages/GnuGpl.aspx");
        mProgressBarCenter = (ProgressBar) ll_popup.findViewById(R.id.progress_center);
        mTitleNameTxt = (TextView) ll_popup.findViewById(R.id.title_name);
        mServiceDocumentTxt = (TextView) ll_popup.findViewById(R.id.service_document);
        mServiceDocumentTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // LinkMovementMethod is what lets the ClickableSpan regions receive taps; without it the
        // spans only render.
        mServiceDocumentTxt.setMovementMethod(LinkMovementMethod.getInstance());
        mServiceDocumentTxt.setText(getClickableSpan());
        privacyView = ll_popup.findViewById(R.id.privacy_protocol);
        protocolCb = ll_popup.findViewById(R.id.protocol_cb);
        mServiceDocumentTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mGetCodeAgainBnt = (Button) ll_popup.findViewById(R.id.get_code_again_bnt);
        mGetCodeAgainBnt.setOnClickListener(mGetCodeAgainListener);
        mUserEdit = (EditText) ll_popup.findViewById(R.id.user_name_eidt_txt);
        mPasswordEdit = (EditText) ll_popup.findViewById(R.id.password_edit_txt);
        mSurePasswordEdit = (EditText) ll_popup.findViewById(R.id.sure_password_edit_txt);
        mCodeEdit = (EditText) ll_popup.findViewById(R.id.code_edit_txt);
        mRegistLoginBnt = (Button) ll_popup.findViewById(R.id.regist_login_bnt);
        // The button with this id only dismisses; the actual registration is triggered by
        // mRegistRelative below.
        mRegistLoginBnt.setOnClickListener(mDismissListener);
        mBackRegistBnt = (Button) ll_popup.findViewById(R.id.back_regist_bnt);
        mBackRegistBnt.setOnClickListener(mBackRegistListener);
        mRegistRelative = (RelativeLayout) ll_popup
                .findViewById(R.id.do_regist_relative);
        mRegistRelative.setOnClickListener(mRegistListener);
        mCodeText = (TextView) ll_popup.findViewById(R.id.code_apprrence_txt);

        mUserEdit.setOnFocusChangeListener(mUserEditFocusChangedListener);
        mPasswordEdit.setOnFocusChangeListener(mPassEditFocusChangedListener);
        mCodeEdit.setOnFocusChangeListener(mCodeEditfocusChangedListener);
        // The true argument makes the window focusable so that the EditTexts can receive keyboard
        // input.
        mPopupWindow = new PopupWindow(ll_popup, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(
                mActivity.<View>findViewById(R.id.login_bnt), Gravity.CENTER, 0,
                0);
        mPopupWindow.update();
        // Called last because its callback writes to mCodeText and mProgressBarCenter, which must
        // already be assigned.
        getCode();
    }

    public static void setListener(RegisterListener listener) {
        sListener = listener;
    }

    public interface RegisterListener {
        void completeRegister();
    }

    /**
     * Appends a newline after every line, including the last. On IOException it returns whatever
     * was read before the failure, which may be empty.
     */
    public String getAssetsString(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        InputStream inputStream = null;
        BufferedReader bfReader = null;
        try {
            inputStream = context.getAssets().open(fileName);
            bfReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while ((line = bfReader.readLine()) != null) {
                sb.append(line + "\n");
            }
            bfReader.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * The progress bar stays visible until the callback hides it, which happens in both branches.
     */
    private void getCode() {
        Utils.showProgressBar(mProgressBarCenter, true);
        final Commond commond = new Commond(GET_REGIST_AUTH_CODE, null, GET_REGIST_AUTH_CODE);
        commond.setListener(new MakeWork.Listener() {

            @Override
            public void onStateChange(Commond cmd) {
                // Success is detected by a case-insensitive match on the return type; otherwise
                // the object is cast to String and shown as the message.
                if (cmd.getReturnType().equalsIgnoreCase("Success")) {
                    mRegeitAuthCodeViewModel = (RegeitAuthCodeViewModel) cmd.getObject();
                    mCodeText.setText(mRegeitAuthCodeViewModel.RightAuthCode);
                } else {
                    ErrorToast.showToast(mActivity, (String) cmd.getObject());
                }
                Utils.showProgressBar(mProgressBarCenter, false);
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Gives no feedback when no auth-code response has arrived yet.
     */
    private void doRegist() {
        if (mRegeitAuthCodeViewModel == null)
            return;
        String password1 = mPasswordEdit.getText().toString();
        String password2 = mSurePasswordEdit.getText().toString();
        // A mismatch shows a toast and sends no request. The progress bar is only shown once this
        // check passes.
        if (!password1.equals(password2)) {
            ErrorToast.showToast(mActivity, mActivity.getString(R.string.twice_passwod_different));
        } else {

            Utils.showProgressBar(mProgressBarCenter, true);
            // Arguments are the user name, the password, an empty string, the typed code and the
            // token from the last getCode reply.
            RegeitParamModel regeitParamModel = new RegeitParamModel(mUserEdit.getText()
                    .toString(), password1, "", mCodeEdit.getText().toString(),
                    mRegeitAuthCodeViewModel.AuthCodeToken);
            final Commond commond = new Commond(ADD_REGISTER, regeitParamModel,
                    ADD_REGISTER);
            commond.setListener(new MakeWork.Listener() {

                @Override
                public void onStateChange(Commond cmd) {
                    if (cmd.getReturnType().equalsIgnoreCase("Success")) {
                        // Credentials are re-read from the fields when the reply arrives, not
                        // taken from the values sent.
                        CommonModel.sAccount = mUserEdit.getText().toString();
                        CommonModel.sPassword = mPasswordEdit.getText().toString();
                        if (sListener != null)
                            sListener.completeRegister();
                        if (mPopupWindow != null)
                            mPopupWindow.dismiss();
                    } else {
                        String str = (String) cmd.getObject();
                        // A null, empty or "0" object means no field mask, so only the return type
                        // is shown.
                        if (str == null || "".equalsIgnoreCase(str) || "0".equalsIgnoreCase(str)) {
                            ErrorToast
                                    .showToast(mActivity, cmd.getReturnType());
                            Utils.showProgressBar(mProgressBarCenter, false);
                            return;
                        }
                        // The decimal mask becomes a binary string with no leading zeros; for
                        // example "11" becomes "1011".
                        mCharString = Integer.toBinaryString(Integer
                                .parseInt(str));
                        changeView(mCharString);
                        ErrorToast
                                .showToast(mActivity, cmd.getReturnType());
                        Utils.showProgressBar(mProgressBarCenter, false);
                    }
                }
            });
            StartThread.sMakeWork.setMessage(commond);

        }
    }

    /**
     * Marks the fields flagged in the binary error mask in red, lowest bit first.
     */
    private void changeView(String mCharString) {
        int strLengh = mCharString.length();
        int i = 0;
        char[] charArray = new char[strLengh];
        // Reverses the digits so that index k holds bit k. Take "1011": it reverses to "1101", so
        // bits 0, 1 and 3 are set and the user name, password and code fields turn red.
        for (int j = strLengh - 1; j >= 0; j--) {
            if (i < strLengh) {
                charArray[i] = mCharString.charAt(j);
            } else {
                break;
            }
            i++;
        }
        // Bit 0 is never absent, since the binary string has at least one digit.
        if (String.valueOf(charArray[0]).equalsIgnoreCase("1")) {
            mUserEdit.setTextColor(Color.RED);
        }
        if (strLengh < 2)
            return;
        if (String.valueOf(charArray[1]).equalsIgnoreCase("1")) {
            mPasswordEdit.setTextColor(Color.RED);
        }
        if (strLengh < 3)
            return;
        // For a three-digit string the top digit is always 1, so this returns and the code check
        // below is reached only with four or more digits. For example, "6" gives "110", which
        // colours only the password field and stops here.
        if (String.valueOf(charArray[2]).equalsIgnoreCase("1") && strLengh < 4)
            return;
        // Bit 3 marks the code field; bit 2 colours no field, and digits above bit 3 are ignored.
        if (String.valueOf(charArray[3]).equalsIgnoreCase("1")) {
            mCodeEdit.setTextColor(Color.RED);
        }
    }


}
