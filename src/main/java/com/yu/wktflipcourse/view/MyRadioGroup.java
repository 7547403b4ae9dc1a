/*
 * Keeps one RadioButton checked among all buttons anywhere below this layout, including buttons
 * inside nested layouts. A hierarchy listener walks each child view as it is added or removed, and
 * hooks every RadioButton it finds to one shared tracker or unhooks it. Both registerButtons and
 * the tracker uncheck the previously checked id before they record a new one.
 * mProtectFromCheckedChange mutes the tracker during those unchecks. setCheckedId is the one place
 * that stores the id and notifies the group listener.
 */
package com.yu.wktflipcourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit inside nested layouts (android.widget.RadioGroup only
 * handles direct children). Exactly one button stays checked; a button checked in XML becomes the
 * initial selection.
 */
public class MyRadioGroup extends LinearLayout {

    /**
     * Id of the checked button, or View.NO_ID; it is set through setCheckedId and reset when that
     * button is removed.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True while the group unchecks a button itself, so the tracker ignores the callback this
     * causes.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * One listener instance is shared by every registered button.
     */
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CheckedStateTracker();

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewGroup holds a single hierarchy listener, so a later call to
        // setOnHierarchyChangeListener would replace this one and stop button registration.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                registerButtons(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                unregisterButtons(child);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * View.NO_ID (-1) when no button is checked.
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * Buttons inside a nested layout are already in place when that layout is added here, so the
     * whole subtree is walked.
     */
    private void registerButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // A generated id lets a button without an XML id be found by findViewById and
                // compared with mCheckedId.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // If two buttons are checked in XML, the one registered later wins. With A (id 5)
                // already recorded and B (id 7) checked, A is unchecked while the tracker is
                // muted, then 7 is stored and reported.
                mProtectFromCheckedChange = true;
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerButtons(group.getChildAt(i));
            }
        }
    }

    private void unregisterButtons(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(null);
            // Only the id is cleared; the group listener is not called.
            if (view.getId() == mCheckedId) {
                mCheckedId = View.NO_ID;
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unregisterButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are found; a missing view or
        // a view that is not a RadioButton is skipped.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            ((RadioButton) checkedView).setChecked(checked);
        }
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    /**
     * Unchecks the previous button when another one gets checked, then reports the new id.
     */
    private class CheckedStateTracker implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, so only a button becoming checked changes mCheckedId.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            mProtectFromCheckedChange = true;
            // Example: A (id 5) is checked and B (id 7) is tapped. A is unchecked while protected,
            // so its own callback returns early. Then mCheckedId becomes 7 and the listener
            // receives 7.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            mProtectFromCheckedChange = false;
            setCheckedId(buttonView.getId());
        }
    }
}
