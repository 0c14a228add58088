package meltetia.wopic.bean;

import java.io.Serializable;

/** One image of the MediaStore: absolute path, title and date taken (epoch ms as text). */
public class PhotoUpImageItem implements Serializable {
	private String imagePath;
	private String title;
	/**
	 * AlbumItemActivity passes this to Long.parseLong, so it must hold digits only.
	 */
	private String datetaken;

	public PhotoUpImageItem(String imagePath, String title, String datetaken) {
		this.imagePath = imagePath;
		this.title = title;
		this.datetaken = datetaken;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getDatetaken() {
		return datetaken;
	}
}
