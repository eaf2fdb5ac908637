package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Weibo SDK's share entry (there is no Weibo app here): every share request is
 * accepted and goes nowhere.
 */
public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public void registerApp() {
			}

			public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
			}
		};
	}
}
