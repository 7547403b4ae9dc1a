/*
 * Builds the message center's left panel: a title, a back button, a search field and one tab
 * button per MainTab. showTab changes which container is visible. It creates each tab fragment
 * once, the first time that tab is shown, and stores it in mTabFragments by ordinal. Searches send
 * the query, the current tab's reminderId and its fragment to the host activity, which must
 * implement OnSearchBarListener.
 */
package com.yu.wktflipcourse.yunxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.fragment.TabFragment;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

/**
 * 交流中心左侧面板：搜索栏和会话、联系人、群组三个标签。标签内容第一次显示时才建立；
 * 再点当前标签交给它处理（onCurrentTabClicked）。
 */
public class MsgCenterLeftFragment extends TFragment {
    /**
     * Indexed by MainTab ordinal; a slot stays null until its tab is first shown.
     */
    private final TabFragment[] mTabFragments = new TabFragment[MainTab.values().length];
    /**
     * Null until the first showTab call in onCreateView.
     */
    private MainTab mCurrentTab;
    private View mView;
    private EditText mSearchEdit;

    public MsgCenterLeftFragment() {
        setContainerId(R.id.message_center_left);
    }

    public interface OnSearchBarListener {
        void onSearch(String query, int currentIndex, TabFragment tFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yunxin_message_center_left, container, false);
        ((TextView) mView.findViewById(R.id.title_name)).setText(ContextUtil.getInstance().getString(R.string.exchange_centre));
        mView.findViewById(R.id.back_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.exitActivity(getActivity());
            }
        });
        mSearchEdit = (EditText) mView.findViewById(R.id.yunxin_search_edit);
        mView.findViewById(R.id.yunxin_search_bnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed before it is sent.
                search(mSearchEdit.getText().toString().trim());
            }
        });
        // The loop variable is final so that each click listener captures its own tab.
        for (final MainTab tab : MainTab.values()) {
            mView.findViewById(tab.tabId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(tab);
                }
            });
        }
        // Showing the first tab here sets mCurrentTab, which search depends on.
        showTab(MainTab.RECENT_CONTACTS);
        return mView;
    }

    private void showTab(MainTab tab) {
        // A second tap on the current tab goes to that tab's fragment instead of switching. The
        // fragment is already in its slot because the first showTab created it.
        if (tab == mCurrentTab) {
            mTabFragments[tab.ordinal()].onCurrentTabClicked();
            return;
        }
        mCurrentTab = tab;
        for (MainTab other : MainTab.values()) {
            // All containers stay in the layout and only their visibility changes, so fragments
            // that were already created keep their views.
            mView.findViewById(other.fragmentId).setVisibility(other == tab ? View.VISIBLE : View.GONE);
        }
        if (mTabFragments[tab.ordinal()] == null) {
            // RECENT_CONTACTS gets a SessionListFragment, CONTACT gets a FriendsListFragment, and
            // any other tab gets a GroupListFragment.
            TabFragment fragment = tab == MainTab.RECENT_CONTACTS ? new SessionListFragment()
                    : tab == MainTab.CONTACT ? new FriendsListFragment() : new GroupListFragment();
            mTabFragments[tab.ordinal()] = fragment;
            // commitAllowingStateLoss does not throw if state has already been saved; in that case
            // the transaction can be lost when state is restored.
            getChildFragmentManager().beginTransaction().replace(tab.fragmentId, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The host activity is cast without a check, so an activity that does not implement
     * OnSearchBarListener causes a ClassCastException.
     */
    private void search(String query) {
        ((OnSearchBarListener) getActivity()).onSearch(query, mCurrentTab.reminderId, mTabFragments[mCurrentTab.ordinal()]);
    }

    /**
     * Back first clears a search in progress; returns whether it did.
     */
    public boolean onBackPressed() {
        // If the view is not built or the field is empty there is nothing to clear, so back is
        // handled normally.
        if (mSearchEdit == null || mSearchEdit.getText().length() == 0) {
            return false;
        }
        mSearchEdit.setText("");
        // An empty search is sent so the current tab shows its full list again.
        search("");
        return true;
    }
}
