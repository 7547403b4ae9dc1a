/*
 * Holds a grade's id and name for reading; no shown code assigns either field.
 */
package com.yu.wktflipcourse.selectGrade;

/**
 * 班级可选择的年级
 */
public class GradeInfo {

    private int Id;
    private String Name;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
