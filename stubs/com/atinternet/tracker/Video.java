// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import android.util.SparseIntArray;

public class Video {

    private final Tracker tracker;
    final String name;
    final Integer duration;
    Integer mediaLevel2;

    Video(Tracker tracker, String name, Integer duration) {
        this.tracker = tracker;
        this.name = name;
        this.duration = duration;
    }

    public Video setMediaLevel2(Integer mediaLevel2) {
        this.mediaLevel2 = mediaLevel2;
        return this;
    }

    /** The refresh settings are only recorded. */
    public void sendPlay(SparseIntArray refresh) {
        tracker.record("video play " + name + " duration=" + duration + " level2=" + mediaLevel2 + " refresh=" + refresh);
    }

    public void sendStop() {
        tracker.record("video stop " + name + " level2=" + mediaLevel2);
    }
}
