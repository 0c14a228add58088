package meltetia.wopic.util;

import android.content.Context;

import meltetia.wopic.helper.SharedPreferencesHelper;

/**
 * The login values of the current account, as StartLoginActivity stores them.
 */
public class UserInfoUtil {

	/**
	 * user_id lives in a preferences file named after the account, so it follows the current
	 * account, and it is empty when not stored.
	 */
	public static String getUserId(Context context) {
		return context.getSharedPreferences(new SharedPreferencesHelper(context).getAccount(),
				Context.MODE_PRIVATE).getString("user_id", "");
	}

	public static String getSessionId(Context context) {
		return new SharedPreferencesHelper(context).getSessionID();
	}

	public static int getRole(Context context) {
		return new SharedPreferencesHelper(context).getRole();
	}

	/** "http://ip:port" of the server */
	public static String getURL(Context context) {
		return new SharedPreferencesHelper(context).getServerURL();
	}
}
