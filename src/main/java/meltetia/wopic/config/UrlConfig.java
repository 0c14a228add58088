package meltetia.wopic.config;

/** Default server address, used until the user sets one (prefs "IP_Address" / "IP_Port"). */
public class UrlConfig {
	public static final String IP_ADDRESS = "127.0.0.1";
	public static final String PORT = "8080";
	public static final String SERVER_ADDRESS = "http://" + IP_ADDRESS + ":" + PORT;
}
