/*
 * Plain data item; unlike Id, the type code is held as a string.
 */
package com.yu.wktflipcourse.bean;

/**
 * 通用类型（班级类型、证件类型等）
 */
public class CommonTypeViewModel {
    public int Id;
    public String Name;
    public String TypeCode; // 类型编码
}
