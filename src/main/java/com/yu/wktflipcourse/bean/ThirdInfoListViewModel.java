/*
 * Describes one third-party binding of an account, with four String fields added on top of what
 * BaseViewModel holds; the constructor hands the code and message to BaseViewModel before storing
 * its own four values.
 */
package com.yu.wktflipcourse.bean;

public class ThirdInfoListViewModel extends BaseViewModel{
	public String ThirdCode;
	public String ThirdName;
	public String ThirdAccount;
	public String ThirdNickName;
	
	
	public String getThirdCode() {
		return ThirdCode;
	}


	public void setThirdCode(String thirdCode) {
		ThirdCode = thirdCode;
	}


	public String getThirdName() {
		return ThirdName;
	}


	public void setThirdName(String thirdName) {
		ThirdName = thirdName;
	}


	public String getThirdAccount() {
		return ThirdAccount;
	}


	public void setThirdAccount(String thirdAccount) {
		ThirdAccount = thirdAccount;
	}


	public String getThirdNickName() {
		return ThirdNickName;
	}


	public void setThirdNickName(String thirdNickName) {
		ThirdNickName = thirdNickName;
	}


	/**
	 * The first two arguments go only to the superclass; this class keeps no copy of them.
	 */
	public ThirdInfoListViewModel(int code, String message, String thirdCode,
			String thirdName, String thirdAccount, String thirdNickName) {
		super(code, message);
		ThirdCode = thirdCode;
		ThirdName = thirdName;
		ThirdAccount = thirdAccount;
		ThirdNickName = thirdNickName;
	}


}
