// Stand-in for the AT Internet tracker SDK (analytics, not served): it records the hits it is given.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class ATInternet {

    private static final ATInternet INSTANCE = new ATInternet();

    private final Map<String, Tracker> trackers = new HashMap<>();

    public static ATInternet getInstance() {
        return INSTANCE;
    }

    /** One tracker per name; the configuration of the first call stays. */
    public synchronized Tracker getTracker(String name, HashMap<String, Object> configuration) {
        Tracker tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new Tracker(configuration);
            trackers.put(name, tracker);
        }
        return tracker;
    }
}
