package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Stand-in for the Weibo SDK's sign-in (there is no Weibo app or server here). Signing in
 * completes at once, on the main thread, for one account: uid from the system property
 * supernanny.weibo.uid (default 1001), token "weibo-token-" + uid, valid for 90 days.
 */
public class SsoHandler {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		signIn(listener);
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		signIn(listener);
	}

	/** No other app answers the stand-in's sign-in, so no result comes back here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private void signIn(final WeiboAuthListener listener) {
		String uid = System.getProperty("supernanny.weibo.uid", "1001");
		final Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "weibo-token-" + uid);
		values.putString("expires_in", "7776000");
		handler.post(() -> listener.onComplete(values));
	}
}
