/*
 * Shows one question a student got wrong or left unanswered, with the course it came from and,
 * when there is one, the student's own answer. Once the question page's HTML is ready, background
 * commands run in a fixed order. First the question details are fetched by id, then the
 * wrong-answer detail for this student, question, course and activity, then the question details
 * again. The question is then rendered from the local question store or from a fresh download.
 * Downloads go through the shared downloader, which calls back into this activity; task references
 * and guids kept in fields tell the completion callback whether a question or an answer package
 * finished, and rendering a question starts the answer download whose completion loads the answer
 * into the same view.
 */
package com.yu.wktflipcourse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.selvelio.wktkernel.MarkingPackageDownloadTask;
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
import com.yu.wktflipcourse.common.WholeImagePopupWindow;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Registered as the shared downloader's listener while visible, so it both performs each file
 * transfer (OnDownloadFile) and reacts to finished tasks (OnDownloadCompleted).
 */
public class WrongDetailActivity extends AbsSubActivity implements Downloader.DownloaderListener {
	private ProgressBar progressBarCenter;
	private ImageView courseImage, playerLogo, vadioLogo;
	private Button backbnt;
	private TextView courseHeadTxt, courseNameTxt;
	private RelativeLayout courseRelative;
	/**
	 * Read from the intent extra "type" and sent unchanged as the last field of the wrong-detail
	 * request; it is not the course kind that updateWrongTitleDetail reads from the server.
	 */
	private int type = 0;
	/**
	 * Intent extra; 0 means the question is not tied to a course, which hides the course header
	 * and makes the detail request use mode 1 instead of 2. It is also the id handed to the player
	 * from the play logo.
	 */
	private int courseId;
	private CheckBox visibleAnswerBox;
	/**
	 * Prefix for course thumbnail URLs; the server's PicUrl is appended, so PicUrl "abc.jpg" gives
	 * the root followed by "2_abc.jpg".
	 */
	private static final String picUriHead = CommonModel.CourseThumbnailRootUrl + "2_";
	private QuestionView questionView;
	/**
	 * Answer-package download in flight and its guid, set together in checkIsDownload; the task is
	 * matched by ref in OnDownloadCompleted and the guid then finds the package in the answer
	 * manager.
	 */
	private AnswerPackageDownloadTask answerPicDownTask_;
	private String answerPicGuid_;
	/**
	 * Question download in flight, paired with guid_ below; downloadQuestion sets both so the
	 * completion callback can recognise the task and find the stored question.
	 */
	private QuestionDownloadTask questionDownloadTask_;
	private String mardingPakageGuid_;
	private String guid_;
	private Question question_;
	private MarkingPackageDownloadTask markingPackageDownTask_;
	private QuestionDetailViewModel questionDetailViewModel;
	private HttpDownloader httpDownloader;
	private QuestionService questionService;
	private NoAnswerListViewModel noAnswerListViewModel;
	/**
	 * Set only when the wrong-detail request succeeds; while it is null, rendering a question
	 * skips the answer download.
	 */
	private WrongTitleDetailViewModel wrongTitleDetailViewModel;
	private static final int GetQuestionById = 16;
	private static final int GetNoAnswerOrWrongDetail = 138;
	private static final int GetWrongTitleDetailById = 29;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wrong_detail);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		vadioLogo = (ImageView) findViewById(R.id.media_logo);
		TextView title = (TextView) ((LinearLayout) findViewById(R.id.class_title)).findViewById(R.id.title_name);
		title.setText("试题详情");
		title.setTextColor(Color.WHITE);
		playerLogo = (ImageView) findViewById(R.id.player_logo);
		playerLogo.setOnClickListener(getImagePlayLogoListener());
		backbnt = (Button) findViewById(R.id.back);
		courseHeadTxt = (TextView) findViewById(R.id.course_head);
		courseRelative = (RelativeLayout) findViewById(R.id.course_head_relative);
		courseNameTxt = (TextView) findViewById(R.id.course_name_txt);
		courseImage = (ImageView) findViewById(R.id.course_img);
		questionView = (QuestionView) findViewById(R.id.question_view);
		visibleAnswerBox = (CheckBox) findViewById(R.id.visible_answer_box);
		// The checkbox icon is sized by getDrawable before it is attached.
		visibleAnswerBox.setCompoundDrawables(getDrawable(), null, null, null);
		visibleAnswerBox.setOnCheckedChangeListener(boxOnCheckListener);
		backbnt.setOnClickListener(backListener);
		httpDownloader = new HttpDownloader();
		CommonModel.getDownloaderInstance().setListener(this);
		Bundle bundle = this.getIntent().getExtras();
		type = bundle.getInt("type");
		courseId = bundle.getInt("courseId");
		// The caller passes the list item as JSON; its QuestionId and ActivityId drive every
		// request below.
		String json = bundle.getString("json");
		Gson gson = new Gson();
		noAnswerListViewModel = gson.fromJson(json, new TypeToken<NoAnswerListViewModel>() {
		}.getType());
		// A nonzero courseId shows the course header, which updateWrongTitleDetail fills in later.
		if (courseId != 0) {
			courseHeadTxt.setVisibility(View.VISIBLE);
			courseRelative.setVisibility(View.VISIBLE);
			int questionId = noAnswerListViewModel.QuestionId;
		} else {
			courseHeadTxt.setVisibility(View.GONE);
			courseRelative.setVisibility(View.GONE);
		}
		// Loading starts once the question page has finished loading its HTML
		questionService = new QuestionService(questionView, new QuestionService.htmlLoadCallBack() {
			@Override
			public void loadfinish() {
				getTestFromWeb(noAnswerListViewModel.QuestionId + "");
			}
		});

	}
	/**
	 * Builds the checkbox's left icon: the selector drawable as a square whose side is the _27
	 * dimension. setCompoundDrawables uses the bounds already set on the drawable, hence the
	 * setBounds call; with no Resources an empty BitmapDrawable is returned.
	 */
	private Drawable getDrawable() {
		Resources res = getResources();
		Drawable drawable;
		if (res == null) {
			drawable = new BitmapDrawable();
		} else {
			drawable = res.getDrawable(R.drawable.teacher_new_checkbox_bg_selector);
			int w = (int) (res.getDimension(R.dimen._27));
			drawable.setBounds(0, 0, w, w);
		}
		return drawable;
	}
	private void getActivityQuestionDetailViewModel(String questionId) {
		Commond command = new Commond(GetQuestionById, questionId + "", GetQuestionById);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					questionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
					downloadQuestion();
				} else {
					ErrorToast.showToast(WrongDetailActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}
	/**
	 * Opens the course player for courseId; the remaining arguments are fixed.
	 */
	private android.view.View.OnClickListener getImagePlayLogoListener() {
		View.OnClickListener imagePlayLogoListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.turnToPlay(courseId + "", null, 0, false, false, false, WrongDetailActivity.this);
			}
		};
		return imagePlayLogoListener;
	}
	/**
	 * First step of the load chain, run from loadfinish. On success it stores the question details
	 * and moves on to the wrong-detail request; on failure it shows the server message and the
	 * chain stops there.
	 */
	private void getTestFromWeb(final String id) {
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetQuestionById, id, GetQuestionById);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					questionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
					getWrongTitleDetail();
				} else {
					ErrorToast.showToast(WrongDetailActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}
	/**
	 * Third step: fetches the question details again by id, replacing those from the first step,
	 * and on success renders by guid through checkQuestion.
	 */
	private void getQuestionDetailViewModel(final String questionId) {
		Utils.showProgressBar(progressBarCenter, true);
		Commond command = new Commond(GetQuestionById, questionId + "", GetQuestionById);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				Utils.showProgressBar(progressBarCenter, false);
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					questionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
					checkQuestion(questionDetailViewModel.Guid);
				} else {
					ErrorToast.showToast(WrongDetailActivity.this, (String) commond.getObject());
				}
			}
		});
		StartThread.makeWork.setMessage(command);
	}
	/**
	 * Uses the stored question when the question manager has this guid; otherwise it downloads it,
	 * and OnDownloadCompleted renders it when the download finishes.
	 */
	private void checkQuestion(String guid) {
		Question question = CommonModel.getQuestionManagerInstance().Find(guid);
		if (question == null) {
			downloadQuestion();
		} else {
			question_ = question;
			doQuestionDetailViewModelReturn(question);
		}
	}
	/**
	 * Clears the page before rendering, so a second call does not stack content. The answer check
	 * uses wrongTitleDetailViewModel from updateWrongTitleDetail and is skipped when it is unset.
	 */
	private void doQuestionDetailViewModelReturn(final Question question) {
		questionView.clearQueContent(new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				questionView.loadQuestions(question.getRenderJson(2), "", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String value) {
						QuestionView.setIsVisibleAnswer(visibleAnswerBox.isChecked(), questionView);
						QuestionView.setIsVisibleSelect(false, questionView);
						if (wrongTitleDetailViewModel != null)
							checkIsDownload(wrongTitleDetailViewModel.NotationUrlList);
					}
				});
			}
		});
	}
	/**
	 * Needs questionDetailViewModel to be set. The file URL is QuestionFileUrl + FileName, and the
	 * guid and version identify the stored copy. The task and guid are kept so OnDownloadCompleted
	 * can match this task by ref; a later call replaces them.
	 */
	private void downloadQuestion() {
		QuestionDownloadTask questionDownloadTask = CommonModel.getDownloaderInstance().CreateQuestionTask();
		questionDownloadTask.Init(CommonModel.getQuestionManagerInstance());
		questionDownloadTask.setName(questionDetailViewModel.Name);
		questionDownloadTask.SetQuestion(questionDetailViewModel.Guid, questionDetailViewModel.Version, CommonModel.QuestionFileUrl + questionDetailViewModel.FileName);
		guid_ = questionDetailViewModel.Guid;
		questionDownloadTask_ = questionDownloadTask;
		CommonModel.getDownloaderInstance().StartDownload(questionDownloadTask);
	}
	/**
	 * Decides whether to download the student's answer package; every branch starts the same
	 * download from SubjectiveGuid, SubjectiveVersion and SubjectiveFileUrl + AnswerFile. With
	 * notations it downloads when the first entry has a non-empty NotationUrl or, failing that,
	 * when AnswerFile is non-empty; with an empty list it downloads when SubjectiveGuid is not
	 * null. Only the first notation entry is examined.
	 */
	private void checkIsDownload(List<NotationInfoViewModel> NotationInfos) {
		if (NotationInfos.size() != 0) {
			NotationInfoViewModel notationViewModel = NotationInfos.get(0);
			if (notationViewModel.NotationUrl != null && !notationViewModel.NotationUrl.equalsIgnoreCase("")) {
				AnswerPackageDownloadTask answerPackageDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
				answerPackageDownloadTask.Init(CommonModel.getAnswerPackgeManagerInstance());
				answerPackageDownloadTask.SetDownloadFile(wrongTitleDetailViewModel.SubjectiveGuid, wrongTitleDetailViewModel.SubjectiveVersion, CommonModel.SubjectiveFileUrl + wrongTitleDetailViewModel.AnswerFile);
				answerPicDownTask_ = answerPackageDownloadTask;
				answerPicGuid_ = wrongTitleDetailViewModel.SubjectiveGuid;
				CommonModel.getDownloaderInstance().StartDownload(answerPackageDownloadTask);
			} else if (wrongTitleDetailViewModel.AnswerFile != null && !wrongTitleDetailViewModel.AnswerFile.equalsIgnoreCase("")) {
				AnswerPackageDownloadTask answerPackageDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
				answerPackageDownloadTask.Init(CommonModel.getAnswerPackgeManagerInstance());
				answerPackageDownloadTask.SetDownloadFile(wrongTitleDetailViewModel.SubjectiveGuid, wrongTitleDetailViewModel.SubjectiveVersion, CommonModel.SubjectiveFileUrl + wrongTitleDetailViewModel.AnswerFile);
				answerPicDownTask_ = answerPackageDownloadTask;
				answerPicGuid_ = wrongTitleDetailViewModel.SubjectiveGuid;
				CommonModel.getDownloaderInstance().StartDownload(answerPackageDownloadTask);
			}
		} else {
			if (wrongTitleDetailViewModel.SubjectiveGuid != null) {
				AnswerPackageDownloadTask answerPackageDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
				answerPackageDownloadTask.Init(CommonModel.getAnswerPackgeManagerInstance());
				answerPackageDownloadTask.SetDownloadFile(wrongTitleDetailViewModel.SubjectiveGuid, wrongTitleDetailViewModel.SubjectiveVersion, CommonModel.SubjectiveFileUrl + wrongTitleDetailViewModel.AnswerFile);
				answerPicDownTask_ = answerPackageDownloadTask;
				answerPicGuid_ = wrongTitleDetailViewModel.SubjectiveGuid;
				CommonModel.getDownloaderInstance().StartDownload(answerPackageDownloadTask);
			}
		}
	}
	private android.view.View.OnClickListener getImageBntListener(final ImageView image, final Bitmap bitmap, final RelativeLayout questionImageViewRelative) {
		View.OnClickListener imagBntListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WholeImagePopupWindow(WrongDetailActivity.this, bitmap, questionImageViewRelative);
			}
		};
		return imagBntListener;
	}

	private android.view.View.OnClickListener getImageBntListener(final Bitmap bitmap, final View imageBnt) {
		View.OnClickListener imagBntListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WholeImagePopupWindow(WrongDetailActivity.this, bitmap, imageBnt);
			}
		};
		return imagBntListener;
	}
	/**
	 * Second step: starts the wrong-detail request for the list item's question and activity.
	 */
	private void getWrongTitleDetail() {
		Utils.showProgressBar(progressBarCenter, true);
		final int questionId = noAnswerListViewModel.QuestionId;
		int activityId = noAnswerListViewModel.ActivityId;
		getWrongTitleDetailById(questionId, activityId);

	}

	/**
	 * The request mode is 1 for a question outside a course and 2 inside one, so courseId 0 gives
	 * mode 1 and courseId 5 gives mode 2.
	 */
	private void getWrongTitleDetailById(final int questionId, int activityId) {
		int mtype = 0;
		if (courseId == 0) {
			mtype = 1;
		} else {
			mtype = 2;
		}
		NoAnswerOrWrongDetailParamsViewModel noAnswerOrWrongDetailParamsViewModel = new NoAnswerOrWrongDetailParamsViewModel(CommonModel.StudentId, questionId,
				courseId, activityId, mtype, type);
		Commond command = new Commond(GetNoAnswerOrWrongDetail, noAnswerOrWrongDetailParamsViewModel, GetNoAnswerOrWrongDetail);
		command.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// The chain moves on to the question fetch whatever the result. After a failed
				// detail request the question still renders, but with no answer download, because
				// wrongTitleDetailViewModel stays null on a first failure.
				Utils.showProgressBar(progressBarCenter, false);
				updateWrongTitleDetail(commond);
				getQuestionDetailViewModel(questionId + "");
			}
		});
		StartThread.makeWork.setMessage(command);
	}

	/**
	 * Fills the course header from the wrong-detail result; the local type is the course kind from
	 * the server and shadows the field. Kind 1 shows the play logo that opens the course player,
	 * kind 2 adds a video badge and plays the video by Guid, and kind 3 hides the play logo and
	 * shows a fixed thumbnail and badge. Other values leave the header unchanged, and the
	 * thumbnail loads only when PicUrl is non-empty.
	 */
	private void updateWrongTitleDetail(Commond commond) {
		Utils.showProgressBar(progressBarCenter, false);
		if (commond.getReturnType().equalsIgnoreCase("Success")) {
			wrongTitleDetailViewModel = (WrongTitleDetailViewModel) commond.getObject();
			courseNameTxt.setText(wrongTitleDetailViewModel.CourseName);
			String picUrlend = wrongTitleDetailViewModel.PicUrl;
			int type = wrongTitleDetailViewModel.Type;
			if (type == 1) {
				playerLogo.setVisibility(View.VISIBLE);
				vadioLogo.setVisibility(View.GONE);
				if (picUrlend != null && !picUrlend.equals("")) {
					ImageLoader imageLoader = new ImageLoader(this);
					imageLoader.DisplayImage(picUriHead + picUrlend, courseImage);
				}
				playerLogo.setOnClickListener(getImagePlayLogoListener());
			} else if (type == 2) {
				vadioLogo.setBackgroundResource(R.drawable.teacher_video);
				vadioLogo.setVisibility(View.VISIBLE);
				playerLogo.setVisibility(View.VISIBLE);
				if (picUrlend != null && !picUrlend.equals("")) {
					ImageLoader imageLoader = new ImageLoader(this);
					imageLoader.DisplayImage(picUriHead + picUrlend, courseImage);
				}
				playerLogo.setOnClickListener(Utils.getPlayVideoListener(this, wrongTitleDetailViewModel.Guid));
			} else if (type == 3) {
				playerLogo.setVisibility(View.GONE);
				playerLogo.setOnClickListener(null);
				vadioLogo.setBackgroundResource(R.drawable.studcnt_class_zuoyedan);
				vadioLogo.setVisibility(View.VISIBLE);
				courseImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.studcnt_class_jobsinglethumbnail));
			}
		} else {
			ErrorToast.showToast(this, (String) commond.getObject());
		}
	}

	/**
	 * Loads the answer package JSON into the page, and only once that is done marks the view as
	 * showing the student's answer.
	 */
	private void setAnswerPackageJson(AnswerPackage answerPackage) {
		questionView.loadAnswer(answerPackage.getJson(), new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				QuestionView.setIsStudentAnswer(true, questionView);
			}
		});
	}

	/**
	 * Only the show-answer checkbox uses this listener. Answer visibility follows the box, and
	 * rendering reapplies the box's state after each load, so a fresh render keeps the user's
	 * choice.
	 */
	CompoundButton.OnCheckedChangeListener boxOnCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.visible_answer_box:
				QuestionView.setIsVisibleAnswer(isChecked, questionView);
				break;
			default:
				break;
			}
		}
	};
	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reattaches to the shared downloader, since onPause clears its listener.
		CommonModel.getDownloaderInstance().setListener(this);
	}

	@Override
	protected void onPause() {
		// Clears the shared downloader's listener while paused; onResume sets it back.
		CommonModel.getDownloaderInstance().setListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Utils.showProgressBar(progressBarCenter, false);
		super.onDestroy();
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String url, String fileName) {
		int downLoadFlag = httpDownloader.downfile(url, fileName);
		if (downLoadFlag == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {
	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc, String errorDescription) {
		if (!suc) {
			ErrorToast.showToast(this, "下载失败");
		} else {
			if (questionDownloadTask_ != null && task.getRef() == questionDownloadTask_.getRef()) {
				Question question = CommonModel.getQuestionManagerInstance().Find(guid_);
				// If the question is not in the store, the method returns and skips the answer
				// check for this call.
				if (question == null)
					return;
				question_ = question;
				doQuestionDetailViewModelReturn(question);
			}
			if (answerPicDownTask_ != null && task.getRef() == answerPicDownTask_.getRef()) {
				AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().Find(answerPicGuid_);
				setAnswerPackageJson(answerPackage);

			}
		}
	}
}
