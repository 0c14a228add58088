/*
 * Checks the password dialog of the 4th tab: submit fills its three fields and confirms it. Empty,
 * mismatched and blank new values are refused locally with an immediate toast. A wrong old
 * password is refused by the server and the dialog stays open. A correct change closes the dialog,
 * blanks the stored password and lets the new password log in.
 */
package meltetia.wopic.tab4;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import meltetia.wopic.R;
import meltetia.wopic.helper.NetHelper;

import static org.junit.Assert.*;

/** 密码修改 asks for old, new and confirmed password and has the server change it. */
public class PasswordTest extends Tab4Test {
	/**
	 * Set by each test from the latest dialog before submit uses it.
	 */
	Dialog dialog;

	void submit(String old, String password, String confirm) {
		((TextView) dialog.findViewById(R.id.dialog1_row_1_text)).setText(old);
		((TextView) dialog.findViewById(R.id.dialog1_row_2_text)).setText(password);
		((TextView) dialog.findViewById(R.id.dialog1_row_3_text)).setText(confirm);
		// Cleared before each click so the latest toast belongs to this submit.
		ShadowToast.reset();
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void serverChangesThePassword() throws Exception {
		openTab4("user", "user123");
		tapRow(Tab4_Fragment.ITEM_CHANGE_PWD);
		dialog = ShadowDialog.getLatestDialog();
		submit("user123", "harbour9", "harbour9");
		waitToast("密码修改成功");
		assertFalse(dialog.isShowing());
		// After the change, the stored password of the account is the empty string.
		assertEquals("", app.getSharedPreferences("user", 0).getString("password", null));
		Map<String, String> login = new HashMap<String, String>();
		login.put("Username", "user");
		login.put("Pwd", "harbour9");
		// Logs in straight against the server, bypassing the app, to prove the server took the new
		// password.
		String answer = NetHelper.sendHttpClientPOSTRequest("http://127.0.0.1:" + server.port() + "/apis/index/login", login, "UTF-8");
		assertTrue(answer.contains("\"res\":\"true\""));
	}

	@Test
	public void dialogChecksItsFieldsAndShowsTheServerRefusal() throws Exception {
		openTab4("user", "user123");
		tapRow(Tab4_Fragment.ITEM_CHANGE_PWD);
		dialog = ShadowDialog.getLatestDialog();
		// These three cases toast at once, with no waiting, so they are refused before any request
		// is sent.
		submit("", "harbour9", "harbour9");
		assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
		submit("user123", "harbour9", "harbour8");
		assertEquals("密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		submit("user123", "", "");
		assertEquals("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", ShadowToast.getTextOfLatestToast());
		// Only this case reaches the server, hence the wait.
		submit("wrong", "harbour9", "harbour9");
		waitToast("原密码错误");
		assertTrue(dialog.isShowing());
		assertEquals("user123", app.getSharedPreferences("user", 0).getString("password", "user123"));
	}
}
