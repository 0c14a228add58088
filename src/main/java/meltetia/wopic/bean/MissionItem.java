/*
 * Plain holder for one mission as it is filled from a server reply: id, name, detail, user, time
 * and a confirm flag.
 */
package meltetia.wopic.bean;

/** One mission from the server; confirm is 0 (open) or 1 (confirmed). */
public class MissionItem {
	private String missionID;
	private String missionName;
	private String missionDetail;
	private String missionUser;
	/**
	 * The time is kept as the text it arrives in; nothing here parses it.
	 */
	private String missionTime;
	/**
	 * Stays 0, meaning open, until setMissionConfirm is called; 1 marks the mission confirmed.
	 */
	private int missionConfirm;

	public String getMissionID() {
		return missionID;
	}

	public void setMissionID(String missionID) {
		this.missionID = missionID;
	}

	public String getMissionName() {
		return missionName;
	}

	public void setMissionName(String missionName) {
		this.missionName = missionName;
	}

	public String getMissionDetail() {
		return missionDetail;
	}

	public void setMissionDetail(String missionDetail) {
		this.missionDetail = missionDetail;
	}

	public void setMissionUser(String missionUser) {
		this.missionUser = missionUser;
	}

	public String getMissionTime() {
		return missionTime;
	}

	public void setMissionTime(String missionTime) {
		this.missionTime = missionTime;
	}

	public int getMissionConfirm() {
		return missionConfirm;
	}

	public void setMissionConfirm(int missionConfirm) {
		this.missionConfirm = missionConfirm;
	}
}
