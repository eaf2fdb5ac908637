package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's entry (there is no WeChat app here): every share request is
 * accepted and goes nowhere.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public void registerApp(String id) {
			}

			public void sendReq(SendMessageToWX.Req req) {
			}
		};
	}
}
