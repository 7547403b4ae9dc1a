/*
 * Shows the questions of a class activity one sub-activity at a time, together with the answer
 * packages listed for each: the teacher's review, the student's own answer and other students'
 * answers. Once the QuestionService page reports loadFinish, the intent extras pick the activity
 * and the starting position. The listed student ids become titles in a drop-down popup, and the
 * question guid is resolved through a MakeWork command and downloaded through the Downloader.
 * OnDownloadCompleted renders the question, then requests and downloads the answer package for the
 * title shown in the title box, and finally loads that answer over the question. The nick chosen
 * for each question guid is kept in mRecordMapList so it is restored when that question is shown
 * again.
 */
package com.yu.wktflipcourse.ui;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.AnswerPackageDownloadTask;
import com.selvelio.wktkernel.DownloadTask;
import com.selvelio.wktkernel.Downloader;
import com.selvelio.wktkernel.Question;
import com.selvelio.wktkernel.QuestionDownloadTask;
import com.selvelio.wktkernel.WktActivity;
import com.selvelio.wktkernel.WktQuestionSubActivity;
import com.brirono.eastedu.questionview.QuestionService;
import com.brirono.eastedu.questionview.QuestionView;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ActivitySubjectiveAnswerDownViewModel;
import com.yu.wktflipcourse.bean.CloudQuestionDownViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.HttpDownloader;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both the Downloader, for file transfer and completion, and the static QuestionView
 * callbacks, for paging and picture actions; init registers both listeners and onDestroy clears
 * them.
 */
public class StudentActiveRecordQuestionActivity extends AbsSubActivity implements
        Downloader.DownloaderListener, QuestionView.QuestionViewListener {
    /**
     * Request codes passed to Commond for the two server lookups: question file details by guid,
     * and subjective answer package details by guid.
     */
    private static final int GET_QUESTION_DOWNLOAD_BY_GUID = 134;
    private static final int GET_ACTIVITY_SUBJECTIVE_ANSWER_DOWNLOAD = 135;
    private QuestionView mQuestionView;
    private ProgressBar mProgressBarCenter;
    /**
     * Guid of the question whose download is in flight; OnDownloadCompleted looks the question up
     * by it.
     */
    private String mGuid;
    /**
     * Question currently rendered; it is also the key for addRecord and getRecord, so a title
     * picked before any question has loaded is not recorded.
     */
    private Question mCurrentQuestion;
    private QuestionDownloadTask mQuestionDownloadTask;
    private AnswerPackageDownloadTask mAnswerPicDownTask;
    /**
     * Zero-based index of the shown sub-activity; nextQuestion and lastQuestion keep it between 0
     * and the last index.
     */
    private int mPosition;
    private String mAnswerPicGuid;
    private Button mBackBnt;
    /**
     * Ids of students whose answers are listed for the current sub-activity; initTitleList strips
     * id 0 and the own id out of it.
     */
    private List<Integer> mStudentIdList;
    /**
     * Display order of the title drop-down: each map holds a "nick" label and the student "id"
     * that label selects.
     */
    private List<HashMap<String, Object>> mTitleMapList;
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Last nick picked from the drop-down, stored per question guid; it outlives paging, so
     * returning to a question restores the earlier choice.
     */
    private final List<HashMap<String, String>> mRecordMapList = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private ListView mNewListView;
    private LinearLayout mTitleLinear;
    private CheckBox mTitleBox;
    private HttpDownloader mHttpDownloader;
    private WktActivity mCurrentActivity;
    private WktQuestionSubActivity mCurrentWktQuestionSubActivity;
    private List<WktQuestionSubActivity> mWktQuestionSubActivities;
    /**
     * Picking a title records it for the current question and reloads the question; the reload's
     * render callback then reads the title box and downloads that student's answer package. Empty
     * labels are ignored.
     */
    private final AdapterView.OnItemClickListener mTitleListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            String title = ((TextView) view).getText().toString();
            if ("".equalsIgnoreCase(title)) return;
            mTitleBox.setText(title);
            addRecord(title);
            getQuestionDetail();
        }
    };

    /**
     * Checking the title box opens the drop-down and unchecking it closes it; any other dismissal
     * unchecks the box, so box and popup stay in step. The popup is built only once, and its width
     * is taken from the title box at that first opening.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                int width = mTitleBox.getWidth();
                if (mPopupWindow == null) {
                    mPopupWindow = new PopupWindow(mNewListView, width,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);

                    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mTitleBox.setChecked(false);
                        }
                    });
                    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                    mPopupWindow.setOutsideTouchable(false);
                    mPopupWindow.showAsDropDown(mTitleLinear);
                } else {
                    mPopupWindow.showAsDropDown(mTitleLinear);
                }
            } else {
                mPopupWindow.dismiss();
            }
        }
    };
    private final View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goback();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_active_record_question);
        mBackBnt = (Button) findViewById(R.id.back);
        mTitleBox = (CheckBox) findViewById(R.id.title_box);
        mQuestionView = (QuestionView) findViewById(R.id.question_view);
        mProgressBarCenter = (ProgressBar) findViewById(
                R.id.progress_center);
        mTitleLinear = (LinearLayout) findViewById(R.id.title_linear);
        init();
    }

    @Override
    protected void onDestroy() {
        // The Downloader comes from a shared getter and the QuestionView listener is set
        // statically, so both are cleared before teardown to keep callbacks from reaching a
        // destroyed activity.
        CommonModel.getDownloaderInstance().setListener(null);
        QuestionView.setQuestionViewListener(null);
        super.onDestroy();
    }

    private void init() {
        // Registered before any download starts, because download results arrive only through
        // OnDownloadCompleted.
        CommonModel.getDownloaderInstance().setListener(this);
        QuestionView.setQuestionViewListener(this);
        mHttpDownloader = new HttpDownloader();
        mNewListView = new ListView(this);
        mNewListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSpinnerAdapter = new SpinnerAdapter();
        mNewListView.setAdapter(mSpinnerAdapter);
        mNewListView.setOnItemClickListener(mTitleListClickListener);
        setButtonListener();
        setCheckBoxListener();
        // Bundle data is read only after the question page reports loadFinish, so the first render
        // waits until the page is ready.
        new QuestionService(mQuestionView,
                new QuestionService.htmlLoadCallBack() {
                    @Override
                    public void loadFinish() {
                        getBundleData();
                    }
                });
    }

    private void setButtonListener() {
        mBackBnt.setOnClickListener(mBackListener);
    }

    private void setCheckBoxListener() {
        // setCompoundDrawables uses the bounds already set on the drawable, which getDrawable
        // supplies.
        mTitleBox.setCompoundDrawables(null, null, getDrawable(), null);
        mTitleBox.setOnCheckedChangeListener(mCheckListener);
    }

    /**
     * Expects the extras "position", "activityGuid" and "classId", and an activity with that guid
     * in the manager for the current student and class. For example, position 2 in an activity
     * with 4 sub-activities shows the third one first.
     */
    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        mPosition = bundle.getInt("position");
        String guid = bundle.getString("activityGuid");
        int classId = bundle.getInt("classId");
        mCurrentActivity = CommonModel.getWktActivityManagerInstance(
                CommonModel.sStudentId + "", classId + "").Find(guid);
        mWktQuestionSubActivities = new ArrayList<>();
        for (int j = 0; j < mCurrentActivity.getSubActivityCount(); j++) {
            WktQuestionSubActivity wktQuestionSubActivity = mCurrentActivity
                    .getQuestionSubActivityByIndex(j);
            mWktQuestionSubActivities.add(wktQuestionSubActivity);
        }
        mCurrentWktQuestionSubActivity = mCurrentActivity
                .getQuestionSubActivityByIndex(mPosition);
        // The listed ids are counted relative to sStudentId; nextQuestion and lastQuestion repeat
        // this same rebuild.
        int countStudent = mCurrentWktQuestionSubActivity
                .getCommentedStudentCount(CommonModel.sStudentId);
        mStudentIdList = new ArrayList<>();
        for (int i = 0; i < countStudent; i++) {
            mStudentIdList.add(mCurrentWktQuestionSubActivity.getCommentedStudent(i));
        }
        initTitleList();
        initTitleDropListView();
        getQuestionDetail();
    }

    private void getQuestionDetail() {
        checkQuestion(mCurrentWktQuestionSubActivity.getQuestionGuid());
    }

    // Id 0 stands for the teacher's review; it and the own answer are listed first.
    private void initTitleList() {
        // The flags are taken before the removals below, so the special entries can still be added
        // after their ids are stripped. Example: ids [5, 0, 12] with own id 12 give the review
        // entry (0), then the own answer (12), then the roster name for 5.
        int count = mStudentIdList.size();
        boolean teacherCommented = false;
        boolean mine = false;
        for (int i = 0; i < count; i++) {
            int studentId = mStudentIdList.get(i);
            if (studentId == 0) {
                teacherCommented = true;
            } else if (studentId == CommonModel.sStudentId) {
                mine = true;
            }
        }
        for (int i = 0; i < mStudentIdList.size(); i++) {
            int studentId = mStudentIdList.get(i);
            if (studentId != 0) continue;
            mStudentIdList.remove(i);
        }
        for (int i = 0; i < mStudentIdList.size(); i++) {
            int studentId = mStudentIdList.get(i);
            if (studentId != CommonModel.sStudentId) continue;
            mStudentIdList.remove(i);
        }
        mTitleMapList = new ArrayList<>();
        if (teacherCommented) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("nick", "讲评");
            map.put("id", 0);
            mTitleMapList.add(map);
        }
        if (mine) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("nick", "我的作答");
            map.put("id", CommonModel.sStudentId);
            mTitleMapList.add(map);
        }
        for (int i = 0; i < mStudentIdList.size(); i++) {
            int studentId = mStudentIdList.get(i);
            // Other students are shown under their name in the activity's class roster.
            String nick = mCurrentActivity.getClasss().getStudents().Find(
                    studentId).getName();
            HashMap<String, Object> map = new HashMap<>();
            map.put("nick", nick);
            map.put("id", studentId);
            mTitleMapList.add(map);
        }
        // The box starts on the first title, so the review entry comes before the own answer when
        // both exist. With no titles the box is hidden, and its empty text later makes
        // updateQuestionDetail skip the answer download.
        if (mTitleMapList == null || mTitleMapList.size() == 0) {
            mTitleBox.setText("");
            mTitleBox.setVisibility(View.GONE);
        } else {
            mTitleBox.setText((String) mTitleMapList.get(0).get("nick"));
            mTitleBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the nick stored for mCurrentQuestion, or "" when none is stored; the caller treats
     * "" as keeping the current title.
     */
    private String getRecord() {
        String nick = "";
        for (int i = 0; i < mRecordMapList.size(); i++) {
            HashMap<String, String> map = mRecordMapList.get(i);
            if (map.get("guid").equals(mCurrentQuestion.getGuid())) {
                nick = map.get("nickName");
            }
        }
        return nick;
    }

    /**
     * Updates the entry whose guid matches the current question, ignoring case, or appends a new
     * one, so each guid keeps a single entry.
     */
    private void addRecord(String nickName) {
        if (mCurrentQuestion == null) {
            return;
        }
        for (int i = 0; i < mRecordMapList.size(); i++) {
            HashMap<String, String> map = mRecordMapList.get(i);
            if (map.get("guid").equalsIgnoreCase(mCurrentQuestion.getGuid())) {
                map.put("nickName", nickName);
                return;
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("guid", mCurrentQuestion.getGuid());
        map.put("nickName", nickName);
        mRecordMapList.add(map);
    }

    private void initTitleDropListView() {
        // With no titles the box is hidden and the adapter is not refilled.
        if (mTitleMapList.size() == 0) {
            mTitleBox.setVisibility(View.GONE);
            return;
        }
        // clearData empties the list the adapter held before, which is the previous mTitleMapList
        // because updateData stores the reference it is given; mTitleMapList is already a fresh
        // list here.
        mSpinnerAdapter.clearData();
        mSpinnerAdapter.updateData(mTitleMapList);
        mSpinnerAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a title to a student id. The review label gives 0, the own-answer label gives
     * sStudentId, and any other label is looked up by nick in mTitleMapList, the last match
     * winning. An unmatched nick stays 0. Example: a title mapped to id 5 requests
     * getAnswerPackageGuid(5).
     */
    private void getAnswerPackageInfo(String nick) {
        int studentId = 0;
        if (!"讲评".equalsIgnoreCase(nick)) {
            if ("我的作答".equalsIgnoreCase(nick)) {
                studentId = CommonModel.sStudentId;
            } else {
                for (int i = 0; i < mTitleMapList.size(); i++) {
                    HashMap<String, Object> map = mTitleMapList.get(i);
                    if (nick.equalsIgnoreCase((String) map.get("nick"))) studentId = (Integer) map.get("id");
                }
            }
        }
        // Closing the drop-down here also unchecks the title box through the dismiss listener.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Without sub-question 1 there is nothing to request, so no answer download starts.
        if (mCurrentWktQuestionSubActivity.getSubQuestionByNo(1) == null) {
            return;
        }
        getActivitySubjectiveAnswerDownload(mCurrentWktQuestionSubActivity
                .getAnswerPackageGuid(studentId));
    }

    /**
     * Sends the request to the MakeWork thread. A "Success" return type, matched ignoring case,
     * passes the model to downloadAnswerPackage; any other result shows a load-failure toast.
     */
    private void getActivitySubjectiveAnswerDownload(String guid) {
        Commond cmd = new Commond(GET_ACTIVITY_SUBJECTIVE_ANSWER_DOWNLOAD, guid,
                GET_ACTIVITY_SUBJECTIVE_ANSWER_DOWNLOAD);
        cmd.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond state) {
                if (state.getReturnType().equalsIgnoreCase("Success")) {
                    ActivitySubjectiveAnswerDownViewModel model = (ActivitySubjectiveAnswerDownViewModel) state
                            .getObject();
                    downloadAnswerPackage(model);
                } else {
                    ErrorToast
                            .showToast(
                                    StudentActiveRecordQuestionActivity.this,
                                    "加载数据失败");
                }
            }
        });
        StartThread.sMakeWork.setMessage(cmd);
    }

    /**
     * The task and its guid are kept so OnDownloadCompleted can recognise this download and read
     * its JSON from the answer package manager. The file URL is sSubjectiveFileUrl followed by the
     * model's file name.
     */
    private void downloadAnswerPackage(ActivitySubjectiveAnswerDownViewModel model) {
        AnswerPackageDownloadTask task = CommonModel.getDownloaderInstance()
                .CreateAnswerPackageTask();
        task.Init(CommonModel.getAnswerPackageManagerInstance());
        task.SetDownloadFile(model.SubjectiveGuid, model.SubjectiveVersion,
                CommonModel.sSubjectiveFileUrl + model.AnswerFileName);
        mAnswerPicDownTask = task;
        mAnswerPicGuid = model.SubjectiveGuid;
        CommonModel.getDownloaderInstance().StartDownload(task);
    }

    private void checkQuestion(String QuestionGuid) {
        getQuestionDownloadByGuid(QuestionGuid);
    }

    /**
     * Every getQuestionDetail call ends here, so picking a title or changing page always starts a
     * new lookup and download task. Success leads to downloadQuestion and failure to a toast.
     */
    private void getQuestionDownloadByGuid(String guid) {
        Commond cmd = new Commond(GET_QUESTION_DOWNLOAD_BY_GUID, guid, GET_QUESTION_DOWNLOAD_BY_GUID);
        cmd.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond state) {
                if (state.getReturnType().equalsIgnoreCase("Success")) {
                    CloudQuestionDownViewModel model = (CloudQuestionDownViewModel) state.getObject();
                    downloadQuestion(model);
                } else {
                    ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, "加载数据失败");
                }
            }
        });
        StartThread.sMakeWork.setMessage(cmd);
    }

    /**
     * The progress bar shown here is hidden in OnDownloadCompleted however the download ends.
     */
    private void downloadQuestion(CloudQuestionDownViewModel model) {
        QuestionDownloadTask task = CommonModel.getDownloaderInstance()
                .CreateQuestionTask();
        task.Init(CommonModel.getQuestionManagerInstance());
        task.setName(model.Name);
        task.SetQuestion(model.Guid, model.Version, CommonModel.sQuestionFileUrl
                + model.FileName);
        mQuestionDownloadTask = task;
        mGuid = model.Guid;
        Utils.showProgressBar(mProgressBarCenter, true);
        CommonModel.getDownloaderInstance().StartDownload(task);
    }

    /**
     * Renders in stages, each started from the previous callback. It clears the view and loads the
     * question with render mode 2. It then restores the remembered title and marks it in the list,
     * and sets the page buttons and the answer and select areas. Last, it requests the answer
     * package for the title now in the box.
     */
    private void updateQuestionDetail(final Question question) {
        if (question == null) return;
        final int questionType = question.GetQuestionType();
        mQuestionView.clearQueContent(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                mQuestionView.loadQuestions(question.getRenderJson(2), "", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        String nickName = getRecord();
                        if (!"".equalsIgnoreCase(nickName)) mTitleBox.setText(nickName);
                        mNewListView.clearChoices();
                        // Each entry whose nick matches the remembered one is checked; in
                        // single-choice mode only the last one checked stays selected.
                        for (int index = 0; index < mTitleMapList.size(); index++) {
                            HashMap<String, Object> map = mTitleMapList.get(index);
                            String nick = (String) map.get("nick");
                            if (nickName.equalsIgnoreCase(nick)) mNewListView.setItemChecked(index, true);
                        }
                        // Page numbers are one-based: with mPosition 0 and 3 sub-activities the
                        // buttons show page 1 of 3.
                        mQuestionView.controlHtmlPageBnt(mPosition + 1,
                                mWktQuestionSubActivities.size(), mQuestionView, null);
                        // Question types 4 and 5 keep the answer area hidden and every other type
                        // shows it; the select area is hidden for every type.
                        if (questionType == 4 || questionType == 5) {
                            QuestionView.setIsVisibleAnswer(false, mQuestionView);
                        } else {
                            QuestionView.setIsVisibleAnswer(true, mQuestionView);
                        }
                        QuestionView.setIsVisibleSelect(false, mQuestionView);
                        // An empty title means nobody is listed, so no answer package is
                        // requested.
                        String title = mTitleBox.getText().toString();
                        if ("".equalsIgnoreCase(title)) return;
                        mTitleBox.setText(title);
                        getAnswerPackageInfo(title);
                    }
                });
            }
        });
    }

    /**
     * Re-renders the current question with render mode 1 before loading the answer JSON over it.
     * The load callback returns JSON: a false Success flag shows its Message as a toast, and a
     * parse failure shows the exception message.
     */
    private void updateAnswerPackage(final String answerJson) {
        if (mCurrentQuestion != null) {
            mQuestionView.loadQuestions(mCurrentQuestion.getRenderJson(1), "", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    mQuestionView.loadAnswer(answerJson, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            try {
                                JSONObject jsonObj = new JSONObject(value);
                                boolean isSuccess = jsonObj.getBoolean("Success");
                                String message = jsonObj.getString("Message");
                                if (!isSuccess) {
                                    ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, message);
                                }
                            } catch (JSONException e) {
                                ErrorToast.showToast(StudentActiveRecordQuestionActivity.this, e.getMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Falls back to an empty BitmapDrawable when resources are missing. The bounds come from the
     * _16 and _10 dimension resources, truncated to whole pixels.
     */
    private Drawable getDrawable() {
        Drawable drawable = new BitmapDrawable();
        Resources res = getResources();
        if (res != null) {
            drawable = res.getDrawable(R.drawable.ic_nav_dropdown_selector);
            drawable.setBounds(0, 0, (int) res.getDimension(R.dimen._16),
                    (int) res.getDimension(R.dimen._10));
        }
        return drawable;
    }

    /**
     * Adapter for the title popup. It keeps its own count beside the list, so the count changes
     * only through updateData and clearData. getView inflates a new row for every position rather
     * than reusing convertView.
     */
    private class SpinnerAdapter extends BaseAdapter {
        private final LayoutInflater mInflater = LayoutInflater.from(StudentActiveRecordQuestionActivity.this);
        private int mCount;
        private List<HashMap<String, Object>> mMapList;
        private TextView mItemName;

        public void updateData(List<HashMap<String, Object>> list) {
            mMapList = list;
            if (list != null) {
                mCount = list.size();
            }
        }

        public void clearData() {
            if (mMapList != null) {
                mMapList.clear();
                mCount = 0;
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.student_active_spinner_item, null);
            mItemName = (TextView) view.findViewById(R.id.item_name);
            mItemName.setText((String) mMapList.get(position).get("nick"));
            return view;
        }
    }

    @Override
    public void OnDownloadProgress(DownloadTask task, float progress) {
    }

    @Override
    public boolean OnDownloadFile(DownloadTask task, String url, String fileName) {
        int result = mHttpDownloader.downfile(url, fileName);
        return result == 0;
    }

    @Override
    public int OnDownloadOverwrite(DownloadTask task) {
        return 0;
    }

    /**
     * Handles both task kinds, matching each by reference to the task stored when it was started.
     * The progress bar is hidden first, even for answer downloads and failures.
     */
    @Override
    public void OnDownloadCompleted(DownloadTask task, boolean result, String reason) {
        Utils.showProgressBar(mProgressBarCenter, false);
        if (!result) {
            ErrorToast.showToast(this, "下载失败");
            return;
        }
        // The question task is cleared after a match, so a later completion with the same
        // reference does not render again; if the manager has no question for mGuid, the screen is
        // left unchanged.
        if (mQuestionDownloadTask != null
                && task.getRef() == mQuestionDownloadTask.getRef()) {
            Question question = CommonModel.getQuestionManagerInstance().Find(
                    mGuid);
            if (question == null) return;
            mCurrentQuestion = question;
            mQuestionDownloadTask = null;
            updateQuestionDetail(question);
        }
        // The answer package is found by the guid saved in downloadAnswerPackage, and its JSON is
        // passed to updateAnswerPackage.
        if (mAnswerPicDownTask != null
                && task.getRef() == mAnswerPicDownTask.getRef()) {
            String answerJson = CommonModel
                    .getAnswerPackageManagerInstance().Find(mAnswerPicGuid).getJson();
            updateAnswerPackage(answerJson);
        }
    }

    @Override
    public void choosePicture(String filePath) {

    }

    @Override
    public void takePicture(String filePath) {

    }

    @Override
    public void nextQuestion() {
        // Stops at the last sub-activity; otherwise it moves forward and rebuilds the titles and
        // the question as getBundleData does. The record list is kept, so a nick chosen earlier
        // for the new question is restored once it renders.
        if (mPosition == mWktQuestionSubActivities.size() - 1) {
            return;
        }
        mPosition = mPosition + 1;
        mCurrentWktQuestionSubActivity = mCurrentActivity
                .getQuestionSubActivityByIndex(mPosition);
        int countStudent = mCurrentWktQuestionSubActivity
                .getCommentedStudentCount(CommonModel.sStudentId);
        mStudentIdList = new ArrayList<Integer>();
        for (int i = 0; i < countStudent; i++) {
            mStudentIdList.add(mCurrentWktQuestionSubActivity.getCommentedStudent(i));
        }
        initTitleList();
        initTitleDropListView();
        getQuestionDetail();
    }

    @Override
    public void lastQuestion() {
        // Stops at the first sub-activity; otherwise it moves back one and rebuilds exactly as
        // nextQuestion does.
        if (mPosition == 0) {
            return;
        }
        mPosition = mPosition - 1;
        mCurrentWktQuestionSubActivity = mCurrentActivity
                .getQuestionSubActivityByIndex(mPosition);
        int countStudent = mCurrentWktQuestionSubActivity
                .getCommentedStudentCount(CommonModel.sStudentId);
        mStudentIdList = new ArrayList<Integer>();
        for (int i = 0; i < countStudent; i++) {
            mStudentIdList.add(mCurrentWktQuestionSubActivity.getCommentedStudent(i));
        }
        initTitleList();
        initTitleDropListView();
        getQuestionDetail();
    }
}
