/*
 * Has no state of its own: load only forwards OFFER_ID and the flag true to IOLSession.init.
 */
package unnamed;

import android.content.Context;

/**
 * Starts the flavour's third-party libraries before the app's own parts: the measurement session
 * (IOLSession) of the flavour's offer.
 */
public final class LibraryLoader {

    /**
     * The offer the measurement server counts this app's usage under.
     */
    public static final String OFFER_ID = "newsapp";

    public static void load(Context context) {
        IOLSession.init(context, OFFER_ID, true);
    }
}
