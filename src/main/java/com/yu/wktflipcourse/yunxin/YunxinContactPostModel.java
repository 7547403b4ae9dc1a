/*
 * Holds the request parameters for fetching the contact list: account, class, sort field and
 * direction, paging and keyword. It is a plain holder with public fields plus matching getters and
 * setters, and it does no validation. ClassId is explicitly 0; the other fields keep Java
 * defaults, so 0, false or null, until set.
 */
package com.yu.wktflipcourse.yunxin;

/**
 * 功能描述：获取联系人列表的参数
 */
public class YunxinContactPostModel {
    public int AccountId;
    public int ClassId=0;
    public String OrderBy;
    public boolean OrderAsc;
    public int PageIndex;
    public int PageSize;
    public String KeyWord;
    public void setAccountId(int AccountId) {
        this.AccountId = AccountId;
    }

    public void setClassId(int ClassId) {
        this.ClassId = ClassId;
    }

    public void setOrderBy(String OrderBy) {
        this.OrderBy = OrderBy;
    }

    public void setOrderAsc(boolean OrderAsc) {
        this.OrderAsc = OrderAsc;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public void setKeyWord(String KeyWord) {
        this.KeyWord = KeyWord;
    }

    public int getAccountId() {
        return AccountId;
    }

    public int getClassId() {
        return ClassId;
    }

    public String getOrderBy() {
        return OrderBy;
    }

    public boolean isOrderAsc() {
        return OrderAsc;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public String getKeyWord() {
        return KeyWord;
    }
}
