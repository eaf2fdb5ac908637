/*
 * Holds a mobile number and a code as two strings, with plain getters and setters and no
 * validation.
 */
package com.evnerel.entity;

public class MobileCodeBean {
	private String mobileNubmer;
	private String mobileCode;
	
	public String getMobileNubmer() {
		return mobileNubmer;
	}

	public void setMobileNubmer(String mobileNubmer) {
		this.mobileNubmer = mobileNubmer;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}
	
	
}
