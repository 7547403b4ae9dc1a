/*
 * Pairs the grade-selection view with its presenter. The presenter checks whether a class needs a
 * grade, the view shows a grade picker or reloads class info, and updateClassPermission sends the
 * choice.
 */
package com.yu.wktflipcourse.selectGrade;

import com.yu.wktflipcourse.BasePresenter;
import com.yu.wktflipcourse.BaseView;
import com.yu.wktflipcourse.bean.ClassGradeListViewModel;

import java.util.List;

public interface SelectGradeContract {
    interface View extends BaseView<SelectGradeContract.Presenter> {
        void showSelectGradePopupWindow(List<GradeInfo> gradeInfos, int classId, String className);

        void showErrorMessage(String message);

        void loadClassInfo();
    }

    interface Presenter extends BasePresenter {
        void updateClassPermission(int studentId, int classId, int permission);

        void checkJoinClassPermission(int studentId, ClassGradeListViewModel classGradeListViewModels);
    }
}
