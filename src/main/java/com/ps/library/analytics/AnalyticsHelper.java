/*
 * Sends Google Analytics event hits through the app tracker, using the category and action
 * constants below as standard values.
 */
package com.ps.library.analytics;

import android.app.Activity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ps.library.PsApp;

public class AnalyticsHelper {

	// Action Types

	public final static String ACTION_BUTTON_PRESS = "BUTTON_PRESS";

	// Category

	public final static String CATEGORY_UI_ACTION = "UI_ACTION";

	/**
	 * Requires the activity's Application to be a PsApp, or the cast throws ClassCastException;
	 * e.g. (activity, CATEGORY_UI_ACTION, ACTION_BUTTON_PRESS, "login") sends one event hit with
	 * that label.
	 */
	public static void sendEvent(Activity context, String category, String action, String label) {
		Tracker t = ((PsApp) context.getApplication()).getTracker(PsApp.TrackerName.APP_TRACKER);
		t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
	}
}
