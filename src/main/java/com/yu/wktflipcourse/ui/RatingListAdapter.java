/*
 * Binds the comment list built by RatingActivity to rows that show each comment's author, text,
 * creation time, class and a nested list of its scores. updateRatingList stores the caller's list
 * reference and caches its size in mCount. getCount reports mCount, and RatingActivity also reads
 * it when paging. The caller calls notifyDataSetChanged afterwards, and rows are reused through
 * ViewHolder.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CourseCommentNewViewModel;
import com.yu.wktflipcourse.common.CommentListGridAdapter;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

class RatingListAdapter extends BaseAdapter {
	private final Context mContext;
	private List<CourseCommentNewViewModel> mList;
	/**
	 * Stays 0 until the first updateRatingList call and is read directly by
	 * RatingActivity.onLoadMore.
	 */
	public int mCount;
	
    RatingListAdapter(Context context) {
		this.mContext = context;
	}
	
	void updateRatingList(List<CourseCommentNewViewModel> list){
		mList = list;
		mCount = list.size();
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the comment model.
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_commond_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mAccountName = (TextView)convertView.findViewById(R.id.commond_account_name_text);
			holder.mCommondContent = (TextView)convertView.findViewById(R.id.commond_content_text);
			holder.mCreatTime = (TextView)convertView.findViewById(R.id.creat_time_text);
			holder.mClassName = (TextView)convertView.findViewById(R.id.class_name_text);
			holder.mLookRatingGrid = (ListView)convertView.findViewById(R.id.rating_grid);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows outside the stored list keep whatever text their reused view already had.
		if(mList!=null&&position>=0&&position<mList.size()){
			CourseCommentNewViewModel courseCommentNewViewModel = mList.get(position);
		    holder.mAccountName.setText(courseCommentNewViewModel.AccountName+"");
		    holder.mCommondContent.setText(courseCommentNewViewModel.Content);
		    holder.mCreatTime.setText(Utils.getLongCreateTime(courseCommentNewViewModel.CreateTime));
		    holder.mClassName.setText(courseCommentNewViewModel.ClassName);
		    // A new score adapter is built on every bind, so reused rows always show the current
		    // comment's scores.
		    CommentListGridAdapter  commentListGridAdapter = new CommentListGridAdapter(mContext,courseCommentNewViewModel.ScoreDetail);
		    holder.mLookRatingGrid.setAdapter(commentListGridAdapter);
		}
		return convertView;
	}
	
	static class ViewHolder {
		TextView mAccountName;
		TextView mCommondContent;
		TextView mCreatTime;
		TextView mClassName;
		ListView mLookRatingGrid;
	}

}
