/*
 * Holds the request parameters for fetching groups: the contact request's fields without ClassId.
 * It is a plain holder with public fields plus getters and setters, with no validation. Unset
 * fields stay at Java defaults: 0, false or null.
 */
package com.yu.wktflipcourse.yunxin;

public class YunxinGroupPostModel {
    public int AccountId;
    public String OrderBy;
    public boolean OrderAsc;
    public int PageIndex;
    public int PageSize;
    public String KeyWord;

    public void setAccountId(int AccountId) {
        this.AccountId = AccountId;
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
