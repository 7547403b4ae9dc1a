/*
 * Drives a form that creates a class. On start it requests the teacher's school, stages and
 * grades, and then the list of class types. Each request is a Commond posted to
 * StartThread.sMakeWork, and its listener receives the result. Popups fill the stage, grade and
 * type fields by name, and the chosen type shows or hides the end-date, pay-type and school-only
 * rows. On submit, an optional picked image is uploaded first and its returned URL is passed to
 * commit. commit maps the chosen names back to ids, validates them, sends the create request and
 * closes the screen on success.
 */
package com.yu.wktflipcourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yu.wktflipcourse.bean.ClassInfoViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonTypeViewModel;
import com.yu.wktflipcourse.bean.GradeViewModel;
import com.yu.wktflipcourse.bean.SchoolStageGradeViewModel;
import com.yu.wktflipcourse.bean.SchoolStageViewModel;
import com.yu.wktflipcourse.bean.SchoolViewModel;
import com.yu.wktflipcourse.bean.UploadFileResultViewModel;
import com.yu.wktflipcourse.common.ClassLevelOrYearPopupWindow;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.common.Utils;
import com.yu.wktflipcourse.view.MyOnceChoiceDateSpinner;
import com.yu.wktflipcoursephone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementing View.OnClickListener lets one onClick switch handle every row and button that
 * registerClick wires to this activity.
 */
public class MakeClassActivity extends Activity implements View.OnClickListener{
    /**
     * 选择图片
     */
    private static final int CLASS_PIC= 1000;
    /**
     * 教师拥有的的学段、年级信息
     */
    private static final int GET_SCHOOL_STAGE_GRADE_BY_TEACHER_ID=198;
    /**
     * 获得通用类型
     */
    private static final int GET_COMMON_TYPE_LIST=199;
    /**
     * 创建班级请求
     */
    private static final int ADD_CLASS_GRADE=200;
    /**
     * 上传班级图片
     */
    private static final int UPLOAD_CLASS_IMAGE=202;
    /**
     * 取消按钮
     */
    private Button mCancelBnt;
    /**
     * 是否在校看
     */
    private CheckBox mIsSchoolLookCheckbox;
    /**
     * 班级名称
     */
    private EditText mClassNameEdit;
    /**
     * Row that opens the stage popup; the picked name lands in mClassLevelText.
     */
    private RelativeLayout mClassLevelRelative;
    /**
     * 班级年限
     */
    private RelativeLayout mClassYearRelative;
    /**
     * 班级类型
     */
    private RelativeLayout mClassTypeRelative;
    /**
     * 截止日期
     */
    private RelativeLayout mEndDateRelative;
    /**
     * 付款方式
     */
    private RelativeLayout mPayTypeRelative;
    /**
     * 是否在校看
     */
    private RelativeLayout mIsSchoolLookRelative;
    /**
     * 班级logo
     */
    private RelativeLayout mClassLogoRelative;
    /**
     * 提交
     */
    private RelativeLayout mCommitRelative;
    /**
     * Divider lines that changeViewByClassType shows or hides together with the end-date, pay-type
     * and school-only rows.
     */
    private LinearLayout mEndDateMiddleLineLinear;
    private LinearLayout mPayTypeMiddleLineLinear;
    private LinearLayout mIsSchoolLookMiddleLineLiner;
    /**
     * getSchoolStageId, getGradeId and getClassTypeId read these texts back and look up ids by
     * matching them against the model Name fields, ignoring case, so the shown text must stay
     * exactly the picked name.
     */
    private TextView mSchoolNameText;
    private TextView mClassLevelText;
    private TextView mClassYearText;
    private TextView mClassTypeText;
    private TextView mEndDateText;
    /**
     * Preview of the picked logo, or the placeholder image when decoding fails.
     */
    private ImageView mClassLogoImg;

    /**
     * Result of the first request; null until it succeeds, and every getter reading it then falls
     * back to an empty list or id 0.
     */
    private SchoolStageGradeViewModel mSchoolStageGradeViewModel;
    /**
     * 转菊花
     */
    private ProgressBar mProgressBarCenter;
    /**
     * Class types from the second request; null until loaded, so the type popup offers an empty
     * list before then.
     */
    private List<CommonTypeViewModel> mCommonTypeViewModels;
    /**
     * 图片的路径
     */
    private String mBitmapPath;

    /**
     * The checkbox starts unchecked with a sized custom drawable; clicks are registered before
     * loading so every row responds while data arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_class_view);
        mCancelBnt=(Button)findViewById(R.id.makeclass_cancle_bnt);
        mIsSchoolLookCheckbox=(CheckBox)findViewById(R.id.isschool_look_checkbox);
        mIsSchoolLookCheckbox.setChecked(false);
        mIsSchoolLookCheckbox.setCompoundDrawables(getCheckBoxDrawable(),null,null,null);
        mClassNameEdit=(EditText)findViewById(R.id.class_name_edit);
        mProgressBarCenter=(ProgressBar)findViewById(R.id.progress_center);
        mClassLevelRelative=(RelativeLayout)findViewById(R.id.class_level_relative);
        mClassYearRelative=(RelativeLayout)findViewById(R.id.class_year_relative);
        mClassTypeRelative=(RelativeLayout)findViewById(R.id.class_type_relative);
        mEndDateRelative=(RelativeLayout)findViewById(R.id.end_date_relative);
        mPayTypeRelative=(RelativeLayout)findViewById(R.id.pay_type_relative);
        mIsSchoolLookRelative=(RelativeLayout)findViewById(R.id.isschool_look_relative);
        mClassLogoRelative=(RelativeLayout)findViewById(R.id.makeclass_class_logo_relative);
        mCommitRelative=(RelativeLayout)findViewById(R.id.makeclass_commite_relative);
        mEndDateMiddleLineLinear=(LinearLayout)findViewById(R.id.end_date_middle_line);
        mPayTypeMiddleLineLinear=(LinearLayout)findViewById(R.id.pay_type_middle_line);
        mIsSchoolLookMiddleLineLiner=(LinearLayout)findViewById(R.id.isschool_look_middle_line);
        mSchoolNameText=(TextView)findViewById(R.id.shcool_name_text);
        mClassLevelText=(TextView)findViewById(R.id.class_level_text);
        mClassYearText=(TextView)findViewById(R.id.class_year_text);
        mClassTypeText=(TextView)findViewById(R.id.class_type_text);
        mEndDateText=(TextView)findViewById(R.id.end_date_text);
        mClassLogoImg=(ImageView)findViewById(R.id.class_logo_img);
        registerClick();
        getData();
    }
    /**
     * Only these seven views get handlers here; the pay-type row and the checkbox are not
     * registered, and the checkbox toggles on its own.
     */
    private void registerClick(){
        mCancelBnt.setOnClickListener(this);
        mClassLevelRelative.setOnClickListener(this);
        mClassYearRelative.setOnClickListener(this);
        mClassTypeRelative.setOnClickListener(this);
        mEndDateRelative.setOnClickListener(this);
        mClassLogoRelative.setOnClickListener(this);
        mCommitRelative.setOnClickListener(this);
    }
    /**
     * Only the stage and grade request starts here; the class-type request is chained from its
     * success branch, so if the first fails both stays unsent.
     */
    private void getData(){
        getSchoolStageGradeByTeacherId();
    }
    /**
     * 教师拥有的的学段、年级信息
     */
    private void getSchoolStageGradeByTeacherId(){
        // Sent with a null payload; the spinner is hidden in the listener whether the request
        // succeeds or fails.
        Utils.showProgressBar(mProgressBarCenter, true);
        Commond commond = new Commond(GET_SCHOOL_STAGE_GRADE_BY_TEACHER_ID, null, GET_SCHOOL_STAGE_GRADE_BY_TEACHER_ID);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                // On "Success", compared ignoring case, the payload is the stage and grade model;
                // otherwise the payload is cast to String and shown as the error text.
                if(commond.getReturnType().equalsIgnoreCase("Success")){
                    mSchoolStageGradeViewModel=(SchoolStageGradeViewModel)commond.getObject();
                    setSchoolName(mSchoolStageGradeViewModel);
                    // Chaining here keeps the two requests in order and only fires the type
                    // request after the school data has arrived.
                    getCommonTypeViewModel();
                }else{
                    ErrorToast.showToast(MakeClassActivity.this,(String)commond.getObject());
                }
            }
        });
        // The command is handed to the shared StartThread.sMakeWork, and the result comes back
        // through the listener set above.
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * 获得通用类型
     */
    private void getCommonTypeViewModel(){
        Utils.showProgressBar(mProgressBarCenter, true);
        // The payload is Integer 1, passed as is.
        Commond commond = new Commond(GET_COMMON_TYPE_LIST, Integer.valueOf(1), GET_COMMON_TYPE_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                if(commond.getReturnType().equalsIgnoreCase("Success")){
                    // Unchecked cast of the payload; the new list replaces any earlier one.
                    mCommonTypeViewModels=(List<CommonTypeViewModel>)commond.getObject();
                }else{
                    ErrorToast.showToast(MakeClassActivity.this,(String)commond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }
    /**
     * Leaves the school name text untouched when either the model or its School is null.
     */
    private void setSchoolName(SchoolStageGradeViewModel schoolStageGradeViewModel){
        /**
         * 取到学校的实体信息
         */
        SchoolViewModel schoolViewModel=null;
        if(schoolStageGradeViewModel!=null){
            schoolViewModel=schoolStageGradeViewModel.School;
        }
        if(schoolViewModel!=null){
            mSchoolNameText.setText(schoolViewModel.Name);
        }
    }

    /**
     * 设置复选框的背景样式
     */
    private Drawable getCheckBoxDrawable(){
        // setCompoundDrawables draws a drawable using the bounds already set on it, so without
        // setBounds the checkbox image would have no size.
        Drawable drawable= getResources().getDrawable(R.drawable.ischoollook_checkbox_bg_selector);
        //下面这一步一定要加上，进行大小的控制
        drawable.setBounds(0, 0, (int)getResources().getDimension(R.dimen._52), (int)getResources().getDimension(R.dimen._35));
        return drawable;
    }

    /**
     * 获得班级类型的字符串集合
     */
    private List<String> getClassTypeNameList(){
        // Names keep the order of mCommonTypeViewModels, and the list is empty when types are not
        // loaded.
        List<String> strings=new ArrayList<>();
        int length=0;
        if(mCommonTypeViewModels!=null){
            length=mCommonTypeViewModels.size();
        }
        for(int i=0;i<length;i++){
            strings.add(mCommonTypeViewModels.get(i).Name);
        }
        return strings;
    }

    /**
     * 班级的年限
     */
    private List<String> getClassYearNameList(){
        // Grade names in list order; empty when the stage and grade model or its grade list is
        // null.
        List<String> strings=new ArrayList<>();
        List<GradeViewModel> gradeViewModels=null;
        int length=0;
        if(mSchoolStageGradeViewModel!=null){
            gradeViewModels=mSchoolStageGradeViewModel.getGradeList();
        }
        if(gradeViewModels!=null){
            length=gradeViewModels.size();
        }
        for(int i=0;i<length;i++){
            strings.add(gradeViewModels.get(i).Name);
        }
        return strings;
    }

    /**
     * 当班级类型勾选不一样，需要显示的控件也要发生改变
     */
    private void changeViewByClassType(String s){
        // Matching ignores case; choosing 公开班, for example, hides the end-date and pay-type rows
        // and shows the school-only row, while a name that matches none of the three leaves
        // visibility unchanged.
        if("普通班".equalsIgnoreCase(s)){
            mEndDateRelative.setVisibility(View.VISIBLE);
            mEndDateMiddleLineLinear.setVisibility(View.VISIBLE);
            mPayTypeRelative.setVisibility(View.VISIBLE);
            mPayTypeMiddleLineLinear.setVisibility(View.VISIBLE);
            mIsSchoolLookRelative.setVisibility(View.GONE);
            mIsSchoolLookMiddleLineLiner.setVisibility(View.GONE);
        }else if("公开班".equalsIgnoreCase(s)){
            mEndDateRelative.setVisibility(View.GONE);
            mEndDateMiddleLineLinear.setVisibility(View.GONE);
            mPayTypeRelative.setVisibility(View.GONE);
            mPayTypeMiddleLineLinear.setVisibility(View.GONE);
            mIsSchoolLookRelative.setVisibility(View.VISIBLE);
            mIsSchoolLookMiddleLineLiner.setVisibility(View.VISIBLE);
        }else if("体验班".equalsIgnoreCase(s)){
            mEndDateRelative.setVisibility(View.GONE);
            mEndDateMiddleLineLinear.setVisibility(View.GONE);
            mPayTypeRelative.setVisibility(View.GONE);
            mPayTypeMiddleLineLinear.setVisibility(View.GONE);
            mIsSchoolLookRelative.setVisibility(View.GONE);
            mIsSchoolLookMiddleLineLiner.setVisibility(View.GONE);
        }
    }
    /**
     * Entry point for submit. With no image, commit runs at once with an empty URL; otherwise the
     * file is uploaded first and commit receives SourceFileUrl, and a failed upload shows its
     * error without creating the class.
     */
    private void uploadClassImg(){
        if(mBitmapPath==null){
            commit("");
        }else{
            Utils.showProgressBar(mProgressBarCenter, true);
            File file=new File(mBitmapPath);
            Commond commond = new Commond(UPLOAD_CLASS_IMAGE, file, UPLOAD_CLASS_IMAGE);
            commond.setListener(new MakeWork.Listener() {
                @Override
                public void onStateChange(Commond commond) {
                    Utils.showProgressBar(mProgressBarCenter, false);
                    if(commond.getReturnType().equalsIgnoreCase("Success")){
                        UploadFileResultViewModel uploadFileResultViewModel=(UploadFileResultViewModel)commond.getObject();
                        commit(uploadFileResultViewModel.SourceFileUrl);
                    }else{
                        ErrorToast.showToast(MakeClassActivity.this,(String)commond.getObject());
                    }
                }
            });
            StartThread.sMakeWork.setMessage(commond);
        }
    }
    /**
     * Returns 1 when checked and 0 otherwise, even when the school-only row is hidden.
     */
    private int getIsOnlySchoolLook(){
        return mIsSchoolLookCheckbox.isChecked()?1:0;
    }
    /**
     * Looks up the id by the shown type name; the loop does not break, so the last match wins, and
     * 0 means no match. For example, with types [{普通班, 5}, {公开班, 6}] and text "公开班", the result is
     * 6; with empty text it stays 0, which commit rejects.
     */
    private int getClassTypeId(){
        int id=0;
        // Concatenating with "" turns the CharSequence from getText into a String for the
        // comparison.
        String name=""+mClassTypeText.getText();
        if(mCommonTypeViewModels!=null){
            for(int i=0;i<mCommonTypeViewModels.size();i++){
                if(name.equalsIgnoreCase(mCommonTypeViewModels.get(i).Name)){
                    id=mCommonTypeViewModels.get(i).Id;
                }
            }
        }
        return id;
    }
    /**
     * Same name-to-id lookup over the grade list; it returns 0 when the model, the list or a match
     * is missing.
     */
    private int getGradeId(){
        int id=0;
        List<GradeViewModel> gradeViewModels=null;
        if(mSchoolStageGradeViewModel!=null){
            gradeViewModels=mSchoolStageGradeViewModel.getGradeList();
        }
        if(gradeViewModels==null){
            return 0;
        }
        String name=""+mClassYearText.getText();
        for(int i=0;i<gradeViewModels.size();i++){
            if(name.equalsIgnoreCase(gradeViewModels.get(i).Name)){
                id=gradeViewModels.get(i).Id;
            }
        }
        return id;
    }
    /**
     * Same name-to-id lookup over the stage list, using the text picked in the stage popup.
     */
    private int getSchoolStageId(){
        int id=0;
        List<SchoolStageViewModel> schoolStageViewModels=null;
        if(mSchoolStageGradeViewModel!=null){
            schoolStageViewModels=mSchoolStageGradeViewModel.getSchoolStageList();
        }
        if(schoolStageViewModels==null){
            return 0;
        }
        String name=""+mClassLevelText.getText();
        for(int i=0;i<schoolStageViewModels.size();i++){
            if(name.equalsIgnoreCase(schoolStageViewModels.get(i).Name)){
                id=schoolStageViewModels.get(i).Id;
            }
        }
        return id;
    }
    /**
     * Returns 0 when the model or its School is missing; commit does not check this id.
     */
    private int getSchoolId(){
        int id=0;
        SchoolViewModel schoolViewModel=null;
        if(mSchoolStageGradeViewModel!=null){
            schoolViewModel=mSchoolStageGradeViewModel.School;
        }
        if(schoolViewModel==null){
            return 0;
        }
        id=schoolViewModel.Id;
        return id;
    }
    /**
     * The creator id is read from CommonModel.sStudentId.
     */
    private int getCreateId(){
        return CommonModel.sStudentId;
    }
    /**
     * Stage names in list order for the stage popup; empty while the model or its stage list is
     * null.
     */
    private List<String> getClassLevelNameList(){
        List<String> strings=new ArrayList<>();
        List<SchoolStageViewModel> schoolStageViewModels=null;
        if(mSchoolStageGradeViewModel!=null){
            schoolStageViewModels=mSchoolStageGradeViewModel.getSchoolStageList();
        }
        int length=0;
        if(schoolStageViewModels!=null){
            length=mSchoolStageGradeViewModel.getSchoolStageList().size();
        }
        for(int i=0;i<length;i++){
            strings.add(schoolStageViewModels.get(i).Name);
        }
        return strings;
    }
    /**
     * The spinner is shown before validation, so each failed check must hide it again before
     * returning. Checks run in order: name, stage, grade, type, then end date, and only the first
     * failure is shown.
     */
    private void commit(String url){
        Utils.showProgressBar(mProgressBarCenter, true);
        int createId=getCreateId();
        String className=""+mClassNameEdit.getText();
        String endTime=(String)mEndDateText.getText();
        int schoolId=getSchoolId();
        int schoolStageId=getSchoolStageId();
        int gradeId=getGradeId();
        int classType=getClassTypeId();
        int isOnlySchoolLook=getIsOnlySchoolLook();
        // The name is not trimmed, so a name made only of spaces passes this check.
        if("".equals(className)){
            ErrorToast.showToast(MakeClassActivity.this,"班级名称不能为空！");
            Utils.showProgressBar(mProgressBarCenter, false);
            return;
        }
        if(schoolStageId==0){
            ErrorToast.showToast(MakeClassActivity.this,"学段不能为空！");
            Utils.showProgressBar(mProgressBarCenter, false);
            return;
        }
        if(gradeId==0){
            ErrorToast.showToast(MakeClassActivity.this,"学届不能为空！");
            Utils.showProgressBar(mProgressBarCenter, false);
            return;
        }
        if(classType==0){
            ErrorToast.showToast(MakeClassActivity.this,"班级类型不能为空！");
            Utils.showProgressBar(mProgressBarCenter, false);
            return;
        }
        // End date is required only for 普通班, the one type for which changeViewByClassType shows
        // the end-date row.
        if(mClassTypeText.getText().equals("普通班")){
            if("".equals(endTime)){
                ErrorToast.showToast(MakeClassActivity.this,"截止日期不能为空！");
                Utils.showProgressBar(mProgressBarCenter, false);
                return;
            }
        }
        // Arguments follow the ClassInfoViewModel constructor order; the eighth is the fixed value
        // 2, and url is empty when no image was uploaded.
        ClassInfoViewModel classInfoViewModel=new ClassInfoViewModel(createId,className,url,schoolId,schoolStageId,gradeId,classType,
                2,isOnlySchoolLook,endTime);
        Commond commond = new Commond(ADD_CLASS_GRADE, classInfoViewModel, ADD_CLASS_GRADE);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                Utils.showProgressBar(mProgressBarCenter, false);
                // On success a toast confirms creation and finish closes the form; on failure the
                // form stays open with its values for another try.
                if(commond.getReturnType().equalsIgnoreCase("Success")){
                    ErrorToast.showToast(MakeClassActivity.this,"创建班级成功！");
                    finish();
                }else{
                    ErrorToast.showToast(MakeClassActivity.this,(String)commond.getObject());
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }
    /**
     * Any RESULT_OK with data is handled as a picked image. The path is resolved from the returned
     * URI and the bitmap decoded separately, and if decoding fails the path is cleared so submit
     * skips the upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK&&data!=null) {
            mBitmapPath=Utils.getPath(this, data.getData());
            Bitmap bitmap=Utils.getPicture(data, MakeClassActivity.this);
            if(bitmap!=null){
                mClassLogoImg.setImageBitmap(bitmap);
            }else{
                mBitmapPath=null;
                mClassLogoImg.setImageResource(R.drawable.media);
                // View.setBackground exists only from API 16 (JELLY_BEAN), hence the version check
                // before resetting the background.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    @SuppressWarnings("deprecation")
                    BitmapDrawable bd = new BitmapDrawable();
                    mClassLogoImg.setBackground(bd);
                }
            }
        }
    }

    /**
     * Only calls the superclass; the form keeps no state that needs refreshing on resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only calls the superclass; pending requests are not cancelled when the activity stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, and each case matches one view wired in registerClick.
        switch (view.getId()) {
            // Each popup gets its own first int argument (1 here, 3 for type, 2 for grade) and a
            // fresh name list built at click time, so data loaded later shows up on the next open.
            case R.id.class_level_relative:
                // 班级级别
                new ClassLevelOrYearPopupWindow().openSchoolClassListPopupWindow(
                        1,
                        this, getClassLevelNameList(),
                        new ClassLevelOrYearPopupWindow.SelectListener() {
                            @Override
                            public void passData(String selectItem) {
                                mClassLevelText.setText(selectItem);
                            }
                        });
                break;
            // Choosing a type both sets the text that getClassTypeId reads and updates which rows
            // are visible.
            case R.id.class_type_relative:
                // 班级类型：普通班/公开班/体验班
                new ClassLevelOrYearPopupWindow().openSchoolClassListPopupWindow(
                        3,
                        this, getClassTypeNameList(),
                        new ClassLevelOrYearPopupWindow.SelectListener() {
                            @Override
                            public void passData(String selectItem) {
                                mClassTypeText.setText(selectItem);
                                changeViewByClassType(selectItem);
                            }
                        });
                break;
            // The picked grade name is written to mClassYearText, which getGradeId matches against
            // the grade list.
            case R.id.class_year_relative:
                // 班级年限
                new ClassLevelOrYearPopupWindow().openSchoolClassListPopupWindow(
                        2,
                        this, getClassYearNameList(),
                        new ClassLevelOrYearPopupWindow.SelectListener() {
                            @Override
                            public void passData(String selectItem) {
                                mClassYearText.setText(selectItem);
                            }
                        });
                break;
            // The date string from the spinner is stored as shown text, and commit sends that text
            // unchanged as the end time.
            case R.id.end_date_relative:
                // 截止日期
                new MyOnceChoiceDateSpinner(MakeClassActivity.this, new MyOnceChoiceDateSpinner.MySpinnerListener() {
                    @Override
                    public void stateChanged(String dateString) {
                        mEndDateText.setText(dateString);
                    }
                });
                break;
            case R.id.makeclass_cancle_bnt:
                finish();
                break;
            // Opens any app that returns an image; the result comes back through onActivityResult
            // with request code CLASS_PIC.
            case R.id.makeclass_class_logo_relative:
                Intent intent=new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, CLASS_PIC);
                break;
            // Submit starts with the optional upload, which then calls commit.
            case R.id.makeclass_commite_relative:
                uploadClassImg();
                break;
        }
    }
}
