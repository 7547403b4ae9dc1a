/*
 * Shows one class's course list for a student and one subject, split into a "studying" tab and a
 * "study over" tab. Each tab keeps its own saved search key, date range, grade, course type and
 * screened flag in a StudentSecondViewSave. Startup reads the intent extras and requests the first
 * notice, and only a successful notice reply triggers the first course-list load. Every server
 * call is a Commond handed to StartThread.sMakeWork, and its listener handles the reply. Before
 * each list request, changeViewBySaveData copies the active tab's saved filters into the shared
 * fields that getCourseList reads, and mDefaultPageIndex and mStudentClassCourseListAll track
 * paging.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selvelio.wktkernel.CourseDownloader;
import com.selvelio.wktkernel.CourseDownloader.CourseDownloaderListener;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ClassCourseParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.bean.StudentSecondViewSave;
import com.yu.wktflipcourse.bean.StudentWatchParamViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ScreenPopupWindow;
import com.yu.wktflipcourse.common.ScreenPopupWindow.QuestionTypeScreenedListener;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcourse.listview.XListView.IXListViewListener;
import com.yu.wktflipcourse.ui.StudentClassCourseDetailActivity.BackActivityListener;
import com.yu.wktflipcourse.view.MyDateSpinner;
import com.yu.wktflipcourse.view.MyDateSpinner.MySpinnerListener;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class StudentClassSubjectActivity extends AbsSubActivity implements IXListViewListener,
		CourseDownloaderListener, BackActivityListener, QuestionTypeScreenedListener {
	/**
	 * Request codes, each passed as both the first and the third Commond argument, to tag the
	 * course-list, watch-log and notice requests.
	 */
	private static final int LOAD_STUDENT_CLASS_COURSE_LIST = 25;
	private static final int ADD_CLASS_STUDENT_COURSE_WATCH_LOG = 42;
	private static final int LOAD_NOTICE_LIST = 60;
	/**
	 * Course-type filter sent with each list request; initData sets it to 0 and
	 * changeViewBySaveData then reloads it from the active tab.
	 */
	private int mCourseType;
	private StudentClassSubjectAdapter mAdapter;
	private XListView mListView;
	private ProgressBar mProgressBarCenter;
	private String mClassId;
	private CourseDownloader mCourseDownloader;
	private HttpDownloader mHttpDownloader;
	/**
	 * Saved filters for the two tabs; mStudyStatus picks which one is read or written.
	 */
	private StudentSecondViewSave mStudyOverSaveInstance;
	private StudentSecondViewSave mStudyIngSaveInstance;
	/**
	 * Rows gathered over all pages loaded so far; a fresh load replaces it with a new empty list,
	 * and list position minus one indexes into it.
	 */
	private List<StudentClassCourseListViewModel> mStudentClassCourseListAll;
	/**
	 * One-based page number for the next list request, raised by one after each full page.
	 */
	private int mDefaultPageIndex = 1;
	/**
	 * Page size sent with every request and also used as the full-page threshold when deciding
	 * whether more pages exist.
	 */
	private final int mPageSize = 20;
	/**
	 * Current grade filter, overwritten from the active tab's saved state on every view refresh.
	 */
	private int mGradeId;
	private String mSubjectId;
	private EditText mSearchEdit;
	private String mKeyWord;
	private MyDateSpinner mMyDateSpinner;
	private String mStartTime;
	private String mEndTime;
	private RadioButton mStudyOverRadioBnt;
	private RadioButton mStudyingRadioBnt;
	private Button mScreenBnt;
	private LinearLayout mScreenOverLinear;
	private LinearLayout mFirstNotifyLinear;
	private TextView mNoticeContentTxt;
	private TextView mNoticeSendTimeTxt;
	private LinearLayout mDateSelectOverLinear;
	private TextView mDateSelectOverTxt;
	private Handler mHandler;
	/**
	 * Grade taken from the intent once and never changed; the screening popup gets it as its
	 * limit, while mGradeId follows the user's choice.
	 */
	private int mLimitingGradeId;
	private static final int STUDY_OVER = 1;
	private static final int STUDYING = 2;
	/**
	 * Starts on the studying tab; tab changes also copy the value into CommonModel.sStudyStatus.
	 */
	private int mStudyStatus = STUDYING;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.student_class_subject);

		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		LinearLayout titleLinear = (LinearLayout) findViewById(R.id.class_title);
		TextView titleText = (TextView) titleLinear.findViewById(R.id.title_name);
		mStudyOverRadioBnt = (RadioButton) findViewById(R.id.study_over_radio);
		mStudyingRadioBnt = (RadioButton) findViewById(R.id.study_ing_radio);
		mStudyOverRadioBnt.setOnCheckedChangeListener(mRadioCheckChangedListener );
		mStudyingRadioBnt.setOnCheckedChangeListener(mRadioCheckChangedListener);
		mStudyOverSaveInstance = new StudentSecondViewSave();
		mStudyIngSaveInstance = new StudentSecondViewSave();

		mScreenBnt = (Button) findViewById(R.id.screen_bnt);
		mScreenOverLinear = (LinearLayout) findViewById(R.id.screen_over_linear);
		mScreenBnt.setOnClickListener(mCourseScreenListener);
		mScreenOverLinear.setOnClickListener(mCourseScreenListener);
		Button backBnt = (Button) findViewById(R.id.back);

		mSearchEdit = (EditText) findViewById(R.id.search_content_edit);
		mSearchEdit.setCompoundDrawables(Utils.getSearchDrawable(), null, null, null);
		mSearchEdit.setCustomSelectionActionModeCallback(Utils.getEditCallBack());
		mSearchEdit.setOnEditorActionListener(mSearchEditListener);
		mMyDateSpinner = (MyDateSpinner) findViewById(R.id.datespinner);
		mDateSelectOverLinear = (LinearLayout) findViewById(R.id.date_select_over_linear);
		mDateSelectOverTxt = (TextView) findViewById(R.id.date_over_text);
		LinearLayout lookMoreLinear = (LinearLayout) findViewById(R.id.look_more_linear);
		mFirstNotifyLinear = (LinearLayout) findViewById(R.id.first_notify);
		mNoticeContentTxt = (TextView) mFirstNotifyLinear.findViewById(R.id.first_notify_content);
		mNoticeSendTimeTxt = (TextView) mFirstNotifyLinear.findViewById(R.id.first_notify_time);
		Button cancleBnt = (Button) mFirstNotifyLinear.findViewById(R.id.cancle_bnt);

		cancleBnt.setOnClickListener(mCancelNotifyListener);
		lookMoreLinear.setOnClickListener(mLookNotifyListener);
		mMyDateSpinner.setOnTouchListener(mSpinnerOnTouchListener);
		mDateSelectOverLinear.setOnClickListener(mDateSelectOverListener);

		backBnt.setOnClickListener(mBackListener);
		mListView = (XListView) this.findViewById(R.id.class_list);
		mListView.setPullLoadEnable(true);
		mHttpDownloader = new HttpDownloader();
		// The downloader is a shared instance: it is initialised with the temp path and cache
		// manager and gets this activity as its listener, so downloads go through OnDownloadFile
		// and OnCourseDownloadCompleted below.
		mCourseDownloader = CourseDownloader.getDownloader();
		mCourseDownloader.Init(CommonModel.sDownloadTempPath, CommonModel.getCacheManagerInstance());
		mCourseDownloader.setListener(this);
		// Static registration; onDestroy sets it back to null so the detail screen stops calling
		// into this instance.
		StudentClassCourseDetailActivity.setBackActivityListener(this);
		mStudentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
		mListView.setOnItemClickListener(mListListener);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		Intent intent = this.getIntent();
		mSubjectId = intent.getStringExtra("SubjectId");
		mClassId = intent.getStringExtra("classId");
		// A missing extra gives grade 0, and both the limit and the two tabs' saved grades start
		// from that value.
		int gradeId = intent.getIntExtra("select_grade_id", 0);
		mLimitingGradeId = gradeId;
		mGradeId = gradeId;
		mStudyOverSaveInstance = new StudentSecondViewSave(gradeId);
		mStudyIngSaveInstance = new StudentSecondViewSave(gradeId);
		mStudyIngSaveInstance.setGradeId(gradeId);
		mStudyOverSaveInstance.setGradeId(gradeId);
		mAdapter = new StudentClassSubjectAdapter(this, mClassId);
		mListView.setAdapter(mAdapter);
		// Concatenating an empty string turns whatever the map holds into a String for setText.
		titleText.setText(CommonModel.sSubjectVIewModelMap.get(mSubjectId) + "");
		// Only the notice request starts here; its success listener issues the first course-list
		// request.
		getFirstNotice();
	}

	/**
	 * Resets paging, course type, date range and rows for a new tab, but leaves mGradeId and the
	 * search box alone; changeViewBySaveData restores those from the tab.
	 */
	private void initData() {
		mDefaultPageIndex = 1;
		mCourseType = 0;
		mStartTime = null;
		mEndTime = null;
		mStudentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
	}

	private OnEditorActionListener mSearchEditListener = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Enter (IME_NULL), Next and Done all submit the search from page 1. Returning true
			// for every action consumes the editor event.
			if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_NEXT
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				getFreshCourseList();
			}
			return true;
		}
	};
	
	
	
	/**
	 * Shared by the screen button and the "screened" bar, so either one reopens the screening
	 * popup.
	 */
	private OnClickListener mCourseScreenListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getGradeListViewModel();
		}

	};

	private OnCheckedChangeListener mRadioCheckChangedListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChanged) {
			// A call with false does nothing, so only a button that becomes checked reloads.
			if (isChanged) {
				// initData runs first so the new tab starts on page 1 with no rows. The search
				// text is restored before getCourseList because that method reads the keyword from
				// the edit box.
				initData();
				switch (button.getId()) {
				case R.id.study_ing_radio:
					mStudyStatus = STUDYING;
					CommonModel.sStudyStatus = STUDYING;
					mSearchEdit.setText(mStudyIngSaveInstance.mSearchKey);
					changeViewBySaveData();
					getCourseList();
					break;
				case R.id.study_over_radio:
					mStudyStatus = STUDY_OVER;
					CommonModel.sStudyStatus = STUDY_OVER;
					mSearchEdit.setText(mStudyOverSaveInstance.mSearchKey);
					changeViewBySaveData();
					getCourseList();
					break;
				default:
					break;
				}
			}

		}
	};

	private OnTouchListener mSpinnerOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			dateSelectEntrance();
			return false;
		}
	};

	/**
	 * Click handler for the bar that shows a chosen date range; it reopens the same date dialog.
	 */
	OnClickListener mDateSelectOverListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			dateSelectEntrance();
		}
	};

	private OnItemClickListener mListListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mStudentClassCourseListAll != null) {
				// position 0 is the list header
				int i = position - 1;
				if (i >= 0 && i < mStudentClassCourseListAll.size()) {
					StudentClassCourseListViewModel model = mStudentClassCourseListAll.get(i);
					Intent intent = new Intent(StudentClassSubjectActivity.this,
							StudentClassCourseDetailActivity.class);
					Bundle bundle = new Bundle();
					// The watch log is sent before the detail screen opens. The bundle carries the
					// raw list position, not the row index.
					int courseId = mStudentClassCourseListAll.get(i).Id;
					setWatchFlag(mClassId + "", courseId + "");
					bundle.putInt("answerCount", model.AnswerCount);
					bundle.putString("subjectId", mSubjectId);
					bundle.putInt("position", position);
					bundle.putString("classId", mClassId);
					bundle.putInt("courseId", courseId);
					bundle.putString("guid", model.Guid);
					bundle.putInt("type", model.Type);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
	};

	private OnClickListener mCancelNotifyListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Hides the banner only in this view; doFirstNoticeReturn decides again on the next
			// notice load.
			mFirstNotifyLinear.setVisibility(View.GONE);
		}
	};
	private OnClickListener mLookNotifyListener = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Reads the subject id from the intent again. Both ids must be numeric strings, or
			// parseInt throws NumberFormatException; this screen gets them as ints, while the
			// detail screen gets strings.
			mSubjectId = StudentClassSubjectActivity.this.getIntent().getStringExtra("SubjectId");
			bundle.putInt("classId", Integer.parseInt(StudentClassSubjectActivity.this.mClassId));
			bundle.putInt("subjectId", Integer.parseInt(StudentClassSubjectActivity.this.mSubjectId));
			intent.putExtras(bundle);
			intent.setClass(StudentClassSubjectActivity.this, LookNoticeActivity.class);
			startActivity(intent);
		}
	};

	private OnClickListener mBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	private void getGradeListViewModel() {
		// The popup reads the subject from the static CommonModel field, anchors to the screen
		// button and is capped by mLimitingGradeId; its choice comes back through screened().
		CommonModel.sStudentCurrentSubjectId = mSubjectId;
		ScreenPopupWindow screenPopuWindow = new ScreenPopupWindow(this, mScreenBnt,
				8, mLimitingGradeId);
		screenPopuWindow.setQuestionTypeScreenedListener(this);
	}

	private void dateSelectEntrance() {
		getClassCourseByTime();
	}

	/**
	 * Sends the watch log without waiting for it. Only a failure shows a toast, with the reply
	 * object as the text; calling equalsIgnoreCase on the literal makes a null return type count
	 * as a failure.
	 */
	private void setWatchFlag(String classId, String courseId) {
		StudentWatchParamViewModel studentWatchParam = new StudentWatchParamViewModel(classId, courseId);
		Commond cmd = new Commond(ADD_CLASS_STUDENT_COURSE_WATCH_LOG, studentWatchParam, ADD_CLASS_STUDENT_COURSE_WATCH_LOG);
		cmd.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				if (!"Success".equalsIgnoreCase(commond.getReturnType())) {
					ErrorToast.showToast(StudentClassSubjectActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(cmd);
	}

	private void getClassCourseByTime() {
		// A new listener is registered each time before the dialog opens. On a choice it saves the
		// range to the active tab, then copies it into mStartTime and mEndTime, and only then
		// reloads, because the request reads those fields.
		mMyDateSpinner.registerSinnerListener(new MySpinnerListener() {
			@Override
			public void stateChanged(String startTime, String endTime) {
				Utils.showProgressBar(mProgressBarCenter, true);
				saveDate(startTime, endTime);
				changeViewBySaveData();
				getFreshCourseList();
			}
		});
		mMyDateSpinner.showDialog();
	}

	private void getFreshCourseList() {
		// Restarts at page 1 with a new row list; the adapter keeps showing the old list until
		// passData hands it the new one.
		mDefaultPageIndex = 1;
		mStudentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
		getCourseList();
	}

	private void getCourseList() {
		Log.d("手机..", "gradeId = " + mGradeId);
		Utils.showProgressBar(mProgressBarCenter, true);
		// The keyword is captured once, so the reply listener saves the text that was actually
		// sent even if the box changes meanwhile.
		final String keyWord = mSearchEdit.getText().toString();
		// Class and subject ids are parsed from strings here and must be numeric.
		ClassCourseParamsViewModel paras = new ClassCourseParamsViewModel(Integer.parseInt(mClassId),
				CommonModel.sStudentId, Integer.parseInt(mSubjectId), 0, mGradeId, mStartTime,
				mEndTime, null, false, mDefaultPageIndex, mPageSize, keyWord, mCourseType, mStudyStatus);
		Commond cmd = new Commond(LOAD_STUDENT_CLASS_COURSE_LIST, paras, LOAD_STUDENT_CLASS_COURSE_LIST);
		cmd.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				// The keyword is saved whether or not the request succeeded.
				saveSearchKey(keyWord);
				updateClassCourseList(commond);
			}
		});
		StartThread.sMakeWork.setMessage(cmd);
	}

	private void saveSearchKey(String searchKey) {
		// Any status other than the two tab constants stores nothing.
		if(mStudyStatus == STUDY_OVER){
			mStudyOverSaveInstance.setSearchKey(searchKey);
		}else if(mStudyStatus == STUDYING){
			mStudyIngSaveInstance.setSearchKey(searchKey);
		}
		
	}
	
	private void getFirstNotice() {
		Utils.showProgressBar(mProgressBarCenter, true);
		NoticeParamsViewModel paras = new NoticeParamsViewModel(0, Integer.parseInt(mSubjectId),
				Integer.parseInt(mClassId), null, false, 1, 1, null);
		Commond cmd = new Commond(LOAD_NOTICE_LIST, paras, LOAD_NOTICE_LIST);
		cmd.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doFirstNoticeReturn(commond);
					getCourseList();
				} else {
					ErrorToast.showToast(StudentClassSubjectActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(cmd);
	}

	private void doFirstNoticeReturn(Commond commond) {
		@SuppressWarnings("unchecked")
		PageList<NoticeListViewModel> pageList = (PageList<NoticeListViewModel>) commond
				.getObject();

		// An empty notice page hides the banner.
		if (pageList.Items.size() < 1) {
			mFirstNotifyLinear.setVisibility(View.GONE);
		} else {
			NoticeListViewModel firstModel = pageList.getItems().get(0);
			int noticeId = firstModel.Id;
			// The key is string concatenation, so class "12", subject "3" and notice 45 give
			// "12345".
			String subjectKey = mClassId + mSubjectId + noticeId;
			boolean show = Utils.subjectNoticeShow(Integer.parseInt(mClassId),
					Integer.parseInt(mSubjectId), noticeId, subjectKey,
					StudentClassSubjectActivity.this);
			// When the notice is shown, its id is saved through Utils.saveFirstSubjectNoticeId
			// with the same key, and Utils.subjectNoticeShow gets that key on later loads.
			if (show) {
				mFirstNotifyLinear.setVisibility(View.VISIBLE);
				mNoticeContentTxt.setText(firstModel.Content);
				mNoticeSendTimeTxt.setText(Utils.getLongCreateTime(firstModel.CreateTime));
				Utils.saveFirstSubjectNoticeId(noticeId, Integer.parseInt(mClassId),
						Integer.parseInt(mSubjectId), subjectKey,
						StudentClassSubjectActivity.this);
			} else {
				mFirstNotifyLinear.setVisibility(View.GONE);
			}
		}
	}

	private void updateClassCourseList(Commond commond) {
		Utils.showProgressBar(mProgressBarCenter, false);
		// On success each row of the page is appended to the accumulated list; on failure the rows
		// stay as they were and the reply object is shown as a toast.
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			@SuppressWarnings("unchecked")
			PageList<StudentClassCourseListViewModel> pageList = (PageList<StudentClassCourseListViewModel>) commond
					.getObject();
			List<StudentClassCourseListViewModel> datas = pageList.Items;
			for (int i = 0; i < datas.size(); i++) {
				mStudentClassCourseListAll.add(datas.get(i));
			}
			// A full page means more may follow: 20 rows enable pull-load and move the page index
			// from 1 to 2, while 12 rows, or an empty later page, turn pull-load off and keep the index.
			if (mStudentClassCourseListAll.size() < mPageSize || datas.size() == 0) {
				mListView.setPullLoadEnable(false);
			} else {
				mListView.setPullLoadEnable(true);
				mDefaultPageIndex++;
			}
			// The adapter gets the same accumulated list reference each time, plus the downloader
			// for its rows.
			mAdapter.passData(mStudentClassCourseListAll);
			mAdapter.passCourseDownloader(mCourseDownloader);
			mAdapter.notifyDataSetChanged();
		} else {
			ErrorToast.showToast(this, (String) commond.getObject());
		}
	}

	private void loadAgain() {
		// getFreshCourseList has already replaced the rows with a new list; if it is still empty
		// here, the adapter gets that empty list so the old rows stop showing.
		getFreshCourseList();
		if (mStudentClassCourseListAll.size() == 0) {
			mAdapter.passData(mStudentClassCourseListAll);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void onLoad() {
		// Stops both the pull-refresh and the load-more indicators.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Runs 500 ms later on the main thread. onLoad ends the indicators right after the request
		// is sent, not when its reply arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				mListView.setPullRefreshEnable(true);
				getFreshCourseList();
				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (mAdapter != null) {
					// The remainder of the adapter's mCount by 20 decides the case: 45 gives 5, so
					// a partial last page shows the "no more content" toast; 40 or 0 gives 0, so
					// the next page is requested.
					int rest = mAdapter.mCount % mPageSize;
					if (rest > 0 && rest < mPageSize) {
						ErrorToast.showToast(StudentClassSubjectActivity.this, "没有更多的内容了！");
					} else {
						getCourseList();
					}
				} else {
					loadAgain();
				}
				onLoad();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		// Hides the spinner and drops the static back listener before the activity is torn down.
		Utils.showProgressBar(mProgressBarCenter, false);
		StudentClassCourseDetailActivity.setBackActivityListener(null);
		super.onDestroy();
	}

	private void saveDate(String startTime, String endTime) {
		// The chosen range goes only to the active tab's saved state; changeViewBySaveData moves
		// it into the fields the request reads.
		if(mStudyStatus == STUDY_OVER){
			mStudyOverSaveInstance.setStartTime(startTime);
			mStudyOverSaveInstance.setEndTime(endTime);
		}else if(mStudyStatus ==  STUDYING){
			mStudyIngSaveInstance.setStartTime(startTime);
			mStudyIngSaveInstance.setEndTime(endTime);
		}
	}

	/**
	 * 根据保存的数据来展示视图
	 */
	private void changeViewBySaveData() {
		// Copies the active tab's saved filters into the shared fields; a status other than the
		// two constants leaves the fields and isScreened as they were.
		boolean isScreened = false;
		if(mStudyStatus == STUDY_OVER){
			mStartTime = mStudyOverSaveInstance.mStartTime;
			mEndTime = mStudyOverSaveInstance.mEndTime;
			mGradeId = mStudyOverSaveInstance.mGradeId;
			mCourseType = mStudyOverSaveInstance.mCourseType;
			isScreened = mStudyOverSaveInstance.mIsScreened;
		}else if(mStudyStatus ==  STUDYING){
			mStartTime = mStudyIngSaveInstance.mStartTime;
			mEndTime = mStudyIngSaveInstance.mEndTime;
			mGradeId = mStudyIngSaveInstance.mGradeId;
			mCourseType = mStudyIngSaveInstance.mCourseType;
			isScreened = mStudyIngSaveInstance.mIsScreened;
		}
		// With no start time the date spinner is shown; otherwise the bar shows the formatted
		// start and end joined by "-".
		if (mStartTime == null) {
			mMyDateSpinner.setVisibility(View.VISIBLE);
			mDateSelectOverLinear.setVisibility(View.GONE);
			mDateSelectOverTxt.setText("");
		} else {
			mMyDateSpinner.setVisibility(View.GONE);
			mDateSelectOverLinear.setVisibility(View.VISIBLE);
			mDateSelectOverTxt.setText(Utils.formatDate(mStartTime) + "-" + Utils.formatDate(mEndTime));
		}

		// A screened tab shows the "screened" bar in place of the screen button.
		if (isScreened) {
			mScreenBnt.setVisibility(View.GONE);
			mScreenOverLinear.setVisibility(View.VISIBLE);
		} else {
			mScreenBnt.setVisibility(View.VISIBLE);
			mScreenOverLinear.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean OnDownloadFile(String strUri, String strDestFile) {
		// The downloader counts a return code of 0 from downfile as success and any other code as
		// failure.
		int result = mHttpDownloader.downfile(strUri, strDestFile);
		return result == 0;
	}

	@Override
	public void OnCourseDownloadCompleted(String strId, String strDesc, boolean bSuccess,
			String strErrType) {
		// Shows the description plus the completion text on success, or the error type on failure.
		ErrorToast.showToast(this, bSuccess ? (strDesc + "下载完成！") : strErrType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity resumes, the list takes focus again.
		if (mListView != null) {
			mListView.requestFocusFromTouch();
		}
	}

	@Override
	public void backed() {
	}

	/**
	 * 筛选的回调
	 */
	@Override
	public void screened(int courseType, int subjectId, int gradeId, int unitId, int chapterId, int type) {
		// Saves the grade and the type argument (not courseType) in the active tab; subjectId,
		// unitId and chapterId are unused here. changeViewBySaveData then copies them into
		// mGradeId and mCourseType before the page-1 reload.
		if(mStudyStatus == STUDY_OVER){
			mStudyOverSaveInstance.setGradeId(gradeId);
			mStudyOverSaveInstance.setCourseType(type);
			mStudyOverSaveInstance.isScreened();
		}else if(mStudyStatus ==  STUDYING){
			mStudyIngSaveInstance.setGradeId(gradeId);
			mStudyIngSaveInstance.setCourseType(type);
			mStudyIngSaveInstance.isScreened();
		}
		changeViewBySaveData();
		getFreshCourseList();
	}

}
