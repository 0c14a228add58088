package meltetia.wopic.config;

/** Lower-case file extensions that are shown and played as video. */
public class ValConfig {
	/**
	 * Entries are lower-case and have no dot, so compare them with a lower-cased extension.
	 */
	public static final String[] VIDEO_TYPE = {"mp4", "3gp", "avi", "mov", "mkv", "wmv", "flv", "rmvb", "rm", "mpg", "mpeg", "m4v", "ts", "webm"};
}
