/*
 * Plain code-and-name pair, used as list entries in GradeDetail2ListViewModel and
 * SubjectDetailListViewModel.
 */
package com.yu.wktflipcourse.bean;

/**
 * 课程或习题类型
 */
public class CourseOrQuestionTypeListViewModel {
    public int TypeCode;
    public String TypeName;
}
