/*
 * Request body naming a class and a resource Guid for logging a student's view of course content;
 * its field names start in lowercase, unlike the capitalized fields of sibling beans, which
 * matters to any serializer keyed on field names.
 */
package com.yu.wktflipcourse.bean;

/**
 *  Description: 请求课程观看数量接口参数实体
 */
public class AddClassStudentWatchLogParamViewModel {

    public int classId; // 班级ID
    public String guid; // 资源GUID

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public AddClassStudentWatchLogParamViewModel(int classId, String guid) {
        this.classId = classId;
        this.guid = guid;
    }

    @Override
    public String toString() {
        return "AddClassStudentWatchLogParamViewModel [classId=" + classId
                + ", guid=" + guid + "]";
    }



    
    
}
