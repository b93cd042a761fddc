/*
 * Holds the result of the version query as text values set one by one: the id, version code and
 * name, change time, download address and an internal build code.
 */
package com.veldezo.zendanix.sdk.game.model;

/**
 * 版本查询的结果。
 */
public class VersionInfo {

	private String id; // 编号
	/**
	 * Held as a string, so comparing versions needs parsing first; as text, "10" sorts before "9".
	 */
	private String versionCode; // 版本号
	private String versionName; // 版本号名称
	private String versionTime; // 修改时间
	private String downLoadUrl; // 下载地址
	private String workVersionCode; // 内部开发版本号

	public void setId(String id) {
		this.id = id;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionTime(String versionTime) {
		this.versionTime = versionTime;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public void setWorkVersionCode(String workVersionCode) {
		this.workVersionCode = workVersionCode;
	}
}
