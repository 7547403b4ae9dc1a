/*
 * Carries seven login parameters as public lower-case fields: thirdcode, two account and password
 * pairs (account/password and wkaccount/wkpassword), an integer softtype and a devicetoken. Each
 * field has a plain getter and setter, and the constructor sets all seven at once.
 */
package com.yu.wktflipcourse.bean;

public class LoginByThirdAndAcountParamViewModel {

    /**
     * thirdcode : string
     * account : string
     * password : string
     * wkaccount : string
     * wkpassword : string
     * softtype : 0
     * devicetoken : string
     */

    public String thirdcode;
    public String account;
    public String password;
    /**
     * A second account and password pair held beside the first. Each pair is stored on its own,
     * and neither is derived from the other.
     */
    public String wkaccount;
    public String wkpassword;
    /**
     * softtype is an int with no range check.
     */
    public int softtype;
    public String devicetoken;

    public String getThirdcode() {
        return thirdcode;
    }

    public void setThirdcode(String thirdcode) {
        this.thirdcode = thirdcode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWkaccount() {
        return wkaccount;
    }

    public void setWkaccount(String wkaccount) {
        this.wkaccount = wkaccount;
    }

    public String getWkpassword() {
        return wkpassword;
    }

    public void setWkpassword(String wkpassword) {
        this.wkpassword = wkpassword;
    }

    public int getSofttype() {
        return softtype;
    }

    public void setSofttype(int softtype) {
        this.softtype = softtype;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    /**
     * Arguments are assigned in field order: thirdcode, the account/password pair, the
     * wkaccount/wkpassword pair, softtype, then devicetoken. The parameters shadow the fields,
     * hence "this.".
     */
    public LoginByThirdAndAcountParamViewModel(String thirdcode, String account, String password, String wkaccount, String wkpassword, int softtype, String devicetoken) {
        this.thirdcode = thirdcode;
        this.account = account;
        this.password = password;
        this.wkaccount = wkaccount;
        this.wkpassword = wkpassword;
        this.softtype = softtype;
        this.devicetoken = devicetoken;
    }
}
