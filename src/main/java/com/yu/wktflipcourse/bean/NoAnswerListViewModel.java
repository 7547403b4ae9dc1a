/*
 * Plain list item; only Name and CreateTime have getters, while the id fields are read directly
 * from the public fields.
 */
package com.yu.wktflipcourse.bean;

/**
 * 错题/未作答题列表中的一项，也以 JSON 形式传给错题详情页
 */
public class NoAnswerListViewModel {
    public int Id; // 记录ID，删除时使用
    public int QuestionId;
    public int CourseId;
    public int ActivityId;
    public String Name; // 题目名称
    public String CreateTime; // 作答/收录时间

    public String getName() {
        return Name;
    }

    public String getCreateTime() {
        return CreateTime;
    }
}
