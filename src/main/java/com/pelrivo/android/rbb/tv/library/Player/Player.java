/*
 * Keeps one shared player that drives a bound playback service for the current activity.
 * Activities call onActivityStart and onActivityStop to bind and unbind; play resolves an .m3u
 * playlist to its first URL and startStream builds the media description with its notification and
 * seek options. When no service is connected yet, the media waits in pendingMedia until the
 * connection callback hands the service to onServiceBound, which plays it through playPending. As
 * the service's playback listener the player shows and hides the playback notification, and
 * listener, mute and position calls are forwarded only while a service is connected.
 */
package com.pelrivo.android.rbb.tv.library.Player;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.FullscreenVideoPlayerActivity;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.media.library.service.ExoPlayerService;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.DataRepository;
import unnamed.DrawableIds;
import unnamed.MetadataStore;
import unnamed.PlaybackNotification;
import unnamed.PlaylistCallback;
import unnamed.PlaylistParser;
import unnamed.StringRes;
import org.apache.commons.lang3.StringUtils;

public class Player implements ExoPlayerService.PlaybackListener  {
    public static final String TAG = "Player";

    /**
     * Shared instance created by getInstance; the connection callback also goes through it.
     */
    public static Player instance;
    /**
     * Remembered from the last play call and reported with the stop event in stopStream.
     */
    public boolean autoPlay;
    /**
     * Set per stream in startStream; decides whether the service shows its own notification,
     * whether PlaybackNotification is shown or hidden, and whether playback counts as background
     * playback.
     */
    public boolean live;
    /**
     * Last attached activity; intents, the application context for binding and the notification
     * strings all come from it, so it must be set before binding or streaming.
     */
    public Activity activity;
    public SimpleExoPlayerView playerView;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; forwarding methods do
     * nothing, or return false or 0, without it.
     */
    public ExoPlayerService service = null;
    public ServiceConnection connection;
    /**
     * connected follows the actual connection, while bound below only records that a bind was
     * requested.
     */
    public boolean connected;
    public String streamTitle = "";
    /**
     * Media built while no service was connected; onServiceBound plays it and playPending clears
     * it.
     */
    public ExoPlayerService.MediaInfo pendingMedia = null;
    public boolean bound;
    /**
     * Changed only by startFullscreen, which sets it to true, and by setFullscreen.
     */
    public boolean fullscreen;


    public Player() {
        new Handler();
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder binder) {
                Log.d("PLAYERDEBUG", "service connected");
                connected = true;

                // The binder is the service's LocalBinder; onServiceBound stores the service and
                // starts any pending media before this player registers as a playback listener.
                getInstance().onServiceBound(((ExoPlayerService.LocalBinder) binder) .getService());

                service.registerPlaybackListener(Player.this);

                // The add listener methods do nothing while service is null, so the fullscreen
                // activity is given a chance to register its listeners now that the service
                // exists.
                if(Player.this.activity instanceof FullscreenVideoPlayerActivity) {
                    ((FullscreenVideoPlayerActivity)Player.this.activity).refreshListeners();
                }
            }
            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.d("PLAYERDEBUG", "service disconnected");
                // bound stays true, so a later onActivityStop still unbinds; with service null the
                // forwarding methods become no-ops.
                connected = false;
                service = null;
            }
        };
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two players.
     */
    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public void onServiceBound(Service boundService) {

        // Any other Service type leaves the service field unchanged.
        if (boundService instanceof ExoPlayerService) {
            service = (ExoPlayerService)boundService;
        }

        Log.d("PLAYERDEBUG", "check for pending play: "+ pendingMedia);

        // The pending media is handed to the service first because playPending reads it back
        // through getCurrentMediaInfo.
        if(pendingMedia != null) {

            service.setCurrentMediaInfo(pendingMedia);

            playPending();
        }
    }

    public void setFullscreen(boolean fullscreen) {

        this.fullscreen = fullscreen;
    }

    public void setPosition(long position) {

    }


    public void attachView(Activity activity, SimpleExoPlayerView playerView, ViewGroup seekBarContainer) {

        this.activity = activity;
        this.playerView = playerView;
    }

    public void startFullscreen(Context context,
                                String streamURL, String title, boolean live,
                                String trackingChapter, String trackingPage, String trackingArticleId, String trackingStoryId, String trackingPubDate, String trackingCategories) {

        // stop other player
        if(getInstance().isPlaying() || getInstance().isLoading()){
            // Whatever the shared player is playing or loading is stopped, with its stop tracked,
            // before the fullscreen activity starts.
            getInstance().stopStream();
        }

        // start video activity
        Intent intent = new Intent(context, FullscreenVideoPlayerActivity.class);
        // The fullscreen activity receives the stream and tracking data only through these extras.
        intent.putExtra("streamURL", streamURL);
        intent.putExtra("title", title);
        intent.putExtra("live", live);
        intent.putExtra("trackingChapter", trackingChapter);
        intent.putExtra("trackingPage", trackingPage);
        intent.putExtra("trackingArticleId", trackingArticleId);
        intent.putExtra("trackingStoryId", trackingStoryId);
        intent.putExtra("trackingPubDate", trackingPubDate);
        intent.putExtra("trackingCategories", trackingCategories);


        // Set before the activity starts, so isFullscreen is already true while it launches.
        fullscreen = true;

        context.startActivity(intent);

    }

    public final void startStream(String streamURL, boolean live, String title, long startTime, boolean autoplay) {
        if(!connected) {
            // Binding only starts here and connects later; until then the media built below goes
            // to pendingMedia.
            bindService();
        }
        Log.i(TAG, "startStream "+ streamURL);

        streamTitle = title;
        this.live = live;

        // Title and live are stored before this check, so a blank URL still updates them but
        // starts and tracks nothing.
        if (StringUtils.isBlank(streamURL)) {

            return;
        }

        Application.getTrackingHelper().trackAudioPlay(streamTitle, 0, autoplay);

        ExoPlayerService.MediaInfo.MediaInfoBuilder builder = new ExoPlayerService.MediaInfo.MediaInfoBuilder(streamURL, "");

        // From Lollipop on, the shared PlaybackNotification is built with the attached activity
        // and passed as a finished notification, which makes playPending start the service in the
        // foreground; older versions get a notification description with the app's icons and
        // MainActivity as target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            PlaybackNotification notification = PlaybackNotification.getInstance();
            notification.setActivity(activity);
            notification.setTitle(activity.getString(StringRes.app_name));
            notification.setText(streamTitle);

            builder.setNotification(notification.build());

        }else {

            ExoPlayerService.NotificationInfo.NotificationInfoBuilder<MainActivity> notificationBuilder = new ExoPlayerService.NotificationInfo.NotificationInfoBuilder<MainActivity>(
                    streamTitle,
                    activity.getString(StringRes.app_name));
            notificationBuilder.setSmallIcon(DrawableIds.ic_notification_play);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(activity.getResources(), Application.getResourceHelper().getDefaultArtwork()));
            notificationBuilder.setActivityClass(MainActivity.class);

            builder.setNotificationInfo(notificationBuilder.build());

        }

        // The service shows its own notification only for live streams; non-live playback uses
        // PlaybackNotification through onPlay, onStop and onEnded.
        builder.setShowNotification(live);

        builder.setSeekable(false);

        builder.setIcyListener(new ExoPlayerService.IcyListener() {
            @Override
            public void onIcyHeaders(int bitrate, String station, String url, String genre, boolean isPublic) {

            }

            @Override
            public void onIcyMetadata(String streamTitle, String streamUrl, HashMap<String, String> headers) {

            }
        });

        // Only live streams get the player view. A live stream that was not auto-played becomes
        // seekable and, with startTime 5000, starts at position 5000; startTime 0 keeps the
        // default start, and the int cast wraps values above Integer.MAX_VALUE.
        if(live) {
            builder.setPlayerView(playerView);
            if(!autoplay) {
                builder.setSeekable(true);
                if(startTime > 0) {
                    builder.setPosition((int) startTime);
                }
            }
        }

        ExoPlayerService.MediaInfo info = builder.build();
        // With a connected service the media plays at once; otherwise it waits in pendingMedia for
        // onServiceBound.
        if(service != null) {
            Intent intent = new Intent(activity, ExoPlayerService.class);
            ContextCompat.startForegroundService(activity, intent);

            service.setCurrentMediaInfo(info);

            playPending();

            Log.d("PLAYERDEBUG", "play media");
        }
        else {
            Log.d("PLAYERDEBUG", "start foreground");
            pendingMedia = info;
        }
    }

    public void stopStream() {
        Log.i(TAG, "stopStream");
        if (service != null) {
            // The stop is tracked only if something was playing or loading, using the title and
            // autoPlay of the last stream; the service is stopped either way.
            if(isPlaying() || isLoading()) {
                Application.getTrackingHelper().trackAudioStop(streamTitle, autoPlay);
            }
            Log.i(TAG, "stopStream im if");
            service.stop();
        }
    }

    public void removeStreamListener(ExoPlayerService.PlaybackListener playbackListener) {
        if(service != null) {
            service.unregisterPlaybackListener(playbackListener);
        }
    }

    public void removeStatusListener(ExoPlayerService.VideoEventListener stateChangeListener) {
        if(service != null) {
            service.unregisterVideoListener(stateChangeListener);
        }
    }

    @Override
    public void onBuffering() {
        // Buffering hides the notification for any stream; onPlay shows it again only for non-live
        // ones.
        PlaybackNotification.getInstance().hide();
    }

    @Override
    public void onPlay() {
        Log.v(TAG, "onStreamStart");

        if(!live) {
            PlaybackNotification.getInstance().show();
        }
    }

    @Override
    public void onPause() {
        Log.v(TAG, "onStreamPause");
    }

    /**
     * Requires activity to be set by attachView or onActivityStart. bound becomes true at once,
     * before the connection callback runs. The binding is held by the application context, so any
     * later activity can release it.
     */
    public final void bindService() {
        activity.getApplicationContext().bindService(new Intent(activity.getApplicationContext(), ExoPlayerService.class), connection, Context.BIND_AUTO_CREATE);
        Log.d("PLAYERDEBUG", "service bound");
        bound = true;
    }

    @Override
    public void onStop() {

        if(!live) {
            PlaybackNotification.getInstance().hide();
        }
    }

    public final void unbindService() {
        // Guarded by bound because unbinding a connection that is not bound throws
        // IllegalArgumentException; uses the application context, as bindService does.
        if(bound) {
            Log.d("PLAYERDEBUG", "service unbound");
            activity.getApplicationContext().unbindService(connection);
            bound = false;
        }
    }

    @Override
    public void onEnded() {

        if(!live) {
            PlaybackNotification.getInstance().hide();
        }
    }

    @Override
    public void onError(Exception e) {
        Log.v(TAG, "onStreamError");
        // Only the message is logged, when there is one; the error is not passed on.
        if(e != null) {
            if(e.getMessage() != null) {
                Log.e(TAG, e.getMessage());

            }
        }
    }

    public void setMuted(boolean muted) {
        if(service != null) {
            // The muted flag is forwarded unchanged.
            service.setTrackSelectionEnabled(muted);
        }
    }

    public String getStreamTitle() {
        return streamTitle;
    }

    public long getPosition() {
        // Returns 0 when no service is connected, so 0 does not prove playback is at its start.
        if(service != null) {
            return service.getPlaybackPosition();
        }
        return 0;
    }

    public boolean isLoading() {
        return service != null && service.isBuffering();
    }

    public boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * True while a live stream plays or loads: it goes on with its notification when the activity
     * is gone.
     */
    public boolean isBackgroundPlayback() {
        return live && (isPlaying() || isLoading());
    }

    /**
     * Binds only when not already bound, so an existing binding is kept for the new activity.
     */
    public void onActivityStart(Activity targetActivity) {
        Log.i(TAG, "onActivityStart");

        Log.d(TAG, "try to bind stream service");
        activity = targetActivity;
        Log.d("PLAYERDEBUG", "check for bound");
        if(!bound) {
            Log.d("PLAYERDEBUG", "do bind");
            bindService();
        }
    }

    /**
     * Stops active playback and removes this listener before unbinding. When bound but not (or no
     * longer) connected, it only unbinds.
     */
    public void onActivityStop() {
        Log.i(TAG, "onActivityStop");

        if(bound && service != null) {
            if(service.isPlaying() || service.isBuffering()) {
                service.stop();
            }

            service.unregisterPlaybackListener(this);
            unbindService();

        } else {
            unbindService();
        }
    }

    /**
     * Requires a connected service whose current media is set. Media with a finished notification
     * starts the service through startForegroundService, other media through startService;
     * clearing pendingMedia afterwards keeps onServiceBound from playing it twice.
     */
    public final void playPending() {
        if(service.getCurrentMediaInfo().getNotification() != null) {
            Intent intent = new Intent(activity, ExoPlayerService.class);
            ContextCompat.startForegroundService(activity, intent);
        }else {
            Intent intent = new Intent(activity, ExoPlayerService.class);
            activity.startService(intent);
        }

        Log.i(TAG, "startStream PLAY");
        Log.d("PLAYERDEBUG", "play mediainfos");
        service.play();
        pendingMedia = null;
    }

    public void play(String streamURL, final boolean live, final String title, final long startTime, final boolean autoPlay) {
        // Stored before the branch so it is in place when the playlist's first stream starts.
        this.autoPlay = autoPlay;
        // url is playlist
        if(streamURL.endsWith(".m3u")) {
            // parse playlist
            PlaylistParser playlistParser = new PlaylistParser(streamURL);
            // Only URLs ending exactly in ".m3u" are parsed, so "live.m3u" is, but "live.M3U" is
            // played directly; the callback starts the first parsed URL with this call's
            // arguments.
            playlistParser.parse(new PlaylistCallback() {
                @Override
                public void onPlaylistParsed(ArrayList<String> streamUrls) {

                    // play first stream in playlist
                    startStream(streamUrls.get(0), live, title, startTime, autoPlay);
                }
            });
        }else {
            startStream(streamURL, live, title, startTime, autoPlay);
        }
    }

    /**
     * Does nothing while no service is connected; the listener is not kept for later, which is why
     * the fullscreen activity is asked to re-register on connection.
     */
    public void addStreamListener(ExoPlayerService.PlaybackListener playbackListener) {
        if(service != null) {
            service.registerPlaybackListener(playbackListener);
        }
    }

    public void addStatusListener(ExoPlayerService.VideoEventListener videoPlayerStateChangeListener) {
        if(service != null) {
            service.registerVideoListener(videoPlayerStateChangeListener);
        }
    }

    public class ConfigDataListener implements DataRepository.DataRefreshListener<ConfigDataObject> {
        @Override
        public void onDataRefresh(String identifier, MetadataStore<ConfigDataObject> store) {
            MetadataStore.Status.NEW.equals(store.getStatus());
        }
    }
}
