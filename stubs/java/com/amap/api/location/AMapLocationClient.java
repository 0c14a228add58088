// Stand-in for AMap location (not served): the fix comes from Android's LocationManager; city and address from the nearest place of the POI data file.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
	private static final int ERROR_NO_PROVIDER = 1;
	private static final int ERROR_NO_FIX = 2;
	private static final int ERROR_NO_PERMISSION = 3;
	private static final long FIX_TIMEOUT = 30000;
	private static final long INTERVAL = 2000;
	private static final int CITY_RANGE = 50000;// metres to the nearest known place for a city
	private static final int ADDRESS_RANGE = 1000;// and for its address

	private final Context mContext;
	private final LocationManager mManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();

	private final LocationListener mUpdates = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			mHandler.removeCallbacks(mTimeout);
			if (mOption.onceLocation) {
				stopLocation();
			}
			deliver(location, 0, null);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private final Runnable mTimeout = new Runnable() {
		@Override
		public void run() {
			if (mOption.onceLocation) {
				stopLocation();
			}
			deliver(null, ERROR_NO_FIX, "未获取到位置");
		}
	};

	public AMapLocationClient(Context context) {
		mContext = context.getApplicationContext();
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		mOption = option;
	}

	// Delivers the newest last known fix at once, else waits for updates of the enabled providers.
	public void startLocation() {
		stopLocation();
		List<String> providers = new ArrayList<String>(mManager.getProviders(true));
		providers.remove(LocationManager.PASSIVE_PROVIDER);
		if (providers.isEmpty()) {
			post(null, ERROR_NO_PROVIDER, "定位服务未开启");
			return;
		}
		try {
			Location best = null;
			for (String provider : providers) {
				Location last = mManager.getLastKnownLocation(provider);
				if (last != null && (best == null || last.getTime() > best.getTime())) {
					best = last;
				}
			}
			if (best != null) {
				post(best, 0, null);
				if (mOption.onceLocation) {
					return;
				}
			} else {
				mHandler.postDelayed(mTimeout, FIX_TIMEOUT);
			}
			for (String provider : providers) {
				mManager.requestLocationUpdates(provider, INTERVAL, 0, mUpdates, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			stopLocation();
			post(null, ERROR_NO_PERMISSION, "缺少定位权限");
		}
	}

	public void stopLocation() {
		mHandler.removeCallbacksAndMessages(null);
		mManager.removeUpdates(mUpdates);
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}

	private void post(final Location fix, final int errorCode, final String errorInfo) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				deliver(fix, errorCode, errorInfo);
			}
		});
	}

	// With setNeedAddress(true) the city and address of the nearest known place are added first.
	private void deliver(Location fix, int errorCode, String errorInfo) {
		final AMapLocation location = new AMapLocation(fix, errorCode, errorInfo);
		if (errorCode != 0 || !mOption.needAddress) {
			report(location);
			return;
		}
		PoiSearch.Query query = new PoiSearch.Query("", "", "");
		query.setPageSize(1);
		PoiSearch search = new PoiSearch(mContext, query);
		search.setBound(new PoiSearch.SearchBound(
				new LatLonPoint(fix.getLatitude(), fix.getLongitude()), CITY_RANGE, true));
		search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult result, int rCode) {
				if (result != null && !result.getPois().isEmpty()) {
					PoiItem nearest = result.getPois().get(0);
					location.city = nearest.getCityName();
					location.cityCode = nearest.getCityCode();
					// Unlike the AMap client, which fills the address by its own reverse
					// geocoding, this stub gives an address only when the nearest place lies
					// within 1000 m. It also leaves city and address null when no place lies
					// within 50000 m.
					if (nearest.getDistance() <= ADDRESS_RANGE) {
						location.address = nearest.getSnippet();
					}
				}
				report(location);
			}

			@Override
			public void onPoiItemSearched(PoiItem item, int rCode) {
			}
		});
		search.searchPOIAsyn();
	}

	private void report(AMapLocation location) {
		if (mListener != null) {
			mListener.onLocationChanged(location);
		}
	}
}
