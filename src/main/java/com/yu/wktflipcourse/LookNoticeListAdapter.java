/*
 * Binds a list of NoticeListViewModel objects to rows inflated from look_notify_item, with each
 * row showing a notice's content and its creation time as formatted by Utils.getLongCreatTime. The
 * data arrives through updateNoticeList, which also fixes the row count, and getView reuses
 * recycled rows through the ViewHolder kept in the view tag.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * 查看通知详情的listAdapter
 */
public class LookNoticeListAdapter extends BaseAdapter {
	private Context mContext;
	public int mCount;

	private List<NoticeListViewModel> noticeList;

	/**
	 * The list must be non-null, because its size is read here. The count is copied into mCount at
	 * this point, so later changes to the same list do not change getCount until this method is
	 * called again.
	 */
	public void updateNoticeList(List<NoticeListViewModel> noticeList) {
		this.noticeList = noticeList;
		mCount = noticeList.size();
	}

	public LookNoticeListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the notice model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated only when there is no recycled view. Its holder is stored as the
		// tag so that later calls can skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.look_notify_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.notifyContentTxt = (TextView) convertView
					.findViewById(R.id.notify_content_text);
			viewHolder.notifyTimeTxt = (TextView) convertView
					.findViewById(R.id.notify_time_text);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The bounds check guards against mCount and the list size drifting apart. A null model
		// leaves the recycled row's earlier text in place.
		if (noticeList != null && position >= 0 && position < noticeList.size()) {
			final NoticeListViewModel noticeListViewModel = noticeList
					.get(position);
			if (noticeListViewModel != null) {
				viewHolder.notifyContentTxt
						.setText(noticeListViewModel.Content);
				long createTime = noticeListViewModel.CreateTime;
				String lonStr = Utils.getLongCreatTime(createTime);
				viewHolder.notifyTimeTxt.setText(lonStr);
				
			}
			
		}
		return convertView;
	}

	static class ViewHolder {
		TextView notifyContentTxt;
		TextView notifyTimeTxt;
		Button editBnt;
		CheckBox mCheckBox;
	}
}
