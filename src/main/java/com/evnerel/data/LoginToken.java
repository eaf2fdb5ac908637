/*
 * Holds the phone-login mobile and password that LoginKeeper reads and writes.
 */
package com.evnerel.data;

/**
 * 手机号登录凭证，没有保存时手机号为空串
 */
public class LoginToken {
	/**
	 * Starts as an empty string rather than null, so callers can call equals on it without a null
	 * check.
	 */
	private String mobile = "";

	private String pwd = "";

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
