/*
 * Binds user guide entries to list rows that show a name and a thumbnail, loaded through
 * ImageLoader from the course thumbnail root or replaced by a default picture when an entry has
 * none. Rows are recycled through a ViewHolder kept in the view tag. Tapping a row's image or play
 * logo builds a CourseAndFileInfoViewModel from that entry and starts PlayerAnswerActivity with
 * it.
 */
package com.yu.wktflipcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseAndFileInfoViewModel;
import com.yu.wktflipcourse.bean.UserGuideViewModel;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class IntroductionAdapter extends BaseAdapter {
	

	private LayoutInflater mInflater;
	private Context mContext;
	private List<UserGuideViewModel> userGuideViewModels;
    ImageLoader imageLoader;
    public int mCount;
    /**
     * Thumbnail URL prefix; the entry's file name is appended, so PicUrl a.jpg gives
     * CourseThumbnailRootUrl followed by 1_a.jpg.
     */
    private String PicUriHead=CommonModel.CourseThumbnailRootUrl+"1_";
    
  public IntroductionAdapter(Context context, List<UserGuideViewModel> uGuideViewModels) {
		super();
		mInflater = LayoutInflater.from(context);
		imageLoader=ImageLoader.getInstance();
		userGuideViewModels = uGuideViewModels;
		mCount = uGuideViewModels.size();
		mContext = context;
	}
  
   /**
    * Swaps in a new list; getCount and getView read from it from then on.
    */
   public void updateData(List<UserGuideViewModel> uGuideViewModels){
	   	userGuideViewModels=uGuideViewModels;
	    mCount = uGuideViewModels.size();
   }

  	/**
  	 * 清空数据
  	 */
  	public void clean() {
  		// Clears the held list object itself, which is the one handed to the constructor or
  		// updateData, so the caller's list is emptied too.
  		userGuideViewModels.clear();
  	}
	@Override
	public int getCount() {
		return userGuideViewModels.size();
	}

	@Override
	public Object getItem(int position) {
		return userGuideViewModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView mImageView;
		ImageView mPlayerLogo;
		TextView mTextView;
		TextView mduration;
		CheckBox mCheckBox;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only new rows are inflated and given a holder; recycled rows fetch theirs from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.introduction_item, null);
			// 获取布局里的组件
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.content_text);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.mPlayerLogo = (ImageView) convertView.findViewById(R.id.iv_image_playloge);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final String UserGuideId= userGuideViewModels.get(position).Id+"";
		// Listeners are set on every bind because a recycled row may still carry the listener for
		// an earlier position.
		viewHolder.mImageView.setOnClickListener(getListener(position));
		viewHolder.mPlayerLogo.setOnClickListener(getListener(position));
		viewHolder.mTextView.setText(userGuideViewModels.get(position).Name);
		Object picUrl=userGuideViewModels.get(position).PicUrl;
		// PicUrl is an Object, so its string form is used as the file name when it is not null.
		String thumbnailFileName=picUrl!=null?picUrl.toString():null;
        if(thumbnailFileName!=null){
		   imageLoader.DisplayImage(PicUriHead+thumbnailFileName, viewHolder.mImageView);
        } else {
			// Setting the default picture here also keeps a recycled row from showing the previous
			// entry's thumbnail.
			viewHolder.mImageView.setImageBitmap(Utils.readBitMap(mContext, R.drawable.media));
        }
		return convertView;
	}

	private View.OnClickListener getListener( final int position) {
		View.OnClickListener playerListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String videoUrl=userGuideViewModels.get(position).VideoUrl;
				// Splits on a literal dot, since split takes a regex; strs[0] is the part before
				// the first dot, so guide.mp4 gives guide.
				String [] strs=videoUrl.split("\\.");
				
				String name=userGuideViewModels.get(position).Name;
				int ver=userGuideViewModels.get(position).Version;
				
				// The entry's version is passed twice, followed by the file name without
				// extension.
				CourseAndFileInfoViewModel courseAndFileInfoViewModel=new CourseAndFileInfoViewModel(name,videoUrl,ver,ver,strs[0]);
				
				Intent i=new Intent();
				i.setClass(mContext, PlayerAnswerActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("online", "introduction");
				bundle.putSerializable("courseAndFileInfoViewModel", courseAndFileInfoViewModel);
				i.putExtras(bundle);
				// The player screen is started from the context the adapter was created with.
				mContext.startActivity(i);
				
			}
		};
		return playerListener;
	}

}
