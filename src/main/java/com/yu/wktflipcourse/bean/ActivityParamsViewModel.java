/*
 * Request parameters for fetching a homework list: the paging, ordering and keyword fields
 * inherited from BaseParamsViewModel, plus a teacher id and a class id.
 */
package com.yu.wktflipcourse.bean;

/**
 *  获取作业列表Params ViewModel
 */
public class ActivityParamsViewModel extends BaseParamsViewModel{
    public int AccountId; //老师ID
    public int ClassId; //班级ID
    
    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }

    public int getClassId() {
        return ClassId;
    }

    public void setClassId(int classId) {
        ClassId = classId;
    }

    public ActivityParamsViewModel(String orderBy, boolean orderAsc,
            int pageIndex, int pageSize, String keyWord, int accountId,
            int classId) {
        super(orderBy, orderAsc, pageIndex, pageSize,keyWord);
        this.AccountId = accountId;
        this.ClassId = classId;
    }

    /**
     * Leaves every field at its Java default: null strings, a false order flag, and zero for the
     * page numbers and both ids.
     */
    public ActivityParamsViewModel(){}

   

    /**
     * Sets only the inherited paging, ordering and keyword fields, so AccountId and ClassId stay
     * 0.
     */
    public ActivityParamsViewModel(String orderBy, boolean orderAsc,
            int pageIndex, int pageSize, String keyword) {
        super(orderBy,orderAsc,pageIndex,pageSize,keyword);
        
    }
    
    
    
    

}
