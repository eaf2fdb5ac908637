/*
 * Wraps a Baidu LocationClient for the home page. The constructor registers a listener that writes
 * getLocationText of each result into tv. Subclasses change only which text is produced.
 */
package com.evnerel.baidu;

import android.content.Context;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 首页定位：调用者设置选项并 start()，定位到的区写进 tv（首页的位置标签）
 */
public class LocationApplication {
	/**
	 * Public so the caller can set options and call start() on it.
	 */
	public LocationClient mLocationClient;

	/**
	 * Results that arrive while this is null are dropped.
	 */
	public TextView tv;

	public LocationApplication(Context context) {
		mLocationClient = new LocationClient(context.getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				String text = getLocationText(location);
				// tv 在构造之后才由调用者设置
				if (tv != null && text != null) {
					tv.setText(text);
				}
			}
		});
	}

	/**
	 * 写进 tv 的文字：所在的区
	 */
	protected String getLocationText(BDLocation location) {
		// May return null, and the listener then leaves tv unchanged.
		return location.getDistrict();
	}
}
