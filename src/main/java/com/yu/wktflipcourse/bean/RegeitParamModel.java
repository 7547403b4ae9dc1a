package com.yu.wktflipcourse.bean;

/**
 * 注册参数。Account is URL-encoded and Password DES-encrypted in place by
 * ExcuteService.addRegister before the bean is posted.
 */
public class RegeitParamModel {
    public String Account;
    public String Password;
    public String Email;
    public String AuthCode; // 验证码
    public String AuthCodeToken;

    public RegeitParamModel(String account, String password, String email, String authCode,
            String authCodeToken) {
        Account = account;
        Password = password;
        Email = email;
        AuthCode = authCode;
        AuthCodeToken = authCodeToken;
    }
}
