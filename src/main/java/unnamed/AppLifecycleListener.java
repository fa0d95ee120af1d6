/*
 * All three callbacks take the Context they run in and return nothing.
 */
package unnamed;

import android.content.Context;

/**
 * Told when the app starts (checkPreviousCrash), comes to the foreground and goes to the
 * background.
 */
public interface AppLifecycleListener {
    void checkPreviousCrash(Context context);

    void onAppStart(Context context);

    void onAppStop(Context context);
}
