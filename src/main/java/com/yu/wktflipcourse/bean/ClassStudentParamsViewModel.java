/*
 * Adds a student and class-type filter to the shared sorting, paging and keyword fields; the
 * constructor hands those five to BaseParamsViewModel before setting its own two.
 */
package com.yu.wktflipcourse.bean;

/**
 * 学生已加入班级列表的查询参数，序列化后作为 POST 内容。
 */
public class ClassStudentParamsViewModel extends BaseParamsViewModel {
    public int StudentId;
    public int ClassTypeCode; // 班级类型，0:全部

    public ClassStudentParamsViewModel(int studentId, int classTypeCode, String orderBy,
            boolean orderAsc, int pageIndex, int pageSize, String keyWord) {
        super(orderBy, orderAsc, pageIndex, pageSize, keyWord);
        StudentId = studentId;
        ClassTypeCode = classTypeCode;
    }
}
