/*
 * Carries an audit decision for one class teacher–student relation: the relation id, held as a
 * string, and a status code.
 */
package com.yu.wktflipcourse.bean;

public class AddClassTeaStuAuditStatusParam {
    public String classTeaStuId;  //关系ID,不为0获取该关系详情
    /**
     * Only 2 and 32 are documented, and nothing here checks the value, so any int is stored as
     * given.
     */
    public int auditStatus; //审核状态   2：通过，32：不通过
    
    public String getClassTeaStuId() {
        return classTeaStuId;
    }
    public void setClassTeaStuId(String classTeaStuId) {
        this.classTeaStuId = classTeaStuId;
    }
    public int getAuditStatus() {
        return auditStatus;
    }
    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }
    
    
    public AddClassTeaStuAuditStatusParam(String classTeaStuId, int auditStatus) {
        super();
        this.classTeaStuId = classTeaStuId;
        this.auditStatus = auditStatus;
    }
    
    
}
