/*
 * Holds the details of one activity homework for download: its name and Guid, the subject and
 * teacher ids, the file name and a version, plus the code and message passed up to BaseViewModel.
 * The fields are public, so the getters and setters are only a second way to reach the same
 * values.
 */
package com.yu.wktflipcourse.bean;

/**
 * 活动作业详情页ViewModel
 */
public class ActivityDownViewModel extends BaseViewModel {
    
    public String Name; // 作业名称
    public String Guid; // 作业ID
    public int SubjectId; // 作业本科目ID
    public int AccountId; // 作业本老师ID
    public String FileName; // 作业文件
    public int Version; // 作业版本

    /**
     * subjectId and accountId are adjacent int parameters, so passing them in the wrong order
     * compiles and silently stores each id in the other's field.
     */
    public ActivityDownViewModel(int Code, String message, String name,
            String guid, int subjectId, int accountId, String fileName,
            int version) {
        super(Code, message);
        Name = name;
        Guid = guid;
        SubjectId = subjectId;
        AccountId = accountId;
        FileName = fileName;
        Version = version;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public int getSubjectId() {
        return SubjectId;
    }

    public void setSubjectId(int subjectId) {
        SubjectId = subjectId;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

}
