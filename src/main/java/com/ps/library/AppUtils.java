/*
 * Builds the Intents for sharing plain text and for opening an app's store page. The no-argument
 * store form uses this app's own package name, taken from the application context.
 */
package com.ps.library;

import android.content.Intent;
import android.net.Uri;

public class AppUtils {

    public static Intent getShareIntent(String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * The store page of this app.
     */
    public static Intent getMarketIntent() {
        return getMarketIntent(PsApp.getAppContext().getPackageName());
    }

    public static Intent getMarketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }
}
