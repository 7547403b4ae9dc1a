/*
 * Collects the filters, sort order, paging and keyword for a notice query into one object. The
 * constructor sets all eight fields, the accessors change them one at a time, and toString prints
 * every field in declaration order.
 */
package com.yu.wktflipcourse.bean;

public class NoticeParamsViewModel {
    /**
     * 老师id
     */
    public int TeacherId;
    /**
     * 学科id
     */
    public int SubjectId;
    /**
     * 班级id
     */
    public int ClassId;
    /**
     * 排序字段
     */
    public String OrderBy;
    /**
     * 是否顺序
     */
    public boolean OrderAsc;
    /**
     * PageIndex and PageSize are stored as given, with no check for zero or negative values.
     */
    public int PageIndex;
    public int PageSize;
    /**
     * KeyWord is kept as given; null and empty are both accepted here.
     */
    public String KeyWord;

    public int getTeacherId() {
        return TeacherId;
    }

    public void setTeacherId(int teacherId) {
        TeacherId = teacherId;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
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

    public NoticeParamsViewModel(int teacherId, int subjectId, int classId, String orderBy, boolean orderAsc, int pageIndex, int pageSize, String keyWord) {
        TeacherId = teacherId;
        SubjectId = subjectId;
        ClassId = classId;
        OrderBy = orderBy;
        OrderAsc = orderAsc;
        PageIndex = pageIndex;
        PageSize = pageSize;
        KeyWord = keyWord;
    }

    /**
     * Builds the text by concatenation, so a null OrderBy or KeyWord prints as null; TeacherId 3,
     * SubjectId 2, ClassId 5, OrderBy null, OrderAsc true, PageIndex 1, PageSize 10 and an empty
     * KeyWord give NoticeParamsViewModel [TeacherId=3, SubjectId=2, ClassId=5, OrderBy=null,
     * OrderAsc=true, PageIndex=1, PageSize=10, KeyWord=].
     */
    @Override
    public String toString() {
        return "NoticeParamsViewModel [TeacherId=" + TeacherId + ", SubjectId=" + SubjectId + ", ClassId=" + ClassId
                + ", OrderBy=" + OrderBy + ", OrderAsc=" + OrderAsc + ", PageIndex=" + PageIndex + ", PageSize=" + PageSize + ", KeyWord=" + KeyWord + "]";
    }
}
