/*
 * Writes every message under the one fixed tag, choosing the android.util.Log level by method. It
 * also builds the fixed texts for tracking events that were logged or turned away, and for
 * lifecycle listeners attached or detached.
 */
package unnamed;

import android.util.Log;

/**
 * The session's log, by level, and its messages about logged and rejected events and about
 * attached and detached listeners.
 */
public final class Logger2 {
    public static final String TAG = "IOLSession";

    /**
     * Every member is static; the private constructor keeps the class from being instantiated.
     */
    private Logger2() {
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    /**
     * notice, info and log all write at the info level, so they differ only in name where they are
     * called.
     */
    public static void notice(String message) {
        Log.i(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    public static void eventLogged(TrackingEvent event) {
        Log.i(TAG, "Event logged: " + event);
    }

    public static void eventRejected(TrackingEvent event) {
        Log.i(TAG, "Event not logged, the config does not track it: " + event);
    }

    public static void logLifecycle(ContextLifecycle listener, boolean detached) {
        // Uses the listener's runtime class, so a subclass shows its own simple name; an anonymous
        // class has an empty simple name.
        Log.d(TAG, listener.getClass().getSimpleName() + (detached ? " detached" : " attached"));
    }
}
