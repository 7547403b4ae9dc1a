/*
 * Bundles the paging, sorting and keyword options of a system notice list request for one account
 * into six public fields set by a single constructor. Getters and setters pass values through
 * unchanged, and there is no no-argument constructor.
 */
package com.yu.wktflipcourse.bean;

public class SystemNoticeListParam {
	public int AccountId;
	public String OrderBy;
	public boolean OrderAsc;
	public int PageIndex;
	public int PageSize;
	public String KeyWord;
	public int getAccountId() {
		return AccountId;
	}
	public void setAccountId(int accountId) {
		AccountId = accountId;
	}
	public String getOrderBy() {
		return OrderBy;
	}
	public void setOrderBy(String orderBy) {
		OrderBy = orderBy;
	}
	public boolean isOrderAsc() {
		return OrderAsc;
	}
	public void setOrderAsc(boolean orderAsc) {
		OrderAsc = orderAsc;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	/**
	 * No range checks are made, so a zero or negative page index or size is stored as given.
	 */
	public SystemNoticeListParam(int accountId, String orderBy,
			boolean orderAsc, int pageIndex, int pageSize, String keyWord) {
		super();
		AccountId = accountId;
		OrderBy = orderBy;
		OrderAsc = orderAsc;
		PageIndex = pageIndex;
		PageSize = pageSize;
		KeyWord = keyWord;
	}
	
}
