/*
 * Runs one student's session on a set of questions grouped by big number, either as an answering
 * session with a timer and a submit button or as a read-only review with marked answers and an
 * add-to-wrong-collection button. The question list comes from intent extras or from a server
 * request. It is turned into one row map per entry in mAnswerMapList and one AnswerPackage per
 * distinct big number, kept in both mAnswerPackageMapList and mUserAnswerPackageList. Once the
 * QuestionView HTML has loaded, the current big number's detail is fetched, the question file is
 * taken from the local manager or downloaded, and the question is rendered with its saved or
 * downloaded answer. Moving between questions saves the HTML answer first. Submitting uploads each
 * package that holds answer JSON, writes the returned URL into the rows, and then sends every row
 * in one request.
 */
package com.yu.wktflipcourse.ui;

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

import com.utils.WktImageTool;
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
import com.yu.wktflipcourse.ContextUtil;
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
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.ExcuteService;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.ImageUtils;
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

/**
 * Implements the downloader listener so question and answer-package downloads started here report
 * back, and the QuestionView listener so the page's next, previous and picture buttons call into
 * this activity.
 */
public class AnswerActivity extends Activity implements Downloader.DownloaderListener, QuestionView.QuestionViewListener{
    private ProgressBar mProgressBarCenter;
    private QuestionView mQuestionView;
    private Button mPublishBnt;
    private Button mAddToWrongCollectionBnt;

    /**
     * One map per row of the question list, keyed "bigNo", "smallNo", "questionId",
     * "questionGuid", "subQuestionGuid", "subjectivePic", "uploadToWebVersion", "uploadToWebGuid"
     * and "htmlObjectAnswer"; initAnswerData turns these maps into the submitted answers.
     */
    private List<HashMap<String, Object>> mAnswerMapList;
    /**
     * One map per distinct big number in first-seen order, holding "answerPackage" and "bigNO";
     * note the capital O, which differs from the "bigNo" key used in mAnswerMapList.
     */
    private List<HashMap<String, Object>> mAnswerPackageMapList;

    private String[] mQuestionIdArray;
    private String[] mQuestionGuidArray;
    /**
     * Holds the same package objects in the same order as mAnswerPackageMapList, but during
     * submission it is consumed from the front with remove(0), so its indices stop matching
     * question positions after that starts.
     */
    private final List<AnswerPackage> mUserAnswerPackageList = new ArrayList<AnswerPackage>();

    private List<NotationViewModel> mNotationViewModelList;
    private QuestionDownloadTask mQuestionDownloadTask;
    private AnswerPackageDownloadTask mAnswerDownTask;
    private String mLayerName;
    /**
     * 1-based current position; the code compares it with row "bigNo" values and also uses it
     * minus one as an index into the package lists, so both uses agree while big numbers run 1, 2,
     * 3 in order.
     */
    private int mQuestionLocation;
    private String mGuid;
    private String mAnswerGuid;

    private TextView mDurationTxt;//答题记时

    /**
     * Static, so it outlives instances; submitAnswer calls it directly on success, so it must be
     * set through setSubmitListener before a submission can succeed.
     */
    private static SubmitListener sSubmitListener;

    private QuestionDetailViewModel mQuestionDetailViewModel;
    private TextView mCurrentPositionTxt;
    private TextView mTotalQuestionNumTxt;
    private int mClassId;
    private int mCourseId;
    /**
     * Seconds spent answering, counted by mRunnable and sent with the submission.
     */
    private int mDuration;

    private HttpDownloader mHttpDownloader;

    private final Handler mHandler = new Handler();
    /**
     * Ticks once per second by reposting itself with a 1000 ms delay; it is posted only in
     * answering mode after the HTML loads, and removeTimeRunnable stops it.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, after 75 ticks mDuration is 75 and the label shows whatever
            // Utils.getDurationTime formats for 75 seconds.
            mDuration++;
            mDurationTxt.setText(""+ Utils.getDurationTime(mDuration));
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Distinct big numbers in order of first appearance; its size is the total shown on screen and
     * the limit for nextQuestion.
     */
    private List<Integer> mBigNoList = new ArrayList<>();
    /**
     * Set by controlToolLayout to true as soon as any row already has an answer id, which switches
     * the whole screen to review mode.
     */
    private boolean mIsReadOnly = false;
    /**
     * Request codes for StartThread.sMakeWork; each one is passed to Commond both as the command
     * type and as its code.
     */
    private static final int GET_QUESTION_BY_ID = 16;
    private static final int UPLOAD_SUBJECTIVE_QUESTION = 90;
    private static final int PUT_IN_STUDENT_QUESTION_NEW = 97;
    private static final int GET_NOTATION_SCORE_IN_STUDENT = 96;
    private static final int ADD_WRONG_TITLE = 160;
    private static final int LOAD_ANSWER_LIST = 27;

    /**
     * Looks up the question id for the current big number and files it as a wrong title for this
     * student, course and class; if no row matches, questionId stays null and Integer.parseInt
     * throws.
     */
    private final View.OnClickListener mAddCollectionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Utils.showProgressBar(mProgressBarCenter, true);
            String questionId = null;
            for(int i = 0; i < mAnswerMapList.size(); i++) {
                HashMap<String, Object> map =  mAnswerMapList.get(i);
                // The loop does not break, so when a big number has several small rows the last
                // matching row's questionId is the one used.
                if(mQuestionLocation == (Integer)map.get("bigNo")) {
                    questionId = (String) map.get("questionId");
                }
            }
            WrongTitleAddViewModel mWrongTitleAddViewModel = new WrongTitleAddViewModel(CommonModel.sStudentId,
                        Integer.parseInt(questionId), mCourseId, mClassId);
                Commond mCommond = new Commond(ADD_WRONG_TITLE, mWrongTitleAddViewModel, ADD_WRONG_TITLE);
                mCommond.setListener(new MakeWork.Listener() {
                    @Override
                    public void onStateChange(Commond mCommond) {
                        Utils.showProgressBar(mProgressBarCenter, false);
                        // The result comes back on the command's listener; any return type other
                        // than "Success", compared ignoring case, shows the failure text from
                        // getObject.
                        if (mCommond.getReturnType().equalsIgnoreCase("Success")) {
                            ErrorToast.showToast(AnswerActivity.this, "添加成功");
                        } else {
                            ErrorToast.showToast(AnswerActivity.this, "添加失败" + mCommond.getObject());
                        }
                    }
                });
                StartThread.sMakeWork.setMessage(mCommond);
        }
    };


    private final View.OnClickListener mPublishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           commitAnswer();
        }
    };
    /*保存未答题的序号*/
    private final List mNoAnswerList = new ArrayList();
    /*记录已经答过的题*/
    private List mAnsweredList = new ArrayList();
    private String mNoAnswerStr = "";

    /**
     * Views and click listeners are bound before init runs, because init can show the progress bar
     * and start loading straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_view);
        mProgressBarCenter = (ProgressBar)findViewById(R.id.progress_center);
        mDurationTxt = (TextView)findViewById(R.id.duration_txt);
        mCurrentPositionTxt = (TextView)findViewById(R.id.current_position_num);
        mTotalQuestionNumTxt = (TextView)findViewById(R.id.total_question_sum);
        mQuestionView = (QuestionView)findViewById(R.id.question_view);
        mAddToWrongCollectionBnt = (Button)findViewById(R.id.add_to_wrongcollection_bnt);
        mAddToWrongCollectionBnt.setOnClickListener(mAddCollectionListener);
        Button mBackBnt = (Button)findViewById(R.id.backBnt);
        mPublishBnt = (Button)findViewById(R.id.publish_bnt);
        mPublishBnt.setOnClickListener(mPublishListener);
        mBackBnt.setOnClickListener(mBackListener);
        init();
    }

    /**
     * Registers this activity on the static QuestionView listener and the shared downloader so
     * their callbacks reach this instance. With a "fromKey" extra the question list is fetched
     * from the server; otherwise it is read from the array extras.
     */
    private void init(){
        QuestionView.setQuestionViewListener(this);
        mHttpDownloader = new HttpDownloader();
        CommonModel.getDownloaderInstance().setListener(this);
        Intent mIntent = getIntent();
        Bundle mBl = mIntent.getExtras();
        mClassId = mBl.getInt("classId");
        mCourseId = mBl.getInt("courseId");
        String fromNew = mBl.getString("fromKey");
        // Any non-null "fromKey" string, whatever its value, selects the server path.
        if(fromNew != null) {
            getInitArrayList(mClassId, mCourseId, mBl);
        } else {
            mQuestionIdArray = mBl.getStringArray("idArray");
            mQuestionGuidArray = mBl.getStringArray("questionGuidArray");
            int[] answerIdArray =  mBl.getIntArray("answerIdArray");
            int[] bigNoArray = mBl.getIntArray("bigNoArray");
            int[] smallNoArray = mBl.getIntArray("smallNoArray");
            mQuestionLocation = mBl.getInt("questionId");
            // Without bigNoArray nothing is built and the screen stays empty.
            if(bigNoArray == null) {
                return;
            }
            for (int aBigNoArray : bigNoArray) {
                mBigNoList.add(aBigNoArray);
            }
            // Keeps first occurrences in order, e.g. big numbers [1, 1, 2, 3, 3] become [1, 2, 3],
            // giving three answer packages.
            mBigNoList = Utils.removeDuplicateWithOrder(mBigNoList);
            mAnswerPackageMapList = new ArrayList<>();
            for(int i = 0; i < mBigNoList.size(); i++) {
                HashMap<String,Object> map = new HashMap<>();
                // A fresh empty package for each big number; the same object is put in both lists,
                // so JSON saved through one list is seen through the other.
                AnswerPackage answerPackage = CommonModel.getAnswerPackageManagerInstance().CreateItem(null);
                map.put("answerPackage", answerPackage);
                map.put("bigNO", mBigNoList.get(i));
                mAnswerPackageMapList.add(map);
                mUserAnswerPackageList.add(answerPackage);
            }

            mAnswerMapList = new ArrayList<>();
            // idArray, questionGuidArray, bigNoArray and smallNoArray are read by the same index,
            // so they must all be as long as idArray.
            for(int i = 0; i < mQuestionIdArray.length; i++)    {
                HashMap<String,Object> map = new HashMap<>();
                // A small number of 0 is treated as sub-question 1, so a single-part question
                // still matches a sub-question number in OnDownloadCompleted and saveHtmlAnswer.
                if(smallNoArray[i] == 0)    {
                    smallNoArray[i] = 1;
                }
                map.put("bigNo", bigNoArray[i]);
                map.put("smallNo",smallNoArray[i]);
                map.put("questionId", mQuestionIdArray[i]);
                map.put("questionGuid", mQuestionGuidArray[i]);
                // Placeholders filled later: subQuestionGuid after the question file downloads,
                // htmlObjectAnswer when an answer is saved, and the upload fields after a package
                // upload; rows left untouched are submitted with these defaults.
                map.put("subQuestionGuid", "");
                map.put("subjectivePic", "");
                map.put("uploadToWebVersion",0);
                map.put("uploadToWebGuid","");
                map.put("htmlObjectAnswer", 0);
                mAnswerMapList.add(map);
            }
            setCurrentPositionText();
            // Runs before QuestionService is created so that mIsReadOnly is already decided when
            // loadFinish reads it.
            controlToolLayout(answerIdArray);
            // Nothing else is loaded until the view's HTML has finished loading; review mode
            // fetches notation scores first, because updateQuestionDetail later searches
            // mNotationViewModelList.
            new QuestionService(mQuestionView, new QuestionService.htmlLoadCallBack() {
                @Override
                public void loadFinish() {
                    QuestionView.setIsVisibleAnswer(mIsReadOnly, mQuestionView);
                    if(mIsReadOnly){
                        getNotationScoreInStudent();
                    }else{
                        mHandler.post(mRunnable);
                        getQuestionDetailViewModel(mQuestionLocation);
                    }
                }
            });
        }
    }

    /**
     * Any non-zero answer id makes the whole set read-only, e.g. [0, 0, 57] gives review mode and
     * [0, 0, 0] gives answering mode.
     */
    private void controlToolLayout(int[] answerIdArray) {
        mIsReadOnly = false;
        for(int id: answerIdArray) {
            if(id != 0)  {
                mIsReadOnly = true;
                break;
            }
        }

        initToolLayout(mIsReadOnly);
    }

    /**
     * Review mode hides the timer and submit button and shows the wrong-collection button;
     * answering mode does the reverse.
     */
    private void initToolLayout(boolean isReadOnly) {
        if(isReadOnly) {
            mDurationTxt.setVisibility(View.GONE);
            mPublishBnt.setVisibility(View.GONE);
            mAddToWrongCollectionBnt.setVisibility(View.VISIBLE);
        } else {
            mDurationTxt.setVisibility(View.VISIBLE);
            mPublishBnt.setVisibility(View.VISIBLE);
            mAddToWrongCollectionBnt.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the question ids, parsed to int so each must be numeric, together with their guids in
     * matching order, to fetch this student's marked results.
     */
    private void getNotationScoreInStudent(){
        Utils.showProgressBar(mProgressBarCenter, true);
        int[] tempIdArray;
        tempIdArray =  new int[mQuestionIdArray.length];
        String[] tempGuidArray = new String[mQuestionIdArray.length];
        for(int i = 0; i < mQuestionIdArray.length; i++) {
            tempIdArray[i] = Integer.parseInt(mQuestionIdArray[i]);
            tempGuidArray[i] = mQuestionGuidArray[i];
        }
        NotationScoreInStudentParamViewModel mNotationScoreInStudentParamViewModel =
                new NotationScoreInStudentParamViewModel(
                        mClassId + "", CommonModel.sStudentId + "", mCourseId + "", tempIdArray, tempGuidArray);
        Commond mCommond = new Commond(GET_NOTATION_SCORE_IN_STUDENT, mNotationScoreInStudentParamViewModel, GET_NOTATION_SCORE_IN_STUDENT);
        mCommond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond mCommond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if (mCommond.getReturnType().equalsIgnoreCase("Success")) {
                     // Stored before the first question is fetched, so the render callback can
                     // find a notation for it.
                     mNotationViewModelList = (List<NotationViewModel>) mCommond.getObject();
                     getQuestionDetailViewModel(mQuestionLocation);
                }else{
                    ErrorToast.showToast(ContextUtil.getInstance(), (String) mCommond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(mCommond);
    }

    /**
     * Same setup as init's array branch, but the rows come from a server answer list for this
     * class, course and student, and the starting position is still read from the bundle's
     * "questionId".
     */
    private void getInitArrayList(int classId, int courseId, final Bundle bundle) {
        Utils.showProgressBar(mProgressBarCenter, true);
        AnswerParamsViewModel mAnswerParamsViewModel = new AnswerParamsViewModel(classId, CommonModel.sStudentId, courseId, null, false, 1, 100, null);

        Commond mCommond = new Commond(LOAD_ANSWER_LIST, mAnswerParamsViewModel, LOAD_ANSWER_LIST);
        mCommond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond mCommond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if (mCommond.getReturnType().equalsIgnoreCase("Success")) {
                    PageList mPageList = (PageList) mCommond.getObject();
                    List list = mPageList.Items;
                    int itemSize = list.size();
                    // With an empty item list nothing is built and no further request is made.
                    if(itemSize > 0) {
                        mQuestionIdArray = new String[itemSize];
                        mQuestionGuidArray = new String[itemSize];
                        int[] bigNoArray;
                        bigNoArray = new int[itemSize];
                        int[] smallNoArray;
                        smallNoArray = new int[itemSize];
                        int[] answerIdArray;
                        answerIdArray = new int[itemSize];
                        for (int i = 0; i < itemSize; i++) {
                            AnswerListViewModel todoMyItemViewModel = (AnswerListViewModel) list.get(i);
                            mQuestionIdArray[i] = todoMyItemViewModel.Id+"";
                            mQuestionGuidArray[i] = todoMyItemViewModel.Guid;
                            bigNoArray[i] = todoMyItemViewModel.BigQuestionNo;
                            smallNoArray[i] = todoMyItemViewModel.SmallQuestionNo;
                            answerIdArray[i] = todoMyItemViewModel.AnswerId;
                        }
                        mQuestionLocation = bundle.getInt("questionId");
                        // Appends to mBigNoList rather than replacing it, then deduplicates.
                        for (int aBigNoArray : bigNoArray) {
                            mBigNoList.add(aBigNoArray);
                        }
                        mBigNoList = Utils.removeDuplicateWithOrder(mBigNoList);
                        mAnswerPackageMapList = new ArrayList<>();
                        for(int i = 0; i < mBigNoList.size(); i++) {
                            HashMap<String,Object> map = new HashMap<>();
                            AnswerPackage answerPackage = CommonModel.getAnswerPackageManagerInstance().CreateItem(null);
                            map.put("answerPackage", answerPackage);
                            map.put("bigNO", mBigNoList.get(i));
                            mAnswerPackageMapList.add(map);
                            mUserAnswerPackageList.add(answerPackage);
                        }

                        mAnswerMapList = new ArrayList<>();
                        for(int i = 0; i < mQuestionIdArray.length; i++)    {
                            HashMap<String,Object> map = new HashMap<>();
                            if(smallNoArray[i] == 0)    {
                                smallNoArray[i] = 1;
                            }
                            map.put("bigNo", bigNoArray[i]);
                            map.put("smallNo",smallNoArray[i]);
                            map.put("questionId", mQuestionIdArray[i]);
                            map.put("questionGuid", mQuestionGuidArray[i]);
                            map.put("subQuestionGuid", "");
                            map.put("subjectivePic", "");
                            map.put("uploadToWebVersion",0);
                            map.put("uploadToWebGuid","");
                            map.put("htmlObjectAnswer", 0);
                            mAnswerMapList.add(map);
                        }
                        setCurrentPositionText();
                        controlToolLayout(answerIdArray);
                        new QuestionService(mQuestionView, new QuestionService.htmlLoadCallBack() {
                            @Override
                            public void loadFinish() {
                                QuestionView.setIsVisibleAnswer(mIsReadOnly, mQuestionView);
                                if(mIsReadOnly){
                                    getNotationScoreInStudent();
                                }else{
                                    mHandler.post(mRunnable);
                                    getQuestionDetailViewModel(mQuestionLocation);
                                }
                            }
                        });
                    }
                }else{
                    ErrorToast.showToast(ContextUtil.getInstance(), (String) mCommond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(mCommond);
    }

    /**
     * Adds a camera or gallery image to the current big number's package and inserts it into the
     * HTML layer that asked for it. The package is chosen as mQuestionLocation minus one before
     * resultCode is checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap takedPicturBitmap = null;
        String newMediaGuid = null;
        HashMap<String,String> map = new HashMap<>();

        AnswerPackage mAnswerPackage =  null;
        mAnswerPackage = mUserAnswerPackageList.get(mQuestionLocation - 1);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                // Camera path: reads the fixed capture file from external storage, resizes it,
                // saves it through Utils.saveAnswerBitmap, and only then adds the answer.jpg path
                // as a package resource.
                case 1:

                    if(null == mAnswerPackage){
                        return;
                    }
                    Bitmap Img = ImageUtils.getImage(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"zhycheng.jpg");

                    takedPicturBitmap = WktImageTool.reSizeBitmap(Img);
                    Utils.saveAnswerBitmap(takedPicturBitmap);
                    newMediaGuid = mAnswerPackage.AddResource(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"answer.jpg");
                    break;
                // Gallery path: the picked bitmap is resized and added to the package as an image
                // resource; no picture or no package ends the method.
                case 2:
                    takedPicturBitmap = Utils.getPicture(data,this);
                    if(takedPicturBitmap == null) {
                        return;
                    }
                    if(null== mAnswerPackage){
                        return;
                    }
                    takedPicturBitmap = WktImageTool.reSizeBitmap(takedPicturBitmap);
                   newMediaGuid = mAnswerPackage.AddImageResource(new WktImage(takedPicturBitmap));
                    break;

                // Any other request code leaves newMediaGuid null but still reaches insertFile
                // below.
                default:
                    break;
            }
            if(null==mQuestionView){
                return;
            }
            map.put("Path", newMediaGuid);
            map.put("Type", "Image");
            // mLayerName was recorded by takePicture or choosePicture, so the image goes into the
            // layer whose button started the pick.
            map.put("LayerName", mLayerName);
            mQuestionView.insertFile(HtmlInsertFileViewModel.getJson(map), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String result) {}
            });
        }
    }

    /**
     * Despite the parameter name, it takes a big number: the last row with that "bigNo" supplies
     * the question id whose detail is requested, and the reply continues into checkQuestion.
     */
    private void getQuestionDetailViewModel(int questionId) {
        String questionItemId = null;
        for(int i = 0; i < mAnswerMapList.size(); i++) {
            HashMap<String, Object> map =  mAnswerMapList.get(i);
            if(questionId == (Integer)map.get("bigNo")) {
                questionItemId = (String) map.get("questionId");
            }
        }
        Utils.showProgressBar(mProgressBarCenter, true);
        Commond mCommond = new Commond(GET_QUESTION_BY_ID,questionItemId+"",GET_QUESTION_BY_ID);//根据题目Id获取题目信息

        mCommond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond mCommond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if (mCommond.getReturnType()
                        .equalsIgnoreCase("Success")) {
                    mQuestionDetailViewModel = (QuestionDetailViewModel)mCommond.getObject();
                    checkQuestion(mQuestionDetailViewModel.Guid);
                }else{
                    ErrorToast.showToast(AnswerActivity.this, (String) mCommond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(mCommond);
    }

    /**
     * A question already held by the question manager is rendered at once; otherwise it is
     * downloaded and rendering resumes in OnDownloadCompleted. Only the download path fills
     * subQuestionGuid in the rows.
     */
    private void checkQuestion(String questionGuid){
        Question question = CommonModel.getQuestionManagerInstance().Find(questionGuid);
        if (question == null) {
            downloadQuestion();
        }else{
            updateQuestionDetail(question);
        }
    }
    /**
     * Remembers the task and the question guid so OnDownloadCompleted can recognise this task and
     * look the question up after it arrives.
     */
    private void downloadQuestion() {
        QuestionDownloadTask mNewQuesDownloader = CommonModel.getDownloaderInstance().CreateQuestionTask();
        mNewQuesDownloader.Init(CommonModel.getQuestionManagerInstance());
        mNewQuesDownloader.setName(mQuestionDetailViewModel.getName());
        mNewQuesDownloader.SetQuestion(mQuestionDetailViewModel.Guid,
                mQuestionDetailViewModel.Version,
                CommonModel.sQuestionFileUrl + mQuestionDetailViewModel.FileName);
        mQuestionDownloadTask = mNewQuesDownloader;
        mGuid = mQuestionDetailViewModel.Guid;
        CommonModel.getDownloaderInstance().StartDownload(mNewQuesDownloader);
    }

    /**
     * Stops the timer and clears the static QuestionView listener so later page callbacks do not
     * reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        Utils.showProgressBar(mProgressBarCenter, false);
        super.onDestroy();
        mHttpDownloader = null;
        removeTimeRunnable();
        QuestionView.setQuestionViewListener(null);
    }
    /**
     * The downloader hands the actual HTTP transfer to HttpDownloader; a result of 0 counts as
     * success.
     */
    @Override
    public boolean OnDownloadFile(DownloadTask mDownloadTask, String strFileUrl,
                                  String strFilePath) {
        int result = mHttpDownloader.downfile(strFileUrl, strFilePath);
        return result == 0;
    }
    @Override
    public void OnDownloadProgress(DownloadTask task, float percent) {}
    @Override
    public int OnDownloadOverwrite(DownloadTask task) {
        return 0;
    }
    @Override
    public void OnDownloadCompleted(DownloadTask task, boolean isSuccess, String error) {
        if (!isSuccess) {
            ErrorToast.showToast(AnswerActivity.this, "下载失败");
            Utils.showProgressBar(mProgressBarCenter, false);
            return;
        }
        if(mQuestionDownloadTask !=null&& task.getRef() == mQuestionDownloadTask.getRef()) {

            Question question = CommonModel.getQuestionManagerInstance().Find(mGuid);
            // For each row of the downloaded question, finds the sub-question whose number equals
            // the row's smallNo, e.g. smallNo 2 with sub-questions numbered 1, 2 and 3 stores the
            // guid of number 2; with no match the row gets null.
            for (int i = 0; i < mAnswerMapList.size(); i++) {
                HashMap<String, Object> map = mAnswerMapList.get(i);
                if(!((String)map.get("questionGuid")).equalsIgnoreCase(mGuid)) {
                    continue;
                }
                int smallNo = (Integer)map.get("smallNo");
                String subGuid = null;
                int subCount = question.GetSubQuestionCount();
                SubQuestionInfo info = null;
                for(int j = 0; j < subCount; j++) {
                    info = question.GetSubQuestionInfo(j);
                    if(info.getNo() == smallNo) {
                        subGuid = info.getGuid();
                    }
                }

                map.put("subQuestionGuid", subGuid);
            }
            updateQuestionDetail(question);
        }

        // A downloaded marked or original answer package is looked up by the guid remembered when
        // the download started and loaded into the view.
        if(mAnswerDownTask != null && task.getRef() == mAnswerDownTask.getRef()) {
            loadAnswer(CommonModel.getAnswerPackageManagerInstance().Find(mAnswerGuid));
        }
        Utils.showProgressBar(mProgressBarCenter, false);
    }

    /**
     * Does nothing on the last position. The post-increment keeps the old position, so in
     * answering mode leaving question 2 of 5 saves question 2 and saveHtmlAnswer then moves to 3.
     */
    @Override
    public void nextQuestion() {
        if(mQuestionLocation == mBigNoList.size()) {
            return;
        }
        int position = mQuestionLocation++;
        if (!mIsReadOnly) {
            saveHtmlAnswer(false, position);
        }else{
            changeQuestion();
        }
    }

    /**
     * Mirrors nextQuestion: nothing happens on position 1, otherwise the position being left is
     * saved before showing the previous one.
     */
    @Override
    public void lastQuestion() {
        if(mQuestionLocation == 1) {
            return;
        }
        int position = mQuestionLocation;
        mQuestionLocation--;

        if (!mIsReadOnly) {
            saveHtmlAnswer(false, position);
        }else{
            changeQuestion();
        }
    }

    /**
     * Records the requesting layer, then starts capture; the image arrives in onActivityResult.
     */
    @Override
    public void takePicture(String layerName){
        mLayerName = layerName;
        Utils.takePicture(this);
    }

    @Override
    public void choosePicture(String layerName){
        mLayerName = layerName;
        Utils.openImg(this);
    }
    private final View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Utils.exitActivity(AnswerActivity.this);
        }
    };
    /**
     * Asks the view for its answer JSON with "Success", "Message" and "Data" fields, updates the
     * rows of the given big number, saves the JSON into the matching package when anything was
     * answered, then either moves to mQuestionLocation or runs the commit check.
     */
    private void saveHtmlAnswer(final boolean isCommitAnswer, final int position) {
        mQuestionView.saveAnswer("", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String returnString) {
                boolean isAnswered = false;
                JSONArray jsonArray = null;
                HtmlAnswerData[] answerData;
                HtmlAnswerData data;
                String userData = null;
                try {
                    JSONObject jsonObject = new JSONObject(returnString);
                    jsonArray = jsonObject.getJSONArray("Data");
                    boolean isSuccess = jsonObject.getBoolean("Success");
                    String message = jsonObject.getString("Message");
                    if(!isSuccess)
                    {
                        ErrorToast.showToast(AnswerActivity.this, message);
                    } else {
                        // Only the first HtmlAnswerData entry is used; its UserData is the package
                        // guid passed to loadQuestions, which is how the JSON finds its package.
                        answerData = ExcuteService.parseHtmlAnswerData(jsonArray);
                        data = null;
                        if(answerData != null) {
                            data = answerData[0];
                        }
                        if(data != null) {
                            userData = data.getUserData();
                        }
                        for(int i = 0; i < mAnswerMapList.size(); i++) {
                            HashMap<String, Object> map =  mAnswerMapList.get(i);
                            if(position == (Integer)map.get("bigNo")) {
                                int smallNo = (Integer)map.get("smallNo");
                                // Starting with an empty array leaves the rows unchanged when no
                                // data came back.
                                HtmlAnswerItem[] items = new HtmlAnswerItem[0];
                                if(data != null) {
                                    items = data.Items;
                                }
                                int itemCount = items.length;
                                for(int j = 0; j < itemCount; j++) {
                                    HtmlAnswerItem item = items[j];
                                    boolean remarkIsEmpty = true;
                                    int remarkCount = item.Remarks.length;
                                    if(remarkCount > 0) {
                                        remarkIsEmpty = item.Remarks[0].IsEmpty;
                                    }
                                    int objectAnswer = item.Objective;
                                    // An item counts as answered when its first remark is not
                                    // empty or its Objective is non-zero, e.g. Objective 2 with no
                                    // remarks counts, while Objective 0 with an empty first remark
                                    // does not.
                                    if(!remarkIsEmpty || objectAnswer != 0) {
                                        isAnswered = true;
                                    }

                                    // The objective answer is stored only on the row whose small
                                    // number equals the item's No.
                                    if(smallNo == item.No) {
                                        map.put("htmlObjectAnswer", item.Objective);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    ErrorToast.showToast(AnswerActivity.this, e.getMessage());
                }
                // This code runs even after a failed or unparsable save, so navigation or commit
                // goes ahead with whatever was recorded earlier.
                if (isAnswered) {
                    mAnsweredList.add(position);
                    for (int j = 0; j < mAnswerPackageMapList.size(); j++) {
                        HashMap<String, Object> mAnswerPackageMap = mAnswerPackageMapList.get(j);
                        AnswerPackage mAnswerPackage = (AnswerPackage) mAnswerPackageMap.get("answerPackage");
                        // Both lists are searched because mUserAnswerPackageList may already be
                        // shorter than mAnswerPackageMapList; a package present in both is saved
                        // twice with the same JSON.
                        if (userData != null && userData.equalsIgnoreCase(mAnswerPackage.getGuid())) {
                            mAnswerPackage.setJson(jsonArray.toString());
                            mAnswerPackage.Save();
                        }
                    }
                    for (int k = 0; k < mUserAnswerPackageList.size(); k++) {
                        AnswerPackage mAnswerPackage = mUserAnswerPackageList.get(k);
                        if (userData != null && userData.equalsIgnoreCase(mAnswerPackage.getGuid())) {
                            mAnswerPackage.setJson(jsonArray.toString());
                            mAnswerPackage.Save();
                        }
                    }
                }
                if (!isCommitAnswer) {
                    changeQuestion();
                } else {
                    // If nothing was ever answered, the activity finishes without submitting.
                    // Otherwise each big number missing from mAnsweredList is listed, e.g. [1, 2,
                    // 3] with answered [1, 3] puts 2 into mNoAnswerList for the warning text.
                    mAnsweredList = Utils.removeDuplicateWithOrder(mAnsweredList);
                    if (mAnsweredList.size() == 0){
                        finish();
                        return;
                    }
                    for (int i : mBigNoList) {
                        if (!mAnsweredList.contains(i)) {
                            mNoAnswerList.add(i);
                        }
                    }
                    mNoAnswerStr = Utils.sortByInt(mNoAnswerList);

                    if (mNoAnswerStr != null && !"".equalsIgnoreCase(mNoAnswerStr)) {
                        showDialog("仍有第 " + mNoAnswerStr + "题未作答，提交答案后将无法更改,是否提交？");
                    } else {
                        showDialog("提交答案后将无法更改,是否提交?");
                    }
                }
            }
        });
    }
    private void setCurrentPositionText() {
        // Shows the 1-based position and the count of distinct big numbers.
        mCurrentPositionTxt.setText("第"+mQuestionLocation+"题");
        mTotalQuestionNumTxt.setText("/共"+mBigNoList.size()+"题");
    }

    /**
     * Expects mQuestionLocation to have been moved already; it reloads the question for that
     * position and refreshes the label.
     */
    private void changeQuestion() {
        getQuestionDetailViewModel(mQuestionLocation);
        setCurrentPositionText();
    }

    private void removeTimeRunnable() {
        mHandler.removeCallbacks(mRunnable);
    }
    /**
     * Saves the question on screen first, so its latest edits count when answered and unanswered
     * questions are worked out.
     */
    private void commitAnswer(){
        mNoAnswerList.clear();
        int position = mQuestionLocation;
        saveHtmlAnswer(true, position);
    }

    /**
     * On confirmation the timer stops, editing is locked and the submit button is disabled before
     * uploads begin, so the submit cannot start twice; failures in the upload or submit callbacks
     * enable the button again.
     */
    private void showDialog(String content) {
        ShowDialog.show(this,  null, content, "是", "否", new ShowDialog.ShowListener() {

            @Override
            public void doPositive() {
                removeTimeRunnable();
                mQuestionView.enableEdit(false, null);
                mPublishBnt.setEnabled(false);
                checkUploadAnswer();
            }

            @Override
            public void doCancel() {}

            @Override
            public void doNegative() {
            }
        });
    }
    /**
     * Walks mUserAnswerPackageList from its head: a package with JSON is uploaded and the walk
     * continues in its callback, while an empty one is dropped at once. For example [A with JSON,
     * B empty, C with JSON] uploads A, drops B, uploads C, then submits.
     */
    private void checkUploadAnswer() {
        Utils.showProgressBar(mProgressBarCenter, true);
        if(mUserAnswerPackageList.size() > 0) {
            AnswerPackage mAnswerPackage = mUserAnswerPackageList.get(0);
            String answerJson = mAnswerPackage.getJson();
            if(answerJson != null && !"".equalsIgnoreCase(answerJson)) {
                uploadAnswerPackage(mAnswerPackage);
            }else{
                mUserAnswerPackageList.remove(0);
               if(mUserAnswerPackageList.size() > 0) {
                   checkUploadAnswer();
               }else{
                  final List<StudentAnswerParamViewModel> answerList = initAnswerData();
                   submitAnswer(answerList);
               }
            }
        } else {
            submitAnswer(initAnswerData());
        }
    }

    /**
     * Implemented outside this class to hear that the answer list changed after a successful
     * submission.
     */
    interface SubmitListener{
        void answerListChanged();
    }

    public static void setSubmitListener(SubmitListener listener) {
        sSubmitListener = listener;
    }

    /**
     * Sends class, course, student, elapsed seconds and every row as one request; success notifies
     * sSubmitListener and leaves the activity.
     */
    private void submitAnswer(List<StudentAnswerParamViewModel> answerList){
        Utils.showProgressBar(mProgressBarCenter, true);
        StudentQuestionParamsModel mStudentQuestionParamsModel=new StudentQuestionParamsModel(
                mClassId,
                mCourseId,
                CommonModel.sStudentId,
                mDuration,
                answerList
        );
        Commond mCommond = new Commond(PUT_IN_STUDENT_QUESTION_NEW, mStudentQuestionParamsModel,
                PUT_IN_STUDENT_QUESTION_NEW);
        mCommond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond mCommond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                String message = "";
                if (mCommond.getReturnType()
                        .equalsIgnoreCase("Success")) {

                    sSubmitListener.answerListChanged();
                    Utils.exitActivity(AnswerActivity.this);
                    message = "提交答案成功";
                } else {
                    // Re-enabling the button lets the student try again after a failed submission.
                    mPublishBnt.setEnabled(true);
                    message = (String) mCommond.getObject();
                }
                ErrorToast.showToast(ContextUtil.getInstance(), message);

            }
        });
        StartThread.sMakeWork.setMessage(mCommond);
    }
    /**
     * Uploads the package's zip file; on success the returned URL, version and guid are written
     * into every row of that package's big number, so all small rows of one big number share one
     * subjective picture.
     */
    private void uploadAnswerPackage(final AnswerPackage answerPackage) {
        File file = new File(answerPackage.getZipFile());

        Commond mCommond = new Commond(UPLOAD_SUBJECTIVE_QUESTION, file, UPLOAD_SUBJECTIVE_QUESTION);
        mCommond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond mCommond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if (mCommond.getReturnType()
                        .equalsIgnoreCase("Success")) {
                   String url = (String) mCommond.getObject();

                    int bigNo = 0;
                    for(int i = 0; i < mAnswerPackageMapList.size(); i++) {
                        HashMap<String, Object> mAnswerPackageMap = mAnswerPackageMapList.get(i);
                        AnswerPackage mAnswerPackage = (AnswerPackage) mAnswerPackageMap.get("answerPackage");
                        // Finds the package's big number through the "bigNO" key of the matching
                        // map; with no match bigNo stays 0 and no row is updated.
                        if (answerPackage.getGuid().equalsIgnoreCase(mAnswerPackage.getGuid())) {
                            bigNo = (Integer) mAnswerPackageMapList.get(i).get("bigNO");
                        }
                    }

                    for(int i = 0; i < mAnswerMapList.size(); i++) {
                        HashMap<String, Object> map = mAnswerMapList.get(i);
                        int bigQuestionNo = (Integer) map.get("bigNo");
                        if(bigNo == bigQuestionNo) {
                            map.put("uploadToWebVersion", answerPackage.getVersion());
                            map.put("uploadToWebGuid", answerPackage.getGuid());
                            map.put("subjectivePic", url);
                        }
                    }
                    // Removing index 0 relies on this package being the head, which
                    // checkUploadAnswer ensures by always uploading get(0).
                    mUserAnswerPackageList.remove(0);
                    if(mUserAnswerPackageList.size() > 0) {
                        checkUploadAnswer();
                    } else  {
                        List<StudentAnswerParamViewModel> list = initAnswerData();
                        submitAnswer(list);
                    }
                } else{

                    // On failure the package stays at the head of the list and is tried again on
                    // the next confirmed submit.
                    mPublishBnt.setEnabled(true);
                    String message = (String) mCommond.getObject();

                    ErrorToast.showToast(ContextUtil.getInstance(), message);
                }
            }
        });
        StartThread.sMakeWork.setMessage(mCommond);
    }
    /**
     * Builds one submitted answer per row in row order; each questionId must parse as an int, and
     * the last argument is always the empty string.
     */
    private List<StudentAnswerParamViewModel> initAnswerData() {
        List<StudentAnswerParamViewModel> answerList = new ArrayList<>();
        for(int i = 0; i < mAnswerMapList.size(); i++) {
            HashMap<String, Object> map = mAnswerMapList.get(i);
            StudentAnswerParamViewModel mStudentAnswerParamViewModel=new StudentAnswerParamViewModel(
                    Integer.parseInt((String)map.get("questionId")),
                    (Integer)map.get("htmlObjectAnswer"),
                    (String)map.get("subjectivePic"),
                    (String)map.get("uploadToWebGuid"),
                   (Integer)map.get("uploadToWebVersion"),
                    (String)map.get("subQuestionGuid"),
                    ""
            );
            answerList.add(mStudentAnswerParamViewModel);
        }

        return answerList;
    }

    /**
     * Prefers the marked file named by the first notation score's NotationUrl over the student's
     * AnswerFile. With no scores at all the answer file is requested anyway; with scores but
     * neither file, nothing is loaded and the progress bar is hidden.
     */
    private void checkIsDownload(NotationViewModel mNotationViewModel) {
        Utils.showProgressBar(mProgressBarCenter, true);
        if(mNotationViewModel.getNotationScoreList().size() != 0){
            NotationScoreList score = (NotationScoreList) mNotationViewModel.getNotationScoreList().get(0);
            if(score.NotationUrl != null && !score.NotationUrl.equalsIgnoreCase("")){
                downloadAnswerByNotationScoreList(score);
            }else{
                if(mNotationViewModel.AnswerFile != null && !mNotationViewModel.AnswerFile.equalsIgnoreCase("")){
                    downloadAnswer(mNotationViewModel);
                }else{
                    Utils.showProgressBar(mProgressBarCenter, false);
                    return;
                }
            }
        }else{
            downloadAnswer(mNotationViewModel);
        }
    }

    /**
     * Remembers the task and the package guid so OnDownloadCompleted can recognise this download
     * and load the package by that guid.
     */
    private void downloadAnswer(NotationViewModel mNotationViewModel) {
        AnswerPackageDownloadTask mNewDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
        mNewDownloadTask.Init(CommonModel.getAnswerPackageManagerInstance());
        mNewDownloadTask.SetDownloadFile(mNotationViewModel.SubjectiveGuid,
                mNotationViewModel.SubjectiveVersion,
                CommonModel.sSubjectiveFileUrl+ mNotationViewModel.AnswerFile);
        mAnswerDownTask = mNewDownloadTask;
        mAnswerGuid = mNotationViewModel.SubjectiveGuid;
        Utils.showProgressBar(mProgressBarCenter, true);
        CommonModel.getDownloaderInstance().StartDownload(mNewDownloadTask);
    }

    /**
     * Same as downloadAnswer, but uses the marked copy's guid, version and URL taken from the
     * notation score.
     */
    private void downloadAnswerByNotationScoreList(NotationScoreList score) {
        AnswerPackageDownloadTask mNewDownloadTask = CommonModel.getDownloaderInstance().CreateAnswerPackageTask();
        mNewDownloadTask.Init(CommonModel.getAnswerPackageManagerInstance());
        mNewDownloadTask.SetDownloadFile(score.NotationGuid,
                score.NotationVersion,
                CommonModel.sSubjectiveFileUrl+ score.NotationUrl);
        mAnswerDownTask = mNewDownloadTask;
        mAnswerGuid = score.NotationGuid;
        Utils.showProgressBar(mProgressBarCenter, true);
        CommonModel.getDownloaderInstance().StartDownload(mNewDownloadTask);
    }

    /**
     * Clears the view, sets which controls and answer areas are visible for the question type,
     * loads the question JSON tied to the current package guid, then loads an answer and sets up
     * paging.
     */
    private void updateQuestionDetail(final Question question) {
        if (question == null)
            return;
        final int questionType = question.GetQuestionType();
        mQuestionView.clearQueContent(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // In review mode the wrong-collection button is shown only for type 3, and the
                // answer area is hidden for types 4 and 5; answering mode always hides it.
                if(mIsReadOnly) {
                    if(questionType == 3) {
                        mAddToWrongCollectionBnt.setVisibility(View.VISIBLE);
                    } else {
                        mAddToWrongCollectionBnt.setVisibility(View.GONE);
                    }

                    if(questionType == 4 || questionType == 5) {
                        QuestionView.setIsVisibleAnswer(false, mQuestionView);
                    }else{
                        QuestionView.setIsVisibleAnswer(true, mQuestionView);
                    }
                } else {
                    QuestionView.setIsVisibleAnswer(false, mQuestionView);
                }
                // The package guid passed here comes back as UserData in saveHtmlAnswer, linking
                // the saved JSON to this big number's package.
                mQuestionView.loadQuestions(question.getRenderJson(1),
                        ((AnswerPackage) mAnswerPackageMapList.get(mQuestionLocation -1).get("answerPackage")).getGuid(),
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if(mIsReadOnly){
                                    String questionId = null;
                                    for (int i = 0; i < mAnswerMapList.size(); i++) {
                                        HashMap<String, Object> map = mAnswerMapList.get(i);
                                        if (mQuestionLocation == (Integer) map.get("bigNo")) {
                                            questionId =  (String) map.get("questionId");
                                        }
                                    }

                                    NotationViewModel temp = null;
                                    // Keeps the last notation whose QuestionId, as a string,
                                    // equals the current row's question id, ignoring case.
                                    for(int i = 0; i < mNotationViewModelList.size(); i++){
                                        NotationViewModel mNotationViewModel = mNotationViewModelList.get(i);
                                        String mQuestionId = mNotationViewModel.QuestionId + "";
                                        if(mQuestionId.equalsIgnoreCase(questionId)){
                                            temp = (NotationViewModel) mNotationViewModelList.get(i);
                                        }
                                    }
                                    if(temp != null){
                                        checkIsDownload(temp);
                                    }else{
                                        // With no notation for this question, selection is hidden
                                        // and an empty new package is loaded in its place.
                                        QuestionView.setIsVisibleSelect(false, mQuestionView);
                                        AnswerPackage informAnswer = CommonModel.getAnswerPackageManagerInstance().CreateItem(null);
                                        loadAnswer(informAnswer);
                                    }
                                }else{
                                    AnswerPackage answer = (AnswerPackage) mAnswerPackageMapList.get(mQuestionLocation - 1).get("answerPackage");
                                    loadAnswer(answer);
                                }
                                initHtml(question);
                            }
                        });
            }
        });
    }

    /**
     * A null package is ignored; review mode shows it with loadAnswer and answering mode with
     * loadAnswering.
     */
    private void loadAnswer(AnswerPackage answer) {
        if(answer == null) {
            return;
        }
        if(mIsReadOnly) {
            mQuestionView.loadAnswer(answer.getJson(), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }else {
            mQuestionView.loadAnswering(answer.getJson(),
                    null);
        }
    }

    /**
     * Sets the page buttons from the current position and total; in answering mode the answer
     * layer is appended only after that call reports back.
     */
    private void initHtml(final Question question) {
        mQuestionView.controlHtmlPageBnt(mQuestionLocation, mBigNoList.size(), mQuestionView, new QuestionView.ControlHtmlPageCallBack() {
            @Override
            public void callBack() {
                if (!mIsReadOnly) {
                    appendAnswerLayer(question);
                }
            }
        });
    }

    /**
     * Applies only to question types 3, 6 and 9, and lists the numbers of sub-questions of type 3
     * or 6; for example, sub-questions (1, type 3), (2, type 1) and (3, type 6) give NoList [1, 3]
     * under the name "Answer".
     */
    private void appendAnswerLayer(Question question) {
        int type = question.GetQuestionType();
        if (type != 3 && type != 6 && type != 9) {
            return;
        }
        HashMap<String, Object> map = new HashMap<String, Object>();
        int subQuestionCount = question.GetSubQuestionCount();
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < subQuestionCount; i++) {
            SubQuestionInfo subQuestion = question.GetSubQuestionInfo(i);
            int itemType = subQuestion.getQuestionType();
            if (itemType != 3 && itemType != 6) {
                continue;
            }
            list.add(subQuestion.getNo());
        }
        int[] index = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            index[i] = list.get(i);
        }
        map.put("Name", "Answer");
        map.put("NoList", index);
        mQuestionView.appendLayer(HtmlLayerViewModel.getJson(map),
                new ValueCallback<String>() {

                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
    }
}
