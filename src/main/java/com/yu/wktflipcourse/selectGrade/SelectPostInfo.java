/*
 * Bundles a class grade id, class id and permission, set only in the constructor, with no getters.
 */
package com.yu.wktflipcourse.selectGrade;

/**
 * 设置学生在班级中所属年级时提交的内容
 */
public class SelectPostInfo {

    private int ClassGradeId;
    private int ClassId;
    private int Permission;

    public SelectPostInfo(int classGradeId, int classId, int permission) {
        this.ClassGradeId = classGradeId;
        this.ClassId = classId;
        this.Permission = permission;
    }
}
