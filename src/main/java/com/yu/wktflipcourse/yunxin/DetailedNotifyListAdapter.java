/*
 * Shows notification items in two-line rows: the content on the first line, and the type name and
 * formatted creation time on the second. The adapter holds the caller's list by reference. setData
 * only swaps the reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.yu.wktflipcourse.yunxin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;

import java.util.List;

/**
 * 系统消息/通知列表：内容，下面是类型和时间。
 */
public class DetailedNotifyListAdapter extends BaseAdapter {
    private final Activity mActivity;
    private List<DetailedNotifyModel.ItemsEntity> mItems;

    public DetailedNotifyListAdapter(Activity activity, List<DetailedNotifyModel.ItemsEntity> itemsEntities, NoticeListener listener) {
        mActivity = activity;
        mItems = itemsEntities;
    }

    public interface NoticeListener {
        void doNoticeUpdate();
    }

    public void setData(List<DetailedNotifyModel.ItemsEntity> itemsEntities) {
        mItems = itemsEntities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView index the list without a check and rely
        // on the list view asking only for positions below this count.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; otherwise a row is inflated without attaching it, and
        // the list view adds it.
        View row = convertView != null ? convertView
                : mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        // The type name and time are joined by two spaces, and the raw CreateTime string is
        // formatted by Utils.getLongCreateTime.
        DetailedNotifyModel.ItemsEntity item = mItems.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getContent());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getTypeName() + "  " + Utils.getLongCreateTime(item.getCreateTime()));
        return row;
    }
}
