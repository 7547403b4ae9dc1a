/*
 * Binds a list of string maps to rows inflated from more_information_item. Each row shows a name
 * and, depending on the numeric string in "infoType", either a text line or a course area. Within
 * the course area, "courseType" chooses the thumbnail, the media logo and the play action, and for
 * courseType 1, "courseLocationType" chooses between a local course-file lookup and
 * Utils.getCloudPlayerListener. The map is filled through updateList, which also fixes the row
 * count, and recycled rows are reused through a ViewHolder stored in the view tag.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreInfoAdapter extends BaseAdapter {
	ImageLoader imageLoader;

	private LayoutInflater mInflater;
	private Context mContext;
	public int mCount;
	private String coursePicUriHead = CommonModel.CourseThumbnailRootUrl
			+ "1_";
	private ArrayList<HashMap<String, String>> list;
	private static final int TETETYPE = 2;
	private static final int COURSETYPE = 1;

	/**
	 * The list must be non-null. mCount is taken from it here and not refreshed until the next
	 * call.
	 */
	public void updateList(ArrayList<HashMap<String, String>> list) {
		this.list = list;
		mCount = list.size();
	}

	public MoreInfoAdapter(Context context, String flag) {
		mInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		mContext = context;

	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		// Rows are inflated only when no recycled view is supplied. Afterwards, all child views
		// come from the stored holder.
		if (convertView == null) {


			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.more_information_item, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mInfoNameTxt = (TextView) convertView
					.findViewById(R.id.type_name);
			viewHolder.mInfoContentTxt = (TextView) convertView
					.findViewById(R.id.info_content);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.mImagePlayLogo = (ImageView) convertView
					.findViewById(R.id.iv_image_playloge);
			viewHolder.mMediaLogo = (ImageView) convertView
					.findViewById(R.id.media_logo);
			viewHolder.mCourseRelative = (RelativeLayout) convertView
					.findViewById(R.id.relative);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list != null && position >= 0 && position < list.size()) {
			if (list != null && list.size() != 0) {
				
				viewHolder.mInfoNameTxt
				.setText(list.get(position).get("name"));
				String picUrl = (String) list.get(position).get("picUrl");
				// "infoType" and "courseType" are parsed with Integer.parseInt, so each map needs
				// them as numeric strings; a missing or non-numeric value throws
				// NumberFormatException.
				int infoType = Integer.parseInt(list.get(position).get(
						"infoType"));
				// infoType 1 shows the "text" value, 2 shows the "url" value and 3 shows the
				// course area. Any other value leaves the visibility as it was in the recycled
				// row.
				if (infoType == 1 || infoType == 2) {
					viewHolder.mInfoContentTxt.setVisibility(View.VISIBLE);
					viewHolder.mCourseRelative.setVisibility(View.GONE);
					if (infoType == 1) {
						viewHolder.mInfoContentTxt.setText(list
								.get(position).get("text"));
					} else {
						viewHolder.mInfoContentTxt.setText(list
								.get(position).get("url"));
					}

				} else if (infoType == 3) {
					viewHolder.mInfoContentTxt.setVisibility(View.GONE);
					viewHolder.mCourseRelative.setVisibility(View.VISIBLE);
					
				}
				// 加载课程图片
				final Resources res = mContext.getResources();
				// courseType 1 and 2 both load picUrl, or clear the image when it is empty, and
				// show the play logo. Type 2 adds the teacher-video logo and plays the video by
				// guid. Type 3 uses a fixed thumbnail and hides the play logo, clearing its
				// listener.
				int courseType = Integer.parseInt(list.get(position).get(
						"courseType"));
				final String guid = (String) list.get(position).get("guid");
				if (courseType == 1) {

					if (picUrl != null && !picUrl.isEmpty()) {
						imageLoader.DisplayImage(picUrl,
								viewHolder.mImageView);
					} else {
						viewHolder.mImageView.setImageDrawable(null);
					}
					viewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
					viewHolder.mMediaLogo.setVisibility(View.GONE);
					int courseLocationType = Integer.parseInt(list.get(
							position).get("courseLocationType"));
					// For courseLocationType 2, the click runs a course-file lookup; for 1, it
					// opens the cloud player for guid. Other values keep whatever listener the
					// recycled row had.
					if (courseLocationType == 2) {
						viewHolder.mImagePlayLogo
								.setOnClickListener(getImagePlayLogoListener(position));
					} else if (courseLocationType == 1) {
						viewHolder.mImagePlayLogo
								.setOnClickListener(Utils
										.getCloudPlayerListener(guid,
												mContext));
					}

				} else if (courseType == 2) {

					if (picUrl != null && !picUrl.isEmpty()) {
						imageLoader.DisplayImage(picUrl,
								viewHolder.mImageView);
					} else {
						viewHolder.mImageView.setImageDrawable(null);
					}
					viewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
					viewHolder.mMediaLogo
							.setBackgroundResource(R.drawable.teacher_video);
					viewHolder.mMediaLogo.setVisibility(View.VISIBLE);
					viewHolder.mImagePlayLogo.setOnClickListener(Utils
							.getPlayVideoListener(mContext, guid));

				} else if (courseType == 3) {
					viewHolder.mMediaLogo
							.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
					viewHolder.mMediaLogo.setVisibility(View.VISIBLE);
					viewHolder.mImageView.setImageDrawable(res
							.getDrawable(R.drawable.studcnt_class_jobsinglethumbnail));
					viewHolder.mImagePlayLogo.setVisibility(View.GONE);
					viewHolder.mImagePlayLogo.setOnClickListener(null);
				}
			}
			
		}
		return convertView;
	}

	/**
	 * The listener captures only the position and reads the list when clicked, so after updateList
	 * it uses the new list's entry at that position. The bounds are checked again because the list
	 * may have shrunk.
	 */
	private View.OnClickListener getImagePlayLogoListener(final int position) {
		View.OnClickListener imagePlayLogoListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list != null && position >= 0
						&& position < list.size()) {
					final String courseId = list.get(position).get(
							"classCourseId");
					Utils.getCourseFileInfo(courseId, "0", 0, false,
							false, mContext);
				}
			}
		};
		return imagePlayLogoListener;
	}

	static class ViewHolder {
		TextView mInfoNameTxt;
		TextView mInfoContentTxt;
		ImageView mImageView;
		ImageView mImagePlayLogo;
		ImageView mMediaLogo;
		RelativeLayout mCourseRelative;
	}

}
