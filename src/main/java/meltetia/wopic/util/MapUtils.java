/*
 * Formats an AMap location fix as one line of display text.
 */
package meltetia.wopic.util;

import com.amap.api.location.AMapLocation;

import java.util.Locale;

public class MapUtils {

	/**
	 * 定位结果文字: 纬度,经度 and, when known, the city and address.
	 */
	public static String getLocationStr(AMapLocation location) {
		// A missing fix gives an empty string rather than null.
		if (location == null) {
			return "";
		}
		// Locale.US keeps the decimal point a dot, e.g. 31.230400,121.473700, then a space and the
		// city, then the address with no separator.
		StringBuilder sb = new StringBuilder(String.format(Locale.US, "%.6f,%.6f",
				location.getLatitude(), location.getLongitude()));
		if (location.getCity() != null) {
			sb.append(' ').append(location.getCity());
		}
		if (location.getAddress() != null) {
			sb.append(location.getAddress());
		}
		return sb.toString();
	}
}
