/*
 * Shows one class course to a student and lets the student open its test questions. onCreate reads
 * the intent extras, sets visibility from the class type and course type, then starts a chain of
 * three requests through StartThread.makeWork: course detail, then comment info, then the answer
 * list. Each callback starts the next request only when the return type is "Success"; otherwise it
 * toasts the returned error text. The loaded answer items go into testListArray, which the list
 * item clicks, the answer button and the play logo read when building extras for AnswerActivity or
 * Utils.turnToPlay. onResume reloads the answer list once an adapter exists.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.bean.AnswerParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoParamsViewModel;
import com.yu.wktflipcourse.bean.CourseCommentInfoViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.StudentCourseDetailViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class StudentClassCourseDetailActivity extends AbsSubActivity implements AnswerActivity.SubmmitListener {
	/**
	 * Request code for the comment info call, passed as both the first and third Commond argument,
	 * as GetCourseDetailByClass and LoadAnswerList are.
	 */
	private static final int GetCourseCommentInfo = 158;
	private StudentClassCourseDetailAdapter testAdapter;
	private TextView title, ratingTxt, extrNumTxt,
			havelook_txt, courseName, creatTime_txt, studyTime_txt,
			subject_txt, stageTxt, gradeTxt, tagTxt, teacherNameTxt;
	private ImageView courseImg, vadioLogo;
	private LinearLayout havelook_linear, studyTime_linear;
	private RelativeLayout havelook_relative,moreTurn;
	private RatingBar rating_bnt;
	private LinearLayout rating_linear;
	private Button back, detail_bnt;
	private String classId;
	private int courseId;
	private ImageView playerLogo;
	private ListView testList;
	/**
	 * URL prefix for course thumbnails; updateCourseImg appends the course PicUrl to it.
	 */
	private static final String picUriHead = CommonModel.CourseThumbnailRootUrl + "2_";
	private StudentCourseDetailViewModel studentCourseDetail;
	/**
	 * Incremented in updateAnswerList once for each item whose Answer is nonzero.
	 */
	private int answeredCount;
	/**
	 * Taken from the intent extras; the play logo passes answerCount > 0 to Utils.turnToPlay.
	 */
	private int answerCount;
	/**
	 * Items of the last successful answer list page; null until that first load succeeds.
	 */
	private List<AnswerListViewModel> testListArray;
	private static final int GetCourseDetailByClass = 26;
	private static final int LoadAnswerList = 27;
	private PageList<AnswerListViewModel> answerListObj;
	private int type;
	private String guid;
	/**
	 * Static, so a caller can register it before this activity exists, and it is shared by all
	 * instances.
	 */
	private static BackActivityListener backActivityListener;
	private ProgressBar progressBarCenter;
	/**
	 * Shows the tag text in a toast; updatecourseDetail sets it to "" when the course has no tag.
	 */
	OnClickListener tagLisener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = "" + ((TextView) v).getText();
			ErrorToast.showToast(StudentClassCourseDetailActivity.this, tag);
		}
	};
	/**
	 * Acts only after the course detail has loaded and only when its FileName is non-empty; it
	 * then passes the extend guid, file name and extend version to MoreInformationActivity,
	 * otherwise it shows a toast.
	 */
	OnClickListener moreturnLisener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(studentCourseDetail!=null){
				String picUri = studentCourseDetail.FileName;
				if (picUri != null&&!picUri.equalsIgnoreCase("")) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("extendInfoGuid", studentCourseDetail.ExtendGuid);
					bundle.putString("fileName", picUri);
					bundle.putInt("extendVersion", studentCourseDetail.ExtendVersion);
					intent.putExtras(bundle);
					intent.setClass(StudentClassCourseDetailActivity.this,
							MoreInformationActivity.class);
					startActivity(intent);
				} else {
					ErrorToast.showToast(StudentClassCourseDetailActivity.this, "没有关联内容！");
				}
			}
		}
	};
	/**
	 * Returning true consumes every touch, so the stars only show AvgScore and cannot be changed
	 * here; rating goes through rating_linear instead.
	 */
	OnTouchListener ratingbarLisener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	};
	/**
	 * Opens RatingActivity with flag "class" and the course id from the intent.
	 */
	OnClickListener ratingbarClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("flag", "class");
			bundle.putInt("courseId", courseId);
			intent.putExtras(bundle);
			intent.setClass(StudentClassCourseDetailActivity.this, RatingActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Sends the whole question set to AnswerActivity as parallel arrays, where index i of each
	 * array describes item i, and marks the clicked item as the start with flag "false".
	 */
	OnItemClickListener testOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			int testCount = testListArray.size();
			if (testCount > 0) {
				String[] idArray = new String[testCount];
				String[] questionGuidArray = new String[testCount];
				int[] bigNoArray = new int[testCount];
				int[] smallNoArray = new int[testCount];
				int[] answerIdArray = new int[testCount];
				for (int i = 0; i < testCount; i++) {
					AnswerListViewModel mAnswerListViewModel = testListArray
							.get(i);
					idArray[i] = mAnswerListViewModel.Id + "";
					questionGuidArray[i] = mAnswerListViewModel.Guid;
					bigNoArray[i] = mAnswerListViewModel.BigQuestionNo;
					smallNoArray[i] = mAnswerListViewModel.SmallQuestionNo;
					answerIdArray[i] = mAnswerListViewModel.AnswerId;
				}
				Intent intent = new Intent().setClass(
						StudentClassCourseDetailActivity.this,
						AnswerActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("idArray", idArray);
				intent.putExtra("questionGuidArray", questionGuidArray);
				// The start question is the clicked item's big question number, e.g. clicking the
				// item at position 2 whose BigQuestionNo is 3 sends questionId 3.
				bundle.putInt("questionId",
						testListArray.get(position).getBigQuestionNo());
				// classId arrives as a string extra and must hold an integer, or parseInt throws
				// NumberFormatException.
				bundle.putInt("classId", Integer.parseInt(classId));
				bundle.putIntArray("answerIdArray", answerIdArray);
				intent.putExtra("bigNoArray", bigNoArray);
				intent.putExtra("smallNoArray", smallNoArray);
				bundle.putString("id", testListArray.get(position).Id + "");
				bundle.putString("result", Utils
						.getAnswer(testListArray.get(position).Answer));
				bundle.putString("flag", "false");
				bundle.putInt("courseId", courseId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	OnClickListener backClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The static listener is told before this activity goes back.
			if(backActivityListener!=null){
				backActivityListener.backed();
			}
			goback();
		}
	};

	/**
	 * classType 1 shows the test count, test list and answer area, and 2 hides them. type 1 and 2
	 * set the title and show the duration row, while 3 hides it. Any other value leaves that part
	 * of the layout unchanged.
	 */
	private void changeView(int classType, int type) {
		if (classType == 1) {
			havelook_linear.setVisibility(View.VISIBLE);
			testList.setVisibility(View.VISIBLE);
			havelook_relative.setVisibility(View.VISIBLE);
		} else if (classType == 2) {
			havelook_linear.setVisibility(View.GONE);
			testList.setVisibility(View.GONE);
			havelook_relative.setVisibility(View.GONE);
		}

		if (type == 1) {
			title.setText(" 微课详情");
			studyTime_linear.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			title.setText(" 视频详情");
			studyTime_linear.setVisibility(View.VISIBLE);
		} else if (type == 3) {
			title.setText(" 作业单详情");
			studyTime_linear.setVisibility(View.GONE);
		}
	}

	/**
	 * courseType comes from the intent "type". 1 plays through getImagePlayLogoListener, 2 plays
	 * fileName through a Utils video listener, 3 hides the play logo and drops its listener, and 0
	 * or any other value changes nothing.
	 */
	private void setVadioPlayer(int courseType, String fileName) {
		switch (courseType) {
		case 0:
			break;
		case 1: {
			// 微课
			vadioLogo.setVisibility(View.GONE);
			playerLogo.setVisibility(View.VISIBLE);
			playerLogo.setOnClickListener(getImagePlayLogoListener());
		}
			break;
		case 2: {
			// 视频
			vadioLogo.setVisibility(View.VISIBLE);
			vadioLogo.setBackgroundResource(R.drawable.teacher_video);
			playerLogo.setVisibility(View.VISIBLE);
			playerLogo.setOnClickListener(Utils.getPlayVideoListener(
					StudentClassCourseDetailActivity.this, fileName));
		}
			break;
		case 3: {
			// 作业单
			playerLogo.setVisibility(View.GONE);
			vadioLogo.setVisibility(View.VISIBLE);
			playerLogo.setOnClickListener(null);
			vadioLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
		}
			break;
		}
	}

	private OnClickListener getImagePlayLogoListener() {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playing is allowed only when the intent reported answers; the test count is 0 if
				// the answer list has not loaded yet.
				boolean userAbalePlay = answerCount > 0;
				int tcount = 0;
				if (testListArray != null) {
					tcount = testListArray.size();
				}
				Utils.turnToPlay(courseId + "", classId + "", tcount, true,
						userAbalePlay, true,
						StudentClassCourseDetailActivity.this);
			}
		};
		return listener;
	}

	private void getCourseDetail(int position, int courseId) {
		// Shows the spinner until updatecourseDetail hides it; the course id goes to the request
		// as a string.
		Utils.showProgressBar(progressBarCenter, true);
		Commond studentcourseDetailCom = new Commond(GetCourseDetailByClass,
				courseId + "", GetCourseDetailByClass);
		studentcourseDetailCom.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				updatecourseDetail(commond);
			}
		});
		StartThread.makeWork.setMessage(studentcourseDetailCom);
	}

	/**
	 * On success stores the detail, which moreturnLisener and getAnswerList need, fills every
	 * field and then starts the comment info request. The player is set from the intent type and
	 * guid, not from the detail.
	 */
	private void updatecourseDetail(Commond commond) {
		Utils.showProgressBar(progressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			studentCourseDetail = (StudentCourseDetailViewModel) commond
					.getObject();
			updateCourseImg(studentCourseDetail);
			courseName.setText(studentCourseDetail.Name + "");
			teacherNameTxt.setText(studentCourseDetail.TeacherName + "");
			creatTime_txt.setText(Utils
					.getLongCreatTime(studentCourseDetail.ModifyTime));
			studyTime_txt.setText(Utils
					.getDurationTime(studentCourseDetail.Duration) + "");
			subject_txt
					.setText(Utils.getSubjectNameById(studentCourseDetail.SubjectId));
			stageTxt.setText(Utils
					.getSchoolStageNameById(studentCourseDetail.SchoolStageId));
			gradeTxt.setText(Utils.getGradeNameById(studentCourseDetail.GradeId));
			extrNumTxt.setText("共" + studentCourseDetail.ExtendNum + "个");
			// A null tag is stored as "" so the text view and the tag toast show an empty string.
			if (studentCourseDetail.Tag == null) {
				studentCourseDetail.Tag = "";
			}
			tagTxt.setText(studentCourseDetail.Tag);
			rating_bnt.setRating(studentCourseDetail.AvgScore);

			setVadioPlayer(type, guid);
			getCourseCommentInfo();
		} else {
			String error = (String) commond.getObject();
			ErrorToast.showToast(this, error);
		}
	}

	/**
	 * The local type 2 and the classId from CommonModel.StudentClassId hide the fields of the same
	 * names, so this request does not use the intent's type or classId.
	 */
	private void getCourseCommentInfo() {
		Utils.showProgressBar(progressBarCenter, true);
		int type = 2;
		int classId = CommonModel.StudentClassId;
		CourseCommentInfoParamsViewModel courseCommentInfoModel = new CourseCommentInfoParamsViewModel(
				courseId, CommonModel.StudentId, classId, type);
		Commond studentcourseDetailCom = new Commond(GetCourseCommentInfo,
				courseCommentInfoModel, GetCourseCommentInfo);
		studentcourseDetailCom.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CourseCommentInfoViewModel courseCommentInfoListObj = (CourseCommentInfoViewModel) commond
							.getObject();
					initRatingView(courseCommentInfoListObj);
					// The answer list is requested only after comment info succeeds.
					getAnswerList();
				} else {
					String error = (String) commond.getObject();
					ErrorToast.showToast(StudentClassCourseDetailActivity.this, error);
				}
			}
		});
		StartThread.makeWork.setMessage(studentcourseDetailCom);
	}

	private void initRatingView(
			CourseCommentInfoViewModel courseCommentInfoListObj) {
		// IsOpen 0 hides the stars, their click area and the label; any other value shows all
		// three.
		if (courseCommentInfoListObj.IsOpen == 0) {
			rating_bnt.setVisibility(View.GONE);
			rating_linear.setVisibility(View.GONE);
			ratingTxt.setVisibility(View.GONE);
		} else {
			rating_bnt.setVisibility(View.VISIBLE);
			rating_linear.setVisibility(View.VISIBLE);
			ratingTxt.setVisibility(View.VISIBLE);
		}

		// The label reads as a view-rating action when the student has already commented, and as a
		// rate action otherwise.
		if (courseCommentInfoListObj.IsComment) {
			ratingTxt.setText("查看评价");
		} else {
			ratingTxt.setText("评价");
		}
	}

	/**
	 * Type 3 always gets the fixed worksheet thumbnail. Other types load PicUrl through
	 * ImageLoader only when it is non-empty, otherwise courseImg is left as it is.
	 */
	private void updateCourseImg(StudentCourseDetailViewModel course) {
		if (type != 3 && course.PicUrl != null && !course.PicUrl.equals("")) {
			ImageLoader imageLoader = new ImageLoader(this);
			imageLoader.DisplayImage(picUriHead + course.PicUrl, courseImg);
		} else {
			if (type == 3) {
				courseImg
						.setBackgroundResource(R.drawable.studcnt_class_zuoyedanthumbnail);
			}
		}
	}

	/******************************************************************
	 * 获取答题记录
	 */
	private void getAnswerList() {
		// Does nothing until the course detail has loaded. It fetches page 1 with up to 100 items
		// for the detail's Id, using the intent classId parsed as an int.
		if (studentCourseDetail != null) {
			Utils.showProgressBar(progressBarCenter, true);
			int pageIndex = 1;
			int page = 100;
			int courseId = studentCourseDetail.Id;
			AnswerParamsViewModel answerList = new AnswerParamsViewModel(
					Integer.parseInt(classId), CommonModel.StudentId, courseId,
					null, false, pageIndex, page, null);
			Commond answerListCom = new Commond(LoadAnswerList,
					answerList, LoadAnswerList);
			answerListCom.setListener(new MakeWork.Listener() {
				@Override
				public void onStateChange(Commond commond) {
					updateAnswerList(commond);
				}
			});
			StartThread.makeWork.setMessage(answerListCom);
		}
	}

	/******************************************************************
	 * 更新答题记录
	 * 
	 * @param commond
	 */
	private void updateAnswerList(Commond commond) {
		Utils.showProgressBar(progressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			// Unchecked cast; the request's listener is expected to return a PageList of answer
			// items on success.
			answerListObj = (PageList<AnswerListViewModel>) commond.getObject();

			testListArray = answerListObj.Items;
			detail_bnt
					.setOnClickListener(getAnswerButtonLinstner(testListArray));
			// Sets the answer button background from whether any item already has an answer id.
			updateAnswerBnt(testListArray);
			detail_bnt
					.setOnClickListener(getAnswerButtonLinstner(testListArray));
			// The total shown is the last item's BigQuestionNo, so it equals the question count
			// only when items are ordered by question number. For example, big numbers 1, 1, 2, 3
			// give 3, and an empty list gives 0.
			int testNum = 0;
			if (testListArray.size() != 0) {
				testNum = testListArray.get(testListArray.size() - 1).BigQuestionNo;
			}
			havelook_txt.setText("共" + testNum + "题");

			for (int i = 0; i < testListArray.size(); i++) {
				if (testListArray.get(i).Answer != 0) {
					answeredCount++;
				}
			}

			// A new adapter on each load; onResume reattaches it and uses its presence to decide
			// whether to reload.
			testAdapter = new StudentClassCourseDetailAdapter(this, testListArray);
			testList.setAdapter(testAdapter);
		} else {
			String error = (String) commond.getObject();
			ErrorToast.showToast(this, error);
		}
	}

	/**
	 * Captures the list given at creation. It builds the same parallel arrays as the item click,
	 * but always starts at question 1 with the first item's id and answer, adds answerNum, and
	 * uses flag "true". An empty list shows a toast instead.
	 */
	private OnClickListener getAnswerButtonLinstner(
			final List<AnswerListViewModel> allTestList) {
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int testCount = allTestList.size();
				if (testCount > 0) {
					String[] idArray = new String[testCount];
					String[] questionGuidArray = new String[testCount];
					int[] bigNoArray = new int[testCount];
					int[] smallNoArray = new int[testCount];
					int[] answerIdArray = new int[testCount];
					for (int i = 0; i < testCount; i++) {
						AnswerListViewModel mAnswerListViewModel = allTestList
								.get(i);
						idArray[i] = mAnswerListViewModel.Id + "";
						questionGuidArray[i] = mAnswerListViewModel.Guid;
						bigNoArray[i] = mAnswerListViewModel.BigQuestionNo;
						smallNoArray[i] = mAnswerListViewModel.SmallQuestionNo;
						answerIdArray[i] = mAnswerListViewModel.AnswerId;
					}
					Intent intent = new Intent().setClass(
							StudentClassCourseDetailActivity.this,
							AnswerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("answerNum", allTestList.size());
					// studentCourseDetail is set by this point because the answer list is
					// requested only after the detail has loaded.
					bundle.putInt("courseId", studentCourseDetail.Id);
					bundle.putInt("questionId", 1);
					bundle.putInt("classId", Integer.parseInt(classId));
					bundle.putIntArray("answerIdArray", answerIdArray);
					bundle.putString("result", Utils
							.getAnswer(allTestList.get(0).Answer));
					bundle.putString("id", allTestList.get(0).Id + "");
					intent.putExtra("idArray", idArray);
					intent.putExtra("questionGuidArray", questionGuidArray);
					intent.putExtra("bigNoArray", bigNoArray);
					intent.putExtra("smallNoArray", smallNoArray);
					bundle.putString("flag", "true");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					ErrorToast
							.showToast(StudentClassCourseDetailActivity.this,
									"当前课件暂时还未添加测试题");
				}
			}
		};
		return listener;
	}

	/**
	 * Starts with the answer background and switches to the look background at the first item with
	 * a nonzero AnswerId, then returns. An empty list, or one with no answer ids, keeps the answer
	 * background.
	 */
	private void updateAnswerBnt(List<AnswerListViewModel> allTestList) {
		detail_bnt.setBackgroundResource(R.drawable.test_answer_selector);
		if (allTestList.size() > 0) {
			AnswerListViewModel mAnswerListViewModel = null;
			for (int i = 0; i < allTestList.size(); i++) {
				mAnswerListViewModel = allTestList.get(i);
				if (mAnswerListViewModel.AnswerId != 0) {
					detail_bnt
							.setBackgroundResource(R.drawable.test_look_selector);
					return;
				}
			}
		} else {
			detail_bnt
					.setBackgroundResource(R.drawable.test_answer_selector);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binds all views and listeners before any request, because the request callbacks write to
		// these views. The intent must carry extras, since getExtras is read without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_class_coursedetail);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		havelook_linear = (LinearLayout) findViewById(R.id.testnum_linear);
		havelook_relative = (RelativeLayout) findViewById(R.id.youranswer_relative);
		LinearLayout title_linear = (LinearLayout) findViewById(R.id.class_title);
		title = (TextView) title_linear.findViewById(R.id.title_name);
		title.setTextColor(Color.WHITE);
		ratingTxt = (TextView) findViewById(R.id.rating_text);
		extrNumTxt = (TextView) findViewById(R.id.extro_num_txt);
		vadioLogo = (ImageView) findViewById(R.id.media_logo);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(backClick);
		rating_bnt = (RatingBar) findViewById(R.id.rating_bnt);
		rating_bnt.setOnTouchListener(ratingbarLisener);
		rating_linear = (LinearLayout) findViewById(R.id.rating_linear);
		rating_linear.setOnClickListener(ratingbarClick);
		tagTxt = (TextView) findViewById(R.id.tag_text);
		tagTxt.setOnClickListener(tagLisener);
		courseImg = (ImageView) findViewById(R.id.course_img);
		courseName = (TextView) findViewById(R.id.course_name_txt);
		teacherNameTxt = (TextView) findViewById(R.id.teacher_name_txt);
		studyTime_linear = (LinearLayout) findViewById(R.id.duration_linear);
		studyTime_txt = (TextView) findViewById(R.id.time_long_txt);
		subject_txt = (TextView) findViewById(R.id.subject_name_txt);
		stageTxt = (TextView) findViewById(R.id.school_stage_txt);
		gradeTxt = (TextView) findViewById(R.id.school_grade_txt);
		creatTime_txt = (TextView) findViewById(R.id.creat_time_txt);
		havelook_txt = (TextView) findViewById(R.id.havelook_txt);
		playerLogo = (ImageView) findViewById(R.id.player_logo);
		playerLogo.setVisibility(View.VISIBLE);
		// Registers this instance with AnswerActivity's static submit listener; onDestroy clears
		// it.
		AnswerActivity.setSubmmitListener(this);
		moreTurn = (RelativeLayout) findViewById(R.id.moreturn_relative);
		moreTurn.setOnClickListener(moreturnLisener);

		detail_bnt = (Button) findViewById(R.id.answer_bnt);
		testList = (ListView) findViewById(R.id.class_list);
		testList.setOnItemClickListener(testOnItemClickListener);
		Bundle bundle = getIntent().getExtras();
		int position = bundle.getInt("position");
		classId = bundle.getString("classId");
		answerCount = bundle.getInt("answerCount");
		courseId = bundle.getInt("courseId");
		guid = bundle.getString("guid");
		type = bundle.getInt("type");

		// Layout visibility is set from the intent before the detail request, so sections hidden
		// for the class type stay hidden while loading.
		changeView(CommonModel.classTypeCode, type);
		getCourseDetail(position, courseId);
	}

	public static void setBackActivityListener(BackActivityListener listener){
		StudentClassCourseDetailActivity.backActivityListener = listener;
	}
	
	@Override
	protected void onDestroy() {
		// Hides the spinner and unregisters from AnswerActivity so the static reference does not
		// outlive this activity.
		Utils.showProgressBar(progressBarCenter, false);
		AnswerActivity.setSubmmitListener(null);
		super.onDestroy();
	}

	public interface BackActivityListener{
		public void backed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// testAdapter exists only after a successful answer list load, so the first resume after
		// onCreate skips this. Later resumes, such as returning from AnswerActivity, reattach the
		// adapter and fetch the answers again.
		if(testList != null && testAdapter != null){
			testList.setAdapter(testAdapter);
			getAnswerList();
		}
	}

	@Override
	public void answerListChanged() {
	}

}
