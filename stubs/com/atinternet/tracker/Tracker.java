// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** What was sent, one line per hit, oldest first. */
    public final List<String> hits = new ArrayList<>();
    public final Map<String, Object> configuration;
    private final Screens screens = new Screens();
    private final MediaPlayers players = new MediaPlayers(this);

    Tracker(Map<String, Object> configuration) {
        this.configuration = new HashMap<>(configuration);
    }

    public Screens Screens() {
        return screens;
    }

    public MediaPlayers Players() {
        return players;
    }

    /** Sends the screens added since the last dispatch. */
    public synchronized void dispatch() {
        for (Screen screen : screens.take()) {
            hits.add("screen " + screen.name + " chapter=" + screen.chapter + " level2=" + screen.level2);
        }
    }

    synchronized void record(String hit) {
        hits.add(hit);
    }
}
