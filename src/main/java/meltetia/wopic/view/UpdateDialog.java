package meltetia.wopic.view;

import android.app.Dialog;
import android.content.Context;

import meltetia.wopic.R;

/** Dialog for the new-version download (message and horizontal progress bar of tab_4_dialog_update). */
public class UpdateDialog extends Dialog {

	/**
	 * Sets only the style and layout, so its views start as the layout defines them.
	 */
	public UpdateDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.tab_4_dialog_update);
	}
}
