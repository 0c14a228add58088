/*
 * Settings-screen dialog whose Builder gathers a type, title, row labels, initial texts and button
 * listeners. create() then picks a layout and its view ids by type and fills them in. It also
 * keeps the input fields, so getText1..getText3 can read what the user typed and setFileText can
 * update the shown file field. Setters take effect only on a later create(), and the getters
 * return "" until create() has run.
 */
package meltetia.wopic.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import meltetia.wopic.R;

/** Input / message dialog of the settings screens, built through its Builder. */
public class CustomDialog extends Dialog {

	/**
	 * Private, so instances come only from Builder.create, always with the shared dialog style.
	 */
	private CustomDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	public static class Builder {
		private Context context;
		/**
		 * The input type defaults to plain text and applies to every EditText field of the created
		 * dialog.
		 */
		private int dialogType, textType = InputType.TYPE_CLASS_TEXT;
		/**
		 * row1..row3 are row labels and text1/text2 initial field values; nothing sets a third
		 * text, so a third field starts empty.
		 */
		private String title, row1, row2, row3, text1, text2, message;
		private String positiveText, negativeText, uploadText;
		private DialogInterface.OnClickListener positiveListener, negativeListener, uploadListener;
		// Input fields of the created dialog, in text1..text3 order.
		private TextView[] fields = new TextView[0];

		public Builder(Context context) {
			this.context = context;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setDialogType(int dialogType) {
			this.dialogType = dialogType;
		}

		public int getDialogType() {
			return dialogType;
		}

		public void setRow_1(String row) {
			row1 = row;
		}

		public void setRow_2(String row) {
			row2 = row;
		}

		public void setRow_3(String row) {
			row3 = row;
		}

		public void setText1(String text) {
			text1 = text;
		}

		public void setText2(String text) {
			text2 = text;
		}

		public void setTextType(int inputType) {
			textType = inputType;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setUploadFileButton(String text, DialogInterface.OnClickListener listener) {
			uploadText = text;
			uploadListener = listener;
		}

		public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
		}

		public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
		}

		/** Sets the chosen file (text1); also updates the shown dialog of that type. */
		public void setFileText(String path, int dialogType) {
			// text1 is kept for a later create(). The shown field changes only if a dialog exists
			// and its type matches, e.g. setFileText(path, 7) on a built type-7 dialog fills its
			// file field.
			text1 = path;
			if (this.dialogType == dialogType && fields.length > 0) {
				fields[0].setText(path);
			}
		}

		public String getText1() {
			return getText(0);
		}

		public String getText2() {
			return getText(1);
		}

		public String getText3() {
			return getText(2);
		}

		private String getText(int i) {
			// Reads the live view text. An index past the field count, e.g. 1 for a one-field
			// type-5 dialog, or any call before create(), gives "".
			return i < fields.length ? fields[i].getText().toString() : "";
		}

		public CustomDialog create() {
			int layout, titleId;
			// Empty by default: type 6 keeps both empty and so has no rows at all.
			int[] labelIds = {}, fieldIds = {};
			// The type chooses the layout and its view ids; any type without its own case, such as
			// 1, 8 or 9, gets the three-row layout.
			switch (dialogType) {
			case 4:
				layout = R.layout.tab_4_dialog2;
				titleId = R.id.dialog2_title;
				labelIds = new int[] { R.id.dialog2_row_1, R.id.dialog2_row_2 };
				fieldIds = new int[] { R.id.dialog2_row_1_text, R.id.dialog2_row_2_text };
				break;
			case 5:
				layout = R.layout.tab_4_dialog3;
				titleId = R.id.dialog3_title;
				labelIds = new int[] { R.id.dialog3_row_1 };
				fieldIds = new int[] { R.id.dialog3_row_1_text };
				break;
			case 6:
				layout = R.layout.tab_4_dialog4;
				titleId = R.id.dialog4_title;
				break;
			case 7:
				layout = R.layout.tab_4_dialog6;
				titleId = R.id.dialog6_title;
				fieldIds = new int[] { R.id.dialog6_version_file, R.id.dialog6_version_name, R.id.dialog6_version_content };
				break;
			default: // 1 (password), 8 / 9 (live / on-demand link)
				layout = R.layout.tab_4_dialog1;
				titleId = R.id.dialog1_title;
				labelIds = new int[] { R.id.dialog1_row_1, R.id.dialog1_row_2, R.id.dialog1_row_3 };
				fieldIds = new int[] { R.id.dialog1_row_1_text, R.id.dialog1_row_2_text, R.id.dialog1_row_3_text };
			}
			CustomDialog dialog = new CustomDialog(context);
			View view = LayoutInflater.from(context).inflate(layout, null);
			((TextView) view.findViewById(titleId)).setText(title);
			// labels and texts are indexed in step with fieldIds, which never has more than three
			// entries.
			String[] labels = { row1, row2, row3 };
			String[] texts = { text1, text2, null };
			// Replaces the fields of any earlier create(), so the getters and setFileText follow
			// the newest dialog.
			fields = new TextView[fieldIds.length];
			for (int i = 0; i < fieldIds.length; i++) {
				fields[i] = (TextView) view.findViewById(fieldIds[i]);
				fields[i].setText(texts[i]);
				// Only editable fields take the input type; plain TextViews keep their own.
				if (fields[i] instanceof EditText) {
					fields[i].setInputType(textType);
				}
				// Type 7 has no labels, so its three fields are always shown.
				if (i < labelIds.length) {
					TextView label = (TextView) view.findViewById(labelIds[i]);
					label.setText(labels[i]);
					// A row without a label is not used by this dialog.
					if (TextUtils.isEmpty(labels[i])) {
						// Hiding both the label and its field removes the whole row, e.g. a
						// password dialog with row3 unset shows two rows.
						label.setVisibility(View.GONE);
						fields[i].setVisibility(View.GONE);
					}
				}
			}
			// The update text is shown only in type 6, the one layout with no input rows.
			if (dialogType == 6) {
				((TextView) view.findViewById(R.id.dialog4_updateContent)).setText(message);
			}
			if (dialogType == 7) {
				// Only type 7 has a select-file button, reported to its listener as
				// BUTTON_NEUTRAL.
				bindButton(dialog, view, R.id.select_file_button, uploadText, uploadListener, DialogInterface.BUTTON_NEUTRAL);
			}
			// The buttons do not dismiss by themselves: the listeners do once the input is valid.
			bindButton(dialog, view, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, view, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}

		private void bindButton(final CustomDialog dialog, View view, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) view.findViewById(id);
			// The label is set even when the listener is null; such a button shows but does
			// nothing.
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The which constant lets one listener serve several buttons of the same
						// dialog.
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
