/*
 * Persists the QQ openid, access token and expiry in a private preferences file and reads them
 * back with empty-string defaults. UserKeeper.isLogin checks only the openid.
 */
package com.evnerel.qq;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用 SharedPreferences 保存 QQ 登录凭证
 */
public class QQTokenKeeper
{
	private static final String PREFERENCES_NAME = "supernanny_qq";

	private static final String KEY_OPENID = "openid";

	private static final String KEY_ACCESS_TOKEN = "access_token";

	/**
	 * Stored as text, just as the token holds it; nothing here compares it with the clock.
	 */
	private static final String KEY_EXPIRES_IN = "expires_in";

	public static void writeAccessToken(Context context, TencentQQToken token)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_OPENID, token.getOpenid());
		editor.putString(KEY_ACCESS_TOKEN, token.getAccess_token());
		editor.putString(KEY_EXPIRES_IN, token.getExpires_in());
		// commit writes synchronously, so a following isLogin call sees the new openid.
		editor.commit();
	}

	/**
	 * 读取凭证，从不返回 null；没有保存时 openid 为空串
	 */
	public static TencentQQToken readAccessToken(Context context)
	{
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		TencentQQToken token = new TencentQQToken();
		token.setOpenid(pref.getString(KEY_OPENID, ""));
		token.setAccess_token(pref.getString(KEY_ACCESS_TOKEN, ""));
		// Every missing key reads as an empty string, so the returned token's getters do not give
		// null.
		token.setExpires_in(pref.getString(KEY_EXPIRES_IN, ""));
		return token;
	}

	/**
	 * 注销时清除凭证
	 */
	public static void clear(Context context)
	{
		// Removes every key in this file and no other.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
