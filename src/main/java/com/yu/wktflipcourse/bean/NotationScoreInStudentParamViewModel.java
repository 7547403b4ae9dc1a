package com.yu.wktflipcourse.bean;

/**
 * 查询学生习题批注和得分的参数。The ids go into the query string and questionIdArray is posted
 * as a JSON array.
 */
public class NotationScoreInStudentParamViewModel {
    public String classId;
    public String studentId;
    public String courseId;
    public int[] questionIdArray;
    public String[] questionGuidArray;

    public NotationScoreInStudentParamViewModel(String classId, String studentId, String courseId,
            int[] questionIdArray, String[] questionGuidArray) {
        this.classId = classId;
        this.studentId = studentId;
        this.courseId = courseId;
        this.questionIdArray = questionIdArray;
        this.questionGuidArray = questionGuidArray;
    }
}
