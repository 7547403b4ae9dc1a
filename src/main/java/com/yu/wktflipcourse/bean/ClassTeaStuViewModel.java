/*
 * Carries a request that ties a class to student or teacher subject ids. It also records who
 * applied, their user type and a free-text description.
 */
package com.yu.wktflipcourse.bean;

public class ClassTeaStuViewModel {
    /**
     * The class id is a String here, unlike the int class ids in the other view models.
     */
    public String ClassId;
    /**
     * Several subject ids travel in this one String. Nothing here splits or checks them.
     */
    public String StuOrTeaSubIds;
    public int ApplyerId;
    /**
     * Stored as a raw int with no range check, so any value passes through unchanged.
     */
    public int UserType;
    public String Description;
    public String getClassId() {
        return ClassId;
    }
    public void setClassId(String classId) {
        ClassId = classId;
    }
    public String getStuOrTeaSubIds() {
        return StuOrTeaSubIds;
    }
    public void setStuOrTeaSubIds(String stuOrTeaSubIds) {
        StuOrTeaSubIds = stuOrTeaSubIds;
    }
    public int getApplyerId() {
        return ApplyerId;
    }
    public void setApplyerId(int applyerId) {
        ApplyerId = applyerId;
    }
    public int getUserType() {
        return UserType;
    }
    public void setUserType(int userType) {
        UserType = userType;
    }
    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Five positional arguments, three of them Strings, so argument order is not caught by the
     * compiler.
     */
    public ClassTeaStuViewModel(String classId, String stuOrTeaSubIds, int applyerId, int userType, String description) {
        super();
        ClassId = classId;
        StuOrTeaSubIds = stuOrTeaSubIds;
        ApplyerId = applyerId;
        UserType = userType;
        Description = description;
    }
}
