/*
 * Groups four lists of SchoolStageViewModel entries, for schools, school stages, grades and
 * subjects. All four are filled together through the constructor.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class CommonViewModel {

    /**
     * All four lists share the one element type, so the compiler cannot stop a grade list being
     * passed where a subject list belongs.
     */
    public List<SchoolStageViewModel> SchoolList;
    public List<SchoolStageViewModel> SchoolStageList;
    public List<SchoolStageViewModel> GradeList;
    public List<SchoolStageViewModel> SubjectList;
    public List<SchoolStageViewModel> getSchoolList() {
        return SchoolList;
    }
    public void setSchoolList(List<SchoolStageViewModel> schoolList) {
        SchoolList = schoolList;
    }
    public List<SchoolStageViewModel> getSchoolStageList() {
        return SchoolStageList;
    }
    public void setSchoolStageList(List<SchoolStageViewModel> schoolStageList) {
        SchoolStageList = schoolStageList;
    }
    public List<SchoolStageViewModel> getGradeList() {
        return GradeList;
    }
    public void setGradeList(List<SchoolStageViewModel> gradeList) {
        GradeList = gradeList;
    }
    public List<SchoolStageViewModel> getSubjectList() {
        return SubjectList;
    }
    public void setSubjectList(List<SchoolStageViewModel> subjectList) {
        SubjectList = subjectList;
    }
    @Override
    public String toString() {
        // Each list prints through its own toString, which in turn calls toString on every
        // element, and a null list prints as "null".
        return "CommonViewModel [SchoolList=" + SchoolList + ", SchoolStageList=" + SchoolStageList + ", GradeList="
                + GradeList + ", SubjectList=" + SubjectList + "]";
    }

    /**
     * The four lists are taken by reference in field order. Later edits to the caller's lists show
     * up here.
     */
    public CommonViewModel(List<SchoolStageViewModel> schoolList, List<SchoolStageViewModel> schoolStageList,
            List<SchoolStageViewModel> gradeList, List<SchoolStageViewModel> subjectList) {
        super();
        SchoolList = schoolList;
        SchoolStageList = schoolStageList;
        GradeList = gradeList;
        SubjectList = subjectList;
    }

}
