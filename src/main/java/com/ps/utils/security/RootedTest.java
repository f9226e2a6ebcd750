package com.ps.utils.security;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class RootedTest {

	private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
			"/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
			"/data/local/xbin/su" };

	/**
	 * True for a build signed with test keys, or where an su binary lies in one of the usual paths.
	 */
	public boolean isDeviceRooted() throws IOException {
		if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
			return true;
		}
		for (String path : SU_PATHS) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}
}
