/*
 * Static helpers that switch an activity's window to full screen and/or remove its title bar.
 */
package com.ps.library.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityUtils {
	
	public static void actAsFullScreenActivity(Activity activity) {
		// Android only accepts requestWindowFeature before content is added, so call this before
		// setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	/**
	 * Only sets the full-screen window flag, so the title or action bar stays.
	 */
	public static void actAsFullScreenActivityWithActionBar(Activity activity) {
		activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	public static void removeActionBar(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	}

}
