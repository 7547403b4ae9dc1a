/*
 * Hosts one child activity at a time inside a container view and switches it from a bottom radio
 * group whose ids, labels, icons and activity classes come from subclasses. onCreate runs setData
 * to fill two maps keyed by radio button id, then initWidgetStatic builds the buttons, installs
 * the checked-change listener and launches the page for the option checked at start. Each option
 * remembers the last activity class it showed, so switching back restores that page. The first
 * button opens the login screen instead, and two back presses within two seconds exit the process.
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
import com.yu.wktflipcourse.ui.LoginActivity;
import com.yu.wktflipcourse.view.MyRadioGroup;
import com.yu.wktflipcourse.yunxin.Preferences;
import com.yu.wktflipcoursephone.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 容纳Activity的组。
 */
public abstract class LocationAbsActivityGroup extends ActivityGroup {
    
    private long mExitTime = 0;

    /**
     * One intent is reused for every launch; setClass replaces its target each time, but addFlags
     * ORs into it, so flags added by earlier launches stay set.
     */
    private final Intent mTargetIntent = new Intent();
    private LinearLayout mContainer = null;
    private MyRadioGroup mRadioGroup = null;
    private RadioButton[] mRadioButtons = null;
    
    // 切换activity时判重技术所需变量
    private int[] mRadioButtonIds = null;
    private int[] mRadioButtonImageIds;
    private String[] mRadioButtonTexts;
    /**
     * Id of the option whose page is on screen; it is updated only after the new launch, so
     * onCheckedChanged can file the outgoing page under the previous option.
     */
    private int mRadioGroupCheckId;
    /**
     * Set by onCheckedChanged and cleared by the next click on the second button, so that click
     * does not relaunch a page the checked change has just shown.
     */
    private boolean mChangedFlag;
    // 记录每一个选项需要切换的页面
    private final Map<Integer, Class<? extends Activity>> mClasses = new HashMap<>();
    /**
     * mClasses keeps each option's starting class, while mCurrentClasses is overwritten with
     * whatever activity the option showed last.
     */
    private final Map<Integer, Class<? extends Activity>> mCurrentClasses = new HashMap<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be in place before initWidgetStatic looks up the container, the radio
        // group and the buttons.
        setContentView(getLayoutResourceId());

        // Must run first, because initWidgetStatic sizes the button array from mRadioButtonIds and
        // reads the texts and image ids.
        setData();
        initWidgetStatic();
        // Indexes 0 and 1 are used directly, so at least two radio button ids are required;
        // buttons after the second only react through the checked-change listener.
        mRadioButtons[0].setOnClickListener(mRadioFirstListener);
        mRadioButtons[1].setOnClickListener(mRadioListener);
    }

    /**
     * 子类必须提供
     */
    protected abstract int getLayoutResourceId();

    protected abstract int[] getRadioButtonIds();

    protected abstract String[] getRadioButtonTexts();

    protected abstract int[] getRadioButtonImageIds();

    public abstract Class<? extends Activity>[] getClasses();

    // 初始化数据
    private void setData() {
        mRadioButtonIds = getRadioButtonIds();
        mRadioButtonImageIds = getRadioButtonImageIds();
        mRadioButtonTexts = getRadioButtonTexts();
        // The id array sets the count; getClasses() must return at least as many entries, and
        // extra entries in it are ignored.
        for (int i = 0; i < mRadioButtonIds.length; i++) {
            mClasses.put(mRadioButtonIds[i], getClasses()[i]);
            mCurrentClasses.put(mRadioButtonIds[i], getClasses()[i]);
        }
    }

    // 初始化控件
    private void initWidgetStatic() {
        mContainer = findViewById(R.id.activity_group_container);
        mRadioGroup = findViewById(R.id.activity_group_radioGroup);
        mRadioButtons = new RadioButton[mRadioButtonIds.length];
        for (int i = 0; i < mRadioButtons.length; i++) {
            mRadioButtons[i] = findViewById(mRadioButtonIds[i]);
            // The null check on the image ids also skips setting the labels, so a subclass without
            // icons keeps the texts from its layout.
            if (mRadioButtonImageIds != null) {
                mRadioButtons[i].setText(mRadioButtonTexts[i]);
                // 按统一尺寸设置顶部图标的大小
                Drawable drawable = getResources().getDrawable(mRadioButtonImageIds[i]);
                // getDimension returns pixels as a float, and the cast truncates it, giving every
                // icon the same square size.
                int drawableSetSize = (int) getResources().getDimension(R.dimen._51);
                drawable.setBounds(0, 0, drawableSetSize, drawableSetSize);
                // setCompoundDrawables draws with the bounds already set on the drawable, which is
                // why setBounds above is needed.
                mRadioButtons[i].setCompoundDrawables(null, drawable, null, null);
            }
        }
        // 选择单选框监听事件
        mRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                //跳转之前先记录当前选项所显示的页面
                mCurrentClasses.put(mRadioGroupCheckId, getCurrentActivity().getClass());
                setTargetIntent(checkedId);
                launchActivity(mTargetIntent);
                mRadioGroupCheckId = checkedId;
                mChangedFlag = true;
            }
        });
        // 以当前选中项作为默认显示页面
        setTargetIntent(mRadioGroupCheckId = getCheckedRadioButtonId());
        launchNewActivity(mTargetIntent);
    }

    private void setTargetIntent(int checkedId) {
        // mCurrentClasses.get returns null for an id that setData never added.
        mTargetIntent.setClass(this, mCurrentClasses.get(checkedId));
    }

    /**
     * 初始化设置默认显示打开应用首个activity
     */
    private void launchNewActivity(Intent targetIntent) {
        // Unlike launchActivity, this checks the container, the manager and the intent's component
        // first, and launches nothing if any is missing.
        if (mContainer != null && getLocalActivityManager() != null && targetIntent != null
                && targetIntent.getComponent() != null) {
            mContainer.removeAllViews();
            // The local activity id is the short class name plus the checked id, so the same class
            // used by two options runs as two separate instances.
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
        // Called only after initWidgetStatic has set the container and the intent's class, so it
        // does no null checks.
        mContainer.removeAllViews();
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
            // mExitTime starts at 0, so the first press always shows the hint; a second press
            // within 2000 ms of the hint exits.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(getApplicationContext(),
                        ContextUtil.getInstance().getString(R.string.again_according_to_exit),
                        Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // Clears the stored user, finishes and ends the process.
                Preferences.clearUser();
                finish();
                System.exit(0);
            }
            // Returning true consumes the back press, so the default back handling never runs.
            return true;
        }

        // Every other key and the back key's ACTION_UP go to normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    /**
     * 自定义点击切换事件
     */
    private final View.OnClickListener mRadioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click that brought no checked change, such as a tap on the option already shown,
            // reloads that option's starting class from mClasses, dropping the page remembered in
            // mCurrentClasses.
            if (!mChangedFlag) {
                mTargetIntent.setClass(LocationAbsActivityGroup.this, mClasses.get
                        (mRadioGroupCheckId));
                launchActivity(mTargetIntent);
            }
            mChangedFlag = false;
        }
    };
    /**
     * (登录)自定义点击切换事件
     */
    private final View.OnClickListener mRadioFirstListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This button never shows its own page: it opens LoginActivity and finishes the group.
            startActivity(new Intent().setClass(LocationAbsActivityGroup.this, LoginActivity.class));
            LocationAbsActivityGroup.this.finish();
        }
    };


}
