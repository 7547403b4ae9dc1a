/*
 * Runs one answering session over a set of questions grouped by big question number, either
 * letting a student answer and submit or showing their marked answers read-only. The question list
 * comes from intent extras or, when a "fromKey" extra is present, from a LoadAnswerList server
 * request. Both paths build answerMapList, with one map per question entry, and one AnswerPackage
 * per distinct big number, held in both answerPackageMapList and userAnswerPackageList. Each page
 * shows the question, cached or downloaded through the shared downloader that reports back to this
 * activity, plus either a saved answer package or a downloaded marked one. Submission saves the
 * current page, uploads every package that holds JSON one at a time, then sends all entries built
 * from answerMapList. Server work goes through Commond objects handed to StartThread.makeWork, and
 * each result arrives in the command's listener.
 */
package com.yu.wktflipcourse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.AnswerPackage;
import com.selvelio.wktkernel.AnswerPackageDownloadTask;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.SubQuestionInfo;
import com.selvelio.wktkernel.WktImage;
import com.brirono.eastedu.questionview.QuestionService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.wktflipcourse.bean.AnswerListViewModel;
import com.yu.wktflipcourse.bean.AnswerParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.HtmlAnswerData;
import com.yu.wktflipcourse.bean.HtmlAnswerItem;
import com.yu.wktflipcourse.bean.HtmlInsertFileViewModel;
import com.yu.wktflipcourse.bean.HtmlLayerViewModel;
import com.yu.wktflipcourse.bean.NotationScoreInStudentParamViewModel;
import com.yu.wktflipcourse.bean.NotationScoreList;
import com.yu.wktflipcourse.bean.NotationViewModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.bean.QuestionDetailViewModel;
import com.yu.wktflipcourse.bean.StudentAnswerParamViewModel;
import com.yu.wktflipcourse.bean.StudentQuestionParamsModel;
import com.yu.wktflipcourse.bean.WrongTitleAddViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ContextUtil;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ExcuteService;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.ShowDialog;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends Activity implements Downloader.DownloaderListener, QuestionView.QuestionViewListener {
    /**
     * Held statically and set through setSubmmitListener; submmitAnswer calls it once the server
     * accepts the answers.
     */
    private static SubmmitListener submmitListener;
    /**
     * Command codes for the server requests; each Commond below gets the same code as both its
     * first and third argument.
     */
    private final static int GetQuestionById = 16;
    private final static int UploadSubjectiveQuestion = 90;
    private final static int GetNotationScoreInStudent = 96;
    private final static int PutInSutdentQuestionNew = 97;
    private final static int AddWrongTitle = 160;
    private final static int LoadAnswerList = 27;
    private TextView durationTxt;
    private TextView totalQuestionNumTxt;
    private TextView currentPositionTxt;
    private Bundle bundle;
    private int classId;
    private int courseId;
    /**
     * Seconds spent answering: the timer runnable adds one per tick, and submmitAnswer sends the
     * total.
     */
    private int duration;
    private QuestionDetailViewModel questionDetailViewModel;
    private ProgressBar progressBarCenter;
    private QuestionView questionView;
    /**
     * Parallel to questionGuidArray: index i of both arrays describes the same question entry.
     */
    private String[] questionIdArray ;
    private String[] questionGuidArray ;
    private Button addToWrongCollectionBnt;
    private Button cancleBnt;
    private Button publishBnt;
    /**
     * 1-based page position. It is compared with each map's bigNo and also used, minus one, as an
     * index into the package lists, so both lookups agree only when the distinct big numbers run
     * 1, 2, 3 and so on in list order.
     */
    private int questionLocation;//当前第几题
    private String currentQuestionGuid;//当前题目Guid
    private String commitMessage;
    private List<NotationViewModel> notationViewModels;
    /**
     * Set by controlToolLayout: true when any answer id is nonzero, which switches every later
     * step to review mode.
     */
    private boolean isReadOnly;
    /**
     * Layer named by the last takePicture or choosePicture call; onActivityResult inserts the
     * picked image into this layer.
     */
    private String layerName;
    /**
     * Guid of the question whose download is in flight; OnDownloadCompleted uses it to find the
     * stored question and the matching entries.
     */
    private String guid_;
    private HttpDownloader httpDownloader;
    /**
     * Kept so OnDownloadCompleted can tell, by comparing refs, whether a finished task is this
     * answer download or the question download below.
     */
    private AnswerPackageDownloadTask answerDownTask_;
    private QuestionDownloadTask questionDownloadTask_; // 下载普通问题
    /**
     * Guid of the answer package being downloaded; OnDownloadCompleted looks the package up by
     * this guid.
     */
    private String answerGuid_;
    private Question currentQuestion;
    private AnswerPackage currentAnswerPackage;
    //该变量是用于控制题号对应解析和做答内容
    private List<HashMap<String, Object>> answerMapList;
    /**
     * One map per distinct big number, with keys "answerPackage" and "bigNO" (capital NO, unlike
     * the "bigNo" key in answerMapList).
     */
    private List<HashMap<String,Object>> answerPackageMapList;
    /**
     * Big numbers after removeDuplicateWithOrder; its size is the total shown in the header and
     * the last page nextQuestion will move to.
     */
    private List<Integer> bigNoList = new ArrayList<>();
    /**
     * The same package objects as answerPackageMapList, in the same order. checkUploadAnswer and
     * uploadAnswerPackage remove entries from its front while submitting, so it shrinks during
     * submission.
     */
    private List<AnswerPackage> userAnswerPackageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_view);
        progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
        durationTxt = (TextView) findViewById(R.id.duration_txt);
        currentPositionTxt = (TextView) findViewById(R.id.current_position_num);
        totalQuestionNumTxt = (TextView) findViewById(R.id.total_question_sum);
        questionView = (QuestionView) findViewById(R.id.question_view);
        addToWrongCollectionBnt = (Button) findViewById(R.id.add_to_wrongcollection_bnt);
        addToWrongCollectionBnt.setOnClickListener(addCollectionListener);
        cancleBnt = (Button) findViewById(R.id.backBnt);
        publishBnt = (Button) findViewById(R.id.publish_bnt);
        publishBnt.setOnClickListener(publishListener);
        cancleBnt.setOnClickListener(backLinstener);
        init();
    }


    /**
     * Registers this activity with the static QuestionView listener slot and the shared
     * downloader; onDestroy clears both. It then sets up from the extras or from the server,
     * depending on "fromKey".
     */
    private void init() {
        // 设置题目监听
        QuestionView.setQuestionViewListener(this);
        httpDownloader = new HttpDownloader();
        CommonModel.getDownloaderInstance().setListener(this);
        // Assumes the starting intent carries extras; every value below is read from them.
        bundle = getIntent().getExtras();
        classId = bundle.getInt("classId");
        courseId = bundle.getInt("courseId");
        //使用这个变量来确认是否来自任务栏
        String fromkey = bundle.getString("fromKey");
        if (fromkey != null) {
            getInitArrayList(classId, courseId, bundle);
        } else {
            //设置题目id,答案id,大题号,小题号
            questionIdArray = bundle.getStringArray("idArray");
            questionGuidArray = bundle.getStringArray("questionGuidArray");
            int[] answerIdList = bundle.getIntArray("answerIdArray");
            int[] bigNoArray = bundle.getIntArray("bigNoArray");
            int[] smallNoArray = bundle.getIntArray("smallNoArray");
            // The "questionId" extra is read as the starting 1-based position, not an id, because
            // it is compared with big numbers.
            questionLocation = bundle.getInt("questionId");
            // With no big number array, nothing below runs: no packages, no page and no timer.
            if (bigNoArray != null) {
                for(int i =0;i < bigNoArray.length;i++) {
                    bigNoList.add(bigNoArray[i]);
                }
                // The list's size after this step sets the number of answer packages built next
                // and the total page count.
                bigNoList = Utils.removeDuplicateWithOrder(bigNoList);
                answerPackageMapList = new ArrayList<>();
                for(int i = 0;i<bigNoList.size();i++) {
                    HashMap<String,Object> map = new HashMap<>();
                    // A fresh, empty package per big number, so all small questions under one big
                    // number share a single package.
                    AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().CreateItem(null);
                    map.put("answerPackage",answerPackage);
                    map.put("bigNO",bigNoList.get(i));
                    answerPackageMapList.add(map);
                    userAnswerPackageList.add(answerPackage);
                }
                answerMapList = new ArrayList<>();
                // Reads smallNoArray and questionGuidArray at the same index, so both must be at
                // least as long as questionIdArray.
                for (int i = 0; i < questionIdArray.length; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    // A small number of 0 becomes 1, because saveHtmlAnswer and
                    // OnDownloadCompleted match this value against item and sub-question numbers.
                    if(smallNoArray[i]==0) {
                        smallNoArray[i] =1;
                    }
                    map.put("bigNo",bigNoArray[i]);
                    map.put("smallNo",smallNoArray[i]);
                    map.put("questionId", questionIdArray[i]);
                    map.put("questionGuid",questionGuidArray[i]);
                    // Placeholders filled in later: subQuestionGuid by OnDownloadCompleted, the
                    // upload fields and picture URL by uploadAnswerPackage, and htmlObjectAnswer
                    // by saveHtmlAnswer. initAnswerData reads all of them when submitting.
                    map.put("subQuestionGuid","");
                    map.put("subjectivePic","");
                    map.put("uploadToWebVersion",0);
                    map.put("uploadToWebGuid","");
                    map.put("htmlObjectAnswer", 0);
                    answerMapList.add(map);
                }
                /************** 更新当前位置控制按钮 **************/
                setCurrentPositionText();
                // The mode is decided here, before the page loads, because the load callback below
                // branches on isReadOnly.
                controlToolLayout(answerIdList);
                // The page content is loaded only after the view's html has finished loading.
                // Review mode fetches the notations first, because updateQuestionDetail needs
                // notationViewModels. Answer mode starts the timer, whose first tick is posted at
                // once, and loads the current question.
                new QuestionService(questionView, new QuestionService.htmlLoadCallBack() {
                    @Override
                    public void loadfinish() {
                        QuestionView.setIsVisibleAnswer(isReadOnly,questionView);
                        if (isReadOnly) {
                            getNotationScoreInStudent();
                        } else {
                            handler.post(runnable);
                            getQuestionDetailViewModel(questionLocation);
                        }
                    }
                });
            }
        }
    }


    /*******
     * 根据传过来的答案id判断显示不同控件
     */
    private void controlToolLayout(int[] answerIdList) {
        // Any nonzero answer id means the work was already answered; for example {0, 0, 57} gives
        // review mode and {0, 0, 0} gives answer mode.
        isReadOnly = false;
        for(int i = 0;i<answerIdList.length;i++) {
            if (answerIdList[i] != 0) {
                isReadOnly = true;
                break;
            }
        }
        initToolLayout(isReadOnly);
    }

    /********
     * 根据isReadOnly的值显示控件，控件分为添加到错题本答题板
     *******/
    private void initToolLayout(boolean isReadOnly) {
        // Review mode hides the timer and the submit button and shows the add-to-wrong-collection
        // button; answer mode does the reverse.
        if (isReadOnly) {
            durationTxt.setVisibility(View.GONE);
            publishBnt.setVisibility(View.GONE);
            addToWrongCollectionBnt.setVisibility(View.VISIBLE);
        } else {
            durationTxt.setVisibility(View.VISIBLE);
            publishBnt.setVisibility(View.VISIBLE);
            addToWrongCollectionBnt.setVisibility(View.GONE);
        }
    }

    /************
     * 根据课堂Id，学生Id，课程Id，问题Id查询解析
     * 返回解析信息 NotationViewModel
     ***********/
    private void getNotationScoreInStudent() {
        // The progress bar stays up until the command returns, on success or on failure.
        Utils.showProgressBar(progressBarCenter, true);
        int[] questionIdInteger = new int[questionIdArray.length];
        String[] questionGuidList = new String[questionIdArray.length];
        for (int i = 0; i < questionIdArray.length; i++) {
            // Each question id must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            questionIdInteger[i] = Integer.parseInt(questionIdArray[i]);
            questionGuidList[i] = questionGuidArray[i];
        }
        // Class, student and course ids are sent as strings, while the question ids go as an int
        // array alongside the guids.
        NotationScoreInStudentParamViewModel noInStudentParamViewModel = new NotationScoreInStudentParamViewModel(classId + "", CommonModel.StudentId + "", courseId + "", questionIdInteger, questionGuidList);
        Commond commond = new Commond(GetNotationScoreInStudent,noInStudentParamViewModel, GetNotationScoreInStudent);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBarCenter, false);
                // Only after the notations are stored does the first question load, because the
                // review branch of updateQuestionDetail walks notationViewModels.
                if ( commond.getReturnType().equalsIgnoreCase("Success")) {
                    notationViewModels = (List<NotationViewModel>) commond.getObject();
                    getQuestionDetailViewModel(questionLocation);
                } else {
                    ErrorToast.showToast(ContextUtil.getInstance(), (String) commond.getObject());
                }

            }
        });
        StartThread.makeWork.setMessage
                (commond);
    }

    /**********************
     *
     * 当从任务栏进入答题时执行此方法
     **********************/
    private void getInitArrayList(int classId, int courseId, Bundle bundle) {
        // Asks the server for this student's answer list for the class and course. The result
        // replaces the arrays that the extras would otherwise supply.
        Utils.showProgressBar(progressBarCenter, true);
        AnswerParamsViewModel answerParams = new AnswerParamsViewModel(classId, CommonModel.StudentId, courseId, null, false, 1, 100,null);
        Commond command = new Commond(LoadAnswerList, answerParams, LoadAnswerList);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBarCenter, false);
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    PageList<AnswerListViewModel> pageAnswerList = (PageList<AnswerListViewModel>) commond.getObject();
                    List<AnswerListViewModel> answerList = pageAnswerList.Items;
                    int size = answerList.size();
                    int[] answerIdWebList = new int[size];
                    int[] bigQuestionNoList = new int[size];
                    int[] smallQuestionNoList = new int[size];
                    // An empty list leaves every array and map unset. The progress bar is already
                    // hidden, so the screen stays empty with no timer.
                    if (size > 0) {
                        questionIdArray = new String[size];
                        questionGuidArray = new String[size];
                        for(int i = 0;i<size;i++) {
                            AnswerListViewModel answerListViewModel = answerList.get(i);
                            // The server's id, guid, big and small numbers and answer id fill the
                            // same parallel arrays that init reads from the extras.
                            questionIdArray[i] = String.valueOf(answerListViewModel.Id);
                            questionGuidArray[i] = answerListViewModel.Guid;
                            bigQuestionNoList[i] = answerListViewModel.BigQuestionNo;
                            smallQuestionNoList[i] = answerListViewModel.SmallQuestionNo;
                            answerIdWebList[i] = answerListViewModel.AnswerId;
                        }
                        // From here on the setup matches the extras path in init, with the
                        // server's answer ids deciding the mode.
                        questionLocation = bundle.getInt("questionId");
                        for(int i =0;i < bigQuestionNoList.length;i++) {
                            bigNoList.add(bigQuestionNoList[i]);
                        }
                        bigNoList = Utils.removeDuplicateWithOrder(bigNoList);
                        answerPackageMapList = new ArrayList<>();
                        for(int i = 0;i<bigNoList.size();i++) {
                            HashMap<String,Object> map = new HashMap<>();
                            AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().CreateItem(null);
                            map.put("answerPackage",answerPackage);
                            map.put("bigNO",bigNoList.get(i));
                            answerPackageMapList.add(map);
                            userAnswerPackageList.add(answerPackage);
                        }
                        answerMapList = new ArrayList<>();
                        for (int i = 0; i < questionIdArray.length; i++) {
                            HashMap<String, Object> map = new HashMap<>();
                            if(smallQuestionNoList[i]==0) {
                                smallQuestionNoList[i] =1;
                            }
                            map.put("bigNo",bigQuestionNoList[i]);
                            map.put("smallNo",smallQuestionNoList[i]);
                            map.put("questionId", questionIdArray[i]);
                            map.put("questionGuid",questionGuidArray[i]);
                            map.put("subQuestionGuid","");
                            map.put("subjectivePic","");
                            map.put("uploadToWebVersion",0);
                            map.put("uploadToWebGuid","");
                            map.put("htmlObjectAnswer", 0);
                            answerMapList.add(map);
                        }
                        setCurrentPositionText();
                        controlToolLayout(answerIdWebList);

                        new QuestionService(questionView, new QuestionService.htmlLoadCallBack() {
                            @Override
                            public void loadfinish() {
                                QuestionView.setIsVisibleAnswer(isReadOnly, questionView);
                                if (isReadOnly) {
                                    getNotationScoreInStudent();
                                } else {
                                    handler.post(runnable);
                                    getQuestionDetailViewModel(questionLocation);
                                }
                            }
                        });
                    }
                } else {
                    String msg = (String) commond.getObject();
                    ErrorToast.showToast(ContextUtil.getInstance(), msg);
                }
            }
        });
        StartThread.makeWork
                .setMessage
                        (command);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<String,String> hashMap = new HashMap<>();
        String filepath = null;
        //获取当前题目的答案包
        AnswerPackage answerPackage = userAnswerPackageList.get(questionLocation - 1);
        if (resultCode == RESULT_OK) {
            // Request code 1 adds the image file at a fixed path on external storage to the
            // package; request code 2 turns the returned data into a bitmap and adds that instead.
            // Either call returns the stored path.
            if (requestCode == 1) {
                if (answerPackage == null) {
                    return;
                }
                filepath = answerPackage.AddResource(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhycheng.jpg");
            } else if (requestCode == 2) {
                Bitmap smallBitmap = Utils.getPicture(data, this);
                if (smallBitmap == null) {
                    return;
                }
                if (answerPackage == null) {
                    return;
                }
                filepath = (answerPackage.AddImageResource(new WktImage(smallBitmap)));
            }
            // The returned path is sent as an Image insert into the layer saved by takePicture or
            // choosePicture.
            if (questionView != null) {
                hashMap.put("Path", filepath);
                hashMap.put("Type", "Image");
                hashMap.put("LayerName", layerName);
                questionView.insertFile(HtmlInsertFileViewModel.getJson(hashMap), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        }

    }

    /***************
     * Get QuestionDetailViewModel
     **************/
    private void getQuestionDetailViewModel(int questionLocation) {
        // Scans every entry. When several share the big number, the last one's id is used; when
        // none match, the string "null" is sent.
        String questionId = null;
        for(int i = 0;i<answerMapList.size();i++) {
            HashMap<String,Object> map = answerMapList.get(i);
            if (questionLocation == (int)map.get("bigNo")){
                questionId = (String)map.get("questionId");
            }
        }
        Utils.showProgressBar(progressBarCenter, true);
        Commond command = new Commond(GetQuestionById, questionId + "", GetQuestionById);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBarCenter, false);
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    questionDetailViewModel = (QuestionDetailViewModel) commond.getObject();
                    // On success the question is shown from the local store if present; otherwise
                    // it is downloaded first.
                    checkQuestion(questionDetailViewModel.Guid);
                } else {
                    ErrorToast.showToast(AnswerActivity.this, (String) commond.getObject());
                }
            }
        });
        StartThread.makeWork.setMessage(
                command);
    }

    /********
     * 内部调用方法,判断question是否下载或需要更新
     ******/
    private void checkQuestion(String guid) {
        // A question already in the manager skips the download and goes straight to display.
        Question question = CommonModel.getQuestionManagerInstance().Find(guid);
        if (question == null) {
            downloadQuestion();
        } else {
            updateQuestionDetail(question);
        }
    }

    /********
     * 下载题目
     ********/
    private void downloadQuestion() {
        // The task and its guid are saved in fields so OnDownloadCompleted can recognise it. The
        // download URL is the question file base URL followed by the file name.
        QuestionDownloadTask questionDownloadTask = CommonModel.getDownloaderInstance().CreateQuestionTask();
        questionDownloadTask.Init(CommonModel.getQuestionManagerInstance());
        questionDownloadTask.setName(questionDetailViewModel.getName());
        questionDownloadTask.SetQuestion(questionDetailViewModel.Guid, questionDetailViewModel.Version, CommonModel.QuestionFileUrl + questionDetailViewModel.FileName);
        questionDownloadTask_ = questionDownloadTask;
        guid_ = questionDetailViewModel.Guid;
        CommonModel.getDownloaderInstance().StartDownload(questionDownloadTask);
    }

    /****** 作答计时 *********************/
    Handler handler = new Handler();
    /**
     * Each run adds one second, shows the formatted time and schedules itself again 1000 ms later.
     * The chain only stops through removeTimeRunable; for example, after 90 runs duration is 90.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
             duration++;
            durationTxt.setText("" + Utils.getDurationTime(duration));
             handler.postDelayed(this, 1000);
        }
    };

    /**
     * Removes every pending post of the runnable. It is called when submission is confirmed and in
     * onDestroy.
     */
    private void removeTimeRunable() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
    /*************
     *  提交答案
     ***********/
    private void commitAnswer() {
        /** ************ 提交当前答案，保存答案 */
        int saveLocation;
        // The page being submitted is the one currently shown.
        saveLocation = questionLocation;
        // commitFlag true keeps the save callback from switching questions. The dialog is shown
        // from that callback once the answer has been saved.
        saveHtmlAnswer(true, saveLocation, currentQuestionGuid);

        // The fallback text applies only when the prompt is empty. Either way commitMessage must
        // be set before the save callback calls showDialog with it.
        String alserMessage = "是否提交作答";
        if (alserMessage == null || alserMessage.equalsIgnoreCase("")) {
            alserMessage = "提交答案";
            commitMessage = alserMessage;
        } else {
            commitMessage = alserMessage;
        }
    }

    /*******
     * 保存当前作答，为提交做基础
     *******/
    private void saveHtmlAnswer(final boolean commitFlag, final int savePosition, String saveQuestionGuid) {
        // The view returns JSON with "Success", "Message" and a "Data" array. The first parsed
        // HtmlAnswerData carries the user data, which is compared with package guids below, and
        // the answer items.
        questionView.saveAnswer("", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                String userData = "";
                int smallNo = 0;
                JSONArray htmlResult = null;
                boolean isUpload = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // "Data" is read before "Success" is checked. A missing field or bad JSON only
                    // shows a toast, and the code below still runs with isUpload false, so the
                    // page still changes or the dialog still opens.
                    htmlResult = jsonObject.getJSONArray("Data");
                    boolean success = jsonObject.getBoolean("Success");
                    String message = jsonObject.getString("Message");
                    if (success) {
                        HtmlAnswerData htmlAnswerData = ExcuteService.parseHtmlAnswerData(htmlResult)[0];
                        userData = htmlAnswerData.getUserData();
                        for (int i = 0; i < answerMapList.size(); i++) {
                            HashMap<String, Object> map = answerMapList.get(i);
                            // Only entries of the saved page are updated; each takes the Objective
                            // value of the item whose No equals its small number.
                            if(savePosition == (int)map.get("bigNo")) {
                                smallNo = (int)map.get("smallNo");
                                HtmlAnswerItem[] htmlAnswerItems = htmlAnswerData.Items;
                                int htmlAnswerItemsLen = htmlAnswerItems.length;
                                for (int j = 0; j < htmlAnswerItemsLen; j++) {
                                    boolean RemarkIsEmpty = true;
                                    if (htmlAnswerItems[j].Remarks.length > 0) {
                                        RemarkIsEmpty = htmlAnswerItems[j].Remarks[0].IsEmpty;
                                    }
                                    int Objective = htmlAnswerItems[j].Objective;
                                    // An item needs its package uploaded when its first remark is
                                    // not empty or its Objective is nonzero. Example: items {No 1,
                                    // Objective 0, empty remark} and {No 2, Objective 3} give
                                    // isUpload true, and an entry with small number 2 stores 3.
                                    if (RemarkIsEmpty && Objective == 0) {
                                    } else {
                                        isUpload = true;
                                    }
                                    int itemNo =htmlAnswerItems[j].No;
                                    if (smallNo == itemNo) {
                                        map.put("htmlObjectAnswer", htmlAnswerItems[j].Objective);
                                    }
                                }
                            }
                        }
                    } else {
                        ErrorToast.showToast(AnswerActivity.this, message);
                    }
                } catch (JSONException e) {
                    ErrorToast.showToast(AnswerActivity.this, e.getMessage());
                }
                int questionLocation = (savePosition - 1);
                /* *******若是主观题目,保存Json********************** */
                if (isUpload) {
                    // The answer JSON goes into every package whose guid equals the returned user
                    // data, and each match is saved.
                    for(int i = 0 ;i<answerPackageMapList.size();i++) {
                        AnswerPackage answerPackage = (AnswerPackage)answerPackageMapList.get(i).get("answerPackage");
                        if (userData.equalsIgnoreCase(answerPackage.getGuid())) {
                            answerPackage.setJson(htmlResult.toString());
                            answerPackage.Save();
                        }
                    }

                    // Both lists were filled with the same package objects, so a match can be
                    // saved twice. This second list is the one checkUploadAnswer walks.
                    for(int i = 0 ;i<userAnswerPackageList.size();i++) {
                        AnswerPackage answerPackage = userAnswerPackageList.get(i);
                        if (userData.equalsIgnoreCase(answerPackage.getGuid())) {
                            answerPackage.setJson(htmlResult.toString());
                            answerPackage.Save();
                        }
                    }
                }
                // Page turns change the page only after the old page is saved, because
                // nextQuestion and lastQuestion have already moved questionLocation. A commit
                // shows the confirmation instead.
                if (!commitFlag) {
                    changeQuestion();
                } else {
                    showDialog(commitMessage);
                }
            }
        });
    }
    /**************
     * 更新当前题号和总题数显示
     *************/
    private void setCurrentPositionText() {
        // For example, position 3 of five big numbers shows "第3题" and "/共5题".
        currentPositionTxt.setText("第" + questionLocation + "题");
        totalQuestionNumTxt.setText("/共" + (bigNoList.size()) + "题");
    }


    /**
     * Reloads the question for the current position and refreshes the header; it is used after a
     * save or directly in review mode.
     */
    private void changeQuestion() {
        getQuestionDetailViewModel(questionLocation);
        setCurrentPositionText();
    }

    /**********
     * 提交问题对话框
     ************/
    private void showDialog(String message) {
        // "是" stops the timer, locks editing, disables submit and starts the upload chain. "否" and
        // cancel leave the page editable with the timer running.
        ShowDialog.show(this, null, message, "是", "否", new ShowDialog.ShowListener() {

            @Override
            public void doPositive() {
                removeTimeRunable();
                questionView.enableEdit(false, null);
                publishBnt.setEnabled(false);
                checkUploadAnswer();
            }

            @Override
            public void doNegative() {

            }

            @Override
            public void doCancle() {
            }
        });
    }

    /**
     * Works through userAnswerPackageList from the front. A package with JSON is uploaded, and
     * uploadAnswerPackage continues the chain on success; a package without JSON is dropped. When
     * the list is empty, all answers are submitted. Example: three packages where only the second
     * has JSON give drop, upload, drop, submit.
     */
    private void checkUploadAnswer() {
        Utils.showProgressBar(progressBarCenter, true);
        if (userAnswerPackageList.size() > 0) {
            AnswerPackage answerPackage = userAnswerPackageList.get(0);
            String answerJson = answerPackage.getJson();
            if (answerJson != null && !answerJson.equalsIgnoreCase("")) {
                uploadAnswerPackage(answerPackage);
            } else {
                // Calls itself for the next package; the depth is at most the number of big
                // numbers.
                userAnswerPackageList.remove(0);
                if(userAnswerPackageList.size() >0) {
                    checkUploadAnswer();
                } else {
                    List<StudentAnswerParamViewModel> questionList = initAnswerData();
                    submmitAnswer(questionList);
                }
            }
        } else {
            List<StudentAnswerParamViewModel> questionList = initAnswerData();
            submmitAnswer(questionList);
        }
    }

    //提交答案成功后通知监听者更新列表
    public interface SubmmitListener {
        void answerListChanged();
    }
    public static void setSubmmitListener(SubmmitListener listener) {
        submmitListener = listener;
    }
    /******************
     * 正式提交答案
     *******************/
    private void submmitAnswer(List<StudentAnswerParamViewModel> questionList) {
        // Sends class, course, student, the elapsed seconds and every entry. Success notifies the
        // listener and closes the screen. Failure re-enables submit, so the user can try again.
        Utils.showProgressBar(progressBarCenter, true);
        StudentQuestionParamsModel studentQuestionParamsModel = new StudentQuestionParamsModel(classId, courseId, CommonModel.StudentId, duration, questionList);
        Commond command = new Commond(PutInSutdentQuestionNew, studentQuestionParamsModel, PutInSutdentQuestionNew);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(progressBarCenter, false);
                String str;
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    submmitListener.answerListChanged();
                    str = "提交答案成功";
                    Utils.exitActivity(AnswerActivity.this);
                } else {
                    publishBnt.setEnabled(true);
                    str = (String) commond.getObject();
                }
                ErrorToast.showToast(ContextUtil.getInstance(), str);
            }
        });
        StartThread.makeWork.setMessage(
                command);
    }

    private void uploadAnswerPackage(final AnswerPackage answerPackage) {
        // The package's zip file is the upload body; on success the server returns a picture URL.
        File file = new File(answerPackage.getZipFile());
        Commond command = new Commond(UploadSubjectiveQuestion, file, UploadSubjectiveQuestion);
        command.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond){
                Utils.showProgressBar(progressBarCenter, false);
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    String picUrl = (String) commond.getObject();
                    int bigNo = 0;
                    // Finds the big number whose map holds a package with this guid.
                    for(int i =0;i<answerPackageMapList.size();i++) {
                        AnswerPackage cacheAnswerPackage = (AnswerPackage)answerPackageMapList.get(i).get("answerPackage");
                        if(answerPackage.getGuid().equalsIgnoreCase(cacheAnswerPackage.getGuid())) {
                            bigNo = (int)answerPackageMapList.get(i).get("bigNO");
                        }
                    }
                    // Stamps the package version, guid and returned URL on every entry of that big
                    // number, so all its small questions point at the same upload.
                    for(int i =0;i<answerMapList.size();i++) {
                        HashMap<String,Object> map = answerMapList.get(i);
                        int mapBigNo = (int)map.get("bigNo");
                        if(bigNo == mapBigNo) {
                            map.put("uploadToWebVersion", answerPackage.getVersion());
                            map.put("uploadToWebGuid", answerPackage.getGuid());
                            map.put("subjectivePic",picUrl);
                        }
                    }
                    // Removes index 0 because checkUploadAnswer always passes the list's first
                    // package. On failure the package stays at the front, so a second submit
                    // starts again with it.
                    userAnswerPackageList.remove(0);
                    if(userAnswerPackageList.size()>0) {
                        checkUploadAnswer();
                    } else {
                        List<StudentAnswerParamViewModel> questionList = initAnswerData();
                        submmitAnswer(questionList);
                    }

                } else {
                    publishBnt.setEnabled(true);
                    ErrorToast.showToast(ContextUtil.getInstance(), (String) commond.getObject());
                }
            }
        });
        StartThread.makeWork.setMessage(
                command);
    }

    /*****************
     * 初始化mapData
     *******************/

    private List<StudentAnswerParamViewModel> initAnswerData()  {
        // One parameter object per entry, in answerMapList order. Each question id is parsed as an
        // integer, and the last argument is always an empty string.
        List<StudentAnswerParamViewModel> questionList = new ArrayList<StudentAnswerParamViewModel>();
        for(int i = 0;i<answerMapList.size();i++) {
            HashMap<String,Object> map = answerMapList.get(i);
            StudentAnswerParamViewModel studentAnswerParamViewModel = new StudentAnswerParamViewModel(Integer.parseInt((String) map.get("questionId")),
                    (int)map.get("htmlObjectAnswer"), (String)map.get("subjectivePic"), (String)map.get("uploadToWebGuid"), (int)map.get("uploadToWebVersion"), (String)map.get("subQuestionGuid"), "");
            questionList.add(studentAnswerParamViewModel);
        }
        return questionList;
    }

    /******
     * 根据解析信息选择下载方式
     *******/
    private void checkIsDownload(NotationViewModel notationViewModel) {
        // With score entries, the first entry's NotationUrl is used if set, then the notation's
        // AnswerFile if set, and otherwise nothing is loaded. With no score entries,
        // downloadAnswer runs whatever AnswerFile holds.
        Utils.showProgressBar(progressBarCenter, true);
        if (notationViewModel.NotationScoreList.size() != 0) {
            NotationScoreList notationScoreList = (NotationScoreList) ((List) notationViewModel.getNotationScoreList()).get(0);
            if (notationScoreList.NotationUrl != null && !notationScoreList.NotationUrl.equalsIgnoreCase("")) {
                downloadAnswerByNotationScoreList(notationScoreList);
            } else if (notationViewModel.AnswerFile != null && !notationViewModel.AnswerFile.equalsIgnoreCase("")) {
                downloadAnswer(notationViewModel);
            } else {
                Utils.showProgressBar(progressBarCenter, false);
            }
        } else {
            downloadAnswer(notationViewModel);
        }

    }

    /******
     * 下载AnswerPackage
     * param:
     * notationViewModel 网络拉取的解析
     ********/
    private void downloadAnswer(NotationViewModel notationViewModel) {
        // Downloads the student's answer package (SubjectiveGuid and SubjectiveVersion) from the
        // subjective file base URL plus AnswerFile. The saved task and guid let
        // OnDownloadCompleted load it.
        AnswerPackageDownloadTask answerPackageDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
        answerPackageDownloadTask.Init(CommonModel.getAnswerPackgeManagerInstance());
        answerPackageDownloadTask.SetDownloadFile(notationViewModel.SubjectiveGuid, notationViewModel.SubjectiveVersion, CommonModel.SubjectiveFileUrl + notationViewModel.AnswerFile);
        answerDownTask_ = answerPackageDownloadTask;
        answerGuid_ = notationViewModel.SubjectiveGuid;
        Utils.showProgressBar(progressBarCenter, true);
        CommonModel.getDownloaderInstance().StartDownload(answerPackageDownloadTask);
    }

    /*****
     * 作用和downloadAnswer一样
     ****/
    private void downloadAnswerByNotationScoreList(NotationScoreList notationScoreList) {
        // Same flow, but the guid, version and URL come from the first score entry.
        AnswerPackageDownloadTask answerPackageDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
        answerPackageDownloadTask.Init(CommonModel.getAnswerPackgeManagerInstance());
        answerPackageDownloadTask.SetDownloadFile(notationScoreList.NotationGuid, notationScoreList.NotationVersion, CommonModel.SubjectiveFileUrl + notationScoreList.NotationUrl);
        answerDownTask_ = answerPackageDownloadTask;
        answerGuid_ = notationScoreList.NotationGuid;
        Utils.showProgressBar(progressBarCenter, true);
        CommonModel.getDownloaderInstance().StartDownload(answerPackageDownloadTask);
    }

    /**
     * Clears the view first, then sets answer visibility. In review mode the wrong-collection
     * button shows only for type 3, and the answer is hidden for types 4 and 5. In answer mode the
     * answer is always hidden.
     */
    private void updateQuestionDetail(final Question question) {
        if (question == null) return;
        currentQuestion = question;
        currentQuestionGuid = question.getGuid();
        final int questionType = question.GetQuestionType();
        /************ 清除题目 */
        questionView.clearQueContent(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String str) {
                if (isReadOnly) {
                    if (questionType == 3) {
                        addToWrongCollectionBnt.setVisibility(View.VISIBLE);
                    } else {
                        addToWrongCollectionBnt.setVisibility(View.GONE);
                    }
                    if (questionType == 4 || questionType == 5) {
                        QuestionView.setIsVisibleAnswer(false, questionView);
                    } else {
                        QuestionView.setIsVisibleAnswer(true, questionView);
                    }
                } else {
                    QuestionView.setIsVisibleAnswer(false, questionView);
                }
                // Renders the question together with the guid of the current page's package;
                // saveHtmlAnswer later matches the returned user data against these guids.
                questionView.loadQuestions(question.getRenderJson(1), ((AnswerPackage) answerPackageMapList.get(questionLocation - 1).get("answerPackage")).getGuid(), new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                        // In review mode, finds the current page's question id and then its
                        // notation, keeping the last match each time. Without a notation,
                        // selection is hidden and an empty new package is loaded.
                        if (isReadOnly) {
                            NotationViewModel naModel = null;
                            String questionId = null;
                            for(int i = 0;i<answerMapList.size();i++) {
                                int bigNo = (int)answerMapList.get(i).get("bigNo");
                                if(bigNo == questionLocation) {
                                    questionId = (String)answerMapList.get(i).get("questionId");
                                }
                            }
                            for (int i = 0; i < notationViewModels.size(); i++) {
                                if (String.valueOf(notationViewModels.get(i).QuestionId).equalsIgnoreCase(questionId)) {
                                    naModel = notationViewModels.get(i);
                                }
                            }
                            if (naModel != null) {
                                checkIsDownload(naModel);
                            } else {
                                QuestionView.setIsVisibleSelect(false, questionView);
                                AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().CreateItem(null);
                                loadAnswer(answerPackage);
                            }
                        } else {
                            // In answer mode, the page's own package is reloaded so answers saved
                            // before a page turn come back.
                            AnswerPackage answerPackage = (AnswerPackage) answerPackageMapList.get(questionLocation-1).get("answerPackage");
                            loadAnswer(answerPackage);
                        }
                        // The page buttons are set up after the answer load has been started, on
                        // every page load.
                        initHtml(question);
                    }
                });
            }
        });
    }

    /********
     * 根据页面是否可编辑调用不同方法
     ********/
    private void loadAnswer(AnswerPackage answerPackage) {
        // A null package loads nothing. Review mode loads the JSON for viewing; answer mode loads
        // it for editing.
        if(answerPackage != null) {
            if(isReadOnly) {
                questionView.loadAnswer(answerPackage.getJson(), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                questionView.loadAnswering(answerPackage.getJson(),null);
            }
        }
    }
    /***********
     * 设置翻页按钮，可编辑时追加作答层
     **********/
    private void initHtml(final Question question) {
        // Gives the view the current position and total page count. The callback adds the answer
        // layer only in answer mode.
        questionView.controlHtmlPageBnt(questionLocation, (bigNoList.size()), questionView,new QuestionView.ControlHtmlPageCallBack() {
            @Override
            public void callBack() {
                if (!isReadOnly) {
                    appendAnswerLayer(question);
                }
            }
        });
    }

    /**
     * Only question types 3, 6 and 9 get an "Answer" layer, listing sub-question numbers of type 3
     * or 6. Example: sub-questions No 1 (type 1), No 2 (type 3) and No 3 (type 6) give NoList [2,
     * 3].
     */
    private void appendAnswerLayer(Question question) {
        int type = question.GetQuestionType();
        if (type == 3 || type == 6 || type == 9) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            int subQuestionCount = question.GetSubQuestionCount();
            List<Integer> noList = new ArrayList<Integer>();
            for (int i = 0; i < subQuestionCount; i++) {
                SubQuestionInfo subQuestionInfo = question.GetSubQuestionInfo(i);
                int subQueType = subQuestionInfo.getQuestionType();
                if (subQueType == 3
                        || subQueType == 6) {
                    noList.add(subQuestionInfo.getNo());
                }
            }
            int[] temp = new int[noList.size()];
            for (int i = 0; i < noList.size(); i++) {
                temp[i] = noList.get(i);
            }
            info.put("Name", "Answer");
            info.put("NoList", temp);
            questionView.appendLayer(HtmlLayerViewModel.getJson(info), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    // 添加到错题集
    View.OnClickListener addCollectionListener = new View.OnClickListener() {
        // Only visible in review mode. It sends the current page's question id, the last entry
        // matching the position, with student, course and class.
        @Override
        public void onClick(View view) {
            Utils.showProgressBar(progressBarCenter, true);
            String questionId = null;
            for(int i = 0 ;i<answerMapList.size();i++) {
                int bigNo = (int)answerMapList.get(i).get("bigNo");
                if(bigNo == questionLocation) {
                    questionId = (String)answerMapList.get(i).get("questionId");
                }
            }
            WrongTitleAddViewModel wrongTitleAddViewModel = new WrongTitleAddViewModel(CommonModel.StudentId, Integer.parseInt(questionId), courseId, classId);
            Commond command = new Commond(AddWrongTitle, wrongTitleAddViewModel, AddWrongTitle);
            command.setListener(new MakeWork.Listener() {

                @Override
                public void onStateChange(Commond commond) {
                    Utils.showProgressBar(progressBarCenter, false);
                    if (commond.getReturnType().equalsIgnoreCase("Success")) {
                        ErrorToast.showToast(AnswerActivity.this, "添加成功");
                    } else {
                        ErrorToast.showToast(AnswerActivity.this, "添加失败" + (String) commond.getObject());
                    }
                }
            });
            StartThread.makeWork.setMessage(
                    command);
        }
    };

    // 提交答案
    View.OnClickListener publishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submission always starts by saving the current page; see commitAnswer.
            commitAnswer();
        }
    };

    View.OnClickListener backLinstener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaves without saving or submitting.
            Utils.exitActivity(AnswerActivity.this);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer and detaches from the shared downloader and the static QuestionView
        // listener, so neither calls back into this destroyed activity.
        Utils.showProgressBar(progressBarCenter, false);
        super.onDestroy();
        httpDownloader = null;
        removeTimeRunable();
        CommonModel.getDownloaderInstance().setListener(null);
        QuestionView.setQuestionViewListener(null);
    }

    /**************** Downloader.DownloaderListener ***********************/
    @Override
    public int OnDownloadOverwrite(DownloadTask task) {
        return 0;
    }

    // 实现下载方法
    @Override
    public boolean OnDownloadFile(DownloadTask task, String url, String path) {
        // downfile reports success as 0; any other code marks the download as failed.
        int downLoadFlag = httpDownloader.downfile(url, path);
        return (downLoadFlag == 0) ? true : false;
    }

    @Override
    public void OnDownloadProgress(DownloadTask task, float per) {
    }

    @Override
    public void OnDownloadCompleted(DownloadTask task, boolean succ, String errorReport) {
        // A failed download only shows a toast; the page stays as it was and nothing retries.
        if (!succ) {
            ErrorToast.showToast(this, "下载失败");
            Utils.showProgressBar(progressBarCenter, false);
        } else {
            Question question;
            // Tasks are told apart by ref. For a finished question download, each entry with that
            // guid gets the guid of the sub-question whose No equals its small number, or null
            // when none match; the question is then displayed. Example: small number 2 with
            // sub-questions No 1 and 2 takes No 2's guid.
            if ((questionDownloadTask_ != null) && task.getRef() == questionDownloadTask_.getRef()) {
                question = CommonModel.getQuestionManagerInstance().Find(guid_);
                for(int i = 0;i<answerMapList.size();i++) {
                    HashMap<String,Object> map = answerMapList.get(i);
                    String mapGuid = (String)map.get("questionGuid");
                    if(mapGuid.equalsIgnoreCase(guid_)) {
                        int smallNo = (int)map.get("smallNo");
                        String subQuestionGuid = null;
                        int subQuestionCount = question.GetSubQuestionCount();
                        for(int j = 0;j<subQuestionCount;j++) {
                            SubQuestionInfo subQuestionInfo = question.GetSubQuestionInfo(j);
                            int subNo =subQuestionInfo.getNo();
                            if(subNo == smallNo) {
                                subQuestionGuid = subQuestionInfo.getGuid();
                            }
                        }
                        map.put("subQuestionGuid",subQuestionGuid);
                    }
                }
                updateQuestionDetail(question);
            }
            // Checked separately from the question branch. The finished answer package is found by
            // its guid and loaded into the view.
            if ((answerDownTask_ != null) && (task.getRef() == answerDownTask_.getRef())) {
                AnswerPackage answerPackage = CommonModel.getAnswerPackgeManagerInstance().Find(answerGuid_);
                currentAnswerPackage = answerPackage;
                loadAnswer(currentAnswerPackage);
            }
            Utils.showProgressBar(progressBarCenter, false);
        }
    }

    /******************************** QuestionView.QuestionViewListener *******************/
    @Override
    public void nextQuestion() {
        // Does nothing on the last page. The old position is kept so the answer is saved under the
        // page it was typed on; for example, on page 3 of 5, page 3 is saved and page 4 shown.
        if (questionLocation != (bigNoList.size())) {
            int savePosition = questionLocation;
            questionLocation++;
            if (!isReadOnly) {
                saveHtmlAnswer(false,savePosition,currentQuestionGuid);
            } else {
                changeQuestion();
            }
        }
    }

    @Override
    public void lastQuestion() {
        // Mirrors nextQuestion: does nothing on page 1, otherwise saves the old page before
        // showing the previous one.
        if (questionLocation != 1) {
            int savePosition = questionLocation;
            questionLocation--;
            if (!isReadOnly) {
                saveHtmlAnswer(false,savePosition,currentQuestionGuid);
            } else {
                changeQuestion();
            }
        }
    }

    @Override
    public void takePicture(String layername) {
        // The layer name is kept until onActivityResult inserts the captured image.
        layerName = layername;
        Utils.takePicture(this);
    }

    @Override
    public void choosePicture(String layername) {
        // The chosen image arrives in onActivityResult under request code 2 and is added to the
        // current page's package.
        layerName = layername;
        Utils.openImg(this);
    }

}
