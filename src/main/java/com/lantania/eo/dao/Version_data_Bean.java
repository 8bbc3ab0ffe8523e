/*
 * Holds release details: version code and name, download link, release notes and size, all as
 * strings with getters and setters.
 */
package com.lantania.eo.dao;

public class Version_data_Bean {
	
	/**
	 * VersionCode is a String, so comparing it with an installed version needs parsing; as text,
	 * "10" sorts before "9".
	 */
	private String VersionCode;
	private String VersionName;
	private String downUrl;
	private String releaseNotes;
	private String VersionSize;
	public String getDownUrl() {
		return downUrl;
	}
	public String getReleaseNotes() {
		return releaseNotes;
	}
	public String getVersionCode() {
		return VersionCode;
	}
	public String getVersionName() {
		return VersionName;
	}
	public String getVersionSize() {
		return VersionSize;
	}
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}
	public void setReleaseNotes(String releaseNotes) {
		this.releaseNotes = releaseNotes;
	}
	public void setVersionCode(String versionCode) {
		VersionCode = versionCode;
	}
	public void setVersionName(String versionName) {
		VersionName = versionName;
	}
	public void setVersionSize(String versionSize) {
		VersionSize = versionSize;
	}
	@Override
	public String toString() {
		// VersionSize is not included in this output.
		return "Version_data_Bean [VersionCode=" + VersionCode
				+ ", VersionName=" + VersionName + ", downUrl=" + downUrl
				+ ", releaseNotes=" + releaseNotes + "]";
	}
	
}
