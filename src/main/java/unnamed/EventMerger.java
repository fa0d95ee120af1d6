/*
 * Concatenates two event arrays into a new array and leaves both inputs unchanged, e.g. [a, b] and
 * [c] give [a, b, c].
 */
package unnamed;

import org.json.JSONArray;

/**
 * Joins two event queues into a new one, the first one's events ahead.
 */
public final class EventMerger {
    private EventMerger() {
    }

    public static JSONArray merge(JSONArray first, JSONArray second) {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < first.length(); i++) {
            merged.put(first.opt(i));
        }
        for (int i = 0; i < second.length(); i++) {
            merged.put(second.opt(i));
        }
        return merged;
    }
}
