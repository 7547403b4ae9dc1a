/*
 * Id-and-name pair with a constructor for building entries in code and a toString that prints both
 * fields.
 */
package com.yu.wktflipcourse.bean;

/**
 * 学段（也用于学校、年级、学科列表中的 Id/Name 项）
 */
public class SchoolStageViewModel {
    public int Id;
    public String Name;

    public SchoolStageViewModel(int id, String name) {
        Id = id;
        Name = name;
    }

    @Override
    public String toString() {
        return "SchoolStageViewModel [Id=" + Id + ", Name=" + Name + "]";
    }
}
