// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

public class MediaPlayers {

    private final Tracker tracker;

    MediaPlayers(Tracker tracker) {
        this.tracker = tracker;
    }

    public MediaPlayer add() {
        return new MediaPlayer(tracker);
    }
}
