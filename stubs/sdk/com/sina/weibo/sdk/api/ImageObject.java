package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK's picture part of a post; the stand-in share sends no pictures. */
public class ImageObject {
	public void setImageObject(Bitmap image) {
	}
}
