/*
 * Keeps a running total of discarded events in the "iol_statistics" preferences. A single instance
 * is created on first use with the application context, so no activity passed in is retained.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the events dropped because the queue held more than the config's limit; the count goes
 * with every request (ConfigRequestBuilder.addParams).
 */
public final class EventStatistics {
    public static EventStatistics instance;

    public final SharedPreferences preferences;

    public EventStatistics(Context context) {
        preferences = context.getSharedPreferences("iol_statistics", Context.MODE_PRIVATE);
    }

    public static synchronized EventStatistics getInstance(Context context) {
        if (instance == null) {
            instance = new EventStatistics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void addDiscarded(long count) {
        // The read, add and write run under the instance lock, so concurrent calls through this
        // object lose no counts; apply writes to disk asynchronously.
        preferences.edit().putLong("discarded", getDiscarded() + count).apply();
    }

    public synchronized long getDiscarded() {
        return preferences.getLong("discarded", 0);
    }
}
