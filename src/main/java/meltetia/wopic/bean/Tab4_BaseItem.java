/*
 * Base of the settings rows: it stores the row's view type and maps a Tab4_Fragment item kind to
 * that kind's icon drawable.
 */
package meltetia.wopic.bean;

import meltetia.wopic.R;
import meltetia.wopic.tab4.Tab4_Fragment;

/** A settings row: its view type (0..2) and the icon of its Tab4_Fragment.ITEM_* kind. */
public class Tab4_BaseItem {
	private int item_type;

	public Tab4_BaseItem(int item_type) {
		this.item_type = item_type;
	}

	public int getItem_type() {
		return item_type;
	}

	/**
	 * The argument is an ITEM_* kind, not a drawable id; any kind not listed returns 0.
	 */
	public int getIcon_type(int iconLeft) {
		switch (iconLeft) {
			case Tab4_Fragment.ITEM_CHANGE_INFO:
				return R.drawable.setting;
			case Tab4_Fragment.ITEM_CHANGE_PWD:
				return R.drawable.changepwd;
			case Tab4_Fragment.ITEM_CHANGE_WIFI:
				return R.drawable.wifi;
			case Tab4_Fragment.ITEM_CHANGE_BACKUP:
				return R.drawable.tab4_backup;
			case Tab4_Fragment.ITEM_CHANGE_SERVER:
				return R.drawable.setting_login;
			case Tab4_Fragment.ITEM_CHANGE_ACTIVE:
				return R.drawable.activation;
			case Tab4_Fragment.ITEM_UPDATE_VERSION:
				return R.drawable.update;
			case Tab4_Fragment.ITEM_UPLOAD_VERSION:
				return R.drawable.upload_version;
		}
		return 0;
	}
}
