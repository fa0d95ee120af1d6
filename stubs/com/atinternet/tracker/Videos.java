// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.List;

public class Videos {

    private final Tracker tracker;
    final List<Video> list = new ArrayList<>();

    Videos(Tracker tracker) {
        this.tracker = tracker;
    }

    public Video add(String name, Integer duration) {
        Video video = new Video(tracker, name, duration);
        list.add(video);
        return video;
    }

    public void removeAll() {
        list.clear();
    }
}
