/*
 * Asks the server whether a newer app build exists by posting the installed versionName to
 * /apis/index, then fills an UpdateInfoBean from the reply.
 */
package meltetia.wopic.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.bean.UpdateInfoBean;
import meltetia.wopic.config.UrlConfig;

import org.json.JSONObject;

public class NetHelperUpdateVersion {

	private SharedPreferences sp_account;
	private SharedPreferences sp;

	String validateURL;

	public UpdateInfoBean getUpdateInfo(Context context) {

		UpdateInfoBean updateInfo = new UpdateInfoBean();
		sp_account = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		sp = context.getSharedPreferences(sp_account.getString("account", ""), Context.MODE_PRIVATE);
		validateURL = "http://" + sp_account.getString("IP_Address", UrlConfig.IP_ADDRESS) + ":"
				+ sp_account.getString("IP_Port",UrlConfig.PORT);
		String path = validateURL + "/apis/index";


		Map<String, String> params = new HashMap<String, String>();
		try {

			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

			params.put("version", version);
			Log.i("lc", path);
			Log.i("lc", version);
			String strResult = NetHelper.sendHttpClientPOSTRequest(path,
					params, "UTF-8");
			Log.i("lc", "result :" + strResult);
			if (strResult != null) {
				JSONObject jsonObject = new JSONObject(strResult);
				updateInfo.setUpdate(jsonObject.getBoolean("res"));
				updateInfo.setInfo(jsonObject.getString("info"));
				updateInfo.setDescription(jsonObject.getString("content"));
				updateInfo.setVersion(jsonObject.getString("version"));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateInfo;
	}
}
