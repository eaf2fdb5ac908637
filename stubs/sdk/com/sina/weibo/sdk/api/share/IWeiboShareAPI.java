package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/** Stand-in for the Weibo SDK's share interface. */
public interface IWeiboShareAPI {
	void registerApp();

	void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
