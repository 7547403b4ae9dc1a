/*
 * Shows the signed-in student's class list and relays live in-class events to whichever screen is
 * currently listening. onCreate requests the list by posting a Commond to the shared
 * StartThread.makeWork worker, and its callback builds the adapter; tapping a row stores the
 * chosen class in CommonModel and opens the detail screen. The activity also registers as listener
 * of the shared InClassStudent, and its callbacks either forward to static listeners that other
 * screens set and clear, or start the waiting or answer screen when none is set. Code 1 on a
 * finished class wipes this shared state and returns to login.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.InClassStudent;
import com.selvelio.wktkernel.Question;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.ClassStudentParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.ApplyToClassPopupWindow;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.StudentClassAdapter;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.List;

public class StudentClassActivity extends AbsSubActivity implements
		XListView.IXListViewListener, InClassStudent.InClassStudentListener {

	/**
	 * Command id for the class-list request, passed to the Commond built in getClassList.
	 */
	private static final int LoadClassList = 9;

	private XListView mListView;
	private Handler mHandler;

	private ProgressBar progressBarCenter;

	private StudentClassAdapter mAdapter;

	private TextView networkStateTxt;

	/**
	 * Static so that other screens can register and clear them without a reference to this
	 * activity; exitToLogin nulls all five.
	 */
	private static InStudentClassClosedListener answerViewInStudentClassClosedListener;
	private static InStudentClassClosedListener waitingViewnStudentClassClosedListener;
	private static SubActivityClosedListener subActivityCloseListener;
	private static SubActivityBeginListener subActivityBeginListener;
	private static ResumeSubActivityListener resumeSubActivityListener;

	/**
	 * Null until the first successful load, so the click handler and onResume check it before use.
	 */
	private List<ClassGradeListViewModel> classList;

	private InClassStudent inClassStudent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Leaves before any view is inflated when the library flag is unset, so the in-class setup
		// below never runs.
		if(!CommonModel.isLoadLibary)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.student_calss);

		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mListView = (XListView) findViewById(R.id.class_list);
		networkStateTxt = (TextView) findViewById(R.id.network_state_text);
		mListView.setPullRefreshEnable(true);
		
		// Sets this activity as the InClassStudent listener before the first list request is
		// posted.
		initInClassStudent();
		
		findViewById(R.id.aplly_class_bnt).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new ApplyToClassPopupWindow(StudentClassActivity.this, findViewById(R.id.aplly_class_bnt), new ApplyToClassPopupWindow.ApplyToClassSuccessListener() {
							
							@Override
							public void applySuccess() {
								getClassList();
							}
						});
					}
				});
		getClassList();
		mListView.setOnItemClickListener(classListOnItemClickListener);
		// Only pull-to-refresh is enabled; pull-to-load-more stays off.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);

		mHandler = new Handler();
	}
	
	private void initInClassStudent()
	{
		// The instance comes from CommonModel and is shared with other screens; Init uses a store
		// path keyed by the current student id.
		inClassStudent = CommonModel.getInClassStudentInstance();
		inClassStudent.setQuestionManager(CommonModel.getQuestionManagerInstance());
		inClassStudent.Init(CommonModel.getStudentInClassStorePath(CommonModel.StudentId), CommonModel.StudentId);
		inClassStudent.setListener(this);
	}
	
	private void getClassList()
	{
		Utils.showProgressBar(progressBarCenter, true);
		
		ClassStudentParamsViewModel classStudentParamsViewModel = new ClassStudentParamsViewModel(CommonModel.StudentId, 0, null, false, 1, 300, null);
		
		Commond command = new Commond(LoadClassList, classStudentParamsViewModel, 9);
		
		command.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				updateClassList(commond);
			}
		});
		
		// If the worker thread is not running, the request is dropped and the centre progress bar
		// stays visible.
		if (StartThread.makeWork != null) {
			StartThread.makeWork.setMessage(command);
		}
	}
	

	private void updateClassList(Commond commond)
	{
		Utils.showProgressBar(progressBarCenter, false);
		// The result check ignores case; any other result puts an error message string in the
		// command object instead of a PageList.
		if(commond.getReturnType().equalsIgnoreCase("Success"))
		{
			PageList<ClassGradeListViewModel> pageList = (PageList<ClassGradeListViewModel>) commond.getObject();
			classList = pageList.Items;
			
			// Each successful load builds a new adapter sized to the returned item count.
			mAdapter = new StudentClassAdapter(this, mListView, classList.size());
			mAdapter.update(classList);
			mListView.setAdapter(mAdapter);
		}
		else
		{
			ErrorToast.showToast(this, (String)commond.getObject());
		}
	}
	
	AdapterView.OnItemClickListener classListOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// the list has a header row
			--position;
			if (classList == null) {
				return;
			}
			if (position < 0 || position >= classList.size()) {
				return;
			}
			Intent intent = new Intent(StudentClassActivity.this,
					StudentClassDetailActivity.class);

			Bundle bundle = new Bundle();

			bundle.putInt("position", position);
			
			int classid = classList.get(position).Id;
			
			// The cached studentGradList belongs to the previously opened class, so it is dropped
			// only when a different class is chosen; reopening the same class keeps it.
			if(CommonModel.StudentClassId != classid)
			{
				CommonModel.studentGradList = null;
			}
			
			CommonModel.StudentClassId = classid;
			
			CommonModel.classTypeCode = classList.get(position).ClassTypeCode;
			bundle.putInt("classId", CommonModel.StudentClassId);

			intent.putExtras(bundle);
			startActivity(intent);
		}

	};

	/**
	 * Stops the refresh and load-more indicators once a pull gesture has been handled.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// After 500 ms, refetches only if an adapter exists, that is, after an earlier successful
		// load. The header spinner stops at once, while the centre progress bar stays until the
		// asynchronous result arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
					getClassList();
				}

				onLoad();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		// Widens the adapter's visible count by 20 and caps it at 100 with a notice; for example
		// 90 becomes 110, then is clamped to 100.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mAdapter.mCount += 20;
				if (mAdapter.mCount >= 100) {
					mAdapter.mCount = 100;
					ErrorToast.showToast(StudentClassActivity.this, "没有更多的内容了！");
				}

				mAdapter.notifyDataSetChanged();
				onLoad();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		// Detaching the listener stops the shared InClassStudent from calling back into this
		// destroyed activity.
		Utils.showProgressBar(progressBarCenter, false);
		if (inClassStudent != null) {
			inClassStudent.setListener(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// When returning to this screen, rebinds the cached list without fetching it again.
		if (mAdapter != null && classList != null) {
			mAdapter.update(classList);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Callback for the answer and waiting screens, registered through their own setters, to be
	 * told the class was closed.
	 */
	public interface InStudentClassClosedListener {
		void closeMessage();
	}

	public interface SubActivityClosedListener {
		void subActivityCloseMessage();
	}

	public interface SubActivityBeginListener {
		void subActivityBeginMessage();
	}
	
	/**
	 * Lets an open answer screen take the next question itself instead of a new answer screen
	 * being started.
	 */
	public interface ResumeSubActivityListener {
		void passSubActivityData(String questionSubActivityGuid, Question question);
	}
	
	public static void setAnswerViewSubActivityClosedListener(
			InStudentClassClosedListener mlistener) {
		answerViewInStudentClassClosedListener = mlistener;
	}

	/**
	 * Each clear method only nulls its static reference; clearing an unset listener does nothing.
	 */
	public static void clearAnswerViewSubActivityClosedListener() {
		if (answerViewInStudentClassClosedListener != null) {
			answerViewInStudentClassClosedListener = null;
		}
	}

	public static void setWaitingViewSubActivityClosedListener(
			InStudentClassClosedListener mlistener) {
		waitingViewnStudentClassClosedListener = mlistener;
	}

	public static void clearWaitingViewSubActivityClosedListener() {
		if (waitingViewnStudentClassClosedListener != null) {
			waitingViewnStudentClassClosedListener = null;
		}
	}

	public static void setSubActivityClosedListener(SubActivityClosedListener mlistener) {
		subActivityCloseListener = mlistener;
	}
	
	public static void clearSubActivityClosedListener() {
		if (subActivityCloseListener != null) {
			subActivityCloseListener = null;
		}
	}

	/**
	 * Does the same assignment as setSubActivityBeginListener.
	 */
	public static void subActivityBeginMessage(SubActivityBeginListener mlistener) {
		subActivityBeginListener = mlistener;
	}
	
	public static void setSubActivityBeginListener(SubActivityBeginListener mlistener) {
		subActivityBeginListener = mlistener;
	}

	public static void clearSubActivityBeginMessage() {
		if (subActivityBeginListener != null) {
			subActivityBeginListener = null;
		}
	}
	
	public static void setResumeSubActivityListener(ResumeSubActivityListener mlistener) {
		resumeSubActivityListener = mlistener;
	}
	
	public static void clearResumeSubActivityListener()	{
		if (resumeSubActivityListener != null) {
			resumeSubActivityListener = null;
		}
	}
	

	@Override
	public void OnInClassStateChanged(String inclassGuid, int inClassState,
			int code, String errorDescription) {
		
		// A student id of 0 means logged out, since exitToLogin sets it to 0, so events arriving
		// afterwards are ignored entirely.
		if(CommonModel.StudentId == 0)
			return;
		
		switch (inClassState) {
		// entered the class
		case 2:
		{
			// A registered begin listener takes the event; otherwise the waiting screen is
			// started.
			if(subActivityBeginListener != null)
			{
				subActivityBeginListener.subActivityBeginMessage();
			}
			
			else{
				Intent intent = new Intent();   
				intent.setClass(this, StudentWaitingActivity.class);   
	            startActivity(intent);  
			}
			break;
		}
		// class finished
		case 3:
		{
			switch (code) {
			// class closed
			case 3:
			{
				// Both closed listeners are notified independently; either may be unset.
				if (answerViewInStudentClassClosedListener != null) {
					answerViewInStudentClassClosedListener.closeMessage();
				}
				if (waitingViewnStudentClassClosedListener != null) {
					waitingViewnStudentClassClosedListener.closeMessage();
				}
				break;
			}
			// signed in elsewhere
			case 1:
			{
				exitToLogin();
				ErrorToast.showToast(this, "您已经被挤下线！");
				break;
			}
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
		
		// The description is shown for every state, including ones not handled above.
		networkStateTxt.setText(errorDescription);
	}
	
	private void exitToLogin()
	{
		// Login is started first, then all shared state is cleared and this activity finishes; the
		// toast that follows in the caller still uses this activity as its context.
		Intent intent = new Intent().setClass(this, LoginActivity.class);
		startActivity(intent);
		
		CommonModel.clearInClassStudentInstance();
		clearSubActivityClosedListener();
		clearSubActivityBeginMessage();
		clearResumeSubActivityListener();
		clearAnswerViewSubActivityClosedListener();
		clearWaitingViewSubActivityClosedListener();
		Utils.ClearContent(this);
		Utils.clearToken(this);
		CommonModel.UserType = 0;
		CommonModel.isUpdate = false;
		CommonModel.Token = null;
		CommonModel.StudentId = 0;
		finish();
	}

	@Override
	public void OnInClassQuestionBegin(String questionSubActivityGuid,Question question, int questionPickCount) {
		if(CommonModel.StudentId == 0)
			return;
		
		if(resumeSubActivityListener != null)
		{
			resumeSubActivityListener.passSubActivityData(questionSubActivityGuid, question);
		}
		else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("questionSubGuid", questionSubActivityGuid);
			bundle.putString("questionGuid", question.getGuid());
			bundle.putInt("answer", questionPickCount);
			intent.putExtras(bundle);
			
			intent.setClass(this, StudentClassAnswerActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void OnInClassQuestionEnd(String questionSubActivityGuid,String questionGuid, int code, String errorDescription) {
		if(subActivityCloseListener != null)
		{
			subActivityCloseListener.subActivityCloseMessage();
		}
	}

}
