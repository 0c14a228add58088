package meltetia.wopic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One image folder: its last path segment as name and its images (at least one). */
public class PhotoUpImageBucket implements Serializable {
	public String bucketName;
	/**
	 * This is public because AlbumHelper appends to it directly. getCount is this list's size.
	 */
	public List<PhotoUpImageItem> imageList = new ArrayList<PhotoUpImageItem>();
	private boolean selected;

	public PhotoUpImageBucket(String bucketName) {
		this.bucketName = bucketName;
	}

	public String getBucketName() {
		return bucketName;
	}

	public List<PhotoUpImageItem> getImageList() {
		return imageList;
	}

	public int getCount() {
		return imageList.size();
	}

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
