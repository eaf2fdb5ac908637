/*
 * App key, scope and profile URL for the QQ login flow.
 */
package com.evnerel.qq;

public final class QQConstant
{

	/**
	 * 用户APP_KEY
	 */
	public static final String APP_KEY = "YOUR_QQ_APP_ID";
	/**
	 * 获取用户信息
	 */
	public static final String scope = "get_simple_userinfo";
	/**
	 * Can be overridden with the supernanny.qq.userinfo system property.
	 */
	public static final String url = System.getProperty("supernanny.qq.userinfo", "https://graph.qq.com/user/get_simple_userinfo");

}
