/*
 * Holds one course comment as read back: the text, course and account ids, a type code, class and
 * account names, a creation time kept as text, and a list of per-type score details.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class CourseCommentNewViewModel {
    /**
     * TypeCode : 0
     * Content : string
     * CourseId : 0
     * AccountId : 0
     * AccountName : string
     * ScoreDetail : [{"CommentTypeName":"string","Id":0,"Score":0,"CommentTypeId":0}]
     * ClassName : string
     */

    public String Content;
    public int CourseId;
    public int AccountId;
    public int TypeCode;
    public String ClassName;
    public String CreateTime;
    public String AccountName;
    /**
     * Elements are CourseCommentDetailViewModel entries carrying float scores and type names. The
     * list reference is stored as passed, not copied.
     */
    public List<CourseCommentDetailViewModel> ScoreDetail;

    public CourseCommentNewViewModel(String content, int courseId, int accountId, int typeCode, String className, String createTime, String accountName, List<CourseCommentDetailViewModel> scoreDetail) {
        Content = content;
        CourseId = courseId;
        AccountId = accountId;
        TypeCode = typeCode;
        ClassName = className;
        CreateTime = createTime;
        AccountName = accountName;
        ScoreDetail = scoreDetail;
    }
}
