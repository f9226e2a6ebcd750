/*
 * Robolectric tests of the two background jobs against a local stub server. A connectivity
 * broadcast starts CheckUpdateService, which may post an update notification, and launching
 * MainActivity starts AdNotificationService, which posts a promoted app. Robolectric only records
 * a started service, so each test builds and starts it itself, then waits for it to stop itself
 * before reading the posted notifications.
 */
package com.ps.library;

import static com.ps.TestHelpers.forgetInstance;
import static com.ps.TestHelpers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ps.library.services.AdNotificationService;
import com.ps.library.services.CheckUpdateService;
import com.ps.settings.AbstractSettingsHelper;
import com.ps.thanglishenglish.MainActivity;
import com.ps.utils.notification.NotificationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/** The update check (UpdateReceiver, CheckUpdateService) and the promoted app (AdNotificationService, started by MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private Application app;

    @Before
    public void startServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        // NotificationHelper keeps the context of whichever app made it first; dropping it makes
        // it post to this test's NotificationManager, the one notifications() reads.
        forgetInstance(NotificationHelper.class);
        app = RuntimeEnvironment.getApplication();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Connectivity comes back: the manifest's receiver starts the service, which runs to its stopSelf. */
    private Service checkForUpdates() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered only while the main looper runs; waitFor idles it until a
        // started service has been recorded.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CheckUpdateService.class.getName(), started.getComponent().getClassName());
        return runService(CheckUpdateService.class, started);
    }

    private static <T extends Service> T runService(Class<T> type, Intent intent) {
        // startCommand passes flags 0 and start id 1. Stopping by itself is the service's sign
        // that its work is over, so the test waits for that.
        T service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void newVersionPostsTheUpdateNotification() {
        // A reply naming version 1.2 leads to notification 10, whose text is "Click to update. "
        // plus the server's message and whose intent opens this app's store page.
        StubServer.answer("/stub_v1/update", "{\"version\":\"1.2\",\"appName\":\"Thanglish\",\"message\":\"Faster\"}");
        checkForUpdates();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10);
        assertEquals("New version available", shadowOf(notification).getContentTitle().toString());
        assertEquals("Click to update. Faster", shadowOf(notification).getContentText().toString());
        Intent store = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("market://details?id=com.ps.thanglish", store.getDataString());
    }

    @Test
    public void sameVersionOrSettingOffPostsNothing() {
        // The first run uses the stub's default update answer, which this test counts as the same
        // version, so nothing may be posted.
        checkForUpdates();
        assertTrue(notifications().isEmpty());

        StubServer.answer("/stub_v1/update", "{\"version\":\"1.2\",\"appName\":\"Thanglish\",\"message\":\"Faster\"}");
        // A newer version with the update setting off must post nothing either; the finally turns
        // the setting back on for the other tests.
        new AbstractSettingsHelper().setCheckForUpates(false);
        try {
            checkForUpdates();
            assertTrue(notifications().isEmpty());
        } finally {
            new AbstractSettingsHelper().setCheckForUpates(true);
        }
    }

    @Test
    public void disconnectedStartsNothing() {
        // With the no-connectivity extra set, the broadcast counts as a disconnect and no service
        // may start.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The app is launched: MainActivity starts the promoted-app check while its setting is on. */
    private Intent launch() {
        // setup() runs create, start and resume, so onCreate has already started the ad service if
        // the setting allows.
        Robolectric.buildActivity(MainActivity.class).setup();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void launchNotifiesThePromotedAppWithItsStorePage() {
        Intent started = launch();
        assertEquals(AdNotificationService.class.getName(), started.getComponent().getClassName());
        // With the stub's default apps list, the first notification names Tamil Quotes in its
        // ticker and opens that app's store page.
        runService(AdNotificationService.class, started);
        Notification notification = notifications().get(0);
        assertEquals("Try our new apps", shadowOf(notification).getContentTitle().toString());
        assertEquals("Tamil Quotes", notification.tickerText.toString());
        assertEquals("market://details?id=com.ps.tamilquotes", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
    }

    @Test
    public void launchWithCheckAppAdsOffStartsNothing() {
        // The finally restores the setting so later launches start the service again.
        new AbstractSettingsHelper().setCheckAppAds(false);
        try {
            assertNull(launch());
        } finally {
            new AbstractSettingsHelper().setCheckAppAds(true);
        }
    }

    @Test
    public void emptyListPostsNothingAndStops() {
        // An empty list: the service still asks the server, as the non-empty request log shows,
        // then stops without posting anything.
        StubServer.answer("/stub_v1/apps", "[]");
        runService(AdNotificationService.class, new Intent(app, AdNotificationService.class));
        assertTrue(notifications().isEmpty());
        assertFalse(StubServer.requests.isEmpty());
    }
}
