/*
 * Extends CommonParamsViewModel with a student id, a question type and a type, all ints, so one
 * object carries both the inherited values and these three.
 */
package com.yu.wktflipcourse.bean;

public class NoAnswerParamsViewModel extends CommonParamsViewModel {
    public int StudentId;
    public int QuestionType;
    public int Type;

    public int getStudentId() {
        return StudentId;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int questionType) {
        QuestionType = questionType;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public NoAnswerParamsViewModel(String appKey, boolean enabled, int schoolId, int classId, String userName,
                                   String password, String url, int pageIndex, int pageSize, int timeout, int studentId, int questionType, int type) {
        // The first ten arguments pass unchanged and in the same order to the
        // CommonParamsViewModel constructor; the three extra fields are set only after it returns.
        super(appKey, enabled, schoolId, classId, userName, password, url, pageIndex, pageSize, timeout);
        StudentId = studentId;
        QuestionType = questionType;
        Type = type;
    }

}
