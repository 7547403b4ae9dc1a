/*
 * Shows one question from a wrong-answer or unanswered list, with its course header and the
 * student's submitted answer, from a record passed in as JSON. Once the question view's page has
 * loaded, it runs a chain of background requests: question by id, then the wrong-detail record for
 * this student, then the question again, which is drawn from the local store or downloaded first.
 * Question and answer-package downloads go through the shared downloader, and their completions
 * are matched back to the tasks this activity started. The answer-visibility checkbox is saved as
 * a preference and reapplied to every render.
 */
package com.yu.wktflipcourse.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvelio.wktkernel.AnswerPackage;
import com.selvelio.wktkernel.AnswerPackageDownloadTask;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.brirono.eastedu.questionview.QuestionService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.NoAnswerListViewModel;
import com.yu.wktflipcourse.bean.NoAnswerOrWrongDetailParamsViewModel;
import com.yu.wktflipcourse.bean.NotationInfoViewModel;
import com.yu.wktflipcourse.bean.QuestionDetailViewModel;
import com.yu.wktflipcourse.bean.WrongTitleDetailViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.ImageLoader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Acts as the shared downloader's listener, so download progress and completion for its question
 * and answer-package tasks come back through the On... callbacks below.
 */
public class WrongDetailActivity extends AbsSubActivity implements Downloader.DownloaderListener {
	/**
	 * Thumbnail prefix; a PicUrl of "abc.jpg" becomes sCourseThumbnailRootUrl + "2_abc.jpg".
	 */
	private static final String PIC_URI_HEAD = CommonModel.sCourseThumbnailRootUrl + "2_";
    /**
     * Request codes passed to Commond as both its first and third arguments, one for the
     * wrong-detail query and one for the question lookup.
     */
    private static final int GET_NO_ANSWER_OR_WRONG_DETAIL = 138;
    private static final int GET_QUESTION_BY_ID = 16;

    /**
     * The intent's "type" extra, forwarded unchanged in the wrong-detail request parameters.
     */
    private int mType;
    /**
     * Zero means no course: the course header is hidden and eduFlag stays 1.
     */
    private int mCourseId;

    /**
     * The tasks are kept so OnDownloadCompleted can tell which of this activity's downloads
     * finished by comparing getRef values.
     */
    private QuestionDownloadTask mQuestionDownloadTask;
    private AnswerPackageDownloadTask mAnswerPicDownTask;

	private NoAnswerListViewModel mNoAnswerListViewModel;
	private WrongTitleDetailViewModel mWrongTitleDetailViewModel;
	private QuestionDetailViewModel mQuestionDetailViewModel;

	private TextView mCourseNameTxt;

	private ImageView mCourseImage;

	private ImageView mPlayerLogo;
	private ImageView mVideoLogo;

	private ProgressBar mProgressBarCenter;

	private QuestionView mQuestionView;

    /**
     * Guid of the pending answer package, used to find it in the answer package manager once its
     * download completes.
     */
    private String mAnswerPicGuid;
    private HttpDownloader mHttpDownloader;

    private CheckBox mVisibleAnswerBox;

    /**
     * Guid of the question being downloaded, used to look it up in the question manager after the
     * download completes.
     */
    private String mGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong_detail);

		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		mVideoLogo = (ImageView) findViewById(R.id.media_logo);

		LinearLayout titleLayout = (LinearLayout) findViewById(R.id.class_title);
		TextView titleNameText = (TextView) titleLayout.findViewById(R.id.title_name);
		titleNameText.setText("试题详情");
		titleNameText.setTextColor(Color.WHITE);
		mPlayerLogo = (ImageView) findViewById(R.id.player_logo);
		mPlayerLogo.setOnClickListener(getImagePlayLogoListener());

		Button back = (Button) findViewById(R.id.back);

		TextView courseHead = (TextView) findViewById(R.id.course_head);
		RelativeLayout courseHeadRelative = (RelativeLayout) findViewById(R.id.course_head_relative);
		mCourseNameTxt = (TextView) findViewById(R.id.course_name_txt);
		mCourseImage = (ImageView) findViewById(R.id.course_img);
		mQuestionView = (QuestionView)findViewById(R.id.question_view);
		mVisibleAnswerBox = (CheckBox)findViewById(R.id.visible_answer_box);
		// setCompoundDrawables draws a drawable at the bounds already set on it, which is why
		// getDrawable sets them before returning.
		Drawable left = getDrawable();
		mVisibleAnswerBox.setCompoundDrawables(left,null,null,null);
		mVisibleAnswerBox.setOnCheckedChangeListener(mBoxOnCheckListener);
		back.setOnClickListener(mBackListener);

		mHttpDownloader = new HttpDownloader();
		// Registered here as well as in onResume so downloads started during this first setup can
		// report back.
		CommonModel.getDownloaderInstance().setListener(this);

		// Only QuestionId and ActivityId are read from the deserialized list item.
		Bundle extras = getIntent().getExtras();
		mType = extras.getInt("type");
		mCourseId = extras.getInt("courseId");
		String input = extras.getString("json");
		Gson gson = new Gson();
		mNoAnswerListViewModel = gson.fromJson(input, new TypeToken<NoAnswerListViewModel>(){}.getType());

        if(mCourseId!=0){
            courseHead.setVisibility(View.VISIBLE);
            courseHeadRelative.setVisibility(View.VISIBLE);
        }else{
            courseHead.setVisibility(View.GONE);
            courseHeadRelative.setVisibility(View.GONE);
        }

		// The whole network chain starts in loadFinish, so no question content is requested before
		// the view reports its page loaded.
		new QuestionService(mQuestionView, new QuestionService.htmlLoadCallBack() {
			@Override
			public void loadFinish() {
                // The saved preference is restored before any render, because
                // doQuestionDetailViewModelReturn reads the checkbox state; if setChecked changes
                // the state, the listener writes the same value back.
                boolean isSave = Utils.getWrongCollectionIsSaveAnswer(WrongDetailActivity.this);
                mVisibleAnswerBox.setChecked(isSave);
                QuestionView.setIsVisibleAnswer(isSave,mQuestionView);
				getTestFromWeb(mNoAnswerListViewModel.QuestionId+"");
			}
		});
	}

    /**
     * Returns the checkbox selector sized to a square of dimension _27 pixels, or an empty
     * BitmapDrawable when resources are unavailable.
     */
    private Drawable getDrawable() {
        Resources res = getResources();
        if(res==null){
            return new BitmapDrawable();
        }
        Drawable left = res.getDrawable(R.drawable.teacher_new_checkbox_bg_selector);

        int bounds = (int)res.getDimension(R.dimen._27);
        left.setBounds(0,0,bounds,bounds);
        return left;
    }

    /**
     * Each toggle both persists the choice for later screens and applies it to the currently
     * loaded question.
     */
    private CompoundButton.OnCheckedChangeListener mBoxOnCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(buttonView.getId()==R.id.visible_answer_box){
                if(isChecked){
                    Utils.setWrongCollectionIsSaveAnswer(true,WrongDetailActivity.this);
                    QuestionView.setIsVisibleAnswer(true, mQuestionView);
                }else{
                    Utils.setWrongCollectionIsSaveAnswer(false,WrongDetailActivity.this);
                    QuestionView.setIsVisibleAnswer(false, mQuestionView);
                }
            }
        }
    };

	private OnClickListener mBackListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			goback();
		}
	};

	/**
	 * Default play action for the course; updateWrongTitleDetail replaces or removes it depending
	 * on the record type.
	 */
	private OnClickListener getImagePlayLogoListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.turnToPlay(mCourseId + "", null, 0, false, false, false, WrongDetailActivity.this);
			}
		};
	}

	/**
	 * 从网络获取试题信息
	 * @param quesId
	 */
	private void getTestFromWeb(String quesId){
		Utils.showProgressBar(mProgressBarCenter, true);
		// First step of the chain: on success the question model is only stored, and rendering
		// waits until the wrong-detail request has answered.
		Commond com = new Commond(GET_QUESTION_BY_ID, quesId, GET_QUESTION_BY_ID);
		com.setListener(new MakeWork.Listener() {
			
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				if(commond.getReturnType().equalsIgnoreCase("Success")){
					mQuestionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
					getWrongTitleDetail();
				}else{
					ErrorToast.showToast(WrongDetailActivity.this, (String)commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(com);
	}

	/**
	 * Fetches the question again after the wrong-detail step, and only this fetch leads to
	 * rendering through checkQuestion.
	 */
	private void getQuestionDetailViewModel(String quesId) {
        Utils.showProgressBar(mProgressBarCenter, true);
        Commond com = new Commond(GET_QUESTION_BY_ID, "" + quesId, GET_QUESTION_BY_ID);
        com.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    mQuestionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
                    checkQuestion(mQuestionDetailViewModel.Guid);
                } else {
                    ErrorToast.showToast(WrongDetailActivity.this, (String) commond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(com);
    }

    /**
     * Uses the locally stored question when its guid is found; otherwise downloads it, and
     * OnDownloadCompleted renders it afterwards.
     */
    private void checkQuestion(String guid) {
        Question question = CommonModel.getQuestionManagerInstance().Find(guid);
        if(question==null){
            downloadQuestion();
        }else{
            doQuestionDetailViewModelReturn(question);
        }
    }

	/**
	 * Clears old content before loading. Only after the load callback does it reapply answer
	 * visibility, hide option selection and start the answer download. The answer download is
	 * skipped unless mWrongTitleDetailViewModel was set by a successful detail response.
	 */
	private void doQuestionDetailViewModelReturn(final Question question) {
        mQuestionView.clearQueContent(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                mQuestionView.loadQuestions(question.getRenderJson(2),"",new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        QuestionView.setIsVisibleAnswer(mVisibleAnswerBox.isChecked(), mQuestionView);
                        QuestionView.setIsVisibleSelect(false, mQuestionView);
                        if (mWrongTitleDetailViewModel != null) {
                            checkIsDownload(mWrongTitleDetailViewModel.NotationUrlList);
                        }
                    }
                }
                );
            }
        });
	}

	/**
	 * The file URL is sQuestionFileUrl plus FileName. mGuid and the task are stored before
	 * StartDownload so the completion callback can recognise this task and find the question.
	 */
	private void downloadQuestion(){
        QuestionDownloadTask task = CommonModel.getDownloaderInstance().CreateQuestionTask();
        task.Init(CommonModel.getQuestionManagerInstance());
        task.setName(mQuestionDetailViewModel.Name);
        task.SetQuestion(mQuestionDetailViewModel.Guid, mQuestionDetailViewModel.Version, CommonModel.sQuestionFileUrl+mQuestionDetailViewModel.FileName);
        mGuid = mQuestionDetailViewModel.Guid;
        mQuestionDownloadTask = task;
        CommonModel.getDownloaderInstance().StartDownload(task);
    }

    /**
     * Only the first notation entry is examined. Every branch that downloads builds the same task
     * from SubjectiveGuid, SubjectiveVersion and sSubjectiveFileUrl + AnswerFile. An empty list
     * downloads only when SubjectiveGuid is non-null; a non-empty list downloads when the first
     * NotationUrl is non-empty, or, failing that, when AnswerFile is non-empty.
     */
    private void checkIsDownload(List<NotationInfoViewModel> snList) {
        if (snList.size()==0) {
            if (mWrongTitleDetailViewModel.SubjectiveGuid==null) {
                return;
            }
            AnswerPackageDownloadTask mTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
            mTask.Init(CommonModel.getAnswerPackageManagerInstance());
            mTask.SetDownloadFile(mWrongTitleDetailViewModel.SubjectiveGuid,mWrongTitleDetailViewModel.SubjectiveVersion, CommonModel.sSubjectiveFileUrl+mWrongTitleDetailViewModel.AnswerFile);
            mAnswerPicDownTask = mTask;
            mAnswerPicGuid = mWrongTitleDetailViewModel.SubjectiveGuid;
            CommonModel.getDownloaderInstance().StartDownload(mTask);
        }else {
            NotationInfoViewModel sn = snList.get(0);
            if (sn.NotationUrl != null && !sn.NotationUrl.equalsIgnoreCase("")) {
                AnswerPackageDownloadTask mTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
                mTask.Init(CommonModel.getAnswerPackageManagerInstance());
                mTask.SetDownloadFile(mWrongTitleDetailViewModel.SubjectiveGuid, mWrongTitleDetailViewModel.SubjectiveVersion, CommonModel.sSubjectiveFileUrl + mWrongTitleDetailViewModel.AnswerFile);
                mAnswerPicDownTask = mTask;
                mAnswerPicGuid = mWrongTitleDetailViewModel.SubjectiveGuid;
                CommonModel.getDownloaderInstance().StartDownload(mTask);
            } else {
                if (mWrongTitleDetailViewModel.AnswerFile != null && !mWrongTitleDetailViewModel.AnswerFile.equalsIgnoreCase("")) {
                    AnswerPackageDownloadTask mTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
                    mTask.Init(CommonModel.getAnswerPackageManagerInstance());
                    mTask.SetDownloadFile(mWrongTitleDetailViewModel.SubjectiveGuid, mWrongTitleDetailViewModel.SubjectiveVersion, CommonModel.sSubjectiveFileUrl + mWrongTitleDetailViewModel.AnswerFile);
                    mAnswerPicDownTask = mTask;
                    mAnswerPicGuid = mWrongTitleDetailViewModel.SubjectiveGuid;
                    CommonModel.getDownloaderInstance().StartDownload(mTask);
                }
            }
        }
	}

	private void getWrongTitleDetail() {
		// Shows the spinner again after getTestFromWeb's response hid it; the response callback
		// hides it once more.
		Utils.showProgressBar(mProgressBarCenter, true);
		getWrongTitleDetailById(mNoAnswerListViewModel.QuestionId, mNoAnswerListViewModel.ActivityId);
	}

	private void getWrongTitleDetailById(final int QuestionId, final int activityId) {
		// eduFlag is 2 when a course is present and 1 otherwise, so a courseId of 0 sends 1.
		int eduFlag = 1;
		if(mCourseId!=0){
			eduFlag = 2;
		}
		NoAnswerOrWrongDetailParamsViewModel params = new NoAnswerOrWrongDetailParamsViewModel(CommonModel.sStudentId,
				QuestionId, mCourseId, activityId, eduFlag, mType);
		Commond com = new Commond(GET_NO_ANSWER_OR_WRONG_DETAIL, params, GET_NO_ANSWER_OR_WRONG_DETAIL);
		com.setListener(new MakeWork.Listener() {

			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(mProgressBarCenter, false);
				// The question fetch runs whether or not the detail succeeded; after a failure the
				// question can still render, but no answer download starts because
				// mWrongTitleDetailViewModel is not set by that response.
				updateWrongTitleDetail(commond);

				getQuestionDetailViewModel("" + QuestionId);
			}

		});
		StartThread.sMakeWork.setMessage(com);
	}

	/**
	 * On success this sets the course name and, for types 1, 2 and 3, the thumbnail, badges and
	 * play action; any other type leaves those views as they are.
	 */
	private void updateWrongTitleDetail(Commond commond) {
		Utils.showProgressBar(mProgressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			mWrongTitleDetailViewModel = (WrongTitleDetailViewModel) commond.getObject();
            mCourseNameTxt.setText(mWrongTitleDetailViewModel.CourseName);
            String imgUrl = mWrongTitleDetailViewModel.PicUrl;
            int type = mWrongTitleDetailViewModel.Type;
			// Type 1 shows the play button without a badge and keeps the course play action.
			if (type == 1) {
				mPlayerLogo.setVisibility(View.VISIBLE);
				mVideoLogo.setVisibility(View.GONE);
				if (imgUrl != null && !"".equals(imgUrl)) {
					ImageLoader.getInstance(this).displayImage(PIC_URI_HEAD + imgUrl, mCourseImage);
				}
				mPlayerLogo.setOnClickListener(getImagePlayLogoListener());
			}else if(type == 2){
				mVideoLogo.setBackgroundResource(R.drawable.teacher_video);
				mVideoLogo.setVisibility(View.VISIBLE);
				mPlayerLogo.setVisibility(View.VISIBLE);
				if (imgUrl != null && !"".equals(imgUrl)) {
					ImageLoader.getInstance(this).displayImage(PIC_URI_HEAD + imgUrl, mCourseImage);
				}
				mPlayerLogo.setOnClickListener(Utils.getPlayVideoListener(this, mWrongTitleDetailViewModel.Guid, String.valueOf(mCourseId)));
			}else if(type == 3){
				mPlayerLogo.setVisibility(View.GONE);
				mPlayerLogo.setOnClickListener(null);
				mVideoLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
				mVideoLogo.setVisibility(View.VISIBLE);
				mCourseImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.studcnt_class_jobsinglethumbnail));
			}
		} else {
			ErrorToast.showToast(this, (String) commond.getObject());
		}
	}


	/**
	 * Progress is not shown for these downloads.
	 */
	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
		
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}
	/**
	 * Each file is fetched by HttpDownloader; a downfile result of 0 is reported as success.
	 */
	@Override
	public boolean OnDownloadFile(DownloadTask task, String url, String sFile) {
		return mHttpDownloader.downfile(url, sFile) == 0;
	}
	/**
	 * Any failed task shows one generic toast. On success the task's ref is checked against both
	 * stored tasks in turn; a question match renders the question, which then queues the answer
	 * download, and an answer-package match loads the answer.
	 */
	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean bSuccess, String msg) {
		if(!bSuccess){
			ErrorToast.showToast(this, "下载失败");
		}else{
			if((mQuestionDownloadTask != null) && (task.getRef() == mQuestionDownloadTask.getRef())){
				Question qs = CommonModel.getQuestionManagerInstance().Find(mGuid);
                // Returns quietly when the downloaded question is not in the store, leaving the
                // view empty.
                if(qs == null){
					return;
				}

				doQuestionDetailViewModelReturn(qs);
			}
			if ((mAnswerPicDownTask != null) && (task.getRef() == mAnswerPicDownTask.getRef())) {
                AnswerPackage ap = CommonModel.getAnswerPackageManagerInstance().Find(mAnswerPicGuid);
                setAnswerPackageJson(ap);
			}
		}
	}
	/**
	 * Loads the answer JSON into the question view and, once loaded, switches the view to
	 * student-answer display.
	 */
	private void setAnswerPackageJson(AnswerPackage ap){
        mQuestionView.loadAnswer(ap.getJson(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                QuestionView.setIsStudentAnswer(true,mQuestionView);
            }
        });
    }

	/**
	 * Reattaches this activity to the shared downloader, which onPause detaches it from.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CommonModel.getDownloaderInstance().setListener(this);
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause so a paused activity is no longer the downloader's
		// listener.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Hides the spinner in case a request is still pending when the activity goes away.
		Utils.showProgressBar(mProgressBarCenter, false);
		super.onDestroy();
	}
}
