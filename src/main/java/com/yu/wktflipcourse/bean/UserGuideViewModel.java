package com.yu.wktflipcourse.bean;

import java.io.Serializable;

/**
 * 产品介绍视频。Serializable because UserGuideViewModels passes the list through an Intent.
 */
public class UserGuideViewModel implements Serializable {
    public int Id;
    public String Name;
    public String PicUrl; // 缩略图文件名
    public String VideoUrl; // 视频文件名
    public int Version;
}
