/*
 * Pairs a class id with a student id; the constructor copies both into public fields unchanged.
 */
package com.yu.wktflipcourse.bean;

/**
 * 获取班级学科列表的参数
 */
public class ClassSubjectParamModel {
    public int classId;
    public int studentId;

    public ClassSubjectParamModel(int classId, int studentId) {
        this.classId = classId;
        this.studentId = studentId;
    }
}
