/*
 * Adapts a list of score details to popup_ui_rating_item rows, reusing recycled rows through a
 * RatingHolder kept in each row's tag. getView takes the detail at the given position and hands
 * its name and score to RatingHolder.bind, which fills the label, the star bar and the one-decimal
 * score text.
 */
package com.yu.wktflipcourse.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CourseCommentDetailViewModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;
import java.util.Locale;

/**
 * Per-item scores of one comment: item name, stars and the score.
 */
public class CommentListGridAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<CourseCommentDetailViewModel> mScoreDetail;

	public CommentListGridAdapter(Context context, List<CourseCommentDetailViewModel> scoreDetail) {
		mInflater = LayoutInflater.from(context);
		mScoreDetail = scoreDetail;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no rows.
		return mScoreDetail == null ? 0 : mScoreDetail.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this assumes a non-null list and a position in range.
		return mScoreDetail.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RatingHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_ui_rating_item, parent, false);
			holder = new RatingHolder(convertView);
			// The holder stored in the tag saves repeated findViewById calls when the row is
			// recycled.
			convertView.setTag(holder);
		} else {
			holder = (RatingHolder) convertView.getTag();
		}
		CourseCommentDetailViewModel detail = mScoreDetail.get(position);
		holder.bind(detail.CommentTypeName, detail.Score);
		return convertView;
	}

	/**
	 * Views of one popup_ui_rating_item row; shared by the read-only rating adapters.
	 */
	static class RatingHolder {
		private final TextView mNameText;
		private final RatingBar mRatingBar;
		private final TextView mScoreText;

		RatingHolder(View row) {
			mNameText = (TextView) row.findViewById(R.id.popup_ui_rating_name);
			mRatingBar = (RatingBar) row.findViewById(R.id.popup_ui_rating_bar);
			mScoreText = (TextView) row.findViewById(R.id.popup_ui_rating_score);
		}

		/**
		 * For a score of 4 the text reads "4.0" followed by the unit string; Locale.US keeps the
		 * decimal point a dot in every device locale.
		 */
		void bind(String name, float score) {
			mNameText.setText(name == null ? "" : name);
			mRatingBar.setRating(score);
			// One decimal place, as the averages come as fractions.
			mScoreText.setText(String.format(Locale.US, "%.1f", score)
					+ mScoreText.getContext().getString(R.string.ui_rating_score_unit));
		}
	}
}
