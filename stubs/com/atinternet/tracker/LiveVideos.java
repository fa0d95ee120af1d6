// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;

public class LiveVideos {

    private final Tracker tracker;
    final List<LiveVideo> list = new ArrayList<>();

    LiveVideos(Tracker tracker) {
        this.tracker = tracker;
    }

    public LiveVideo add(String name) {
        LiveVideo liveVideo = new LiveVideo(tracker, name);
        list.add(liveVideo);
        return liveVideo;
    }

    public void removeAll() {
        list.clear();
    }
}
