/*
 * Names a student, a question and an activity as one parameter set, with an integer student id and
 * two guid strings.
 */
package com.yu.wktflipcourse.bean;

public class GetStudentActivityAnswersDownloadParam {


    /**
     * studentId : 0
     * questionGuid : string
     * activityGuid : string
     */

    public int studentId;
    /**
     * Unlike most sibling classes, these field names start in lower case. Nothing here checks the
     * format of either guid string.
     */
    public String questionGuid;
    public String activityGuid;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getQuestionGuid() {
        return questionGuid;
    }

    public void setQuestionGuid(String questionGuid) {
        this.questionGuid = questionGuid;
    }

    public String getActivityGuid() {
        return activityGuid;
    }

    public void setActivityGuid(String activityGuid) {
        this.activityGuid = activityGuid;
    }

    /**
     * Each parameter has the same name as its field, so "this." is needed for the assignment to
     * reach the field.
     */
    public GetStudentActivityAnswersDownloadParam(int studentId, String questionGuid, String activityGuid) {
        this.studentId = studentId;
        this.questionGuid = questionGuid;
        this.activityGuid = activityGuid;
    }

}
