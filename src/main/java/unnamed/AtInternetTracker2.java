/*
 * Sends page impressions and play and stop events both to the AtInternetTracker and to the
 * IOLSession, and passes activity start and stop on to the session. Player events go through start
 * and stopVideo, which keep one current stream in videoName, live and audio. start always closes
 * the previous stream first, so its stop impression goes out before the new start. stopVideo does
 * nothing when no stream is open.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * The app's tracking helper: page impressions and player events go to the AT Internet tracker and,
 * as events, to the measurement session (IOLSession), which also follows the activities' start and
 * stop.
 */
public class AtInternetTracker2 {

    public static final String TAG = "AtInternetTracker2";

    public AtInternetTracker tracker;
    /**
     * The video, live stream or audio stream whose start was tracked last; null once its stop is
     * tracked.
     */
    public String videoName = null;
    /**
     * live and audio belong to videoName and decide which impression and which session event
     * stopVideo sends for it.
     */
    public boolean live = false;
    public boolean audio = false;

    public AtInternetTracker2(Application application) {
        tracker = new AtInternetTracker(application);
    }

    public void onApplicationCreate() {
        Logger.debug(TAG, "application created");
    }

    public void onApplicationTerminate() {
        stopVideo();
    }

    public void onActivityStart(Activity activity) {
        Logger.debug(TAG, "activity started: " + activity.getClass().getSimpleName());
        IOLSession.activityStarted();
    }

    public void onActivityStop() {
        IOLSession.activityStopped();
    }

    public void trackChapterPage(String chapter, String page) {
        tracker.sendImpression(chapter, page);
        IOLSession.trackEvent(EventType.ViewAppeared, chapter, page);
    }

    /**
     * The chapter "live" is the livestream; any other chapter is a video of that content type.
     * The url only shows in the log.
     */
    public void trackVideoStart(String chapter, String title, String url) {
        Logger.debug(TAG, "video start " + chapter + "::" + title + ": " + url);
        // E.g. chapter "live" with title "News" gives the live stream "live::News", while chapter
        // "sport" gives the video "sport::News".
        start(chapter + "::" + title, "live".equals(chapter), false);
    }

    /**
     * The audio stream counts as a live stream; position and autoplay only show in the log.
     */
    public void trackAudioPlay(String title, int position, boolean autoplay) {
        Logger.debug(TAG, "audio play " + title + " at " + position + (autoplay ? " (autoplay)" : ""));
        start("live::" + title, true, true);
    }

    public void trackAudioStop(String title, boolean autoplay) {
        Logger.debug(TAG, "audio stop " + title + (autoplay ? " (autoplay)" : ""));
        stopVideo();
    }

    public void start(String name, boolean live, boolean audio) {
        stopVideo();
        this.videoName = name;
        this.live = live;
        this.audio = audio;
        if (live) {
            tracker.sendLivePlayerImpression(true, name);
        } else {
            // the clip's duration is not known when it starts
            tracker.sendVideoPlayerImpression(true, name, 0);
        }
        // The session event follows the audio flag, not the live flag, so the audio stream is
        // logged as audio play even though its impression is a live one.
        IOLSession.trackEvent(audio ? EventType.AudioPlay : EventType.VideoPlay, name, null);
    }

    public void stopVideo() {
        if (videoName == null) {
            return;
        }
        if (live) {
            tracker.sendLivePlayerImpression(false, videoName);
        } else {
            tracker.sendVideoPlayerImpression(false, videoName, 0);
        }
        IOLSession.trackEvent(audio ? EventType.AudioStop : EventType.VideoStop, videoName, null);
        // Clearing the name means a second stopVideo, e.g. from onApplicationTerminate after
        // trackAudioStop, sends nothing.
        videoName = null;
    }
}
