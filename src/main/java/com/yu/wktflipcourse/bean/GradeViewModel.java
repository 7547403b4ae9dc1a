/*
 * Plain id-and-name pair with public fields and no behaviour.
 */
package com.yu.wktflipcourse.bean;

/**
 * 年级
 */
public class GradeViewModel {
    public int Id;
    public String Name;
}
