/*
 * Lists recent IM sessions from the message service and keeps the list current through an observer
 * that is registered in onCreateView and removed in onDestroyView. refresh rebuilds mShown, the
 * adapter's backing list, from queryRecentContacts. It keeps only sessions whose display name
 * contains mQuery, so new messages and filter calls both go through the same path. Display names
 * come from UserInfoHelper, looked up by contact id and session type. Tapping a row opens the chat
 * for that contact and session type.
 */
package com.yu.wktflipcourse.yunxin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话列表：名称、最后一条消息和未读条数，新消息到达时刷新；点击进入聊天。
 */
public class RecentListFragment extends TFragment {
    /**
     * Static, so one callback is shared by every instance of this fragment.
     */
    private static DefultViewManager sDefultViewManager;
    /**
     * The adapter wraps this list, so it is cleared and refilled in place.
     */
    private final List<RecentContact> mShown = new ArrayList<RecentContact>();
    private ArrayAdapter<RecentContact> mAdapter;
    /**
     * The current trimmed filter; the empty string matches every name.
     */
    private String mQuery = "";

    private final Observer<List<RecentContact>> mRecentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            // The list passed in is not used; the full list is queried again so the current filter
            // still applies.
            refresh();
        }
    };

    public RecentListFragment() {
        setContainerId(R.id.yunxin_recent_container);
    }

    public static void registDefultViewManagerCallBack(DefultViewManager callback) {
        sDefultViewManager = callback;
    }

    public interface DefultViewManager {
        void isVisible(boolean isVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yunxin_recent_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.recent_list_view);
        // The empty view shows whenever mShown is empty, including when a filter matches nothing.
        listView.setEmptyView(view.findViewById(R.id.recent_empty));
        // ArrayAdapter writes each item's toString into text1, and getView overwrites both lines
        // right after.
        mAdapter = new ArrayAdapter<RecentContact>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, mShown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                RecentContact recent = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(name(recent));
                // The unread text is added only when the count is nonzero; it is built from the
                // yunxin_unread string with the count as its argument.
                String unread = recent.getUnreadCount() == 0 ? ""
                        : ContextUtil.getInstance().getString(R.string.yunxin_unread, recent.getUnreadCount());
                ((TextView) row.findViewById(android.R.id.text2)).setText(recent.getContent() + unread);
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // mShown lines up with the adapter's positions, so the position indexes it
                // directly.
                RecentContact recent = mShown.get(position);
                MsgCenterActivity.startChat(getActivity(), recent.getContactId(), recent.getSessionType(), null);
            }
        });
        // Passing true registers the observer; the matching false call in onDestroyView removes
        // it, so it does not outlive the view.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, true);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, false);
    }

    /**
     * Shows only the sessions whose name contains the query; an empty query shows them all.
     */
    public void filter(String query) {
        // A null query counts as empty.
        mQuery = query == null ? "" : query.trim();
        refresh();
    }

    private void refresh() {
        mShown.clear();
        // Requires onCreateView to have run, since mAdapter is created there.
        for (RecentContact recent : NIMClient.getService(MsgService.class).queryRecentContacts()) {
            if (name(recent).contains(mQuery)) {
                mShown.add(recent);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private static String name(RecentContact recent) {
        // The same name is used for display and for filtering, so a match is always against the
        // text the user sees.
        return UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
    }
}
