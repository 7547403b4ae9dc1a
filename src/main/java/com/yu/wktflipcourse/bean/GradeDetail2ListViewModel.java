/*
 * Plain data node that pairs one grade with its list of CourseOrQuestionTypeListViewModel entries.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 班级学科下的年级及其课程类型
 */
public class GradeDetail2ListViewModel {
    public int GradeId;
    public String GradeName;
    public List<CourseOrQuestionTypeListViewModel> CourseOrQuestionTypeList;
}
