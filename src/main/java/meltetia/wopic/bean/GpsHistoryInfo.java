package meltetia.wopic.bean;

/** One check-in of the GPS history: user name, place and time. */
public class GpsHistoryInfo {
	private String mGpsNameString;
	private String mGpsPlaceString;
	private String mGpsTimeString;

	/**
	 * All three are kept as given. time stays text and is never parsed.
	 */
	public GpsHistoryInfo(String name, String place, String time) {
		mGpsNameString = name;
		mGpsPlaceString = place;
		mGpsTimeString = time;
	}

	public String getmGpsNameString() {
		return mGpsNameString;
	}

	public String getmGpsPlaceString() {
		return mGpsPlaceString;
	}

	public String getmGpsTimeString() {
		return mGpsTimeString;
	}
}
