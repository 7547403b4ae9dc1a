/*
 * Binds the row maps built by LocationActivity to location_item views. Each row shows the course
 * name, duration, thumbnail and a selection checkbox. The list is held by reference, so changes
 * the activity makes to the maps appear after notifyDataSetChanged. The constructor sets every
 * row's "v" to "false", so a new adapter always starts with checkboxes hidden. Rows are read
 * through the keys courseName, duration, course, flag, thumbnailFileName and v.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvelio.wktkernel.Course;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;

class LocationAdapter extends BaseAdapter {

	private final ArrayList<HashMap<String, Object>> mList;
	private final Context mContext;

	LocationAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		// This writes into the caller's maps, which are the same objects LocationActivity edits.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("v", "false");
		}
		mList = list;
		mContext = context;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int arg0) {
		return mList.get(arg0);
	}

	public long getItemId(int arg0) {
		// The id is simply the position.
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new view and holder are created only when no recycled view is passed in; otherwise the
		// holder is read from the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.location_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.item_box);
			holder.mDuration = (TextView) convertView
					.findViewById(R.id.duration_text);
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_image);
			holder.mPlayerLogo = (ImageView) convertView
					.findViewById(R.id.iv_image_playloge);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (mList != null) {
			if (position >= 0 && position < mList.size()) {
				holder.mTextView.setText(mList.get(position).get("courseName")
						.toString());
				holder.mDuration.setText(mList.get(position).get("duration")
						.toString());
				// Both the thumbnail and the play logo get a listener for this row's course. They
				// are replaced on every bind, so a recycled view plays the row it now shows.
				holder.mImageView.setOnClickListener(Utils.getPlayImageLogoListener(
						(Course) mList.get(position).get("course"),true,mContext));
				holder.mPlayerLogo.setOnClickListener(Utils.getPlayImageLogoListener(
						(Course) mList.get(position).get("course"),true, mContext));
				// Checked state is restored from "flag" on every bind, because a recycled view
				// still carries the previous row's state.
				holder.mCheckBox.setChecked(mList.get(position).get("flag").equals("true")?true:false);
				Bitmap bitmap;
				if (mList.get(position).get("thumbnailFileName") != null) {
					// Thumbnails are decoded at 320x160 on every bind. If decoding returns null,
					// the placeholder is shown.
					bitmap = Utils.convertToBitmap(mList
							.get(position).get("thumbnailFileName")
							.toString(), 320, 160);
					if (bitmap != null) {
						holder.mImageView.setImageBitmap(bitmap);
					} else {
						holder.mImageView.setImageResource(R.drawable.media);
					}
				} else {
					holder.mImageView.setImageResource(R.drawable.media);
					holder.mImageView
							.setBackgroundResource(R.drawable.media);
				}
				// When "v" is neither "true" nor "false", the checkbox keeps whatever visibility
				// the recycled view had.
				if (mList.get(position).get("v").equals("true")) {
					holder.mCheckBox.setVisibility(View.VISIBLE);
				} else if (mList.get(position).get("v").equals("false")) {
					holder.mCheckBox.setVisibility(View.GONE);
				}
			}
		}
		return convertView;

	}

	static class ViewHolder {

		CheckBox mCheckBox;
		TextView mDuration;
		TextView mTextView;
		ImageView mImageView;
		ImageView mPlayerLogo;

	}
}
