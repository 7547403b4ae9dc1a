/*
 * Shows a full-screen, focusable update notice as soon as an instance is constructed, and
 * dismisses it when its complete button is tapped. The layout is inflated from the given activity
 * and centred over that activity's turn_relative1 view.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yu.wktflipcoursephone.R;

public class UpdatePopupWindow {
    /**
     * 升级消息弹窗
     */

    private PopupWindow mUpdatePopupWindow;

    /**
     * The argument must be an Activity; anything else fails the cast with ClassCastException.
     */
    public UpdatePopupWindow(Object activity) {
        openUpdatePopupWin(activity);
    }

    private void openUpdatePopupWin(Object object) {
        Activity activity = (Activity) object;
        // 获取自定义布局文件update.xml的视图
        RelativeLayout customView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.update, null, true);
        Button complete = (Button) customView.findViewById(R.id.complete);

        // 创建PopupWindow实例
        mUpdatePopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mUpdatePopupWindow.setOutsideTouchable(false);
        mUpdatePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // turn_relative1 must be in the activity's current layout, because the window is shown
        // relative to it.
        mUpdatePopupWindow.showAtLocation(activity.<View>findViewById(R.id.turn_relative1),
                Gravity.CENTER, 0, 0);
        mUpdatePopupWindow.update();


        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside touches are turned off above, so this button is the window's only close
                // action here.
                mUpdatePopupWindow.dismiss();

            }
        });
    }
}
