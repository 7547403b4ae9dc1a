package com.yu.wktflipcourse.bean;

/**
 * 查询课程评价状态的参数。As in CourseCommentViewModel, the class id travels as SourceCode and
 * TypeCode is the commenter type (2 for a student).
 */
public class CourseCommentInfoParamsViewModel {
    public int CourseId;
    public int AccountId;
    public int SourceCode; // 班级ID
    public int TypeCode; // 2:学生

    public CourseCommentInfoParamsViewModel(int courseId, int accountId, int sourceCode, int typeCode) {
        CourseId = courseId;
        AccountId = accountId;
        SourceCode = sourceCode;
        TypeCode = typeCode;
    }
}
