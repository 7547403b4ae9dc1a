/*
 * Plain data holder with two public String fields and no behaviour.
 */
package com.yu.wktflipcourse.bean;

/**
 * 账号绑定的邮箱和手机，空串或 null 表示未绑定。
 */
public class ActiveEmailPhoneViewModel {
    public String Email;
    public String Phone;
}
