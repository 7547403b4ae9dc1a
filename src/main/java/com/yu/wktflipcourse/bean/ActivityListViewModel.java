/*
 * Describes one homework entry in the activity list: the homework name and Guid, the subject id,
 * and the teacher's id and nickname, with a status code and message passed up to BaseViewModel.
 */
package com.yu.wktflipcourse.bean;

/**
 *   活动页面ViewModel
 */
public class ActivityListViewModel extends BaseViewModel {
    public String Name; // 作业名称
    public String Guid; // 作业ID
    public int SubjectId; // 科目ID
    public int AccountId; // 老师ID
    public String NickName; // 老师姓名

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

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * The code and message come first, as in ActivityDownViewModel, but the teacher nickname takes
     * the place of file name and version; subjectId and accountId are adjacent ints, so a swapped
     * call compiles unnoticed.
     */
    public ActivityListViewModel(int code, String message, String name,
            String guid, int subjectId, int accountId, String nickName) {
        super(code, message);
        Name = name;
        Guid = guid;
        SubjectId = subjectId;
        AccountId = accountId;
        NickName = nickName;
    }

}
