/*
 * Drives the grade-selection flow through three server calls. Each call is sent as a Commond to
 * the shared StartThread.sMakeWork and answered in its listener. checkJoinClassPermission asks
 * whether the class needs a grade. If so, the selectable grades are fetched and passed to the
 * view's picker with the class name; otherwise the view reloads class info. updateClassPermission
 * posts the chosen permission, then reloads class info on success or shows an error. Every
 * callback checks the view first, so results that arrive after destroy are dropped.
 */
package com.yu.wktflipcourse.selectGrade;

import com.yu.wktflipcourse.bean.ClassGradeListViewModel;
import com.yu.wktflipcourse.bean.CommonModel;
import com.yu.wktflipcourse.common.Commond;
import com.yu.wktflipcourse.common.MakeWork;
import com.yu.wktflipcourse.common.StartThread;

import java.util.List;

public class SelectGradePresenter implements SelectGradeContract.Presenter {
    private SelectGradeContract.View mSelectGradeView;
    /**
     * Remembered by checkJoinClassPermission so the later grade-list callback can read its Name.
     */
    private ClassGradeListViewModel mClassGradeModel;

    public SelectGradePresenter(SelectGradeContract.View showMainUI) {
        this.mSelectGradeView = showMainUI;
        // Registers itself with the view at construction.
        mSelectGradeView.setPresenter(this);
    }

    @Override
    public void destroy() {
        mSelectGradeView = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void checkJoinClassPermission(int studentId, ClassGradeListViewModel classGradeModel) {
        mClassGradeModel = classGradeModel;
        // A null model starts no request.
        if (mClassGradeModel != null) {
            //检测是否需要设置年级
            checkNeedSetGrade(studentId, mClassGradeModel.getId());
        }
    }

    /**
     * 检测是否需要设置年级
     *
     * @param studentId
     * @param classId
     */
    private void checkNeedSetGrade(final int studentId, final int classId) {
        // sServerAddress is joined directly to "api/...", so it must end with a slash; e.g.
        // classId 5 and studentId 9 give ...IsNeedSetGrade?classId=5&studentId=9.
        String apiAddress = CommonModel.sServerAddress + "api/ClassGrade/IsNeedSetGrade?classId=" + classId + "&studentId=" + studentId;
        Commond commond = new Commond(220, 220, apiAddress, Boolean.class, 7);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond theCommond) {
                // getResult holds a Boolean here; true means a grade must be chosen before class
                // info is loaded.
                boolean isSetGrade = (boolean) theCommond.getResult();
                if (isSetGrade) {
                    //需要设置则获取可选择的年级列表
                    getSelectableGradeList(classId);
                } else {
                    //不需要设置直接加载班级信息
                    if (mSelectGradeView != null) {
                        mSelectGradeView.loadClassInfo();
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    /**
     * 获取可以选择的年级列表
     *
     * @param classId
     */
    private void getSelectableGradeList(final int classId) {
        String apiAddress = CommonModel.sServerAddress + "api/ClassGrade/GetGradeList?classId=" + classId;
        Commond commond = new Commond(221, 221, apiAddress, GradeInfo.class, 4);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond theCommond) {
                // The result is a list of GradeInfo; null means no popup and no reload.
                List<GradeInfo> gradeLists = (List<GradeInfo>) theCommond.getResult();
                if (gradeLists != null) {
                    if (mSelectGradeView != null) {
                        // Uses the name from the model stored by checkJoinClassPermission, so that
                        // call must come before this one.
                        mSelectGradeView.showSelectGradePopupWindow(gradeLists, classId, mClassGradeModel.Name);
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }

    @Override
    public void updateClassPermission(int studentId, int classId, int permission) {
        // Forwards the three values in the same order.
        UpdateGradeListPermission(studentId, classId, permission);
    }

    /**
     * 修改班级对应的年级列表的权限
     *
     * @param classGradeId
     * @param classId
     * @param permission
     */
    private void UpdateGradeListPermission(int classGradeId, int classId, int permission) {
        // Unlike the two queries above, this command carries selectPostInfo as a payload besides
        // the address.
        SelectPostInfo selectPostInfo = new SelectPostInfo(classGradeId, classId, permission);
        String apiAddress = CommonModel.sServerAddress + "api/ClassGrade/UpdateGradeListForPermission";
        Commond commond = new Commond(222, 222, apiAddress, selectPostInfo, Boolean.class, 8);
        commond.setListener(new MakeWork.Listener() {
            @Override
            public void onStateChange(Commond theCommond) {
                boolean isSendSuccess = (boolean) theCommond.getResult();
                if (isSendSuccess) {
                    //修改成功
                    if (mSelectGradeView != null) {
                        mSelectGradeView.loadClassInfo();
                    }
                } else {
                    if (mSelectGradeView != null) {
                        // Shows a fixed failure text rather than a server message.
                        mSelectGradeView.showErrorMessage("失败了");
                    }
                }
            }
        });
        StartThread.sMakeWork.setMessage(commond);
    }
}
