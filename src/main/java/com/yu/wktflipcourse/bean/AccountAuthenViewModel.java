/*
 * Carries whether an account must pass teacher authentication and the reason for it, as public
 * fields, with a toString that prints both for debugging.
 */
package com.yu.wktflipcourse.bean;

/**
 * 是否需要进行教师认证ViewModel
 */
public class AccountAuthenViewModel {
    public int IsAuthen; // 是否需要进行教师认证，0不需要，1需要
    public String Reason; // 需要进行老师认证的理由

    public AccountAuthenViewModel(int isAuthen, String reason) {
        super();
        IsAuthen = isAuthen;
        Reason = reason;
    }

    @Override
    public String toString() {
        return "AccountAuthenViewModel [IsAuthen=" + IsAuthen + ", Reason="
                + Reason + "]";
    }

}
