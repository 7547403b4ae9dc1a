/*
 * Adapts a list of system notices into rows showing content, formatted send time and type name.
 * updateNoticeList stores the list and its size, after which the caller calls
 * notifyDataSetChanged, and getView binds each row through a ViewHolder.
 */
package com.yu.wktflipcourse;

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

/**
 * 系统消息适配器
 */
public class SystemNoticeListAdapter extends BaseAdapter {

	private List<SystemNoticeListViewModel> noticeList;
	private Context mContext;
	public int mCount;
	private LayoutInflater mInflater;

	public SystemNoticeListAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Keeps the given list object and caches its size in mCount, so items added to that list later
	 * are not counted until this is called again.
	 */
	public void updateNoticeList(List<SystemNoticeListViewModel> noticeList){
		this.noticeList = noticeList;
		this.mCount = noticeList.size();
	};
	
	@Override
	public int getCount() {
		// Zero until updateNoticeList is first called.
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.system_notice_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mNoticeContent = (TextView) convertView.findViewById(R.id.notice_content);
			viewHolder.mSendTime = (TextView) convertView.findViewById(R.id.send_time);
			viewHolder.mSendTypeName = (TextView) convertView.findViewById(R.id.send_type_name);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For a position outside the list the row is returned without binding, keeping whatever it
		// showed before.
		if (noticeList != null && position >= 0 && position < noticeList.size()) {
			SystemNoticeListViewModel systemNoticeListViewModel = noticeList.get(position);
			viewHolder.mNoticeContent.setText(systemNoticeListViewModel.Content);
			viewHolder.mSendTime.setText(Utils.getLongCreatTime(systemNoticeListViewModel.CreateTime));
			viewHolder.mSendTypeName.setText(systemNoticeListViewModel.getTypeName());
		}
		
		return convertView;
		
	}
	
	/**
	 * Holds the three text views so their lookups happen once per inflated row.
	 */
	static class ViewHolder {
		TextView mNoticeContent,mSendTime,mSendTypeName;
	}
	
}
