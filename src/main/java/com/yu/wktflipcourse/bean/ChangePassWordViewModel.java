/*
 * Plain holder of the account and both passwords; because they are encrypted in place, after the
 * call the same object holds ciphertext instead of what the caller passed.
 */
package com.yu.wktflipcourse.bean;

/**
 * 修改密码的参数。Both passwords are DES-encrypted in place by ExcuteService.changePassword2.
 */
public class ChangePassWordViewModel {
    public String account;
    public String oldPassword;
    public String newPassword;

    public ChangePassWordViewModel(String account, String oldPassword, String newPassword) {
        this.account = account;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
