/*
 * Reads the stream URL, title, live flag and tracking names from the intent in onCreate. In
 * onStart it attaches the shared Player singleton to this activity's player view, registers
 * playbackListener and the activity itself as listeners, and starts playback. onStop undoes this
 * in reverse: listeners come off, the stream stops, and the activity is detached. playbackListener
 * and onRenderedFirstFrame show and hide the buffering circle, and the activity finishes when the
 * stream ends or fails. The subtitles button flips subtitlesShown, which onClick and
 * refreshListeners both apply to the player's mute state.
 */
package com.pelrivo.android.rbb.tv.library.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.Player.Player;
import com.pelrivo.media.library.service.ExoPlayerService;

import org.apache.commons.lang3.StringUtils;

import unnamed.LayoutRes;
import unnamed.ViewIds;

/**
 * Plays one video or the livestream in full screen through the shared Player. The stream comes
 * from the extras streamURL, title and live; trackingChapter and trackingPage, when given, name
 * the page to track. Playback starts with the activity and stops when it stops.
 */
public class FullscreenVideoPlayerActivity extends AppCompatActivity implements ExoPlayerService.VideoEventListener,
        View.OnClickListener {

    public static final String TAG = FullscreenVideoPlayerActivity.class.getSimpleName();

    public String streamURL;
    public String title;
    public boolean live;
    public String trackingChapter;
    public String trackingPage;

    public SimpleExoPlayerView playerView;
    public View bufferingCircle;
    public View subtitlesButton;
    /**
     * Starts false, so the player starts muted; both onClick and refreshListeners pass
     * !subtitlesShown to setMuted.
     */
    public boolean subtitlesShown = false;

    /**
     * Shows the buffering circle while the stream loads and closes the activity when it ends or
     * fails.
     */
    public ExoPlayerService.PlaybackListener playbackListener = new ExoPlayerService.PlaybackListener() {
        @Override
        public void onBuffering() {
            bufferingCircle.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPlay() {
            bufferingCircle.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            bufferingCircle.setVisibility(View.GONE);
        }

        @Override
        public void onStop() {
            bufferingCircle.setVisibility(View.GONE);
        }

        @Override
        public void onEnded() {
            finish();
        }

        @Override
        public void onError(Exception e) {
            // e may be null, so its message is read only when it is not, and the log then shows
            // "null".
            Log.w(TAG, "can't play " + streamURL + ": " + (e == null ? null : e.getMessage()));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_fullscreen);

        streamURL = getIntent().getStringExtra("streamURL");
        title = getIntent().getStringExtra("title");
        // A missing live extra defaults to false, meaning on-demand, and a missing trackingChapter
        // turns off page tracking in onStart.
        live = getIntent().getBooleanExtra("live", false);
        trackingChapter = getIntent().getStringExtra("trackingChapter");
        trackingPage = getIntent().getStringExtra("trackingPage");

        playerView = (SimpleExoPlayerView) findViewById(ViewIds.fullscreen_player_view);
        bufferingCircle = findViewById(ViewIds.fullscreen_player_buffering_circle);
        subtitlesButton = findViewById(ViewIds.fullscreen_subtitles);
        // The activity itself is the listener; onClick reacts only to this button's id.
        subtitlesButton.setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.fullscreen_toolbar);
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the activity tracks the page again;
        // trackingPage may be null.
        if (StringUtils.isNotEmpty(trackingChapter)) {
            Application.getTrackingHelper().trackChapterPage(trackingChapter, trackingPage);
        }
        Player player = Player.getInstance();
        player.onActivityStart(this);
        // The view is attached before the listeners are refreshed and play is called, so playback
        // has a surface from its first frame.
        player.attachView(this, playerView, (ViewGroup) findViewById(ViewIds.fullscreen_main_container));
        refreshListeners();
        // Shown before play so the circle is up at once; the listener hides it on play, pause or
        // stop, and onRenderedFirstFrame hides it too.
        bufferingCircle.setVisibility(View.VISIBLE);
        // Playback is started anew on every onStart, matching stopStream in onStop.
        player.play(streamURL, live, title, 0L, true);
    }

    @Override
    protected void onStop() {
        Player player = Player.getInstance();
        // Removing the listeners before stopStream keeps the stop from calling back into this
        // activity's views.
        player.removeStreamListener(playbackListener);
        player.removeStatusListener(this);
        player.stopStream();
        player.onActivityStop();
        super.onStop();
    }

    /**
     * Registers this activity with the player's service again; the Player calls it after every new
     * service connection, as listeners only reach a connected service.
     */
    public void refreshListeners() {
        Player player = Player.getInstance();
        // Removing before adding keeps each listener registered once, however often the Player
        // calls this method.
        player.removeStreamListener(playbackListener);
        player.removeStatusListener(this);
        player.addStreamListener(playbackListener);
        player.addStatusListener(this);
        player.setMuted(!subtitlesShown);
        // After a reconnect the circle stays up while the player is still loading or not yet
        // playing, and is hidden otherwise.
        bufferingCircle.setVisibility(player.isLoading() || !player.isPlaying() ? View.VISIBLE : View.GONE);
    }

    /**
     * The subtitles button switches the text track on and off.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.fullscreen_subtitles) {
            // Each press flips the flag and marks the button as selected to match. The player is
            // muted whenever the flag is false.
            subtitlesShown = !subtitlesShown;
            v.setSelected(subtitlesShown);
            Player.getInstance().setMuted(!subtitlesShown);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onRenderedFirstFrame() {
        bufferingCircle.setVisibility(View.GONE);
    }
}
