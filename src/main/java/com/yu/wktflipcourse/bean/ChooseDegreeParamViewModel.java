/*
 * Plain holder whose constructor copies the user type and account straight into its public fields.
 */
package com.yu.wktflipcourse.bean;

/**
 * 修改登录角色的参数
 */
public class ChooseDegreeParamViewModel {
    public int UserType; // 2:学生
    public String Account;

    public ChooseDegreeParamViewModel(int userType, String account) {
        UserType = userType;
        Account = account;
    }
}
