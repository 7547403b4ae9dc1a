/*
 * Shows a full-screen popup where the user turns a cache server on or off and types its IPv4
 * address into four octet fields. Construction runs initView (inflate and show), then getCache
 * (load saved values into both the read-only text row and the edit row), then wires buttons, the
 * checkbox and the field watchers. The checkbox switches which row is visible. OK saves the four
 * strings to the "saveToken" preferences, joins them with dots and passes them to
 * WktKernel.setCacheServer. The watchers cap each octet at 255 and move focus onward after three
 * characters.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelio.wktkernel.WktKernel;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcoursephone.R;

public class SetCachePopupWindow {
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private Button mOkButton;
    private Button mCancelButton;
    private CheckBox mCheckBox;
    private LinearLayout mIpEditLayout, mIpTextLayout;
    private TextView mIpText1, mIpText2, mIpText3, mIpText4;
    private EditText mIpEdit1,mIpEdit2,mIpEdit3,mIpEdit4;
    private String mIpCache1,mIpCache2,mIpCache3,mIpCache4;
    /**
     * Loaded by getCache; it defaults to true when nothing has been saved, so a first run opens
     * with the edit fields visible.
     */
    private Boolean mIpChecked;

    private static final int MIN_MARK = 0;

    private static final int MAX_MARK = 255;

    private static final String FILETOKEN = "saveToken";

    /**
     * The argument is cast to Activity, so anything else throws ClassCastException; the popup is
     * already on screen when the constructor returns.
     */
    public SetCachePopupWindow(Object activity) {
        openSetCachePopupWindow(activity);
    }

    private void openSetCachePopupWindow(Object activity) {
        this.mActivity = (Activity)activity;
        // initView must come first because getCache and clickEvent write into the views it looks
        // up.
        initView();
        getCache();
        clickEvent();

        // The checkbox listener is attached only below, so the state restored by getCache does not
        // reach changeView through it; this call sets the first visibility instead.
        if (mCheckBox.isChecked()) {
            changeView(true);
        } else {
            changeView(false);
        }

        mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    changeView(true);
                } else {
                    changeView(false);
                }

            }
        });

        // The watchers are added after getCache fills the fields, so restoring a saved three-digit
        // octet does not trigger the focus jumps.
        setRegion(mIpEdit1);
        setRegion(mIpEdit2);
        setRegion(mIpEdit3);
        setRegion(mIpEdit4);
    }

    private void initView() {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mActivity)
                .inflate(R.layout.cache_set, null, true);

        mOkButton = (Button) view.findViewById(R.id.ok_bnt);
        mCancelButton = (Button) view.findViewById(R.id.cancel_bnt);
        mCheckBox = (CheckBox) view.findViewById(R.id.cache_checkBox);
        mIpEditLayout = (LinearLayout)view.findViewById(R.id.ip_edit_layout);
        mIpTextLayout = (LinearLayout)view.findViewById(R.id.ip_text_layout);
        mIpText1 = (TextView)view.findViewById(R.id.ip_text_1);
        mIpText2 = (TextView)view.findViewById(R.id.ip_text_2);
        mIpText3 = (TextView)view.findViewById(R.id.ip_text_3);
        mIpText4 = (TextView)view.findViewById(R.id.ip_text_4);
        mIpEdit1 = (EditText)view.findViewById(R.id.ip_edit_1);
        mIpEdit2 = (EditText)view.findViewById(R.id.ip_edit_2);
        mIpEdit3 = (EditText)view.findViewById(R.id.ip_edit_3);
        mIpEdit4 = (EditText)view.findViewById(R.id.ip_edit_4);

        // Focusable is true so the EditTexts inside the popup can take keyboard input.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity's layout must contain a view with id turn_relative1; the popup is attached
        // through that view's window.
        mPopupWindow.showAtLocation(mActivity.<View>findViewById(R.id.turn_relative1), Gravity.CENTER, 0, 0);
        mPopupWindow.update();
    }

    /**
     * Tapping a field empties it and gives it focus, so an octet is always retyped from scratch.
     */
    private void clearEdit(EditText ipEdit) {
        ipEdit.requestFocus();
        ipEdit.setText("");
    }

    private void setRegion(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clamp runs once the field holds three or more characters, which means a
                // three-digit value; for example "300" becomes "255". The setText call fires this
                // watcher again, but "255" is in range, so it stops there.
                if (s.length() > 2) {
                    String strContent = s.toString();
                    int strInt = Integer.parseInt(strContent);
                    if (strInt > MAX_MARK) {
                        String maxInt = String.valueOf(MAX_MARK);
                        et.setText(maxInt);
                        et.requestFocus();
                    } else if (strInt < MIN_MARK) {
                        String minInt = String.valueOf(MIN_MARK);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus chain follows whichever field is focused, not the field that owns this
                // watcher. For example, typing "192" into the first field moves focus to the
                // second. In the fourth field the cursor is placed after the third character.
                if (s.toString().length() == 3) {
                    if (mIpEdit1.isFocused()){
                        mIpEdit1.clearFocus();
                        mIpEdit2.requestFocus();
                        Log.i("TAG", mIpEdit1.getText().toString());
                    } else if (mIpEdit2.isFocused()) {
                        mIpEdit2.clearFocus();
                        mIpEdit3.requestFocus();
                        Log.i("TAG", mIpEdit2.getText().toString());
                    } else if (mIpEdit3.isFocused()) {
                        mIpEdit3.clearFocus();
                        mIpEdit4.requestFocus();
                        Log.i("TAG", mIpEdit3.getText().toString());
                    } else if (mIpEdit4.isFocused()) {
                        mIpEdit4.setSelection(3);
                        Log.i("TAG", mIpEdit4.getText().toString());
                    }
                }
            }
        });
    }

    private void clickEvent() {
        mCancelButton.setOnClickListener(mCancelListener);
        mOkButton.setOnClickListener(mOkListener);

        mIpEdit1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearEdit(mIpEdit1);
            }
        });

        mIpEdit2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearEdit(mIpEdit2);
            }
        });

        mIpEdit3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearEdit(mIpEdit3);
            }
        });

        mIpEdit4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                clearEdit(mIpEdit4);
            }
        });
    }

    public void changeView(boolean isChecked) {
        if (isChecked) {
            mIpTextLayout.setVisibility(View.GONE);
            mIpEditLayout.setVisibility(View.VISIBLE);
        } else {
            mIpTextLayout.setVisibility(View.VISIBLE);
            mIpEditLayout.setVisibility(View.GONE);
        }
    }

    View.OnClickListener mCancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            closeSoftInput();
            mPopupWindow.dismiss();
        }
    };

    View.OnClickListener mOkListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mIpCache1 = mIpEdit1.getText().toString();
            mIpCache2 = mIpEdit2.getText().toString();
            mIpCache3 = mIpEdit3.getText().toString();
            mIpCache4 = mIpEdit4.getText().toString();

            // OK is accepted when the cache is switched off (empty fields allowed) or when all
            // four fields are non-empty. For example, checked with "10", "0", "" and "1" shows the
            // invalid-IP toast and keeps the popup open.
            if (!mCheckBox.isChecked() || (!mIpCache1.isEmpty() && !mIpCache2.isEmpty() && !mIpCache3.isEmpty() && !mIpCache4.isEmpty())) {
                // The read-only row is refreshed as well, so unchecking the box later shows the
                // values just saved.
                mIpText1.setText(mIpCache1);
                mIpText2.setText(mIpCache2);
                mIpText3.setText(mIpCache3);
                mIpText4.setText(mIpCache4);
                changeCache(mCheckBox.isChecked(), mIpCache1, mIpCache2, mIpCache3, mIpCache4);
                String ip = new StringBuilder().append(mIpCache1).append(".").append(mIpCache2)
                        .append(".").append(mIpCache3).append(".").append(mIpCache4).toString();
                WktKernel.setCacheServer(mCheckBox.isChecked(), ip);
                Log.i("TAG", mIpCache1);
                closeSoftInput();
                mPopupWindow.dismiss();
            } else {
                ErrorToast.showToast(mActivity, mActivity.getString(R.string.input_valid_ip));
            }

        }
    };

    public void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mIpEdit1.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mIpEdit2.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mIpEdit3.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mIpEdit4.getWindowToken(), 0);
    }

    /**
     * Keys here must match the ones read in getCache; commit writes synchronously before the
     * kernel is told.
     */
    private void changeCache(Boolean _checkBox,String _ipCache1,String _ipCache2,String _ipCache3,String _ipCache4){
        SharedPreferences sp= ContextUtil.getInstance().getSharedPreferences(FILETOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ipCache1", _ipCache1);
        editor.putString("ipCache2", _ipCache2);
        editor.putString("ipCache3", _ipCache3);
        editor.putString("ipCache4", _ipCache4);
        editor.putBoolean("ipChecked", _checkBox);
        editor.commit();
    }

    /**
     * Fills both rows from the same stored strings, and each missing key yields an empty field.
     */
    private void getCache() {
        SharedPreferences sp = ContextUtil.getInstance().getSharedPreferences(FILETOKEN, Context.MODE_PRIVATE);
        mIpCache1 = sp.getString("ipCache1", "");
        mIpCache2 = sp.getString("ipCache2", "");
        mIpCache3 = sp.getString("ipCache3", "");
        mIpCache4 = sp.getString("ipCache4", "");
        mIpChecked = sp.getBoolean("ipChecked", true);

        mIpText1.setText(mIpCache1);
        mIpText2.setText(mIpCache2);
        mIpText3.setText(mIpCache3);
        mIpText4.setText(mIpCache4);
        mCheckBox.setChecked(mIpChecked);

        mIpEdit1.setText(mIpCache1);
        mIpEdit2.setText(mIpCache2);
        mIpEdit3.setText(mIpCache3);
        mIpEdit4.setText(mIpCache4);
    }
}
