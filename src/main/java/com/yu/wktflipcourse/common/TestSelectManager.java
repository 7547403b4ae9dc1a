/*
 * Fills a RadioGroup with count numbered radio buttons, each showing its own copy of a selector
 * drawable above its label. Button ids and labels run from 1 to count, while the list index runs
 * from 0. After the buttons are built the list is handed to a static listener, which must be
 * registered before the constructor runs.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class TestSelectManager {

    private RadioGroup mRadioGroup;
    private RadioGroup.LayoutParams mLayoutParams;
    private List<RadioButton> mRadioList;
    /**
     * Static and shared by every instance; only the last registered listener is called.
     */
    private static GetGroupListener sListener;
    private Drawable mDrawableDefult;

    public TestSelectManager(Context c, int count, RadioGroup group) {
        mRadioGroup = group;
        float height = c.getResources().getDimension(R.dimen._40);
        float widhtHeight = c.getResources().getDimension(com.yu.wktflipcoursephone.R.dimen._40);
        mLayoutParams = Utils.getRadioGroupLayoutParam(c, (int) height);

        mRadioList = new ArrayList<>();

        mDrawableDefult = c.getResources().getDrawable(R.drawable.radio_selector);
        // setCompoundDrawables uses these bounds as they are, so they must be set. All buttons
        // each get their own copy of this Drawable with the same bounds.
        mDrawableDefult.setBounds(0, 0, (int)widhtHeight, (int)widhtHeight);
        init(c,count, group);
    }

    /**
     * select is a zero-based list index; for example, 0 checks the button labeled "1" with id 1.
     */
    public void setDefultSelect(int select){
        mRadioList.get(select).setChecked(true);
    }

    public void init(Context context, int count, RadioGroup group) {

        for (int i = 0; i < count; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context)
                    .inflate(R.layout.my_radiobutton,null);
            // Copying and mutating gives each button its own drawable state, so checking one does
            // not change how the others look.
            Drawable drawable = mDrawableDefult.getConstantState().newDrawable(context.getResources()).mutate();
            drawable.setBounds(mDrawableDefult.getBounds());
            radioButton.setCompoundDrawables(null,drawable,null,null);
            radioButton.setText("" + (i + 1));
            radioButton.setId(i + 1);
            mRadioList.add(radioButton);
            group.addView(radioButton, mLayoutParams);
            radioButton.setChecked(false);
            radioButton.setTag(false);
        }

        // Runs once per init, after every button has been added to the group.
        if (sListener != null) {
            sListener.passData(mRadioList);
        }
    }

    /**
     * 注册回调
     */
    public static void registerGetGroupListener(GetGroupListener listener) {
        sListener = listener;
    }

    public interface GetGroupListener {
        public void passData(List<RadioButton> radioList);
    }

}
