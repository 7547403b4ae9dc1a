/*
 * Describes one school stage by id and name together with its list of GradeDetailListViewModel
 * entries, all set by the single constructor.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class SchoolStageDetailListViewModel {
    public int SchoolStageId;
    public String SchoolStageName;
    public List<GradeDetailListViewModel> GradeList;

    public int getSchoolStageId() {
        return SchoolStageId;
    }

    public void setSchoolStageId(int schoolStageId) {
        SchoolStageId = schoolStageId;
    }

    public String getSchoolStageName() {
        return SchoolStageName;
    }

    public void setSchoolStageName(String schoolStageName) {
        SchoolStageName = schoolStageName;
    }

    public List<GradeDetailListViewModel> getGradeList() {
        return GradeList;
    }

    public void setGradeList(List<GradeDetailListViewModel> gradeList) {
        GradeList = gradeList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list are seen here, and a
     * null list stays null.
     */
    public SchoolStageDetailListViewModel(int schoolStageId, String schoolStageName, List<GradeDetailListViewModel> gradeList) {
        SchoolStageId = schoolStageId;
        SchoolStageName = schoolStageName;
        GradeList = gradeList;
    }
}
