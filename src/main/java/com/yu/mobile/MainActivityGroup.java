/*
 * Runs the main four-tab screen on top of AbsActivityGroup and, on creation, checks runtime
 * permissions before the floating-window permission. Denying any runtime permission, or dismissing
 * the floating-window prompt, finishes the activity. loadInitInfo sends two requests as Commond
 * objects to StartThread.sMakeWorkAdvance; their listeners copy the results into static fields of
 * CommonModel or show the error text in a toast.
 */
package com.yu.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.utils.FloatWindowPermissionChecker;
import com.yu.wktflipcourse.ContextUtil;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.bean.CommonStuAndTeaViewModel;
import com.yu.wktflipcourse.bean.PlaySetViewModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.ErrorToast;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;
import com.yu.wktflipcourse.ui.LearningStatisticsActivity;
import com.yu.wktflipcourse.ui.StudentClassActivity;
import com.yu.wktflipcourse.ui.SystemMoreActivity;
import com.yu.wktflipcourse.ui.WrongCollectionActivity;
import com.yu.wktflipcoursephone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 容纳Activity的组。
 */
public class MainActivityGroup extends AbsActivityGroup {

    /**
     * These codes are passed as both the first and the third Commond argument by the request
     * methods below.
     */
    private static final int GET_PLAY_SET_LIST = 79;
    private static final int GET_YUNXIN_USER_INFO = 170;
    private static final int GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID = 106;

    /**
     * 静态方法启动MainActivityGroup
     *
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivityGroup.class);
        // The intent has no extra flags, so how it stacks with existing tasks follows the manifest
        // entry.
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Asks for storage, camera and microphone with request code 100;
        // onRequestPermissionsResult does not check this code.
        addPermissByPermissionList(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"}, 100);
    }

    /**
     * 添加app权限
     */
    public void addPermissByPermissionList(Activity activity, String[] permissionList, int
            requestCode) {
        // Below API 23 these permissions are granted at install time, so only the floating-window
        // check runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            for (int i = 0; i < permissionList.length; i++) {
                int checkSelfPermission = ContextCompat.checkSelfPermission(activity,
                        permissionList[i]);
                // Only permissions not yet granted are collected; with storage already granted,
                // only camera and microphone would be requested.
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permissionList[i]);
                }
            }
            if (permissions.isEmpty()) {

                // With nothing left to request, the floating-window check runs at once rather than
                // waiting for the result callback.
                checkBouncedPermissions();
            } else {//请求权限方法
                String[] permissionss = permissions.toArray(new String[permissions.size()]);
                ActivityCompat.requestPermissions(activity, permissionss, requestCode);
            }
        } else
            checkBouncedPermissions();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean hasPermissionDismiss = false;
        for (int i : grantResults) {
            // -1 is PackageManager.PERMISSION_DENIED; one denial is enough to finish the activity.
            if (i == -1) {
                hasPermissionDismiss = true;
                break;
            }
        }
        // An empty grantResults array, as when the request is cancelled, counts as no denial and
        // goes on to the floating-window check.
        if (!hasPermissionDismiss) {
            checkBouncedPermissions();
        } else {
            ErrorToast.showToast(this, "请同意相关权限");
            finish();
        }
    }

    /**
     * 检查系统悬浮窗权限
     */
    public boolean checkBouncedPermissions() {
        // The floating-window check runs only above API 24; on older versions this returns true at
        // once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (!FloatWindowPermissionChecker.checkFloatWindowPermission(getApplication())) {
                FloatWindowPermissionChecker.askForFloatWindowPermission(this, "需要在系统设置中开启悬浮窗权限并重启应用，否则功能无法正常使用。",
                        "以后再说", "去开启", new FloatWindowPermissionChecker.OnLoadFinishedListener
                                <Boolean>() {
                            @Override
                            public void onFinished(Boolean hasGranted) {
                                // finish() runs whatever hasGranted is, so either answer in the
                                // dialog closes this activity.
                                finish();
                            }
                        });
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected int[] getRadioButtonIds() {
        // Four ids give four options; the image, text and class arrays below follow the same
        // order.
        return new int[]{R.id.activity_group_radioButton0, R.id.activity_group_radioButton1, R
                .id.activity_group_radioButton2, R.id.activity_group_radioButton3};
    }

    @Override
    protected int[] getRadioButtonImageIds() {
        //根据id顺序添加drawable
        return new int[]{R.drawable.public_myclassbnt_selector, R.drawable
                .public_wrongcollectionbnt_selector, R.drawable
                .student_learn_situation_selector, R.drawable
                .public_morebnt_selector};
    }

    @Override
    protected String[] getRadioButtonTexts() {
        return new String[]{
                ContextUtil.getInstance().getString(R.string.my_class),
                ContextUtil.getInstance().getString(R.string.my_test_set),
                ContextUtil.getInstance().getString(R.string.str_learning_statistics),
                ContextUtil.getInstance().getString(R.string.even_more)};
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Class<? extends Activity>[] getClasses() {
        return (Class<? extends Activity>[]) new Class[]{StudentClassActivity.class,
                WrongCollectionActivity.class, LearningStatisticsActivity.class,
                SystemMoreActivity.class};
    }

    @Override
    protected void loadInitInfo() {
        // Each call only queues its request; the two results arrive through their listeners in no
        // fixed order.
        getVideoPlayASK();
        getStageGradeSubjectByAccountId();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_group_bottom4_layout;
    }

    /*
          Desc: 获得学生账号的学段、年级、学科
     */
    private void getStageGradeSubjectByAccountId() {
        // The request carries no payload.
        Commond commond = new Commond(GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID, null,
                GET_STAGE_GRADE_SUBJECT_BY_ACCOUNT_ID);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    // On success the result is cast to CommonStuAndTeaViewModel and only its
                    // StudentCommon part is kept in a static field.
                    CommonModel.sStudentCommonViewModel = ((CommonStuAndTeaViewModel) commond.getObject()).StudentCommon;
                    Log.e("LOGGGGG", "getStageGradeSubjectByAccountId");
                } else {
                    // On failure the returned object is expected to hold the error message, and
                    // its string form is shown.
                    ErrorToast.showToast(MainActivityGroup.this, commond.getObject().toString());
                }
            }
        });
        // The listener receives the finished command from sMakeWorkAdvance when it has been
        // handled.
        StartThread.sMakeWorkAdvance.setMessage(commond);
    }

    /*
        Desc: 获取ak，sk
    */
    private void getVideoPlayASK() {
        Commond commond = new Commond(GET_PLAY_SET_LIST, null, GET_PLAY_SET_LIST);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond commond) {
                if (commond.getReturnType().equalsIgnoreCase("Success")) {
                    List<PlaySetViewModel> list = (List<PlaySetViewModel>) commond.getObject();
                    // An empty list leaves sAK and sSK unchanged.
                    if (list.isEmpty()) {
                        return;
                    }
                    // Only the first entry is used; any other entries in the list are ignored.
                    PlaySetViewModel model = list.get(0);
                    CommonModel.sAK = model.getAK();
                    CommonModel.sSK = model.getSK();
                    Log.e("LOGGGGG", "getVideoPlayASK");
                } else {
                    // The application context is used for this toast, so it can be shown when this
                    // activity is no longer on screen.
                    ErrorToast.showToast(getApplication(), commond.getObject().toString());
                }
            }
        });
        StartThread.sMakeWorkAdvance.setMessage(commond);
    }
}
