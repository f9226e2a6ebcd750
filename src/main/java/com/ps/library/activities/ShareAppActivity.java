/*
 * Opens the system share flow with the configured subject and a plain-text message made of the
 * configured description followed by a store link for this package, then finishes at once without
 * setting any layout.
 */
package com.ps.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ps.library.AppSettings;
import com.ps.library.PsApp;

public class ShareAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, AppSettings.getShareDescription()+"Google Play Link : https://play.google.com/store/apps/details?id="+ PsApp.getAppContext().getPackageName());
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, AppSettings.getShareSubject());
        startActivity(emailIntent);
        super.onCreate(savedInstanceState);
        finish();
    }
}
