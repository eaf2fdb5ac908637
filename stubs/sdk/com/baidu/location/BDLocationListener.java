package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener: receives a fix. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
