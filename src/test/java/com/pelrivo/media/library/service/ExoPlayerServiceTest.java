/*
 * Drives ExoPlayerService under Robolectric against a MockWebServer that serves ICY streams:
 * METAINT bytes of audio in each block, followed by a length byte and metadata. setUp creates the
 * service and registers its binder, so that play() can bind as the app does, set the media, start
 * the service and call play. The tests then work audio focus, media buttons, reconnect timers and
 * destroy. Every playback and ICY callback is appended to events as a short string. await polls
 * that list and idles the main looper, where posted player events and the service's handler
 * messages run only when the test lets them.
 */
package com.pelrivo.media.library.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;
import unnamed.PlaybackNotification;

/**
 * ExoPlayerService bound and handed its media the way Player does it, playing ICY streams that a
 * MockWebServer serves. The service needs nothing of the app's Application, so a plain one is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerServiceTest {
    /**
     * Bytes of audio between metadata blocks. It is sent as icy-metaint and is also the block size
     * of icyStream and the throttle step, so all three stay in step.
     */
    private static final int METAINT = 1000;

    private final MockWebServer server = new MockWebServer();
    /**
     * Copy-on-write, so that await and the toString in failure messages can read it while
     * callbacks on other threads may still add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ServiceController<ExoPlayerService> controller;
    private ExoPlayerService service;
    private Notification notification;

    /**
     * Records each callback as its name, or as "error" plus the exception's simple class name. The
     * tests match these as strings.
     */
    private final ExoPlayerService.PlaybackListener playbackListener = new ExoPlayerService.PlaybackListener() {
        public void onBuffering() {
            events.add("buffering");
        }

        public void onPlay() {
            events.add("play");
        }

        public void onPause() {
            events.add("pause");
        }

        public void onStop() {
            events.add("stop");
        }

        public void onEnded() {
            events.add("ended");
        }

        public void onError(Exception e) {
            events.add("error " + e.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        controller = Robolectric.buildService(ExoPlayerService.class).create();
        Context app = RuntimeEnvironment.getApplication();
        // The service must be created before onBind. The binder is registered with the shadow
        // application so that the bindService in play() hands this same binder to its connection.
        IBinder binder = controller.get().onBind(new Intent(app, ExoPlayerService.class));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ExoPlayerService.class), binder);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.shutdown();
    }

    @Test
    public void playsIcyStreamInForegroundAndPassesItsMetadata() throws Exception {
        // Three 1000-byte audio blocks, the first with metadata. The title holds an apostrophe the
        // parser must keep, and the extra Next key must come back in the other map as {Next=1}.
        server.enqueue(icyResponse(icyStream(3, "StreamTitle='Artist - Don't Stop';StreamUrl='http://radio.test/song';Next='1';")));

        play();
        // setShowNotification(true) in play() makes the built notification the foreground one.
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals("Radio One", notification.extras.getString(Notification.EXTRA_TEXT));
        await("ended", () -> events.contains("ended"));

        assertEquals("1", server.takeRequest().getHeader("Icy-MetaData"));
        assertEquals("buffering", events.get(0));
        assertTrue(events.toString(), events.indexOf("play") > 0);
        // icy-pub "1" arrives as true; the other headers pass through as sent.
        assertTrue(events.contains("headers 128 Pop Radio One http://radio.test/ true"));
        assertTrue(events.contains("metadata Artist - Don't Stop http://radio.test/song {Next=1}"));
        assertEquals("ended", events.get(events.size() - 1));
        // the end leaves the foreground and gives up audio focus
        assertTrue(shadowOf(service).isForegroundStopped());
        assertSame(service, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void reconnectsFiveSecondsAfterAReadError() throws Exception {
        // Six blocks at 1000 bytes per 100 ms, cut off mid-body, so the first connection fails
        // with a read error after it has played. The second response plays three blocks to the
        // end.
        server.enqueue(icyResponse(icyStream(6, "")).throttleBody(METAINT, 100, TimeUnit.MILLISECONDS)
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.enqueue(icyResponse(icyStream(3, "")));

        play();
        // Message 1 on the service's handler is the pending reconnect.
        await("reconnect", () -> service.handler.hasMessages(1));
        assertTrue(service.isBuffering());
        assertEquals("buffering", events.get(events.size() - 1));

        // 4999 ms is one short of the delay, so no new request is made yet. The next millisecond
        // reaches 5000 and sends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(1, server.getRequestCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        await("ended", () -> events.contains("ended"));

        assertEquals(2, server.getRequestCount());
        // One play per connection, and the read error never reaches the listener.
        assertEquals(2, Collections.frequency(events, "play"));
        assertFalse(events.toString(), events.toString().contains("error"));
    }

    @Test
    public void reportsTheErrorAfterTenReconnects() throws Exception {
        // Eleven 503 responses: the first request plus ten reconnects, all failing.
        for (int i = 0; i < 11; i++) {
            server.enqueue(new MockResponse().setResponseCode(503));
        }

        play();
        // Each round waits for the scheduled reconnect, then advances the clock its 5 seconds,
        // which sends request i + 1. Once request 11 fails, no further reconnect is scheduled and
        // the error is reported.
        for (int i = 1; i <= 10; i++) {
            await("reconnect " + i, () -> service.handler.hasMessages(1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        await("error", () -> events.contains("error HttpDataSourceException"));

        assertEquals(11, server.getRequestCount());
        assertFalse(service.isBuffering());
        // The count starts at zero again once the error is reported.
        assertEquals(0, service.reconnectCount);
        // the cause itself, once, and no more reconnect
        assertEquals(1, Collections.frequency(events, "error HttpDataSourceException"));
        assertEquals("error HttpDataSourceException", events.get(events.size() - 1));
    }

    @Test
    public void audioFocusLossStopsAndATransientOneResumes() throws Exception {
        // Two slow streams: one for the first play, and one for the resume, which opens a new
        // connection.
        server.enqueue(slowIcyResponse());
        server.enqueue(slowIcyResponse());
        play();
        await("play", () -> events.contains("play"));
        // The listener the service gave with its focus request. The test plays the system's part
        // by calling it directly.
        AudioManager.OnAudioFocusChangeListener focusListener = shadowOf(audioManager()).getLastAudioFocusRequest().listener;

        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // a live stream is stopped, keeping focus and notification for the resume
        assertEquals("stop", events.get(events.size() - 1));
        assertFalse(shadowOf(service).isForegroundStopped());
        assertNull(shadowOf(audioManager()).getLastAbandonedAudioFocusListener());

        // Regaining focus resumes by requesting the stream again, hence the second request.
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        await("resume", () -> Collections.frequency(events, "play") == 2);
        assertEquals(2, server.getRequestCount());

        // A full loss stops as the transient one does, but also leaves the foreground and abandons
        // focus.
        focusListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals("stop", events.get(events.size() - 1));
        assertFalse(service.isPlaying());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertSame(service, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void mediaButtonsAndDestroyStopAndRestart() throws Exception {
        server.enqueue(slowIcyResponse());
        server.enqueue(slowIcyResponse());
        play();
        await("play", () -> events.contains("play"));

        // A media button intent delivered as a start command, the way the system does it. Start
        // ids go on from the 1 used in play().
        controller.withIntent(mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE)).startCommand(0, 2);
        assertEquals("stop", events.get(events.size() - 1));
        assertFalse(service.isPlaying());

        // Play connects again, to the second slow stream.
        controller.withIntent(mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY)).startCommand(0, 3);
        await("play again", () -> Collections.frequency(events, "play") == 2);
        assertTrue(service.isPlaying());

        // Destroy stops playback and drops the player; tearDown then destroys the controller once
        // more.
        controller.destroy();
        assertEquals("stop", events.get(events.size() - 1));
        assertNull(service.player);
    }

    /**
     * What Player.startStream and its service connection do: media with the playback notification
     * and an ICY listener, bound, started and played.
     */
    private void play() {
        // A started activity, whose bindService reaches the binder registered in setUp.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlaybackNotification playbackNotification = PlaybackNotification.getInstance();
        playbackNotification.setActivity(activity);
        playbackNotification.setTitle("App");
        playbackNotification.setText("Radio One");
        notification = playbackNotification.build();

        ExoPlayerService.MediaInfo.MediaInfoBuilder builder =
                new ExoPlayerService.MediaInfo.MediaInfoBuilder(server.url("/live.mp3").toString(), "");
        builder.setNotification(notification);
        builder.setShowNotification(true);
        builder.setSeekable(false);
        builder.setIcyListener(new ExoPlayerService.IcyListener() {
            public void onIcyHeaders(int bitrate, String genre, String name, String url, boolean isPublic) {
                events.add("headers " + bitrate + " " + genre + " " + name + " " + url + " " + isPublic);
            }

            public void onIcyMetadata(String value, String url, HashMap<String, String> other) {
                events.add("metadata " + value + " " + url + " " + other);
            }
        });
        final ExoPlayerService.MediaInfo mediaInfo = builder.build();

        // The connection runs only once the main looper is idled below. Registering the listener
        // before play makes sure the first buffering event is recorded.
        activity.bindService(new Intent(activity.getApplicationContext(), ExoPlayerService.class), new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((ExoPlayerService.LocalBinder) binder).getService();
                service.registerPlaybackListener(playbackListener);
                service.setCurrentMediaInfo(mediaInfo);
                controller.startCommand(0, 1);
                service.play();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Runs the connection callback, and so play(), before returning; the stream goes on
        // loading afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, since the server and loader threads run in real time
        // rather than on the Robolectric clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("no " + what + " in " + events, System.currentTimeMillis() < end);
            // Sleeping lets those threads progress; idling then runs what they posted to the main
            // looper, such as player state events.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AudioManager audioManager() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    private static Intent mediaButton(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /**
     * Headers as an ICY server sends them. icy-metaint must match the block size of the body.
     */
    private static MockResponse icyResponse(Buffer body) {
        return new MockResponse()
                .setHeader("icy-br", "128")
                .setHeader("icy-genre", "Pop")
                .setHeader("icy-name", "Radio One")
                .setHeader("icy-url", "http://radio.test/")
                .setHeader("icy-pub", "1")
                .setHeader("icy-metaint", METAINT)
                .setBody(body);
    }

    /** A stream that keeps coming for seconds. */
    private static MockResponse slowIcyResponse() {
        // About 60 kB at 1000 bytes per 100 ms, so roughly six seconds of data. That is long
        // enough for the focus and button steps.
        return icyResponse(icyStream(60, "")).throttleBody(METAINT, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * METAINT bytes of audio and a metadata block, repeated; the first block holds the metadata,
     * the others are empty.
     */
    private static Buffer icyStream(int blocks, String metadata) {
        byte[] text = metadata.getBytes(StandardCharsets.UTF_8);
        // Metadata length in 16-byte units, rounded up. For example, 20 bytes give (20 + 15) / 16
        // = 2, sent as 32 bytes with 12 zero bytes of padding. Empty metadata gives 0 and no
        // bytes. The count must fit in one byte, so metadata can be at most 255 units, or 4080
        // bytes.
        int length = (text.length + 15) / 16;
        Buffer body = new Buffer();
        for (int i = 0; i < blocks; i++) {
            // The audio is METAINT zero bytes.
            body.write(new byte[METAINT]);
            // Blocks after the first carry a zero length byte, which is an empty metadata block.
            body.writeByte(i == 0 ? length : 0);
            if (i == 0) {
                body.write(text).write(new byte[length * 16 - text.length]);
            }
        }
        return body;
    }

    @Test
    public void destroyWhileWaitingForAReconnectCancelsItAndGivesUpFocus() throws Exception {
        // One 503, so the first failure schedules a reconnect that destroy must cancel.
        server.enqueue(new MockResponse().setResponseCode(503));
        play();
        await("reconnect", () -> service.handler.hasMessages(1));

        controller.destroy();
        assertFalse(service.handler.hasMessages(1));
        assertSame(service, shadowOf(audioManager()).getLastAbandonedAudioFocusListener());
        // Even 5 s later no second request is made, because the reconnect was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(service.player);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void playsMediaWithAnOrdinaryOrNoTitle() throws Exception {
        // Used directly, with no binding, notification or ICY listener.
        service = controller.get();
        service.registerPlaybackListener(playbackListener);
        for (String title : new String[] {"Evening news", null}) {
            server.enqueue(icyResponse(icyStream(3, "")));
            // Taken before each round, so each wait sees this round's end and not the previous
            // one.
            int ended = Collections.frequency(events, "ended");
            service.setCurrentMediaInfo(new ExoPlayerService.MediaInfo.MediaInfoBuilder(server.url("/live.mp3").toString(), title).build());
            service.play();
            await("ended with title " + title, () -> Collections.frequency(events, "ended") == ended + 1);
        }
        assertEquals(2, server.getRequestCount());
        assertFalse(events.toString(), events.toString().contains("error"));
    }
}
