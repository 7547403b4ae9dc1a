/*
 * Shows one question of a stored activity, picked by a position passed in the launching intent,
 * and lets the user jump to any other question through a row of numbered radio buttons. onCreate
 * reads the extras, copies the activity's sub-activities, builds the numbered selector, then
 * checks the local question manager. If the question is not stored, a command asks the server for
 * its package details and a QuestionDownloadTask is started on the shared downloader, which calls
 * back into this activity as its listener. OnDownloadCompleted matches the finished task by ref to
 * either hide the spinner or show the subjective answer image. Both listener registrations are
 * cleared again in onDestroy.
 */
package com.yu.wktflipcourse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelio.wktkernel.AnswerPackageDownloadTask;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.WktActivity;
import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ActivityListViewModel;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.SubjectListViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.TestSelectManager;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.common.WholeImagePopupWindow;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActiveSubQuestionActivity extends AbsSubActivity  implements Downloader.DownloaderListener  {
	private TextView questionPositionText;
	private TextView questionTextView;
	private TextView userAnswerTxt;
	private TextView rightAnswerTxt;
	private TextView rightAnswerHeadTxt;
	private RadioGroup beginRadioGroup;
	private Button backBnt;
	private RelativeLayout questionImageViewRelative;
	private RelativeLayout rightAnswerImgRelative;
	private RelativeLayout rightAnswerTitleRelative;
	private RelativeLayout subjectiveAnswerRelative;
	private LinearLayout optionLin;
	private String currentActivityGuid;
	private int position;
	private List<SubjectListViewModel> subjectListViewModels;
	private List<WktQuestionSubActivity> wktQuestionSubActivities;
	private Drawable selectedFlagDrawable;
	private Drawable defultFlagDrawable;
	private int drawableSize ;
	private ProgressBar progressBarCenter;
	private Handler mHandler;
	private int classId;
	/**
	 * Command codes for the two server requests below; each is passed as both the first and the
	 * third Commond constructor argument.
	 */
	final static private int GetQuestionDownloadByGuid = 134;
	final static private int GetActivitySubjectiveAnswerDownload = 135;
	private WktQuestionSubActivity currentWktQuestionSubActivity;
	private WktActivity currentActivity;
	/**
	 * Last started question and answer-package tasks, kept so OnDownloadCompleted can tell which
	 * download finished by comparing refs.
	 */
	private QuestionDownloadTask questionDownloadTask_;
	private AnswerPackageDownloadTask answerPicDownTask_;
	/**
	 * Guid of the question being downloaded, used to look it up in the question manager once the
	 * download completes.
	 */
	private String guid_;
	private HttpDownloader httpDownloader;
	private List<ActivityListViewModel> cloudActivityListViewModels;
	private ArrayList<HashMap<String, Object>> locationMaplist;
	private ArrayList<HashMap<String, Object>> cloudMaplist;
	private ActiveRecordListAdapter mAdapter;
	private XListView mListView;
	/**
	 * Guid of the answer package being downloaded, used after completion to find its image path.
	 */
	private String answerPicGuid_;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.active_subquestion_view);
		progressBarCenter=(ProgressBar) findViewById(R.id.progress_center);
		
		backBnt=(Button)findViewById(R.id.backBnt);
		backBnt.setOnClickListener(backListener);
		beginRadioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		questionPositionText=(TextView) findViewById(R.id.question_id);
		rightAnswerTxt=(TextView) findViewById(R.id.right_answer_txt);
		rightAnswerHeadTxt=(TextView) findViewById(R.id.right_answer_head_txt);
		
		rightAnswerImgRelative=(RelativeLayout) findViewById(R.id.answer_img_relative);
		rightAnswerTitleRelative=(RelativeLayout) findViewById(R.id.answer_title_relative);
		questionTextView=(TextView) findViewById(R.id.question_txt);
		questionImageViewRelative=(RelativeLayout) findViewById(R.id.img_relative);
		optionLin=(LinearLayout) findViewById(R.id.option_lin);
		userAnswerTxt=(TextView) findViewById(R.id.user_answer_txt);
		subjectiveAnswerRelative=(RelativeLayout) findViewById(R.id.subjective_answer_img_relative);
		// Registers this activity with the shared downloader, so OnDownloadFile and
		// OnDownloadCompleted below run for the tasks it starts.
		CommonModel.getDownloaderInstance().setListener(this);
		httpDownloader = new HttpDownloader();
		//获取Bundle对象
		getBundleData();
		// Order matters: getBundleData fills position and wktQuestionSubActivities, whose size
		// sets how many numbered buttons are built, and getQuestionDetail needs the
		// currentWktQuestionSubActivity chosen there.
		initTestSeleactManaeger();
		getQuestionDetail();
		
	}

	private void getBundleData() {
		Bundle b = this.getIntent().getExtras();  
	    // position is zero-based while the label is one-based, so position 2 shows 第3题.
	    position = b.getInt("position");  
	    currentActivityGuid = b.getString("activityGuid");  
	    classId=b.getInt("classId");
	    questionPositionText.setText("第"+(position+1)+"题");
		// Finds the activity by guid in the manager for this student and class, both ids turned
		// into strings.
		currentActivity=CommonModel.getWktActivityManagerInstance(CommonModel.StudentId+"", classId+"").Find(currentActivityGuid);
	    wktQuestionSubActivities=new ArrayList<WktQuestionSubActivity>();
	    // Copies every sub-activity in index order, so the list size equals getSubActivityCount
	    // and list index equals question position.
	    for(int i=0;i<currentActivity.getSubActivityCount();i++){
			WktQuestionSubActivity wktQuestionSubActivity=currentActivity.getQuestionSubActivityByIndex(i);

	  		wktQuestionSubActivities.add(wktQuestionSubActivity);
	  	}
	    currentWktQuestionSubActivity=currentActivity.getQuestionSubActivityByIndex(position);
	}

	private void initTestSeleactManaeger() {
		selectedFlagDrawable=getResources().getDrawable(R.drawable.teacher_testinfo_icon_number_click);
		defultFlagDrawable=getResources().getDrawable(R.drawable.teacher_testinfo_icon_number);
		drawableSize = (int) this.getResources().getDimension(R.dimen._38);
		// setCompoundDrawables draws with the drawable's own bounds, so both icons must be sized
		// here or they would not appear on the buttons.
		selectedFlagDrawable.setBounds(0,0,drawableSize,drawableSize);
		defultFlagDrawable.setBounds(0,0,drawableSize,drawableSize);
		// The group listener is registered before TestSelectManager is built, so it is already in
		// place if the manager hands over its buttons during construction.
		getRadioGroup();
		final TestSelectManager tm=new TestSelectManager(this,wktQuestionSubActivities.size(),beginRadioGroup);
		// Preselects the button that matches the question this screen opened on.
		tm.setDefultSelect(position);
		
	}
	
	@Override
	protected void onDestroy() {
		// Clears both registrations so the shared downloader and TestSelectManager stop calling
		// back into this destroyed activity.
		CommonModel.getDownloaderInstance().setListener(null);
		TestSelectManager.registerGetGroupListener(null);
		super.onDestroy();
	}

	private void getQuestionDetail() {
		String qGuid=currentWktQuestionSubActivity.getQuestionGuid();
		checkQuestion(qGuid);
	}
	/**
	 * Uses the locally stored question when there is one; otherwise starts the two-step fetch:
	 * first ask the server for package details, then download the package.
	 */
	private void checkQuestion(String guid){

		Question question=CommonModel.getQuestionManagerInstance().Find(guid);
		if(question==null) {
			getQuestionDownloadByGuid(guid);
		} else {
			updateQuestionDetail(question);
		}


	}
	/**
	 * 获取服务器端的主观题答案下载地址
	 */
	private void getActivitySubjectiveAnswerDownload(String guid){

		// The command runs through StartThread.makeWork; on a reply whose type is Success,
		// ignoring case, the object is the answer view model, otherwise it is an error message
		// string shown as a toast.
		Commond c = new Commond(GetActivitySubjectiveAnswerDownload, guid, GetActivitySubjectiveAnswerDownload);
		c.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					ActivitySubjectiveAnswerDownViewModel activitySubjectiveAnswerDownViewModel=(ActivitySubjectiveAnswerDownViewModel) commond.getObject();
					checkIsDownload(activitySubjectiveAnswerDownViewModel);
				} else {
					ErrorToast.showToast(ActiveSubQuestionActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(c);

	}
	/**
	 * 下载主观题答案包
	 */
	private void checkIsDownload(ActivitySubjectiveAnswerDownViewModel activitySubjectiveAnswerDownViewModel) {

		AnswerPackageDownloadTask task = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
		task.Init(CommonModel.getAnswerPackgeManagerInstance());
		// The package is identified by its guid and version and fetched from SubjectiveFileUrl
		// followed by the answer file name.
		task.SetDownloadFile(activitySubjectiveAnswerDownViewModel.SubjectiveGuid, activitySubjectiveAnswerDownViewModel.SubjectiveVersion, CommonModel.SubjectiveFileUrl+activitySubjectiveAnswerDownViewModel.AnswerFileName);
		// Both values are kept for OnDownloadCompleted, which uses the task to recognise this
		// download and the guid to find the package.
		answerPicDownTask_ = task;
		answerPicGuid_=activitySubjectiveAnswerDownViewModel.SubjectiveGuid;
		CommonModel.getDownloaderInstance().StartDownload(task);

	}
	/**
	 * 获取服务器端的题包下载地址
	 */
	private void getQuestionDownloadByGuid(String guid){

		// Same request pattern as the answer request above: a Success reply carries a
		// CloudQuestionDownViewModel, any other reply an error string.
		Commond c = new Commond(GetQuestionDownloadByGuid, guid, GetQuestionDownloadByGuid);
		c.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CloudQuestionDownViewModel cloudQuestionDownViewModel=(CloudQuestionDownViewModel) commond.getObject();
					downloadQuestion(cloudQuestionDownViewModel);
				} else {
					ErrorToast.showToast(ActiveSubQuestionActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(c);

	}
	/**
	 * 下载题包
	 */
	private void downloadQuestion(CloudQuestionDownViewModel cloudQuestionViewModel) {

		QuestionDownloadTask task = CommonModel.getDownloaderInstance().CreateQuestionTask();
		task.Init(CommonModel.getQuestionManagerInstance());
		task.setName(cloudQuestionViewModel.Name);
		// The question file is fetched from QuestionFileUrl followed by the file name, under the
		// given guid and version.
		task.SetQuestion(cloudQuestionViewModel.Guid, cloudQuestionViewModel.Version, CommonModel.QuestionFileUrl+cloudQuestionViewModel.FileName);
		questionDownloadTask_ = task;
		guid_ = cloudQuestionViewModel.Guid;
		CommonModel.getDownloaderInstance().StartDownload(task);

	}
	/**
	 * 给图片添加监听，点击后显示整图
	 */
	private View.OnClickListener getImageBntListener(final Bitmap b,final View imageBnt) {
		View.OnClickListener imagBntListener=new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 // Opens a popup with the full bitmap, anchored to the given view.
					 new WholeImagePopupWindow(ActiveSubQuestionActivity.this,b,imageBnt);
				}
		};
		return imagBntListener;
	}
	/**
	 *题目就绪后隐藏进度条
	 */	
   private void updateQuestionDetail(Question question){
		// Only hides the spinner that is shown while a question is being switched or fetched.
		Utils.showProgressBar(progressBarCenter, false);
	}
	/**
	 * 获取圆圈编号图标列表
	 */
	private void getRadioGroup() {

		TestSelectManager.registerGetGroupListener(new TestSelectManager.GetGroupListener() {


			@Override
			public void passData(List<RadioButton> radioList) {
				// Each button gets the click listener that switches question, the checked listener
				// that swaps its icon, and starts with the unselected icon.
				for(int i=0;i<radioList.size();i++){
					RadioButton radioButton=(RadioButton)radioList.get(i);
					radioButton.setOnClickListener(radioListener);
					radioButton.setOnCheckedChangeListener(radioOnCheckedListener);
					radioButton.setCompoundDrawables(null, defultFlagDrawable, null, null);
				}
			}
		});
	}
	View.OnClickListener backListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			goback();
		}
	};

	CompoundButton.OnCheckedChangeListener radioOnCheckedListener=new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          	// Swaps the button's top icon between the selected and the default circle as its
          	// checked state changes.
          	if(isChecked)
          		buttonView.setCompoundDrawables(null, selectedFlagDrawable, null, null);
          	else 	
          		buttonView.setCompoundDrawables(null, defultFlagDrawable, null,null);
       }
   };
   /*
    *RadioButton监听
    */
	View.OnClickListener radioListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The spinner stays visible until updateQuestionDetail or OnDownloadCompleted hides
			// it.
			Utils.showProgressBar(progressBarCenter, true);
			
			initView();
			
			RadioButton radiobnt=(RadioButton) v;
	    	//拿到这个题目
			questionPositionText.setText("第"+radiobnt.getText()+"题");
			// The button label is the one-based question number, so label 3 gives position 2; a
			// label that is not a plain integer would make parseInt throw NumberFormatException.
			position=Integer.parseInt(""+radiobnt.getText())-1;
			currentWktQuestionSubActivity=currentActivity.getQuestionSubActivityByIndex(position);
			getQuestionDetail();
			
		}
	};
	/**
	 *初始化View 
	 */	
   
	private void initView( ){
		// Empties every question and answer area and clears the texts so nothing from the previous
		// question remains while the next one loads.
		questionImageViewRelative.removeAllViews();
		rightAnswerImgRelative.removeAllViews();
		optionLin.removeAllViews();
		rightAnswerTxt.setText("");
		userAnswerTxt.setText("");
		subjectiveAnswerRelative.removeAllViews();

		questionImageViewRelative.setVisibility(View.GONE);
		questionTextView.setVisibility(View.GONE);
		optionLin.removeAllViews();
		questionTextView.setText("");
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String url, String fileName) {
		// downfile returning 0 counts as success; any other value is reported to the downloader as
		// failure.
		int downLoadFlag = httpDownloader.downfile(url, fileName);
		if(downLoadFlag==0){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc,
			String errorDescription) {
		// The spinner is hidden whatever the outcome; a failed download only shows a toast and
		// stops here.
		Utils.showProgressBar(progressBarCenter, false);
		if (!suc) {
			ErrorToast.showToast(ActiveSubQuestionActivity.this, "下载失败");
			return;
		}

		// The two ref checks are independent, so each completed task is matched against both
		// stored tasks.
		if (questionDownloadTask_ != null && task.getRef() == questionDownloadTask_.getRef()) {
			Question Question = CommonModel.getQuestionManagerInstance().Find(guid_);
			// If the question still cannot be found after its download, the screen is left as it
			// is.
			if (Question == null) return;
			updateQuestionDetail(Question);
		}
		if (answerPicDownTask_ != null && task.getRef() == answerPicDownTask_.getRef()) {
			// Decodes the stored answer image into a bitmap and shows it in a new ImageView added
			// to the subjective answer area; tapping it opens the whole image.
			String url=CommonModel.getAnswerPackgeManagerInstance().Find(answerPicGuid_).getAnswerImage();
			Bitmap bitmap= BitmapFactory.decodeFile(url);
			ImageView img1=new ImageView(this);
			img1.setImageBitmap(bitmap);
			img1.setOnClickListener(getImageBntListener(bitmap,subjectiveAnswerRelative));
			subjectiveAnswerRelative.setVisibility(View.VISIBLE);
			subjectiveAnswerRelative.addView(img1);
		}

	}


}
