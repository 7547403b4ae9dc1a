/*
 * Feeds an expandable list in which each group row shows a class name and its person count, and
 * each child row shows a person's nickname. Rows use the platform's single-TextView layouts and
 * are recycled through row(). The list is held by reference, and setData does not refresh the
 * view, so the caller must notify the adapter after changing the data.
 */
package com.yu.wktflipcourse.yunxin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 联系人列表：每组是一个班级（或交流群）和它的人数，组下是联系人的昵称。
 */
public class FriendsListAdapter extends BaseExpandableListAdapter {
    private final Activity mActivity;
    private List<YunxinContact.ItemsEntity> mDatas;

    public FriendsListAdapter(Activity activity, List<YunxinContact.ItemsEntity> datas) {
        mActivity = activity;
        mDatas = datas;
    }

    public void setData(List<YunxinContact.ItemsEntity> datas) {
        mDatas = datas;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose person list is null has no children. getChild and getChildView do not
        // check for null, and they rely on being asked only for positions below this count.
        List<YunxinContact.PersonEntity> persons = mDatas.get(groupPosition).getPersonList();
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(groupPosition).getPersonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0. This is
        // consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_expandable_list_item_1);
        // Example: a class named "Class 3" with 42 persons shows as "Class 3(42)".
        view.setText(mDatas.get(groupPosition).getClassName() + "(" + getChildrenCount(groupPosition) + ")");
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView view = row(convertView, parent, android.R.layout.simple_list_item_1);
        view.setText(mDatas.get(groupPosition).getPersonList().get(childPosition).getNickName());
        return view;
    }

    private TextView row(View convertView, ViewGroup parent, int layout) {
        if (convertView != null) {
            // Both layouts used here have a TextView as their root view, and this cast and the one
            // below rely on that.
            return (TextView) convertView;
        }
        return (TextView) mActivity.getLayoutInflater().inflate(layout, parent, false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list view deliver clicks on child rows.
        return true;
    }
}
