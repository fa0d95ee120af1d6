// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

public class MediaPlayer {

    private final LiveVideos liveVideos;
    private final Videos videos;

    MediaPlayer(Tracker tracker) {
        liveVideos = new LiveVideos(tracker);
        videos = new Videos(tracker);
    }

    public LiveVideos LiveVideos() {
        return liveVideos;
    }

    public Videos Videos() {
        return videos;
    }
}
