/*
 * Keeps the current user in memory. Login state is decided from the stored credentials, not from
 * this user object.
 */
package com.evnerel.data;

import android.content.Context;

import com.evnerel.entity.UserInfo;
import com.evnerel.qq.QQTokenKeeper;
import com.evnerel.sinaweibo.AccessTokenKeeper;

/**
 * 内存中的当前用户（单例）。为 null 时可由 DataHelper.getUserInfo() 还原。
 */
public class UserKeeper {
	private static UserKeeper userKeeper = new UserKeeper();

	/**
	 * Null after logoff or after the process restarts. Callers can restore it from
	 * DataHelper.getUserInfo.
	 */
	private UserInfo user;

	private UserKeeper() {
	}

	public static UserKeeper getUserKeeper() {
		return userKeeper;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	/**
	 * 是否已登录：保存有登录凭证（手机号、QQ 或微博）
	 */
	public static boolean isLogin(Context context) {
		// True if any of the three keepers holds a non-empty id. For example, a saved QQ openid
		// alone counts as logged in, even while user is null.
		return !LoginKeeper.readAccessToken(context).getMobile().equals("")
				|| !QQTokenKeeper.readAccessToken(context).getOpenid().equals("")
				|| !AccessTokenKeeper.readAccessToken(context).getUid().equals("");
	}

	/**
	 * 注销：清除三种登录凭证和内存中的用户
	 */
	public static void logoff(Context context) {
		// Clears all three credential stores so isLogin returns false. The user row kept by
		// DataHelper is not touched.
		LoginKeeper.clear(context);
		QQTokenKeeper.clear(context);
		AccessTokenKeeper.clear(context);
		userKeeper.setUser(null);
	}
}
