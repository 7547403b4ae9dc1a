/*
 * List adapter for an info list whose rows are string maps, read by keys such as name, infoType,
 * courseType, picUrl and guid. updateList must be called before rows appear: it stores the list
 * and caches its size for getCount. getView reuses row views through a ViewHolder. It uses
 * infoType to choose between a text line and a course block, and courseType to set the thumbnail,
 * overlay icons and play action. Play clicks go to Utils helpers with the row's guid or
 * classCourseId and the course id given at construction.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreInfoAdapter extends BaseAdapter {

	private final Context mContext;
	private final ImageLoader mImageLoader;
	private ArrayList<HashMap<String, String>> mList;

	/**
	 * Size cached by updateList. It stays 0 until the first call, and later changes to the list's
	 * contents do not change it.
	 */
	private int mCount;
	
	
	private String mCourseId;// 课程ID

	public MoreInfoAdapter(Context context,String courseId) {
		mImageLoader = ImageLoader.getInstance();
		this.mContext = context;
		this.mCourseId = courseId;
	}

	/**
	 * The list is kept by reference, and size() is read straight away, so the argument must be
	 * non-null.
	 */
	public void updateList(ArrayList<HashMap<String, String>> list) {
		
		this.mList = list;
		mCount = list.size();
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

	/**
	 * Holds the row's child views on the row's tag, so a reused row skips findViewById.
	 */
	static class ViewHolder {
		TextView mInfoNameTxt;
		TextView mInfoContentTxt;
		ImageView mImageView;
		ImageView mImagePlayLogo;
		ImageView mMediaLogo;
		RelativeLayout mCourseRelative;
		Button mDownloadBnt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		
		if (null == convertView) {// 这个convertView是用来区分每一个item的，这个写法是根据这个根据convertView是否为null来判断是该item是否已经加载出来 ，为了优化listview，节省内存。
			// 引入list item的布局xml文件

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.more_information_item, null);
			
			holder = new ViewHolder();
			
			convertView.setTag(holder);
			
			 holder.mInfoNameTxt = (TextView) convertView
					.findViewById(R.id.type_name);
			 holder.mInfoContentTxt = (TextView) convertView
					.findViewById(R.id.info_content);
			 holder.mImageView = (ImageView) convertView
					.findViewById(R.id.iv_image);
			 holder.mImagePlayLogo = (ImageView) convertView
					 .findViewById(R.id.iv_image_playloge);
			 holder.mMediaLogo = (ImageView) convertView
						.findViewById(R.id.media_logo);
			 holder.mCourseRelative = (RelativeLayout)convertView
					 .findViewById(R.id.relative);
			 
			 holder.mDownloadBnt = (Button)convertView.findViewById(R.id.download_bnt);
		} else {

			holder = (ViewHolder) convertView.getTag();
		
		}
		// For missing data or an out-of-range position the row is returned unchanged, so a reused
		// view keeps what it showed before.
		if (null == mList|| position < 0 || position >= mList.size()) {
			return convertView;
		}
		if(null == mList || mList.size() == 0){
			return convertView;
		}
		holder.mInfoNameTxt.setText(mList.get(position).get("name"));//设置资讯的标题
		final String picUrl = mList.get(position).get(
				"picUrl");// 获得图片地址
		// infoType 1 shows the text key and 2 shows the url key on a text line, 3 shows the course
		// block, and other values leave both visibilities as the reused view had them. The value
		// must parse as an integer, as must courseType and courseLocationType below.
		int objectType = Integer.parseInt(mList.get(position).get("infoType"));
		
		switch (objectType) {
		case 1:
		case 2:
			holder.mInfoContentTxt.setVisibility(View.VISIBLE);
	        holder.mCourseRelative.setVisibility(View.GONE);
	        if(objectType == 1){
	        	holder.mInfoContentTxt.setText(mList.get(position).get("text"));
	        }else{
	        	holder.mInfoContentTxt.setText(mList.get(position).get("url"));
	        }
			
			break;
		case 3:
			holder.mInfoContentTxt.setVisibility(View.GONE);
	        holder.mCourseRelative.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		Resources res = mContext.getResources();
		// Despite its name, this variable holds courseType, which picks the thumbnail, icons and
		// play action.
		int infoType = Integer.parseInt(mList.get(position).get("courseType"));
		String guid = mList.get(position).get("guid");//课程ID
		
		switch (infoType) {
		case 1:// 课件类 // 课程图标右下角的logo
			
			if (null != picUrl && !"".equals(picUrl)) {

							mImageLoader.displayImage(picUrl, holder.mImageView);// 显示图片

					} else {
						holder.mImageView.setImageDrawable(null);
					}
					
			holder.mImagePlayLogo.setVisibility(View.VISIBLE);// 播放的图标
			holder.mMediaLogo.setVisibility(View.GONE);// 课件界面右上角的logo
			holder.mDownloadBnt.setVisibility(View.GONE);
			
			// courseLocationType 2 opens course file info via getImagePlayLogoListener, 1 uses
			// Utils.getCloudPlayerListener, and any other value keeps the listener the reused view
			// had.
			int location=Integer.parseInt(mList.get(position).get(
			"courseLocationType"));//获取教育云还是流派云
			if(location==2){
				
				holder.mImagePlayLogo
				.setOnClickListener(getImagePlayLogoListener(position));
				
			}else if(location==1){
				
				holder.mImagePlayLogo
				.setOnClickListener(Utils.getCloudPlayerListener(guid,
							mContext));
				
			}
			
			
			
			break;
		case 2:// 讲课视频类
			if (null != picUrl && !"".equals(picUrl)) {

				mImageLoader.displayImage(picUrl, holder.mImageView);

			} else {
				holder.mImageView.setImageDrawable(null);
			}
				holder.mImagePlayLogo.setVisibility(View.VISIBLE);
				holder.mMediaLogo.setBackgroundResource(R.drawable.teacher_video);// 给右上左侧控件设置讲课视频的背景
				holder.mMediaLogo.setVisibility(View.VISIBLE);
				holder.mDownloadBnt.setVisibility(View.GONE);
				holder.mImagePlayLogo
						.setOnClickListener(Utils.getPlayVideoListener(mContext, guid, mCourseId));
			
			break;
		case 3:// 作业单
			
			holder.mMediaLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);// 作业单
			holder.mMediaLogo.setVisibility(View.VISIBLE);
			holder.mImageView
					.setImageDrawable(res
							.getDrawable(R.drawable.studcnt_class_jobsinglethumbnail));// 缩略图
			holder.mImagePlayLogo.setVisibility(View.GONE);// 播放的图标
			holder.mImagePlayLogo.setOnClickListener(null);
			holder.mDownloadBnt.setVisibility(View.GONE);
			break;
		// For a courseType outside 1 to 3, infoType 5 turns the row into an attachment row with a
		// download button; otherwise only the button is hidden.
		default:
			// 关联附件
			if(objectType == 5){
				holder.mInfoNameTxt.setText("关联附件");
				holder.mInfoContentTxt.setText(mList.get(position).get("attatchment"));
				holder.mInfoContentTxt.setVisibility(View.VISIBLE);
		        holder.mCourseRelative.setVisibility(View.GONE);
		        holder.mDownloadBnt.setVisibility(View.VISIBLE);
			}else{
				holder.mDownloadBnt.setVisibility(View.GONE);
			}
			break;
		}
		
		// Every row gets a listener that only shows a toast; the button is visible only on
		// attachment rows.
		holder.mDownloadBnt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ErrorToast.showToast(mContext, "请使用Windows设备下载附件");
			}
		});
		return convertView;
	}

	/**
	 * 获取播放放大点击图标
	 * 
	 * @param position
	 * @return
	 */
	private View.OnClickListener getImagePlayLogoListener(final int position) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is checked again at click time because updateList may have replaced
				// mList since the row was bound.
				if(null != mList && position>=0 && position<mList.size()){
					String classCourseId =mList.get(position).get("classCourseId");
					Utils.getCourseFileInfo(classCourseId, "0", 0, false, false, mContext);
				}
			}
		};
	}

}
