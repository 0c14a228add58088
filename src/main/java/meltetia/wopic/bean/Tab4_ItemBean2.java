package meltetia.wopic.bean;

/** Settings row with icon, text and a switch. */
public class Tab4_ItemBean2 extends Tab4_BaseItem {
	private int icon_left;
	private String text;

	/**
	 * The switch state is not held here; the row keeps only type, icon and text.
	 */
	public Tab4_ItemBean2(int item_type, int icon_left, String text) {
		super(item_type);
		this.icon_left = icon_left;
		this.text = text;
	}

	public int getIcon_left() {
		return icon_left;
	}

	public String getText() {
		return text;
	}
}
