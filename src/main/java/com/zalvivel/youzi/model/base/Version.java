/*
 * Carries the latest app version number and its download address as two plain strings, with no
 * database mapping.
 */
package com.zalvivel.youzi.model.base;

/**
 * 最新版本信息
 */
public class Version {
	private String appVersion;// 版本号
	private String downloadUrl;// 下载地址

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
