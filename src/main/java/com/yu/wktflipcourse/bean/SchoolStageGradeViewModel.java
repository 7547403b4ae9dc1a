/*
 * Groups one SchoolViewModel with a list of SchoolStageViewModel and a list of GradeViewModel; the
 * two lists are separate fields and nothing here links a grade to a stage.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class SchoolStageGradeViewModel {
    public SchoolViewModel School;
    public List<SchoolStageViewModel> SchoolStageList;
    public List<GradeViewModel> GradeList;

    public SchoolViewModel getSchool() {
        return School;
    }

    public void setSchool(SchoolViewModel school) {
        School = school;
    }

    public List<SchoolStageViewModel> getSchoolStageList() {
        return SchoolStageList;
    }

    public void setSchoolStageList(List<SchoolStageViewModel> schoolStageList) {
        SchoolStageList = schoolStageList;
    }

    public List<GradeViewModel> getGradeList() {
        return GradeList;
    }

    public void setGradeList(List<GradeViewModel> gradeList) {
        GradeList = gradeList;
    }

    /**
     * Keeps the three references it receives without copying; the school or either list may be
     * null, since none is checked.
     */
    public SchoolStageGradeViewModel(SchoolViewModel school, List<SchoolStageViewModel> schoolStageList,
                                     List<GradeViewModel> gradeList) {
        School = school;
        SchoolStageList = schoolStageList;
        GradeList = gradeList;
    }

}
