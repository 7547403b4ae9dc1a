/*
 * Collects a teacher's authentication submission: the account id, contact name and phone, the
 * school, and an identity document given by holder name, a picture reference, type and number.
 * Every field except AccountId is a string, and the class only stores what it receives, with no
 * checks on format or presence.
 */
package com.yu.wktflipcourse.bean;

/**
 *  保存教师认证实体
 */
public class AuthenticationInfoByClientViewModel {
    public int AccountId; //教师ID
    public String ContactsName; //姓名
    public String ContactsPhone; //电话
    public String SchoolName; //学校名称
    public String PersonIdentity; // 证件姓名
    public String PersonIdentityPic;
    /**
     * IdTypes is a string rather than an int code, so any text is stored unchanged.
     */
    public String IdTypes; // 证件类型
    public String IdNumber; // 证件号码
    public int getAccountId() {
        return AccountId;
    }
    public void setAccountId(int accountId) {
        AccountId = accountId;
    }
    public String getContactsName() {
        return ContactsName;
    }
    public void setContactsName(String contactsName) {
        ContactsName = contactsName;
    }
    public String getContactsPhone() {
        return ContactsPhone;
    }
    public void setContactsPhone(String contactsPhone) {
        ContactsPhone = contactsPhone;
    }
    public String getSchoolName() {
        return SchoolName;
    }
    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }
    public String getPersonIdentity() {
        return PersonIdentity;
    }
    public void setPersonIdentity(String personIdentity) {
        PersonIdentity = personIdentity;
    }
    public String getPersonIdentityPic() {
        return PersonIdentityPic;
    }
    public void setPersonIdentityPic(String personIdentityPic) {
        PersonIdentityPic = personIdentityPic;
    }
    public String getIdTypes() {
        return IdTypes;
    }
    public void setIdTypes(String idTypes) {
        IdTypes = idTypes;
    }
    public String getIdNumber() {
        return IdNumber;
    }
    public void setIdNumber(String idNumber) {
        IdNumber = idNumber;
    }
    /**
     * Seven of the eight parameters are strings in a fixed order (contact name, phone, school,
     * identity name, picture, id type, id number); passing two of them swapped compiles and stores
     * each value in the other's field.
     */
    public AuthenticationInfoByClientViewModel(int accountId,
            String contactsName, String contactsPhone, String schoolName,
            String personIdentity, String personIdentityPic, String idTypes,
            String idNumber) {
        super();
        AccountId = accountId;
        ContactsName = contactsName;
        ContactsPhone = contactsPhone;
        SchoolName = schoolName;
        PersonIdentity = personIdentity;
        PersonIdentityPic = personIdentityPic;
        IdTypes = idTypes;
        IdNumber = idNumber;
    }
    
    
    
    
    
    
    
}
