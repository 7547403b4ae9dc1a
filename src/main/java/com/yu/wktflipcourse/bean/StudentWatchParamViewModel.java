/*
 * Both ids are kept as strings, just as the constructor receives them, not as numbers.
 */
package com.yu.wktflipcourse.bean;

/**
 * 记录学生观看班级课程的参数，学生ID取 CommonModel.sStudentId。
 */
public class StudentWatchParamViewModel {
    public String classId;
    public String courseId;

    public StudentWatchParamViewModel(String classId, String courseId) {
        this.classId = classId;
        this.courseId = courseId;
    }
}
