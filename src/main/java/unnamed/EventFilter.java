/*
 * Trims an event array to its first limit entries. An array already within the limit is returned
 * as the same object, not a copy.
 */
package unnamed;

import org.json.JSONArray;

/**
 * Keeps at most the given number of events, the oldest first.
 */
public final class EventFilter {
    private EventFilter() {
    }

    public static JSONArray filter(JSONArray events, int limit) {
        if (events.length() <= limit) {
            return events;
        }
        JSONArray kept = new JSONArray();
        for (int i = 0; i < limit; i++) {
            kept.put(events.opt(i));
        }
        return kept;
    }
}
