// Stand-in for AMap location (not served): options read by AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {
	boolean needAddress = true;
	boolean onceLocation = false;

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	// The only mode: every enabled provider of the device is used.
	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}
}
