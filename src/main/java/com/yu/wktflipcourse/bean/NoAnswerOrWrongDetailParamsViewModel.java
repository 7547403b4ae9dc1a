/*
 * Bundles six int values, from student, question, course and activity ids to two type codes, into
 * one parameter object; the constructor sets them all and the accessors read or replace single
 * fields.
 */
package com.yu.wktflipcourse.bean;

public class NoAnswerOrWrongDetailParamsViewModel {
    public int StudentId;
    public int QuestionId;
    public int CourseId;
    public int ActivityId;
    /**
     * Type and SearchType are plain ints with no range check here, so any int, including 0, is
     * kept as given.
     */
    public int Type;
    public int SearchType;

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(int questionId) {
        QuestionId = questionId;
    }

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getActivityId() {
        return ActivityId;
    }

    public void setActivityId(int activityId) {
        ActivityId = activityId;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getSearchType() {
        return SearchType;
    }

    public void setSearchType(int searchType) {
        SearchType = searchType;
    }

    /**
     * All six parameters are int, so the compiler cannot catch a wrong order; keep student,
     * question, course, activity, type, search type.
     */
    public NoAnswerOrWrongDetailParamsViewModel(int studentId, int questionId, int courseId, int activityId,
                                                int type, int searchType) {
        StudentId = studentId;
        QuestionId = questionId;
        CourseId = courseId;
        ActivityId = activityId;
        Type = type;
        SearchType = searchType;
    }
}
