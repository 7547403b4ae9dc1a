/*
 * Plain data item keyed by class and account, with ClassHavePermiss as the answer flag.
 */
package com.yu.wktflipcourse.bean;

/**
 * 账号在班级中是否有聊天权限
 */
public class NEAccountClassViewModel {
    public int ClassId;
    public int AccountId;
    public boolean ClassHavePermiss;
}
