/*
 * Plain id-and-name pair with public fields and only the default constructor.
 */
package com.yu.wktflipcourse.bean;

/**
 * 学校
 */
public class SchoolViewModel {
    public int Id;
    public String Name;
}
