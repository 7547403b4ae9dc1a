/*
 * Holds one integer score for one comment type. CourseCommentCommiteViewModel matches entries of
 * this type by CommentTypeId.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentDetailParamViewModel {
    /**
     * score : 0
     * commentTypeId : 0
     */

    public int Score;
    public int CommentTypeId;

    public CourseCommentDetailParamViewModel(int score, int commentTypeId) {
        Score = score;
        CommentTypeId = commentTypeId;
    }

    public int getScore() {
        return Score;
    }

    /**
     * The commit model calls this to replace the score of an existing entry, so that no second
     * entry is added for the same type.
     */
    public void setScore(int score) {
        Score = score;
    }

    public int getCommentTypeId() {
        return CommentTypeId;
    }

    public void setCommentTypeId(int commentTypeId) {
        CommentTypeId = commentTypeId;
    }
}
