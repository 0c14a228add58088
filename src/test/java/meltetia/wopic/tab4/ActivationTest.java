/*
 * Checks the activation row of the 4th tab. enterCode opens the row's dialog, types a code and
 * confirms; the tests then read the account's own preferences and the row's second text. An issued
 * code turns role 10 into 11, sets activate and closes the dialog, and a later tap only toasts
 * without opening a dialog. A refused code leaves the dialog open and the role at 10.
 */
package meltetia.wopic.tab4;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import meltetia.wopic.R;

import static org.junit.Assert.*;

/** 激活权限 sends a code the server issued; a role-10 user becomes role 11. */
public class ActivationTest extends Tab4Test {

	Dialog enterCode(String code) {
		tapRow(Tab4_Fragment.ITEM_CHANGE_ACTIVE);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(R.id.dialog3_row_1_text)).setText(code);
		dialog.findViewById(R.id.positiveButton).performClick();
		return dialog;
	}

	String rowText() {
		// Builds the row with a null convertView, so it reflects the adapter's current data even
		// if the list has not been laid out again.
		return ((TextView) rows().getAdapter().getView(Tab4_Fragment.ITEM_CHANGE_ACTIVE, null, rows()).findViewById(R.id.text2)).getText().toString();
	}

	@Test
	public void issuedCodeActivatesOnce() throws Exception {
		openTab4("newbie", "newbie123");
		final Dialog dialog = enterCode("WOPIC-7F3K-2Q9M");
		waitUntil(() -> !dialog.isShowing());
		SharedPreferences prefs = app.getSharedPreferences("newbie", 0);
		assertEquals(11, prefs.getInt("role", 0));
		assertTrue(prefs.getBoolean("activate", false));
		assertTrue(rowText().startsWith("已激活"));
		// Cleared so the toast read next can only come from the second tap.
		ShadowToast.reset();
		tapRow(Tab4_Fragment.ITEM_CHANGE_ACTIVE);
		assertEquals("\u5f53\u524d\u7528\u6237\u5df2\u7ecf\u6fc0\u6d3b", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the first one, so the second tap opened none.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongCodeShowsTheServerRefusal() throws Exception {
		openTab4("newbie", "newbie123");
		Dialog dialog = enterCode("WOPIC-0000-0000");
		waitToast("激活码无效");
		assertTrue(dialog.isShowing());
		assertEquals(10, app.getSharedPreferences("newbie", 0).getInt("role", 0));
		assertEquals("\u672a\u6fc0\u6d3b", rowText());
	}
}
