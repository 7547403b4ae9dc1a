/*
 * Binds the row maps built by LocationActivity to location_item views, showing a name, a duration,
 * a thumbnail and a tick box for each course. The adapter keeps a reference to the caller's list,
 * not a copy of it, so the activity's edits show up after notifyDataSetChanged. Row state lives in
 * the map strings "flag" (checked) and "v" (tick box visible), which getView reads on every bind.
 */
package com.yu.wktflipcourse;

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
import com.yu.wktflipcourse.common.BookModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocationAdapter extends BaseAdapter {

	private Context mContext;
	public  List<BookModel> mModels = new ArrayList<BookModel>();
	/**
	 * Row count at construction time; getCount reads list.size() instead, so this value does not
	 * follow later removals.
	 */
	public int mCount;
	private ArrayList<HashMap<String, Object>> list;
	ImageLoader imageLoader = ImageLoader.getInstance();
	

	/**
	 * Sets every row's "v" to "false" before storing the list, so a newly built adapter always
	 * starts with its tick boxes hidden.
	 */
	public LocationAdapter(Context paramContext,
			ArrayList<HashMap<String, Object>> list, int paramInt) {
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("v", "false");
		}
		this.list = list;
		mContext = paramContext;
		mCount = paramInt;
	}

	public void clean() {
		mModels.clear();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int index) {
		return list.get(index);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Views are recycled through a ViewHolder kept in the view's tag. A recycled view still
	 * carries the previous row's state, so the text, the listeners, the check state, the image and
	 * the visibility are set again on each bind.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.location_item, null);
			holder = new ViewHolder();

			convertView.setTag(holder);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.item_box);
            holder.mduration = (TextView) convertView.findViewById(R.id.duration_text);
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.mPlayerLogo = (ImageView) convertView.findViewById(R.id.iv_image_playloge);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position outside the list returns the view without binding it, instead of throwing.
		if (list == null || position < 0 || position >= list.size()) {
			return convertView;
		}
			holder.mTextView.setText(list.get(position).get("courseName")
					.toString());
			holder.mduration.setText(list.get(position).get("duration").toString());
			// The thumbnail and the play logo each get a listener built from this row's Course, so
			// tapping either one acts on that course.
			holder.mImageView.setOnClickListener(Utils.getPlayImageLogoListener((Course)list.get(position).get("course"), true, mContext));
			holder.mPlayerLogo.setOnClickListener(Utils.getPlayImageLogoListener((Course)list.get(position).get("course"), true, mContext));
			holder.mCheckBox.setChecked(list.get(position).get("flag").equals("true"));
			
			Object thumbnailName = list.get(position).get("thumbnailFileName");
			String str = thumbnailName == null ? null : thumbnailName.toString();
			// A row with no thumbnail name gets the media drawable as background and no bitmap. A
			// name whose bitmap comes back null at 320 by 160 gets the media drawable as the image
			// instead.
			if(str == null){
				holder.mImageView.setImageBitmap(null);
				holder.mImageView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.media));
			}else{
				Bitmap bitMap = Utils.convertToBitmap(list.get(position).
						get("thumbnailFileName").toString(), 320, 160);
				if (bitMap != null) {
					holder.mImageView.setImageBitmap(bitMap);
				} else {
					holder.mImageView.setImageResource(R.drawable.media);
				}
			}
			if(list.get(position).get("v").equals("true"))
			{
				holder.mCheckBox.setVisibility(View.VISIBLE);
			}else if(list.get(position).get("v").equals(
					"false")){
				holder.mCheckBox.setVisibility(View.GONE);
			}
		return convertView;
	}

	static class ViewHolder {

		CheckBox mCheckBox;
		ImageView mImageView;
		TextView mTextView;
		TextView mduration;
		ImageView mPlayerLogo;
	}

}
