/*
 * Robolectric tests that open the main screen and the fullscreen video player against the Feeds
 * rule's mock web server, which serves the config, tab rows, list documents, playlists and media
 * bytes. Every test first gets a fresh ExoPlayerService from setUp, bound to the application so
 * that the app's Player connects to that same instance. The tests can then inspect the service
 * through service.get(). The helpers build on each other: config feeds mainScreen, tab supplies
 * its rows, and fragment picks a tab's fragment. The tests check the started intents, tracking
 * hits (tracked), notifications (notification), the service's current media and how the player
 * ends. await drives asynchronous playback by polling while it runs the paused main looper.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.atinternet.tracker.Tracker;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.Player.Player;
import com.pelrivo.android.rbb.tv.library.activity.FullscreenVideoPlayerActivity;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.DTCFragment;
import com.pelrivo.media.library.service.ExoPlayerService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import unnamed.FileUtils;
import unnamed.LiveTvFragment;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * Video and livestream: the live TV tab and a list's video open the fullscreen player, which
 * plays what the test serves through Player and ExoPlayerService (on the ExoPlayer stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Runs once for the class, before any test's Feeds rule is applied.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /**
     * A new rule per test; base() is the server's URL prefix, which the config, intents and
     * assertions build on.
     */
    @Rule
    public final Feeds feeds = new Feeds();
    /**
     * Created and bound in setUp and destroyed in tearDown, so each test sees a service with no
     * media and no notification left from an earlier test.
     */
    ServiceController<ExoPlayerService> service;
    /**
     * Read once per test in setUp; tracked() scans its hits.
     */
    Tracker tracker;

    @Before
    public void setUp() throws Exception {
        // the process-wide player of an earlier test
        Player.instance = null;
        // The service must exist before its binder is taken from onBind and registered on the next
        // line.
        service = Robolectric.buildService(ExoPlayerService.class).create();
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Makes any bindService for this component return this controller's binder, so the Player
        // connects to the very service instance that the tests query.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExoPlayerService.class),
                service.get().onBind(null));
        tracker = Application.getTrackingHelper().tracker.tracker;
    }

    @After
    public void tearDown() throws Exception {
        // Without this the next test would still see the old service; Player.instance is cleared
        // separately at the start of setUp.
        service.destroy();
    }

    /** Loads a config that points the data, picture, video and push URLs at the test's server. */
    static void config(Feeds feeds) throws Exception {
        String base = feeds.base();
        // Four config rows point the data, picture, video and push URLs at the test server; {para}
        // is left in place for the app to fill, as in /video?{para} becoming /video?vid=42 in the
        // list video test.
        feeds.serve("config", AppStartTest.config("1", "{'i':'1','k1':'data-url1','k2':'" + base + "/data?{para}'},"
                + "{'i':'2','k1':'pic-url','k2':'" + base + "/pic?{para}'},"
                + "{'i':'3','k1':'video-url','k2':'" + base + "/video?{para}'},"
                + "{'i':'4','k1':'push-url','k2':'" + base + "/push'}"));
        feeds.loadConfig();
        // Blocks until AppStartTest reports the data URL as the base URL, so later tab and
        // document requests go to this server and not to an earlier one.
        AppStartTest.awaitBaseUrl(base + "/data?{para}");
    }

    /** The main screen with the start tab and the given tab rows, opened by the intent. */
    static ActivityController<MainActivity> mainScreen(Feeds feeds, String tabs, Intent intent) throws Exception {
        // The config has to be in place before the tab rows load, and both before setup() creates
        // the activity, because the screen builds its tabs from them.
        config(feeds);
        // The start tab always comes first, so a test's own tabs follow it in the row list.
        feeds.loadTabs("{'i':'0','s':'0','k1':'start','k2':'news','k3':'start'}," + tabs);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Same as above with a plain launch intent.
     */
    static ActivityController<MainActivity> mainScreen(Feeds feeds, String tabs) throws Exception {
        return mainScreen(feeds, tabs, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** A tab config row whose icons are downloaded already. */
    static String tab(String tag, String category, String typ) throws Exception {
        // Writes a one-byte file under the name the row's picture fields use, so the tab's icons
        // count as already downloaded.
        File icon = FileUtils.getFile(RuntimeEnvironment.getApplication(), "icon");
        icon.getParentFile().mkdirs();
        Files.write(icon.toPath(), new byte[] {0});
        // The tag serves as the row id, the k1 key and the title, so selectTab and fragment() can
        // find the tab by that one string.
        return "{'i':'" + tag + "','s':'1','k1':'" + tag + "','k2':'" + category + "','k3':'" + typ + "','d':{'title':'"
                + tag + "','tabpic2':'icon','tabpic2a':'icon','tabpictab2':'icon','tabpictab2a':'icon'}}";
    }

    /** The fragment of the selected tab. */
    static <T extends Fragment> T fragment(MainActivity main, String tag, Class<T> type) {
        // Selecting the tab first makes its fragment part of the fragment manager's list.
        main.selectTab(tag);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Fails the test and names the tab, instead of returning null, when no fragment of the
        // type is attached.
        throw new AssertionError("no " + type.getSimpleName() + " in tab " + tag);
    }

    /**
     * Polls for up to 10000 ms. Each round sleeps 10 ms so that background threads (network,
     * player) can progress, then runs the work posted to the main looper so their callbacks reach
     * the UI. A condition that already holds returns at once; a timeout fails with "no " plus
     * what.
     */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Prefix match, because a sent hit may carry more text after the expected start; with no hits
     * at all the result is false.
     */
    boolean tracked(String hit) {
        for (String sent : tracker.hits) {
            if (sent.startsWith(hit)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no notification with that id is posted or when it has been cancelled, as
     * the end of the list video test expects.
     */
    static Notification notification(int id) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void liveTabStartsTheLivestreamInTheFullscreenPlayer() throws Exception {
        ActivityController<MainActivity> main = mainScreen(feeds, tab("live", "livetv", ""));
        View live = fragment(main.get(), "live", LiveTvFragment.class).getView();

        // The start button opens the player activity with the fallback live URL and the live flag,
        // and tracks a live play.
        live.findViewById(ViewIds.fragment_live_start_button).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FullscreenVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(main.get().getString(StringRes.fallback_live_url), intent.getStringExtra("streamURL"));
        assertEquals("Livestream", intent.getStringExtra("title"));
        assertTrue(intent.getBooleanExtra("live", false));
        assertTrue(tracked("live play live::Start-Livestream"));
        // The second live control must start the player with exactly the same extras, compared
        // through the bundles' string forms.
        live.findViewById(ViewIds.fragment_live_start_stream).performClick();
        assertEquals(intent.getExtras().toString(), shadowOf(main.get()).getNextStartedActivity().getExtras().toString());

        // the player covering the main screen keeps the fullscreen state through its pause, which
        // then resets it; back in front, the main screen ends the stream's tracking
        assertTrue(Player.getInstance().isFullscreen());
        main.pause();
        assertFalse(Player.getInstance().isFullscreen());
        main.resume();
        assertTrue(tracked("live stop live::Start-Livestream"));
    }

    @Test
    public void listVideoPlaysInTheFullscreenPlayerUntilItEnds() throws Exception {
        ActivityController<MainActivity> main = mainScreen(feeds, tab("clips", "news", "clips"));
        // Served after the screen is built, so the list fills asynchronously and the test waits
        // for its first row.
        feeds.serve("clips", Feeds.doc("clips", "{'i':'1','s':'1','k1':'bigpic','d':{'t':'Clip','d':'About','vid':'42'}}"));
        final ListView list = fragment(main.get(), "clips", DTCFragment.class).getListView();
        await("row", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(ViewIds.listitem_big_play).performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The video URL comes from the config's video-url row with {para} replaced: base +
        // /video?{para} becomes base + /video?vid=42 for the row's vid 42.
        assertEquals(feeds.base() + "/video?vid=42", intent.getStringExtra("streamURL"));
        assertEquals("Clip", intent.getStringExtra("title"));
        assertFalse(intent.getBooleanExtra("live", true));
        assertTrue(tracked("video play clips::Clip"));

        // about a second of video, after half a second of buffering
        feeds.serve("/video?vid=42", new MockResponse().setBody(new Buffer().write(new byte[10000]))
                .setBodyDelay(500, TimeUnit.MILLISECONDS).throttleBody(1000, 100, TimeUnit.MILLISECONDS));
        // no service is bound yet: the video waits for the connection
        assertNull(Player.getInstance().service);
        // Building the activity is what binds the service; the media waits until the connection
        // arrives.
        final FullscreenVideoPlayerActivity player = Robolectric.buildActivity(FullscreenVideoPlayerActivity.class, intent)
                .setup().get();
        assertEquals("Clip", ((Toolbar) player.findViewById(ViewIds.fullscreen_toolbar)).getTitle());
        View buffering = player.findViewById(ViewIds.fullscreen_player_buffering_circle);
        assertEquals(View.VISIBLE, buffering.getVisibility());
        await("play", () -> Player.getInstance().isPlaying());
        // The buffering circle is hidden by work posted after playback starts, so the looper is
        // run once more before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, buffering.getVisibility());
        assertEquals(feeds.base() + "/video?vid=42", service.get().getCurrentMediaInfo().getUrl());
        assertTrue(tracked("live play live::Clip"));
        View subtitles = player.findViewById(ViewIds.fullscreen_subtitles);
        // A click toggles the subtitles control into the selected state.
        subtitles.performClick();
        assertTrue(subtitles.isSelected());

        // a video shows the playback notification while it plays; a tap returns to its player
        Notification notification = notification(ExoPlayerService.notificationId);
        assertEquals(player.getString(StringRes.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Clip", notification.extras.getString(Notification.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent is the one a tap would launch.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FullscreenVideoPlayerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(feeds.base() + "/video?vid=42", tap.getStringExtra("streamURL"));

        // its end takes the notification down and closes the player
        await("end", () -> player.isFinishing());
        assertNull(notification(ExoPlayerService.notificationId));
    }

    @Test
    public void livePlaylistPlaysItsFirstStreamAndOutlivesTheMainScreen() throws Exception {
        ActivityController<MainActivity> main = mainScreen(feeds, tab("live", "livetv", ""));
        // The playlist has a header, a blank line and two stream URLs; only the first stream is
        // served, and only that one is expected to play.
        feeds.serve("/live.m3u", "#EXTM3U\n\n" + feeds.base() + "/first.m3u8\n" + feeds.base() + "/second.m3u8\n");
        feeds.serve("/first.m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
        // Starts the player activity through the main screen; the test then builds that activity
        // from the intent the screen started.
        main.get().playLivestream(feeds.base() + "/live.m3u");
        ActivityController<FullscreenVideoPlayerActivity> player = Robolectric.buildActivity(FullscreenVideoPlayerActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        await("play", () -> Player.getInstance().isPlaying());
        assertEquals(feeds.base() + "/first.m3u8", service.get().getCurrentMediaInfo().getUrl());

        // the live stream plays in the foreground under the playback notification
        service.withIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Livestream", notification.extras.getString(Notification.EXTRA_TEXT));

        // it goes on when the main screen is gone, and stops with its player
        main.pause().stop().destroy();
        assertTrue(Player.getInstance().isPlaying());
        // Pausing and stopping the player, not destroying the main screen, is what stops playback,
        // the foreground state and the live tracking.
        player.pause().stop();
        assertFalse(service.get().isPlaying());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(tracked("live stop live::Livestream"));
    }

    @Test
    public void emptyPlaylistPlaysNothing() throws Exception {
        // A playlist with a header and no entries.
        feeds.serve("/empty.m3u", "#EXTM3U\n");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenVideoPlayerActivity.class)
                .putExtra("streamURL", feeds.base() + "/empty.m3u").putExtra("title", "Live").putExtra("live", true);
        FullscreenVideoPlayerActivity player = Robolectric.buildActivity(FullscreenVideoPlayerActivity.class, intent).setup().get();
        // Waits up to 10 s for the first request and checks that it was the playlist fetch.
        assertEquals("/empty.m3u", feeds.server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // Gives the playlist response time to be handled before the posted work is run and the
        // outcome is checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing reaches the service or waits as pending media; the player stays open with its
        // buffering circle showing.
        assertNull(service.get().getCurrentMediaInfo());
        assertNull(Player.getInstance().pendingMedia);
        assertEquals(View.VISIBLE, player.findViewById(ViewIds.fullscreen_player_buffering_circle).getVisibility());
        assertFalse(player.isFinishing());
    }

    @Test
    public void serviceErrorClosesThePlayer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenVideoPlayerActivity.class)
                .putExtra("streamURL", feeds.base() + "/gone.mp4").putExtra("title", "Gone");
        // The first attempt gets a 404, and each retry below is served another one.
        feeds.serve("/gone.mp4", new MockResponse().setResponseCode(404));
        FullscreenVideoPlayerActivity player = Robolectric.buildActivity(FullscreenVideoPlayerActivity.class, intent).setup().get();
        // the service retries a failed stream ten times, 5 s apart, before it reports the error
        for (int i = 1; i <= 10; i++) {
            // Waits until the service's handler holds a message with what 1, which is the
            // scheduled retry, before the 5 s are advanced.
            await("retry " + i, () -> service.get().handler.hasMessages(1));
            assertFalse(player.isFinishing());
            feeds.serve("/gone.mp4", new MockResponse().setResponseCode(404));
            // Advancing the main looper's clock by 5 s fires the queued retry without waiting in
            // real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        await("error", () -> player.isFinishing());
        // 11 = the first attempt plus ten retries, all of them to the test server.
        assertEquals(11, feeds.server.getRequestCount());
    }
}
