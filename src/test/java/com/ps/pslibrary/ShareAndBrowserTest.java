/*
 * Checks two library activities under Robolectric. The share activity, on create, starts a
 * plain-text ACTION_SEND with a fixed subject and text and then finishes. The browser activity
 * loads its url extra into the WebView of its PsBrowser fragment. Two boolean extras decide
 * whether the ad view shows and whether back walks the WebView history before the activity
 * finishes; without any extras, both behave as switched on.
 */
package com.ps.pslibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ps.library.activities.ShareAppActivity;
import com.ps.library.component.PsBrowser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareAndBrowserTest {

    @Test
    public void shareAppSendsTheStoreLinkAndFinishes() {
        // Only create is run, yet the share intent is already queued as the next started activity
        // and the activity is already finishing.
        Activity activity = Robolectric.buildActivity(ShareAppActivity.class).create().get();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Thanglish: Tamil and English from Thanglish", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Type Tamil in English letters and read it in Tamil script and English. "
                        + "Google Play Link : https://play.google.com/store/apps/details?id=com.ps.thanglish",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(activity.isFinishing());
    }

    /**
     * setup drives create, start, resume and visible, so the fragment and its WebView exist by the
     * time this returns.
     */
    private PsBrowserActivity browse(boolean ad, boolean backNavigation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsBrowserActivity.class)
                .putExtra("url", "http://localhost/first")
                .putExtra(PsBrowserActivity.FLAG_SUPPORT_AD, ad)
                .putExtra(PsBrowserActivity.FLAG_SUPPORT_BACK_NAVIGATION, backNavigation);
        return Robolectric.buildActivity(PsBrowserActivity.class, intent).setup().get();
    }

    private static WebView webView(PsBrowserActivity activity) {
        // The WebView is taken as the first child of the fragment's root ViewGroup; a change to
        // that layout breaks every test here.
        PsBrowser browser = (PsBrowser) activity.getSupportFragmentManager().findFragmentById(R.id.componentPsBrowser);
        return (WebView) ((ViewGroup) browser.getView()).getChildAt(0);
    }

    @Test
    public void browserShowsTheUrlAndGoesBackThroughHistory() {
        PsBrowserActivity activity = browse(true, true);
        WebView webView = webView(activity);
        assertEquals("http://localhost/first", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // With two history entries, the first back goes back inside the WebView and keeps the
        // activity; the second back, with no entry left to go back to, finishes it.
        shadowOf(webView).pushEntryToHistory("http://localhost/first");
        shadowOf(webView).pushEntryToHistory("http://localhost/second");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutExtrasTheAdAndBackNavigationAreOn() {
        // No intent extras at all: the ad still shows and back still goes through the WebView
        // history.
        PsBrowserActivity activity = Robolectric.buildActivity(PsBrowserActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/first");
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/second");
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView(activity)).getGoBackInvocations());
    }

    @Test
    public void flagsHideTheAdAndLeaveAtOnce() {
        // Both flags false: the ad view is GONE, and back finishes at once without calling goBack,
        // even with history present.
        PsBrowserActivity activity = browse(false, false);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/first");
        shadowOf(webView(activity)).pushEntryToHistory("http://localhost/second");
        activity.onBackPressed();
        assertEquals(0, shadowOf(webView(activity)).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
