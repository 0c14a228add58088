/*
 * Reads and writes login and server settings in two preference files: the shared "userInfo" file,
 * and a per-account file named by the account stored there.
 */
package meltetia.wopic.helper;

import android.content.Context;
import android.content.SharedPreferences;

import meltetia.wopic.config.UrlConfig;

public class SharedPreferencesHelper {
	
	Context mContext = null;
	
	private SharedPreferences sp_account;
	private SharedPreferences sp;
	
	SharedPreferences.Editor editor_account;
	SharedPreferences.Editor editor;
	
	public SharedPreferencesHelper(Context context) {
		mContext = context;
	}
	
	/**
	 * Runs at the start of every accessor, so once the stored account changes, the next call
	 * already reads that account's file.
	 */
	private void initSharedPreferences() {
		sp_account = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sp = mContext.getSharedPreferences(sp_account.getString("account",""), Context.MODE_PRIVATE);
		editor_account = sp_account.edit();
		editor = sp.edit();
	}
	
	public String getServerURL() {
		initSharedPreferences();
		// Falls back to UrlConfig.IP_ADDRESS and UrlConfig.PORT and has no trailing slash, so
		// callers append paths beginning with "/".
		return "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
				+ sp_account.getString("IP_Port",UrlConfig.PORT);
	}

	public String getSessionID() {
		initSharedPreferences();
		return sp.getString("session_id", "");
	}
	
	public void setLoginStatus(boolean status) {
		initSharedPreferences();
		// commit writes synchronously; the login flag goes to userInfo, while user_group goes to
		// the per-account file.
		editor_account.putBoolean("login", status).commit();
	}

	public int getRole(){
		initSharedPreferences();
		return sp.getInt("role", 0);
	}
	
	public boolean getWifiStatus() {
		initSharedPreferences();
		return sp.getBoolean("wifi_status", false);
	}
	
	public String getAccount() {
		initSharedPreferences();
		return sp_account.getString("account", "");    	
	}

    public void setUserGroup(String val){
        initSharedPreferences();
        editor.putString("user_group", val).commit();
    }

    public String getUserGroup(){
        initSharedPreferences();
        return sp.getString("user_group", "");
    }
}
