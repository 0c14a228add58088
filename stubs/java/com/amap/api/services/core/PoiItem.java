// Stand-in for AMap search (not served): one place of the POI data file and its distance from the search centre.
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final String cityName;
	private final String cityCode;
	private final String snippet;
	private final LatLonPoint point;
	private final int distance;

	public PoiItem(String title, String cityName, String cityCode, String snippet,
			LatLonPoint point, int distance) {
		this.title = title;
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.snippet = snippet;
		this.point = point;
		this.distance = distance;
	}

	public String getTitle() {
		return title;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	// Metres from the centre of the search bound, -1 without a bound.
	public int getDistance() {
		return distance;
	}
}
