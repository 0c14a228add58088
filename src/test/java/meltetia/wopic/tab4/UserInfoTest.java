/*
 * Checks the user info screen reached from the 4th tab. openInfo opens it and waits until the
 * server's user name has filled in. The same button switches to editing and then saves, so
 * tapEditOrSave alternates between the two. Saving sends the typed fields, closes the screen on
 * success, and shows the new values when the screen is opened again. Refusals for an empty name, a
 * taken name, a taken job number or an outdated session leave the screen open.
 */
package meltetia.wopic.tab4;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.helper.NetHelper;

import static org.junit.Assert.*;

/** 个人信息 (Tab4_UserInfo) shows the server's user fields; 编辑 then 保存 stores them. */
public class UserInfoTest extends Tab4Test {
	/**
	 * Assigned by openInfo, or directly by a test before field, type or tapEditOrSave use it.
	 */
	Tab4_UserInfo info;

	void openInfo() throws Exception {
		tapRow(Tab4_Fragment.ITEM_CHANGE_INFO);
		info = open(main, Tab4_UserInfo.class);
		// A non-empty user name marks that the server's data has arrived.
		waitUntil(() -> field(R.id.tv_usrName).length() > 0);
	}

	String field(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	void type(int id, String text) {
		((TextView) info.findViewById(id)).setText(text);
	}

	void tapEditOrSave() {
		info.findViewById(R.id.btn_usrinfo_edit).performClick();
	}

	@Test
	public void showsServerValuesAndSavesEdits() throws Exception {
		openTab4("user", "user123");
		openInfo();
		assertEquals("小王", field(R.id.tv_usrNickName));
		assertEquals("普通用户", field(R.id.tv_usrRole));
		assertEquals("A004", field(R.id.tv_usrNum));
		assertEquals("一组", field(R.id.tv_usrGrp));
		tapEditOrSave();
		type(R.id.tv_usrNickName, "王五");
		type(R.id.tv_usrMPhone, "13911112222");
		tapEditOrSave();
		waitToast("修改成功");
		assertTrue(info.isFinishing());
		// Saving leaves the stored account name as "user".
		assertEquals("user", app.getSharedPreferences("user", 0).getString("account", ""));
		openInfo();
		assertEquals("王五", field(R.id.tv_usrNickName));
		assertEquals("13911112222", field(R.id.tv_usrMPhone));
	}

	@Test
	public void editBeforeTheInfoLoadedOrAfterItFailedDoesNothing() throws Exception {
		openTab4("user", "user123");
		// Set after login, so only the info request goes to port 1 and fails.
		app.getSharedPreferences("userInfo", 0).edit().putString("IP_Port", "1").commit(); // server unreachable
		tapRow(Tab4_Fragment.ITEM_CHANGE_INFO);
		info = open(main, Tab4_UserInfo.class);
		// Tapped before any data arrives; neither this tap nor the one after the failure switches
		// to editing.
		tapEditOrSave();
		waitToast("获取数据失败，请检查网络");
		tapEditOrSave();
		// The button still shows its edit label, so editing never started.
		assertEquals("编辑", field(R.id.btn_usrinfo_edit));
	}

	@Test
	public void saveRefusesEmptyOrTakenNameTakenJobNumberAndStaleSession() throws Exception {
		openTab4("user", "user123");
		openInfo();
		tapEditOrSave();
		// Checked locally, so the toast is already there without waiting.
		type(R.id.tv_usrName, "");
		tapEditOrSave();
		assertTrue(ShadowToast.showedToast("用户名不能为空"));
		type(R.id.tv_usrName, "admin");
		tapEditOrSave();
		waitToast("用户名已存在");
		// After a server refusal the button must be tapped once to edit again before typing.
		tapEditOrSave();
		type(R.id.tv_usrName, "user");
		type(R.id.tv_usrNum, "A001");
		tapEditOrSave();
		waitToast("工号已存在");
		Map<String, String> otherDevice = new HashMap<String, String>();
		otherDevice.put("Username", "user");
		otherDevice.put("Pwd", "user123");
		// Logs the same account in from outside the app. The app's own session is then rejected on
		// the next save, which the app reports as a network failure.
		NetHelper.sendHttpClientPOSTRequest("http://127.0.0.1:" + server.port() + "/apis/index/login", otherDevice, "UTF-8");
		// Two taps: one to edit again, one to save.
		tapEditOrSave();
		tapEditOrSave();
		waitToast("修改信息失败，请检查网络");
		assertFalse(info.isFinishing());
	}
}
