/*
 * Shows the logged-in student's classes and acts as the screen that reacts to the shared in-class
 * session object. The class list is requested through the background worker in
 * StartThread.sMakeWork, and the reply fills an XListView. Tapping a row hands the class to the
 * presenter; the View callbacks below, showSelectGradePopupWindow and loadClassInfo, carry that
 * flow on to a grade-choice popup, a warning popup or the class detail page. Session events are
 * routed to static listeners that other screens register and clear. When no listener is set, this
 * activity starts the waiting or answer screen itself.
 */
package com.yu.wktflipcourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvelio.wktkernel.InClassStudent;
import com.selvelio.wktkernel.Question;
import com.yu.mobile.AbsSubActivity;
import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.ClassStudentParamsViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.PageList;
import com.yu.wktflipcourse.common.ApplyToClassPopupWindow;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.StudentClassAdapter;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.listview.XListView;
import com.yu.wktflipcourse.selectGrade.GradeInfo;
import com.yu.wktflipcourse.selectGrade.SelectGradeContract;
import com.yu.wktflipcourse.selectGrade.SelectGradePopupWindow;
import com.yu.wktflipcourse.selectGrade.SelectGradePresenter;
import com.yu.wktflipcourse.selectGrade.WarningPopupWindow;
import com.yu.wktflipcoursephone.R;

import java.util.List;

/**
 * Init student to join class
 *
 */
public class StudentClassActivity extends AbsSubActivity implements XListView.IXListViewListener,
        InClassStudent.InClassStudentListener, SelectGradeContract.View {

    /**
     * Used both as the command type and as the third Commond argument, so the reply can be matched
     * to this request.
     */
    private static final int LOAD_CLASS_LIST = 9;
    private XListView mListView;
    private StudentClassAdapter mAdapter;
    private Handler mHandler;
    private ProgressBar mProgressBarCenter;
    private TextView mNetworkStateTxt;
    /**
     * Replaced as a whole on each successful load. It is indexed by click positions after the
     * one-row offset in the item click listener.
     */
    private List<ClassGradeListViewModel> mClassList;// student's class list
    /**
     * Stays -1 until a row is tapped. loadClassInfo opens the detail page for this index, so a row
     * must be clicked before the presenter calls back.
     */
    private int mClassListSelectPosition = -1;

    /**
     * These static listeners are shared by every instance and outlive the activity. They stay set
     * until their clear method runs, and exitToLogin clears all five.
     */
    private static SubActivityClosedListener sSubActivityClosedListener;

    private static SubActivityBeginListener sSubActivityBeginListener;
    private static InStudentClassClosedListener sAnswerViewInStudentClassClosedListener;
    private static InStudentClassClosedListener sWaitingViewStudentClassClosedListener;

    private static ResumeSubActivityListener sResumeSubActivityListener;

    private SelectGradePopupWindow mGradePopupWindow;

    private WarningPopupWindow mWarningPopupWindow;
    private SelectGradeContract.Presenter mPresenter;
    private InClassStudent mInClassStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the loaded library the activity closes before any view, presenter or session
        // listener exists. onDestroy null-checks mPresenter and mInClassStudent, which matters on
        // this path.
        if (!CommonModel.sIsLoadLibary) {
            finish();
            return;
        }
        setContentView(R.layout.student_calss);
        mProgressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
        mListView = (XListView) findViewById(R.id.class_list);
        mNetworkStateTxt = (TextView) findViewById(R.id.network_state_text);
        // Pull-to-refresh is on, while load-more is turned off further down, so onLoadMore is
        // normally not reached.
        mListView.setPullRefreshEnable(true);
        // Registers as the session listener before the first list request is sent.
        initInClassStudent();

        findViewById(R.id.aplly_class_bnt)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        new ApplyToClassPopupWindow(StudentClassActivity.this,
                                findViewById(R.id.aplly_class_bnt),
                                new ApplyToClassPopupWindow.ApplyToClassSuccessListener() {

                                    @Override
                                    public void applySuccess() {
                                        // A successful apply reloads the whole list so the new
                                        // class appears.
                                        getClassList();
                                    }
                                });
                    }
                });
        getClassList();
        mListView.setOnItemClickListener(mClassListOnItemClickListener);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);
        // Created after the XListView listener is set. It is only used inside onRefresh and
        // onLoadMore, which run later.
        mHandler = new Handler();
        initSelectGradeViews();
    }

    private void initSelectGradeViews() {
        mPresenter = new SelectGradePresenter(this);
        mGradePopupWindow = new SelectGradePopupWindow(this);
        mGradePopupWindow.setCallback(new SelectGradePopupWindow.SelectCallback() {
            @Override
            public void onCancel() {
                mGradePopupWindow.dismissPopupWindow();
                if (mListView == null) {
                }
            }

            @Override
            public void onSelect(final GradeInfo gradeInfo, final int classId) {
                mGradePopupWindow.dismissPopupWindow();
                // A new warning window replaces the field on each selection, so loadClassInfo
                // dismisses only the latest one.
                mWarningPopupWindow = new WarningPopupWindow(StudentClassActivity.this, gradeInfo.getName());
                mWarningPopupWindow.showPopupWindow(mListView);
                mWarningPopupWindow.setCallback(new WarningPopupWindow.WarningCallback() {
                    @Override
                    public void onOk() {
                        // The warning stays open here. It is dismissed in loadClassInfo, not on
                        // this tap.
                        mPresenter.updateClassPermission(CommonModel.sStudentId, classId, gradeInfo.getId());
                    }

                    @Override
                    public void onCancel() {
                        mWarningPopupWindow.dismissPopupWindow();
                        // Cancelling the warning goes back to the grade chooser rather than
                        // closing the flow.
                        mGradePopupWindow.showPopupWindow(mListView);
                    }

                });

            }
        });
    }

    /**
     * Uses the shared InClassStudent from CommonModel, gives it the shared question manager, and
     * initialises it with this student's store path and id. It then points its callbacks at this
     * activity until onDestroy clears them.
     */
    private void initInClassStudent() {
        InClassStudent inclass = CommonModel.getInClassStudentInstance();
        inclass.setQuestionManager(CommonModel.getQuestionManagerInstance());
        inclass.Init(CommonModel.getStudentInClassStorePath(CommonModel.sStudentId), CommonModel.sStudentId);
        inclass.setListener(this);
        mInClassStudent = inclass;
    }

    // get information about the class item
    private final AdapterView.OnItemClickListener mClassListOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list reports positions one higher than the data index, so position 1 maps to
            // mClassList index 0. Position 0 becomes -1 and any position past the last class is
            // ignored, as are clicks before the first load.
            int actualPosition = position - 1;
            if (mClassList == null || actualPosition < 0
                    || actualPosition >= mClassList.size()) {
                return;
            }
            mClassListSelectPosition = actualPosition;//选择的班级的当前页索引
            ClassGradeListViewModel selectClassInfo = mClassList.get(actualPosition);
            mPresenter.checkJoinClassPermission(CommonModel.sStudentId, selectClassInfo);
        }
    };


    // open the detail page of the selected class
    private void gotoClassDetailActivity(int position) {
        // position must be a valid index into mClassList. It is passed to the detail page along
        // with the class id.
        Intent intent = new Intent(StudentClassActivity.this,
                StudentClassDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        int classId = mClassList.get(position).Id;
        // The cached grade list is dropped only when the class changes. For example, going from
        // class 5 to class 7 clears it, while reopening class 7 keeps it.
        if (CommonModel.sStudentClassId != classId) {
            CommonModel.sStudentGradList = null;
        }
        CommonModel.sStudentClassId = classId;
        CommonModel.sClassTypeCode = mClassList.get(position).ClassTypeCode;
        bundle.putInt("classId", classId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    // get class list
    private void getClassList() {
        Utils.showProgressBar(mProgressBarCenter, true);
        ClassStudentParamsViewModel model = new ClassStudentParamsViewModel(
                CommonModel.sStudentId, 0, null, false, 1, 300, null);
        // The listener must be attached before the command is queued, because the reply is
        // delivered through it.
        Commond commond = new Commond(LOAD_CLASS_LIST, model, LOAD_CLASS_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                updateClassList(commond);
            }
        });
        // With no worker running, the command is never sent and the progress bar shown above stays
        // visible.
        if (StartThread.sMakeWork == null) {
            return;
        }
        StartThread.sMakeWork.setMessage(commond);
    }

    // update class list
    private void updateClassList(Commond commond) {
        Utils.showProgressBar(mProgressBarCenter, false);
        // Success is matched without regard to case. On any other result the command object holds
        // the error text to show.
        if (commond.getReturnType().equalsIgnoreCase("Success")) {
            PageList pageList = (PageList) commond.getObject();
            mClassList = pageList.Items;
            // The adapter is rebuilt on every successful load, and its count starts at the number
            // of classes received.
            mAdapter = new StudentClassAdapter(this, mListView, mClassList.size());
            mAdapter.update(mClassList);
            mListView.setAdapter(mAdapter);
        } else {
            ErrorToast.showToast(this, (String) commond.getObject());
        }
    }

    /**
     * Stops both the refresh header and the load-more footer animations.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading, so the pull gesture can finish first.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The list is reloaded, also after a failed first load that left no adapter;
                // onLoad always stops the refresh header.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                getClassList();
                onLoad();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Raises the adapter's visible count by 20 and caps it at 100. For example, a
                // count of 90 becomes 110, is cut to 100, and the "no more content" toast is
                // shown.
                mAdapter.mCount += 20;
                if (mAdapter.mCount >= 100) {
                    mAdapter.mCount = 100;
                    ErrorToast.showToast(StudentClassActivity.this, "没有更多的内容了！");
                }
                mAdapter.notifyDataSetChanged();
                onLoad();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        // Hides the spinner in case a list request is still pending when the activity closes.
        Utils.showProgressBar(mProgressBarCenter, false);
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mInClassStudent != null) {
            // Detaches from the shared session object so its callbacks no longer reach this
            // destroyed activity.
            mInClassStudent.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the adapter with the current list when returning from another screen, but only
        // once a load has succeeded.
        if (mAdapter != null && mClassList != null) {
            mAdapter.update(mClassList);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * The presenter is created in initSelectGradeViews, so the one passed here is not kept.
     */
    @Override
    public void setPresenter(SelectGradeContract.Presenter presenter) {

    }

    @Override
    public void showSelectGradePopupWindow(List<GradeInfo> gradeList, int selectedIndex, String topText) {
        // Fills the grade chooser with the given list, preselected index and header text before
        // showing it.
        mGradePopupWindow.setData(gradeList, selectedIndex, topText);
        mGradePopupWindow.showNewPopupWindow(mListView);
    }

    @Override
    public void loadClassInfo() {
        // Relies on mClassListSelectPosition having been set by the row click that started the
        // permission check.
        gotoClassDetailActivity(mClassListSelectPosition);
        if (mWarningPopupWindow != null) {
            mWarningPopupWindow.dismissPopupWindow();
        }
    }

    @Override
    public boolean isActive() {
        // Always reports active, so callbacks are never skipped on that basis.
        return true;
    }

    @Override
    public void showErrorMessage(String message) {
        ErrorToast.showToast(this, message);
    }

    /**
     * Other screens register here to be told when the session closes. A new value replaces any
     * earlier one.
     */
    public static void setAnswerViewSubActivityClosedListener(InStudentClassClosedListener listener) {
        sAnswerViewInStudentClassClosedListener = listener;
    }

    public static void clearAnswerViewSubActivityClosedListener() {
        if (sAnswerViewInStudentClassClosedListener != null) {
            sAnswerViewInStudentClassClosedListener = null;
        }
    }

    public static void setWaitingViewSubActivityClosedListener(InStudentClassClosedListener listener) {
        sWaitingViewStudentClassClosedListener = listener;
    }

    public static void clearWaitingViewSubActivityClosedListener() {
        if (sWaitingViewStudentClassClosedListener != null) {
            sWaitingViewStudentClassClosedListener = null;
        }
    }

    public static void setSubActivityClosedListener(SubActivityClosedListener listener) {
        sSubActivityClosedListener = listener;
    }

    public static void clearSubActivityClosedListener() {
        if (sSubActivityClosedListener != null) {
            sSubActivityClosedListener = null;
        }
    }

    public static void setSubActivityBeginListener(SubActivityBeginListener listener) {
        sSubActivityBeginListener = listener;
    }

    public static void clearSubActivityBeginMessage() {
        if (sSubActivityBeginListener != null) {
            sSubActivityBeginListener = null;
        }
    }

    public static void setResumeSubActivityListener(ResumeSubActivityListener listener) {
        sResumeSubActivityListener = listener;
    }

    public static void clearResumeSubActivityListener() {
        if (sResumeSubActivityListener != null) {
            sResumeSubActivityListener = null;
        }
    }

    @Override
    public void OnInClassStateChanged(String parent, int nCurrentState,
                                      int errorState, String msg) {
        // A student id of 0 means exitToLogin has run, so later session events are ignored.
        if (CommonModel.sStudentId == 0) return;
        switch (nCurrentState) {
            // State 2: a registered begin listener gets the message. Otherwise the waiting screen
            // is started from here.
            case 2:
                if (sSubActivityBeginListener != null) {
                    sSubActivityBeginListener.subActivityBeginMessage();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, StudentWaitingActivity.class);
                    startActivity(intent);
                }
                break;
            // State 3: error 1 forces a logout with the "logged in elsewhere" toast, and error 3
            // tells the answer and waiting screens to close. Other errors do nothing, and this
            // case falls into the default break.
            case 3:
                switch (errorState) {
                    case 1:
                        exitToLogin();
                        ErrorToast.showToast(this, "您已经被挤下线！");
                        break;
                    case 3:
                        if (sAnswerViewInStudentClassClosedListener != null) {
                            sAnswerViewInStudentClassClosedListener.closeMessage();
                        }
                        if (sWaitingViewStudentClassClosedListener != null) {
                            sWaitingViewStudentClassClosedListener.closeMessage();
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }

        // The session message is shown for every state, including the ones the switch does not
        // handle.
        mNetworkStateTxt.setText(msg);
    }

    /**
     * Starts the login screen, drops the shared session object, clears all static listeners and
     * the stored content and token, and resets the CommonModel login fields. Setting the student
     * id to 0 makes later session callbacks return early.
     */
    private void exitToLogin() {
        Intent intent = new Intent().setClass(StudentClassActivity.this,
                LoginActivity.class);
        startActivity(intent);
        CommonModel.clearInClassStudentInstance();
        clearSubActivityClosedListener();
        clearSubActivityBeginMessage();
        clearResumeSubActivityListener();
        clearAnswerViewSubActivityClosedListener();
        clearWaitingViewSubActivityClosedListener();
        Utils.clearContent(this);
        Utils.clearToken(this);
        CommonModel.sUserType = 0;
        CommonModel.sIsUpdate = false;
        CommonModel.sToken = null;
        CommonModel.sStudentId = 0;
        finish();
    }

    @Override
    public void OnInClassQuestionBegin(String parent, Question question,
                                       int nQuestionType) {
        // Skipped after logout, for the same reason as in OnInClassStateChanged.
        if (CommonModel.sStudentId == 0) return;
        // An answer screen that is already open takes the question through its resume listener.
        // Otherwise a new answer screen is started with the sub guid, question guid and question
        // type.
        if (sResumeSubActivityListener != null) {
            sResumeSubActivityListener.passSubActivityData(parent, question);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("questionSubGuid", parent);
            bundle.putString("questionGuid", question.getGuid());
            bundle.putInt("answer", nQuestionType);
            intent.putExtras(bundle);
            intent.setClass(StudentClassActivity.this, StudentClassAnswerActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void OnInClassQuestionEnd(String parent, String quizGuid,
                                     int nQuestionType, String studentAnswer) {
        // The end of a question only notifies the close listener. No screen is started here.
        if (sSubActivityClosedListener != null) {
            sSubActivityClosedListener.subActivityCloseMessage();
        }
    }

    /**
     * These package-private callbacks are implemented by the other screens that register through
     * the static setters above.
     */
    interface SubActivityClosedListener {
        public void subActivityCloseMessage();
    }

    interface SubActivityBeginListener {
        public void subActivityBeginMessage();
    }

    interface ResumeSubActivityListener {
        public void passSubActivityData(String parent, Question question);
    }

    interface InStudentClassClosedListener {
        public void closeMessage();
    }

}
