/*
 * Offers a full-screen popup from which the user can wipe the app's cached data. Opening happens
 * in the constructor. The clear button empties six CommonModel managers and an image file cache,
 * then dismisses the popup and shows a finish toast. The other button only dismisses the popup.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcoursephone.R;

public class CachePopupWindow {

    private Activity mActivity;

    private PopupWindow mCachePopupWindow;

    private ProgressBar mProgressBar;

    /**
     * actObj must be an Activity whose current layout contains the R.id.turn_relative1 view,
     * because the popup is anchored there.
     */
    public CachePopupWindow(Object actObj) {
        openCachePopupwin(actObj);
    }

    @SuppressWarnings("deprecation")
    private void openCachePopupwin(Object actObj) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mActivity = (Activity) actObj).inflate(
                R.layout.cache, null, true);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        Button cancelBnt = (Button) layout.findViewById(R.id.complete);
        Button clearBnt = (Button) layout.findViewById(R.id.clear_bnt);

        // MATCH_PARENT in both directions makes the popup cover the screen, and the true flag
        // makes it focusable so it takes key and touch input.
        mCachePopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        mCachePopupWindow.setOutsideTouchable(false);
        mCachePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mCachePopupWindow.showAtLocation(mActivity.<View>findViewById(R.id.turn_relative1),
                Gravity.CENTER, 0, 0);
        mCachePopupWindow.update();
        cancelBnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCachePopupWindow.dismiss();
            }
        });
        clearBnt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown before the clearing and hidden after it, all within
                // this one click handler on the UI thread.
                mProgressBar.setVisibility(View.VISIBLE);
                CommonModel.getCacheManagerInstance().RemoveAll();
                CommonModel.getTempManagerInstance().RemoveAll();
                CommonModel.getAnswerPackageManagerInstance().RemoveAll();
                CommonModel.getCourseExtInfoManagerInstance().RemoveAll();
                CommonModel.getMarkingPackageManagerInstance().RemoveAll();
                CommonModel.getQuestionManagerInstance().RemoveAll();
                // The image cache is reached through a FileCache built on the relative directory
                // name "WDWK/Phone/ImageCache" and cleared as a whole.
                FileCache fileCache = new FileCache(mActivity,
                        "WDWK/Phone/ImageCache");
                fileCache.clear();
                mProgressBar.setVisibility(View.GONE);
                mCachePopupWindow.dismiss();
                Toast.makeText(mActivity, R.string.cache_clear_finish, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
}
