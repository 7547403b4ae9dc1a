package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Name list of one filter column in ScreenPopupWindow. Each row is a LinearLayout whose first
 * child is the name TextView. The adapter shows the caller's list itself (no copy), so
 * clearList() also empties that list.
 */
public class ScreenListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<String> mList;

	public ScreenListAdapter(Activity activity, List<String> list) {
		mInflater = LayoutInflater.from(activity);
		mList = list;
	}

	public void updateList(List<String> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void clearList() {
		if (mList != null) {
			mList.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameText;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_ui_screen_list_item, parent, false);
			nameText = (TextView) convertView.findViewById(R.id.popup_ui_screen_item_text);
			convertView.setTag(nameText);
		} else {
			nameText = (TextView) convertView.getTag();
		}
		nameText.setText(mList.get(position));
		return convertView;
	}
}
