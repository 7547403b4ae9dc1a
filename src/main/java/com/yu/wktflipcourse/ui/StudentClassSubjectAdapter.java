/*
 * Binds a list of StudentClassCourseListViewModel items into rows of student_second_left_item, one
 * row per model. passData supplies the list and the count that getCount reports, and getView fills
 * each row. getView reuses a ViewHolder kept as the row's tag, then sets each widget's visibility
 * and click listener according to the course Type. Download clicks queue the course on the
 * CourseDownloader given by passCourseDownloader. Type 1 play clicks go through setWatchFlag,
 * which calls Utils.turnToPlay and then clears the model's new-course flag.
 */
package com.yu.wktflipcourse.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvelio.wktkernel.CourseDownloader;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 *
 * student_second_left_item.xml的数据适配实现类
 *
 */
class StudentClassSubjectAdapter extends  BaseAdapter
{
	/**
	 * Row count returned by getCount; only passData changes it, so it stays 0 and no rows are
	 * drawn until data is passed.
	 */
	public int mCount=0;
	private List<StudentClassCourseListViewModel> mModels;
    private ImageLoader mImageLoader;
    private Context mContext;
    private String mClassId;
    private CourseDownloader mCourseDownloader;
    /**
     * Built once when the class loads, so a later change to CommonModel.sCourseThumbnailRootUrl
     * does not reach this prefix; each row's PicUrl is appended after the "1_".
     */
    private static final String PIC_URI_HEAD = CommonModel.sCourseThumbnailRootUrl + "1_";




    /**
     * 设置课程下载器
     * @param mDownloader
     */
    void passCourseDownloader(CourseDownloader mDownloader)
    {
    	// The download listener calls Append and Start on this field with no null check, so it has
    	// to be set before any download button is clicked.
    	mCourseDownloader = mDownloader;
    }


	StudentClassSubjectAdapter(Context context,String classId)
	{
		// With a null context every field is left unset, including the image loader and the class
		// id.
		if(context==null)
			return;
		mImageLoader= ImageLoader.getInstance();
		mContext = context;
		mClassId = classId;
	}
    


	/**
	 * 填充数据源
	 */
	void passData(List<StudentClassCourseListViewModel> models)
	{		
		// models is read immediately, so it must not be null; the count is a snapshot, and later
		// edits to the list are not reflected until passData is called again.
		mCount = models.size();	
		mModels = models;
	}
	
	
	/**
	 * 获取数据源总数
	 */
	@Override
	public int getCount() 
	{
		return mCount;
	}

	
	@Override
	public Object getItem(int position)
	{
		// Returns the position as an Integer, not the model, so callers of getItem cannot reach
		// the course data this way.
		return position;
	}

	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	 

	/**
	 * Holds one inflated row's child views so that recycled rows skip findViewById on every bind.
	 */
	static class ViewHolder
	{
		ImageView mImageView;
		ImageView mMediaLogo;
		ImageView mImagePlayLogo;
		Button mDownLoadBnt;
		TextView mStageGradeTxt;
		TextView mTagTxt;
		TextView mCourseNameTxt;
		LinearLayout mHaveAnsweredLinear;
		TextView mAnsweredNumTxt;
		TextView mPublishedTimeTxt;		
	}


    /**
     * 填充需要显示的模型视图
     */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		if(convertView == null)
		{			
			convertView =  LayoutInflater.from(mContext).inflate(R.layout.student_second_left_item, null);
			holder = new ViewHolder();		
			// The holder is stored as the tag before the lookups so the else branch can get it
			// back when this view is recycled.
			convertView.setTag(holder);		
			holder.mHaveAnsweredLinear=(LinearLayout)convertView.findViewById(R.id.haveanswered_linear);
			holder.mImagePlayLogo=(ImageView)convertView.findViewById(R.id.iv_image_playloge);
			holder.mCourseNameTxt=(TextView)convertView.findViewById(R.id.tv_tips);	
			holder.mAnsweredNumTxt=(TextView)convertView.findViewById(R.id.answer_num_txt);
			holder.mPublishedTimeTxt=(TextView)convertView.findViewById(R.id.publish_time_txt);
			holder.mImageView=(ImageView) convertView.findViewById(R.id.iv_image);	    
			holder.mDownLoadBnt=(Button)convertView.findViewById(R.id.download_bnt);	
			holder.mMediaLogo=(ImageView)convertView.findViewById(R.id.media_logo);
			holder.mTagTxt=(TextView)convertView.findViewById(R.id.tag_text);
			holder.mStageGradeTxt=(TextView)convertView.findViewById(R.id.stage_grade_text);
		}
		else
		{
			holder= (ViewHolder) convertView.getTag();
		}
		// With no data or an out-of-range position, the row is returned unchanged and still shows
		// whatever it was last bound to.
		if(mModels==null||
		   position<0||
		   position>=mModels.size())
			return convertView;

        /**
         * 按课程是否需要答题来显示不同的样式
         */
		if(CommonModel.sClassTypeCode==1)
		{
			// Class type code 1 shows the answered-count block and 2 hides it; any other code
			// keeps the visibility the recycled row already had.
			holder.mHaveAnsweredLinear.setVisibility(View.VISIBLE);	
		}
		else if(CommonModel.sClassTypeCode==2)
		{		
			holder.mHaveAnsweredLinear.setVisibility(View.GONE);
		}


		StudentClassCourseListViewModel CourseMode=mModels.get(position);
		holder.mStageGradeTxt.setText(CourseMode.StageName+CourseMode.GradeName);

        /**
         * Type: 1:可下载课程 2:视频 3:作业蛋
         * 按照课程的不同类型处理子View的样式和监听器
         */
		int type=CourseMode.Type;
		// Each branch sets the three widgets' visibility and listeners again because rows are
		// recycled; a Type outside 1–3 matches no branch, so those widgets keep their previous
		// state.
		if(type==1)
		{

			holder.mMediaLogo.setVisibility(convertView.GONE);
			holder.mDownLoadBnt.setVisibility(convertView.VISIBLE);
			holder.mImagePlayLogo.setVisibility(convertView.VISIBLE);
			// The listener captures this model object, so the button keeps downloading this course
			// until the row is bound again.
			holder.mDownLoadBnt.setOnClickListener(getDownLoadListener(mModels.get(position)));
			holder.mImagePlayLogo.setOnClickListener(getImagePlayLogoListener(position));
		}
		else if(type==2)
		{
		    holder.mMediaLogo.setBackgroundResource(R.drawable.teacher_video);
			holder.mMediaLogo.setVisibility(convertView.VISIBLE);
			holder.mImagePlayLogo.setVisibility(convertView.VISIBLE);
			holder.mDownLoadBnt.setVisibility(convertView.GONE);			
			// The hidden button still receives the toast listener, which replaces any download
			// listener left over from a type 1 row.
			holder.mDownLoadBnt.setOnClickListener(mVideoDownListener);            //视频不能下载
			holder.mImagePlayLogo.setOnClickListener(Utils.getPlayVideoListener(mContext,CourseMode.Guid,String.valueOf(CourseMode.Id)));
		}
		else if(type==3)
		{
		    holder.mMediaLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
			holder.mMediaLogo.setVisibility(convertView.VISIBLE);
			holder.mDownLoadBnt.setVisibility(convertView.GONE);
			holder.mImagePlayLogo.setVisibility(convertView.GONE);
			holder.mImagePlayLogo.setOnClickListener(null);
		}
		String mTag=CourseMode.getTag();
		if(mTag==null)
			mTag="";
	    holder.mTagTxt.setText(mTag);
		// Concatenating with "" shows a null Name as the text "null" instead of throwing.
		holder.mCourseNameTxt.setText(CourseMode.Name + "");
		holder.mAnsweredNumTxt.setText(CourseMode.AnswerCount + "/" + mModels.get(position).QuestionCount);
		// Shows the first 10 characters of CreateTime, so the string must be at least that long.
		holder.mPublishedTimeTxt.setText(CourseMode.CreateTime.substring(0, 10));
		String pic_url=CourseMode.PicUrl;
        Resources resources = mContext.getResources();

        holder.mImageView.setBackground(new BitmapDrawable());
		// A null or empty PicUrl shows the bundled media drawable; otherwise PicUrl "a.jpg" loads
		// from the thumbnail root plus "1_a.jpg", and the course type is passed to the loader as
		// well.
		if(pic_url==null||"".equals(pic_url))
			holder.mImageView.setImageDrawable(resources.getDrawable(R.drawable.media));
		else
            mImageLoader.displayImage2(PIC_URI_HEAD + pic_url, holder.mImageView, type);
		
		return convertView;
		
	}
	/**
	 * 	点击播放后将isNewCourse设为false，课程的标注去掉
	 */
	private void setWatchFlag(String instanceGuid,int quesNum,boolean haveAnswerd,int position )
	{

		// An out-of-range position does nothing at all, so playback does not start either.
		if(mModels==null||
		   position<0||
		   position>=mModels.size())
			return ;
	    // A null mClassId reaches turnToPlay as the text "null"; the new-course flag is cleared
	    // only after the call returns.
	    Utils.turnToPlay(instanceGuid,mClassId+"",quesNum,true, haveAnswerd, true ,mContext);
		mModels.get(position).setIsNewCourse(false);
		
	}


    /*
     *视频不允许下载的监听器
     */
	private final OnClickListener mVideoDownListener=new OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			ErrorToast.showToast(mContext, "视频不能下载");
			
		}
	};


	/**
	 * 下载按钮监听器
	 * @param CourseMode  课程模型
	 * @return 
	 */
	private OnClickListener getDownLoadListener(final StudentClassCourseListViewModel CourseMode)
	{
		return new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				ErrorToast.showToast(mContext, CourseMode.Name + "开始下载");
				// Each click builds the source URL as stream root plus SourceFileUrl and queues it
				// with the course fields and CommonModel.sStudentClassId, not this adapter's
				// mClassId, and then calls Start.
				String lecUrl = CommonModel.sStreamMediaSrcUrl + CourseMode.SourceFileUrl;
				mCourseDownloader.Append(lecUrl, 
														  CourseMode.Guid, 
														  CourseMode.Name,
														  CourseMode.ContentVersion, 
														  CourseMode.Id,
														  CommonModel.sStudentClassId);
				
				mCourseDownloader.Start();
			}
		};
	}
	
	/**
	 * 播放按钮监听器，实现课程的播放
	 * @param position
	 */
	private OnClickListener getImagePlayLogoListener(final int position)
	{
		// For an out-of-range position this returns null, which removes any click listener from
		// the play icon.
		if(mModels==null||
		   position<0||
		   position>=mModels.size())
			return null;
		final StudentClassCourseListViewModel mData=mModels.get(position);
		
		return new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// The course Id, not its Guid, is what setWatchFlag receives as instanceGuid.
				String injectId=mData.Id+"";
				boolean propertyFinishAnswer=false;
                /**
                 * 如果AnswerCount>0,那么propertyFinishAnswer=true
                 */
				if(mData.AnswerCount>0)
					propertyFinishAnswer=true;
				int QuesNum=mData.QuestionCount;
				setWatchFlag(injectId+"", QuesNum, propertyFinishAnswer, position);
			
			}
		};
	}
	
	
}
