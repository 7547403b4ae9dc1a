/*
 * Shows one course's details to a student in a class. It chains server requests: course detail
 * first, then comment status, then the answer list. Each request is a Commond posted to
 * StartThread.sMakeWork, whose listener callback fills the views and issues the next request. The
 * answer list and the course's extended items both go into one shared UnionAdapter.UnionData shown
 * by the list view. Extended items arrive through the shared downloader, which reports to this
 * activity only between onResume and onPause. Clicks open AnswerActivity, RatingActivity or
 * MoreInformationActivity, passing bundles built from the loaded data.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelio.wktkernel.CourseExtInfo;
import com.selvelio.wktkernel.CourseExtInfoDownloadTask;
import com.selvelio.wktkernel.CourseExtInfoManager;
import com.selvelio.wktkernel.CourseExtItemInfo;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.bean.AnswerParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentStatusViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.StudentCourseDetailViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentClassCourseDetailActivity extends AbsSubActivity implements AnswerActivity.SubmitListener,Downloader.DownloaderListener {
	//static变量
	private static final String PIC_URI_HEAD = CommonModel.sCourseThumbnailRootUrl + "2_"; 
	/**
	 * Static, so it is shared by every instance of this activity; it is called on back-button
	 * clicks before the activity goes back.
	 */
	private static BackActivityListener sBackActivityListener;
		
	private static final int GET_COURSE_COMMENT_INFO = 158;
	/**
	 * Request codes are passed to the Commond constructors so the worker can tell which request a
	 * message is.
	 */
	private static final int GET_COURSE_DETAIL_BY_CLASS = 26;
	private static final int LOAD_ANSWER_LIST = 27;
	
	private ProgressBar mProgressBarCenter;
	private LinearLayout mTestNumLinear;
	private LinearLayout mDurationLinear;
	private RelativeLayout mYourAnswerRelative;
	private TextView mTitle;
	private Button mMakeRatingBnt;
	private Button mLookRatingBnt;
	private Button mAnswerBnt;
	private TextView mTagTxt;
	private TextView mTestNumberTxt;
	private TextView mCourseNameTxt;
	private TextView mTeacherNameTxt;
	private TextView mTimeLongTxt;
	private TextView mSubjectTxt;
	private TextView mStageTxt;
	private TextView mGradeTxt;
	private TextView mCreatTimeTxt;
	private ImageView mCourseImage;
	private ImageView mPlayerLogo;
	private ImageView mVideoLogo;
	private ListView mAnswerListView;	
	/**
	 * Starts empty so the play listener and the first initUnionList call see zero answers before
	 * the list loads; updateAnswerList replaces the reference with the server's items.
	 */
	private List<AnswerListViewModel> mAnswerList =new ArrayList<AnswerListViewModel>();
	private StudentCourseDetailViewModel mStudentCourseDetail;
	private StudentClassCourseDetailAdapter mAnswerListAdapter;
	private String mClassId;
	/**
	 * Taken from the launching intent; a value above zero makes the play listener ask the player
	 * to require answers.
	 */
	private int mAnswerCount;
	private int mCourseId;
	private String mGuid;
	private int mType;
	
	/**
	 * Holds one string map per extended item; it is cleared and rebuilt on every download
	 * completion.
	 */
	private ArrayList<HashMap<String, String>> mMoreInfoList = new ArrayList<HashMap<String, String>>();
	private UnionAdapter mUnionAdapter;// Adapter
	/**
	 * One holder reused for the life of the activity; initUnionList clears and refills it each
	 * time, and initData adds the extended items to it.
	 */
	private UnionAdapter.UnionData mUnionData = new UnionAdapter.UnionData();
	/**
	 * Replaced in every onResume; OnDownloadCompleted compares refs against the current task.
	 */
	private CourseExtInfoDownloadTask mCourseExtInfoDownloadTask;
	private HttpDownloader mHttpDownloader;
	
	private final View.OnClickListener mTagListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Converts the view's CharSequence to a String so the full tag text can be shown in a
			// toast.
			String text = new StringBuilder().append(((TextView)v).getText()).toString();
			ErrorToast.showToast(StudentClassCourseDetailActivity.this, text);
		}
	};
	
	private final View.OnClickListener mMoreTurnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks are ignored until the course detail has loaded.
			if(mStudentCourseDetail == null) {
				return;
			}
			String fileName = mStudentCourseDetail.FileName;
			// A null or empty file name means the course has no linked extra content, so only a
			// toast is shown.
			if(fileName  == null || "".equalsIgnoreCase(fileName)) {
				ErrorToast.showToast(StudentClassCourseDetailActivity.this, "没有关联内容！");
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("extendInfoGuid", mStudentCourseDetail.ExtendGuid);
			bundle.putString("fileName",fileName);// 附件文件名
			bundle.putInt("extendVersion", mStudentCourseDetail.ExtendVersion);
			bundle.putInt("courseId", mCourseId);
			intent.putExtras(bundle);
			intent.setClass(StudentClassCourseDetailActivity.this, MoreInformationActivity.class);						
			startActivity(intent);
		}
	};
	
	private final View.OnTouchListener mRatingOnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	
	/**
	 * Both the make-rating and look-rating buttons share this listener; each sends "class", the
	 * course id, the course type and isFromPlayer set to false.
	 */
	private final View.OnClickListener mRatingListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("flag", "class");// class : 课堂
			bundle.putInt("courseId", mCourseId);
			bundle.putBoolean("isFromPlayer", false);
			bundle.putInt("courseType", mType);
			intent.putExtras(bundle);
			intent.setClass(StudentClassCourseDetailActivity.this, RatingActivity.class);						
			startActivity(intent);
		}
	};
	
	private final AdapterView.OnItemClickListener mAnswerListOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			int length = mAnswerList.size();
			if(length > 0) {
				String[] idArray = new String[length];
				String[] questionGuidArray = new String[length];
				int[] bigNoArray = new int[length];
				int[] smallNoArray = new int[length];
				int[] answerIdArray = new int[length];
				for(int i = 0; i < length; i++) {
					AnswerListViewModel model = mAnswerList.get(i);
					idArray[i] = "" + model.Id;
					questionGuidArray[i] = model.Guid;
					bigNoArray[i] = model.BigQuestionNo;
					smallNoArray[i] = model.SmallQuestionNo;
					answerIdArray[i] = model.AnswerId;
				}
				
				Intent intent = new Intent().setClass(StudentClassCourseDetailActivity.this, AnswerActivity.class);
				Bundle bundle = new Bundle();
				
				intent.putExtra("idArray", idArray);
				intent.putExtra("questionGuidArray", questionGuidArray);
				bundle.putInt("questionId", mAnswerList.get(position).getBigQuestionNo());
				bundle.putInt("classId", Integer.parseInt(mClassId));
				bundle.putIntArray("answerIdArray", answerIdArray);
				
				intent.putExtra("bigNoArray", bigNoArray);// 大题号
				intent.putExtra("smallNoArray", smallNoArray);// 小题号
				bundle.putString("id", "" + mAnswerList.get(position).Id);
				bundle.putString("result", Utils.getAnswer(mAnswerList.get(position).Answer));
				bundle.putString("flag", "false");
				bundle.putInt("courseId", mCourseId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The static listener is told before the activity goes back, so it is notified while
			// this activity still exists.
			if(sBackActivityListener != null) {
				sBackActivityListener.backed();
			}
			StudentClassCourseDetailActivity.this.goback();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_class_coursedetail);
		
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		
		mTestNumLinear = (LinearLayout) findViewById(R.id.testnum_linear);
		mYourAnswerRelative = (RelativeLayout) findViewById(R.id.youranswer_relative);
		LinearLayout titleLinear = (LinearLayout) findViewById(R.id.class_title);
		mTitle = (TextView) titleLinear.findViewById(R.id.title_name);
		mTitle.setTextColor(Color.WHITE);
		mVideoLogo = (ImageView) findViewById(R.id.media_logo);
		
		Button backBnt = (Button) findViewById(R.id.back);
		backBnt.setOnClickListener(mBackListener);
		
		mMakeRatingBnt = (Button) findViewById(R.id.make_rating_button);
		mLookRatingBnt = (Button) findViewById(R.id.look_rating_button);
		mMakeRatingBnt.setOnClickListener(mRatingListener);
		mLookRatingBnt.setOnClickListener(mRatingListener);
		RelativeLayout moreTurnRelative = (RelativeLayout) findViewById(R.id.moreturn_relative);
		moreTurnRelative.setOnClickListener(mMoreTurnListener);
		
		mTagTxt = (TextView) findViewById(R.id.tag_text);
		mTagTxt.setOnClickListener(mTagListener);
		mCourseImage = (ImageView) findViewById(R.id.course_img);
		mCourseNameTxt = (TextView) findViewById(R.id.course_name_txt);		
		mTeacherNameTxt = (TextView) findViewById(R.id.teacher_name_txt);
		mDurationLinear = (LinearLayout) findViewById(R.id.duration_linear);
		mTimeLongTxt = (TextView) findViewById(R.id.time_long_txt);
		mSubjectTxt = (TextView) findViewById(R.id.subject_name_txt);
		mStageTxt = (TextView) findViewById(R.id.school_stage_txt);
		mGradeTxt = (TextView) findViewById(R.id.school_grade_txt);
		mCreatTimeTxt = (TextView) findViewById(R.id.creat_time_txt);		
		mTestNumberTxt = (TextView) findViewById(R.id.havelook_txt);		
		mPlayerLogo = (ImageView) findViewById(R.id.player_logo);
		mPlayerLogo.setVisibility(View.VISIBLE);
		// Registers for answer-submit callbacks; onDestroy clears the registration again.
		AnswerActivity.setSubmitListener(this);
		mAnswerBnt = (Button) findViewById(R.id.answer_bnt);
		mAnswerListView = (ListView) findViewById(R.id.class_list);
		// The launching intent must carry extras. classId arrives as a String and is later passed
		// to Integer.parseInt, so it must be numeric or answer requests throw.
		Bundle bundle = getIntent().getExtras();
		mClassId = bundle.getString("classId");
		mAnswerCount = bundle.getInt("answerCount");
		mCourseId = bundle.getInt("courseId");
		mGuid = bundle.getString("guid");
		mType = bundle.getInt("type");
				
		// Adjusts the layout from the class type and course type before any server data arrives.
		changeView(CommonModel.sClassTypeCode, mType);
		
		// Starts the request chain: detail, then comment status, then answer list.
		getCourseDetail(mCourseId);		
	}
	
	/**
	 * A class type code of 1 shows the test count, list and answer area, and 2 hides them; other
	 * codes keep the layout defaults. Course types 1 to 3 set the title and duration row; any
	 * other type leaves both unchanged.
	 */
	private void changeView(int classTypeCode, int courseType) {
		if(classTypeCode == 1) {
			mTestNumLinear.setVisibility(View.VISIBLE);
			mAnswerListView.setVisibility(View.VISIBLE);
			mYourAnswerRelative.setVisibility(View.VISIBLE);
		} else if(classTypeCode == 2){
			mTestNumLinear.setVisibility(View.GONE);
			mAnswerListView.setVisibility(View.GONE);
			mYourAnswerRelative.setVisibility(View.GONE);
		}
		
		if(courseType == 1) {
			mTitle.setText(" 微课详情");
			mDurationLinear.setVisibility(View.VISIBLE);
		} else if(courseType == 2) {
			mTitle.setText(" 视频详情");
			mDurationLinear.setVisibility(View.VISIBLE);
		}else if(courseType == 3) {
			mTitle.setText(" 作业单详情");
			mDurationLinear.setVisibility(View.GONE);
		}
	}
	
	// 1 : 微课  2 ： 直录播视频  3：作业单
	private void setVideoPlayer(int courseType, String guid) {
		// Type 0 has no player; values outside 0 to 3 also fall through every branch and change
		// nothing.
		if(courseType == 0) {
			return;
		}else if(courseType == 1) {
			mVideoLogo.setVisibility(View.GONE);
			mPlayerLogo.setVisibility(View.VISIBLE);
			mPlayerLogo.setOnClickListener(getImagePlayLogoListener());
		} else if(courseType == 2) {
			mVideoLogo.setVisibility(View.VISIBLE);
			mVideoLogo.setBackgroundResource(R.drawable.teacher_video);
			mPlayerLogo.setVisibility(View.VISIBLE);
			// Live or recorded videos play through a listener built from the intent's guid and the
			// course id, not through turnToPlay.
			mPlayerLogo.setOnClickListener(Utils.getPlayVideoListener(this, guid, "" + mCourseId));
		} else if(courseType == 3) {
			// Worksheets have no playable media, so the play logo is hidden and its click listener
			// removed.
			mPlayerLogo.setVisibility(View.GONE);
			mVideoLogo.setVisibility(View.VISIBLE);
			mPlayerLogo.setOnClickListener(null);
			mVideoLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
		}
	}
	
	private View.OnClickListener getImagePlayLogoListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// needAnswer comes from the intent's count, while answerSize comes from the loaded
				// list, or 0 when the list is null.
				boolean needAnswer = mAnswerCount > 0;
				int answerSize = mAnswerList == null ? 0 : mAnswerList.size();
				Utils.turnToPlay(mCourseId + "", "" + mClassId, answerSize, true, needAnswer, true, StudentClassCourseDetailActivity.this);
			}
			
		};
	}

	private void getCourseDetail(int courseId) {
		// The progress bar stays up until updateCourseDetail hides it in the callback.
		Utils.showProgressBar(mProgressBarCenter, true);
		Commond commond = new Commond(GET_COURSE_DETAIL_BY_CLASS, courseId + "", GET_COURSE_DETAIL_BY_CLASS);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				updateCourseDetail(commond);
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void updateCourseDetail(Commond commond) {
		Utils.showProgressBar(mProgressBarCenter, false);
		// The return type is compared with "Success" ignoring case; on any other result, getObject
		// holds the error text shown in the toast.
		if(commond.getReturnType().equalsIgnoreCase("Success")){
			mStudentCourseDetail = (StudentCourseDetailViewModel) commond.getObject();
			updateCourseImg(mStudentCourseDetail);
			mCourseNameTxt.setText("" + mStudentCourseDetail.Name);
			mTeacherNameTxt.setText("" + mStudentCourseDetail.TeacherName);
			mCreatTimeTxt.setText(Utils.getLongCreateTime(mStudentCourseDetail.ModifyTime));
			mTimeLongTxt.setText("" + Utils.getDurationTime(mStudentCourseDetail.Duration));
			mSubjectTxt.setText(Utils.getSubjectNameById(mStudentCourseDetail.SubjectId));
			mStageTxt.setText(Utils.getSchoolStageNameById(mStudentCourseDetail.SchoolStageId));
			mGradeTxt.setText(Utils.getGradeNameById(mStudentCourseDetail.GradeId));
			// A null tag is written back into the model as an empty string before it is displayed.
			if(mStudentCourseDetail.Tag == null) {
				mStudentCourseDetail.Tag = "";
			}
			mTagTxt.setText(mStudentCourseDetail.Tag);
			setVideoPlayer(mType, mGuid);
			// The comment-status request leads on to the answer list. initUnionList runs right
			// away with the current, possibly empty, answer list and starts the extended-info
			// download.
			getCourseCommentInfo();
			initUnionList();
		} else {
			ErrorToast.showToast(this, (String)commond.getObject());
		}
	}
	
	private void getCourseCommentInfo() {
		Utils.showProgressBar(mProgressBarCenter, true);
		int infoId = CommonModel.sStudentClassId;
		// Sends the course id, the student id and the student's class id read from CommonModel,
		// plus a fixed 2.
		CourseCommentInfoParamsViewModel model = new CourseCommentInfoParamsViewModel(mCourseId, CommonModel.sStudentId, infoId, 2);
		String methodString = CommonModel.sServerAddress + "api/Course/GetCourseCommented";
		// This request names its result class, and its callback reads getResult rather than
		// getObject.
		Commond comm = new Commond(215, 215, methodString, model, CourseCommentStatusViewModel.class, 2);
		comm.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					CourseCommentStatusViewModel model = (CourseCommentStatusViewModel) commond.getResult();
					initRatingView(model);
					// The answer list is requested only after the comment status succeeds.
					getAnswerList();
				} else {
					ErrorToast.showToast(StudentClassCourseDetailActivity.this, (String)commond.getResult());
				}
			}
		});
		StartThread.sMakeWork.setMessage(comm);
	}
	
	private void initRatingView(CourseCommentStatusViewModel model) {
		// When IsOpen is 0 both rating buttons are hidden, whatever the course type.
		if(model.IsOpen == 0) {  // 后台评价功能关闭
			mLookRatingBnt.setVisibility(View.GONE);
			mMakeRatingBnt.setVisibility(View.GONE);
		} else {
			// Micro-courses (type 1) only ever show the look button. The other types show look
			// after commenting and make before it.
			if(mType == 1) {
				mLookRatingBnt.setVisibility(View.VISIBLE);
				mMakeRatingBnt.setVisibility(View.GONE);
			} else {// 2 ： 直录播视频  3：作业单
				if(model.IsCommented) {  // 已经评论过
					mLookRatingBnt.setVisibility(View.VISIBLE);
					mMakeRatingBnt.setVisibility(View.GONE);
				} else {
					mLookRatingBnt.setVisibility(View.GONE);
					mMakeRatingBnt.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void updateCourseImg(StudentCourseDetailViewModel model) {
		// Non-worksheet courses load a remote thumbnail only when PicUrl is non-empty; otherwise
		// the image view is left as it is. Worksheets always use a fixed drawable.
		if(mType != 3) {
			if( ("".equals(model.PicUrl)) || (model.PicUrl == null)){
				
			} else {
				ImageLoader.getInstance(this).displayImage(PIC_URI_HEAD + model.PicUrl, mCourseImage);
			}
		} else {
			if(mType == 3) {
				mCourseImage.setBackgroundResource(R.drawable.studcnt_class_zuoyedanthumbnail);
			}
		}
	}
	
	private void getAnswerList() {
		// Returns without a request until the detail is loaded, because the request needs the
		// detail's Id.
		if(mStudentCourseDetail == null) {
			return;
		}
		Utils.showProgressBar(mProgressBarCenter, true);
		// Integer.parseInt throws NumberFormatException if the intent's classId is not numeric.
		AnswerParamsViewModel model = new AnswerParamsViewModel(Integer.parseInt(mClassId), CommonModel.sStudentId, 
				mStudentCourseDetail.Id, null, false, 1, 100, null);
		Commond commond = new Commond(LOAD_ANSWER_LIST, model, LOAD_ANSWER_LIST);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				updateAnswerList(commond);
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}
	
	private void updateAnswerList(Commond commond) {
		Utils.showProgressBar(mProgressBarCenter, false);
		if(commond.getReturnType().equalsIgnoreCase("Success")){
			PageList pageList = (PageList) commond.getObject();
			// Replaces the field's reference. The play listener reads the field and sees the new
			// list, while the answer-button listener keeps the list instance it was built with.
			mAnswerList  = pageList.Items;
			mAnswerBnt.setOnClickListener(getAnswerButtonListener(mAnswerList));
			updateAnswerBnt(mAnswerList);
			// The listener set here, after the background update, is the one that stays on the
			// button.
			mAnswerBnt.setOnClickListener(getAnswerButtonListener(mAnswerList));
				
			int testNumber = 0;
			int size = mAnswerList.size();
			if(size != 0) {
				// The count is the last item's BigQuestionNo; for items numbered 1, 1, 2, 3 the
				// text reads "共3题", and an empty list gives "共0题".
				testNumber = mAnswerList.get(size - 1).BigQuestionNo;
			}
			mTestNumberTxt.setText("共" + testNumber + "题");
			
			// Rebuilds the adapter data with the new answers; this also starts the extended-info
			// download again.
			initUnionList();
			
		} else {
			ErrorToast.showToast(this, (String)commond.getObject());
		}
	}
	
	/**
	 * Captures the given list. On click, it builds parallel arrays with one slot per answer item,
	 * so index i in every array describes item i.
	 */
	private View.OnClickListener getAnswerButtonListener(final List<AnswerListViewModel> answerList) {
		return new View.OnClickListener() {
    		
    		@Override
            public void onClick(View v) {
    			int length = answerList.size();
    			if(length > 0) {
    				String[] idArray = new String[length];
    				String[] questionGuidArray = new String[length];
    				int[] bigNoArray = new int[length];
    				int[] smallNoArray = new int[length];
    				int[] answerIdArray = new int[length];
    				for(int i = 0; i < length; i++) {
    					AnswerListViewModel model = answerList.get(i);
    					idArray[i] = "" + model.Id;
    					questionGuidArray[i] = model.Guid;
    					bigNoArray[i] = model.BigQuestionNo;
    					smallNoArray[i] = model.SmallQuestionNo;
    					answerIdArray[i] = model.AnswerId;
    				}
    				Intent intent = new Intent().setClass(StudentClassCourseDetailActivity.this, AnswerActivity.class);
    				Bundle bundle = new Bundle();
                    
        			// Opens at question 1 with the first item's id and answer and sets flag to
        			// "true". The course id here is the detail model's Id, not the intent's
        			// courseId.
        			bundle.putInt("answerNum", answerList.size());
        			bundle.putInt("courseId", mStudentCourseDetail.Id);
        			bundle.putInt("questionId", 1);
        			bundle.putInt("classId", Integer.parseInt(mClassId));
        			bundle.putIntArray("answerIdArray", answerIdArray);
        			bundle.putString("result", Utils.getAnswer(answerList.get(0).Answer));
        			bundle.putString("id", "" + answerList.get(0).Id);
        			intent.putExtra("idArray", idArray);
        			intent.putExtra("questionGuidArray", questionGuidArray);
        			intent.putExtra("bigNoArray", bigNoArray);//大题号
        			intent.putExtra("smallNoArray", smallNoArray);//小题号
        			bundle.putString("flag","true");
                    intent.putExtras(bundle);
        			startActivity(intent);
    			} else {
    				// An empty list means the course has no test questions yet, so a toast is
    				// shown instead.
    				ErrorToast.showToast(StudentClassCourseDetailActivity.this, "当前课件暂时还未添加测试题");
    			}
            }
        };
	}
	
	private void updateAnswerBnt(List<AnswerListViewModel> answerList) {
		// Starts from the answer selector and switches to the look selector once any item has a
		// nonzero AnswerId. For AnswerIds 0, 0, 15 the loop stops at the third item and shows
		// look.
		mAnswerBnt.setBackgroundResource(R.drawable.test_answer_selector);
		if(answerList.size() > 0) {
			for (int i = 0; i < answerList.size(); i++) {
				if(answerList.get(i).AnswerId != 0) {
					mAnswerBnt.setBackgroundResource(R.drawable.test_look_selector);
					break;
				}
			}
		} else {
			mAnswerBnt.setBackgroundResource(R.drawable.test_answer_selector);
		}
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean success,
			String message) {
		// On failure the downloader's message is shown. On success, only a task whose ref matches
		// this activity's current task triggers a rebuild.
		if (!success) {
			ErrorToast.showToast(this, message);
		} else {
			CourseExtInfoManager ct = CommonModel
					.getCourseExtInfoManagerInstance();
			if (task.getRef() == mCourseExtInfoDownloadTask.getRef()) {
				// The finished file is read back from the shared manager by the course's
				// ExtendGuid.
				CourseExtInfo info = ct.Find(mStudentCourseDetail.ExtendGuid);
				initCourseExtItemInfos(info);
			}
		}
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String url, String path) {
		// Delegates the transfer to HttpDownloader; a return code of 0 counts as success.
		int ret = mHttpDownloader.downfile(url, path);
		return ret == 0;
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {

	}
	
	/**
	 * Stores the back listener in the static field shared by every instance.
	 */
	public static void setBackActivityListener(BackActivityListener listener) {
		sBackActivityListener = listener;
	}
	
	interface BackActivityListener {
		void backed();
	}

	@Override
	public void answerListChanged() {
		
	}

	@Override
	protected void onDestroy() {
		// Hides the progress bar and drops the submit registration made in onCreate.
		Utils.showProgressBar(mProgressBarCenter, false);
		AnswerActivity.setSubmitListener(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Detaches from the shared downloader so completions while paused are not delivered to
		// this activity.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Creates a new HTTP downloader and extended-info task each time and registers this
		// activity with the shared downloader.
		mHttpDownloader = new HttpDownloader();
		mCourseExtInfoDownloadTask = CommonModel.getDownloaderInstance()
				.CreateCourseExtInfoTask();
		mCourseExtInfoDownloadTask.Init(CommonModel
				.getCourseExtInfoManagerInstance());
		CommonModel.getDownloaderInstance().setListener(this);
		// The adapter exists only after the first initUnionList call, so the answer list reloads
		// when the user returns to this screen but not on the first resume.
		if(mAnswerListView != null && mUnionAdapter != null) {
			getAnswerList();
		}
	}
	
	private void initUnionList() {
		// Clears the shared holder, then refills it with the current answer list, class id and
		// course id as text.
		mUnionData.clearData();
		mUnionData.setAnswerList(mAnswerList);
		mUnionData.setClassId(mClassId);
		mUnionData.setCourseId("" + mCourseId);

		if (mUnionAdapter != null) {
			mUnionAdapter.setData(mUnionData);
		} else {
			mUnionAdapter = new UnionAdapter(this, mUnionData);
			mAnswerListView.setAdapter(mUnionAdapter);
		}
		mUnionAdapter.notifyDataSetChanged();
		// Needs mStudentCourseDetail to be set. Both callers run only after the detail has loaded:
		// the detail callback directly, and updateAnswerList through getAnswerList's guard.
		downloadExtendInfo(mStudentCourseDetail.ExtendGuid,
						mStudentCourseDetail.ExtendVersion,
						mStudentCourseDetail.FileName);
	}
	
	private void downloadExtendInfo(String guid, int version, String fileName) {
		// Without a file name there is nothing to fetch, so no download is started.
		if (fileName == null || "".equalsIgnoreCase(fileName)) {
			return;
		}
		// The download address is the extend-file root URL followed by the file name.
		mCourseExtInfoDownloadTask.SetDownloadFile(guid, version,
				CommonModel.sCourseExtendFileUrl + fileName);
		CommonModel.getDownloaderInstance().StartDownload(
				mCourseExtInfoDownloadTask);
	}
	
	private void initCourseExtItemInfos(CourseExtInfo info) {
		List<CourseExtItemInfo> list = new ArrayList<CourseExtItemInfo>();
		// Copies the items by index. A count of 0 yields an empty list, which still clears the
		// shown extended items in initData.
		int count = info.getCount();
		if (count == 0) {
		} else {
			for (int i = 0; i < count; i++) {
				CourseExtItemInfo ct = info.getItemByIndex(i);
				list.add(ct);
			}
		}
		initData(list);
	}
	
	private void initData(List<CourseExtItemInfo> list) {
		mMoreInfoList.clear();
		for (int i = 0; i < list.size(); i++) {
			CourseExtItemInfo extInfo = list.get(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Most fields are joined with "" so a null becomes the text "null"; name and picUrl
			// are stored as returned. index records the item's position, and flag is always
			// "false".
			hashMap.put("courseType", extInfo.getCourseContentType() + "");
			hashMap.put("infoType", extInfo.getType() + "");
			hashMap.put("guid", extInfo.getCourseGuid() + "");
			hashMap.put("name", extInfo.getName());
			hashMap.put("classCourseId", extInfo.getCourseId() + "");
			hashMap.put("picUrl", extInfo.getCourseThumbnailUrl());
			hashMap.put("text", extInfo.getText() + "");
			hashMap.put("url", extInfo.getUrl() + "");
			hashMap.put("attatchment", extInfo.getAttatchmentName() + "");
			hashMap.put("courseLocationType", extInfo.getCourseLocationType() + "");
			hashMap.put("index", i + "");
			hashMap.put("flag", "false");
			mMoreInfoList.add(hashMap);
		}

		mUnionData.setMoreInfoList(mMoreInfoList);
		// The adapter already exists here, because initUnionList creates it before starting any
		// download.
		mUnionAdapter.setData(mUnionData);
		mUnionAdapter.notifyDataSetChanged();
	}
}
