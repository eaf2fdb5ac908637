package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. The stand-in fix has no coordinates, so only
 * whether the address is wanted has an effect.
 */
public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	boolean needAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}
}
