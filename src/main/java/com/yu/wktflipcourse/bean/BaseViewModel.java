package com.yu.wktflipcourse.bean;

/**
 * Id and CreateTime shared by the list and download view models that extend this class.
 */
public class BaseViewModel {
    public int Id;
    public String CreateTime; // 创建时间

    public BaseViewModel(int id, String createTime) {
        Id = id;
        CreateTime = createTime;
    }
}
