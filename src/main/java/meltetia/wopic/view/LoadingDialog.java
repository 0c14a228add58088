package meltetia.wopic.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import meltetia.wopic.R;

/** Modal spinner dialog with a message, shown while a request runs. */
public class LoadingDialog extends Dialog {

	/**
	 * The message is set once here, and the dialog uses the same style as the other app dialogs.
	 */
	public LoadingDialog(Context context, String message) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.tv_loading)).setText(message);
	}
}
