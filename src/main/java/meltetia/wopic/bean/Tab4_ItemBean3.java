package meltetia.wopic.bean;

/** Settings row with icon and two texts; the last ctor argument is read by nobody. */
public class Tab4_ItemBean3 extends Tab4_BaseItem {
	private int icon_left;
	private String text;
	/**
	 * The second text is held apart from text and returned unchanged by getText2.
	 */
	private String text2;

	public Tab4_ItemBean3(int item_type, int icon_left, String text, String text2, int icon_right) {
		super(item_type);
		this.icon_left = icon_left;
		this.text = text;
		this.text2 = text2;
	}

	public int getIcon_left() {
		return icon_left;
	}

	public String getText() {
		return text;
	}

	public String getText2() {
		return text2;
	}
}
