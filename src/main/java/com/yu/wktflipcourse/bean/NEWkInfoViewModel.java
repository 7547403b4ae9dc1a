/*
 * Pairs a string group id and a string account id with int class and account ids; the constructor
 * sets all four and the setters replace them one at a time.
 */
package com.yu.wktflipcourse.bean;

public class NEWkInfoViewModel {
    public String GroupId;
    public int ClassId;
    public String AccId;
    public int AccountId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public String getAccId() {
        return AccId;
    }

    public void setAccId(String accId) {
        AccId = accId;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    /**
     * Arguments alternate between String and int, so the compiler catches a string swapped with an
     * int but not groupId swapped with accId.
     */
    public NEWkInfoViewModel(String groupId, int classId, String accId, int accountId) {
        GroupId = groupId;
        ClassId = classId;
        AccId = accId;
        AccountId = accountId;
    }
}
