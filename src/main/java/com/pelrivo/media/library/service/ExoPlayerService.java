/*
 * Runs media playback inside an Android service around one lazily created SimpleExoPlayer, which
 * bound clients reach through LocalBinder to set a MediaInfo and then play, pause or stop it. A
 * play request goes through startPlayback and playInternal, which decide from the player's state
 * whether to resume in place or set mustPrepare; preparePlayer then takes audio focus, builds the
 * media source through prepareMediaSource (ads, a subtitle track or the URL alone) and starts
 * playback. Player callbacks come back through onPlayerStateChanged and onPlayerError, which
 * report to the registered PlaybackListeners and schedule up to ten delayed reconnects through the
 * handler. Audio focus changes pause, stop, resume or duck playback, and the foreground
 * notification is started from the MediaInfo and removed when playback is paused, stopped or
 * ended.
 */
package com.pelrivo.media.library.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

import unnamed.AdConfig;
import unnamed.IcyClient;
import unnamed.IcyDataSource;
import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the player's event, video and DRM listener, as its audio focus listener, and as the
 * factory that ExoPlayer's ad source calls back to build ad media.
 */
public class ExoPlayerService extends Service implements Player.EventListener,
        DefaultDrmSessionEventListener, AudioManager.OnAudioFocusChangeListener,
        VideoListener, AdsMediaSource.MediaSourceFactory {
    /**
     * Null until initializePlayer runs and again after releasePlayer; most control methods either
     * return early or recreate it when it is null.
     */
    public SimpleExoPlayer player;

    /**
     * Last state passed to handlePlayerState, kept only so updatePlayerState can drop repeated
     * reports of the same state.
     */
    public int playbackState;
    public boolean playWhenReady;

    /**
     * Media chosen by the client; playback calls act on it, and its position field is updated on
     * pause, release and reconnect so the next play can seek back there.
     */
    public MediaInfo currentMediaInfo;
    /**
     * Media last handed to the player with setPlayWhenReady; playInternal compares its URL with
     * the current one to decide whether a READY player can simply resume, and stopInternal clears
     * it to force a fresh prepare.
     */
    public MediaInfo lastPlayedMediaInfo = null;
    /**
     * Plain list, so every notifying loop iterates a copy, letting a listener unregister itself
     * from inside a callback.
     */
    public List<PlaybackListener> playbackListeners;
    /**
     * Copy-on-write, so the video callbacks can iterate it directly while listeners are added or
     * removed.
     */
    public CopyOnWriteArrayList<VideoEventListener> videoListeners;
    public final IBinder binder = new LocalBinder();

    /**
     * True when the player has no valid source for the current media: set on creation, stop, end,
     * error and some play requests, and cleared only after preparePlayer has built a new source.
     */
    public boolean mustPrepare;

    public DefaultTrackSelector trackSelector;
    public AudioManager audioManager;

    /**
     * Set on a transient focus loss if the player was READY; while true, releaseFocus keeps the
     * focus request, and the next focus gain restarts playback.
     */
    public boolean resumeOnFocus;
    /**
     * Set when the stream volume was lowered for ducking, so the next focus gain raises it by one
     * step.
     */
    public boolean duckedVolume;

    /**
     * The single id under which the foreground and custom notifications are shown, replaced on
     * each startForeground and cancelled in onTaskRemoved.
     */
    public static int notificationId = 1;
    /**
     * Intent extra that onBind reads for a ready-made Notification.
     */
    public static String customNotificationKey = "KEY_CUSTOM_NOTIFICATION";

    public DataSource.Factory dataSourceFactory;

    /**
     * Consecutive failed reconnect attempts; tryReconnect gives up after ten, and reaching READY
     * with playWhenReady resets it to 0.
     */
    public int reconnectCount;

    /**
     * Ad loader for the current ad tag, replaced on each ad-backed prepare and released together
     * with the player.
     */
    public ImaAdsLoader adsLoader;
    public FrameLayout adOverlayFrame;

    /**
     * Every message, whatever its what value, re-prepares and starts playback; tryReconnect queues
     * what 1 with a delay, stopInternal removes it, and isBuffering treats a queued one as
     * buffering.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            preparePlayer(true);
            return false;
        }
    });

    static {
        new DefaultBandwidthMeter();
    }

    //region Lifecycle

    @Override
    public void onCreate() {
        // Sets up both listener lists and the audio manager before the player is built, since
        // every later call relies on them being non-null.
        Log.d("ExoPlayerService", "ExoPlayerService created");

        playbackListeners = new ArrayList<>();
        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        videoListeners = new CopyOnWriteArrayList<>();
        Handler mainHandler = new Handler();

        initializePlayer();
    }

    /**
     * Removes the notification when the user clears the app's task, without stopping the player.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

    @Override
    public void onDestroy() {
        Log.d("ExoPlayerService", "enter onDestroy()");
        // Only a READY or buffering player, or one waiting for a reconnect, is stopped first, which
        // notifies listeners, cancels the reconnect and releases focus. In other states it is
        // released without those callbacks.
        if (player != null) {
            // isBuffering also covers a pending reconnect, so a player waiting to retry is stopped
            // and its queued retry removed before release.
            if (player.getPlaybackState() == Player.STATE_READY || isBuffering()) {
                stop();
            }

            releasePlayer();
        }
    }

    /**
     * Handles media button intents, a play key starting playback and a pause key fully stopping
     * it, then tries to go foreground with the current media's notification on every start.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("ExoPlayerService", "inside onStartCommand()");
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent ke = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (KeyEvent.KEYCODE_MEDIA_PLAY == ke.getKeyCode()) {
                Log.d("ExoPlayerService", "onStartCommand => playStart");
                startPlayback(true);
            } else if (KeyEvent.KEYCODE_MEDIA_PAUSE == ke.getKeyCode()) {
                Log.d("ExoPlayerService", "onStartCommand => pause");
                stop();
            }
        }
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("ExoPlayerService", "inside onBind()");
        // A client may pass a full Notification in the bind intent; if so the service goes
        // foreground with it at once, before any media has been set.
        if (intent != null && intent.getParcelableExtra(customNotificationKey) != null
                && intent.getParcelableExtra(customNotificationKey) instanceof Notification) {
            Notification notification = intent.getParcelableExtra(customNotificationKey);
            startForeground(notificationId, notification);
        }
        return binder;
    }

    /**
     * Gives clients in the same process direct access to this service instance.
     */
    public class LocalBinder extends Binder {
        public ExoPlayerService getService() {
            return ExoPlayerService.this;
        }
    }
    //endregion

    //region Internal methods

    public void setCurrentMediaInfo(final MediaInfo mediaInfo) {
        currentMediaInfo = mediaInfo;
    }

    public MediaInfo getCurrentMediaInfo() {
        return currentMediaInfo;
    }

    public MediaInfo getLastPlayedMediaInfo() {
        return lastPlayedMediaInfo;
    }

    /**
     * @param play start playback as soon as its setup is done
     */
    public final void preparePlayer(final boolean play) {
        // initializePlayer runs first so the log call and everything after can use the player;
        // without audio focus the method returns at once and leaves mustPrepare as it was, so a
        // later call still prepares.
        initializePlayer();

        Log.d("ExoPlayerService", (currentMediaInfo != null ? "called preparePlayer: "
                + currentMediaInfo : "called preparePlayer: null")
                + " (" + player.getPlaybackState() + ")");

        if (!requestAudioFocus()) {
            return;
        }

        if (currentMediaInfo != null) {
            // A new source is built only when the player lacks one; otherwise the existing source
            // is reused and only the seek and play flag are applied.
            if (mustPrepare) {
                prepareMediaSource();

                mustPrepare = false;
            }

            // getDuration gives 0 while the duration is unknown, so the stored position is used
            // unclamped then; with a known duration of 60000 ms and a stored position of 90000 ms,
            // the seek goes to 60000.
            if (currentMediaInfo.seekable) {
                try {
                    player.seekTo(getDuration() > 0 ? Math.min(getDuration(), currentMediaInfo.position) : currentMediaInfo.position);
                } catch (Exception e) {
                    // A failed seek stops the player, which drops it to idle rather than playing
                    // from a wrong position.
                    player.stop();
                    Log.d("ExoPlayerService", "seekTo out of bounds");
                }
            }

            player.setPlayWhenReady(play);
            // Recording the media here lets playInternal later recognise the same URL and resume
            // without re-preparing.
            lastPlayedMediaInfo = currentMediaInfo;
        }
    }

    /**
     * Returns true when the error was handled here, either by scheduling a retry or by reporting a
     * final error, and false for anything other than an HTTP open or read failure, in which case
     * the caller reports it; the counter is incremented in every case.
     */
    public final boolean tryReconnect(Exception e) {
        reconnectCount++;
        // Saving the current position first means the retry's prepare seeks back to where playback
        // failed instead of the start.
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().seekable) {
            try {
                long position = player.getCurrentPosition();
                if (position > 0 && getCurrentMediaInfo() != null) {
                    getCurrentMediaInfo().setPosition((int) position);
                }
            } catch (Exception ex) {
                Log.e("ExoPlayerService", ex.getMessage());
            }
        }

        if (e instanceof HttpDataSource.HttpDataSourceException &&
                (((HttpDataSource.HttpDataSourceException) e).type == HttpDataSource.HttpDataSourceException.TYPE_OPEN ||
                        ((HttpDataSource.HttpDataSourceException) e).type == HttpDataSource.HttpDataSourceException.TYPE_READ)) {
            // Attempts 1 through 10 each report buffering and retry 5000 ms later; the 11th
            // failure resets the counter, reports the error and stops retrying.
            if (reconnectCount <= 10) {
                Log.d("ExoPlayerService", "tryReconnect - reconnectTryCount:" + reconnectCount);
                for (PlaybackListener listener : new ArrayList<>(playbackListeners)) {
                    listener.onBuffering();
                }

                // The queued message makes isBuffering true and is cancelled by stopInternal, so a
                // stop during the wait prevents the retry.
                handler.sendEmptyMessageDelayed(1, 5000);
            } else {
                // Resetting here lets a later play start a fresh series of ten attempts.
                reconnectCount = 0;
                for (PlaybackListener listener : new ArrayList<>(playbackListeners)) {
                    listener.onError(e);
                }
                return true;
            }

            return true;
        } else {
            return false;
        }
    }
    //endregion

    //region AudioManager.OnAudioFocusChangeListener

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Media that can seek is paused so it can resume in place; other media, such as live
        // streams, is stopped and re-prepared on the next play.
        Log.d("ExoPlayerService", "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // A transient loss that paused READY playback takes priority over undoing a duck,
                // so a gain after such a loss only restarts playback.
                if (resumeOnFocus) {
                    Log.d("ExoPlayerService", "gain audio focus after transient loss => playStart again");
                    resumeOnFocus = false;
                    startPlayback(true);
                } else if (duckedVolume) {
                    Log.d("ExoPlayerService", "gain audio focus after transient loss with duck => increase volume");
                    duckedVolume = false;
                    // restore volume
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                } else {
                    Log.d("ExoPlayerService", "gain audio focus with no transient loss or lowered volume => do nothing");
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d("ExoPlayerService", "lost audio focus => stop");
                // Permanent loss goes through pause or stop with true, which removes the
                // foreground notification and, unless resumeOnFocus is set, abandons focus.
                if (getLastPlayedMediaInfo() != null && getLastPlayedMediaInfo().seekable) {
                    pause();
                } else {
                    stop();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player == null) {
                    return;
                }

                Log.d("ExoPlayerService", "transient loss of audio focus => pause");
                // Set before pausing or stopping because releaseFocus checks it: while it is true
                // the focus request is kept, so the system can return focus and restart playback.
                resumeOnFocus = player.getPlaybackState() == Player.STATE_READY;
                if (getLastPlayedMediaInfo() != null && getLastPlayedMediaInfo().seekable) {
                    // false keeps the foreground notification up while playback waits to resume.
                    pauseInternal(false);
                } else {
                    stopInternal(false);
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player == null) {
                    return;
                }

                // Only audible playback is ducked; duckedVolume stays false otherwise, so a later
                // gain does not raise a volume that was never lowered.
                if (player.getPlaybackState() == Player.STATE_READY) {
                    Log.d("ExoPlayerService", "transient loss of audio focus with duck => lower volume");
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                    duckedVolume = true;
                }

                break;
        }
    }
    //endregion

    public void play() {
        // Same as startPlayback(true).
        startPlayback(true);
    }

    /**
     * Does nothing without current media; otherwise makes sure a player exists and lets
     * playInternal choose between resuming and re-preparing.
     */
    public void startPlayback(boolean play) {
        if (this.currentMediaInfo == null) {
            Log.e("ExoPlayerService", "called playStart without mCurrentMediaInfos => return");
            return;
        }

        initializePlayer();

        playInternal(play);
    }

    /**
     * Decides whether the player can continue with its current source: a READY player on the same
     * seekable URL resumes after seeking to the stored position, while buffering, ended or READY
     * on other media set mustPrepare so preparePlayer builds a new source, and an idle player goes
     * straight to preparePlayer.
     */
    public final void playInternal(boolean play) {
        Log.d("ExoPlayerService", "called playAudio: " + currentMediaInfo + " (" + player.getPlaybackState() + ")");
        switch (player.getPlaybackState()) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                Log.i("ExoPlayerService", "called playInternal in playing state => call stop, set state to playStart after stopping and return");
                mustPrepare = true;
                break;
            case Player.STATE_READY:
                // URLs are compared ignoring case, and lastPlayedMediaInfo is null after a stop,
                // so only a pause followed by play on the same seekable media takes this resume
                // path.
                if (currentMediaInfo != null && lastPlayedMediaInfo != null
                        && currentMediaInfo.seekable
                        && currentMediaInfo.getUrl().equalsIgnoreCase(lastPlayedMediaInfo.getUrl())) {
                    if (currentMediaInfo.position != player.getCurrentPosition()) {
                        try {
                            player.seekTo(getDuration() > 0
                                    ? Math.min(getDuration(), currentMediaInfo.position)
                                    : currentMediaInfo.position);
                        } catch (Exception e) {
                            player.stop();
                            Log.d("ExoPlayerService", "seekTo out of bounds");
                        }
                    }

                    // Without focus the player is left as it was after the seek and nothing is
                    // started.
                    if (requestAudioFocus()) {
                        player.setPlayWhenReady(play);
                        lastPlayedMediaInfo = currentMediaInfo;
                    }

                    // Returns without preparePlayer, so the loaded source is kept and nothing is
                    // downloaded again.
                    return;
                } else if (currentMediaInfo != null && currentMediaInfo.seekable) {
                    // Other seekable media seeks the old source to its start before the new source
                    // replaces it.
                    player.seekTo(0);
                }

                mustPrepare = true;
                break;
            case Player.STATE_ENDED:
                Log.i("ExoPlayerService", "called playInternal in playing state => call stop, set state to playStart after stopping and return");
                mustPrepare = true;
                break;
            default:
                Log.i("ExoPlayerService", "playInternal called in state '" + player.getPlaybackState() + "' => do nothing");
                return;
        }

        preparePlayer(play);
    }

    /**
     * Full pause that also removes the foreground notification.
     */
    public void pause() {
        pauseInternal(true);
    }

    /**
     * Stops output but keeps the source loaded, saving the current position into the media info so
     * a later play on the same media can seek back to it; the flag is passed on to releaseFocus,
     * where it controls removal of the notification.
     */
    public void pauseInternal(boolean releaseFocus) {
        if (player == null) {
            return;
        }

        Log.d("ExoPlayerService", (currentMediaInfo != null ? "called stop: "
                + currentMediaInfo : "called preparePlayer: null")
                + " (" + player.getPlaybackState() + ")");

        if (player.getPlaybackState() == Player.STATE_IDLE) {
            Log.i("ExoPlayerService", "stop called in state '" + player.getPlaybackState() + "' => do nothing");
        }

        if (player != null) {
            Log.d("ExoPlayerService", "called stop while playing with MediaPlayer => set state to READY & playWhenReady to false");
            player.setPlayWhenReady(false);
            if (currentMediaInfo != null) {
                this.currentMediaInfo.setPosition((int) player.getCurrentPosition());
            }
            for (PlaybackListener listener : new ArrayList<>(playbackListeners)) {
                listener.onPause();
            }

            releaseFocus(releaseFocus);
        }
    }

    /**
     * Requests permanent focus on the music stream; any result other than granted counts as
     * refused, and callers then skip starting playback.
     */
    public boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.w("ExoPlayerService", "can't start stream/audio as we can't get the audio focus");
            return false;
        }

        return true;
    }

    /**
     * Focus is abandoned only when no automatic resume is expected; the argument only decides
     * whether the foreground notification is taken down.
     */
    public final void releaseFocus(boolean removeNotification) {
        if (!resumeOnFocus) {
            audioManager.abandonAudioFocus(this);
        }
        if (removeNotification)
            stopForeground(true);
    }

    /**
     * Full stop that also removes the foreground notification.
     */
    public void stop() {
        stopInternal(true);
    }

    /**
     * Unlike pause, this unloads the source: it cancels a pending reconnect, stops the player,
     * sets mustPrepare and clears lastPlayedMediaInfo so that any later play builds a new source
     * and never takes the resume path.
     */
    public void stopInternal(boolean releaseFocus) {
        if (player == null) {
            return;
        }

        Log.d("ExoPlayerService", "called stop: " + currentMediaInfo + " ("
                + player.getPlaybackState() + ")");

        // Removing the queued reconnect first keeps a retry from restarting playback after the
        // stop.
        handler.removeMessages(1);

        if (player.getPlaybackState() == Player.STATE_IDLE) {
            Log.i("ExoPlayerService", "stop called in state '" + player.getPlaybackState() + "' => do nothing");
        }

        if (player != null) {
            Log.d("ExoPlayerService", "called stop while playing with MediaPlayer => set state to IDLE");
            player.stop();
            mustPrepare = true;
            lastPlayedMediaInfo = null;
            for (PlaybackListener listener : new ArrayList<>(playbackListeners)) {
                listener.onStop();
            }

            releaseFocus(releaseFocus);
        }
    }

    /**
     * Returns 0 with no media, no player or an idle player; an unknown duration reported as a
     * negative value is clamped to 0, which preparePlayer and playInternal read as unknown.
     */
    public long getDuration() {
        if (currentMediaInfo != null && player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            return Math.max(0, player.getDuration());
        } else {
            return 0;
        }
    }

    /**
     * Position in the current media, or 0 under the same conditions in which getDuration gives 0.
     */
    public long getPlaybackPosition() {
        if (currentMediaInfo != null && player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            return player.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * True only when the player is READY and set to play, so buffering, and playback waiting for a
     * reconnect, report false.
     */
    public boolean isPlaying() {
        return player != null && player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady();
    }

    public boolean isBuffering() {
        // Includes a queued reconnect message, so the wait between retries counts as buffering.
        return player != null && (player.getPlaybackState() == Player.STATE_BUFFERING || handler.hasMessages(1));
    }

    /**
     * The same listener can be added more than once and is then notified once per registration.
     */
    public void registerPlaybackListener(PlaybackListener l) {
        Log.d("ExoPlayerService", "registerListener: " + l);
        playbackListeners.add(l);
    }

    public void registerVideoListener(VideoEventListener l) {
        Log.d("ExoPlayerService", "registerListener: " + l);
        videoListeners.add(l);
    }

    public void unregisterPlaybackListener(PlaybackListener l) {
        Log.v("ExoPlayerService", "unregisterListener " + l);
        playbackListeners.remove(l);
    }

    public void unregisterVideoListener(VideoEventListener l) {
        Log.v("ExoPlayerService", "unregisterListener " + l);
        videoListeners.remove(l);
    }

    /**
     * Builds the player only when none exists, with adaptive track selection, and registers this
     * service for player and video events.
     */
    public final void initializePlayer() {
        if (player == null) {
            Handler mainHandler = new Handler();
            new DefaultBandwidthMeter();

            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            player.addListener(this);
            player.addVideoListener(this);

            // A fresh player has no source, so the next preparePlayer must build one.
            mustPrepare = true;
        }
    }

    /**
     * Saves the position before release so a new player can resume there, then drops the player
     * and any ad loader; the next initializePlayer builds a new player.
     */
    public final void releasePlayer() {
        if (player != null) {
            if (currentMediaInfo != null) {
                this.currentMediaInfo.setPosition((int) player.getCurrentPosition());
            }
            player.release();
            player = null;

            if (adsLoader != null) {
                adsLoader.release();
                adsLoader = null;
            }
        }
    }

    public final void handlePlayerState(boolean playWhenReady, int playbackState) {
        // Notifies a snapshot of the listeners so callbacks may unregister themselves during the
        // loop.
        List<PlaybackListener> playbackListeners = new ArrayList<>(this.playbackListeners);
        switch (playbackState) {
            case Player.STATE_IDLE:
                Log.d("ExoPlayerService", "entered player state STATE_IDLE");
                break;
            case Player.STATE_BUFFERING:
                Log.d("ExoPlayerService", "entered player state STATE_BUFFERING");
                for (PlaybackListener listener : playbackListeners) {
                    listener.onBuffering();
                }
                break;
            case Player.STATE_READY:
                Log.d("ExoPlayerService", "entered player state STATE_READY with playWhenReady " + playWhenReady);
                // Only READY with playWhenReady counts as playback actually resuming, so only then
                // is the reconnect counter reset.
                if (playWhenReady) {
                    reconnectCount = 0;
                    // onPlay is posted to the main looper and reads the listener list again when
                    // it runs, so listeners added or removed in the meantime are taken into
                    // account.
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    for (PlaybackListener listener : new ArrayList<>(ExoPlayerService.this.playbackListeners)) {
                                        listener.onPlay();
                                    }
                                }
                            });
                } else {
                    for (PlaybackListener listener : playbackListeners) {
                        listener.onPause();
                    }
                }
                break;

            case Player.STATE_ENDED:
                Log.d("ExoPlayerService", "entered player state STATE_ENDED");
                // Stopping at the end and setting mustPrepare makes the next play prepare the
                // source again from scratch, then focus and the notification are released.
                player.stop();
                mustPrepare = true;
                for (PlaybackListener listener : playbackListeners) {
                    listener.onEnded();
                }
                releaseFocus(true);
                break;
        }
    }

    /**
     * A custom Notification in the media info is used first, then one built from its
     * NotificationInfo; with neither, or without current media, the service is not put in the
     * foreground and an error is only logged.
     */
    public final void startForegroundNotification() {
        if (currentMediaInfo != null) {
            if (currentMediaInfo.getNotification() != null) {
                Log.d("ExoPlayerService", "inside startForeground with custom Notification");
                startForeground(notificationId, currentMediaInfo.getNotification());
            } else if (currentMediaInfo.notificationInfo != null) {
                Log.d("ExoPlayerService", "inside startForeground with NotificationInfos");
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(currentMediaInfo.notificationInfo.smallIcon);
                builder.setContentTitle(currentMediaInfo.notificationInfo.title);
                builder.setContentText(currentMediaInfo.notificationInfo.text);
                if (currentMediaInfo.notificationInfo.largeIcon != null) {
                    builder.setLargeIcon(currentMediaInfo.notificationInfo.largeIcon);
                }

                builder.setChannelId(currentMediaInfo.notificationInfo.channelId);
                // Tapping the notification opens the configured activity; request code 0 with
                // FLAG_UPDATE_CURRENT reuses one PendingIntent slot and updates its extras.
                builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, currentMediaInfo.notificationInfo.activityClass), PendingIntent.FLAG_UPDATE_CURRENT));

                Notification activityNotification = builder.build();
                startForeground(notificationId, activityNotification);
            }else {
                Log.e("ExoPlayerService", "Neither CustomNotification nor NotificationInfo set -> Could not start as Foreground Service");
            }
        }else {
            Log.e("ExoPlayerService", "CurrentMediaInfos is null, So here we will not startForeground()");
        }
    }
    //endregion

    //region Player.EventListener
    // region unused
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }


    @Override
    public void onPositionDiscontinuity(int reason) {

    }
    // endregion

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Forwards every reported state to updatePlayerState, which filters out unchanged ones.
        updatePlayerState(playWhenReady, playbackState);
    }

    public final void updatePlayerState(boolean playWhenReady, int playbackState) {
        // Fires only when the play flag or the state differs from the last handled pair; the
        // stored pair starts as false and 0, so the first report different from that is handled.
        if (this.playWhenReady != playWhenReady || this.playbackState != playbackState) {
            handlePlayerState(playWhenReady, playbackState);
            // The stored pair is updated only after handlePlayerState has run.
            this.playWhenReady = playWhenReady;
            this.playbackState = playbackState;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d("ExoPlayerService", "playbackParameters " + String.format("[speed=%.2f, pitch=%.2f]",
                playbackParameters.speed, playbackParameters.pitch));
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Any player error leaves the source unusable, so the next play or retry must prepare
        // again.
        mustPrepare = true;

        // Only an HTTP data source cause is offered to tryReconnect; other causes, and HTTP
        // failures that are not open or read errors, are reported to every listener with the
        // player exception.
        if (!(e.getCause() instanceof HttpDataSource.HttpDataSourceException) || !tryReconnect((Exception) e.getCause())) {
            for (PlaybackListener listener : new ArrayList<>(playbackListeners)) {
                listener.onError(e);
            }
        }
    }
    //endregion

    // region DefaultDrmSessionEventListener
    @Override
    public void onDrmKeysLoaded() {

    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
        Log.e("ExoPlayerService", "onDrmSessionManagerError [drmSessionManagerError]", e);
    }

    @Override
    public void onDrmKeysRestored() {
        Log.d("ExoPlayerService", "drmKeysRestored");
    }

    @Override
    public void onDrmKeysRemoved() {
        Log.d("ExoPlayerService", "drmKeysRemoved");
    }
    // endregion

    // region VideoListener
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Forwards the player's video size so views can adjust their aspect ratio.
        for (VideoEventListener listener : videoListeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        for (VideoEventListener listener : videoListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    /**
     * Looks through the track groups mapped to renderer index 1 for the format that is currently
     * selected; on a match it replaces the selector's parameters with fresh defaults that set only
     * the disabled flag of renderer index 2 to the given value.
     */
    public void setTrackSelectionEnabled(boolean enabled) {
        final MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
                trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(1);
            TrackSelection trackSelection = player.getCurrentTrackSelections().get(1);
            for (int i = 0; i < trackGroups.length; i++) {
                TrackGroup trackGroup = trackGroups.get(i);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format currentFormat = trackGroup.getFormat(j);
                    if (trackSelection != null && trackSelection.getSelectedFormat() == currentFormat) {
                        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder();
                        builder.setRendererDisabled(2, enabled);
                        trackSelector.setParameters(builder.build());
                    }
                }
            }
        }
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        VideoListener.super.onSurfaceSizeChanged(width, height);
    }
    // endregion

    public static class MediaInfo {
        /**
         * Describes one media item and its presentation; the service reads it when preparing, and
         * writes position back into it on pause, release and reconnect.
         */
        public String url;
        public String adTagUrl;
        public String title;
        public boolean seekable;
        public int position;
        public NotificationInfo notificationInfo;
        public Notification notification;
        public PlayerView playerView;
        public PlayerControlView controlView;
        public ArrayList<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>();
        public ViewGroup adContainer;
        public final String userAgent;
        public IcyListener icyListener;

        /**
         * Copies the builder's values; the ad callback list object is shared with the builder
         * rather than copied, and a builder with hideAds set leaves adTagUrl null so
         * prepareMediaSource plays without ads.
         */
        public MediaInfo(MediaInfoBuilder builder) {
            this.url = builder.url;
            this.title = builder.title;
            this.seekable = builder.seekable;
            this.position = builder.position;
            this.notificationInfo = builder.notificationInfo;
            this.playerView = builder.playerView;
            this.adContainer = builder.adContainer;
            this.notification = builder.notification;
            this.adCallbacks = builder.adCallbacks;
            this.adTagUrl = builder.hideAds ? null : builder.adTagUrl;
            this.userAgent = builder.userAgent;
            this.icyListener = builder.icyListener;
            this.controlView = builder.controlView;
        }

        public String getAdTagUrl() {
            return adTagUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public PlayerView getPlayerView() {
            return playerView;
        }

        public Notification getNotification() {
            return notification;
        }

        public ArrayList<VideoAdPlayer.VideoAdPlayerCallback> getAdCallbacks() {
            return adCallbacks;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public boolean hasIcyListener() {
            return this.icyListener != null;
        }

        public PlayerControlView getControlView() {
            return controlView;
        }

        @Override
        public String toString() {
            return url + " | " + seekable + " | ";
        }

        /**
         * Fields without a setter, such as adTagUrl, userAgent, adContainer, controlView,
         * adCallbacks and hideAds, are set by assigning the public fields directly.
         */
        public static class MediaInfoBuilder {
            public String url;
            public String title;
            public AdConfig adConfig;
            public boolean seekable;
            public int position;
            public NotificationInfo notificationInfo;
            public Notification notification;

            public boolean showNotification;
            public boolean hideAds = false;

            public PlayerView playerView;
            public ViewGroup adContainer;
            public ArrayList<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>();
            public String adTagUrl;
            public String userAgent;
            public IcyListener icyListener;
            public PlayerControlView controlView;

            public MediaInfoBuilder(String url, String title) {
                this.url = url;
                this.title = title;
            }

            public MediaInfoBuilder setNotificationInfo(NotificationInfo notificationInfo) {
                this.notificationInfo = notificationInfo;
                return this;
            }

            @Deprecated
            public MediaInfoBuilder setShowNotification(boolean showNotification) {
                this.showNotification = showNotification;
                return this;
            }

            public MediaInfoBuilder setSeekable(boolean seekable) {
                this.seekable = seekable;
                return this;
            }

            public MediaInfoBuilder setPosition(int position) {
                this.position = position;
                return this;
            }

            public MediaInfoBuilder setNotification(Notification notification) {
                this.notification = notification;
                return this;
            }

            public MediaInfoBuilder setPlayerView(PlayerView playerView) {
                this.playerView = playerView;
                return this;
            }

            public MediaInfoBuilder setIcyListener(IcyListener icyListener) {
                this.icyListener = icyListener;
                return this;
            }

            public MediaInfo build() {
                // An empty or null URL is refused here, because prepareMediaSource parses it as
                // the main media URI.
                if (StringUtils.isEmpty(this.url)) {
                    throw new IllegalStateException("url must be set");
                }
                return new MediaInfo(this);
            }
        }
    }

    /**
     * Playback events for clients; onPlay is delivered on the main looper, while the other
     * callbacks run on the thread that called the method or delivered the player event.
     */
    public interface PlaybackListener {
        void onBuffering();

        void onPlay();

        void onPause();

        void onStop();

        void onEnded();

        void onError(Exception e);
    }

    /**
     * Video events forwarded unchanged from the player.
     */
    public interface VideoEventListener {
        void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    /**
     * Data for the notification that startForegroundNotification builds when no ready-made
     * Notification is given.
     */
    public static class NotificationInfo<T extends Activity> {
        public int smallIcon;
        public String title;
        public String text;
        public Bitmap largeIcon;
        public Class<T> activityClass;
        public String channelId;

        public NotificationInfo(NotificationInfoBuilder notificationInfoBuilder) {
            this.title = notificationInfoBuilder.title;
            this.text = notificationInfoBuilder.text;
            this.smallIcon = notificationInfoBuilder.smallIcon;
            this.largeIcon = notificationInfoBuilder.largeIcon;
            this.activityClass = notificationInfoBuilder.activityClass;
            this.channelId = notificationInfoBuilder.channelId;
        }


        public static class NotificationInfoBuilder<T extends Activity> {
            public String title;
            public String text;
            public int smallIcon;
            public Bitmap largeIcon;
            public Class activityClass;
            /**
             * The channel passed to the notification builder; it has no setter, so changing it
             * means assigning the field.
             */
            public String channelId = "10001";

            public NotificationInfoBuilder(String title, String text) {
                this.title = title;
                this.text = text;
            }

            public NotificationInfoBuilder setSmallIcon(int smallIcon) {
                this.smallIcon = smallIcon;
                return this;
            }

            public NotificationInfoBuilder setActivityClass(Class<T> activityClass) {
                this.activityClass = activityClass;
                return this;
            }

            public NotificationInfoBuilder setLargeIcon(Bitmap largeIcon) {
                this.largeIcon = largeIcon;
                return this;
            }

            public NotificationInfo build() {
                return new NotificationInfo(this);
            }
        }
    }

    // region IMA

    public void prepareMediaSource() {
        // Builds the data source factory first because buildMediaSource and the subtitle source
        // read it; the caller makes sure current media is set.
        initDataSourceFactory();

        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().getPlayerView() != null) {
            getCurrentMediaInfo().getPlayerView().setPlayer(player);
        }

        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().getControlView() != null) {
            getCurrentMediaInfo().getControlView().setPlayer(player);
        }

        // A non-empty ad tag wraps the main source in an ad source; otherwise the title decides
        // between a plain and a subtitled source.
        if (StringUtils.isNotEmpty(getCurrentMediaInfo().getAdTagUrl())) {
            // Ads are drawn in the PlayerView's overlay when there is one; otherwise they go into
            // a new FrameLayout that is attached to no view.
            adOverlayFrame = getCurrentMediaInfo().getPlayerView() != null ? getCurrentMediaInfo().getPlayerView().getOverlayFrameLayout() : new FrameLayout(getApplicationContext());

            MediaSource mediaSource = buildMediaSource(Uri.parse(getCurrentMediaInfo().getUrl()));

            // Each ad-backed prepare gets a new loader for the current tag, and the previous one
            // is released first.
            if (adsLoader != null) {
                adsLoader.release();
            }
            adsLoader = new ImaAdsLoader(getApplicationContext(), Uri.parse(getCurrentMediaInfo().getAdTagUrl()));
            adsLoader.setPlayer(player);

            // The client's ad player callbacks are registered on each new loader.
            for (VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback : getCurrentMediaInfo().getAdCallbacks()) {
                adsLoader.addCallback(videoAdPlayerCallback);
            }

            // A companion slot of fixed size is added only when the client supplied a container
            // for it.
            if (getCurrentMediaInfo().adContainer != null) {
                CompanionAdSlot companionSlot = ImaSdkFactory.getInstance().createCompanionAdSlot();
                companionSlot.setContainer(getCurrentMediaInfo().adContainer);
                companionSlot.setSize(300, 250);
                ArrayList<CompanionAdSlot> companionAdSlots = new ArrayList<>();
                companionAdSlots.add(companionSlot);
                adsLoader.getAdDisplayContainer().setCompanionSlots(companionAdSlots);
            }

            // Passing this service as the media source factory means ad media is built by
            // createMediaSource through buildMediaSource with the same data source factory.
            AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, this, adsLoader, new AdsLoader.AdViewProvider() {
                @Override
                public ViewGroup getAdViewGroup() {
                    // Read from the field when asked, so the ad view is the frame chosen in the
                    // latest prepare.
                    return adOverlayFrame;
                }

                @Override
                public View[] getAdOverlayViews() {
                    return new View[0];
                }
            });
            player.prepare(adsMediaSource);
        } else {
            // A title that is no URL (an empty, null or ordinary one) plays the URL alone. A URL
            // title is loaded as a WebVTT text track in "en", merged with the main source.
            if (!URLUtil.isValidUrl(getCurrentMediaInfo().getTitle())) {
                MediaSource mediaSource = buildMediaSource(Uri.parse(getCurrentMediaInfo().getUrl()));
                player.prepare(mediaSource);
            } else {
                Format format = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, -1, "en", null);
                MediaSource subtitle = new SingleSampleMediaSource(Uri.parse(getCurrentMediaInfo().getTitle()), dataSourceFactory, format, C.TIME_UNSET);
                MediaSource mediaSource = buildMediaSource(Uri.parse(getCurrentMediaInfo().getUrl()));
                MergingMediaSource mergedSource = new MergingMediaSource(mediaSource, subtitle);
                player.prepare(mergedSource);
            }
        }
    }

    /**
     * Called by the ad source for each ad URI; it uses the same type inference as the main media.
     */
    @Override
    public MediaSource createMediaSource(Uri uri) {
        return buildMediaSource(uri);
    }

    /**
     * Tells the ad source which media types createMediaSource can build for ads.
     */
    @Override
    public int[] getSupportedTypes() {
        return new int[]{C.TYPE_DASH, C.TYPE_HLS, C.TYPE_OTHER};
    }

    // endregion

    // region Media meta data

    public final void initDataSourceFactory() {
        // The user agent comes from the media info when set, otherwise from the http.agent system
        // property.
        String userAgent = null;
        if (getCurrentMediaInfo() != null) {
            userAgent = getCurrentMediaInfo().getUserAgent();
        }
        if (userAgent == null) {
            userAgent = System.getProperty("http.agent");
        }
        Log.d("ExoPlayerService", "User-Agent :: " + userAgent);

        // Media with an IcyListener gets an OkHttp-based client whose header and metadata
        // callbacks are forwarded to that listener; other media uses a default factory with the
        // user agent alone.
        if (getCurrentMediaInfo() != null && getCurrentMediaInfo().hasIcyListener()) {
            Log.d("ExoPlayerService", "ICY MetaData Enabled");
            final OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            IcyClient.Builder icyClient = new IcyClient.Builder(okHttpClient);

            IcyDataSource.HeadersListener headersListener = new IcyDataSource.HeadersListener() {
                @Override
                public void onIcyHeaders(final IcyDataSource.Headers headers) {
                    Log.d("ExoPlayerService", "icyHeaders : " + headers.toString());
                    // The media info is looked up when the callback fires, so after a switch
                    // events go to the listener of the media current at that moment, and are
                    // dropped if it has none.
                    final MediaInfo mediaInfo = getCurrentMediaInfo();
                    if (mediaInfo != null && mediaInfo.icyListener != null) {
                        mediaInfo.icyListener.onIcyHeaders(headers.getBitrate(), headers.getGenre(), headers.getName(), headers.getUrl(), headers.isPublic());
                    }
                }
            };

            icyClient.setHeadersListener(headersListener);

            IcyDataSource.MetadataListener metadataListener = new IcyDataSource.MetadataListener() {
                @Override
                public void onIcyMetadata(final IcyDataSource.Metadata metadata) {
                    Log.d("ExoPlayerService", "icyMetaData : " + metadata.toString());
                    final MediaInfo mediaInfo = getCurrentMediaInfo();
                    if (mediaInfo != null && mediaInfo.icyListener != null) {
                        mediaInfo.icyListener.onIcyMetadata(metadata.getValue(), metadata.getUrl(), metadata.getOtherMetadata());
                    }
                }
            };

            icyClient.setMetadataListener(metadataListener);
            icyClient.setUserAgent(userAgent);

            IcyClient factory = icyClient.build();
            // The ICY client is used as the network source inside the default factory.
            dataSourceFactory = new DefaultDataSourceFactory(this, null, factory);
        } else {
            dataSourceFactory = new DefaultDataSourceFactory(this, userAgent);
        }
    }

    public final MediaSource buildMediaSource(Uri uri) {
        // The content type is inferred from the last path segment's extension; for example a URI
        // ending in playlist.m3u8 builds an HLS source, one ending in manifest.mpd a DASH source,
        // and a URI with no last segment falls back to a progressive extractor source.
        int type = StringUtils.isNotEmpty(uri.getLastPathSegment()) ? Util.inferContentType(uri.getLastPathSegment()) : C.TYPE_OTHER;
        switch (type) {
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    // endregion

    public interface IcyListener {
        /**
         * Receives ICY stream metadata and headers forwarded from the data source factory built in
         * initDataSourceFactory.
         */
        void onIcyMetadata(String metaDataValue, String url, HashMap<String, String> otherMetadataMap);

        void onIcyHeaders(int bitrate, String genre, String name, String url, boolean isPublicServer);
    }
}
