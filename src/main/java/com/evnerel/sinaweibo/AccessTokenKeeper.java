/*
 * Persists a Weibo Oauth2AccessToken's uid, token and expiry time in a private preferences file
 * and rebuilds the token from them. UserKeeper.isLogin checks only the uid.
 */
package com.evnerel.sinaweibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 用 SharedPreferences 保存微博登录凭证
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "supernanny_weibo";

	private static final String KEY_UID = "uid";

	private static final String KEY_ACCESS_TOKEN = "access_token";

	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, token.getUid());
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		// The expiry is a long, written with putLong and read with getLong. The two must stay
		// matched, or the read throws ClassCastException.
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		editor.commit();
	}

	/**
	 * 读取凭证，从不返回 null；没有保存时 uid 为空串，会话无效
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// The second constructor argument is null, and the expiry is set separately below from the
		// stored value.
		Oauth2AccessToken token = new Oauth2AccessToken(pref.getString(KEY_ACCESS_TOKEN, ""), null);
		token.setUid(pref.getString(KEY_UID, ""));
		// Reads 0 when nothing was saved.
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}

	/**
	 * 注销时清除凭证
	 */
	public static void clear(Context context) {
		// Clears only the Weibo file.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
