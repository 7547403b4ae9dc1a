/*
 * Tab fragment that, in onInit, places a new RecentListFragment in that child's own container
 * through the child fragment manager and forwards search queries to its filter, so doRencentSearch
 * needs onInit to have run first.
 */
package com.yu.wktflipcourse.yunxin;

/**
 * 会话标签：放入最近会话列表，搜索时按名称筛选。
 */
public class SessionListFragment extends MainTabFragment {
    private RecentListFragment mRecentListFragment;

    public SessionListFragment() {
        setContainerId(MainTab.RECENT_CONTACTS.fragmentId);
    }

    @Override
    protected void onInit() {
        mRecentListFragment = new RecentListFragment();
        getChildFragmentManager().beginTransaction()
                .replace(mRecentListFragment.getContainerId(), mRecentListFragment).commitAllowingStateLoss();
    }

    public void doRencentSearch(String query) {
        mRecentListFragment.filter(query);
    }
}
