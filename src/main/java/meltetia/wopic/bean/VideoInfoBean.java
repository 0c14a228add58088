/*
 * Holds one video found on the device, with its path, MIME type, date taken, title and size as
 * text, plus a selection flag for pickers.
 */
package meltetia.wopic.bean;

/** One MediaStore video; dateTaken is epoch ms and size bytes, both as text. */
public class VideoInfoBean {
	public String filePath;
	public String mimeType;
	public String dateTaken;
	public String title;
	public String size;
	/**
	 * Starts false; only setSelected changes it.
	 */
	private boolean selected;

	public VideoInfoBean(String filePath, String mimeType, String dateTaken, String title, String size) {
		this.filePath = filePath;
		this.mimeType = mimeType;
		this.dateTaken = dateTaken;
		this.title = title;
		this.size = size;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getDateTaken() {
		return dateTaken;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
