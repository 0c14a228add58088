/*
 * Handles a push notification tap by reading the title and alert text from the intent extras. It
 * parses the alert as JSON, checks whether the stored user id is among the mission's targets and
 * shows a toast either way. A full-screen TextView then shows the title and the parsed ids.
 */
package meltetia.wopic.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import io.vov.vitamio.utils.Log;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends Activity {

	SharedPreferences sp_account, sp;
	SharedPreferences.Editor editor;
	String user_id,userIDs;
	String[] userIDArray;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp_account = getSharedPreferences("userInfo", MODE_PRIVATE);
		sp = getSharedPreferences(sp_account.getString("account", ""), MODE_PRIVATE);
		user_id = sp.getString("user_id", "");
		TextView tv = new TextView(this);
		tv.setText("用户自定义打\ufffd?的Activity");
		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = getIntent().getExtras();
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			try {
				JSONObject js = new JSONObject(content);
				if (js != null) {
					// A mission_usertype of "1" names one user, compared exactly; otherwise
					// userIDs is a comma list split into exact elements, so for "3,7,12" the id
					// "7" matches but "1" does not.
					if (js.getString("mission_usertype").equals("1")) {
						userIDs = js.getString("mission_userid");
						if(userIDs.equals(user_id)){
							Toast.makeText(this, "xiangtong"+js, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, "buxiangtong"+js, Toast.LENGTH_LONG).show();
						}
					} else {
						userIDs = js.getString("userIDs");
						String[] userIDArray = userIDs.split(",");
						if(Arrays.asList(userIDArray).contains(user_id)){
							Toast.makeText(this, "xiangtong"+js, Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(this, "buxiangtong"+js, Toast.LENGTH_LONG).show();
						}
						
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.i("ss","sssss");
			tv.setText("Title : " + title + "  Content : " + userIDs);
			
			Toast.makeText(this, "aaaa"+userIDs, Toast.LENGTH_LONG).show();
		}

		

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(tv, lp);
	};
}
