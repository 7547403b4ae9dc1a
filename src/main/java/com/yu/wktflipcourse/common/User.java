package com.yu.wktflipcourse.common;

/**
 * 登录请求参数：帐号、密码、软件类型（2 = 学生端）和推送设备号。
 */
public class User {

    public String user;
    /**
     * Plain text as typed; login2 replaces it with the DES form before building the URL.
     */
    public String password;
    public int softtype;
    public String devicetoken;

    public User(String user, String password, int softtype, String devicetoken) {
        this.user = user;
        this.password = password;
        this.softtype = softtype;
        this.devicetoken = devicetoken;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
