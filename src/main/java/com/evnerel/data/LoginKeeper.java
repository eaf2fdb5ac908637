/*
 * Saves the phone-login mobile and password in a private preferences file, reads them back with
 * empty-string defaults, and clears them on logoff. UserKeeper.isLogin treats a non-empty mobile
 * as logged in.
 */
package com.evnerel.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用 SharedPreferences 保存手机号登录凭证
 */
public class LoginKeeper {
	private static final String PREFERENCES_NAME = "supernanny_login";

	private static final String KEY_MOBILE = "mobile";

	private static final String KEY_PWD = "pwd";

	public static void writeAccessToken(Context context, LoginToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_MOBILE, token.getMobile());
		editor.putString(KEY_PWD, token.getPwd());
		// commit writes synchronously, so isLogin sees the new value as soon as this returns.
		editor.commit();
	}

	/**
	 * 读取凭证，从不返回 null；没有保存时手机号为空串
	 */
	public static LoginToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		LoginToken token = new LoginToken();
		token.setMobile(pref.getString(KEY_MOBILE, ""));
		token.setPwd(pref.getString(KEY_PWD, ""));
		return token;
	}

	/**
	 * 注销时清除凭证
	 */
	public static void clear(Context context) {
		// Clears only this file. QQ and Weibo credentials are cleared by their own keepers.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
