/*
 * Downloads one activity's file for the signed-in student and class, then shows its header fields
 * and a list of its question sub-activities. onCreate reads classId, activityId and activityGuid
 * from the intent, registers this screen as the shared downloader's listener and sends a
 * GetActivityDownload command carrying the activity id. A successful reply supplies the guid,
 * version and file name for a WktActivityDownloadTask that the shared downloader runs, calling
 * back OnDownloadFile to fetch the file through HttpDownloader and OnDownloadCompleted at the end.
 * On success the activity is looked up by guid and rendered; tapping a row opens
 * StudentActiveRecordQuestionActivity.
 */
package com.yu.wktflipcourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.yu.wktflipcourse.bean.ActivityListViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordDetailActivity extends AbsSubActivity implements Downloader.DownloaderListener{

	private ProgressBar progressBarRight;
	private Button backBnt;
	
	private TextView teacherNameTxt;
	private TextView subjectNameTxt;
	private TextView activeDataTxt;
	private TextView subActivityCountTxt;
	private TextView activeNameTxt;
	
	private ListView mListView;
	private ActiveQuestionAdapter mAdapter;

	private final int pageSize = 20;
	
	private int classId;
	private int activityId;
	private String currentActivityGuid;
	private List<ActivityListViewModel> cloudActivityListViewModels;
	private List<SubjectListViewModel> subjectListViewModels;
	private	WktActivity currentActivity;
	private HttpDownloader httpDownloader;
	private static final int GetActivityDownload= 133;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.active_detail);
		TextView titleName = (TextView) ((LinearLayout)this.findViewById(R.id.class_title)).findViewById(R.id.title_name);
		titleName.setText("活动详情");
		progressBarRight = (ProgressBar) this.findViewById(R.id.progress_center);
		backBnt = (Button) this.findViewById(R.id.back);
		
		teacherNameTxt = (TextView) this.findViewById(R.id.teacher_name_txt) ;
		subjectNameTxt = (TextView) this.findViewById(R.id.subject_txt) ;
		activeDataTxt = (TextView) this.findViewById(R.id.active_date_txt) ;
		subActivityCountTxt = (TextView) this.findViewById(R.id.exam_sum_txt) ;
		activeNameTxt = (TextView) this.findViewById(R.id.active_name) ;
		
		
		mListView = (ListView) this.findViewById(R.id.class_list1);
		mAdapter = new ActiveQuestionAdapter(this);
		httpDownloader = new HttpDownloader();
		// Registered before the command is sent so the downloader's callbacks for this task reach
		// this screen.
		CommonModel.getDownloaderInstance().setListener(this);
		
		initListView();
		setButtonListener();
		// getIntentData must precede downLoadCloudActivity, since activityId and classId stay 0
		// until it runs.
		getIntentData();
		downLoadCloudActivity(activityId);
	}

	private void initListView(){
		mListView.setAdapter(mAdapter);
	}
	
	private void setButtonListener(){
		backBnt.setOnClickListener(backListener);
	}
	
	View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			goback();
		}
	};
	
	/**
	 * The list is a plain ListView without header rows, so position is the index into the
	 * sub-activity list built in getSubActivityDetail.
	 */
	AdapterView.OnItemClickListener completeOnClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("activityGuid", currentActivityGuid);
			bundle.putInt("position", position);
			bundle.putInt("classId", classId);
			intent.putExtras(bundle);
		
			intent.setClass(ActiveRecordDetailActivity.this, StudentActiveRecordQuestionActivity.class);
			
			startActivity(intent);
		}
	};
	
	private void getIntentData(){
		Intent intent = this.getIntent();
		classId = intent.getIntExtra("classId", 0);
		activityId = intent.getIntExtra("activityId", 0);
		currentActivityGuid = intent.getStringExtra("activityGuid");
	}

	private void downLoadCloudActivity(int activityId) {	
		// The activity id is sent as a decimal string, for example 57 becomes "57".
		Commond command = new Commond(GetActivityDownload,activityId +"", GetActivityDownload);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					 ActivityDownViewModel activityDownViewModel = (ActivityDownViewModel) commond.getObject();
					
					 WktActivityDownloadTask task = CommonModel.getDownloaderInstance().CreateActivityTask();
					 // The task is initialised with the same per-student, per-class activity
					 // manager that getActiveDetail later searches by guid.
					 task.Init(CommonModel.getWktActivityManagerInstance(CommonModel.StudentId+"",classId+""));
					 // The download URL is CommonModel.ActivityFileUrl with the file name appended
					 // directly, with no separator added here.
					 task.SetDownloadFile(activityDownViewModel.Guid, activityDownViewModel.Version, CommonModel.ActivityFileUrl + activityDownViewModel.FileName);
					 CommonModel.getDownloaderInstance().StartDownload(task);

				} else {
					ErrorToast.showToast(ActiveRecordDetailActivity.this,(String) commond.getObject());
				}
			}
		});

		StartThread.makeWork.setMessage(command);
	}
	private void getSubActivityDetail(){
		// Reads sub-activities by index from 0 to getSubActivityCount() - 1, so list order matches
		// the position sent to the question screen.
		List<WktQuestionSubActivity> wktQuestionSubActivities = new ArrayList<WktQuestionSubActivity>();
		for (int i = 0; i < currentActivity.getSubActivityCount(); i++){
			wktQuestionSubActivities.add(currentActivity.getQuestionSubActivityByIndex(i));
		}

		mAdapter.updateData(wktQuestionSubActivities);
	
	
		mListView.setOnItemClickListener(completeOnClickListener);
		
		// Re-attaching the adapter makes the ListView lay out its rows from the new data.
		mListView.setAdapter(mAdapter);
	}
	
	private void getActiveDetail(){

		// Looks up the activity by the guid from the intent, in the manager keyed by
		// CommonModel.StudentId and classId as strings.
		currentActivity = CommonModel.getWktActivityManagerInstance(CommonModel.StudentId+"",classId+"").Find(currentActivityGuid);

		Teacher teacher = currentActivity.getTeacher();
		// Only the teacher is null-checked; without one the teacher name field keeps its layout
		// text.
		if(teacher!=null)
		teacherNameTxt.setText(teacher.getName());
		WktCourseCategory wktCourseCategory = currentActivity.getCategory();
		subjectNameTxt.setText(wktCourseCategory.getSubjectName());
		
		activeNameTxt.setText(currentActivity.getName());
		activeDataTxt.setText(currentActivity.getBeginDate());

		subActivityCountTxt.setText(currentActivity.getSubActivityCount()+"");
	
	}
	
	@Override
	protected void onResume() {
		mListView.requestFocusFromTouch();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Clearing the listener keeps the shared downloader from calling back into this screen
		// after it is destroyed.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onDestroy();
	}


	@Override
	public boolean OnDownloadFile(DownloadTask task, String url, String fileName) {
		// HttpDownloader.downfile performs the transfer; a result of 0 becomes true for the
		// downloader and any other value false.
		int i = httpDownloader.downfile(url, fileName);
		return i == 0;//如果为零表示下载是否正常
	}


	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc, String errorDescription) {
		// On failure the fields stay empty and errorDescription is shown.
		if(!suc){
			ErrorToast.showToast(ActiveRecordDetailActivity.this, errorDescription);
		}
		// Header fields are filled first because getSubActivityDetail reads currentActivity, which
		// getActiveDetail sets.
		if(suc){
			getActiveDetail();
			getSubActivityDetail();		
		}
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}
	
}
