/*
 * Pairs an auth code token with a right auth code, both strings, set by the constructor and
 * changeable one at a time through the setters.
 */
package com.yu.wktflipcourse.bean;

public class RegeitAuthCodeViewModel {
    public String AuthCodeToken;
    public String RightAuthCode;

    public String getAuthCodeToken() {
        return AuthCodeToken;
    }

    public void setAuthCodeToken(String authCodeToken) {
        AuthCodeToken = authCodeToken;
    }

    public String getRightAuthCode() {
        return RightAuthCode;
    }

    public void setRightAuthCode(String rightAuthCode) {
        RightAuthCode = rightAuthCode;
    }

    public RegeitAuthCodeViewModel(String authCodeToken, String rightAuthCode) {
        AuthCodeToken = authCodeToken;
        RightAuthCode = rightAuthCode;
    }

    /**
     * Prints both strings by concatenation, so a null value appears as null.
     */
    @Override
    public String toString() {
        return "RegeitAuthCodeViewModel [AuthCodeToken=" + AuthCodeToken + ", RightAuthCode=" + RightAuthCode + "]";
    }

}
