package com.ps.library.models;

/**
 * Gson fills this from each entry of the promoted apps list.
 */
public class AppAdModel {

	private String appPackageName;
	private String appName;
	private String message;

	public String getAppPackageName() {
		return appPackageName;
	}

	public String getAppName() {
		return appName;
	}

	public String getMessage() {
		return message;
	}
}
