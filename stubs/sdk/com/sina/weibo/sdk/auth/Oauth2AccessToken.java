package com.sina.weibo.sdk.auth;

import android.os.Bundle;

/**
 * Stand-in for the Weibo SDK's access token: uid, token and the time it expires (ms). uid is
 * "" when unknown; a session is valid while the token is set and not expired.
 */
public class Oauth2AccessToken {
	private String uid = "";
	private String token;
	private long expiresTime;

	/** expiresIn: seconds from now, as the sign-in answers it; no number means already expired. */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		try {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}

	/** The token of a sign-in answer (keys uid, access_token, expires_in); null without one. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null || values.getString("access_token") == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken(values.getString("access_token"),
				values.getString("expires_in"));
		token.setUid(values.getString("uid"));
		return token;
	}

	public boolean isSessionValid() {
		return token != null && token.length() > 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}
}
