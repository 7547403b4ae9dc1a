/*
 * Feeds an Android list widget with rows of wrong-answer records, each a string-keyed map holding
 * a name, an answer time, a "flag" for the check state and a "v" for checkbox visibility. Callers
 * pass the list to updateList, which also sets the row count, and clean zeroes that count and
 * empties the list. getView reuses row views through a holder stored in the view's tag.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class WrongCollectionAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * getCount reports this field, not list.size(), so it must be refreshed through updateList or
	 * clean whenever the list changes.
	 */
	public int mCount;
	private boolean flag = false;
	public WrongCollectionAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mContext=context;
	}

	public void updateList(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
		mCount = list.size();
	}

	public void clean() {
		mCount = 0;
		if (list != null){
			// updateList stores the caller's list reference, so this empties that same list
			// object.
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.wrong_collection_left_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mquestionId = (TextView) convertView.findViewById(R.id.question_id);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_box);
			viewHolder.mcouseName = (TextView) convertView.findViewById(R.id.course_name);
			viewHolder.manswerTime = (TextView) convertView.findViewById(R.id.answer_time);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// If the list shrank after updateList, mCount can exceed its size, and such rows come back
		// unfilled.
		if (list == null || position < 0 || position >= list.size()) {
			return convertView;
		}
		/**
		 * view checkbox显示处理
		 */
		viewHolder.mCheckBox.setChecked(list.get(position).get("flag").equals("true"));
		/**
		 * 显示题目序号
		 */
		viewHolder.mquestionId.setText((position + 1) + "、");
		// Rows are numbered from one: position 0 shows "1、".
		HashMap<String, Object> map = list.get(position);
		/**
		 * 显示相关信息
		 */
		viewHolder.mcouseName.setText((String)map.get("name"));
		String answerTime = Utils.getCreateTime((String) map.get("answerTime"));
		viewHolder.manswerTime.setText(answerTime);
		// Each map must hold "v" and "flag"; any "v" other than "true" or "false" keeps the
		// recycled row's visibility.
		if (list.get(position).get("v").equals("true")) {
			viewHolder.mCheckBox.setVisibility(View.VISIBLE);
		} else if (list.get(position).get("v").equals("false")) {
			viewHolder.mCheckBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
	
	/**
	 * Caches the four child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		CheckBox mCheckBox;
		TextView mquestionId;
		TextView mcouseName;
		TextView manswerTime;
	}
}
