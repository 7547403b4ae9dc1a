/*
 * Supplies list rows inflated from look_notify_item, backed by a list of string maps that it holds
 * by reference. The row count comes from the public mCount field rather than the list size, so
 * callers set mCount alongside updateList; getItem reads the list at the row position, and getView
 * reuses recycled rows through a ViewHolder kept in each row's tag.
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

import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LookNotifyListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Starts at 0, so no rows show until it is set; it must not exceed the list size because
	 * getItem indexes the list.
	 */
	public int mCount;//实际显示的个数
	private Context mContext;

	public LookNotifyListViewAdapter(Context context, ArrayList<HashMap<String, String>> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		mContext = context;
	}
   
	public void updateList(ArrayList<HashMap<String, String>>  list){
		this.list = list;
	}

	/**
	 * Clears the shared list object in place, so the caller's list is emptied too.
	 */
	public void clean() {
		list.clear();
	}

	public int getCount() {
		return mCount;
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.look_notify_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			holder.notifyContentTxt = (TextView) convertView.findViewById(R.id.notify_content_text);
			holder.notifyTimeTxt = (TextView) convertView.findViewById(R.id.notify_time_text);
			

		} else {
			// A recycled row already carries its holder, so its views are not looked up again.
			holder = (ViewHolder) convertView.getTag();
		}
		 
		holder.notifyContentTxt.setText("");
		 
		
		return convertView;
	}

	static class ViewHolder {
		TextView notifyContentTxt;
		TextView notifyTimeTxt;
		CheckBox mCheckBox;
		Button editBnt;

	}

   
}
