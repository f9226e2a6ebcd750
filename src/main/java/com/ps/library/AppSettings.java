/*
 * Reads the app's configuration values from Android resources looked up by name at run time, so
 * the app module that uses this library can supply them as its own string and bool resources. The
 * class captures the application context, its Resources and the package name in static fields when
 * it is first loaded. PsApp.onCreate must therefore have run before any member here is touched.
 * Each getter passes a fixed resource name to an identifier lookup and then reads the value. The
 * analytics flag, blocker flag and blocker URL instead use ids compiled into the library.
 */
package com.ps.library;

import android.content.Context;
import android.content.res.Resources;

import com.ps.pslibrary.R;

public class AppSettings {
    /**
     * Null until PsApp.onCreate stores the context; reading it earlier makes the next line throw
     * while the class initializes.
     */
    static Context context = PsApp.getAppContext();
    static Resources resources = context.getResources();
     static String packageName = context.getPackageName();



    /**
     * Each constant is a resource name, not a value; renaming one means renaming the matching
     * resource in the app.
     */
    static final String COOKIE = "security1";
    static final String ANALYTICS_ID = "ga_trackingId";
    static final String BASEURL = "baseUrl";
    static final String SHARED_PREFERENCES = "sharedPreferences";
    static final String DATABASE_NAME = "dbName";
    static final String DATABASE_VERSION = "dbVersion";
    static final String ADMOBID = "adMobId";
    static final String UPDATE_URL = "updateUrl";
    static final String IS_AD_ENABLED = "isAdEnabled";
    static final String AD_APPS_URL = "adAppsUrl";
    static final String DEVICE_REG_URL = "registerDevice";
    static final String MSG_RECEIVE_SERVICE = "receiveService";
    static final String GCM_SENDER_ID = "senderId";
    static final String SHARE_SUBJECT = "shareSubject";
    static final String SHARE_DESCRIPTION = "shareDescription";

    public static String getBaseUrl() {
        return resources.getString(getStringResourceId(BASEURL));
    }

    public static String getAnlayticsId() {
        return resources.getString(getStringResourceId(ANALYTICS_ID));
    }

    public static String getAdmobId() {
        return resources.getString(getStringResourceId(ADMOBID));
    }

    public static String getApplicationCookie() {
        return resources.getString(getStringResourceId(COOKIE));
    }

    public static String getSharedPrefrencesName() {
        return resources.getString(getStringResourceId(SHARED_PREFERENCES));
    }

    public static String getDBName() {
        return resources.getString(getStringResourceId(DATABASE_NAME));
    }

    public static String getDBVersion() {
        return resources.getString(getStringResourceId(DATABASE_VERSION));
    }


    public static String getUpdateUrl() {
        return resources.getString(getStringResourceId(UPDATE_URL));
    }

    public static String getAdAppsUrl() {
        return resources.getString(getStringResourceId(AD_APPS_URL));
    }

    public static String getRegisterUrl() {
        return resources.getString(getStringResourceId(DEVICE_REG_URL));
    }


    public static String getReceiveMessageService() {
        return resources.getString(getStringResourceId(MSG_RECEIVE_SERVICE));
    }

    public static String getGcmServerId() {
        return resources.getString(getStringResourceId(GCM_SENDER_ID));
    }

    public static String getShareSubject() {
        return resources.getString(getStringResourceId(SHARE_SUBJECT));
    }

    public static String getShareDescription() {
        return resources.getString(getStringResourceId(SHARE_DESCRIPTION));
    }

    /**
     * getIdentifier returns 0 when no string of that name exists in the app package, and getString
     * then throws Resources.NotFoundException, so each getter needs its resource defined.
     */
    private static int getStringResourceId(String stringName){
        return resources.getIdentifier(stringName, "string", packageName);
    }

    private static int getBooleanResourceId(String stringName){
        return resources.getIdentifier(stringName, "bool", packageName);
    }

    public static int getDrawableResourceId(String stringName){
        return resources.getIdentifier(stringName, "drawable", packageName);
    }

    /**
     * An absent bool resource yields id 0, which is read as ads disabled rather than letting
     * getBoolean throw.
     */
    public static boolean isAdEnabled() {
        int adEnabledId = getBooleanResourceId(IS_AD_ENABLED);
        if(adEnabledId != 0){
            return Boolean.valueOf(resources.getBoolean(adEnabledId));
        }else{
            return false;
        }
    }

    /**
     * Uses the library's compiled R id rather than a name lookup, so the value comes from the
     * resource merged under that fixed name.
     */
    public static boolean isAnalyticsEnabled() {
        return Boolean.valueOf(resources.getBoolean(R.bool.isAnalyticsEnabled));
    }

    public static boolean isAppBlockerEnabled() {
        return Boolean.valueOf(resources.getBoolean(R.bool.checkAppBlocker));
    }


    public static String getAppBlockUrl() {
        return resources.getString(R.string.app_blocker_url);
    }

}
