/*
 * Shows a read-only grid of each rating item's name and score. It reuses the row holder from
 * CommentListGridAdapter, and a null list shows as an empty grid.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yu.wktflipcourse.bean.CourseCommentNewCompositeViewModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Average score of each rating item of a course (read-only).
 */
public class LookRatingGridAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<CourseCommentNewCompositeViewModel> mCompositeList;

	public LookRatingGridAdapter(Activity activity, List<CourseCommentNewCompositeViewModel> compositeList) {
		mInflater = LayoutInflater.from(activity);
		mCompositeList = compositeList;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never called for it.
		return mCompositeList == null ? 0 : mCompositeList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCompositeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentListGridAdapter.RatingHolder holder;
		if (convertView == null) {
			// The row is inflated against the parent so it takes the grid's layout params, but it
			// is not attached; the grid adds it itself.
			convertView = mInflater.inflate(R.layout.popup_ui_rating_item, parent, false);
			holder = new CommentListGridAdapter.RatingHolder(convertView);
			// The holder is kept in the view's tag, so a recycled row skips the view lookup.
			convertView.setTag(holder);
		} else {
			holder = (CommentListGridAdapter.RatingHolder) convertView.getTag();
		}
		CourseCommentNewCompositeViewModel composite = mCompositeList.get(position);
		// Every call binds the name and score again, so a recycled view shows the item at its new
		// position.
		holder.bind(composite.Name, composite.Score);
		return convertView;
	}
}
