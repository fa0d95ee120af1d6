/*
 * Writes error, warning and info messages to Android's log under the shared Logger2 tag;
 * missingPermission builds a fixed warning that names the permission and what could not be done.
 */
package unnamed;

import android.util.Log;

/**
 * Reports what went wrong, or was left out, while gathering the device information.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void error(String message) {
        Log.e(Logger2.TAG, message);
    }

    public static void warn(String message) {
        Log.w(Logger2.TAG, message);
    }

    public static void info(String message) {
        Log.i(Logger2.TAG, message);
    }

    public static void missingPermission(String permission, String purpose) {
        Log.w(Logger2.TAG, "Permission " + permission + " is missing: unable to " + purpose);
    }
}
