/*
 * Pairs each event kind with a category string and a state string through the AnalyticsEvent2
 * getters, e.g. AudioStop reports "audio" and "stop". The getters expose these two strings, not
 * the constant names.
 */
package unnamed;

/**
 * The events an app logs through IOLSession.trackEvent: page views and the playing of audio and
 * video.
 */
public enum EventType implements AnalyticsEvent2 {
    ViewAppeared("view", "appeared"),
    AudioPlay("audio", "play"),
    AudioStop("audio", "stop"),
    VideoPlay("video", "play"),
    VideoStop("video", "stop");

    public final String category;
    public final String state;

    EventType(String category, String state) {
        this.category = category;
        this.state = state;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getState() {
        return state;
    }
}
