/*
 * Shows a full-screen single-choice list popup for picking a class level, class year or class
 * type, and passes the chosen string to a listener. One shared instance holds at most one popup,
 * and opening again dismisses the previous one. Save passes the checked entry to the listener.
 * Both buttons dismiss the popup, which makes the dismiss listener clear the held views, the
 * activity and the listener.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class ClassLevelOrYearPopupWindow {
    /**
     * class year , level
     */
    public static final int CLASS_LEVEL_TYPE = 1;
    public static final int CLASS_YEAR_TYPE = 2;
    public static final int CLASS_TYPE = 3;

    private Button mSaveBnt;
    private Button mCancelBnt;
    private TextView mTitleText;
    private ListView mListView;

    /**
     * Single eager instance whose fields hold the state of whichever screen opened the popup last.
     */
    private static ClassLevelOrYearPopupWindow sInstance = new ClassLevelOrYearPopupWindow();
    private PopupWindow mPopupWindow;

    private Activity mActivity;
    private SelectListener mListener;
    /**
     * Kept from the last call when nameList is null, and not cleared on dismiss.
     */
    private String[] mNameArray;

    public static ClassLevelOrYearPopupWindow getInstance() {
        return sInstance;
    }


    /**
     * object must be an Activity, because it is cast directly.
     */
    public void openSchoolClassListPopupWindow(int type, Object object, List<String> nameList, SelectListener listener) {
        if (null != nameList) {         //init data list
            mNameArray = new String[nameList.size()];
            mNameArray = nameList.toArray(mNameArray);
        }

        mListener = listener;
        mActivity = (Activity) object;

        if (null != mPopupWindow) {
            // The old dismiss listener is removed first; otherwise dismissing would null mActivity
            // and mListener, which were just set for the new popup.
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

        RelativeLayout popView = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.class_level_or_year_pop, null, true);

        //init view
        mCancelBnt = (Button) popView.findViewById(R.id.cancle_bnt);
        mSaveBnt = (Button) popView.findViewById(R.id.save_bnt);
        mTitleText = (TextView)popView.findViewById(R.id.title_text);
        changeViewByClassType(type);

        mListView = (ListView) popView.findViewById(R.id.data_list);
        mListView.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_single_choice, mNameArray));

        mCancelBnt.setOnClickListener(mCancelClickListener);
        mSaveBnt.setOnClickListener(mSaveClickListener);

        // Focusable window that closes on outside touch; setting a background drawable lets
        // outside touches dismiss it on older Android versions.
        mPopupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(mDismissListener);
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Any other type leaves the title empty.
     */
    private void changeViewByClassType(int type){
        String strTitle = "";
        if(type == CLASS_LEVEL_TYPE){
            strTitle = ContextUtil.getInstance().getString(R.string.select_class_level);
        }else if(type == CLASS_YEAR_TYPE){
            strTitle = ContextUtil.getInstance().getString(R.string.select_class_year);
        }else if(type == CLASS_TYPE){
            strTitle = ContextUtil.getInstance().getString(R.string.class_type);
        }

        mTitleText.setText(strTitle);
    }
    View.OnClickListener mCancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mPopupWindow) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
    };

    View.OnClickListener mSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // -1 when no row is checked; in that case nothing is passed, but the popup still
            // closes.
            int index = mListView.getCheckedItemPosition();
            if (index != -1 && (null != mNameArray && null != mListener)) {
                mListener.passData(mNameArray[index]);
            }
            if (null != mPopupWindow) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
        }
    };

    PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Dropping these references lets the Activity and its views be released after the
            // popup closes, since the singleton outlives them.
            mPopupWindow = null;
            mActivity = null;
            mListener = null;
            mListView = null;
            mSaveBnt = null;
            mCancelBnt = null;
            mTitleText = null;
        }
    };

    public interface SelectListener {
        void passData(String data);
    }
}
