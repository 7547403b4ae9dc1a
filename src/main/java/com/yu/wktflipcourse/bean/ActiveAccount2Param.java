package com.yu.wktflipcourse.bean;

/**
 * 激活账号（绑定邮箱）的参数，账号取 CommonModel.sAccount。
 * password is URL-encoded and then DES-encrypted in place by ExcuteService.activeAccount2.
 */
public class ActiveAccount2Param {
    public String email;
    public String password;

    public ActiveAccount2Param(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
