package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Weibo SDK's user API, whose server can't be reached here. It knows the one
 * account the stand-in sign-in gives (system properties supernanny.weibo.uid, default 1001, and
 * supernanny.weibo.name, default 微博用户; no profile picture). The answer comes on the main thread.
 */
public class UsersAPI {
	private final Oauth2AccessToken token;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	/** The profile JSON of user uid (keys id, screen_name, profile_image_url, gender). */
	public void show(final long uid, final RequestListener listener) {
		final String known = System.getProperty("supernanny.weibo.uid", "1001");
		handler.post(() -> {
			if (token == null || !token.isSessionValid()) {
				listener.onWeiboException(new WeiboException("token invalid"));
			} else if (!String.valueOf(uid).equals(known)) {
				listener.onWeiboException(new WeiboException("user does not exist: " + uid));
			} else {
				try {
					JSONObject user = new JSONObject();
					user.put("id", uid);
					user.put("screen_name", System.getProperty("supernanny.weibo.name", "微博用户"));
					user.put("profile_image_url", "");
					user.put("gender", "m");
					listener.onComplete(user.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
