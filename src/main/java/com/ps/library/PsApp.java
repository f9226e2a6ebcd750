package com.ps.library;

import android.app.Application;
import android.content.Context;
import android.webkit.CookieSyncManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ps.pslibrary.R;

import java.util.HashMap;

/**
 * Must be the app's declared Application class, because onCreate sets the static context that
 * AppSettings and PsLog read.
 */
public class PsApp extends Application {
    private static Context context = null;
    public static final String ERROR_TAG = "ERROR";
    private static boolean enableLog = true;
    /**
     * Synchronized so that concurrent callers cannot each create a tracker for the same name. Each
     * tracker is created once and then reused from mTrackers.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // APP_TRACKER is built from the id in resources. GLOBAL_TRACKER uses its XML config,
            // and any other name falls through to the ecommerce config.
            Tracker t = trackerId == TrackerName.APP_TRACKER?analytics.newTracker(AppSettings.getAnlayticsId()):
                    trackerId == TrackerName.GLOBAL_TRACKER?analytics.newTracker(R.xml.global_tracker):
                       analytics.newTracker(R.xml.ecommerce_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public String getPropertyId() {
        return "";
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     *
     * Trackers are cached in the Application object so that each one is created
     * only once per application instance.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker built from the app's analytics id.
        GLOBAL_TRACKER, // Tracker built from the global_tracker configuration.
        ECOMMERCE_TRACKER, // Tracker built from the ecommerce_tracker configuration.
    }

    protected HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public static boolean isLogEnabled(){
        return enableLog;
    }
    public void onCreate() {
        super.onCreate();
        // Until this runs, getAppContext returns null.
        context = getApplicationContext();
        // createInstance must come before getInstance.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieSyncManager.getInstance().sync();
        if (isManuallySetFirstRun()) {
        }

    }

    public static synchronized Context getAppContext() {
        return context;
    }

    public boolean isManuallySetFirstRun() {
        return false;

    }
}
