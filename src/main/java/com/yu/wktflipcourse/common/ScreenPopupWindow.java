/*
 * Shows a full-screen filter popup where the user picks school, stage, grade, subject and course
 * or question type from list rows, then reports the chosen ids (and, in the cascade paths, names)
 * to a registered listener on confirm. Constructors taking a CommonViewModel fill flat lists
 * through initData, then inflate the shared layout with some rows hidden. Constructors taking a
 * cascade tag show empty lists, request data, fill the rows from the reply, and rebuild dependent
 * rows when a stage or grade is tapped. Tap handlers map row text back to an id through parallel
 * id/name maps and store it in fields. Whichever click listener is bound to the confirm button
 * decides which callback fires.
 */
package com.yu.wktflipcourse.common;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonViewModel;
import com.yu.wktflipcourse.bean.CourseOrQuestionTypeListViewModel;
import com.yu.wktflipcourse.bean.GradeDetail2ListViewModel;
import com.yu.wktflipcourse.bean.GradeDetailListViewModel;
import com.yu.wktflipcourse.bean.SchoolStageDetailListViewModel;
import com.yu.wktflipcourse.bean.SchoolStageViewModel;
import com.yu.wktflipcourse.bean.SubjectDetailListViewModel;
import com.yu.wktflipcourse.ui.ScreenListAdapter;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenPopupWindow {
    /**
     * Each open method and notifyDataChanged create these adapters over the current name lists.
     * Between those calls, the cascade tap handlers push replacement lists into them through
     * updateList and notifyDataSetChanged.
     */
    private ScreenListAdapter mSchoolListAdapter, mStageListAdapter, mGradeListAdapter, mSubjectListAdapter, mQuestionTypeListAdapter, mCourseTypeListAdapter;
    /**
     * Name lists hold the row texts in display order. Each has a map list whose entry at the same
     * index holds the "id" and "name" strings for that row.
     */
    private List<String> mSchoolNameList, mStageNameList, mGradeNameList, mSubjectNameList, mQuestionTypeNameList, mCourseTypeNameList;

    /**
     * Lookups compare names case-insensitively and keep scanning after a hit, so the last match
     * wins. With maps {id "3", name "North"} and {id "7", name "north"}, tapping "North" yields 7.
     * The question-type and course-type map lists are allocated by initViewAndShow and by cascade
     * handlers bound there, so they stay null in the modes built through initData.
     */
    private List<HashMap<String, String>> mSchoolMapList, mStageMapList,
            mGradeMapList, mSubjectMapList, mQuestionTypeMapList, mCourseTypeMapList;
    /**
     * Each open method dismisses and drops an earlier popup before building a new one, so an
     * instance shows at most one popup. Cancel and each confirm handler dismiss it.
     */
    private PopupWindow mScreenPopupWindow;
    /**
     * Set by casting the constructor's Object argument, so anything that is not an Activity throws
     * ClassCastException. Adapters and the row toast use it as their context.
     */
    private Activity mActivity;

    private LinearLayout mSchoolLinear, mStageLinear, mGradeLinear, mSubjectLinear, mCourseTypeLinear, mQuestionTypeLinear;

    /**
     * Read by mCascadeGradeItemListener to find the subjects of the tapped grade.
     */
    private List<GradeDetailListViewModel> mGradeDetailListViewModels;
    private List<SubjectDetailListViewModel> mSubjectDetailListViewModels;
    /**
     * Grades from the subject-course reply, cut down to the grade in mGradeId when that is
     * non-zero. mNewCascadeStudentSubjectGradeItemListener looks up the tapped grade here.
     */
    private List<GradeDetail2ListViewModel> mGradeDetail2ListViewModels;
    /**
     * Type entries whose positions the question-type and course-type tap handlers index into. It
     * is null until a cascade reply arrives. It is replaced when a grade tap (subject-course mode)
     * or a subject tap (question mode) finds a match, so the rows on screen must stay in the same
     * order as this list.
     */
    private List<CourseOrQuestionTypeListViewModel> mCascadeCourseOrQuestionTypeListViewModels;
    private Button mCancelBnt, mSureBnt;

    private ListView mSchoolListView, mStageListView, mGradeListView, mSubjectListView, mCourseTypeListView, mQuestionTypeListView;

    /**
     * These are the tags recognized by the three-argument cascade constructor. With any other
     * value, that constructor builds and shows nothing.
     */
    public static final int STUDENT_QUESTION_CASCADE = 6;

    public static final int STUDENT_SUBJECT_COURSE_CASCADE = 8;

    /**
     * Selected ids stay 0 until something sets them: a tap handler, the stage handler's
     * first-grade default, or the four-argument constructor's grade. Confirm handlers pass on
     * whatever these fields hold at that moment.
     */
    private int mSchoolId, mStageId, mGradeId, mSubjectId, mCourseType, mQuestionType;
    /**
     * Names are written by tap handlers, never by the flat fill methods, and mQuestionName comes
     * from setQuestionCascadeScreenedListener. A level the user never tapped is reported as an
     * empty string.
     */
    private String mSchoolName = "";
    private String mStageName = "";
    private String mGradeName = "";
    private String mSubjectName = "";
    private String mQuestionName = "";
    /**
     * These listener fields belong to this instance. Each stays until replaced, or until the
     * cascade confirm clears it after firing.
     */
    private ScreenedListener sScreenedListener;
    private QuestionTypeScreenedListener sQuestionTypeScreenedListener;
    private CascadeScreenedListener sCascadeScreenedListener;

    private OnlyGradeScreenedListener sOnlyGradeScreenedListener;
    /**
     * Confirm for openScreen: reports school, stage, grade, subject and course type. The popup
     * closes whether or not a listener is set, and the listener stays registered.
     */
    View.OnClickListener mSureBntListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sScreenedListener != null) {
                sScreenedListener.screened(mSchoolId, mStageId, mGradeId, mSubjectId, mCourseType);
            }
            mScreenPopupWindow.dismiss();
        }
    };
    /**
     * Confirm for openQuestionTypeScreen and for both cascade-tag modes, because initViewAndShow
     * rebinds the button to this handler for each of the two tags. Unlike in the cascade confirm,
     * the listener stays registered after firing.
     */
    View.OnClickListener mQuestionTypeSureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sQuestionTypeScreenedListener != null) {
                sQuestionTypeScreenedListener.screened(mSchoolId, mStageId, mGradeId, mSubjectId, mQuestionType, mCourseType);
            }
            mScreenPopupWindow.dismiss();
        }
    };

    /**
     * Confirm for openOnlyGradeRowScreen. The school id and question type are left out of the
     * report.
     */
    View.OnClickListener mOnlyGradeSureBntListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sOnlyGradeScreenedListener != null) {
                sOnlyGradeScreenedListener.screened(mStageId, mGradeId, mSubjectId, mCourseType);
            }
            mScreenPopupWindow.dismiss();
        }
    };

    /**
     * Fires each registered listener in turn and nulls it after firing, so a second confirm on the
     * same setup reports nothing until the listeners are set again.
     */
    View.OnClickListener mCascadeSureBntListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (sCascadeScreenedListener != null) {
                sCascadeScreenedListener.screened(mStageId, mGradeId, mSubjectId, mStageName, mGradeName, mSubjectName);
                sCascadeScreenedListener = null;
            }
            // Besides the ids and names, this passes back the activity, view and question name
            // stored by setQuestionCascadeScreenedListener, unchanged.
            if (mQuestionCascadeScreenedListener != null) {
                mQuestionCascadeScreenedListener.screened(mStageId, mGradeId, mSubjectId, mStageName, mGradeName, mSubjectName, mQuestionNameInfoActivity, mQuestionNameInfoMote, mQuestionName);
                mQuestionCascadeScreenedListener = null;
            }
            // Checked after the other two, so one confirm can reach three listeners when all are
            // set. Each listener fires at most once per registration.
            if (sQuestionTypeScreenedListener != null) {
                sQuestionTypeScreenedListener.screened(mSchoolId, mStageId, mGradeId, mSubjectId, mQuestionType, mCourseType);
                sQuestionTypeScreenedListener = null;
            }
            // Of the open methods, openThreeRowScreen is the one that leaves this handler on the
            // button. The question cascade listener is therefore reached from that screen.
            mScreenPopupWindow.dismiss();
        }
    };
    /**
     * Closes the popup without calling any listener.
     */
    View.OnClickListener mCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mScreenPopupWindow) {
                mScreenPopupWindow.dismiss();
            }
        }
    };
    /**
     * Shows the tapped row's text as a toast. Like the name-matching handlers here, it casts the
     * row view to LinearLayout and its first child to TextView. ScreenListAdapter rows must keep
     * that shape, or the casts throw ClassCastException.
     */
    AdapterView.OnItemClickListener mScreenItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            ErrorToast.showToast(mActivity, "" + tv.getText());
        }
    };
    /**
     * The tapped text is matched against the school maps. If nothing matches, mSchoolId keeps its
     * previous value.
     */
    AdapterView.OnItemClickListener mSchoolItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mSchoolMapList.size(); i++) {
                HashMap<String, String> map = mSchoolMapList.get(i);
                if (map.get("name").equalsIgnoreCase(name)) {
                    // The fill methods store ids as decimal text, and this line parses them back.
                    // An id that is not a number would throw NumberFormatException.
                    mSchoolId = Integer.parseInt("" + map.get("id"));
                }
            }
        }
    };
    /**
     * Also stores the tapped text as mGradeName. The cascade confirm reports it when this handler
     * serves the grade row of openThreeRowScreen.
     */
    AdapterView.OnItemClickListener mGradeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mGradeMapList.size(); i++) {
                HashMap<String, String> map = mGradeMapList.get(i);
                if (map.get("name").equalsIgnoreCase(name)) {
                    mGradeId = Integer.parseInt("" + map.get("id"));
                    mGradeName = name;
                }
            }
        }
    };
    /**
     * Sets the stage id only; mStageName is left unchanged.
     */
    AdapterView.OnItemClickListener mStageItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mStageMapList.size(); i++) {
                HashMap<String, String> map = mStageMapList.get(i);
                if (map.get("name").equalsIgnoreCase(name)) {
                    mStageId = Integer.parseInt("" + map.get("id"));
                }
            }
        }
    };
    /**
     * Replaces the subject rows with the subjects of the tapped grade, taken from
     * mGradeDetailListViewModels. Display names are found by id in the app-wide
     * CommonModel.sCommonViewModel subject list.
     */
    AdapterView.OnItemClickListener mCascadeGradeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSubjectNameList = new ArrayList<>();
            mSubjectMapList = new ArrayList<>();
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mGradeMapList.size(); i++) {
                HashMap<String, String> map = mGradeMapList.get(i);
                // A map without a name stops the handler at once. The fresh, empty subject lists
                // made above stay in the fields, and the adapter is not refreshed.
                if (map.get("name") == null) {
                    return;
                }
                if (map.get("name").equalsIgnoreCase(name)) {
                    mGradeId = Integer.parseInt("" + map.get("id"));
                }
                mGradeName = name;
            }
            String subjectName = null;
            for (int i = 0; i < mGradeDetailListViewModels.size(); i++) {
                GradeDetailListViewModel gradeDetailListViewModel = mGradeDetailListViewModels.get(i);
                // Only the grade whose id equals mGradeId contributes subjects. If the tapped text
                // matched no map, the previous mGradeId is used.
                if (mGradeId == gradeDetailListViewModel.GradeId) {
                    mSubjectDetailListViewModels = gradeDetailListViewModel.SubjectList;
                    for (int j = 0; j < mSubjectDetailListViewModels.size(); j++) {
                        HashMap<String, String> subjectHashMap = new HashMap<>();
                        subjectHashMap.put("id", "" + mSubjectDetailListViewModels.get(j).SubjectId);
                        // When several shared entries carry this subject's id, the last one's name
                        // is used.
                        for (int k = 0; k < CommonModel.sCommonViewModel.SubjectList.size(); k++) {
                            if (mSubjectDetailListViewModels.get(j).SubjectId == CommonModel.sCommonViewModel.SubjectList.get(k).Id) {
                                subjectName = CommonModel.sCommonViewModel.SubjectList.get(k).Name;
                            }
                        }
                        subjectHashMap.put("name", subjectName);
                        mSubjectNameList.add(subjectName);
                        mSubjectMapList.add(subjectHashMap);
                    }
                }
            }
            // The new list reaches the existing adapter through updateList before the rows are
            // redrawn.
            mSubjectListAdapter.updateList(mSubjectNameList);
            mSubjectListAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Sets the subject id and records the tapped text as mSubjectName for the cascade confirm.
     */
    AdapterView.OnItemClickListener mCascadeSubjectItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mSubjectMapList.size(); i++) {
                HashMap<String, String> map = mSubjectMapList.get(i);
                if (map.get("name").equalsIgnoreCase(name)) {
                    mSubjectId = Integer.parseInt("" + map.get("id"));
                }
                mSubjectName = name;
            }
        }
    };
    /**
     * Sets the subject id only, without recording a name.
     */
    AdapterView.OnItemClickListener mSubjectItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mSubjectMapList.size(); i++) {
                HashMap<String, String> map = mSubjectMapList.get(i);
                if (map.get("name").equalsIgnoreCase(name)) {
                    mSubjectId = Integer.parseInt("" + map.get("id"));
                }
            }
        }
    };

    /**
     * Picks the type code by row position rather than by name, so row i must show entry i of
     * mCascadeCourseOrQuestionTypeListViewModels. For example, with codes 1 and 4, tapping the
     * second row sets 4. While that list is null, as in every mode built through initData, a tap
     * changes nothing. A position past the list's end throws IndexOutOfBoundsException.
     */
    AdapterView.OnItemClickListener mQuestionTypeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mCascadeCourseOrQuestionTypeListViewModels != null) {
                mQuestionType = mCascadeCourseOrQuestionTypeListViewModels.get(position).TypeCode;
            }
        }
    };
    /**
     * Uses the same position rule for course types. In openScreen, openThreeRowScreen and
     * openOnlyGradeRowScreen the type list is null, so course-type taps there leave mCourseType at
     * 0.
     */
    AdapterView.OnItemClickListener mCourseTypeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ((mCascadeCourseOrQuestionTypeListViewModels != null)) {
                mCourseType = mCascadeCourseOrQuestionTypeListViewModels.get(position).TypeCode;
            }
        }
    };

    /**
     * Fills the flat lists from the model, then shows the question-type layout. The overloads
     * choose their screen by parameter list.
     */
    public ScreenPopupWindow(Object activity, CommonViewModel mCommonViewModel, View view, boolean questionType) {
        initData(mCommonViewModel);
        openQuestionTypeScreen(activity, view);
    }

    /**
     * Opens the five-row screen that includes the course-type row.
     */
    public ScreenPopupWindow(Object activity, CommonViewModel mCommonViewModel, View view) {
        initData(mCommonViewModel);
        openScreen(activity, view);
    }

    /**
     * Opens the three-row screen, which confirms through the cascade handler.
     */
    public ScreenPopupWindow(Object activity, CommonViewModel mCommonViewModel, View view, int tag) {
        initData(mCommonViewModel);
        openThreeRowScreen(activity, view);
    }

    /**
     * Assigns the listener for this instance only.
     */
    public void setScreenedListener(ScreenedListener screenedListener) {
        this.sScreenedListener = screenedListener;
    }

    public void setQuestionTypeScreenedListener(QuestionTypeScreenedListener screenedListener) {
        this.sQuestionTypeScreenedListener = screenedListener;
    }

    public void setCascadeScreenedListener(CascadeScreenedListener cascadeListener) {
        this.sCascadeScreenedListener = cascadeListener;
    }

    public void setOnlyGradeScreenedListener(OnlyGradeScreenedListener onlyGradeScreenedListener) {
        this.sOnlyGradeScreenedListener = onlyGradeScreenedListener;
    }

    private QuestionCascadeScreenedListener mQuestionCascadeScreenedListener;

    /**
     * Stores the listener together with three values that the cascade confirm passes back
     * unchanged; questionName also becomes mQuestionName. The listener is cleared after it fires
     * once.
     */
    public void setQuestionCascadeScreenedListener(QuestionCascadeScreenedListener listener, Activity questionNameInfoActivity, View questionNameInfoMote, String questionName) {
        this.mQuestionCascadeScreenedListener = listener;
        this.mQuestionNameInfoActivity = questionNameInfoActivity;
        this.mQuestionNameInfoMote = questionNameInfoMote;
        this.mQuestionName = questionName;
    }

    /**
     * Opens the grade-focused screen; only decides which extra rows are hidden.
     */
    public ScreenPopupWindow(Object activity, CommonViewModel mCommonViewModel, View view, int screenTag, int only) {
        initData(mCommonViewModel);
        openOnlyGradeRowScreen(activity, view, only);
    }

    /**
     * Shows school, stage, grade, subject and course-type rows from the flat lists, each bound to
     * a handler that sets one id. The question-type row is not looked up here, so its visibility
     * is whatever the layout declares.
     */
    private void openScreen(Object activity, View view) {
        mActivity = (Activity) activity;
        if (null != mScreenPopupWindow) {
            mScreenPopupWindow.dismiss();
            mScreenPopupWindow = null;
        }
        // With a null root, inflate returns the inflated layout itself and the attach flag has no
        // effect. The PopupWindow becomes its parent below.
        RelativeLayout screen = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.screen, null, true);
        mSureBnt = (Button) screen.findViewById(R.id.screen_bnt);
        mCancelBnt = (Button) screen.findViewById(R.id.cancle_bnt);
        mSchoolListView = (ListView) screen.findViewById(R.id.school_list);
        mStageListView = (ListView) screen.findViewById(R.id.stage_list);
        mGradeListView = (ListView) screen.findViewById(R.id.grade_list);
        mSubjectListView = (ListView) screen.findViewById(R.id.subject_list);
        mCourseTypeListView = (ListView) screen.findViewById(R.id.course_type_list);
        mSchoolLinear = (LinearLayout) screen.findViewById(R.id.school_linear);
        mStageLinear = (LinearLayout) screen.findViewById(R.id.stage_linear);
        mGradeLinear = (LinearLayout) screen.findViewById(R.id.grade_linear);
        mSubjectLinear = (LinearLayout) screen.findViewById(R.id.subject_linear);
        mCourseTypeLinear = (LinearLayout) screen.findViewById(R.id.course_type_linear);
        mCourseTypeLinear.setVisibility(View.VISIBLE);
        mCancelBnt.setOnClickListener(mCancelListener);
        mSureBnt.setOnClickListener(mSureBntListener);
        mSchoolListAdapter = new ScreenListAdapter(mActivity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(mActivity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(mActivity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(mActivity, mSubjectNameList);
        mCourseTypeListAdapter = new ScreenListAdapter(mActivity, mCourseTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mStageListView.setAdapter(mStageListAdapter);
        mGradeListView.setAdapter(mGradeListAdapter);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mCourseTypeListView.setAdapter(mCourseTypeListAdapter);
        mSchoolListView.setOnItemClickListener(mSchoolItemListener);
        mStageListView.setOnItemClickListener(mStageItemListener);
        mGradeListView.setOnItemClickListener(mGradeItemListener);
        mSubjectListView.setOnItemClickListener(mSubjectItemListener);
        mCourseTypeListView.setOnItemClickListener(mCourseTypeItemListener);
        // A full-window, focusable popup, so it takes key and touch input while shown.
        mScreenPopupWindow = new PopupWindow(screen,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets the popup close on outside touches and on the back key on
        // older Android releases. setOutsideTouchable enables the outside-touch dismissal.
        mScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenPopupWindow.setOutsideTouchable(true);
        // The anchor view supplies the window token, so it must be attached to a window when this
        // runs. The popup is centered with no offset.
        mScreenPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


    /**
     * School, stage and subject rows are hidden, and confirm goes to the cascade listener. The
     * stage and subject names reported on confirm therefore keep their initial empty strings.
     */
    private void openThreeRowScreen(Object activity, View view) {
        mActivity = (Activity) activity;
        if (null != mScreenPopupWindow) {
            mScreenPopupWindow.dismiss();
            mScreenPopupWindow = null;
        }
        RelativeLayout screen = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.screen, null, true);
        mSureBnt = (Button) screen.findViewById(R.id.screen_bnt);
        mCancelBnt = (Button) screen.findViewById(R.id.cancle_bnt);
        mSchoolListView = (ListView) screen.findViewById(R.id.school_list);
        mStageListView = (ListView) screen.findViewById(R.id.stage_list);
        mGradeListView = (ListView) screen.findViewById(R.id.grade_list);
        mSubjectListView = (ListView) screen.findViewById(R.id.subject_list);
        mCourseTypeListView = (ListView) screen.findViewById(R.id.course_type_list);
        mSchoolLinear = (LinearLayout) screen.findViewById(R.id.school_linear);
        mSchoolLinear.setVisibility(View.GONE);
        mStageLinear = (LinearLayout) screen.findViewById(R.id.stage_linear);
        mStageLinear.setVisibility(View.GONE);
        mGradeLinear = (LinearLayout) screen.findViewById(R.id.grade_linear);
        mSubjectLinear = (LinearLayout) screen.findViewById(R.id.subject_linear);
        mSubjectLinear.setVisibility(View.GONE);
        mCourseTypeLinear = (LinearLayout) screen.findViewById(R.id.course_type_linear);
        mCourseTypeLinear.setVisibility(View.VISIBLE);

        mCancelBnt.setOnClickListener(mCancelListener);
        // Confirm goes to the cascade handler, which fires and then clears each registered
        // listener.
        mSureBnt.setOnClickListener(mCascadeSureBntListener);
        mSchoolListAdapter = new ScreenListAdapter(mActivity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(mActivity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(mActivity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(mActivity, mSubjectNameList);
        mCourseTypeListAdapter = new ScreenListAdapter(mActivity, mCourseTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mStageListView.setAdapter(mStageListAdapter);
        mGradeListView.setAdapter(mGradeListAdapter);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mCourseTypeListView.setAdapter(mCourseTypeListAdapter);
        mSchoolListView.setOnItemClickListener(mSchoolItemListener);
        mStageListView.setOnItemClickListener(mStageItemListener);
        // Grade taps use mGradeItemListener, which sets both mGradeId and mGradeName. The grade
        // name reported on confirm is therefore the tapped row's text.
        mGradeListView.setOnItemClickListener(mGradeItemListener);
        mSubjectListView.setOnItemClickListener(mSubjectItemListener);
        mCourseTypeListView.setOnItemClickListener(mCourseTypeItemListener);
        mScreenPopupWindow = new PopupWindow(screen,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenPopupWindow.setOutsideTouchable(true);
        mScreenPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Grade-focused screen: the school row is hidden, the course-type row is shown, and only
     * decides whether the stage and subject rows are shown.
     */
    private void openOnlyGradeRowScreen(Object activity, View view, int only) {
        mActivity = (Activity) activity;
        if (null != mScreenPopupWindow) {
            mScreenPopupWindow.dismiss();
            mScreenPopupWindow = null;
        }

        RelativeLayout screen = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.screen, null, true);
        mSureBnt = (Button) screen.findViewById(R.id.screen_bnt);
        mCancelBnt = (Button) screen.findViewById(R.id.cancle_bnt);
        mSchoolListView = (ListView) screen.findViewById(R.id.school_list);
        mStageListView = (ListView) screen.findViewById(R.id.stage_list);
        mGradeListView = (ListView) screen.findViewById(R.id.grade_list);
        mSubjectListView = (ListView) screen.findViewById(R.id.subject_list);
        mCourseTypeListView = (ListView) screen.findViewById(R.id.course_type_list);
        mSchoolLinear = (LinearLayout) screen.findViewById(R.id.school_linear);
        mSchoolLinear.setVisibility(View.GONE);
        mCourseTypeLinear = (LinearLayout) screen.findViewById(R.id.course_type_linear);
        mCourseTypeLinear.setVisibility(View.VISIBLE);
        mStageLinear = (LinearLayout) screen.findViewById(R.id.stage_linear);
        mGradeLinear = (LinearLayout) screen.findViewById(R.id.grade_linear);
        mSubjectLinear = (LinearLayout) screen.findViewById(R.id.subject_linear);
        // only 0 keeps the subject row and hides the stage row, and 1 hides both. Any other value
        // leaves both rows as the layout declares.
        if (only == 0) {
            mSubjectLinear.setVisibility(View.VISIBLE);
            mStageLinear.setVisibility(View.GONE);
        } else if (only == 1) {
            mSubjectLinear.setVisibility(View.GONE);
            mStageLinear.setVisibility(View.GONE);
        }
        mCancelBnt.setOnClickListener(mCancelListener);
        mSureBnt.setOnClickListener(mOnlyGradeSureBntListener);
        mSchoolListAdapter = new ScreenListAdapter(mActivity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(mActivity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(mActivity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(mActivity, mSubjectNameList);
        mCourseTypeListAdapter = new ScreenListAdapter(mActivity, mCourseTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mStageListView.setAdapter(mStageListAdapter);
        mGradeListView.setAdapter(mGradeListAdapter);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mCourseTypeListView.setAdapter(mCourseTypeListAdapter);
        mSchoolListView.setOnItemClickListener(mSchoolItemListener);
        mStageListView.setOnItemClickListener(mStageItemListener);
        mGradeListView.setOnItemClickListener(mGradeItemListener);
        mSubjectListView.setOnItemClickListener(mSubjectItemListener);
        mCourseTypeListView.setOnItemClickListener(mCourseTypeItemListener);
        mScreenPopupWindow = new PopupWindow(screen,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenPopupWindow.setOutsideTouchable(true);
        mScreenPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows stage, grade, subject and question-type rows with the school row hidden. The
     * course-type list view is not looked up here, so mCourseType keeps its initial value, which
     * the confirm still reports.
     */
    private void openQuestionTypeScreen(Object activity, View view) {
        mActivity = (Activity) activity;
        if (null != mScreenPopupWindow) {
            mScreenPopupWindow.dismiss();
            mScreenPopupWindow = null;
        }
        RelativeLayout screen = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.screen, null, true);
        mSureBnt = (Button) screen.findViewById(R.id.screen_bnt);
        mCancelBnt = (Button) screen.findViewById(R.id.cancle_bnt);
        mSchoolListView = (ListView) screen.findViewById(R.id.school_list);
        mStageListView = (ListView) screen.findViewById(R.id.stage_list);
        mGradeListView = (ListView) screen.findViewById(R.id.grade_list);
        mSubjectListView = (ListView) screen.findViewById(R.id.subject_list);
        mQuestionTypeListView = (ListView) screen.findViewById(R.id.question_type_list);
        mSchoolLinear = (LinearLayout) screen.findViewById(R.id.school_linear);
        mStageLinear = (LinearLayout) screen.findViewById(R.id.stage_linear);
        mGradeLinear = (LinearLayout) screen.findViewById(R.id.grade_linear);
        mSubjectLinear = (LinearLayout) screen.findViewById(R.id.subject_linear);
        mQuestionTypeLinear = (LinearLayout) screen.findViewById(R.id.question_type_linear);
        mSchoolLinear.setVisibility(View.GONE);
        mQuestionTypeLinear.setVisibility(View.VISIBLE);
        mCancelBnt.setOnClickListener(mCancelListener);
        mSureBnt.setOnClickListener(mQuestionTypeSureListener);
        mSchoolListAdapter = new ScreenListAdapter(mActivity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(mActivity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(mActivity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(mActivity, mSubjectNameList);
        mQuestionTypeListAdapter = new ScreenListAdapter(mActivity, mQuestionTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mStageListView.setAdapter(mStageListAdapter);
        mGradeListView.setAdapter(mGradeListAdapter);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mQuestionTypeListView.setAdapter(mQuestionTypeListAdapter);
        mSchoolListView.setOnItemClickListener(mSchoolItemListener);
        mStageListView.setOnItemClickListener(mStageItemListener);
        mGradeListView.setOnItemClickListener(mGradeItemListener);
        mSubjectListView.setOnItemClickListener(mSubjectItemListener);
        mQuestionTypeListView.setOnItemClickListener(mQuestionTypeItemListener);
        mScreenPopupWindow = new PopupWindow(screen,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenPopupWindow.setOutsideTouchable(true);
        mScreenPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Called by the openScreen confirm.
     */
    public interface ScreenedListener {
        void screened(int schoolId, int stageId, int gradeId, int subjectId, int courseType);
    }

    /**
     * Called by the question-type confirm and by the cascade confirm.
     */
    public interface QuestionTypeScreenedListener {
        void screened(int schoolId, int stageId, int gradeId, int subjectId, int questionType, int courseType);
    }

    /**
     * Called by the cascade confirm with the ids and the names that the tap handlers recorded.
     */
    public interface CascadeScreenedListener {

        void screened(int stageId, int gradeId, int subjectId, String stageName, String gradeName, String subjectName);
    }

    /**
     * Receives what CascadeScreenedListener receives, plus the three values given to
     * setQuestionCascadeScreenedListener.
     */
    public interface QuestionCascadeScreenedListener {
        void screened(int stageId, int gradeId, int subjectId, String stageName, String mGradeName, String mSubjectName, Activity questionNameInfoActivity, View questionNameInfoMote, String mQuestionName);
    }

    /**
     * Called by the openOnlyGradeRowScreen confirm.
     */
    public interface OnlyGradeScreenedListener {
        void screened(int stageId, int gradeId, int subjectId, int courseType);
    }

    /**
     * Command code for the request in getStudentSubjectCourseCascadeData, passed as both the first
     * and the third Commond argument.
     */
    private static final int GET_GRADE_BY_CLASS_ID = 182;

    private Activity mQuestionNameInfoActivity;
    private View mQuestionNameInfoMote;
    /**
     * The grade that the four-argument constructor limits the subject-course reply to.
     */
    private int mLimitingGradeId;

    /**
     * this(...) runs first and starts the request; mGradeId is assigned only afterwards. The reply
     * filters by mGradeId when it arrives, so the limit applies only if the reply is delivered
     * after this constructor returns. In the question cascade, the grade id is set but the reply
     * is not filtered.
     */
    public ScreenPopupWindow(Object mActivity, View view, int setCascade, int gradeId) {
        this(mActivity, view, setCascade);
        this.mLimitingGradeId = gradeId;
        this.mGradeId = mLimitingGradeId;
    }

    /**
     * Tags 6 and 8 build the empty popup, show it, and then request its data; the rows fill in
     * when the reply arrives. With any other tag the instance gets no popup.
     */
    public ScreenPopupWindow(Object mActivity, View view, int setCascade) {
        if (setCascade == STUDENT_QUESTION_CASCADE) {
            this.mActivity = (Activity) mActivity;
            initViewAndShow(this.mActivity, view, setCascade);
            getStudentQuestionCascadeData(this.mActivity, view, setCascade);
        } else if (setCascade == STUDENT_SUBJECT_COURSE_CASCADE) {
            this.mActivity = (Activity) mActivity;
            initViewAndShow(this.mActivity, view, setCascade);
            getStudentSubjectCourseCascadeData(this.mActivity, view, setCascade);
        }
    }

    /**
     * Requests grades with their course types for CommonModel.sStudentCurrentSubjectId and submits
     * the command to StartThread.sMakeWork. When onStateChange reports success, it fills the grade
     * rows and the first grade's course-type rows. Otherwise the reply object is cast to String
     * and shown as a toast.
     */
    private void getStudentSubjectCourseCascadeData(final Activity activity, final View view, final int cascade) {
        Commond commond = new Commond(GET_GRADE_BY_CLASS_ID, CommonModel.sStudentCurrentSubjectId, GET_GRADE_BY_CLASS_ID);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    if (mGradeId == 0) {
                        // The cast is unchecked: elements of another type fail only when they are
                        // read as GradeDetail2ListViewModel.
                        mGradeDetail2ListViewModels = (List<GradeDetail2ListViewModel>) (commond.getObject());
                    } else {
                        // Keeps only grades whose id equals mGradeId. Example: reply grades 7, 8
                        // and 9 with mGradeId 8 leave one grade. With mGradeId 5 none are left, so
                        // no grade or course-type rows appear.
                        mGradeDetail2ListViewModels = (List<GradeDetail2ListViewModel>) (commond.getObject());
                        List<GradeDetail2ListViewModel> mGradeDetail2ListViewModelList = new ArrayList<>();
                        for (GradeDetail2ListViewModel gradeDetail2ListViewModel : mGradeDetail2ListViewModels) {
                            if (gradeDetail2ListViewModel.GradeId == mGradeId) {
                                mGradeDetail2ListViewModelList.add(gradeDetail2ListViewModel);
                            }
                        }
                        mGradeDetail2ListViewModels = mGradeDetail2ListViewModelList;
                    }
                    initNewStudentCascadeGradeData(mGradeDetail2ListViewModels);
                    // Guards get(0): with no grades, the type list keeps its previous value.
                    if (mGradeDetail2ListViewModels.size() > 0) {
                        mCascadeCourseOrQuestionTypeListViewModels = mGradeDetail2ListViewModels.get(0).CourseOrQuestionTypeList;
                        initNewCascadeCourseTypeListViewModel(mCascadeCourseOrQuestionTypeListViewModels);
                    }
                    notifyDataChanged();
                } else {
                    ErrorToast.showToast(activity, (String) commond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Appends to the grade lists without clearing them. "" + GradeName turns a null name into the
     * text "null", so maps built here never hold a null name.
     */
    private void initNewStudentCascadeGradeData(List<GradeDetail2ListViewModel> mGradeDetail2ListViewModels) {
        for (int j = 0; j < mGradeDetail2ListViewModels.size(); j++) {
            HashMap<String, String> gradeHashMap = new HashMap<>();
            gradeHashMap.put("id", "" + mGradeDetail2ListViewModels.get(j).GradeId);
            gradeHashMap.put("name", "" + mGradeDetail2ListViewModels.get(j).GradeName);
            mGradeNameList.add("" + mGradeDetail2ListViewModels.get(j).GradeName);
            mGradeMapList.add(gradeHashMap);
        }
    }

    /**
     * Appends course-type rows, with the TypeCode as text for the map id. mCourseTypeMapList must
     * already exist, which initViewAndShow ensures.
     */
    private void initNewCascadeCourseTypeListViewModel(List<CourseOrQuestionTypeListViewModel> mCascadeCourseOrQuestionTypeListViewModels) {
        for (int j = 0; j < mCascadeCourseOrQuestionTypeListViewModels.size(); j++) {
            HashMap<String, String> courseTypeHashMap = new HashMap<>();
            courseTypeHashMap.put("id", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeCode);
            courseTypeHashMap.put("name", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName);
            mCourseTypeNameList.add("" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName);
            mCourseTypeMapList.add(courseTypeHashMap);
        }
    }

    /**
     * Allocates the name lists and the school, stage, grade and subject map lists, then fills them
     * from the model. Type rows come from string-array resources. The model must be non-null.
     */
    private void initData(CommonViewModel mCommonViewModel) {
        mSchoolMapList = new ArrayList<>();
        mStageMapList = new ArrayList<>();
        mGradeMapList = new ArrayList<>();
        mSubjectMapList = new ArrayList<>();
        mSchoolNameList = new ArrayList<>();
        mStageNameList = new ArrayList<>();
        mGradeNameList = new ArrayList<>();
        mSubjectNameList = new ArrayList<>();
        mQuestionTypeNameList = new ArrayList<>();
        mCourseTypeNameList = new ArrayList<>();
        initSchoolList(mCommonViewModel.SchoolList);
        initStageList(mCommonViewModel.SchoolStageList);
        initGradeList(mCommonViewModel.GradeList);
        initSubjectList(mCommonViewModel.SubjectList);
        initQuestionTypeList();
        initCourseTypeList();
    }

    /**
     * A null list adds no rows. The name list keeps the raw Name, while the map stores "" + Name,
     * so a null Name appears in the map as the text "null".
     */
    private void initSchoolList(List<SchoolStageViewModel> mSchoolViewModels) {
        if (mSchoolViewModels == null) {
            return;
        }
        int len = mSchoolViewModels.size();
        for (int j = 0; j < len; j++) {
            HashMap<String, String> schoolHashMap = new HashMap<>();
            SchoolStageViewModel vModel = mSchoolViewModels.get(j);
            schoolHashMap.put("id", "" + vModel.Id);
            schoolHashMap.put("name", "" + vModel.Name);
            mSchoolNameList.add(vModel.Name);
            mSchoolMapList.add(schoolHashMap);
        }
    }

    /**
     * Uses the same row format as initSchoolList. initNewCascadeStageData also calls it for the
     * cascade stage rows.
     */
    private void initStageList(List<SchoolStageViewModel> mStageViewModels) {
        if (mStageViewModels == null) {
            return;
        }
        int len = mStageViewModels.size();
        for (int j = 0; j < len; j++) {
            HashMap<String, String> stageHashMap = new HashMap<>();
            SchoolStageViewModel vModel = mStageViewModels.get(j);
            stageHashMap.put("id", "" + vModel.Id);
            stageHashMap.put("name", "" + vModel.Name);
            mStageNameList.add(vModel.Name);
            mStageMapList.add(stageHashMap);
        }
    }

    /**
     * Uses the same row format as initSchoolList, for grades.
     */
    private void initGradeList(List<SchoolStageViewModel> mGradeViewModels) {
        if (mGradeViewModels == null) {
            return;
        }
        int len = mGradeViewModels.size();
        for (int j = 0; j < len; j++) {
            HashMap<String, String> gradeHashMap = new HashMap<>();
            SchoolStageViewModel vModel = mGradeViewModels.get(j);
            gradeHashMap.put("id", "" + vModel.Id);
            gradeHashMap.put("name", "" + vModel.Name);
            mGradeNameList.add(vModel.Name);
            mGradeMapList.add(gradeHashMap);
        }
    }

    private void initSubjectList(List<SchoolStageViewModel> mSubjectViewModels) {
        if (mSubjectViewModels == null) {
            return;
        }
        int len = mSubjectViewModels.size();
        for (int j = 0; j < len; j++) {
            HashMap<String, String> subjectHashMap = new HashMap<>();
            SchoolStageViewModel vModel = mSubjectViewModels.get(j);
            subjectHashMap.put("id", "" + vModel.Id);
            subjectHashMap.put("name", "" + vModel.Name);
            mSubjectNameList.add(vModel.Name);
            mSubjectMapList.add(subjectHashMap);
        }
    }

    /**
     * Question-type rows come from the question_type string array through ContextUtil's resources.
     * No maps or codes are built, so these rows carry no type codes.
     */
    private void initQuestionTypeList() {
        String[] questionTypes = ContextUtil.getInstance().getResources().getStringArray(R.array.question_type);
        for (int j = 0; j < questionTypes.length; j++) {
            mQuestionTypeNameList.add(questionTypes[j]);
        }
    }

    /**
     * Course-type rows come from the course_type string array, likewise with no maps or codes.
     */
    private void initCourseTypeList() {
        String[] courseTypes = ContextUtil.getInstance().getResources().getStringArray(R.array.course_type);
        for (int j = 0; j < courseTypes.length; j++) {
            mCourseTypeNameList.add(courseTypes[j]);
        }
    }

    /**
     * Creates fresh adapters over the current name lists and checks row 0 in each list view.
     * Checking a row does not run its tap handler, so the ids stay unchanged. It needs both the
     * course-type and question-type list views, which initViewAndShow alone looks up together; the
     * two reply handlers are its callers.
     */
    private void notifyDataChanged() {
        mSchoolListAdapter = new ScreenListAdapter(mActivity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(mActivity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(mActivity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(mActivity, mSubjectNameList);
        mCourseTypeListAdapter = new ScreenListAdapter(mActivity, mCourseTypeNameList);
        mQuestionTypeListAdapter = new ScreenListAdapter(mActivity, mQuestionTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mSchoolListView.setItemChecked(0, true);
        mStageListView.setAdapter(mStageListAdapter);
        mStageListView.setItemChecked(0, true);
        mGradeListView.setAdapter(mGradeListAdapter);
        mGradeListView.setItemChecked(0, true);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mSubjectListView.setItemChecked(0, true);
        mCourseTypeListView.setAdapter(mCourseTypeListAdapter);
        mCourseTypeListView.setItemChecked(0, true);
        mQuestionTypeListView.setAdapter(mQuestionTypeListAdapter);
        mQuestionTypeListView.setItemChecked(0, true);
    }

    /**
     * Command code for the question-cascade request, passed as both the first and the third
     * Commond argument.
     */
    private static final int GET_FILTER_BY_STUDENT_QUESTION = 196;
    /**
     * The full stage tree from the question-cascade reply.
     */
    private List<SchoolStageDetailListViewModel> mNewSchoolStageDetailListViewModels;
    /**
     * Grades of the stage tapped last, or of the first stage; grade taps look up subjects here.
     */
    private List<GradeDetailListViewModel> mNewGraDetailListViewModels = null;
    /**
     * Subjects of the grade chosen last; subject taps look up type lists here.
     */
    private List<SubjectDetailListViewModel> mNewSubjectDetailListViewModels;

    /**
     * Sends the request with no payload. On success, stage rows come from every stage in the
     * reply. Grade, subject and question-type rows come from the first stage, its first grade, and
     * that grade's first subject. Each level needs at least one entry, or get(0) throws
     * IndexOutOfBoundsException. On failure, the reply object is shown as a toast.
     */
    private void getStudentQuestionCascadeData(final Activity activity, final View view, final int cascade) {
        Commond commond = new Commond(GET_FILTER_BY_STUDENT_QUESTION, null, GET_FILTER_BY_STUDENT_QUESTION);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    mNewSchoolStageDetailListViewModels = (List<SchoolStageDetailListViewModel>) (commond.getObject());
                    initNewCascadeStageData(mNewSchoolStageDetailListViewModels);
                    // The first stage's grades and its first grade's subjects back the initial
                    // grade and subject taps.
                    mNewGraDetailListViewModels = mNewSchoolStageDetailListViewModels.get(0).GradeList;
                    mNewSubjectDetailListViewModels = mNewGraDetailListViewModels.get(0).SubjectList;
                    initNewCascadeGradeData(mNewSchoolStageDetailListViewModels.get(0).GradeList);
                    initNewCascadeSubjectData(mNewSchoolStageDetailListViewModels.get(0).GradeList.get(0).SubjectList);
                    // Question-type taps index into this list by position until a subject tap
                    // replaces it.
                    mCascadeCourseOrQuestionTypeListViewModels = mNewSchoolStageDetailListViewModels.get(0).GradeList.get(0).SubjectList.get(0).CourseOrQuestionTypeList;
                    initNewCascadeQuestionTypeListViewModel(mCascadeCourseOrQuestionTypeListViewModels);
                    // Row 0 is only checked, so the stage, grade and subject ids stay 0 until a
                    // row is tapped.
                    notifyDataChanged();
                } else {
                    ErrorToast.showToast(activity, (String) commond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * Converts each stage to a SchoolStageViewModel of id and name and reuses initStageList, so
     * cascade stage rows match the flat format. A null reply adds no stage rows.
     */
    private void initNewCascadeStageData(List<SchoolStageDetailListViewModel> mSchoolStageDetailListViewModels) {
        List<SchoolStageViewModel> stageViewModels = new ArrayList<>();
        if (mSchoolStageDetailListViewModels == null) {
            return;
        }
        for (int j = 0; j < mSchoolStageDetailListViewModels.size(); j++) {
            String stageName = mSchoolStageDetailListViewModels.get(j).SchoolStageName;
            int stageId = mSchoolStageDetailListViewModels.get(j).SchoolStageId;
            stageViewModels.add(new SchoolStageViewModel(stageId, stageName));
        }
        initStageList(stageViewModels);
    }

    /**
     * Rebuilds the grade list for the tapped stage, then the subjects of that stage's first grade.
     * The tapped stage must match one in the reply and have at least one grade, or get(0) fails.
     * The first grade becomes the selected grade. Checking the first subject row does not update
     * mSubjectId.
     */
    AdapterView.OnItemClickListener mNewCascadeStageItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Fresh grade lists; the grade adapter receives them through updateList below.
            mGradeNameList = new ArrayList<>();
            mGradeMapList = new ArrayList<>();
            mSubjectListAdapter.clearList();
            mSubjectListAdapter.notifyDataSetChanged();
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mStageMapList.size(); i++) {
                HashMap<String, String> map = mStageMapList.get(i);
                // If the tapped name matches no map, the previous mStageId is kept, and the grade
                // rows below are rebuilt for that stage.
                if (map.get("name").equalsIgnoreCase(name)) {
                    mStageId = Integer.parseInt("" + map.get("id"));
                }
                mStageName = name;
            }
            if (mNewSchoolStageDetailListViewModels == null) {
                return;
            }
            for (int m = 0; m < mNewSchoolStageDetailListViewModels.size(); m++) {
                SchoolStageDetailListViewModel schoolStageDetailListViewModel = mNewSchoolStageDetailListViewModels.get(m);
                if (mStageId == schoolStageDetailListViewModel.SchoolStageId) {
                    mNewGraDetailListViewModels = schoolStageDetailListViewModel.GradeList;
                    for (int j = 0; j < mNewGraDetailListViewModels.size(); j++) {
                        HashMap<String, String> gradeDetailHashMap = new HashMap<>();
                        gradeDetailHashMap.put("id", "" + mNewGraDetailListViewModels.get(j).GradeId);
                        String gradeName = mNewGraDetailListViewModels.get(j).GradeName;
                        // GradeName is stored raw here. A null name leaves a map that makes the
                        // grade tap handler stop early.
                        gradeDetailHashMap.put("name", gradeName);
                        mGradeNameList.add(gradeName);
                        mGradeMapList.add(gradeDetailHashMap);
                    }
                }
            }
            mGradeListAdapter.updateList(mGradeNameList);
            mGradeListAdapter.notifyDataSetChanged();
            mGradeListView.setItemChecked(0, true);
            initNewCascadeSubjectData(mNewGraDetailListViewModels.get(0).getSubjectList());
            // Subject taps now look up type lists among the first grade's subjects.
            mNewSubjectDetailListViewModels = mNewGraDetailListViewModels.get(0).getSubjectList();
            mGradeId = mNewGraDetailListViewModels.get(0).GradeId;
            mGradeName = "" + mNewGraDetailListViewModels.get(0).GradeName;
            mSubjectListAdapter.updateList(mSubjectNameList);
            mSubjectListAdapter.notifyDataSetChanged();
            mSubjectListView.setItemChecked(0, true);
        }
    };

    /**
     * Builds and shows the cascade popup with every list empty. It allocates all twelve lists,
     * looks up all six list views, hides the school row and binds each list to its cascade
     * handler. Rows appear later, when the reply handler fills them.
     */
    private void initViewAndShow(Activity activity, View view, int cascade) {
        if (null != mScreenPopupWindow) {
            mScreenPopupWindow.dismiss();
            mScreenPopupWindow = null;
        }
        mSchoolMapList = new ArrayList<>();
        mStageMapList = new ArrayList<>();
        mGradeMapList = new ArrayList<>();
        mSubjectMapList = new ArrayList<>();
        mQuestionTypeMapList = new ArrayList<>();
        mCourseTypeMapList = new ArrayList<>();
        mSchoolNameList = new ArrayList<>();
        mStageNameList = new ArrayList<>();
        mGradeNameList = new ArrayList<>();
        mSubjectNameList = new ArrayList<>();
        mCourseTypeNameList = new ArrayList<>();
        mQuestionTypeNameList = new ArrayList<>();


        RelativeLayout screen = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.screen, null, true);
        mSureBnt = (Button) screen.findViewById(R.id.screen_bnt);
        mCancelBnt = (Button) screen.findViewById(R.id.cancle_bnt);
        mSchoolListView = (ListView) screen.findViewById(R.id.school_list);
        mStageListView = (ListView) screen.findViewById(R.id.stage_list);
        mGradeListView = (ListView) screen.findViewById(R.id.grade_list);
        mSubjectListView = (ListView) screen.findViewById(R.id.subject_list);
        mCourseTypeListView = (ListView) screen.findViewById(R.id.course_type_list);
        mQuestionTypeListView = (ListView) screen.findViewById(R.id.question_type_list);
        mSchoolLinear = (LinearLayout) screen.findViewById(R.id.school_linear);
        mSchoolLinear.setVisibility(View.GONE);
        mStageLinear = (LinearLayout) screen.findViewById(R.id.stage_linear);
        mGradeLinear = (LinearLayout) screen.findViewById(R.id.grade_linear);
        mSubjectLinear = (LinearLayout) screen.findViewById(R.id.subject_linear);
        mCourseTypeLinear = (LinearLayout) screen.findViewById(R.id.course_type_linear);
        mQuestionTypeLinear = (LinearLayout) screen.findViewById(R.id.question_type_linear);
        // Both tags below rebind the button to the question-type confirm, so the cascade modes
        // report through QuestionTypeScreenedListener.
        mSureBnt.setOnClickListener(mCascadeSureBntListener);
        if (cascade == STUDENT_QUESTION_CASCADE) {
            mQuestionTypeLinear.setVisibility(View.VISIBLE);
            mSureBnt.setOnClickListener(mQuestionTypeSureListener);
        } else if (cascade == STUDENT_SUBJECT_COURSE_CASCADE) {
            // Subject-course mode shows the grade and course-type rows, and its grade taps rebuild
            // the course types directly.
            mStageLinear.setVisibility(View.GONE);
            mSubjectLinear.setVisibility(View.GONE);
            mCourseTypeLinear.setVisibility(View.VISIBLE);
            mSureBnt.setOnClickListener(mQuestionTypeSureListener);
        }
        mCancelBnt.setOnClickListener(mCancelListener);
        mSchoolListAdapter = new ScreenListAdapter(activity, mSchoolNameList);
        mStageListAdapter = new ScreenListAdapter(activity, mStageNameList);
        mGradeListAdapter = new ScreenListAdapter(activity, mGradeNameList);
        mSubjectListAdapter = new ScreenListAdapter(activity, mSubjectNameList);
        mCourseTypeListAdapter = new ScreenListAdapter(activity, mCourseTypeNameList);
        mQuestionTypeListAdapter = new ScreenListAdapter(activity, mQuestionTypeNameList);
        mSchoolListView.setAdapter(mSchoolListAdapter);
        mStageListView.setAdapter(mStageListAdapter);
        mGradeListView.setAdapter(mGradeListAdapter);
        mSubjectListView.setAdapter(mSubjectListAdapter);
        mCourseTypeListView.setAdapter(mCourseTypeListAdapter);
        mQuestionTypeListView.setAdapter(mQuestionTypeListAdapter);
        mStageListView.setOnItemClickListener(mNewCascadeStageItemListener);
        // Grade taps read mGradeDetail2ListViewModels in subject-course mode and
        // mNewGraDetailListViewModels otherwise.
        if (cascade == STUDENT_SUBJECT_COURSE_CASCADE) {
            mGradeListView.setOnItemClickListener(mNewCascadeStudentSubjectGradeItemListener);
        } else {
            mGradeListView.setOnItemClickListener(mNewCasCadeGradeItemListener);
        }
        mSubjectListView.setOnItemClickListener(mNewCasCadeSubjectItemListener);
        mCourseTypeListView.setOnItemClickListener(mCourseTypeItemListener);
        mQuestionTypeListView.setOnItemClickListener(mQuestionTypeItemListener);

        mScreenPopupWindow = new PopupWindow(screen,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        mScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mScreenPopupWindow.setOutsideTouchable(true);
        showPop(view);

    }

    private void showPop(View view) {
        mScreenPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the course-type rows and the type list with those of the tapped grade from the
     * subject-course reply, then checks row 0. mCourseType changes only when a course-type row is
     * tapped.
     */
    AdapterView.OnItemClickListener mNewCascadeStudentSubjectGradeItemListener = new AdapterView.OnItemClickListener()

    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mCourseTypeNameList = new ArrayList<>();
            mCourseTypeMapList = new ArrayList<>();
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mGradeMapList.size(); i++) {
                HashMap<String, String> map = mGradeMapList.get(i);
                // Grade maps in this mode come from initNewStudentCascadeGradeData, whose names
                // are never null, so this early return does not trigger there.
                if (map.get("name") == null) {
                    return;
                }
                if (map.get("name").equalsIgnoreCase(name)) {
                    mGradeId = Integer.parseInt("" + map.get("id"));
                }
                mGradeName = name;
            }
            // Before the reply arrives, only the grade id and name are recorded; the emptied
            // course lists are not pushed to the adapter.
            if (mGradeDetail2ListViewModels == null) {
                return;
            }
            for (int m = 0; m < mGradeDetail2ListViewModels.size(); m++) {
                GradeDetail2ListViewModel gradeDetail2ListViewModel = mGradeDetail2ListViewModels.get(m);
                if (mGradeId == gradeDetail2ListViewModel.GradeId) {
                    // Course-type taps now index this grade's types by position.
                    mCascadeCourseOrQuestionTypeListViewModels = gradeDetail2ListViewModel.CourseOrQuestionTypeList;
                    for (int j = 0; j < mCascadeCourseOrQuestionTypeListViewModels.size(); j++) {
                        HashMap<String, String> subjectHashMap = new HashMap<>();
                        subjectHashMap.put("id", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeCode);
                        String subjectName = "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName;
                        subjectHashMap.put("name", subjectName);
                        mCourseTypeNameList.add(subjectName);
                        mCourseTypeMapList.add(subjectHashMap);
                    }

                }
            }
            mCourseTypeListAdapter.updateList(mCourseTypeNameList);
            mCourseTypeListAdapter.notifyDataSetChanged();
            mCourseTypeListView.setItemChecked(0, true);
        }
    };

    /**
     * Subjects come from the grades of the stage tapped last, or of the first stage. Before the
     * reply arrives that list is null and only the grade id and name are recorded.
     */
    AdapterView.OnItemClickListener mNewCasCadeGradeItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSubjectNameList = new ArrayList<>();
            mSubjectMapList = new ArrayList<>();
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mGradeMapList.size(); i++) {
                HashMap<String, String> map = mGradeMapList.get(i);
                // Maps built by the stage handler store GradeName raw. A null name there ends the
                // handler before any subject rows change on screen.
                if (map.get("name") == null) {
                    return;
                }
                if (map.get("name").equalsIgnoreCase(name)) {
                    mGradeId = Integer.parseInt("" + map.get("id"));
                }
                mGradeName = name;
            }

            if (mNewGraDetailListViewModels == null) {
                return;
            }
            for (int m = 0; m < mNewGraDetailListViewModels.size(); m++) {
                GradeDetailListViewModel gradeDetailListViewModel = mNewGraDetailListViewModels.get(m);
                if (mGradeId == gradeDetailListViewModel.GradeId) {
                    // Subject taps now look up type lists among this grade's subjects.
                    mNewSubjectDetailListViewModels = gradeDetailListViewModel.SubjectList;
                    for (int j = 0; j < mNewSubjectDetailListViewModels.size(); j++) {
                        HashMap<String, String> subjectHashMap = new HashMap<>();
                        subjectHashMap.put("id", "" + mNewSubjectDetailListViewModels.get(j).SubjectId);
                        String subjectName = "" + mNewSubjectDetailListViewModels.get(j).SubjectName;
                        subjectHashMap.put("name", subjectName);
                        mSubjectNameList.add(subjectName);
                        mSubjectMapList.add(subjectHashMap);
                    }

                }
            }
            mSubjectListAdapter.updateList(mSubjectNameList);
            mSubjectListAdapter.notifyDataSetChanged();
            mSubjectListView.setItemChecked(0, true);
        }
    };

    /**
     * Appends the first stage's grade rows; "" + GradeName keeps map names non-null.
     */
    private void initNewCascadeGradeData(List<GradeDetailListViewModel> mGradeDetailListViewModels) {
        for (int j = 0; j < mGradeDetailListViewModels.size(); j++) {
            HashMap<String, String> gradeHashMap = new HashMap<>();
            gradeHashMap.put("id", "" + mGradeDetailListViewModels.get(j).GradeId);
            gradeHashMap.put("name", "" + mGradeDetailListViewModels.get(j).GradeName);
            mGradeNameList.add("" + mGradeDetailListViewModels.get(j).GradeName);
            mGradeMapList.add(gradeHashMap);
        }
    }

    /**
     * Appends subject rows in the same id/name format. Used for the reply's first grade and by the
     * stage handler.
     */
    private void initNewCascadeSubjectData(List<SubjectDetailListViewModel> mSubjectDetailListViewModels) {
        for (int j = 0; j < mSubjectDetailListViewModels.size(); j++) {
            HashMap<String, String> subjectHashMap = new HashMap<>();
            subjectHashMap.put("id", "" + mSubjectDetailListViewModels.get(j).SubjectId);
            subjectHashMap.put("name", "" + mSubjectDetailListViewModels.get(j).SubjectName);
            mSubjectNameList.add("" + mSubjectDetailListViewModels.get(j).SubjectName);
            mSubjectMapList.add(subjectHashMap);
        }
    }

    /**
     * Appends question-type rows in the same order as the list that question-type taps index by
     * position.
     */
    private void initNewCascadeQuestionTypeListViewModel(List<CourseOrQuestionTypeListViewModel> mCascadeCourseOrQuestionTypeListViewModels) {
        for (int j = 0; j < mCascadeCourseOrQuestionTypeListViewModels.size(); j++) {
            HashMap<String, String> questionTypeHashMap = new HashMap<>();
            questionTypeHashMap.put("id", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeCode);
            questionTypeHashMap.put("name", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName);
            mQuestionTypeNameList.add("" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName);
            mQuestionTypeMapList.add(questionTypeHashMap);
        }
    }

    /**
     * Question-type and course-type lists are replaced before the lookup. Only question types are
     * refilled, from the subjects of the grade selected last. This list is null until the reply
     * arrives.
     */
    AdapterView.OnItemClickListener mNewCasCadeSubjectItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mQuestionTypeNameList = new ArrayList<>();
            mQuestionTypeMapList = new ArrayList<>();
            mCourseTypeNameList = new ArrayList<>();
            mCourseTypeMapList = new ArrayList<>();
            LinearLayout linearLayout = (LinearLayout) view;
            TextView tv = (TextView) linearLayout.getChildAt(0);
            String name = "" + tv.getText();
            for (int i = 0; i < mSubjectMapList.size(); i++) {
                HashMap<String, String> map = mSubjectMapList.get(i);
                // Subject maps from initNewCascadeSubjectData use "" + SubjectName, so none of
                // them has a null name.
                if (map.get("name") == null) {
                    return;
                }
                if (map.get("name").equalsIgnoreCase(name)) {
                    mSubjectId = Integer.parseInt("" + map.get("id"));
                }
                mSubjectName = name;
            }

            if (mNewSubjectDetailListViewModels == null) {
                return;
            }
            for (int m = 0; m < mNewSubjectDetailListViewModels.size(); m++) {
                SubjectDetailListViewModel subjectDetailListViewModel = mNewSubjectDetailListViewModels.get(m);
                // Example: if the tapped subject's type codes are 1 and 4, the second
                // question-type row now sets mQuestionType to 4.
                if (mSubjectId == subjectDetailListViewModel.SubjectId) {
                    mCascadeCourseOrQuestionTypeListViewModels = subjectDetailListViewModel.CourseOrQuestionTypeList;
                    for (int j = 0; j < mCascadeCourseOrQuestionTypeListViewModels.size(); j++) {
                        HashMap<String, String> questionTypeHashMap = new HashMap<>();
                        questionTypeHashMap.put("id", "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeCode);
                        String quesTypeName = "" + mCascadeCourseOrQuestionTypeListViewModels.get(j).TypeName;
                        questionTypeHashMap.put("name", quesTypeName);
                        mQuestionTypeNameList.add(quesTypeName);
                        mQuestionTypeMapList.add(questionTypeHashMap);
                    }

                }
            }
            mQuestionTypeListAdapter.updateList(mQuestionTypeNameList);
            mQuestionTypeListAdapter.notifyDataSetChanged();
            // Row 0 is checked for display only; mQuestionType keeps its old value until a type
            // row is tapped.
            mQuestionTypeListView.setItemChecked(0, true);
        }
    };
}
