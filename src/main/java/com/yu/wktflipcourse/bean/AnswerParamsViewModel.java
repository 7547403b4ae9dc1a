/*
 * Request parameters for fetching one student's answer list in one class and course, together with
 * paging, ordering and a keyword filter. It repeats the paging fields of BaseParamsViewModel
 * instead of extending it, so code typed against BaseParamsViewModel cannot accept an instance of
 * this class.
 */
package com.yu.wktflipcourse.bean;

/**
 *  获取答案列表参数实体
 */
public class AnswerParamsViewModel {
    public int ClassId; //班级ID
    public int StudentId; //学生ID
    /**
     * Spelled CousreId, and the getter and setter follow that spelling; under a name-based
     * serializer such as Gson, which this package uses, the key written is CousreId.
     */
    public int CousreId; //课程ID
    public String OrderBy; //排序
    public boolean OrderAsc; //是否倒叙
    public int PageIndex; //第几页
    public int PageSize; //每页显示记录数
    public String KeyWord; //模糊搜索指定字段
    public int getClassId() {
        return ClassId;
    }
    public void setClassId(int classId) {
        ClassId = classId;
    }
    public int getStudentId() {
        return StudentId;
    }
    public void setStudentId(int studentId) {
        StudentId = studentId;
    }
    public int getCousreId() {
        return CousreId;
    }
    public void setCousreId(int cousreId) {
        CousreId = cousreId;
    }
    public String getOrderBy() {
        return OrderBy;
    }
    public void setOrderBy(String orderBy) {
        OrderBy = orderBy;
    }
    public boolean isOrderAsc() {
        return OrderAsc;
    }
    public void setOrderAsc(boolean orderAsc) {
        OrderAsc = orderAsc;
    }
    public int getPageIndex() {
        return PageIndex;
    }
    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }
    public int getPageSize() {
        return PageSize;
    }
    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }
    public String getKeyWord() {
        return KeyWord;
    }
    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }
    /**
     * The first three ints are the class, student and course ids in that order; they compile in
     * any order, so a swap only shows up as wrong ids in the request.
     */
    public AnswerParamsViewModel(int classId, int studentId, int cousreId,
            String orderBy, boolean orderAsc, int pageIndex, int pageSize,
            String keyWord) {
        super();
        ClassId = classId;
        StudentId = studentId;
        CousreId = cousreId;
        OrderBy = orderBy;
        OrderAsc = orderAsc;
        PageIndex = pageIndex;
        PageSize = pageSize;
        KeyWord = keyWord;
    }
    /**
     * Lists every field, which puts the full request into a single log line.
     */
    @Override
    public String toString() {
        return "AnswerParamsViewModel [ClassId=" + ClassId + ", StudentId="
                + StudentId + ", CousreId=" + CousreId + ", OrderBy=" + OrderBy
                + ", OrderAsc=" + OrderAsc + ", PageIndex=" + PageIndex
                + ", PageSize=" + PageSize + ", KeyWord=" + KeyWord + "]";
    }
    
    
    
}
