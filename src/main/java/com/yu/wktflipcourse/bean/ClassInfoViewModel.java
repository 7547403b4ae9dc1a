/*
 * Holds the details of a class: creator, name, avatar, the school, stage, grade and common-type
 * ids, a payment category, a whole-subject enrolment flag and an end time. FreeOrNot and IsOnlyGK
 * belong together, since the note on IsOnlyGK pairs each FreeOrNot value with whether enrolment
 * must cover all subjects.
 */
package com.yu.wktflipcourse.bean;

/**
 *  班级详情ViewModel
 */
public class ClassInfoViewModel {
    public int CreaterId; // 创建人ID
    public String Name; // 班级名称
    public String PicUrl; // 班级头像
    public int SchoolId; // 学校编号
    public int SchoolStageId; // 阶段编号
    public int GradeId; // 年级编号
    public int CommonTypeId; // 班级通用标识
    /**
     * Per the note on the next field, 1 is a free class, 2 a paid class, 3 a required course and 4
     * an elective class; nothing here limits the value to those four.
     */
    public int FreeOrNot;  
    /**
     * For FreeOrNot 1 and 2 the note says enrolment covers all subjects only, and for 4 it does
     * not; the code stores IsOnlyGK independently, so keeping it consistent with FreeOrNot is up
     * to whoever sets both.
     */
    public int IsOnlyGK; // 是否只有全科班级; FreeOrNot  1：免费班级，IsOnlyGK 报名只能全科  3:必选课, 2：付费班级 IsOnlyGK 报名只能全科 4：选修班级 IsOnlyGK 报名 不只能全科  选项;
    public String EndTime; // 结束时间
    public int getCreaterId() {
        return CreaterId;
    }
    public void setCreaterId(int createrId) {
        CreaterId = createrId;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getPicUrl() {
        return PicUrl;
    }
    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
    public int getSchoolId() {
        return SchoolId;
    }
    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }
    public int getSchoolStageId() {
        return SchoolStageId;
    }
    public void setSchoolStageId(int schoolStageId) {
        SchoolStageId = schoolStageId;
    }
    public int getGradeId() {
        return GradeId;
    }
    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }
    public int getCommonTypeId() {
        return CommonTypeId;
    }
    public void setCommonTypeId(int commonTypeId) {
        CommonTypeId = commonTypeId;
    }
    public int getFreeOrNot() {
        return FreeOrNot;
    }
    public void setFreeOrNot(int freeOrNot) {
        FreeOrNot = freeOrNot;
    }
    public int getIsOnlyGK() {
        return IsOnlyGK;
    }
    public void setIsOnlyGK(int isOnlyGK) {
        IsOnlyGK = isOnlyGK;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
    /**
     * Seven of the ten parameters, createrId through isOnlyGK, are ints, so their order must match
     * exactly; for example, swapping freeOrNot and isOnlyGK would store the free-class code 1 as
     * the enrolment flag instead.
     */
    public ClassInfoViewModel(int createrId, String name, String picUrl,
            int schoolId, int schoolStageId, int gradeId, int commonTypeId,
            int freeOrNot, int isOnlyGK, String endTime) {
        super();
        CreaterId = createrId;
        Name = name;
        PicUrl = picUrl;
        SchoolId = schoolId;
        SchoolStageId = schoolStageId;
        GradeId = gradeId;
        CommonTypeId = commonTypeId;
        FreeOrNot = freeOrNot;
        IsOnlyGK = isOnlyGK;
        EndTime = endTime;
    }
    
    
}
