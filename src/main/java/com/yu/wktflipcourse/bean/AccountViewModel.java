package com.yu.wktflipcourse.bean;

/**
 * 登录返回的账号信息
 */
public class AccountViewModel {
    public int Id; // 账号ID
    public String Account;
    public String NickName;
    public int UserType; // 2:学生 3:老师
    public String Token;
    public int Days; // 剩余天数
    public int IsAuthen; // 认证状态 0:未认证 1:审核中 2:通过 3:未通过
    public boolean IsNewNotice; // 是否有新通知
    public boolean ActiveStatus; // 邮箱是否已激活
    public int ConfigJson; // 0:提示验证邮箱 1:不再提示
    public boolean IsChangePassWord; // 第三方账号是否已设置密码

    public String getNickName() {
        return NickName;
    }

    public String getToken() {
        return Token;
    }
}
