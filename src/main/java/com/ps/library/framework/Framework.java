/*
 * Returns the library version string, read from a string resource through the application context.
 */
package com.ps.library.framework;

import com.ps.library.PsApp;
import com.ps.pslibrary.R;

public class Framework {

	public static String getVersion() {
		return PsApp.getAppContext().getString(R.string.pslibrary_version);
	}
}
