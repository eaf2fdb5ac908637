package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ SDK's sign-in (there is no QQ app or server here). login completes on the
 * main thread for one account: openid from the system property supernanny.qq.openid (default
 * qq-openid-1), access_token "qq-token-1", expires_in "7776000".
 */
public class Tencent {
	private boolean signedIn;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return signedIn;
	}

	public void login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject values = new JSONObject();
		try {
			values.put("openid", System.getProperty("supernanny.qq.openid", "qq-openid-1"));
			values.put("access_token", "qq-token-1");
			values.put("expires_in", "7776000");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.post(() -> {
			signedIn = true;
			listener.onComplete(values);
		});
	}
}
