/*
 * Plain id-and-name pair with public fields and no behaviour.
 */
package com.yu.wktflipcourse.bean;

/**
 * 学科
 */
public class SubjectListViewModel {
    public int Id;
    public String Name;
}
