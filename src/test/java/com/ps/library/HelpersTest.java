/*
 * Robolectric tests of the library's small helpers as the app configures them. They check that
 * PsLog writes to logcat and to log.txt in the files directory, and that NotificationHelper posts
 * its four forms. They also cover the AppSettings values, StatusCode messages, JSON conversion,
 * the full-screen flags and analytics events reaching the app tracker.
 */
package com.ps.library;

import static com.ps.TestHelpers.forgetInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.ps.library.analytics.AnalyticsHelper;
import com.ps.library.framework.Framework;
import com.ps.library.models.UpdateModel;
import com.ps.library.utils.ActivityUtils;
import com.ps.library.utils.JsonHelper;
import com.ps.utils.notification.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** PsLog, NotificationHelper, AppSettings and the small helpers, after ThanglishApp has started. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void logGoesToLogcatAndTheLogFile() throws Exception {
        // PsLog appends to this file, which the test reads back after logging.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
        PsLog.i("Translate", "vanakkam");
        PsLog.e("Translate", "nanba");
        // A warning with a Throwable must appear in logcat, its message starting with the given
        // text, yet never in the file, as the last file assert checks.
        PsLog.w("Thrown", "only logcat", new IllegalStateException());
        assertEquals("vanakkam", ShadowLog.getLogsForTag("Translate").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag("Thrown").get(0).msg.startsWith("only logcat"));
        String log = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // Entries are separated by a ***endoflog*** line. The first entry has five lines: the
        // first starts with a timestamp, and the fourth and fifth hold the tag and the message.
        String[] entry = log.split("\\*\\*\\*endoflog\\*\\*\\*\n")[0].split("\n");
        assertEquals(5, entry.length);
        assertTrue(entry[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
        assertEquals("Translate", entry[3]);
        assertEquals("vanakkam", entry[4]);
        assertTrue(log.contains("Translate\nnanba\n***endoflog***\n"));
        assertFalse(log.contains("only logcat"));

        // Swapping the file for a directory of the same name makes it unwritable; logging must
        // then still reach logcat without throwing, and the directory is removed afterwards.
        assertTrue(file.delete() && file.mkdir());
        PsLog.i("Unwritable", "still in logcat");
        assertEquals("still in logcat", ShadowLog.getLogsForTag("Unwritable").get(0).msg);
        assertTrue(file.delete());
    }

    @Test
    public void notificationHelperPostsEachForm() throws Exception {
        forgetInstance(NotificationHelper.class);
        Context app = RuntimeEnvironment.getApplication();
        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_VIEW), 0);
        // Four notifications must be posted, so the two calls without an id don't end up replacing
        // one another.
        NotificationHelper.getInstance().sendSimpleNotification("ticker 1", "title 1", "text 1");
        NotificationHelper.getInstance().sendSimpleNotification("ticker 2", "title 2", "text 2");
        NotificationHelper.getInstance().sendSimpleNotification("ticker 3", "title 3", "text 3", intent);
        NotificationHelper.getInstance().sendSimpleNotification("ticker 4", "title 4", "text 4", intent, 33);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(4, all.size());
        for (Notification notification : all) {
            // substring(7) drops "ticker " and keeps the number, e.g. "ticker 3" gives "3", which
            // the title and text must repeat.
            String n = notification.tickerText.toString().substring(7);
            assertEquals("title " + n, shadowOf(notification).getContentTitle().toString());
            assertEquals("text " + n, shadowOf(notification).getContentText().toString());
        }
        // The form with an id posts under that id, 33, carrying the very PendingIntent passed in.
        assertSame(intent, notifications.getNotification(33).contentIntent);
    }

    @Test
    public void settingsAndSmallHelpers() {
        // The test build's settings point the update and app-blocker URLs at the local stub.
        assertEquals("http://localhost/stub_v1/update", AppSettings.getUpdateUrl());
        assertEquals("thanglish.db", AppSettings.getDBName());
        assertEquals("http://localhost/stub_v1/app_blocker", AppSettings.getAppBlockUrl());
        assertTrue(AppSettings.isAdEnabled() && AppSettings.isAnalyticsEnabled() && AppSettings.isAppBlockerEnabled());
        assertEquals("1.0", Framework.getVersion());
        assertEquals("No network connection found", StatusCode.getStatusMessage(StatusCode.NO_NETWORK));
        // A code with no message, 500 here, gives null.
        assertNull(StatusCode.getStatusMessage(500));
        // An UpdateModel with nothing set becomes an empty JSON object.
        assertEquals("{}", JsonHelper.convertToJson(new UpdateModel()));

        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Full screen here means the FLAG_FULLSCREEN window flag plus the no-title feature.
        ActivityUtils.actAsFullScreenActivity(activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }

    @Test
    public void analyticsEventGoesToTheAppTracker() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AnalyticsHelper.sendEvent(activity, AnalyticsHelper.CATEGORY_UI_ACTION, AnalyticsHelper.ACTION_BUTTON_PRESS, "Translate");
        List<Map<String, String>> hits = ((PsApp) activity.getApplication()).getTracker(PsApp.TrackerName.APP_TRACKER).getHits();
        // The newest hit recorded by the app tracker carries the constants' names as category and
        // action, plus the given label.
        Map<String, String> event = hits.get(hits.size() - 1);
        assertEquals("UI_ACTION", event.get("category"));
        assertEquals("BUTTON_PRESS", event.get("action"));
        assertEquals("Translate", event.get("label"));
    }
}
