/*
 * Supplies a two-option bottom bar for LocationAbsActivityGroup, the first leading to login and
 * the second to SystemMoreActivity.
 */
package com.yu.mobile;

import android.app.Activity;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.ui.SystemMoreActivity;
import com.yu.wktflipcoursephone.R;

public class LocationActivityGroup extends LocationAbsActivityGroup {

    @Override
    protected int[] getRadioButtonIds() {
        // These two ids set the option count; setData and initWidgetStatic ignore anything past
        // index 1 in the text and class arrays.
        return new int[]{R.id.activity_group_radioButton0, R.id
                .activity_group_radioButton1};
    }

    @Override
    protected int[] getRadioButtonImageIds() {
        //根据id顺序添加drawable
        return new int[]{R.drawable.public_myclassbnt_selector, R.drawable
                .public_morebnt_selector};
    }

    @Override
    protected String[] getRadioButtonTexts() {
        // Only the first two labels are applied, because initWidgetStatic reads texts by button
        // index and there are two buttons.
        return new String[]{ContextUtil.getInstance().getString(R.string.login), ContextUtil
                .getInstance().getString(R.string.even_more), ContextUtil.getInstance().getString
                (R.string.exchange_centre)};
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Class<? extends Activity>[] getClasses() {
        // Index 0 is never shown, because the first button's click listener opens LoginActivity
        // instead.
        return (Class<? extends Activity>[]) new Class[]{SystemMoreActivity.class,
                SystemMoreActivity.class, SystemMoreActivity.class};
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_group_bottom3_layout;
    }

}
