/*
 * Renders the activity rows that ActiveRecordActivity builds as string-keyed maps, one row per
 * map. updateData keeps the caller's list object itself and sets mCount, the row count that
 * getCount returns and ActiveRecordActivity reads for paging; clearList empties that same list in
 * place. getView inflates a row once, caches its text views in a ViewHolder tag for reuse, and
 * loadCloud fills them from the map at that position.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveRecordListAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> list;
	ImageLoader imageLoader;

	private String from;
	private LayoutInflater mInflater;
	public int mCount;

	public ActiveRecordListAdapter(Context context) {
		mContext = context;
	
	}

	public void updateData(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
		// mCount is set only here and in clearList, so later changes to the list's size are not
		// seen until one of them runs.
		mCount = list.size();

		for (int i = 0; i < list.size(); i++) {
			// Adds a "v" entry holding the string "false" to each of the caller's maps.
			list.get(i).put("v", "false");

		}
	}

	/**
	 * Empties the caller's list in place and resets mCount.
	 */
	public void clearList() {
		if (list != null) {
			this.list.clear();
		}
		mCount = 0;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.active_record_item, null);
			
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

			viewHolder.mActiveRecordName = (TextView) convertView
					.findViewById(R.id.active_record_name_text);
			viewHolder.mSubjectName = (TextView) convertView
					.findViewById(R.id.subject_name_text);
			viewHolder.mTeacherName = (TextView) convertView
					.findViewById(R.id.teacher_name);
			viewHolder.mSendTime = (TextView) convertView
					.findViewById(R.id.send_time);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// mCount can exceed the list size if the list shrinks after updateData, and list is null
		// before the first updateData, so such rows are returned unfilled.
		if (list != null && position >= 0 && position < list.size()) {
					loadCloud(viewHolder, position);
		}

		return convertView;
	}

	

	private void loadCloud(ViewHolder viewHolder, int position) {

		final HashMap<String, Object> map = list
				.get(position);

		
		viewHolder.mActiveRecordName.setText((String) map.get("name"));
		viewHolder.mTeacherName.setText((String) map.get("teacherName"));
	
		String creatTime = (String) map.get("creatTime");
		
		viewHolder.mSendTime.setText(Utils.getLongCreatTime(creatTime));
		
		
		// The cast and unboxing throw if the map's subjectId entry is missing or is not an
		// Integer.
		int subjectId = (Integer) map.get("subjectId");
		String subjectName = Utils.getSubjectNameById(subjectId);
		viewHolder.mSubjectName.setText(subjectName);
	
	}



	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	class ViewHolder {
		public TextView mActiveRecordName;
		public TextView mSubjectName;
		public TextView mTeacherName;
		public TextView mSendTime;
	}
}
