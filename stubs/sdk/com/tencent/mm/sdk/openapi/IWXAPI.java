package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Stand-in for the WeChat SDK's interface. */
public interface IWXAPI {
	void registerApp(String appId);

	void sendReq(SendMessageToWX.Req req);
}
