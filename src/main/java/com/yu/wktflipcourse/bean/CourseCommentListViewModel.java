package com.yu.wktflipcourse.bean;

/**
 * 课程评价列表中的一条（单一星级评分）
 */
public class CourseCommentListViewModel {
    public String AccountName; // 评价人
    public String Content; // 评价内容
    public String CreateTime; // 评价时间
    public int Score; // 星级 1-5
}
