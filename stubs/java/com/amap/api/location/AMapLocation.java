// Stand-in for AMap location (not served): a device fix plus error state and the city/address found near it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;
	String city;
	String cityCode;
	String address;

	AMapLocation(Location fix, int errorCode, String errorInfo) {
		super(fix != null ? fix : new Location(""));
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}
}
