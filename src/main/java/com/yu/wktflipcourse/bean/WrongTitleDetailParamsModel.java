/*
 * Groups the three ids that pick one question of one course for one student; the constructor
 * copies them unchanged.
 */
package com.yu.wktflipcourse.bean;

/**
 * 获取错题详情的参数
 */
public class WrongTitleDetailParamsModel {
    public int studentId;
    public int courseId;
    public int questionId;

    public WrongTitleDetailParamsModel(int studentId, int courseId, int questionId) {
        this.studentId = studentId;
        this.courseId = courseId;
        this.questionId = questionId;
    }
}
