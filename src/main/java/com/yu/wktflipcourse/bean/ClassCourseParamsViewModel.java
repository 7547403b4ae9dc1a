/*
 * Request parameters for listing a class's courses for one student, filtered by subject, school
 * stage, grade, time window, course type and study status. It keeps its own copies of the paging
 * and ordering fields instead of extending BaseParamsViewModel.
 */
package com.yu.wktflipcourse.bean;

/**
 *  班级课程获取参数Params实体
 */
public class ClassCourseParamsViewModel {
    public int ClassId; //班级ID
    public int StudentId; //学生ID
    public int SubjectId; //科目类型
    public int SchoolStageId; //学校类型
    public int GradeId; //年级ID
    public String StartTime; //起始时间 字符型如”2015-01-21 15:28:07”
    public String EndTime; //截止时间
    public String OrderBy; //排序(列)
    public boolean OrderAsc; //是否倒叙
    public int PageIndex; //第几页
    public int PageSize; //每页显示记录数
    public String KeyWord; //模糊搜索指定字段
    /**
     * Each documented value is a distinct bit (1, 2, 4 … 64), so a combined value such as 16 + 32
     * = 48 cannot be mistaken for any single type.
     */
    public int CourseTypes; //课程类型 1：免费课程,2：视频课程,4：直播课程,8:免费课程（焕能徽章老师）,16:必选课,32:选修课,64:运动课
    public int StudyStatus; //学习状态 1：错过，2：学习中，32：未开始，64：已结束
    /**
     * courseTypes and studyStatus are the last two parameters and both ints, so swapping them
     * compiles without error; for example, a StudyStatus of 32 would then be sent as an elective
     * course type.
     */
    public ClassCourseParamsViewModel(int classId, int studentId, int subjectId,
            int schoolStageId, int gradeId, String startTime, String endTime,
            String orderBy, boolean orderAsc, int pageIndex, int pageSize,
            String keyWord, int courseTypes, int studyStatus) {
        super();
        ClassId = classId;
        StudentId = studentId;
        SubjectId = subjectId;
        SchoolStageId = schoolStageId;
        GradeId = gradeId;
        StartTime = startTime;
        EndTime = endTime;
        OrderBy = orderBy;
        OrderAsc = orderAsc;
        PageIndex = pageIndex;
        PageSize = pageSize;
        KeyWord = keyWord;
        CourseTypes = courseTypes;
        StudyStatus = studyStatus;
    }
    
    
}
