/*
 * Shows a student's courses for one class and subject, with the first notice in a banner on top,
 * and lets the student search, screen by stage, grade and course type, pick a date range, page
 * through the results and open a course. Each server call is a Commond with an interface number,
 * handed to StartThread.makeWork, and its result comes back through a MakeWork.Listener callback.
 * getCourseList sends each list request and updateClassCourseList handles its reply. Rows gather
 * in studentClassCourseListAll, while getcourseByFlag and defultPageIndex decide how refresh,
 * load-more and resume rebuild that list. The first list load waits until the notice request
 * started in onCreate returns.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.CourseDownloader;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ClassCourseParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.NoticeListViewModel;
import com.yu.wktflipcourse.bean.NoticeParamsViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.StudentClassCourseListViewModel;
import com.yu.wktflipcourse.bean.StudentWatchParamViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ScreenPopupWindow;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcourse.view.MyDateSpinner;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's pull listener, the course downloader's callback, the detail screen's back
 * listener and the screening popup's result listener; onCreate registers it for the first three
 * and getGradeListViewModel for the popup.
 */
public class StudentClassSubjectActivity extends AbsSubActivity implements XListView.IXListViewListener,
		CourseDownloader.CourseDownloaderListener, StudentClassCourseDetailActivity.BackActivityListener,
		ScreenPopupWindow.QuestionTypeScreenedListener {
	/**
	 * Return code of the last httpDownloader.downfile call; OnDownloadFile treats 0 as success.
	 */
	private int downLoadFlag;
	private XListView mListView;
	private Handler mHandler;
	private String subjectId;
	private String classId;
	private Button backBnt;
	private EditText searchEdit;
	private Button screenBnt;
	private Button appearAllBnt;
	/**
	 * Query mode: 1 for paged keyword or filter queries, 2 for the date-range query from the date
	 * spinner. Refresh, load-more, resume and loadAgain branch on it, and updateClassCourseList
	 * advances paging only in mode 1.
	 */
	private int getcourseByFlag = 1;
	private Button lookNotifyBnt;
	private LinearLayout firstNotityLinear;
	private TextView noticeContentTxt;
	private MyDateSpinner myDateSpinner;
	private ProgressBar progressBarCenter;
	private TextView noticeSendTimeTxt;
	/**
	 * Next page number to request in mode 1; set back to 1 for each new query and raised by one
	 * after each successful mode-1 reply.
	 */
	private int defultPageIndex = 1;
	/**
	 * Rows per page; the literal 20 in getFirstNotice, updateClassCourseList and onLoadMore has
	 * the same value.
	 */
	private final int pageSize = 20;
	private PageList<StudentClassCourseListViewModel> pageStudentClassCourseList;
	/**
	 * All rows received since the last reset. A reset assigns a new list rather than clearing the
	 * old one, and the adapter gets this list through passData.
	 */
	private List<StudentClassCourseListViewModel> studentClassCourseListAll;
	private StudentClassSubjectAdapter mAdapter;
	private HttpDownloader httpDownloader;
	private CourseDownloader courseDownloader;
	/**
	 * Screening filters set by screened; clearQueryFilters puts them back to 0, the value the
	 * unfiltered queries also send.
	 */
	private int schoolStageId;
	private int gradeId;
	private int courseType;
	/**
	 * Static, so one listener is shared by every instance of this activity; it is set through
	 * setLoadListener.
	 */
	private static LoadListener courseLoadListener;
	public interface LoadListener {
		void CourseChanged();
	}

	/**
	 * Search text from the edit box. It is sent with searches and with later pages, and
	 * clearQueryFilters sets it to null.
	 */
	private String keyWord;
	/**
	 * True while the first notice request is pending; onResume skips its reload then, because the
	 * notice reply starts the first list load itself.
	 */
	private boolean noticeLoading;
	// 接口号

	// 学生课程列表
	private final static int LoadStudentClassCourseList = 25;
	// 添加课程查看日志
	private final static int AddClassStudentCourseWatchLog = 42;
	// 获取公告列表
	private final static int LoadNoticeList = 60;
	// 根据班级获得年级
	private static final int GetGradeByClassId = 182;

	/**
	 * Binds the views and listeners, reads the SubjectId and classId extras, then starts the
	 * notice request. Both extras must hold integer text, because later requests pass them to
	 * Integer.parseInt, which throws on null or non-numeric text.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_class_subject);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.class_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		screenBnt = (Button) findViewById(R.id.screen_bnt);
		screenBnt.setOnClickListener(courseScreenListener);
		backBnt = (Button) findViewById(R.id.back);
		searchEdit = (EditText) findViewById(R.id.search_content_edit);
		Drawable left = Utils.getSearchDrawable();
		searchEdit.setCompoundDrawables(left, null, null, null);
		searchEdit.setCustomSelectionActionModeCallback(Utils
				.getEditCallBack());
		searchEdit.setOnEditorActionListener(searchEditListener);
		myDateSpinner = (MyDateSpinner) findViewById(R.id.datespinner);
		appearAllBnt = (Button) findViewById(R.id.appear_all_bnt);
		lookNotifyBnt = (Button) findViewById(R.id.look_more_bnt);
		firstNotityLinear = (LinearLayout) findViewById(R.id.first_notify);
		noticeContentTxt = (TextView) firstNotityLinear
				.findViewById(R.id.first_notify_content);
		noticeSendTimeTxt = (TextView) firstNotityLinear
				.findViewById(R.id.first_notify_time);
		Button notifyCancle_bnt = (Button) firstNotityLinear
				.findViewById(R.id.cancle_bnt);

		notifyCancle_bnt.setOnClickListener(cancleNotifyListener);
		lookNotifyBnt.setOnClickListener(LookNotifyListener);
		appearAllBnt.setOnClickListener(appearAllListener);
		myDateSpinner.setOnTouchListener(spinnerOnTouchListener);
		backBnt.setOnClickListener(backListner);
		mListView = (XListView) findViewById(R.id.class_list);
		mListView.setPullLoadEnable(true);
		httpDownloader = new HttpDownloader();
		// The shared downloader is initialised with the common temp path and cache manager before
		// this activity becomes its listener.
		courseDownloader = CourseDownloader.getDownloader();
		courseDownloader.Init(CommonModel.downloadTempPath,
				CommonModel.getCacheManagerInstance());
		courseDownloader.setListener(this);
		// onDestroy clears this registration again.
		StudentClassCourseDetailActivity.setBackActivityListener(this);

		studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();

		mListView.setOnItemClickListener(mlistListener);
		mListView.setXListViewListener(this);

		mHandler = new Handler();

		Intent subjectintent = getIntent();
		subjectId = subjectintent.getStringExtra("SubjectId");
		classId = subjectintent.getStringExtra("classId");
		mAdapter = new StudentClassSubjectAdapter(this, mListView,classId);
		mListView.setAdapter(mAdapter);
		// Joining with "" turns a missing map entry into the text null instead of throwing.
		title.setText(CommonModel.SubjectVIewModelmap.get(subjectId) + "");

		// Starts the chain from notice to first course list; onCreate sends no list request
		// itself.
		getFirstNotice();

	}
	/**
	 * 获得年级列表
	 */
	private void getGradeListViewModel() {
		// Each press of screenBnt sends a new request with subjectId as the payload. On success
		// the grades are stored in CommonModel.studentGradList and a new ScreenPopupWindow is
		// anchored to screenBnt; the user's choice comes back through screened.
		Utils.showProgressBar(progressBarCenter, true);

		Commond commond = new Commond(GetGradeByClassId, subjectId,
				GetGradeByClassId);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CommonModel.studentGradList = (List) commond
							.getObject();
					CommonViewModel commonViewModel = new CommonViewModel(null,
							null, CommonModel.studentGradList, null);
					ScreenPopupWindow screenPopupWindow = new ScreenPopupWindow(
							StudentClassSubjectActivity.this, commonViewModel,
							screenBnt, 1);
					screenPopupWindow
							.setQuestionTypeScreenedListener(StudentClassSubjectActivity.this);
				} else {
					ErrorToast.showToast(StudentClassSubjectActivity.this,
							(String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	/**
	 * Static, so the listener is shared across instances rather than tied to one activity.
	 */
	public static void setLoadListener(LoadListener loadListener) {
		courseLoadListener = loadListener;
	}

	TextView.OnEditorActionListener searchEditListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Enter (IME_NULL), Done and Next each start a new search from page 1. The search uses
			// the current keyword plus any stage, grade and course-type filters from screening. It
			// is sent with the current mode flag, so in date mode the reply does not advance
			// paging. Returning true consumes every editor action, matched or not.
			if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
				keyWord = searchEdit.getText().toString();
				defultPageIndex = 1;
				studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
				ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
						Integer.parseInt(classId), CommonModel.StudentId,
						schoolStageId, gradeId, Integer.parseInt(subjectId),
						null, null, null, false, 1, pageSize, keyWord,
						courseType);
				getCourseList(getcourseByFlag, classCourseParams);
			}
			return true;
		}
	};

	View.OnClickListener courseScreenListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getGradeListViewModel();
		}
	};
	/**
	 * Static listener that the back button notifies before goback; set through
	 * setOnSubjectDetailBackListener.
	 */
	private static OnSubjectDetailBackListener mlistener;

	/**
	 * Logs that the student opened a course. The reply is used only to toast a failure, and the
	 * detail screen opens without waiting for it.
	 */
	private void setWatchFlag(String classId, String courseId) {

		StudentWatchParamViewModel studentWatchParamViewModel = new StudentWatchParamViewModel(
				classId, courseId);
		Commond commond = new Commond(AddClassStudentCourseWatchLog,
				studentWatchParamViewModel, AddClassStudentCourseWatchLog);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (!commond.getReturnType().equalsIgnoreCase("Success")) {
					ErrorToast.showToast(StudentClassSubjectActivity.this,
							(String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	View.OnClickListener cancleNotifyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 隐藏公告悬浮窗
			firstNotityLinear.setVisibility(View.GONE);
		}
	};

	View.OnClickListener LookNotifyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent lookNoticeintent = new Intent();
			Bundle NoticeBundle = new Bundle();
			// Reads SubjectId from the launching intent again, then parses both ids as ints for
			// the notice screen's extras.
			subjectId = getIntent().getStringExtra("SubjectId");
			NoticeBundle.putInt("classId", Integer.parseInt(classId));
			NoticeBundle.putInt("subjectId", Integer.parseInt(subjectId));
			lookNoticeintent.putExtras(NoticeBundle);
			lookNoticeintent.setClass(StudentClassSubjectActivity.this,
					LookNoticeActivity.class);
			startActivity(lookNoticeintent);

		}
	};
	public static void setOnSubjectDetailBackListener(
			OnSubjectDetailBackListener onSubjectDetailBackListener) {
		mlistener = onSubjectDetailBackListener;
	}

	public interface OnSubjectDetailBackListener {
		void onBack();
	}

	View.OnClickListener appearAllListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Shows all courses: it returns to mode 1, clears the keyword and filters, and loads
			// page 1 unfiltered.
			defultPageIndex = 1;
			getcourseByFlag = 1;
			clearQueryFilters();
			studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
			ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
					Integer.parseInt(classId), CommonModel.StudentId, 0, 0,
					Integer.parseInt(subjectId), null, null, null, false,
					defultPageIndex, pageSize, null, 0);
			getCourseList(getcourseByFlag, classCourseParams);
		}
	};
	View.OnTouchListener spinnerOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Runs on every touch event the spinner receives, not only on a tap, and each event
			// empties the rows and sets up a new date listener. Returning false lets the spinner
			// handle the touch as usual.
			studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
			getClassCourseByTime();
			return false;
		}
	};

	/**
	 * 根据课程时间得到课程列表
	 */
	public void getClassCourseByTime() {
		// Builds a new MyDateSpinner only to receive the chosen range. When stateChanged delivers
		// the range, the mode switches to 2 and page 1 is requested with size 300 and no other
		// filters. Rows are not reset here, so callers that want a fresh list reset
		// studentClassCourseListAll first.
		new MyDateSpinner(StudentClassSubjectActivity.this)
				.registStudentCourseListListener(new MyDateSpinner.StudentCourseListListener() {
					@Override
					public void stateChanged(String StartTime, String EndTime) {
						getcourseByFlag = 2;

						defultPageIndex = 1;
						ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
								Integer.parseInt(classId), CommonModel.StudentId,
								0, 0, Integer.parseInt(subjectId), StartTime,
								EndTime, null, false, defultPageIndex, 300, null,
								0);
						getCourseList(getcourseByFlag, classCourseParams);
					}
				});
	}
	/**
	 * 获得课程列表
	 * 
	 * @param flag
	 * @param classCourseParamsViewModel
	 */
	private void getCourseList(final int flag,
			final ClassCourseParamsViewModel classCourseParamsViewModel) {
		// Shows the progress bar and sends the request; the reply goes with the caller's flag to
		// updateClassCourseList, which hides the bar again.
		Utils.showProgressBar(progressBarCenter, true);
		Commond commond = new Commond(LoadStudentClassCourseList,
				classCourseParamsViewModel, LoadStudentClassCourseList);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				updateClassCourseList(commond, flag);
			}
		});
		StartThread.makeWork.setMessage(commond);
	}

	private void getFirstNotice() {// 查看公告
		// Marks the notice as pending so onResume does not start a second list load at the same
		// time.
		noticeLoading = true;
		Utils.showProgressBar(progressBarCenter, true);

		NoticeParamsViewModel noticeParamsViewModel = new NoticeParamsViewModel(
				0, Integer.parseInt(subjectId), Integer.parseInt(classId),
				null, false, 1, 1, null);
		Commond commond = new Commond(LoadNoticeList, noticeParamsViewModel,
				LoadNoticeList);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				noticeLoading = false;
				// The course list is first loaded only after the notice request returns. On
				// failure, the error toast is shown and the list is loaded again from page 1.
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					doFirstNoticeReturn(commond);
					ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
							Integer.parseInt(classId), CommonModel.StudentId, 0,
							0, Integer.parseInt(subjectId), null, null, null, false,
							1, 20, null, 0);
					getCourseList(getcourseByFlag, classCourseParams);
				} else {
					ErrorToast.showToast(StudentClassSubjectActivity.this,
							(String) commond.getObject());
					loadAgain();
				}
			}
		});
		StartThread.makeWork.setMessage(commond);
	}
	/**
	 * 第一个公告处理
	 * @param commond
	 */
	private void doFirstNoticeReturn(Commond commond) {
		// Expects the success payload to be a PageList of notices with a non-null Items list.
		PageList<NoticeListViewModel> noticePageList = (PageList<NoticeListViewModel>) commond
				.getObject();
		if (noticePageList.Items.size() < 1) {
			firstNotityLinear.setVisibility(View.GONE);
		} else {
			NoticeListViewModel noListViewModel = noticePageList.getItems()
					.get(0);
			int currentNoticeId = noListViewModel.Id;
			// Key for this class, subject and notice, made by joining the strings: classId "3",
			// subjectId "12" and notice 45 give "31245".
			String fileName = classId + subjectId + "" + currentNoticeId + "";
			// Utils.subjectNoticeShow decides from the ids and this key whether the banner
			// appears. When it does, the notice id is saved under the same key right after the
			// banner is filled.
			boolean isShow = Utils.subjectNoticeShow(Integer.parseInt(classId),
					Integer.parseInt(subjectId), currentNoticeId, fileName, StudentClassSubjectActivity.this);
			if (isShow) {
				firstNotityLinear.setVisibility(View.VISIBLE);
				noticeContentTxt.setText(noListViewModel.Content);
				noticeSendTimeTxt.setText((Utils.getLongCreatTime(noListViewModel.CreateTime)));
				// 保存公告id到本地
				Utils.SaveFirstSubjectNoticeId(currentNoticeId,
						Integer.parseInt(classId), Integer.parseInt(subjectId), fileName,
						StudentClassSubjectActivity.this);
			} else
				firstNotityLinear.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新课列表信息
	 * @param commond
	 * @param flag
	 */
	private void updateClassCourseList(Commond commond, int flag) {
		// Runs for every list reply; the progress bar is hidden whether or not the call succeeded.
		Utils.showProgressBar(progressBarCenter, false);

		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			pageStudentClassCourseList = (PageList<StudentClassCourseListViewModel>) commond
					.getObject();
			List<StudentClassCourseListViewModel> studentClassCourseList = pageStudentClassCourseList.Items;
			// Appends the page to the rows already held, so mode-1 pages stack: pages of 20 and 7
			// rows leave 27 in the adapter.
			for (int i = 0; i < studentClassCourseList.size(); i++) {
				studentClassCourseListAll.add(studentClassCourseList.get(i));
			}
			if (flag == 1) {
				// This checks the accumulated total, and an empty page. Fewer than 20 rows in all,
				// or a later page with none, turns pull-to-load off.
				if (studentClassCourseListAll.size() < 20 || studentClassCourseList.size() == 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				// The adapter gets the whole accumulated list, not just the new page.
				mAdapter.passData(studentClassCourseListAll);
				mAdapter.passCourseDownloader(courseDownloader);
				mAdapter.notifyDataSetChanged();
				// Only a successful mode-1 reply moves to the next page, so after a failure the
				// next load-more asks for the same page again.
				defultPageIndex++;
			} else if (flag == 2) {
				mAdapter.passData(studentClassCourseListAll);
				mAdapter.passCourseDownloader(courseDownloader);
				mAdapter.notifyDataSetChanged();
			}
		}else {
			ErrorToast.showToast(StudentClassSubjectActivity.this,
					(String) commond.getObject());
		}
	}
	/**
	 * 再次获得列表内容
	 */
	private void loadAgain() {
		// Restarts the current mode: page 1 of the unfiltered list in mode 1, or a new date pick
		// in mode 2.
		defultPageIndex = 1;
		studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
		if (getcourseByFlag == 1) {
			ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
					Integer.parseInt(classId), CommonModel.StudentId, 0, 0,
					Integer.parseInt(subjectId), null, null, null, false,
					defultPageIndex, pageSize, null, 0);
			getCourseList(1, classCourseParams);
		} else if (getcourseByFlag == 2) {
			getClassCourseByTime();
		}
		// The list was just replaced with an empty one, so handing it to the adapter here clears
		// the old rows from the screen without waiting for the reply.
		if (studentClassCourseListAll.size() == 0) {
			mAdapter.passData(studentClassCourseListAll);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Stops the refresh and load-more indicators; callers run this right after sending a request,
	 * not when the reply arrives.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Puts the keyword and screening filters back to the values that unfiltered queries send.
	 */
	private void clearQueryFilters() {
		keyWord = null;
		schoolStageId = 0;
		gradeId = 0;
		courseType = 0;
	}

	AdapterView.OnItemClickListener mlistListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (studentClassCourseListAll == null)
				return;
			// Positions are offset by one: position 0 is never a row, position n opens row n - 1,
			// and positions past the data are ignored.
			if (position - 1 >= 0
					&& position - 1 < studentClassCourseListAll.size()) {
				StudentClassSubjectAdapter.ViewHolder holder = (StudentClassSubjectAdapter.ViewHolder) view.getTag();
				// Hides the row's state marker at once, before the watch log is sent.
				holder.mCourseState.setVisibility(View.GONE);
				StudentClassCourseListViewModel studentClassCourseListViewModel = studentClassCourseListAll
						.get(position - 1);
				Intent intent = new Intent(StudentClassSubjectActivity.this,
						StudentClassCourseDetailActivity.class);
				Bundle extra = new Bundle();
				int courseId = studentClassCourseListAll.get(position - 1).Id;
				setWatchFlag(classId + "", courseId + "");
				extra.putInt("answerCount",
						studentClassCourseListViewModel.AnswerCount);
				extra.putString("subjectId", subjectId);
				// Passes the raw list position on, not the row index.
				extra.putInt("position", position);
				extra.putString("classId", classId);
				extra.putInt("courseId", courseId);
				extra.putString("guid", studentClassCourseListViewModel.Guid);
				extra.putInt("type", studentClassCourseListViewModel.Type);

				intent.putExtras(extra);
				startActivity(intent);
			}
		}
	};

	@Override
	public void onRefresh() {
		// Runs 500 ms later on the UI handler. The search box, keyWord and the filters are
		// cleared.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setPullRefreshEnable(true);
				defultPageIndex = 1;
				searchEdit.setText("");
				clearQueryFilters();
				studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
				// Mode 1 reloads page 1 unfiltered, while mode 2 asks for a new date range.
				if (getcourseByFlag == 1) {
					ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
							Integer.parseInt(classId),
							CommonModel.StudentId, 0, 0,
							Integer.parseInt(subjectId), null, null, null, false,
							1, pageSize, null, 0);
					getCourseList(1, classCourseParams);
				} else if (getcourseByFlag == 2) {
					getClassCourseByTime();
				}
				onLoad();
			}

		}, 500);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 因为分页时时当学生滑出列表后在加载的，所以当点击更多之后进行查询（请求第二页数据）若返回数据不足20条，则提示没有更多
				if (mAdapter != null) {
					// A remainder from 1 to 19 stops the request and shows a toast. For example,
					// 47 gives 7 and the toast, while 40 gives 0 and requests page
					// defultPageIndex, which is 3 after two full pages.
					int rema = mAdapter.mCount % 20;
					if (rema > 0 && rema < 20) {
						ErrorToast.showToast(StudentClassSubjectActivity.this,
								"没有更多的内容了！");
					} else {
						if (getcourseByFlag == 1) {
							// Later pages keep the current keyword and filters, so they continue
							// the same query.
							ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
									Integer.parseInt(classId),
									CommonModel.StudentId, schoolStageId, gradeId,
									Integer.parseInt(subjectId), null, null, null,
									false, defultPageIndex, pageSize, keyWord,
									courseType);
							getCourseList(1, classCourseParams);

						} else if (getcourseByFlag == 2) {
							// Mode 2 has no paging; it asks for a new date range instead.
							getClassCourseByTime();
						}
					}
				} else {
					loadAgain();
				}
				onLoad();
			}
		}, 500);
	}

	/**
	 * 返回上层页面
	 */
	View.OnClickListener backListner = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The static back listener is notified first, then the screen closes through goback.
			if (mlistener != null)
				mlistener.onBack();
			goback();
		}
	};

	@Override
	protected void onDestroy() {
		// Hides the progress bar and removes the back-listener registration made in onCreate.
		Utils.showProgressBar(progressBarCenter, false);
		StudentClassCourseDetailActivity.setBackActivityListener(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped while the first notice is still pending, which includes the resume right after
		// onCreate unless that reply has already come back.
		if (noticeLoading)
			return;
		// Reloads everything already paged in as one request: page 1 with size defultPageIndex ×
		// 20, e.g. 40 after one successful page. Keyword and filters are not sent, and a
		// successful reply raises defultPageIndex again.
		studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
		if (getcourseByFlag == 1) {
			ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
					Integer.parseInt(classId), CommonModel.StudentId, 0, 0,
					Integer.parseInt(subjectId), null, null, null, false, 1,
					defultPageIndex * pageSize, null, 0);
			getCourseList(1, classCourseParams);
		} else if (getcourseByFlag == 2) {
			getClassCourseByTime();
		}
	}

	@Override
	public boolean OnDownloadFile(String url, String filename) {
		// Returns true only when downfile reports 0.
		downLoadFlag = httpDownloader.downfile(url, filename);
		if (downLoadFlag == 0)
			return true;
		return false;
	}

	@Override
	public void OnCourseDownloadCompleted(String url, String filename,
			boolean succ, String errorDescription) {
		String toastContent = null;
		// On success the toast shows the file name with a completion note; otherwise it shows the
		// error description as given.
		if (succ) {
			toastContent = filename + "下载完成！";

		} else {
			toastContent = errorDescription;
		}
		ErrorToast.showToast(StudentClassSubjectActivity.this, toastContent);
	}

	@Override
	public void backed() {

	}

	@Override
	public void screened(int schoolId, int stageId, int gradeId,
			int subjectId, int questionType, int courseType) {
		// Stores the popup's choice for later pages and starts again from page 1. The subjectId
		// sent here is the popup's int parameter, which hides the field of the same name.
		this.schoolStageId = stageId;
		this.gradeId = gradeId;
		this.courseType = courseType;
		defultPageIndex = 1;
		studentClassCourseListAll = new ArrayList<StudentClassCourseListViewModel>();
		ClassCourseParamsViewModel classCourseParams = new ClassCourseParamsViewModel(
				Integer.parseInt(classId), CommonModel.StudentId,
				schoolStageId, gradeId, subjectId, null, null, null, false, 1,
				pageSize, null, courseType);
		// Sent with the current mode flag, so in date mode the reply does not advance paging.
		getCourseList(getcourseByFlag, classCourseParams);

	}


}
