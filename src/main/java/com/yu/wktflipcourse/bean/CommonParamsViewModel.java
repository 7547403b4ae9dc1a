/*
 * Extends the base paging and search parameters with a time window and school stage, grade and
 * subject filters.
 */
package com.yu.wktflipcourse.bean;

public class CommonParamsViewModel extends BaseParamsViewModel {

    /**
     * The start and end times are kept as Strings and are not parsed or compared here.
     */
    public String StartTime;
    public String EndTime;
    public int SchoolStageId;
    public int GradeId;
    public int SubjectId;

    public String getStartTime() {
        return StartTime;
    }
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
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
    public int getSubjectId() {
        return SubjectId;
    }
    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    /**
     * Hands token, flag, paging and keyword to BaseParamsViewModel, then sets the five filters
     * defined here.
     */
    public CommonParamsViewModel(String token, boolean flag, int pageIndex, int pageSize, String keyword, String startTime,
            String endTime, int schoolStageId, int gradeId, int subjectId) {
        super(token, flag, pageIndex, pageSize, keyword);
        StartTime = startTime;
        EndTime = endTime;
        SchoolStageId = schoolStageId;
        GradeId = gradeId;
        SubjectId = subjectId;
    }

    /**
     * Relies on an implicit call to BaseParamsViewModel's no-argument constructor. Every field
     * here is left at null or 0.
     */
    public CommonParamsViewModel() {

    }
    /**
     * Sets only the base fields. Times stay null and the three filter ids stay 0.
     */
    public CommonParamsViewModel(String token, boolean flag, int pageIndex, int pageSize, String keyword) {
        super(token, flag, pageIndex, pageSize, keyword);
    }

}
