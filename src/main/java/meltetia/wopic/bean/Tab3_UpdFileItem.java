/*
 * Holder for one live stream or video row: its name, its picture as a full URL or a
 * server-relative path, and its link in saveLocation.
 */
package meltetia.wopic.bean;

/** One live stream or on-demand video: name, picture and link. */
public class Tab3_UpdFileItem {
	private String fileName;
	private String fileImage;
	private String saveLocation;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileImage() {
		return fileImage;
	}

	public void setFileImage(String fileImage) {
		this.fileImage = fileImage;
	}

	public String getSaveLocation() {
		return saveLocation;
	}

	public void setSaveLocation(String saveLocation) {
		this.saveLocation = saveLocation;
	}
}
