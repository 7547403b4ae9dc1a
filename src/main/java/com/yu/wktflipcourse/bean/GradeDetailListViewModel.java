/*
 * One level of a grade tree: each grade holds its subjects, and each SubjectDetailListViewModel
 * holds its types in turn.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 学段下的年级及其学科
 */
public class GradeDetailListViewModel {
    public int GradeId;
    public String GradeName;
    public List<SubjectDetailListViewModel> SubjectList;

    public List<SubjectDetailListViewModel> getSubjectList() {
        return SubjectList;
    }
}
