/*
 * Each constructed instance stores the application context in the static field, so a later one
 * replaces it, and the instance itself holds nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Keeps the application context for the helpers that are called without one (AppVersion).
 */
public final class ContextInitializer {

    public static Context context = null;

    public ContextInitializer(Context context) {
        ContextInitializer.context = context.getApplicationContext();
    }
}
