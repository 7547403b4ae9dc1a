/*
 * Identifies the file to download for one subjective-question answer of an activity, by answer
 * Guid, file name and version. It extends nothing but Object and has no no-argument constructor,
 * so every instance built in code receives all three values at once.
 */
package com.yu.wktflipcourse.bean;

/**
 *    下载活动主观题答案实体
 */
public class ActivitySubjectiveAnswerDownViewModel {
    public String SubjectiveGuid; // 答案ID
    public String AnswerFileName; // 答案文件
    public int SubjectiveVersion; // 答案版本
    public String getSubjectiveGuid() {
        return SubjectiveGuid;
    }
    public void setSubjectiveGuid(String subjectiveGuid) {
        SubjectiveGuid = subjectiveGuid;
    }
    public String getAnswerFileName() {
        return AnswerFileName;
    }
    public void setAnswerFileName(String answerFileName) {
        AnswerFileName = answerFileName;
    }
    public int getSubjectiveVersion() {
        return SubjectiveVersion;
    }
    public void setSubjectiveVersion(int subjectiveVersion) {
        SubjectiveVersion = subjectiveVersion;
    }
    public ActivitySubjectiveAnswerDownViewModel(String subjectiveGuid,
            String answerFileName, int subjectiveVersion) {
        SubjectiveGuid = subjectiveGuid;
        AnswerFileName = answerFileName;
        SubjectiveVersion = subjectiveVersion;
    }
    
    
    
}
