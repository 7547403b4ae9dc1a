/*
 * Holds a messaging account id and its token, read only through getters.
 */
package com.yu.wktflipcourse.yunxin;

/**
 * 功能描述：服务器分配的云信帐号和token（GetYunxinUserInfo）
 */
public class YunxinUser {
    private String accid;
    private String token;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }
}
