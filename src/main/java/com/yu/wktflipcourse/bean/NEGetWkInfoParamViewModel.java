/*
 * Carries a group id and an account id as two strings, set together by the constructor; neither is
 * checked, so either may be null or empty.
 */
package com.yu.wktflipcourse.bean;

public class NEGetWkInfoParamViewModel {
    public String groupId;
    public String accId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAccId() {
        return accId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public NEGetWkInfoParamViewModel(String groupId, String accId) {
        this.groupId = groupId;
        this.accId = accId;
    }
}
