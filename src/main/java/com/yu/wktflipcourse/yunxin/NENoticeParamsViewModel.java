/*
 * Collects the account id, type code and paging values for one notice-list request. It has setters
 * only, and each field stays 0 until it is set.
 */
package com.yu.wktflipcourse.yunxin;

/**
 * 功能描述：获取系统消息/通知列表的参数
 */
public class NENoticeParamsViewModel {

    private int AccountId;
    /**
     * 1:系统消息 2:通知
     */
    private int TypeCode;
    private int PageIndex;
    private int PageSize;

    public void setAccountId(int accountId) {
        this.AccountId = accountId;
    }

    public void setTypeCode(int typeCode) {
        this.TypeCode = typeCode;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }
}
