package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix: its address parts, or null when the options did not
 * ask for the address.
 */
public class BDLocation {
	private final String district;
	private final String addrStr;

	BDLocation(String city, String district, boolean withAddress) {
		this.district = withAddress ? district : null;
		this.addrStr = withAddress ? city + district : null;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
