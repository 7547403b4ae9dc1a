/*
 * Shows the details of one activity record and its list of questions. The class id, activity id
 * and activity guid come from the intent, and the activity id is sent as a request to the
 * background worker `StartThread.sMakeWork`. On success the returned package is queued on the
 * shared downloader, with this screen registered as its listener from `onCreate` until
 * `onDestroy`. When the download completes, the activity is looked up by guid to fill the header
 * and the question list. Tapping a question opens `StudentActiveRecordQuestionActivity`.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Teacher;
import com.selvelio.wktkernel.WktActivity;
import com.selvelio.wktkernel.WktActivityDownloadTask;
import com.selvelio.wktkernel.WktCourseCategory;
import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ActivityDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordDetailActivity extends AbsSubActivity implements
		Downloader.DownloaderListener {

	private TextView mTeacherNameTxt;// 发送老师
	private TextView mSubjectNameTxt;// 科目
	private TextView mActiveDataTxt;// 发送时间
	private TextView mActiveNameTxt;// 活动title
	private TextView mSubActivityCountTxt;//题目数量
	private Button mBackBnt;// 返回

	/**
	 * Stays null until a successful download completes; `getActiveDetail` sets it and
	 * `getSubActivityDetail` reads it.
	 */
	private WktActivity mCurrentActivity;
	/**
	 * Used both to look the activity up after download and to tell the question screen which
	 * activity to open.
	 */
	private String mCurrentActivityGuid; 

	private HttpDownloader mHttpDownloader;

	private ListView mListView;
	private ActiveQuestionAdapter mAdapter;

	/**
	 * Falls back to 0 when the intent has no "classId" extra; the same applies to `mActivityId`.
	 */
	private int mClassId;
	private int mActivityId;

	/**
	 * Command code for the activity-package request; it is passed as both the first and third
	 * `Commond` argument.
	 */
	private static final int GET_ACTIVITY_DOWNLOAD = 133;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		supportRequestWindowFeature(1);
		getWindow().setFlags(
				1024,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.active_detail);

		((TextView)((LinearLayout)findViewById(R.id.class_title)).findViewById(R.id.title_name)).setText("活动详情");
		mBackBnt = (Button) findViewById(R.id.back);
		mTeacherNameTxt = (TextView) findViewById(R.id.teacher_name_txt);
		mSubjectNameTxt = (TextView) findViewById(R.id.subject_txt);
		mActiveDataTxt = (TextView) findViewById(R.id.active_date_txt);
		mSubActivityCountTxt = (TextView) findViewById(R.id.exam_sum_txt);
		mActiveNameTxt = (TextView) findViewById(R.id.active_name);
		mListView = (ListView) findViewById(R.id.class_list1);
		mAdapter = new ActiveQuestionAdapter(this);
		mHttpDownloader = new HttpDownloader();

		// The listener is registered before the download is requested, so the completion callback
		// reaches this screen; `onDestroy` clears it again.
		CommonModel.getDownloaderInstance().setListener(this);

		initListView();
		setButtonListener();
		// Must run before `downLoadCloudActivity`, which reads `mActivityId`; otherwise activity 0
		// would be requested.
		getIntentData();
		downLoadCloudActivity(mActivityId);
	}

	private void initListView() {
		mListView.setAdapter(mAdapter);
	}

	private void setButtonListener() {
		mBackBnt.setOnClickListener(mBackListener);
	}

	private void getIntentData() {
		Intent intent = getIntent();
		mClassId = intent.getIntExtra("classId", 0);
		mActivityId = intent.getIntExtra("activityId", 0);
		mCurrentActivityGuid = intent.getStringExtra("activityGuid");
	}

	/**
	 * 请求活动包的url
	 * 
	 * @param activityId
	 */
	private void downLoadCloudActivity(int activityId) {
		// The id travels as a string, for example 42 becomes "42".
		Commond commond = new Commond(
				GET_ACTIVITY_DOWNLOAD, activityId + "", GET_ACTIVITY_DOWNLOAD);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// The comparison ignores case; any other return type counts as failure, and the
				// command object is then shown as the error text.
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ActivityDownViewModel activityDown = (ActivityDownViewModel) commond
							.getObject();
					WktActivityDownloadTask task = CommonModel
							.getDownloaderInstance().CreateActivityTask();
					// The manager is keyed by student id and class id as strings;
					// `getActiveDetail` uses the same pair, so it can find the activity this task
					// saves.
					task.Init(CommonModel.getWktActivityManagerInstance(CommonModel.sStudentId + "", mClassId + ""));
					// The file URL is the base `sActivityFileUrl` followed directly by the
					// returned file name.
					task.SetDownloadFile(activityDown.Guid, activityDown.Version,
							CommonModel.sActivityFileUrl + activityDown.FileName);
					CommonModel.getDownloaderInstance().StartDownload(task);
				} else {
					ErrorToast.showToast(ActiveRecordDetailActivity.this,
							(String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	private void getSubActivityDetail() {
		List<WktQuestionSubActivity> list = new ArrayList<WktQuestionSubActivity>();
		// Sub-activities are added in index order, so row i is sub-activity i; the click handler
		// passes that row index on as "position".
		for (int i = 0; i < mCurrentActivity.getSubActivityCount(); i++) {
			 list.add(mCurrentActivity.getQuestionSubActivityByIndex(i));
		}
		mAdapter.updateData(list);
		mListView.setOnItemClickListener(mCompleteOnClickListener);
		// Setting the adapter again makes the list rebuild its rows from the data just given to
		// `updateData`.
		mListView.setAdapter(mAdapter);
	}

	private void getActiveDetail() {
		mCurrentActivity = CommonModel.getWktActivityManagerInstance(CommonModel.sStudentId + "",
				mClassId + "").Find(mCurrentActivityGuid);
		Teacher teacher = mCurrentActivity.getTeacher();
		// Without a teacher, the name view keeps whatever text the layout gave it.
		if (teacher != null) {
			mTeacherNameTxt.setText(teacher.getName());	
		}
		WktCourseCategory category = mCurrentActivity.getCategory();
		mSubjectNameTxt.setText(category.getSubjectName());
		mActiveNameTxt.setText(mCurrentActivity.getName());
		mActiveDataTxt.setText(mCurrentActivity.getBeginDate());
		// The count is turned into a string first, because `TextView.setText(int)` would read a
		// number as a resource id.
		String subActivityCount = mCurrentActivity.getSubActivityCount() + "";
		mSubActivityCountTxt.setText(subActivityCount);
	}

	@Override
	protected void onResume() {
		mListView.requestFocusFromTouch();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters so that later download callbacks no longer reach this destroyed screen.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onDestroy();
	}

	// 点击题目，打开该题的作答记录
	private final AdapterView.OnItemClickListener mCompleteOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("activityGuid", mCurrentActivityGuid);
			// The row index equals the sub-activity index, because `getSubActivityDetail` builds
			// the list in index order.
			bundle.putInt("position", position);
			bundle.putInt("classId", mClassId);
			intent.putExtras(bundle);
			intent.setClass(ActiveRecordDetailActivity.this, StudentActiveRecordQuestionActivity.class);
			startActivity(intent);
		}
	};


	private final View.OnClickListener mBackListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			goback();
		}
	};

	@Override
	public boolean OnDownloadFile(DownloadTask task, String Url, String FileName) {
		// A `downfile` result of 0 is reported as success; any other value is reported as failure.
		return (0 == mHttpDownloader.downfile(Url, FileName)) ? true : false;
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
		
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean success, String message) {
		// getActiveDetail must run first, because it sets mCurrentActivity, which
		// getSubActivityDetail reads. On failure the views stay empty and the message is shown.
		if (!success) {
			ErrorToast.showToast(ActiveRecordDetailActivity.this, message);
		}
		if (success) {
			getActiveDetail();
			getSubActivityDetail();
		}
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		// Returns 0 for every task.
		return 0;
	}

}
