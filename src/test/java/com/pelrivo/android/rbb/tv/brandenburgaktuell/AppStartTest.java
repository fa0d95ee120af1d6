/*
 * Robolectric tests of the Application start-up, run against local mock servers set up through
 * Feeds. One test checks what onCreate leaves behind: the singleton, the helpers, the connectivity
 * filter, two notification channels and the fallback base URL. Another serves config documents and
 * polls for their effect on the base URL and on push registration, because loading runs off the
 * test thread. The last drives the tracking helper through a page, a video, audio and an activity
 * start and stop, then checks the recorded hits and the events posted to the measurement server.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.atinternet.tracker.Tracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppResourceHelper;
import unnamed.AtInternetTracker2;
import unnamed.IOLSession;
import unnamed.StringRes;

/**
 * The start of the Application that the manifest names: its onCreate steps, the config it loads
 * and applies, and the tracking helper it sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        // Started before any test, because the last test reads the session events from
        // Feeds.measurement.
        Feeds.startMeasurementServer();
    }

    @Test
    public void onCreateSetsUpRepositoryHelpersReceiverChannelsAndConfig() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Robolectric builds the Application that the manifest names, and the static accessor must
        // return that same object.
        assertSame(app, Application.getInstance());
        assertNotNull(Application.getDataManager().getConfigEntry("config").getUpdateUrl());
        assertTrue(Application.getResourceHelper() instanceof AppResourceHelper);
        assertTrue(Application.getTrackingHelper().tracker.isReady());
        assertTrue(Application.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Application.getEventBus() instanceof BroadcastReceiver);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Both channels are looked up by their literal ids, so renaming either id in the
        // Application breaks this check.
        assertNotNull(notifications.getNotificationChannel("10001"));
        assertNotNull(notifications.getNotificationChannel("10002"));
        // no config stored yet: applyConfig falls back to the string
        assertEquals(app.getString(StringRes.fallback_data_url), Application.getCurrentBaseUrl());
    }

    static String config(String ver, String rows) {
        // Builds a config document in the feed format, written in single-quoted JSON. eof marks
        // the document complete, ver is its version, and minver 0 purges no stored rows. Missing
        // eof or ver makes the store reject the document (see DataSyncTest).
        return "{'eof':1,'typ':'config','ver':'" + ver + "','minver':'0','data':[" + rows + "]}";
    }

    static void awaitBaseUrl(String url) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart, which is about 10 seconds, because the config is
        // loaded and applied on another thread. On timeout, the assert below reports the last
        // value seen.
        for (int i = 0; i < 500 && !url.equals(Application.getCurrentBaseUrl()); i++) {
            Thread.sleep(20);
        }
        assertEquals(url, Application.getCurrentBaseUrl());
    }

    /** Waits until the applied config asks for push registration (applyConfig sets the base URL first). */
    static void awaitRegistration(com.pelrivo.android.rbb.tv.library.Application app) throws InterruptedException {
        // Polls for a message with what 0 on the registration handler, with the same 10-second
        // limit as awaitBaseUrl.
        for (int i = 0; i < 500 && !app.registrationHandler.hasMessages(0); i++) {
            Thread.sleep(20);
        }
        assertTrue(app.registrationHandler.hasMessages(0));
    }

    @Test
    public void loadedConfigSetsBaseUrlAndPushUrlStartsRegistration() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        Feeds feeds = new Feeds().start();
        String dataUrl = feeds.base() + "/data?{para}";
        // The data-url1 row carries the data URL, with {para} left in place; the test only
        // compares the string.
        feeds.serve("config", config("1", "{'i':'1','k1':'data-url1','k2':'" + dataUrl + "'}"));
        app.loadConfig();
        // The first load sends the app version as av.
        assertEquals("1.0", feeds.request("config").getRequestUrl().queryParameter("av"));
        awaitBaseUrl(dataUrl);
        // This config has no push-url row, so no registration message is queued.
        assertFalse(app.registrationHandler.hasMessages(0));

        // Version 2 changes the data URL by appending 2 and adds a push-url row.
        feeds.serve("config", config("2", "{'i':'1','k1':'data-url1','k2':'" + dataUrl + "2'},"
                + "{'i':'2','k1':'push-url','k2':'" + feeds.base() + "/push'}"));
        app.reloadConfig();
        // The reload sends the version stored by the first load as ver.
        assertEquals("1", feeds.request("config").getRequestUrl().queryParameter("ver"));
        awaitBaseUrl(dataUrl + "2");
        // Checked after the base URL, since that is set before registration is asked for.
        awaitRegistration(app);
        // registration runs on the main thread (without Firebase settings it posts nothing)
        shadowOf(Looper.getMainLooper()).idle();
        // Closes this test's own server; the measurement server stays up for the class.
        feeds.close();
    }

    @Test
    public void trackingHelperRecordsPagesPlayersAndLifecycle() throws Exception {
        AtInternetTracker2 tracking = Application.getTrackingHelper();
        Tracker tracker = tracking.tracker.tracker;
        // Clears hits left by earlier tests so that indexes 0 to 4 below match this test's calls.
        tracker.hits.clear();
        IOLSession session = IOLSession.getInstance();
        // Read first because earlier tests may leave the depth above zero; the start adds one and
        // the stop takes it back.
        int activities = session.sessionDepth;
        tracking.onActivityStart(Robolectric.buildActivity(Activity.class).get());
        assertEquals(activities + 1, session.sessionDepth);
        tracking.trackChapterPage("Startseite", "Startseite_index");
        tracking.trackVideoStart("news", "Clip", "http://video");
        tracking.stopVideo();
        tracking.trackAudioPlay("Radio", 0, false);
        tracking.trackAudioStop("Radio", false);
        tracking.onActivityStop();
        assertEquals(activities, session.sessionDepth);

        List<String> hits = tracker.hits;
        // There are five hits: the page, then a play and a stop each for video and audio. The
        // activity start and stop add none.
        assertEquals(5, hits.size());
        // The chapter page is recorded with an App:: prefix and level2=1.
        assertTrue(hits.get(0), hits.get(0).endsWith(" chapter=App::Startseite::Startseite_index level2=1"));
        assertTrue(hits.get(1), hits.get(1).startsWith("video play news::Clip"));
        assertTrue(hits.get(2), hits.get(2).startsWith("video stop news::Clip"));
        // Audio is recorded as a live stream under live::.
        assertTrue(hits.get(3), hits.get(3).startsWith("live play live::Radio"));
        assertTrue(hits.get(4), hits.get(4).startsWith("live stop live::Radio"));

        // the session's events reach the measurement server (sent when the app went to the
        // background, or now)
        IOLSession.flush();
        // in batches of ten at most, after the events that earlier tests left; a flush while a
        // batch is under way does nothing, so it is asked for again
        String events = "";
        // clip is the position of this test's video event in the text gathered so far. Searching
        // only after it keeps an audio stop left by an earlier test from ending the loop early.
        int clip = -1;
        for (int tries = 0; clip < 0 || !events.substring(clip).contains("\"category\":\"audio\",\"state\":\"stop\""); tries++) {
            // At most 20 rounds, each waiting up to a second for a request; the failure message
            // shows everything received.
            assertTrue(events, tries < 20);
            RecordedRequest request = Feeds.measurement.takeRequest(1, TimeUnit.SECONDS);
            // Nothing arrived within a second, so another flush is asked for.
            if (request == null) {
                IOLSession.flush();
            } else {
                events += request.getBody().readUtf8();
                clip = events.indexOf("news::Clip");
            }
        }
        // These events may appear anywhere in the gathered batches, not only after clip.
        for (String event : new String[] {"\"offerIdentifier\":\"newsapp\"", "\"detail\":\"Startseite_index\"",
                "\"category\":\"video\",\"state\":\"stop\"", "\"category\":\"audio\",\"state\":\"play\""}) {
            assertTrue(event, events.contains(event));
        }
    }
}
