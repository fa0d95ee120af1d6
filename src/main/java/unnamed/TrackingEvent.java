/*
 * An immutable event record built from an AnalyticsEvent2 source and two optional strings, stamped
 * with the time at construction. getJson turns it into an object with category, state and
 * timestamp keys, and toString gives a short dotted form for logs.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One logged event: what happened (its source), an optional label and detail, and when.
 */
public class TrackingEvent {
    public final AnalyticsEvent2 source;
    public final String label;
    public final String detail;
    /**
     * Seconds since the epoch.
     */
    public final long timestamp;

    public TrackingEvent(AnalyticsEvent2 source, String label, String detail) {
        this.source = source;
        this.label = label;
        this.detail = detail;
        // Integer division drops the milliseconds; example: 12345 ms becomes 12.
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public AnalyticsEvent2 getSource() {
        return source;
    }

    /**
     * The event as it is queued and sent; label and detail only when set.
     */
    public JSONObject getJson() {
        // A new object on every call, so changing it does not affect the event.
        JSONObject json = new JSONObject();
        try {
            json.put("category", source.getCategory());
            json.put("state", source.getState());
            json.put("timestamp", timestamp);
            if (label != null) {
                json.put("label", label);
            }
            if (detail != null) {
                json.put("detail", detail);
            }
        } catch (JSONException e) {
            // put only fails for non-finite numbers
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        // Example: category news, state open, no label and detail x gives "news.open x".
        return source.getCategory() + "." + source.getState() + (label != null ? " " + label : "") + (detail != null ? " " + detail : "");
    }
}
