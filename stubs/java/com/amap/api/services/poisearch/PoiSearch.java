// Stand-in for AMap POI search (not served): searches the local data file poi.tsv instead of AMap's server.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	private static final int CODE_NO_DATA = 1;
	// Rows of poi.tsv: name, type, city name, city code, address, lat, lon.
	private static List<String[]> sPlaces;

	private final Query mQuery;
	private SearchBound mBound;
	private OnPoiSearchListener mListener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String keyword;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		// type: categories joined by '|'; city: city code or name; empty means any.
		public Query(String keyword, String type, String city) {
			this.keyword = keyword == null ? "" : keyword;
			this.type = type == null ? "" : type;
			this.city = city == null ? "" : city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		// Pages count from 0.
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return keyword.equals(q.keyword) && type.equals(q.type) && city.equals(q.city)
					&& pageSize == q.pageSize && pageNum == q.pageNum;
		}

		@Override
		public int hashCode() {
			return (keyword + "|" + type + "|" + city).hashCode() * 31 + pageSize * 17 + pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	/**
	 * The context is ignored here; AMap's PoiSearch needs it to reach AMap's server, while this
	 * stub only reads the bundled poi.tsv.
	 */
	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void setBound(SearchBound bound) {
		mBound = bound;
	}

	// Searches on a worker thread; the listener is called on the main thread.
	public void searchPOIAsyn() {
		final Query query = mQuery;
		final SearchBound bound = mBound;
		new AsyncTask<Void, Void, PoiResult>() {
			@Override
			protected PoiResult doInBackground(Void... params) {
				try {
					return search(query, bound);
				} catch (IOException e) {
					// A missing or unreadable poi.tsv yields a null result with code 1, where AMap
					// reports its own error codes for a failed search.
					return null;
				}
			}

			@Override
			protected void onPostExecute(PoiResult result) {
				if (mListener != null) {
					mListener.onPoiSearched(result,
							result != null ? AMapException.CODE_AMAP_SUCCESS : CODE_NO_DATA);
				}
			}
		}.execute();
	}

	private static PoiResult search(Query query, SearchBound bound) throws IOException {
		List<String> types = Arrays.asList(query.type.split("\\|"));
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		float[] meters = new float[1];
		for (String[] p : places()) {
			// Matching is literal, unlike AMap's server-side search. A type must equal one listed
			// category, and the city must equal the row's code or name. The keyword must be a
			// substring of the name or address, so an empty keyword matches every row.
			if ((query.type.length() > 0 && !types.contains(p[1]))
					|| (query.city.length() > 0 && !query.city.equals(p[3]) && !query.city.equals(p[2]))
					|| (!p[0].contains(query.keyword) && !p[4].contains(query.keyword))) {
				continue;
			}
			double lat = Double.parseDouble(p[5]);
			double lon = Double.parseDouble(p[6]);
			int distance = -1;
			if (bound != null) {
				Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
						lat, lon, meters);
				if (meters[0] > bound.radius) {
					continue;
				}
				distance = Math.round(meters[0]);
			}
			found.add(new PoiItem(p[0], p[2], p[3], p[4], new LatLonPoint(lat, lon), distance));
		}
		if (bound != null && bound.distanceSort) {
			Collections.sort(found, new Comparator<PoiItem>() {
				@Override
				public int compare(PoiItem a, PoiItem b) {
					return a.getDistance() - b.getDistance();
				}
			});
		}
		int from = Math.min(Math.max(query.pageNum, 0) * query.pageSize, found.size());
		int to = Math.min(from + query.pageSize, found.size());
		return new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to)));
	}

	private static synchronized List<String[]> places() throws IOException {
		if (sPlaces == null) {
			InputStream in = PoiSearch.class.getResourceAsStream("poi.tsv");
			if (in == null) {
				throw new IOException("poi.tsv not found");
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			List<String[]> places = new ArrayList<String[]>();
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] p = line.split("\t");
					if (!line.startsWith("#") && p.length == 7) {
						places.add(p);
					}
				}
			} finally {
				reader.close();
			}
			sPlaces = places;
		}
		return sPlaces;
	}
}
