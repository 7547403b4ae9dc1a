/*
 * Carries query parameters for a course-comment request. It adds a course id, type code, IsOpen
 * value, account id and ClintType to the fields held by BaseParamsViewModel, with plain accessors
 * for each of its own five fields.
 */
package com.yu.wktflipcourse.bean;

public class CourseCommentParamsViewModel extends BaseParamsViewModel {

    /**
     * CourseId : 0
     * TypeCode : 0
     * IsOpen : 0
     */

    public int CourseId;
    public int TypeCode;
    public int IsOpen;
    public int AccountId;
    /**
     * ClintType is stored as given, with no check against any set of values.
     */
    public int ClintType;


    public int getCourseId() {
        return CourseId;
    }

    public void setCourseId(int CourseId) {
        this.CourseId = CourseId;
    }

    public int getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(int TypeCode) {
        this.TypeCode = TypeCode;
    }

    public int getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(int IsOpen) {
        this.IsOpen = IsOpen;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int AccountId) {
        this.AccountId = AccountId;
    }

    public int getClintType() {
        return ClintType;
    }

    public void setClintType(int ClintType) {
        this.ClintType = ClintType;
    }

    /**
     * The first five arguments are passed unchanged to the superclass constructor, which Java
     * requires to run first. The last five then set this class's fields in declaration order.
     */
    public CourseCommentParamsViewModel(String token, boolean allFields, int pageSize, int pageNo, String searchFullName, int courseId, int typeCode, int isOpen, int accountId, int clintType) {
        super(token, allFields, pageSize, pageNo, searchFullName);
        CourseId = courseId;
        TypeCode = typeCode;
        IsOpen = isOpen;
        AccountId = accountId;
        ClintType = clintType;
    }
}
