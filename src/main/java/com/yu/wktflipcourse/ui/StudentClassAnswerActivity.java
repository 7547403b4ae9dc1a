/*
 * Shows one in-class question to a student in a web-based question view, lets the student answer
 * it, attach photos and submit once. onCreate wires up the views and registers this activity with
 * the static hooks of StudentClassActivity, the shared Downloader and QuestionView. It then
 * resolves the question and its answer package through getBundle. When the question page finishes
 * loading, updateQuestionDetail clears and renders the question, starts the elapsed-time ticker
 * and appends the answer layer. saveHtmlAnswer reads the answer JSON from the view, checks that
 * something was answered, confirms with the student, then saves and submits the package. The
 * session hooks either lock the view (closeMessage, subActivityCloseMessage) or swap in a new
 * question and reopen editing (passSubActivityData).
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.AnswerPackage;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.SubQuestionInfo;
import com.selvelio.wktkernel.WktImage;
import com.brirono.eastedu.questionview.QuestionService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.HtmlAnswerData;
import com.yu.wktflipcourse.bean.HtmlAnswerItem;
import com.yu.wktflipcourse.bean.HtmlInsertFileViewModel;
import com.yu.wktflipcourse.bean.HtmlLayerViewModel;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ExcuteService;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentClassAnswerActivity extends Activity implements StudentClassActivity.SubActivityClosedListener,
		StudentClassActivity.ResumeSubActivityListener, StudentClassActivity.InStudentClassClosedListener,
		Downloader.DownloaderListener, QuestionView.QuestionViewListener {

	/**
	 * Fetches each file that the shared Downloader asks for in OnDownloadFile.
	 */
	private HttpDownloader httpDownloader;
	private QuestionView questionView;
	/**
	 * Keyed by currentCalcGuid; it receives the answer JSON and image resources, and is replaced
	 * whenever the sub-activity changes.
	 */
	private AnswerPackage currentAnswerPakage;
	private Question currentQeustion;
	/**
	 * currentCalcGuid is the MD5 key built from the class guid, the sub-activity guid, the
	 * question guid and the student id; guid_ is the question guid looked up when the tracked
	 * download completes.
	 */
	private String currentCalcGuid, guid_;
	private String currentSubActivityGuid;
	private QuestionDownloadTask questionDownloadTask_;
	/**
	 * Set by takePicture or choosePicture before the picker opens, so that onActivityResult
	 * inserts the image into the layer that asked for it.
	 */
	private String layerName;
	private TextView durationTxt;
	private ProgressBar progressBarCenter;
	private Button cancleBnt, publishBnt;

	/**
	 * Created during field initialisation on the main thread, so the ticker runs on the UI thread
	 * and may touch durationTxt directly.
	 */
	Handler handler = new Handler();
	/**
	 * Each post starts a chain that re-posts itself every 1000 ms and shows the elapsed time kept
	 * by the shared in-class model; removeCallbacks on submit, close or destroy ends the chain.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			int duration = CommonModel.getInClassStudentInstance().getQuestionPassedTime();
			durationTxt.setText(""+Utils.getDurationTime(duration));
			handler.postDelayed(this, 1000);
		}
	};

	/**
	 * 禁止手机返回键
	 */
	public boolean onKeyDown(int kCode, KeyEvent kEvent) {
		// Returning false for BACK skips super.onKeyDown, so the default handling that finishes
		// the activity never runs; other keys go through normally.
		switch (kCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(kCode, kEvent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.student_class_answer_view);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		durationTxt=(TextView)findViewById(R.id.duration_txt);
		cancleBnt = (Button) findViewById(R.id.backBnt);
		questionView = (QuestionView) findViewById(R.id.question_view);
		publishBnt = (Button) findViewById(R.id.publish_bnt);
		publishBnt.setOnClickListener(publishListener);
		cancleBnt.setOnClickListener(backLinstener);

		// The back button stays hidden until the answer is submitted or the session closes the
		// question; both paths make it visible and hide publish.
		cancleBnt.setVisibility(View.GONE);

		// The StudentClassActivity hooks are static and are cleared again in onDestroy.
		CommonModel.getDownloaderInstance().setListener(this);
		StudentClassActivity.setSubActivityClosedListener(this);
		StudentClassActivity.setAnswerViewSubActivityClosedListener(this);
		StudentClassActivity.setResumeSubActivityListener(this);
		QuestionView.setQuestionViewListener(this);
		httpDownloader = new HttpDownloader();
		getBundle();
		// loadFinish fires once the question page is ready; updateQuestionDetail returns early if
		// getBundle found no question.
		new QuestionService(questionView, new QuestionService.htmlLoadCallBack() {
			
			@Override
			public void loadFinish() {
				updateQuestionDetail(currentQeustion);
			}
		});
	}

	/**
	 * If the question guid is not found, currentQeustion and currentAnswerPakage stay null, and
	 * later saveHtmlAnswer and onActivityResult simply return.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		currentSubActivityGuid = bundle.getString("questionSubGuid");
		String questionGuid = bundle.getString("questionGuid");
		Question question = CommonModel.getQuestionManagerInstance().Find(questionGuid);
		if (question != null) {
			currentQeustion = question;
			currentCalcGuid = CommonModel.getInClassStudentInstance().CalcMD5(
					CommonModel.getInClassStudentInstance().getInclassGuid(), currentSubActivityGuid,
					currentQeustion.getGuid(), CommonModel.sStudentId);
			currentAnswerPakage = CommonModel.getAnswerPackageManagerInstance().CreateItem(currentCalcGuid);
		}
	}

	View.OnClickListener publishListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveHtmlAnswer();
		}
	};
	View.OnClickListener backLinstener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Utils.exitActivity(StudentClassAnswerActivity.this);
		}
	};

	// 保存答案
	private void saveHtmlAnswer() {
		// Nothing can be saved without a resolved question.
		if (currentQeustion == null)
			return;
		currentQeustion.GetQuestionType();
		// The view replies with JSON holding Success, Message and a Data array; Data is parsed
		// into HtmlAnswerData, and only the first entry's items are checked.
		questionView.saveAnswer("", new ValueCallback<String>() {

			@SuppressWarnings("deprecation")
			public void onReceiveValue(String value) {
				JSONArray htmlResult;
				boolean Success, isUpload = false;
				String message;
				try {
					JSONObject remark = new JSONObject(value);
					htmlResult = remark.getJSONArray("Data");
					Success = remark.getBoolean("Success");
					message = remark.getString("Message");
					if (Success) {
						HtmlAnswerData data[] = ExcuteService.parseHtmlAnswerData(htmlResult);
						HtmlAnswerItem answerItems[] = data[0].Items;
						// An item counts as answered when its first remark is not empty or its
						// Objective is non-zero; an item with no remarks is treated as having an
						// empty remark. Example: no remarks and Objective 2 sets isUpload, while
						// IsEmpty true with Objective 0 leaves it false.
						for (int i = 0; i < answerItems.length; i++) {
							boolean isEmpty =true ;
							if (answerItems[i].Remarks.length > 0) {
								isEmpty = answerItems[i].Remarks[0].IsEmpty;
							}
							int answer= answerItems[i].Objective;
							
							if (isEmpty && answer==0) {//题文多图片非空，或者选择题选中
							} else {
								isUpload = true;
							}
						}
						int answer= data[0].Items[0].Objective;//单个题
						// A single answered item is enough; if none is answered, a toast is shown
						// and nothing is saved.
						if (!isUpload) {
							ErrorToast.showToast(StudentClassAnswerActivity.this, "请作答后再提交");
							return;
						}
						
						// Submission happens only on the positive button; the negative and cancel
						// buttons leave the answer editable.
						ShowDialog.show(StudentClassAnswerActivity.this, "提示", "提交后作答将无法修改，是否提交",
								"是", "否", new ShowDialog.ShowListener() {
									
									@Override
									public void doPositive() {
										// Editing is locked as soon as the student confirms,
										// whether or not the submit call below succeeds.
										questionView.enableEdit(false, null);
										if (htmlResult != null) {
											if (currentAnswerPakage != null) {
												// The raw Data array is stored in the package and
												// saved before SubmitAnswer runs; on success the
												// buttons swap and the ticker stops.
												currentAnswerPakage.setJson(htmlResult.toString());
												currentAnswerPakage.Save();
												boolean succ = false;
												if (currentAnswerPakage != null)
													succ = CommonModel
															.getInClassStudentInstance()
															.SubmitAnswer(	currentQeustion,currentAnswerPakage);
												if (succ) {
													cancleBnt.setVisibility(View.VISIBLE);
													publishBnt.setVisibility(View.GONE);
													handler.removeCallbacks(runnable);
													ErrorToast.showToast(StudentClassAnswerActivity.this, "提交测试成功");
												} else {
													ErrorToast.showToast(StudentClassAnswerActivity.this, "提交答案失败");
												}
											}
										}
									}
									
									@Override
									public void doNegative() {
										
									}
									
									@Override
									public void doCancel() {
										
									}
								});
						
					} else {
						ErrorToast.showToast(StudentClassAnswerActivity.this, message);
					}
				} catch (JSONException e) {
					// Malformed JSON from the view is reported through the exception message
					// rather than thrown.
					ErrorToast.showToast(StudentClassAnswerActivity.this, e.getMessage());
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		HashMap<String, String> params = new HashMap<String, String>();
		String path = null;
		AnswerPackage answerPackage=currentAnswerPakage;
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { // 拍照
				if (answerPackage == null)
					return;
				// The camera writes to a fixed file under external storage, and AddResource
				// returns the path under which the package keeps it.
				path = answerPackage.AddResource(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator + "zhycheng.jpg");
			} else if (requestCode == 2) {// 相册
				Bitmap bitmap = Utils.getPicture(data, this);
				if (bitmap == null)
					return;
				if (answerPackage == null)
					return;
				path = answerPackage.AddImageResource(new WktImage(bitmap));
			}
			if (questionView != null) {
				// HtmlInsertFileViewModel serialises Path, Type and LayerName into the insert
				// request for the view.
				params.put("Path", path);
				params.put("Type", "Image");
				params.put("LayerName", layerName);
				questionView.insertFile(HtmlInsertFileViewModel.getJson(params), new ValueCallback<String>() {
					
					@Override
					public void onReceiveValue(String value) {
						
					}
				});
			}
		}
	}

	// //////////////////////////////
	// 下载流程
	// //////////////////////////////

	private void updateQuestionDetail(final Question question) {
		if (question == null)
			return;
		if (questionView == null)
			return;
		// The question is loaded only inside the clear callback, so the old content is gone first;
		// after loading, the ticker starts, answers are hidden and the answer layer is appended.
		questionView.clearQueContent(new ValueCallback<String>() {

			@Override
			public void onReceiveValue(String value) {
				questionView.loadQuestions(question.getRenderJson(1), "", new ValueCallback<String>() {
					
					@Override
					public void onReceiveValue(String value) {
						handler.post(runnable);
						QuestionView.setIsVisibleAnswer(false, questionView);
						appendAnswerLayer(question);
					}
				});
			}
		});
	}

	/**
	 * Collects the No of every sub-question of type 3 or 6 into the Answer layer. Example:
	 * sub-question types [3, 1, 6] with No 1, 2, 3 give NoList [1, 3].
	 */
	private void appendAnswerLayer(Question question) {
		int questionType = question.GetQuestionType();
		// 仅题型 3、6、9 追加作答层
		if (questionType != 3 && questionType != 6 && questionType != 9)
			return;
		HashMap<String, Object> params = new HashMap<String, Object>();
		int subQuentionCount = question.GetSubQuestionCount();
		List<Integer> nolist = new ArrayList<Integer>();
		for (int j = 0; j < subQuentionCount; j++) {
			SubQuestionInfo subQuestionInfo = question.GetSubQuestionInfo(j);
			int type = subQuestionInfo.getQuestionType();
			if (type == 3 || type == 6) {
				nolist.add(subQuestionInfo.getNo());
			}
		}
		// Copied into a primitive int array before it goes into the layer parameters.
		int[] nolist1 = new int[nolist.size()];
		for (int j = 0; j < nolist.size(); j++) {
			nolist1[j] = nolist.get(j);
		}

		params.put("Name", "Answer");
		params.put("NoList", nolist1);
		questionView.appendLayer(HtmlLayerViewModel.getJson(params), new ValueCallback<String>() {
			
			@Override
			public void onReceiveValue(String value) {
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stopping the ticker here keeps the runnable from updating durationTxt after destruction;
		// the package is handed to the manager through Append.
		Utils.showProgressBar(progressBarCenter, false);
		handler.removeCallbacks(runnable);
		StudentClassActivity.clearSubActivityClosedListener();
		StudentClassActivity.clearResumeSubActivityListener();
		StudentClassActivity.clearAnswerViewSubActivityClosedListener();
		if (currentAnswerPakage != null)
			CommonModel.getAnswerPackageManagerInstance().Append(currentAnswerPakage);
		super.onDestroy();
	}

	@Override
	public void subActivityCloseMessage() {
		cancleBnt.setVisibility(View.VISIBLE);
		publishBnt.setVisibility(View.GONE);
		if(handler!=null && runnable!=null)
			handler.removeCallbacks(runnable);
		if(questionView!=null)
			questionView.enableEdit(false, null);
		ErrorToast.showToast(this, "测试结束");
	}

	@Override
	public int OnDownloadOverwrite(DownloadTask task) {
		return 0;
	}

	@Override
	public boolean OnDownloadFile(DownloadTask task, String remoteFileName, String localFilePathName) {
		// A return code of 0 from downfile is treated as success.
		int iReturn = httpDownloader.downfile(remoteFileName, localFilePathName);
		return iReturn == 0 ? true : false;
	}

	@Override
	public void OnDownloadProgress(DownloadTask task, float progress) {

	}

	@Override
	public void OnDownloadCompleted(DownloadTask task, boolean suc, String errorDescription) {
		if (!suc) {
			ErrorToast.showToast(this, "下载失败");
		} else {
			// Only the completion of the question download, matched by ref, re-renders the view;
			// other successful tasks are ignored, and any failure shows a toast.
			if(questionDownloadTask_!=null && task.getRef() == questionDownloadTask_.getRef()) {
				Question question = CommonModel.getQuestionManagerInstance().Find(guid_);
				if (question != null) {
					currentQeustion = question;
					updateQuestionDetail(question);
				}
			}
		}
	}

	@Override
	public void closeMessage() {
		cancleBnt.setVisibility(View.VISIBLE);
		publishBnt.setVisibility(View.GONE);
		if(handler!=null && runnable!=null)
			handler.removeCallbacks(runnable);
		if(questionView!=null)
			questionView.enableEdit(false, null);
		ErrorToast.showToast(this, "测试结束");
	}

	@Override
	public void passSubActivityData(String subGuid, Question question) {
		// A different sub-activity guid (case-insensitive) swaps in the new question, recomputes
		// the key, creates a new package and re-renders. A new guid with a null question returns
		// before editing reopens. The same guid only reopens editing and restarts the ticker.
		if(!subGuid.equalsIgnoreCase(currentSubActivityGuid)) {
			if (question == null)
				return;
			currentQeustion = question;
			currentSubActivityGuid = subGuid;
			currentCalcGuid = CommonModel.getInClassStudentInstance().CalcMD5(
					CommonModel.getInClassStudentInstance().getInclassGuid(), currentSubActivityGuid,
					currentQeustion.getGuid(), CommonModel.sStudentId);
			currentAnswerPakage = CommonModel.getAnswerPackageManagerInstance().CreateItem(currentCalcGuid);
			updateQuestionDetail(currentQeustion);
		}
		publishBnt.setVisibility(View.VISIBLE);
		cancleBnt.setVisibility(View.GONE);
		if(questionView!=null)
			questionView.enableEdit(true, null);
		if(handler!=null && runnable!=null)
			handler.post(runnable);
	}

	@Override
	public void nextQuestion() {
		
	}

	@Override
	public void lastQuestion() {
		
	}

	@Override
	public void takePicture(String layer) {
		// The layer is recorded before the camera opens, because onActivityResult needs it later.
		layerName = layer;
		Utils.takePicture(this);
	}
	
	@Override
	public void choosePicture(String layer) {
		// The layer is recorded before the gallery opens, for the same reason.
		layerName = layer;
		Utils.openImg(this);
	}

}
