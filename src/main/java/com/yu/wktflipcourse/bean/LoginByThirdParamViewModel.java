/*
 * Carries five login parameters: thirdcode, one account and password pair, an integer softtype and
 * a devicetoken. These are the fields of LoginByThirdAndAcountParamViewModel without its wkaccount
 * and wkpassword pair.
 */
package com.yu.wktflipcourse.bean;

public class LoginByThirdParamViewModel {

    /**
     * thirdcode : string
     * account : string
     * password : string
     * softtype : 0
     * devicetoken : string
     */

    public String thirdcode;
    public String account;
    public String password;
    public int softtype;
    public String devicetoken;

    public String getThirdcode() {
        return thirdcode;
    }

    /**
     * Sets all five fields from arguments with the same names, using "this." because the
     * parameters shadow them. It sits among the accessors but runs like any other constructor.
     */
    public LoginByThirdParamViewModel(String thirdcode, String account, String password, int softtype, String devicetoken) {
        this.thirdcode = thirdcode;
        this.account = account;
        this.password = password;
        this.softtype = softtype;
        this.devicetoken = devicetoken;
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
     * setThirdcode comes last but pairs with getThirdcode at the top. The order of members in the
     * source has no effect on behaviour.
     */
    public void setThirdcode(String thirdcode) {
        this.thirdcode = thirdcode;
    }

}
