/*
 * Adds an account id to the paging and sorting options of BaseParamsViewModel, passing the first
 * five constructor arguments to the superclass unchanged.
 */
package com.yu.wktflipcourse.bean;

public class ThirdParamsViewModel extends BaseParamsViewModel{
	public int AccountId;

	public int getAccountId() {
		return AccountId;
	}

	public void setAccountId(int accountId) {
		AccountId = accountId;
	}

	public ThirdParamsViewModel(String orderBy, boolean orderAsc,
			int pageIndex, int pageSize, String keyWord, int accountId) {
		super(orderBy, orderAsc, pageIndex, pageSize, keyWord);
		AccountId = accountId;
	}
	
	
}
