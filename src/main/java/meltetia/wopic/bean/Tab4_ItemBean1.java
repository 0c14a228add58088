package meltetia.wopic.bean;

/** Settings row with icon and text; the last ctor argument is read by nobody. */
public class Tab4_ItemBean1 extends Tab4_BaseItem {
	/**
	 * The value is stored as given, for getIcon_type to map to a drawable.
	 */
	private int icon_left;
	private String text;

	public Tab4_ItemBean1(int item_type, int icon_left, String text, int icon_right) {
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
