/*
 * One static call sets up the default Firebase app from the given context and only logs a warning
 * when that setup returns null.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Starts the services the app's push messaging runs on.
 */
public final class ServiceInitializer {

    /**
     * Sets up the default Firebase app from the app's resources; without Firebase settings there
     * it stays unset and push registration is skipped.
     */
    public static void initialize(Context context) {
        // A null result means no options were found; the warning is the only effect, and nothing
        // is thrown.
        if (FirebaseApp.initializeApp(context) == null) {
            Logger.warn("ServiceInitializer", "no Firebase settings in the resources, push is off");
        }
    }
}
