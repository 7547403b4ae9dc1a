/*
 * Describes one class in a class list: its name, avatar, head count, school, stage and grade
 * names, creation time, a type code and the class id. It holds display names for stage and grade,
 * where ClassInfoViewModel holds numeric ids.
 */
package com.yu.wktflipcourse.bean;

/**
 *  班级列表ViewModel
 */

public class ClassGradeListViewModel {
    public String Name; // 班级名称
    public String PicUrl; // 班级头像
    public int HeadCount; // 班级人数
    public String SchoolName; // 所属学校
    public String SchoolStageName; // 阶段名称
    public String GradeName; // 年级名称
    /**
     * Kept as text, so sorting by it depends on the string format; a value like 2015-01-21
     * 15:28:07 sorts correctly as text only because each part is zero-padded and written most
     * significant first.
     */
    public String CreateTime; // 创建时间
    /**
     * The documented codes are 1 for ordinary class mode and 2 for a box class; any other value is
     * stored without complaint.
     */
    public int ClassTypeCode; // 班级类型ClassType 1 班级模式 2 盒子班级
    public int Id; // 班级ID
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
    public int getHeadCount() {
        return HeadCount;
    }
    public void setHeadCount(int headCount) {
        HeadCount = headCount;
    }
    public String getSchoolName() {
        return SchoolName;
    }
    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }
    public String getSchoolStageName() {
        return SchoolStageName;
    }
    public void setSchoolStageName(String schoolStageName) {
        SchoolStageName = schoolStageName;
    }
    public String getGradeName() {
        return GradeName;
    }
    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    public int getClassTypeCode() {
        return ClassTypeCode;
    }
    public void setClassTypeCode(int classTypeCode) {
        ClassTypeCode = classTypeCode;
    }
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    /**
     * Of the nine positional parameters only headCount, classTypeCode and id are ints; the six
     * strings compile in any order, so keep the sequence name, picUrl, then schoolName,
     * schoolStageName, gradeName and createTime.
     */
    public ClassGradeListViewModel(String name, String picUrl, int headCount,
            String schoolName, String schoolStageName, String gradeName,
            String createTime, int classTypeCode, int id) {
        super();
        Name = name;
        PicUrl = picUrl;
        HeadCount = headCount;
        SchoolName = schoolName;
        SchoolStageName = schoolStageName;
        GradeName = gradeName;
        CreateTime = createTime;
        ClassTypeCode = classTypeCode;
        Id = id;
    }
    /**
     * Prints every field in declaration order, which makes a parsed list entry easy to check in
     * logs.
     */
    @Override
    public String toString() {
        return "ClassGradeListViewModel [Name=" + Name + ", PicUrl=" + PicUrl
                + ", HeadCount=" + HeadCount + ", SchoolName=" + SchoolName
                + ", SchoolStageName=" + SchoolStageName + ", GradeName="
                + GradeName + ", CreateTime=" + CreateTime + ", ClassTypeCode="
                + ClassTypeCode + ", Id=" + Id + "]";
    }
    
}
