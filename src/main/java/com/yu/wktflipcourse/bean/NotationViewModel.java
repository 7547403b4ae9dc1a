/*
 * Describes a student's answer to one question in a course and class, with its answer file, a
 * subjective GUID and version, and a list of NotationScoreList entries. The constructor sets all
 * eight fields and the accessors read or replace them one at a time; no field is checked or
 * derived from another.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

public class NotationViewModel {
    public int CourseId;
    public int ClassId;
    public int StudentId;
    public int QuestionId;
    public String AnswerFile;
    public String SubjectiveGuid;
    public int SubjectiveVersion;
    /**
     * Holds the list reference it is given rather than a copy, so changes to the caller's list
     * show through here; it stays null if null is passed.
     */
    public List<NotationScoreList> NotationScoreList;

    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int courseId) {
        CourseId = courseId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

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

    public String getAnswerFile() {
        return AnswerFile;
    }

    public void setAnswerFile(String answerFile) {
        AnswerFile = answerFile;
    }

    public String getSubjectiveGuid() {
        return SubjectiveGuid;
    }

    public void setSubjectiveGuid(String subjectiveGuid) {
        SubjectiveGuid = subjectiveGuid;
    }

    public int getSubjectiveVersion() {
        return SubjectiveVersion;
    }

    public void setSubjectiveVersion(int subjectiveVersion) {
        SubjectiveVersion = subjectiveVersion;
    }

    public List<NotationScoreList> getNotationScoreList() {
        return NotationScoreList;
    }

    /**
     * Replaces the whole list reference; the old entries are not merged in.
     */
    public void setNotationScoreList(List<NotationScoreList> notationScoreList) {
        NotationScoreList = notationScoreList;
    }

    /**
     * CourseId, ClassId, StudentId and QuestionId are four adjacent ints, so passing them out of
     * order compiles without error.
     */
    public NotationViewModel(int courseId, int classId, int studentId, int questionId, String answerFile, String subjectiveGuid, int subjectiveVersion, List<NotationScoreList> notationScoreList) {
        CourseId = courseId;
        ClassId = classId;
        StudentId = studentId;
        QuestionId = questionId;
        AnswerFile = answerFile;
        SubjectiveGuid = subjectiveGuid;
        SubjectiveVersion = subjectiveVersion;
        NotationScoreList = notationScoreList;
    }
}
