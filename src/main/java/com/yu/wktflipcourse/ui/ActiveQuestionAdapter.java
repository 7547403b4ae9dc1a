/*
 * Adapter that shows one row per question sub-activity, with a 1-based number and a label for its
 * numeric type. updateData stores the list and caches its size, and getCount returns that cached
 * size. Changes made to the list after updateData are therefore not counted until updateData is
 * called again. getItem and getItemId both return the position, not the element.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class ActiveQuestionAdapter extends BaseAdapter {

	private final Context mContext;

	private int mCount;
	private List<WktQuestionSubActivity> mWktQuestionSubActivities;

	ActiveQuestionAdapter(Context ctx) {
		mContext = ctx;
	}

	void updateData(List<WktQuestionSubActivity> wktQuestionSubActivities) {
		mWktQuestionSubActivities = wktQuestionSubActivities;
		// A null list throws NullPointerException here. The count stays fixed at this size until
		// the next call.
		mCount = mWktQuestionSubActivities.size();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the WktQuestionSubActivity at that
		// position.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.active_question_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mPositionTxt = (TextView) convertView.findViewById(R.id.position_text);
			holder.mQuestionTypeTxt = (TextView) convertView.findViewById(R.id.questionType);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no list, or with a position outside it, the row is returned as it is, so a recycled
		// row keeps its old text.
		if (mWktQuestionSubActivities == null) {
			return convertView;
		}
		if (position < 0 || position >= mWktQuestionSubActivities.size()) {
			return convertView;
		}
		int questionType = mWktQuestionSubActivities.get(position).getQuestionType();
		// Numbering is 1-based: position 0 shows "第1题".
		holder.mPositionTxt.setText("第" + (position + 1) + "题");
		// Map the numeric question type to its display label
		String questionTypeTxt = null;
		// Types 1 and 2 share a label, as do 4 and 5. Any type outside 1 to 10 leaves the label
		// null, and setText(null) shows empty text.
		if (questionType == 1 || questionType == 2) {
			questionTypeTxt = "客观题";
		} else if (questionType == 3) {
			questionTypeTxt = "主观题";

		} else if (questionType == 4 || questionType == 5) {
			questionTypeTxt = "投票题";
		} else if (questionType == 6) {
			questionTypeTxt = "调查题";
		} else if (questionType == 7) {
			questionTypeTxt = "判断题";
		} else if (questionType == 8) {
			questionTypeTxt = "不定项选择题";
		} else if (questionType == 9) {
			questionTypeTxt = "综合题";
		} else if (questionType == 10) {
			questionTypeTxt = "听力题";
		}
		holder.mQuestionTypeTxt.setText(questionTypeTxt);
		return convertView;

	}

	static class ViewHolder {
		TextView mPositionTxt;
		TextView mQuestionTypeTxt;
	}
}
