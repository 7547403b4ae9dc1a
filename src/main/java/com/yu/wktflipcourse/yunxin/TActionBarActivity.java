/*
 * Base AppCompat activity: onCreate shows the action bar's up arrow when the theme gives an action
 * bar, as chosen by the overridable displayHomeAsUpEnabled, which is true by default.
 * switchFragmentContent puts a TFragment into the container id the fragment itself names,
 * replacing what was there, and commits with state loss allowed, so it also works after the state
 * is saved, though that change can then be lost on restore.
 */
package com.yu.wktflipcourse.yunxin;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * 消息界面的基类：放入左侧面板，判断界面是否已销毁
 */
public abstract class TActionBarActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        }
    }

    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }

    /**
     * Puts the fragment into its container, replacing what was there.
     */
    public void switchFragmentContent(TFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        transaction.commitAllowingStateLoss();
    }
}
