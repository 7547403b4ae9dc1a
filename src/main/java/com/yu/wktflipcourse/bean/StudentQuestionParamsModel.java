package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 提交习题答案的参数。The ids and duration go into the query string; only the answer list is
 * posted, as a JSON array.
 */
public class StudentQuestionParamsModel {
    public int classId;
    public int courseId;
    public int studentId;
    public int duration; // 答题用时
    public List<StudentAnswerParamViewModel> questionList;

    public StudentQuestionParamsModel(int classId, int courseId, int studentId, int duration,
            List<StudentAnswerParamViewModel> questionList) {
        this.classId = classId;
        this.courseId = courseId;
        this.studentId = studentId;
        this.duration = duration;
        this.questionList = questionList;
    }

    public List<StudentAnswerParamViewModel> getQuestionList() {
        return questionList;
    }
}
