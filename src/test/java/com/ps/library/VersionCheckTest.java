/*
 * Robolectric tests of the version check MainActivity runs on resume, answered by the stub
 * server's app_blocker reply. Same version with doProceed true leaves the app open, while any
 * other version or doProceed false shows a toast, opens the store and finishes. An unparsable
 * reply leaves the app open. With no network a dialog appears whose OK finishes the activity, and
 * no request is sent.
 */
package com.ps.library;

import static com.ps.TestHelpers.noNetwork;
import static com.ps.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.ps.thanglishenglish.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import stubserver.StubServer;

/** LauncherActivity's version check, run for MainActivity on resume. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
    }

    private MainActivity launch(String answer) {
        // The answer must be set before setup(), since setup() resumes the activity and the resume
        // starts the check.
        StubServer.answer("/stub_v1/app_blocker", answer);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the app's log file holds the text. */
    private static void waitForLog(String text) {
        // The check's progress shows only in the log file, so a logged line marks how far it has
        // got.
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
        waitFor(() -> {
            try {
                return log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains(text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Test
    public void sameVersionProceeds() {
        MainActivity activity = launch("{\"doProceed\":true,\"newVersion\":\"1.1\"}");
        waitForLog("New Version - 1.1");
        // The result callback can still be queued on the main looper after the log line; idling
        // lets it run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void otherVersionOrNoProceedSendsToTheStore() {
        // Each answer must reach onFailure: a version other than 1.1 with doProceed true, or
        // version 1.1 with doProceed false.
        for (String answer : new String[] {"{\"doProceed\":true,\"newVersion\":\"1.2\"}", "{\"doProceed\":false,\"newVersion\":\"1.1\"}"}) {
            MainActivity activity = launch(answer);
            waitFor(activity::isFinishing);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=com.ps.thanglish", store.getDataString());
            assertEquals("Please update to the latest version", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void errorPageLeavesTheAppOpen() throws Exception {
        MainActivity activity = launch("<html>Server error</html>");
        waitForLog("Response String - - - <html>Server error</html>");
        // The sleep and the idle give any callback queued after the logged response time to run
        // before the app is checked to be still open.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsTheDialogWhoseOkCloses() {
        // Connectivity is cut before the activity is built, so its first resume already finds no
        // network.
        noNetwork();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No network connection found", shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        // Clicking OK runs the callback, after which the activity must be finishing, with no
        // request having reached the stub.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.requests.isEmpty());
    }
}
