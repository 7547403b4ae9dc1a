/*
 * Carries a phone number, a PhoneCode and a new password, all kept as plain strings.
 */
package com.yu.wktflipcourse.bean;

public class FindCodeByPhoneParamViewModel {

    /**
     * Phone : string
     * PhoneCode : string
     * NewPassword : string
     */

    public String Phone;
    public String PhoneCode;
    public String NewPassword;

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(String PhoneCode) {
        this.PhoneCode = PhoneCode;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String NewPassword) {
        this.NewPassword = NewPassword;
    }

    @Override
    public String toString() {
        // Joins all three fields into one bracketed line. An unset instance prints
        // "FindCodeByPhoneParamViewModel [Phone=null, PhoneCode=null, NewPassword=null]", because
        // string concatenation writes null as "null".
        return "FindCodeByPhoneParamViewModel [Phone=" + Phone + ", PhoneCode=" + PhoneCode + ", NewPassword=" + NewPassword + "]";
    }

    /**
     * No format check is made, so any string, including an empty one or null, is kept.
     */
    public FindCodeByPhoneParamViewModel(String phone, String phoneCode, String newPassword) {
        Phone = phone;
        PhoneCode = phoneCode;
        NewPassword = newPassword;
    }
}
