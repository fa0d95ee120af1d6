/*
 * Gates all of the app's tagged logging on one static switch. Each level method passes tag and
 * message to the matching android.util.Log call, and drops them while enabled is false.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger: each call goes to android.util.Log while {@link #enabled} is true.
 */
public final class Logger {

    /**
     * Public and mutable, so any code can silence all five methods at once; it starts true.
     */
    public static boolean enabled = true;

    public static void verbose(String tag, String message) {
        if (enabled) Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        if (enabled) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if (enabled) Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        if (enabled) Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (enabled) Log.e(tag, message, throwable);
    }
}
