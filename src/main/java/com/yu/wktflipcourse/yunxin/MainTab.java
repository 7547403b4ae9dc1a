/*
 * Maps each left-panel tab to its tab button, container and layout ids. The declaration order sets
 * the ordinals, and MsgCenterLeftFragment uses those ordinals to index its array of tab fragments.
 */
package com.yu.wktflipcourse.yunxin;

import com.yu.wktflipcoursephone.R;

/**
 * 交流中心左侧的三个标签：会话、联系人、群组。fragmentId 是标签内容的容器，layoutId 是内容布局，
 * reminderId 是标签的序号（与 MsgCenterActivity.onSearch 的 currentIndex 一致）。
 */
public enum MainTab {
    /**
     * Ordinal 0; moving a constant changes which array slot it uses.
     */
    RECENT_CONTACTS(ReminderId.SESSION, R.id.yunxin_session_tab, R.id.yunxin_session_fragment, R.layout.yunxin_session_list),
    CONTACT(ReminderId.CONTACT, R.id.yunxin_contact_tab, R.id.yunxin_contact_fragment, R.layout.yunxin_contacts),
    TEAM(ReminderId.GROUP, R.id.yunxin_team_tab, R.id.yunxin_team_fragment, R.layout.yunxin_group_list);

    public final int reminderId;
    public final int tabId;
    public final int fragmentId;
    public final int layoutId;

    MainTab(int reminderId, int tabId, int fragmentId, int layoutId) {
        this.reminderId = reminderId;
        this.tabId = tabId;
        this.fragmentId = fragmentId;
        this.layoutId = layoutId;
    }

    /**
     * A linear search over the constants. It returns null when no tab has this id, so the id
     * passed in must be one of the tabs' fragmentIds.
     */
    public static MainTab fromFragmentId(int fragmentId) {
        for (MainTab tab : values()) {
            if (tab.fragmentId == fragmentId) {
                return tab;
            }
        }
        return null;
    }
}
