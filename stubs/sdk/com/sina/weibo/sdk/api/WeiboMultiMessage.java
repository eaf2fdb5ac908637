package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK's post. */
public class WeiboMultiMessage {
	public TextObject textObject;
}
