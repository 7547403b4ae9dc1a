/*
 * Displays each notice's content and formatted creation time in look_notify_item rows. The row
 * count comes from mCount, which only updateNoticeList sets. LookNoticeActivity also reads mCount
 * for its paging check. The list is kept by reference, so items appended to it later are not
 * counted until updateNoticeList runs again.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class LookNoticeListAdapter extends BaseAdapter {

	/**
	 * Size of the list at the last update. getCount returns it, and LookNoticeActivity reads it
	 * directly.
	 */
	public int mCount;

	LookNoticeListAdapter(Context context) {
		mContext = context;
	}

	void updateNoticeList(List<NoticeListViewModel> list) {
		mNoticeList = list;
		mCount = list.size();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the notice model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.look_notify_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mNotifyContentTxt = (TextView) convertView
					.findViewById(R.id.notify_content_text);
			holder.mNotifyTimeTxt = (TextView) convertView
					.findViewById(R.id.notify_time_text);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows outside the current list, or holding a null model, keep whatever text the recycled
		// view had.
		if (mNoticeList != null) {
			if (position >= 0 && position < mNoticeList.size()) {

				NoticeListViewModel m = mNoticeList.get(position);

				if (m != null) {
					holder.mNotifyContentTxt.setText(m.Content);
					holder.mNotifyTimeTxt
							.setText(Utils.getLongCreateTime(m.CreateTime));
				}
			}
		}
		return convertView;

	}

	private List<NoticeListViewModel> mNoticeList;

	private final Context mContext;

	static class ViewHolder {
		TextView mNotifyContentTxt;
		TextView mNotifyTimeTxt;
	}
}
