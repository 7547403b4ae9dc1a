/*
 * Plain data item; the send time is kept as a string, not parsed.
 */
package com.yu.wktflipcourse.bean;

/**
 * 班级通知
 */
public class NoticeListViewModel {
    public int Id;
    public String Content; // 通知内容
    public String CreateTime; // 发送时间
}
