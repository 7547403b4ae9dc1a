/*
 * Holds one scored comment type as read back: a row Id, a score, and the type's id and name.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentDetailViewModel {
    /**
     * Id : 0
     * Score : 0
     * CommentTypeId : 0
     * CommentTypeName : string
     */

    public int Id;
    /**
     * Score is a float here, unlike the int score in CourseCommentDetailParamViewModel, so values
     * such as 4.5 are kept.
     */
    public float Score;
    public int CommentTypeId;
    public String CommentTypeName;

    public CourseCommentDetailViewModel(int id, float score, int commentTypeId, String commentTypeName) {
        Id = id;
        Score = score;
        CommentTypeId = commentTypeId;
        CommentTypeName = commentTypeName;
    }
}
