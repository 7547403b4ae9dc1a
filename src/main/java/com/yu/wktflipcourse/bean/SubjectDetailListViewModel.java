/*
 * Inner level of the grade tree under GradeDetailListViewModel, ending in a list of type entries.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 年级下的学科及其习题类型
 */
public class SubjectDetailListViewModel {
    public int SubjectId;
    public String SubjectName;
    public List<CourseOrQuestionTypeListViewModel> CourseOrQuestionTypeList;
}
