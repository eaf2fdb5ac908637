/*
 * Reuses the base listener but writes the full address string instead of the district.
 */
package com.evnerel.baidu;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * 下单页定位：定位到的地址写进 tv（订单的服务地址）
 */
public class OrderLocationApplication extends LocationApplication {

	public OrderLocationApplication(Context context) {
		super(context);
	}

	@Override
	protected String getLocationText(BDLocation location) {
		// A null address leaves tv unchanged, because the base listener skips null text.
		return location.getAddrStr();
	}
}
