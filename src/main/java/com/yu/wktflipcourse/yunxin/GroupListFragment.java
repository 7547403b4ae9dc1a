/*
 * Fills a list from the IM team cache, showing each team as its name and member count, and opens a
 * team chat when a row is tapped. mShown is the adapter's backing list. doGroupSearch refills it
 * from the cache and then notifies the adapter. onInit runs once the activity is created; it wires
 * up the list and loads it with an empty query.
 */
package com.yu.wktflipcourse.yunxin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组标签：当前帐号所在的群，搜索时按群名筛选；点击进入群聊。
 */
public class GroupListFragment extends MainTabFragment {
    /**
     * Static, so one callback is shared by every instance of this fragment and outlives each of
     * them.
     */
    private static GroupDefultViewManager sGroupDefultViewManager;
    /**
     * The adapter wraps this list, so it is cleared and refilled in place, never replaced.
     */
    private final List<Team> mShown = new ArrayList<Team>();
    private ArrayAdapter<Team> mAdapter;

    public GroupListFragment() {
        // This container id selects MainTab.TEAM, which MainTabFragment uses to choose the layout
        // to inflate.
        setContainerId(MainTab.TEAM.fragmentId);
    }

    public static void registGroupDefultViewManagerCallBack(GroupDefultViewManager callback) {
        sGroupDefultViewManager = callback;
    }

    public interface GroupDefultViewManager {
        void isVisible(boolean isVisible);
    }

    @Override
    protected void onInit() {
        ListView listView = findView(R.id.group_list_view);
        mAdapter = new ArrayAdapter<Team>(getActivity(), android.R.layout.simple_list_item_1, mShown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                Team team = getItem(position);
                // Example: a team named "Math" with 30 members shows as "Math(30人)".
                row.setText(team.getName() + "(" + team.getMemberCount() + "人)");
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mShown lines up with the adapter's positions, so the position indexes it
                // directly.
                MsgCenterActivity.startChat(getActivity(), mShown.get(position).getId(), SessionTypeEnum.Team, null);
            }
        });
        doGroupSearch("");
    }

    /**
     * Shows only the teams whose name contains the query; an empty query shows them all.
     */
    public void doGroupSearch(String query) {
        // A null query counts as empty. The key is trimmed, so a query of only spaces matches
        // every name, because contains("") is true for any string.
        String key = query == null ? "" : query.trim();
        mShown.clear();
        for (Team team : TeamDataCache.getInstance().getAllTeams()) {
            if (team.getName().contains(key)) {
                mShown.add(team);
            }
        }
        // Requires onInit to have run first, since mAdapter is created there.
        mAdapter.notifyDataSetChanged();
    }
}
