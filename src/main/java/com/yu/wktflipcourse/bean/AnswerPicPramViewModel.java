/*
 * Plain holder of class, course and question ids, set by the constructor and still publicly
 * writable afterwards.
 */
package com.yu.wktflipcourse.bean;

/**
 * 获取学生主观题答案截图的参数，学生ID取 CommonModel.sStudentId。
 */
public class AnswerPicPramViewModel {
    public int classId;
    public int courseId;
    public int questionId;

    public AnswerPicPramViewModel(int classId, int courseId, int questionId) {
        this.classId = classId;
        this.courseId = courseId;
        this.questionId = questionId;
    }
}
