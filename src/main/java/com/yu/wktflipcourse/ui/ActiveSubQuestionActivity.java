/*
 * Shows one question of an activity and lets the user switch between questions through numbered
 * radio buttons. The intent supplies the position, activity guid and class id; the activity is
 * loaded from the manager and its sub-activities are collected in index order. `TestSelectManager`
 * builds the buttons and hands them back through a static listener, registered before the manager
 * is created, which attaches the click and checked handlers. For the current question, the
 * question store is checked. A missing question is requested with command 134 and downloaded on
 * the shared downloader; a matching completion then hides the progress bar.
 */
package com.yu.wktflipcourse.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.WktActivity;
import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.TestSelectManager;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveSubQuestionActivity extends AbsSubActivity implements
		Downloader.DownloaderListener {
	private RadioGroup mBeginRadioGroup;
	private TextView mQuestionPositionText;// 当前题目序号
	private TextView mRightAnswerTxt;// 正确答案
	private RelativeLayout mRightAnswerImgRelative;// 正确答案图片信息
	private TextView mQuestionTextView;// 题目信息
	private RelativeLayout mQuestionImageViewRelative;//显示题目的图片
	private LinearLayout mOptionLin;// 选择题选项
	private RelativeLayout mSubjectiveAnswerRelative;//主观题答案图片
	private ProgressBar mProgressBarCenter;

	private Drawable mSelectedFlagDrawable;// 选中题号的标记
	private Drawable mDefaultFlagDrawable;

	/**
	 * Always the sub-activity at index `mPosition`; the radio click handler updates both together.
	 */
	private WktQuestionSubActivity mCurrentWktQuestionSubActivity;// 当前子活动
	private WktActivity mCurrentActivity;

	private HttpDownloader mHttpDownloader;

	/**
	 * Together with `mQuestionDownloadTask`, records the latest question download so that
	 * `OnDownloadCompleted` can ignore other tasks.
	 */
	private String mGuid;

	private QuestionDownloadTask mQuestionDownloadTask;
	/**
	 * A zero-based index; the screen shows it plus one, so position 2 reads "第3题".
	 */
	private int mPosition;

	private TextView mUserAnswerTxt;// 用户作答

	private List<WktQuestionSubActivity> mWktQuestionSubActivities;

	private static final int GET_QUESTION_DOWNLOAD_BY_GUID = 134;


	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		supportRequestWindowFeature(1);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.active_subquestion_view);
		mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		Button backButton = (Button) findViewById(R.id.backBnt);
		backButton.setOnClickListener(mBackListener);
		mBeginRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mQuestionPositionText = (TextView) findViewById(R.id.question_id);
		mRightAnswerTxt = (TextView) findViewById(R.id.right_answer_txt);
		mRightAnswerImgRelative = (RelativeLayout) findViewById(R.id.answer_img_relative);
		mQuestionTextView = (TextView) findViewById(R.id.question_txt);
		mQuestionImageViewRelative = (RelativeLayout) findViewById(R.id.img_relative);
		mOptionLin = (LinearLayout) findViewById(R.id.option_lin);
		mUserAnswerTxt = (TextView) findViewById(R.id.user_answer_txt);
		mSubjectiveAnswerRelative = (RelativeLayout) findViewById(R.id.subjective_answer_img_relative);

		CommonModel.getDownloaderInstance().setListener(this);
		mHttpDownloader = new HttpDownloader();

		// The order matters: `getBundleData` fills the sub-activity list and `mPosition`, which
		// `initTestSelectManager` needs; `getQuestionDetail` reads the sub-activity chosen there.
		getBundleData();
		initTestSelectManager();
		getQuestionDetail();
		}

	@Override
	protected void onDestroy() {
		CommonModel.getDownloaderInstance().setListener(null);
		// The group listener is static on `TestSelectManager`, so it is cleared here to drop the
		// reference to this screen.
		TestSelectManager.registerGetGroupListener(null);
		super.onDestroy();
	}

	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		mPosition = bundle.getInt("position");
		String guid = bundle.getString("activityGuid");
		int classId = bundle.getInt("classId");
		mQuestionPositionText.setText("第" + (mPosition + 1) + "题");
		mCurrentActivity = CommonModel.getWktActivityManagerInstance(CommonModel.sStudentId + "",
				classId + "").Find(guid);
		mWktQuestionSubActivities = new ArrayList<WktQuestionSubActivity>();
		// Sub-activities are added in index order, so a button's number minus one is an index into
		// both this list and the activity.
		for (int i = 0; i < mCurrentActivity.getSubActivityCount(); i++) {
			WktQuestionSubActivity subActivity = mCurrentActivity
					.getQuestionSubActivityByIndex(i);
			mWktQuestionSubActivities.add(subActivity);
		}
		mCurrentWktQuestionSubActivity = mCurrentActivity
				.getQuestionSubActivityByIndex(mPosition);
	}

	private void initTestSelectManager() {
		mSelectedFlagDrawable = this.getResources().getDrawable(
				R.drawable.teacher_testinfo_icon_number_click);
		mDefaultFlagDrawable = this.getResources().getDrawable(
				R.drawable.teacher_testinfo_icon_number);
		// Casting the dimension to int drops any fractional pixels.
		int size = (int) this.getResources().getDimension(R.dimen._38);
		// `setCompoundDrawables` draws using the drawables' bounds, so both flags get a square of
		// this size first.
		mSelectedFlagDrawable.setBounds(0, 0, size, size);
		mDefaultFlagDrawable.setBounds(0, 0, size, size);
		// The listener is registered before `TestSelectManager` is constructed, so it is in place
		// whenever the buttons are passed back.
		getRadioGroup();
		TestSelectManager testSelectManager = new TestSelectManager(this,
				mWktQuestionSubActivities.size(), mBeginRadioGroup);
		testSelectManager.setDefultSelect(mPosition);
	}

	private void getQuestionDetail() {
		checkQuestion(mCurrentWktQuestionSubActivity.getQuestionGuid());
	}

	/**
	 * 检查题库是否有该题目，若无，则下载，若有，则更新
	 */
	private void checkQuestion(String questionGuid) {
		// A null result means the question is not stored locally and must be fetched; otherwise
		// the stored copy is used as it is.
		if (null == CommonModel.getQuestionManagerInstance().Find(questionGuid)) {
			getQuestionDownloadByGuid(questionGuid);
		} else {
			updateQuestionDetail();
		}
	}

	/**
	 * 根据题目编号请求下载题目的url
	 * 
	 * @param guid
	 */
	private void getQuestionDownloadByGuid(String guid) {
		Commond commond = new Commond(GET_QUESTION_DOWNLOAD_BY_GUID,
				guid, GET_QUESTION_DOWNLOAD_BY_GUID);
		commond.setListener(new MakeWork.Listener() {
			@Override
			public void onStateChange(Commond commond) {
				// Only a case-insensitive "Success" counts; anything else shows the command object
				// as an error message.
				if (commond.getReturnType().equalsIgnoreCase("Success")) {
					CloudQuestionDownViewModel questionDown = (CloudQuestionDownViewModel) commond
							.getObject();
					downloadQuestion(questionDown);
				} else {
					ErrorToast.showToast(ActiveSubQuestionActivity.this,
							(String) commond.getObject());
				}
			}
		});
		StartThread.sMakeWork.setMessage(commond);
	}

	/**
	 * 下载该题目
	 * 
	 * @param questionDown
	 */
	private void downloadQuestion(CloudQuestionDownViewModel questionDown) {
		QuestionDownloadTask task = CommonModel.getDownloaderInstance()
				.CreateQuestionTask();
		task.Init(CommonModel.getQuestionManagerInstance());
		task.setName(questionDown.Name);
		// The download URL is the base `sQuestionFileUrl` followed directly by the returned file
		// name.
		task.SetQuestion(questionDown.Guid, questionDown.Version,
				CommonModel.sQuestionFileUrl + questionDown.FileName);
		// Storing the task and guid lets `OnDownloadCompleted` tell this question's download apart
		// from others on the shared downloader.
		mQuestionDownloadTask = task;
		mGuid = questionDown.Guid;
		CommonModel.getDownloaderInstance().StartDownload(task);
	}

	/**
	 * 题目就绪，隐藏加载进度条
	 */
	private void updateQuestionDetail() {
		// Only hides the progress bar; the cleared views are not filled again here.
		Utils.showProgressBar(mProgressBarCenter, false);
	}

	private void getRadioGroup() {
		TestSelectManager.registerGetGroupListener(new TestSelectManager.GetGroupListener() {
			@Override
			public void passData(List<RadioButton> list) {
				for (int i = 0; i < list.size(); i++) {
					RadioButton button = list.get(i);
					button.setOnClickListener(mRadioListener);
					button.setOnCheckedChangeListener(mRadioOnCheckedListener);
					// Every button starts with the default flag; `mRadioOnCheckedListener` swaps
					// in the selected flag as buttons are checked.
					button.setCompoundDrawables(null, mDefaultFlagDrawable,
							null, null);
				}
			}
		});
	}

	private final View.OnClickListener mBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goback();
		}
	};

	private final CompoundButton.OnCheckedChangeListener mRadioOnCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			if (isChecked) {
				button.setCompoundDrawables(null, mSelectedFlagDrawable, null,
						null);
			} else {
				button.setCompoundDrawables(null, mDefaultFlagDrawable, null,
						null);
			}
		}
	};

	private final View.OnClickListener mRadioListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Shows the progress bar and clears the previous question's views before the new
			// question is looked up.
			Utils.showProgressBar(mProgressBarCenter, true);
			initView();
			RadioButton button = (RadioButton) view;
			mQuestionPositionText.setText("第" + button.getText() + "题");
			// The button text is read as a one-based number, for example "5" gives index 4; text
			// that is not a number throws `NumberFormatException`.
			mPosition = Integer.parseInt(button.getText() + "") - 1;
			mCurrentWktQuestionSubActivity = mCurrentActivity
					.getQuestionSubActivityByIndex(mPosition);
			getQuestionDetail();
		}
	};

	private void initView() {
		// Empties every question, answer and option area and hides the question text and image, so
		// no content from the previous question remains.
		mQuestionImageViewRelative.removeAllViews();
		mRightAnswerImgRelative.removeAllViews();
		mOptionLin.removeAllViews();
		mRightAnswerTxt.setText("");
		mUserAnswerTxt.setText("");
		mSubjectiveAnswerRelative.removeAllViews();
		mQuestionImageViewRelative.setVisibility(View.GONE);
		mQuestionTextView.setVisibility(View.GONE);
		mOptionLin.removeAllViews();
		mQuestionTextView.setText("");
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String Url, String FileName) {
		return (0 == mHttpDownloader.downfile(Url, FileName)) ? true : false;
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {

	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean success,
			String message) {
		// The progress bar is hidden for any completed task, even one that is not this question's
		// download.
		Utils.showProgressBar(mProgressBarCenter, false);
		if (!success) {
			ErrorToast.showToast(this, "下载失败");
		} else {
			if (mQuestionDownloadTask != null) {
				// Refs are compared by identity, so completions of other tasks leave the screen
				// unchanged.
				if (task.getRef() == mQuestionDownloadTask.getRef()) {
					// If the question is still not in the store after a reported success, the
					// screen stops without updating.
					if (null == CommonModel.getQuestionManagerInstance().Find(
							mGuid)) {
						return;
					}
					updateQuestionDetail();
				}
			}
		}
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		// Returns 0 for every task.
		return 0;
	}

}
