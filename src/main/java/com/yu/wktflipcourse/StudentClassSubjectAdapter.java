/*
 * Binds a student's class course list to the rows of an XListView, each row showing name, tag,
 * answer progress, publish date, a thumbnail and a new-item flag. The list arrives through
 * passData and the downloader through passCourseDownloader, and both must be set before rows are
 * bound or tapped. getView reuses rows through ViewHolder and switches a row's buttons by the
 * item's Type. Type 1 gets a download button and a play button that opens the player through
 * setWatchFlag. Type 2 gets a play button handled by Utils and a download listener that only shows
 * a toast, and type 3 gets neither. The row count comes from mCount, which passData and clean keep
 * in step with the list.
 */
package com.yu.wktflipcourse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvelio.wktkernel.CourseDownloader;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生端话题的列表适配器
 */
public class StudentClassSubjectAdapter extends BaseAdapter {

	private static final String TAG = "MyAdapter";
	private LayoutInflater mInflater;
	private List<StudentClassCourseListViewModel> mModels;
	public int mCount;
	private Context mContext;
	private XListView mListView;
	private boolean flag = false;
	private PopupWindow popupWindow;
	private List<String> splist = new ArrayList<String>();
	/**
	 * Thumbnail URLs are this prefix plus the item's PicUrl, so PicUrl "a.png" is requested as
	 * CourseThumbnailRootUrl followed by "1_a.png".
	 */
	private String PicUriHead = CommonModel.CourseThumbnailRootUrl + "1_";
	private String classId;
	private CourseDownloader courseDownloader;
	ImageLoader imageLoader;

	/**
	 * With a null context no field is assigned, including the list view and classId.
	 */
	public StudentClassSubjectAdapter(Context context, XListView ListView,String classId) {
		if (context != null) {
			mInflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance();
			mListView = ListView;
			mContext = context;
			this.classId = classId;
		}
	}

	/**
	 * Keeps the caller's list object itself and caches its size in mCount; the caller must notify
	 * the adapter afterwards for the ListView to redraw, and a null list throws on size().
	 */
	public void passData(List<StudentClassCourseListViewModel> studentClassCourseList) {
		mCount = studentClassCourseList.size();
		mModels = studentClassCourseList;
	}

	public void passCourseDownloader(CourseDownloader courseDownloader) {
		this.courseDownloader = courseDownloader;
	}

	/**
	 * Empties the stored list in place, which also empties the list given to passData because both
	 * are the same object.
	 */
	public void clean() {
		if (mModels != null) {
			mModels.clear();
		}
		mCount = 0;
	}

	@Override
	public int getCount() {
		// The count comes from the cached mCount rather than the list, so it changes only through
		// passData and clean.
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the model at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.student_second_left_item, null);
			viewHolder = new ViewHolder();
			// Child views are looked up once per inflated row and reached through this tag
			// whenever a recycled convertView comes back.
			convertView.setTag(viewHolder);
			viewHolder.haveAnsweredLinear = (LinearLayout) convertView.findViewById(R.id.haveanswered_linear);
			viewHolder.mImagePlayLogo = (ImageView) convertView.findViewById(R.id.iv_image_playloge);
			viewHolder.mCourseNameTxt = (TextView) convertView.findViewById(R.id.tv_tips);
			viewHolder.mAnseredNumTxt = (TextView) convertView.findViewById(R.id.answer_num_txt);
			viewHolder.mPublishedTimeTxt = (TextView) convertView.findViewById(R.id.publish_time_txt);
			viewHolder.mCourseState = (ImageView) convertView.findViewById(R.id.course_state_flag);
			viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.mDownLoadBnt = (Button) convertView.findViewById(R.id.download_bnt);
			viewHolder.mMediaLogo = (ImageView) convertView.findViewById(R.id.media_logo);
			viewHolder.tagLinear = (LinearLayout) convertView.findViewById(R.id.tag_linear);
			viewHolder.mTagTxt = (TextView) convertView.findViewById(R.id.tag_text);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For a position outside the list nothing below runs, and the row keeps whatever it showed
		// when inflated or last bound.
		if (mModels != null && position >= 0 && position < mModels.size()) {

			// 根据课堂类型显示或隐藏主动作答板块
			if (CommonModel.classTypeCode == 1) {
				viewHolder.haveAnsweredLinear.setVisibility(View.VISIBLE);
			} else if (CommonModel.classTypeCode == 2) {
				viewHolder.haveAnsweredLinear.setVisibility(View.GONE);
			}

			StudentClassCourseListViewModel studentClassCourseListViewModel = mModels.get(position);

			int type = studentClassCourseListViewModel.Type;

			// Each branch sets the visibilities it relies on because rows are reused across types;
			// a Type outside 1 to 3 keeps the previous item's buttons and listeners.
			if (type == 1) {
				viewHolder.mMediaLogo.setVisibility(View.GONE);
				viewHolder.mDownLoadBnt.setVisibility(View.VISIBLE);
				viewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
				// Each listener captures this row's model, so a recycled row gets a fresh listener
				// bound to its new item.
				viewHolder.mDownLoadBnt.setOnClickListener(getDownLoadListener(mModels.get(position)));
				viewHolder.mImagePlayLogo.setOnClickListener(getImagePlayLogoListener(position, viewHolder.mCourseState));
			} else if (type == 2) {
				viewHolder.mMediaLogo.setBackgroundResource(R.drawable.teacher_video);
				viewHolder.mMediaLogo.setVisibility(View.VISIBLE);
				viewHolder.mImagePlayLogo.setVisibility(View.VISIBLE);
				viewHolder.mDownLoadBnt.setVisibility(View.GONE);
				viewHolder.mDownLoadBnt.setOnClickListener(vadioDownListener);
				viewHolder.mImagePlayLogo.setOnClickListener(Utils.getPlayVideoListener(mContext, studentClassCourseListViewModel.Guid));
			} else if (type == 3) {
				viewHolder.mMediaLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
				viewHolder.mMediaLogo.setVisibility(View.VISIBLE);
				viewHolder.mDownLoadBnt.setVisibility(View.GONE);
				viewHolder.mImagePlayLogo.setVisibility(View.GONE);
				// Clearing the listener keeps a recycled type 1 or 2 row from still opening its
				// earlier course.
				viewHolder.mImagePlayLogo.setOnClickListener(null);
			}

			String tagStr = studentClassCourseListViewModel.getTag();
			tagStr = tagStr == null ? "" : tagStr;
			viewHolder.mTagTxt.setText(tagStr);
			// Appending an empty string turns a null Name into the text "null".
			viewHolder.mCourseNameTxt.setText(studentClassCourseListViewModel.Name + "");
			// Shown as answered over total, e.g. AnswerCount 3 and QuestionCount 5 give "3/5".
			viewHolder.mAnseredNumTxt.setText(studentClassCourseListViewModel.AnswerCount + "/" + mModels.get(position).QuestionCount);
			// Only the first ten characters are shown, so CreateTime must be non-null and at least
			// ten characters long or substring throws.
			viewHolder.mPublishedTimeTxt.setText(studentClassCourseListViewModel.CreateTime.substring(0, 10));

			String picUrl = studentClassCourseListViewModel.PicUrl;

			if (studentClassCourseListViewModel.IsNewCourse) {
				viewHolder.mCourseState.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mCourseState.setVisibility(View.GONE);
			}

			Resources res = mContext.getResources();
			// The background is reset on every bind because a recycled row may carry the previous
			// item's; setBackground needs API 16, which is why NewApi is suppressed.
			viewHolder.mImageView.setBackground(new BitmapDrawable());

			// Items without a thumbnail get the bundled placeholder, and the others go through
			// ImageLoader along with the item's Type.
			if (picUrl == null || "".equals(picUrl)) {
				viewHolder.mImageView.setImageDrawable(res.getDrawable(R.drawable.media));
			} else {
				imageLoader.DisplayImage2(PicUriHead + picUrl, viewHolder.mImageView, type);
			}
		}

		return convertView;
	}

	/**
	 * 转入播放界面，并将课程标记为已观看
	 */
	private void setWatchFlag(String courseId, ImageView mCourseState, int answerNum, boolean answered, int position) {
		// Opens the player through Utils.turnToPlay with this adapter's classId and clears the
		// model's new-course flag, so the flag icon hides the next time getView binds this row;
		// out-of-range positions do nothing.
		if (mModels != null && position >= 0 && position < mModels.size()) {
			Utils.turnToPlay(courseId, this.classId + "", answerNum, true, answered, true, mContext);
			mModels.get(position).setIsNewCourse(false);
		}

	}

	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	static class ViewHolder {
		// 主动作答板块
		LinearLayout haveAnsweredLinear;
		ImageView mImageView, mImagePlayLogo, mCourseState, mMediaLogo;
		TextView mCourseNameTxt, mAnseredNumTxt, mPublishedTimeTxt, mTagTxt;
		Button mDownLoadBnt;
		LinearLayout tagLinear;

	}

	/**
	 * One instance is shared by every type 2 row, and it only shows a toast without starting any
	 * download.
	 */
	View.OnClickListener vadioDownListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ErrorToast.showToast(mContext, "视频不能下载");
		}
	};

	/**
	 * Builds a per-row listener that announces the download and queues the item's source file
	 * under StreamMediaSrcUrl, along with its Guid, name, content version and Id, under
	 * CommonModel.StudentClassId. It then starts the downloader, so passCourseDownloader must have
	 * been called before any click.
	 */
	private View.OnClickListener getDownLoadListener(final StudentClassCourseListViewModel studentClassCourseListViewModel) {

		View.OnClickListener downLoadListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ErrorToast.showToast(mContext, studentClassCourseListViewModel.Name + "开始下载");

				courseDownloader.Append(CommonModel.StreamMediaSrcUrl + studentClassCourseListViewModel.SourceFileUrl, studentClassCourseListViewModel.Guid, studentClassCourseListViewModel.Name, studentClassCourseListViewModel.ContentVersion,
						studentClassCourseListViewModel.Id, CommonModel.StudentClassId);
				courseDownloader.Start();
			}
		};
		return downLoadListener;
	}

	/**
	 * Returns null for an out-of-range position, which clears the click listener. The model is
	 * taken when the row is bound, and at click time answered is true when AnswerCount is above
	 * zero, while QuestionCount is passed on as the answer number.
	 */
	private View.OnClickListener getImagePlayLogoListener(final int position, final ImageView mCourseState) {

		View.OnClickListener listener = null;

		if (mModels != null && position >= 0 && position < mModels.size()) {

			final StudentClassCourseListViewModel studentClassCourseListViewModel = mModels.get(position);

			listener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String courseId = studentClassCourseListViewModel.Id + "";
					boolean answered = studentClassCourseListViewModel.AnswerCount > 0 ? true : false;
					int answerNum = studentClassCourseListViewModel.QuestionCount;
					setWatchFlag(courseId, mCourseState, answerNum, answered, position);
				}
			};
		}

		return listener;
	}

	public interface WatchedListener {
		public void watched();
	}
}
