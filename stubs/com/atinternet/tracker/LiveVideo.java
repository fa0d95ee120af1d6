// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import android.util.SparseIntArray;

public class LiveVideo {

    private final Tracker tracker;
    final String name;
    Integer mediaLevel2;

    LiveVideo(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public LiveVideo setMediaLevel2(Integer mediaLevel2) {
        this.mediaLevel2 = mediaLevel2;
        return this;
    }

    /** The refresh settings are only recorded. */
    public void sendPlay(SparseIntArray refresh) {
        tracker.record("live play " + name + " level2=" + mediaLevel2 + " refresh=" + refresh);
    }

    public void sendStop() {
        tracker.record("live stop " + name + " level2=" + mediaLevel2);
    }
}
