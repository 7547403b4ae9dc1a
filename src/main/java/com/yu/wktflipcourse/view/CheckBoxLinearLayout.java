/*
 * A LinearLayout that takes every touch event before its children can see it, so touches inside it
 * reach only the layout itself.
 */
package com.yu.wktflipcourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CheckBoxLinearLayout extends LinearLayout {

    public CheckBoxLinearLayout(Context context) {
        super(context);
    }

    public CheckBoxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBoxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true for each event means no child, such as a check box, ever receives touches
     * directly, so any change to a child must come from code.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public CheckBoxLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
