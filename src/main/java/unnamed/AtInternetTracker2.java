package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * The app's tracking helper: page impressions and player events go to the AT Internet tracker.
 */
public class AtInternetTracker2 {

    public static final String TAG = "AtInternetTracker2";

    public AtInternetTracker tracker;
    /**
     * The video or live stream whose start was tracked last; null once its stop is tracked.
     */
    public String videoName = null;
    public boolean live = false;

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
    }

    public void onActivityStop() {
        Logger.debug(TAG, "activity stopped");
    }

    public void trackChapterPage(String chapter, String page) {
        tracker.sendImpression(chapter, page);
    }

    /**
     * The chapter "live" is the livestream; any other chapter is a video of that content type.
     * The url only shows in the log.
     */
    public void trackVideoStart(String chapter, String title, String url) {
        stopVideo();
        live = "live".equals(chapter);
        videoName = chapter + "::" + title;
        Logger.debug(TAG, "video start " + videoName + ": " + url);
        if (live) {
            tracker.sendLivePlayerImpression(true, videoName);
        } else {
            // the clip's duration is not known when it starts
            tracker.sendVideoPlayerImpression(true, videoName, 0);
        }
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
        videoName = null;
    }

    /**
     * The audio stream counts as a live stream; position and autoplay only show in the log.
     */
    public void trackAudioPlay(String title, int position, boolean autoplay) {
        Logger.debug(TAG, "audio play " + title + " at " + position + (autoplay ? " (autoplay)" : ""));
        trackVideoStart("live", title, null);
    }

    public void trackAudioStop(String title, boolean autoplay) {
        Logger.debug(TAG, "audio stop " + title + (autoplay ? " (autoplay)" : ""));
        stopVideo();
    }
}
