/*
 * Drives the app's push handling under Robolectric, from an incoming message to what the user
 * sees. Data messages are built as RECEIVE intents and passed through deliver to FcmIntentService.
 * Each test then reads the posted notification, starts MainActivity with its content intent and
 * checks the selected tab and the alert. Registrations are read from the mock server of the Feeds
 * rule, where each is a form posted to /push that registration() takes in arrival order. The
 * settings test flips switches on the settings tab and checks both the preference store and the
 * form sent.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.firebase.iid.zzaq;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.play_services.fcm.FcmIntentService;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.PreferenceStore;
import unnamed.PushPreferences;
import unnamed.SettingsFragment;
import unnamed.ViewIds;

/**
 * Push messages as firebase-messaging hands them to the app's messaging service, the main screen
 * their notification opens, push registration and the settings tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Runs once before any test of the class; a new Feeds rule is then created for each test.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /**
     * Holds the mock server that config feeds are served from and that push registrations are read
     * from.
     */
    @Rule
    public final Feeds feeds = new Feeds();

    /**
     * What firebase-messaging's receiver does with an intent from the push service: it queues it
     * and starts the service that handles MESSAGING_EVENT, which takes it on a thread of its own.
     */
    static void deliver(Intent intent) throws InterruptedException {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Robolectric only records the service start this causes and does not run it, so the next
        // lines start the service by hand.
        zzaq.zza().zza(app, intent);
        Intent start = shadowOf(app).getNextStartedService();
        // Fails early if the queued intent was routed to any component other than
        // FcmIntentService.
        assertEquals(FcmIntentService.class.getName(), start.getComponent().getClassName());
        // Flags 0 and start id 1. The service handles the message on its own thread, so this
        // returns before the message is handled.
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class, start).create().startCommand(0, 1).get();
        // The service stopping itself marks the message as done; only then are its notification
        // and registration there to be checked.
        VideoTest.await("message handled", () -> shadowOf(service).isStoppedBySelf());
    }

    /** A data message with the given key and value pairs. */
    static Intent push(String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read as alternating key and value, so push("title", "Storm") adds one
        // extra, title=Storm. An odd count throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    /** The form the app posted to the push server next. */
    String registration() throws InterruptedException {
        while (true) {
            // Requests are taken in arrival order, and those to other paths, such as config
            // fetches, are skipped. Each wait lasts up to 10 seconds, and a timeout gives null,
            // which fails the assertion below.
            RecordedRequest request = feeds.server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no push registration", request);
            if (request.getPath().equals("/push")) {
                // The body is the url-encoded form, for example token=t1&enabled=true.
                return request.getBody().readUtf8();
            }
        }
    }

    @Test
    public void pushShowsANotificationThatOpensItsTabWithAnAlert() throws Exception {
        // The tablink travels in the notification's content intent. A tap is simulated by starting
        // MainActivity with that saved intent, which must select the live tab and show the title
        // and message as an alert.
        deliver(push("title", "Storm", "message", "Trees down", "tablink", "live"));
        Notification notification = VideoTest.notification(101);
        assertEquals("10002", notification.getChannelId());
        assertEquals("Storm", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Trees down", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = VideoTest.mainScreen(feeds, VideoTest.tab("live", "livetv", ""), tap).get();
        assertEquals("live", main.getCurrentTabTag());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("Storm", shadowOf(alert).getTitle());
        assertEquals("Trees down", shadowOf(alert).getMessage());
    }

    @Test
    public void newTokenRegistersWithTheConfigsPushUrl() throws Exception {
        // The config is served first. The NEW_TOKEN intent carries token t1, which the app then
        // posts with enabled=true.
        VideoTest.config(feeds);
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1"));
        assertEquals("token=t1&enabled=true", registration());

        // a config naming the push server registers again
        feeds.serve("config", AppStartTest.config("2", "{'i':'1','k1':'data-url1','k2':'" + feeds.base() + "/data2?{para}'},"
                + "{'i':'4','k1':'push-url','k2':'" + feeds.base() + "/push'}"));
        // Reloading the config makes the app register t1 again. awaitBaseUrl shows that the new
        // config was applied. The wait until registrationHandler has no pending message 0 ensures
        // the second POST was sent before it is read.
        Application.getInstance().reloadConfig();
        AppStartTest.awaitBaseUrl(feeds.base() + "/data2?{para}");
        AppStartTest.awaitRegistration(Application.getInstance());
        VideoTest.await("registration", () -> !Application.getInstance().registrationHandler.hasMessages(0));
        assertEquals("token=t1&enabled=true", registration());
    }

    @Test
    public void settingsStoreTheSwitchesAndSwitchPushAtTheServer() throws Exception {
        // the help layer was seen already
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_HELP", true);
        // SHOW_HELP must be set before the activity starts so that the help layer begins hidden
        // and only the help row's click makes it visible.
        ActivityController<MainActivity> main = VideoTest.mainScreen(feeds, VideoTest.tab("settings", "settings", ""));
        // The stored token is what the push switch posts, so the form below reads token=t1.
        PushPreferences.setToken(main.get(), "t1");
        final ListView list = (ListView) VideoTest.fragment(main.get(), "settings", SettingsFragment.class).getView()
                .findViewById(android.R.id.list);
        // The settings list fills asynchronously. Its rows are push, tab scrolling and help, in
        // that order.
        VideoTest.await("rows", () -> list.getChildCount() == 3);

        CompoundButton push = (CompoundButton) list.getChildAt(0).findViewById(ViewIds.listitem_settings_toggle_toggle);
        assertTrue(push.isChecked());
        // Clicking the switch itself stores PUSH_ENABLED as false and posts enabled=false for the
        // stored token.
        push.performClick();
        assertFalse(PreferenceStore.getBoolean(main.get(), "PUSH_ENABLED", true));
        assertEquals("token=t1&enabled=false", registration());

        CompoundButton scroll = (CompoundButton) list.getChildAt(1).findViewById(ViewIds.listitem_settings_toggle_toggle);
        assertFalse(scroll.isChecked());
        // The scroll row is toggled by a click on the row rather than on its switch, and the new
        // state is stored under SCROLL_TABS.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(scroll.isChecked());
        assertTrue(PreferenceStore.getBoolean(main.get(), "SCROLL_TABS"));

        View help = main.get().findViewById(ViewIds.include_help_layer);
        assertEquals(View.GONE, help.getVisibility());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(View.VISIBLE, help.getVisibility());
    }

    @Test
    public void disabledPushShowsNothingAndSignsOff() throws Exception {
        VideoTest.config(feeds);
        PushPreferences.setToken(RuntimeEnvironment.getApplication(), "t1");
        // With push disabled, the delivered message posts no notification, yet the app still sends
        // enabled=false for token t1.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "PUSH_ENABLED", false);
        deliver(push("title", "Storm", "message", "Trees down"));
        assertNull(VideoTest.notification(101));
        assertEquals("token=t1&enabled=false", registration());
    }

    @Test
    public void pushWithoutTitleOpensItsTabWithoutAlert() throws Exception {
        // Without a title, no alert is shown, but the tablink still selects the tab.
        deliver(push("message", "Trees down", "tablink", "live"));
        Notification notification = VideoTest.notification(101);
        assertNull(notification.extras.getString(Notification.EXTRA_TITLE));
        MainActivity main = VideoTest.mainScreen(feeds, VideoTest.tab("live", "livetv", ""),
                shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertEquals("live", main.getCurrentTabTag());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushWithBodyForAnUnknownTabShowsTheAlertOnly() throws Exception {
        // Here the text comes from the body key. An unknown tablink leaves the tab selection
        // unchanged, while the alert still appears.
        deliver(push("title", "Storm", "body", "Trees down", "tablink", "nowhere"));
        Notification notification = VideoTest.notification(101);
        assertEquals("Trees down", notification.extras.getString(Notification.EXTRA_TEXT));
        MainActivity main = VideoTest.mainScreen(feeds, VideoTest.tab("live", "livetv", ""),
                shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertFalse("nowhere".equals(main.getCurrentTabTag()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("Trees down", shadowOf(alert).getMessage());
    }

    /**
     * The large qualifier makes the device a tablet, and the content intent then targets the
     * landscape MainActivity, carrying the tablink as a string extra.
     */
    @Test
    @Config(qualifiers = "large")
    public void pushOnATabletOpensTheLandscapeMainScreen() throws Exception {
        deliver(push("title", "Storm", "message", "Trees down", "tablink", "live"));
        Intent tap = shadowOf(VideoTest.notification(101).contentIntent).getSavedIntent();
        assertEquals(com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity.class.getName(),
                tap.getComponent().getClassName());
        assertEquals("live", tap.getStringExtra("tablink"));
    }
}
