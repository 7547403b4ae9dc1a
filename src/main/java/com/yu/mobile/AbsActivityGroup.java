/*
 * Embeds one activity per radio-button tab inside a container through the LocalActivityManager.
 * onCreate gets button ids, labels, icons and first-page classes from the subclass and maps each
 * id to its class. It then styles the buttons, shows the page of the button checked in the layout,
 * and only after that calls loadInitInfo. Checking another button shows that tab's last page, and
 * clicking the checked button again returns the tab to its first page. Pressing back twice within
 * two seconds exits.
 */
package com.yu.mobile;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.view.MyRadioGroup;
import com.yu.wktflipcourse.yunxin.Preferences;
import com.yu.wktflipcoursephone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 容纳Activity的组（登录后的主界面）。
 * Same layout contract as LocationAbsActivityGroup (activity_group_container,
 * activity_group_radioGroup with one button checked in XML), but every button is a tab page.
 */
public abstract class AbsActivityGroup extends ActivityGroup {

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long mExitTime = 0;

    /**
     * One intent reused for every launch; only its class is replaced before each one.
     */
    private final Intent mTargetIntent = new Intent();
    private LinearLayout mContainer = null;
    private MyRadioGroup mRadioGroup = null;
    private RadioButton[] mRadioButtons = null;

    private int[] mRadioButtonIds = null;
    private int[] mRadioButtonImageIds;
    private String[] mRadioButtonTexts;
    private int mRadioGroupCheckId;
    /**
     * Set by the checked-change listener and cleared by mRadioListener, so a click that switched
     * tabs does not also reset the new tab.
     */
    private boolean mChangedFlag;
    // 每个选项的首页，以及该选项最后显示的页面
    private final Map<Integer, Class<? extends Activity>> mClasses = new HashMap<>();
    private final Map<Integer, Class<? extends Activity>> mCurrentClasses = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutResourceId());

        setData();
        initWidgetStatic();
        // The click listeners are added only after initWidgetStatic, because that method fills
        // mRadioButtons.
        for (RadioButton radioButton : mRadioButtons) {
            radioButton.setOnClickListener(mRadioListener);
        }
        // The pages are created above; the data they share is fetched afterwards.
        loadInitInfo();
    }

    /**
     * 子类必须提供
     */
    protected abstract int getLayoutResourceId();

    protected abstract int[] getRadioButtonIds();

    protected abstract String[] getRadioButtonTexts();

    protected abstract int[] getRadioButtonImageIds();

    public abstract Class<? extends Activity>[] getClasses();

    /**
     * 加载初始数据
     */
    protected abstract void loadInitInfo();

    // 初始化数据
    private void setData() {
        mRadioButtonIds = getRadioButtonIds();
        mRadioButtonImageIds = getRadioButtonImageIds();
        mRadioButtonTexts = getRadioButtonTexts();
        Class<? extends Activity>[] classes = getClasses();
        // classes needs an entry for each button id, in the same order; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mRadioButtonIds.length; i++) {
            mClasses.put(mRadioButtonIds[i], classes[i]);
            mCurrentClasses.put(mRadioButtonIds[i], classes[i]);
        }
    }

    // 初始化控件
    private void initWidgetStatic() {
        mContainer = findViewById(R.id.activity_group_container);
        mRadioGroup = findViewById(R.id.activity_group_radioGroup);
        mRadioButtons = new RadioButton[mRadioButtonIds.length];
        // The dimension is read in pixels and truncated to int, and every icon becomes a square of
        // that size.
        int drawableSetSize = (int) getResources().getDimension(R.dimen._51);
        for (int i = 0; i < mRadioButtons.length; i++) {
            mRadioButtons[i] = findViewById(mRadioButtonIds[i]);
            // A null text or icon array keeps what the layout set; a non-null one needs an entry
            // per button.
            if (mRadioButtonTexts != null) {
                mRadioButtons[i].setText(mRadioButtonTexts[i]);
            }
            if (mRadioButtonImageIds != null) {
                // 按统一尺寸设置顶部图标的大小
                Drawable drawable = getResources().getDrawable(mRadioButtonImageIds[i]);
                drawable.setBounds(0, 0, drawableSetSize, drawableSetSize);
                mRadioButtons[i].setCompoundDrawables(null, drawable, null, null);
            }
        }
        // 选择单选框监听事件
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                //跳转之前先记录当前选项所显示的页面
                if (getCurrentActivity() != null) {
                    // mRadioGroupCheckId still holds the tab being left until the assignment
                    // below, so that tab's current page is stored under its own id.
                    mCurrentClasses.put(mRadioGroupCheckId, getCurrentActivity().getClass());
                }
                setTargetIntent(checkedId);
                launchActivity(mTargetIntent);
                mRadioGroupCheckId = checkedId;
                // Tells mRadioListener, which runs after this, that the click switched tabs.
                mChangedFlag = true;
            }
        });
        // 以当前选中项作为默认显示页面
        setTargetIntent(mRadioGroupCheckId = getCheckedRadioButtonId());
        // The layout must check one button; otherwise the id is -1 and no class is mapped to it.
        launchNewActivity(mTargetIntent);
    }

    private void setTargetIntent(int checkedId) {
        mTargetIntent.setClass(this, mCurrentClasses.get(checkedId));
    }

    /**
     * 初始化设置默认显示打开应用首个activity
     */
    private void launchNewActivity(Intent targetIntent) {
        // Unlike launchActivity, skips the launch when the container, the manager or the target
        // component is missing.
        if (mContainer != null && getLocalActivityManager() != null && targetIntent != null
                && targetIntent.getComponent() != null) {
            mContainer.removeAllViews();
            // The embedded id is the short class name plus the checked button id (for example
            // MainPage and 7 give MainPage7), so each tab keeps its own instance even when two
            // tabs share a class.
            mContainer.addView(
                    getLocalActivityManager()
                            .startActivity(targetIntent.getComponent().getShortClassName() +
                                            getCheckedRadioButtonId(),
                                    targetIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                            .getDecorView());
        }
    }

    /**
     * 切换Activity
     */
    private void launchActivity(Intent targetIntent) {
        mContainer.removeAllViews();
        // Makes no null checks, so it relies on onCreate having set the container and the intent's
        // class.
        mContainer.addView(
                getLocalActivityManager()
                        .startActivity(targetIntent.getComponent().getShortClassName() +
                                        getCheckedRadioButtonId(),
                                targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                        .getDecorView());
    }

    /**
     * 获得选中项的id
     */
    private int getCheckedRadioButtonId() {
        return mRadioGroup.getCheckedRadioButtonId();
    }

    /**
     * 按两下退出，返回键重写
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() ==
                KeyEvent.ACTION_DOWN)) {
            // If more than 2000 ms have passed since the last toast, it shows the toast and
            // restarts the window; a second press within the window exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        ContextUtil.getInstance().getString(R.string.again_according_to_exit),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                Preferences.clearUser();
                finish();
                System.exit(0);
            }
            // The back press is consumed either way, so it never reaches the group's default back
            // handling.
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 再次点击当前选项时回到该选项的首页
     */
    private final View.OnClickListener mRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click arrives after the checked-change callback. If that callback ran, only the
            // flag is cleared; otherwise the checked button was clicked again and its tab returns
            // to its first page.
            if (!mChangedFlag) {
                // mCurrentClasses keeps its old entry here; it changes only when the tab is left.
                mTargetIntent.setClass(AbsActivityGroup.this, mClasses.get(mRadioGroupCheckId));
                launchActivity(mTargetIntent);
            }
            mChangedFlag = false;
        }
    };
}
