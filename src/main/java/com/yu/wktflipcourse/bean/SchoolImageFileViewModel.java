/*
 * The constructor copies both values unchanged; note that the field names differ in case, Url
 * versus duration.
 */
package com.yu.wktflipcourse.bean;

/**
 * 本地保存的机构启动图片地址和显示时长（秒）
 */
public class SchoolImageFileViewModel {
    public String Url;
    public int duration;

    public SchoolImageFileViewModel(String url, int duration) {
        Url = url;
        this.duration = duration;
    }
}
