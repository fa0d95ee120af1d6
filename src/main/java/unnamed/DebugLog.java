/*
 * Writes debug and verbose messages to Android's log under the shared Logger2 tag.
 */
package unnamed;

import android.util.Log;

/**
 * Detailed messages of the session (debug and verbose level).
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void debug(String message) {
        Log.d(Logger2.TAG, message);
    }

    public static void trace(String message) {
        Log.v(Logger2.TAG, message);
    }
}
