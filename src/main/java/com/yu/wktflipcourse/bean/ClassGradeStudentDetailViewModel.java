/*
 * Holds a student's details for one class: payment state and method, validity days and expiry,
 * name, head count, ids, creation time and grade. Two fields are bound to JSON through Gson's
 * SerializedName, so the keys GradeId and GradeName fill mGradeId and mGradeName, while every
 * other field is bound under its own name.
 */
package com.yu.wktflipcourse.bean;

import com.google.gson.annotations.SerializedName;

/**
 *  返回班级详情
 */
public class ClassGradeStudentDetailViewModel {
    public boolean YesOrNo; // 是否支付  true:支付  false：未支付
    public int ClassId; // 班级编号
    /**
     * Days is a string, so arithmetic on it needs parsing first; for example, "30" must become 30
     * before it can be added to a date.
     */
    public String Days; // 有效期天数
    public String ExpirationTime; // 到期时间
    public String Name; // 班级名称
    /**
     * The listed codes are 0, 1, 2, 16 and 32; the field is a plain int and holds any other value
     * unchecked.
     */
    public int PaymentType; // 支付方式 0:未支付,1:授权码支付,2:支付宝支付,16 免费,32 虚拟币
    public int HeadCount; // 数量
    public int Id; // 班级编号
    public String CreateTime; // 创建时间
    
    /**
     * Without this annotation Gson would look for the key mGradeId; the Java field can be renamed
     * only while the annotation keeps the key as GradeId.
     */
    @SerializedName("GradeId")
    public int mGradeId;
    
    @SerializedName("GradeName")
    public String mGradeName;
    
    
    public int getGradeId() {
        return mGradeId;
    }
    public void setGradeId(int gradeId) {
        this.mGradeId = gradeId;
    }
    public String getGradeName() {
        return mGradeName;
    }
    public void setGradeName(String gradeName) {
        this.mGradeName = gradeName;
    }
    public boolean isYesOrNo() {
        return YesOrNo;
    }
    public void setYesOrNo(boolean yesOrNo) {
        YesOrNo = yesOrNo;
    }
    public int getClassId() {
        return ClassId;
    }
    public void setClassId(int classId) {
        ClassId = classId;
    }
    public String getDays() {
        return Days;
    }
    public void setDays(String days) {
        Days = days;
    }
    public String getExpirationTime() {
        return ExpirationTime;
    }
    public void setExpirationTime(String expirationTime) {
        ExpirationTime = expirationTime;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public int getPaymentType() {
        return PaymentType;
    }
    public void setPaymentType(int paymentType) {
        PaymentType = paymentType;
    }
    public int getHeadCount() {
        return HeadCount;
    }
    public void setHeadCount(int headCount) {
        HeadCount = headCount;
    }
    public int getId() {
        return Id;
    }
    public void setId(int id) {
        Id = id;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
    /**
     * gradeId and gradeName come last, after createTime; classId and id are separate int
     * parameters, so a call must keep classId second and id eighth.
     */
    public ClassGradeStudentDetailViewModel(boolean yesOrNo, int classId,
            String days, String expirationTime, String name, int paymentType,
            int headCount, int id, String createTime, int gradeId,
            String gradeName) {
        super();
        YesOrNo = yesOrNo;
        ClassId = classId;
        Days = days;
        ExpirationTime = expirationTime;
        Name = name;
        PaymentType = paymentType;
        HeadCount = headCount;
        Id = id;
        CreateTime = createTime;
        this.mGradeId = gradeId;
        this.mGradeName = gradeName;
    }
    
    

    
}
