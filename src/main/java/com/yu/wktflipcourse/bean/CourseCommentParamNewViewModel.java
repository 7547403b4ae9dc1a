/*
 * Carries a new comment for submission: its text, course and account ids, type and source codes,
 * and a list of integer scores, one per comment type.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class CourseCommentParamNewViewModel {
    /**
     * Content : string
     * CourseId : 0
     * AccountId : 0
     * TypeCode : 0
     * SourceCode : 0
     * ScoreDetail : [{"score":0,"commentTypeId":0},{"score":0,"commentTypeId":0},{"score":0,"commentTypeId":0}]
     */

    public String Content;
    public int CourseId;
    public int AccountId;
    public int TypeCode;
    public int SourceCode;
    /**
     * Uses the same element type that CourseCommentCommiteViewModel collects, with integer scores
     * and type ids but no type names.
     */
    public List<CourseCommentDetailParamViewModel> ScoreDetail;

    public CourseCommentParamNewViewModel(String content, int courseId, int accountId, int typeCode, int sourceCode, List<CourseCommentDetailParamViewModel> scoreDetail) {
        Content = content;
        CourseId = courseId;
        AccountId = accountId;
        TypeCode = typeCode;
        SourceCode = sourceCode;
        ScoreDetail = scoreDetail;
    }


}
