/*
 * Groups the authorization codes used when adding a box to an account: the code being added, the
 * account's main token, and two candidate lists that, per their notes, mix the code being added
 * with two right codes or two wrong codes.
 */
package com.yu.wktflipcourse.bean;

import java.util.List;

/**
 * 授权码ViewModel
 */
public class AuthCodeViewModel {
    /**
     * This is the only field whose name starts in lowercase, so its serialized name is authCode
     * while the others are capitalized.
     */
    public String authCode; // 添加盒子的授权码(之前生成，验证后需要保存)
    public String AuthCodeToken; // 注册分配的随时该学生使用的主授权码
    public List<String> RightAuthCode; // 随机生成包含2个正确授权码，包含用来添加的授权码
    public List<String> FullAuthCode; // 随机生成包含2个错误授权码，包含用来添加的授权码
    public String Account; // 注册账号

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCodeToken() {
        return AuthCodeToken;
    }

    public void setAuthCodeToken(String authCodeToken) {
        AuthCodeToken = authCodeToken;
    }

    public List<String> getRightAuthCode() {
        return RightAuthCode;
    }

    public void setRightAuthCode(List<String> rightAuthCode) {
        RightAuthCode = rightAuthCode;
    }

    public List<String> getFullAuthCode() {
        return FullAuthCode;
    }

    public void setFullAuthCode(List<String> fullAuthCode) {
        FullAuthCode = fullAuthCode;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    /**
     * The lists print through List.toString, for example as [a, b, c], and a null list prints as
     * null.
     */
    @Override
    public String toString() {
        return "AuthCodeViewModel [AuthCodeToken=" + AuthCodeToken
                + ", RightAuthCode=" + RightAuthCode + ", FullAuthCode="
                + FullAuthCode + ", Account=" + Account + ", authCode="
                + authCode + "]";
    }

}
