/*
 * Chooses the layout to inflate from the MainTab whose fragmentId equals this fragment's container
 * id. Each subclass must therefore set a matching container id before onCreateView runs. onInit
 * runs after onActivityCreated, when the inflated view and the activity are both available.
 */
package com.yu.wktflipcourse.yunxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * 交流中心标签内容的基类：按所在容器找到自己的标签，显示其布局，界面建好后 onInit。
 */
public abstract class MainTabFragment extends TabFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(MainTab.fromFragmentId(getContainerId()).layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInit();
    }

    protected abstract void onInit();
}
