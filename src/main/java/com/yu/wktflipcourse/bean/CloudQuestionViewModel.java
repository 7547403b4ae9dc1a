package com.yu.wktflipcourse.bean;

/**
 * 老师端课程的云习题（GetCloudQuestionByTeacher 列表中的一项）。
 * The app only passes the list on; the download details come from CloudQuestionDownViewModel.
 */
public class CloudQuestionViewModel {
    public int Id;
    public String Guid; // 习题ID
    public String Name; // 习题名称
}
