/*
 * Holds the server's answer to the version check: whether an update exists, an info text, a
 * description and the version name.
 */
package meltetia.wopic.bean;

/** The server's answer to the version check. */
public class UpdateInfoBean {
	/**
	 * False until setUpdate is called.
	 */
	private boolean update;
	private String info;
	private String description;
	private String version;

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
