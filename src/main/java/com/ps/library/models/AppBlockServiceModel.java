package com.ps.library.models;

/**
 * Gson fills this from the version check: {"doProceed":true,"newVersion":"1.1"}.
 */
public class AppBlockServiceModel {

	private boolean doProceed;
	private String newVersion;

	public boolean isDoProceed() {
		return doProceed;
	}

	public String getNewVersion() {
		return newVersion;
	}
}
