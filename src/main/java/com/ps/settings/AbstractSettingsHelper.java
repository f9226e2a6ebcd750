/*
 * Reads and writes two boolean preferences, one for update checks and one for app-ad checks, and
 * reports the installed package's version name and code. Reads use a static SharedPreferences
 * taken once from the StorageHelper instance. The instance setters write through writeToSettings
 * to that same helper. Both preferences read as true until something writes them. Version lookups
 * ask the PackageManager about the package of PsApp's context.
 */
package com.ps.settings;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ps.library.PsApp;
import com.ps.utils.storage.StorageHelper;

public class AbstractSettingsHelper {

    /**
     * Static initializers run in textual order, so this field must stay above sharedPrefs, which
     * is taken from it.
     */
    private static StorageHelper storageHelper = StorageHelper.getInstance(true);
    protected static SharedPreferences sharedPrefs = storageHelper.getSharedPrefernces();

    public static final String CHECK_FOR_UPDATES = "prefCheckUpdates";
    public static final String CHECK_APP_ADS = "prefCheckAppAds";

    public static boolean isCheckUpdatesEnabled() {
        return sharedPrefs.getBoolean(CHECK_FOR_UPDATES, true);
    }

    public static boolean isCheckAdAppsEnabled() {
        return sharedPrefs.getBoolean(CHECK_APP_ADS, true);
    }


    public static String getApplicationVersion() {
        // Stays "0" when the lookup throws NameNotFoundException.
        String versionName = "0";
        try {
            PackageInfo pInfo = PsApp.getAppContext().getPackageManager().getPackageInfo(PsApp.getAppContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Do Nothing
        }
        return versionName;
    }

    public void setCheckForUpates(boolean status) {
        writeToSettings(CHECK_FOR_UPDATES, status);
    }

    public void setCheckAppAds(boolean status) {
        writeToSettings(CHECK_APP_ADS, status);
    }


    /**
     * Generic over the value type; which types can be stored depends on
     * StorageHelper.writeToSharedPreferences.
     */
    protected <T> void writeToSettings(String key, T value) {
        storageHelper.writeToSharedPreferences(key, value);
    }

    public static int getAppVersion() {
        // Unlike getApplicationVersion, a failed lookup is rethrown as a RuntimeException, so this
        // initial -1 is never what gets returned.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = PsApp.getAppContext().getPackageManager().getPackageInfo(PsApp.getAppContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // can't handle
            throw new RuntimeException("Could not get package name: " + e);
        }
        return versionCode;
    }
    }
