/*
 * Carries one comment with a single integer score: the text, course and account ids, a type code
 * and a source code. Each field has a plain getter and setter, and the constructor fills all six
 * at once.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentViewModel {

    /**
     * Content : string
     * CourseId : 0
     * AccountId : 0
     * Score : 0
     * TypeCode : 0
     * SourceCode : 0
     */

    public String Content;
    public int CourseId;
    public int AccountId;
    /**
     * One integer score for the whole comment. CourseCommentParamNewViewModel instead carries a
     * list of per-type scores.
     */
    public int Score;
    public int TypeCode;
    public int SourceCode;

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int AccountId) {
        this.AccountId = AccountId;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int Score) {
        this.Score = Score;
    }

    public int getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(int TypeCode) {
        this.TypeCode = TypeCode;
    }

    public int getSourceCode() {
        return SourceCode;
    }

    public void setSourceCode(int SourceCode) {
        this.SourceCode = SourceCode;
    }

    /**
     * Arguments map one to one onto the fields. No value is range-checked, so zero and negative
     * ids or scores are stored as they are.
     */
    public CourseCommentViewModel( String content, int courseId, int accountId, int score, int typeCode, int sourceCode) {
        Content = content;
        CourseId = courseId;
        AccountId = accountId;
        Score = score;
        TypeCode = typeCode;
        SourceCode = sourceCode;
    }
}
