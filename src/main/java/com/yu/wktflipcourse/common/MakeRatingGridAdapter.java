package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CourseCommentDetailParamViewModel;
import com.yu.wktflipcourse.bean.CourseCommentTypeViewModel;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * One row per rating item of the comment form; the user gives 1 to 5 whole stars. Every change is
 * reported as (score, item id). Scores are kept per row, so a recycled row shows its own stars.
 */
public class MakeRatingGridAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<CourseCommentTypeViewModel> mTypeList;
	private final int[] mScores;
	private final RatingChangedListener mRatingChangedListener;

	public interface RatingChangedListener {
		void onRatingChanged(CourseCommentDetailParamViewModel courseCommentDetailParamViewModel);
	}

	public MakeRatingGridAdapter(Activity activity, List<CourseCommentTypeViewModel> typeList,
			RatingChangedListener listener) {
		mInflater = LayoutInflater.from(activity);
		mTypeList = typeList;
		mScores = new int[typeList == null ? 0 : typeList.size()];
		mRatingChangedListener = listener;
	}

	@Override
	public int getCount() {
		return mScores.length;
	}

	@Override
	public Object getItem(int position) {
		return mTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mTypeList.get(position).Id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView nameText;
		final RatingBar ratingBar;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.popup_ui_make_rating_item, parent, false);
		}
		nameText = (TextView) convertView.findViewById(R.id.popup_ui_make_rating_name);
		ratingBar = (RatingBar) convertView.findViewById(R.id.popup_ui_make_rating_bar);

		final CourseCommentTypeViewModel type = mTypeList.get(position);
		nameText.setText(type.Name);
		// The listener is removed while the row's own score is restored, so only user changes are
		// reported.
		ratingBar.setOnRatingBarChangeListener(null);
		ratingBar.setRating(mScores[position]);
		final int index = position;
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				if (!fromUser) {
					return;
				}
				int score = Math.round(rating);
				// No zero score: a tap left of the first star still gives one star.
				if (score < 1) {
					score = 1;
					bar.setRating(score);
				}
				mScores[index] = score;
				if (mRatingChangedListener != null) {
					mRatingChangedListener.onRatingChanged(new CourseCommentDetailParamViewModel(score, type.Id));
				}
			}
		});
		return convertView;
	}
}
