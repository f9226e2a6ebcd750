/*
 * JSON-backed update description with version, app name and message; with no setters, Gson
 * reflection fills the fields, as CheckUpdateService does.
 */
package com.ps.library.models;

public class UpdateModel {
	
	private String version = null;
	private String appName = null;
	private String message = null;
	
	public String getVersion() {
		return version;
	}
	public String getAppName() {
		return appName;
	}
	public String getMessage() {
		return message;
	}

}
