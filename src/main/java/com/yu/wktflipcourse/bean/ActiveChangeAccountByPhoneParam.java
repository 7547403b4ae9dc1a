package com.yu.wktflipcourse.bean;

/**
 * 通过手机验证码绑定手机的参数，账号取 CommonModel.sAccount。
 * password is DES-encrypted in place by ExcuteService.activeChangeAccountByPhone.
 */
public class ActiveChangeAccountByPhoneParam {
    public String authCode; // 短信验证码
    public String phone;
    public String password;

    public ActiveChangeAccountByPhoneParam(String authCode, String phone, String password) {
        this.authCode = authCode;
        this.phone = phone;
        this.password = password;
    }
}
