/*
 * Drives the translator screen of MainActivity end to end under Robolectric. The test plays the
 * bundled transliteration page's part by calling the object bound to the WebView as "interface",
 * which is the MainFragment itself, while StubServer answers and records the network side. It
 * covers the button flow to a ResultFragment, a result arriving while the activity is stopped, an
 * empty reply, blank input, Tamil as you type, clearing, and the result menu's copy and share
 * items.
 */
package com.ps.thanglishenglish;

import static com.ps.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.ps.thanglishenglish.fragments.MainFragment;
import com.ps.thanglishenglish.fragments.ResultFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    private static final String PAGE = "file:///android_asset/transliteration.html";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;

    @Before
    public void startApp() throws Exception {
        // start and reset run before every test; later asserts read tracked from index 0, so
        // whatever earlier tests recorded has to be gone.
        StubServer.start();
        StubServer.reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.webView);
    }

    /** The page's part: what transliteration.html calls on the object bound as "interface". */
    private MainFragment page() {
        return (MainFragment) shadowOf(webView).getJavascriptInterface("interface");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pressing translate shows a ProgressDialog and loads the page with the typed words and the
     * from-button flag set; the test then hands the page's Tamil result to doTranslate and polls
     * until the container holds a ResultFragment.
     */
    private ResultFragment translate() {
        ((TextView) activity.findViewById(R.id.edtSource)).setText("vanakkam nanba");
        activity.findViewById(R.id.btnTrans).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("vanakkam nanba", page().getWords());
        assertTrue(page().isFromTranslateButton());
        page().doTranslate("வணக்கம் நண்பா", true);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResultFragment);
        return (ResultFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void translateShowsTamilAndEnglishAndTracksIt() {
        translate();
        // The English text comes from StubServer's reply. Tracking is waited for separately
        // because it is expected to arrive after the result shows; it records app, source, Tamil
        // and English.
        assertEquals("வணக்கம் நண்பா", text(R.id.tvTamilTranslation));
        assertEquals("hello friend", text(R.id.tvEnglishTranslation));
        waitFor(() -> !StubServer.tracked.isEmpty());
        Map<String, String> tracked = StubServer.tracked.get(0);
        assertEquals("thanglish", tracked.get("app"));
        assertEquals("vanakkam nanba", tracked.get("source"));
        assertEquals("வணக்கம் நண்பா", tracked.get("translation"));
        assertEquals("hello friend", tracked.get("destination"));
    }

    @Test
    public void translationEndingWhileAwayOpensOnReturn() throws Exception {
        ((TextView) activity.findViewById(R.id.edtSource)).setText("vanakkam nanba");
        activity.findViewById(R.id.btnTrans).performClick();
        // State is saved and the activity stopped before the result arrives, so the switch to
        // ResultFragment cannot be committed now; the test expects it to happen on return.
        controller.pause().saveInstanceState(new Bundle()).stop();
        page().doTranslate("வணக்கம் நண்பா", true);
        // Waits for two entries under log tag "url", then sleeps and drains the main looper so
        // work posted after those requests runs while the activity is still stopped, before the
        // restart.
        waitFor(() -> ShadowLog.getLogsForTag("url").size() == 2);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        controller.restart().start().resume();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResultFragment);
        assertEquals("hello friend", text(R.id.tvEnglishTranslation));
    }

    @Test
    public void replyWithoutTranslationHidesTheProgressAndSaysSo() {
        // An empty body on the translate path is a reply without a translation: a "Failed" toast,
        // the progress dialog hidden, and MainFragment left in place.
        StubServer.answer("/translate_a/t", "");
        ((TextView) activity.findViewById(R.id.edtSource)).setText("vanakkam");
        activity.findViewById(R.id.btnTrans).performClick();
        page().doTranslate("வணக்கம்", true);
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }

    @Test
    public void blankInputAsksForTextAndLoadsNothing() {
        ((TextView) activity.findViewById(R.id.edtSource)).setText("   ");
        activity.findViewById(R.id.btnTrans).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter the text to translate", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals("", text(R.id.edtSource));
    }

    @Test
    public void tamilAsYouTypeShowsAndClearsAndHides() {
        View onFly = activity.findViewById(R.id.tvOnFlyTamilTranslation);
        // Checking the box shows the as-you-type view. about:blank is loaded next so the following
        // assert proves the text change itself reloaded the page, with the typed words, the button
        // flag off and the as-you-type flag on.
        activity.findViewById(R.id.chkShowTamilTrans).performClick();
        assertEquals(View.VISIBLE, onFly.getVisibility());
        webView.loadUrl("about:blank");
        ((TextView) activity.findViewById(R.id.edtSource)).setText("vanakkam");
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("vanakkam", page().getWords());
        assertTrue(!page().isFromTranslateButton() && page().isDoOnFlyTamilTranslationEnabled());
        page().setTamilTranslation("வணக்கம்");
        assertEquals("வணக்கம்", text(R.id.tvOnFlyTamilTranslation));

        ((TextView) activity.findViewById(R.id.edtSource)).setText("");
        // Emptying the source text empties the as-you-type view at once.
        assertEquals("", text(R.id.tvOnFlyTamilTranslation));

        activity.findViewById(R.id.chkShowTamilTrans).performClick();
        // Advances the looper clock by one second so the delayed work that hides the view has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, onFly.getVisibility());
    }

    @Test
    public void clearEmptiesEveryField() {
        ((TextView) activity.findViewById(R.id.edtSource)).setText("vanakkam");
        ((TextView) activity.findViewById(R.id.tvTamilTranslation)).setText("வணக்கம்");
        ((TextView) activity.findViewById(R.id.tvEngTrans)).setText("hello");
        ((TextView) activity.findViewById(R.id.tvOnFlyTamilTranslation)).setText("வணக்கம்");
        // One click on clear empties the source and all three translation views.
        activity.findViewById(R.id.btnClear).performClick();
        for (int id : new int[] {R.id.edtSource, R.id.tvTamilTranslation, R.id.tvEngTrans, R.id.tvOnFlyTamilTranslation}) {
            assertEquals("", text(id));
        }
    }

    @Test
    public void resultMenuCopiesAndShares() {
        translate();
        RoboMenu menu = new RoboMenu(activity);
        // Once a result shows, onCreatePanelMenu fills the menu with four items: ids 1 to 4 copy
        // the Tamil, copy the English, share the Tamil and share the English text, each share
        // being a text/plain ACTION_SEND.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(4, menu.size());
        assertEquals("Copy Tamil Translation", menu.findItem(1).getTitle().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        shadowOf(activity).clickMenuItem(1);
        assertEquals("வணக்கம் நண்பா", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text copied to clip board", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(2);
        assertEquals("hello friend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(activity).clickMenuItem(3);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("வணக்கம் நண்பா", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(4);
        assertEquals("hello friend", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }
}
