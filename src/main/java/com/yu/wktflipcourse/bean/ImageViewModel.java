package com.yu.wktflipcourse.bean;

/**
 * 机构启动图片，Name 接在 SchoolImageUrl 后面使用
 */
public class ImageViewModel {
    public String Name; // 图片文件名
    public int Duration; // 显示时长（秒）

    @Override
    public String toString() {
        return "ImageViewModel [Name=" + Name + ", Duration=" + Duration + "]";
    }
}
