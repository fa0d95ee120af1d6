package unnamed;

import android.content.Context;

/**
 * Starts the flavour's third-party libraries before the app's own parts.
 */
public final class LibraryLoader {

    public static void load(Context context) {
        Logger.debug("LibraryLoader", "load libraries");
    }
}
