// Stand-in for ExoPlayer 2.9's com.google.android.exoplayer2.SimpleExoPlayer, a media engine and
// renderer: it decodes and renders nothing. It keeps the player state (playback state,
// playWhenReady, position) and tells its listeners, on the thread that created it, of each change.
// prepare() reads the source's data on a thread of its own, through the DataSource.Factory the
// source was built with: the first data makes it READY, the end of progressive data ENDED (once
// playWhenReady is set), and an IOException is reported as a player error (state IDLE).
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    /** Events wait here while a listener is being told of an earlier one, so all hear them in order. */
    private final ArrayDeque<Runnable> pendingEvents = new ArrayDeque<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loadingFinished;
    /** The position at positionTime; it moves on with the clock while READY and playing. */
    private long position;
    private long positionTime;
    /** Each prepare, stop and release starts a new load generation; older loads are dropped. */
    private volatile int loadGeneration;

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            syncPosition();
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
            // If the data was already read to its end, resuming goes straight to ENDED. ExoPlayer
            // would first play out the buffered media.
            postEnd();
        }
    }

    public long getCurrentPosition() {
        boolean running = playbackState == STATE_READY && playWhenReady;
        // Taken from the clock, not from rendered media. For example, position 0 set at
        // elapsedRealtime 1000 and read at 4000 while READY and playing gives 3000.
        return running ? position + SystemClock.elapsedRealtime() - positionTime : position;
    }

    /** The stand-in reads no media, so the duration is never known. */
    public long getDuration() {
        return C.TIME_UNSET;
    }

    /**
     * Only moves the position. Unlike ExoPlayer, there is no discontinuity or seek-processed event
     * and no rebuffering from the new point.
     */
    public void seekTo(long positionMs) {
        position = positionMs;
        positionTime = SystemClock.elapsedRealtime();
    }

    /** No renderer runs, so no track is selected. */
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray();
    }

    public void prepare(final MediaSource mediaSource) {
        final int generation = ++loadGeneration;
        loadingFinished = false;
        seekTo(0);
        setState(STATE_BUFFERING);
        // Each prepare reads on a fresh daemon thread, whereas ExoPlayer loads on its own single
        // playback thread.
        Thread loader = new Thread(new Runnable() {
            @Override
            public void run() {
                load(mediaSource, generation);
            }
        }, "SimpleExoPlayer:Loader");
        loader.setDaemon(true);
        loader.start();
    }

    public void stop() {
        loadGeneration++;
        loadingFinished = false;
        setState(STATE_IDLE);
    }

    public void release() {
        loadGeneration++;
        syncPosition();
        playbackState = STATE_IDLE;
        listeners.clear();
        videoListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /** Runs on the loader thread; every outcome is handed to the player's own thread. */
    private void load(MediaSource mediaSource, final int generation) {
        try {
            final boolean ends = mediaSource.load(new MediaSource.LoadCallback() {
                boolean first = true;

                @Override
                public boolean onLoaded(int length) {
                    if (first) {
                        first = false;
                        post(generation, new Runnable() {
                            @Override
                            public void run() {
                                setState(STATE_READY);
                            }
                        });
                    }
                    return generation == loadGeneration;
                }
            });
            post(generation, new Runnable() {
                @Override
                public void run() {
                    loadingFinished = ends;
                    setState(STATE_READY);
                    postEnd();
                }
            });
        } catch (final IOException e) {
            post(generation, new Runnable() {
                @Override
                public void run() {
                    setState(STATE_IDLE);
                    final ExoPlaybackException error = ExoPlaybackException.createForSource(e);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(error);
                            }
                        }
                    });
                }
            });
        }
    }

    private void post(final int generation, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (generation == loadGeneration) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Ends the playback of data read to its end. Posted, so that what READY and playWhenReady set
     * off comes first.
     */
    private void postEnd() {
        post(loadGeneration, new Runnable() {
            @Override
            public void run() {
                if (loadingFinished && playWhenReady && playbackState == STATE_READY) {
                    setState(STATE_ENDED);
                }
            }
        });
    }

    private void setState(int playbackState) {
        if (this.playbackState != playbackState) {
            syncPosition();
            this.playbackState = playbackState;
            notifyStateChanged();
        }
    }

    private void syncPosition() {
        position = getCurrentPosition();
        positionTime = SystemClock.elapsedRealtime();
    }

    private void notifyStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        deliver(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }

    private void deliver(Runnable event) {
        pendingEvents.addLast(event);
        if (pendingEvents.size() > 1) {
            // A delivery further up the stack runs it when the current event is done.
            return;
        }
        while (!pendingEvents.isEmpty()) {
            pendingEvents.peekFirst().run();
            pendingEvents.removeFirst();
        }
    }
}
