/*
 * Plain list item; of its fields only TypeName has a getter, and the rest are read directly.
 */
package com.yu.wktflipcourse.bean;

/**
 * 系统消息
 */
public class SystemNoticeListViewModel {
    public int Id;
    public String Content; // 消息内容
    public String CreateTime; // 发送时间
    public String TypeName; // 消息类型名称

    public String getTypeName() {
        return TypeName;
    }
}
