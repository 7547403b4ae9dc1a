/*
 * Draws each system notice as one row showing its content, its formatted creation time and its
 * type name. Row views are reused through a ViewHolder stored as the view's tag. The notice list
 * and its row count arrive together through updateNoticeList. getCount reports that cached count,
 * which SystemMsgActivity also reads directly to decide whether more pages exist.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.SystemNoticeListViewModel;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class SystemNoticeListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<SystemNoticeListViewModel> mNoticeList;

    /**
     * Size of the list at the last updateNoticeList call. It stays 0 until the first update and
     * does not follow later changes to the list until updateNoticeList runs again.
     */
    public int mCount;

    SystemNoticeListAdapter(Context context) {
        mContext = context;
    }

    void updateNoticeList(List<SystemNoticeListViewModel> list) {
        mNoticeList = list;
        mCount = list.size();
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the notice model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The layout is inflated and its three TextViews are looked up once per new row; recycled
        // rows reuse the holder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.system_notice_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.mNoticeContent = (TextView)convertView.findViewById(R.id.notice_content);
            viewHolder.mSendTime = (TextView)convertView.findViewById(R.id.send_time);
            viewHolder.mSendTypeName = (TextView)convertView.findViewById(R.id.send_type_name);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // A position outside the current list, or a call made before any list is set, leaves the
        // recycled row's old text in place.
        if (mNoticeList != null && position >= 0 && position < mNoticeList.size()) {
            SystemNoticeListViewModel model = mNoticeList.get(position);
            viewHolder.mNoticeContent.setText(model.Content);
            viewHolder.mSendTime.setText(Utils.getLongCreateTime(model.CreateTime));
            viewHolder.mSendTypeName.setText(model.getTypeName());
        }

        return convertView;
    }

    static class ViewHolder {
        TextView mNoticeContent;
        TextView mSendTime;
        TextView mSendTypeName;
    }

}
