/*
 * Each callback loops over a fixed array holding one CrashLogger. It maps start to
 * checkPreviousCrash, foreground to onAppStart and background to onAppStop.
 */
package unnamed;

import android.content.Context;

/**
 * Passes the app's start, foreground and background on to its listeners.
 */
public class LifecycleTracker {
    /**
     * Listeners are called in array order, and a new listener takes effect only when it is added
     * to this array.
     */
    public final AppLifecycleListener[] listeners = new AppLifecycleListener[] {
            new CrashLogger()
    };

    public void onApplicationStart(Context context) {
        for (AppLifecycleListener listener : listeners) {
            listener.checkPreviousCrash(context);
        }
    }

    public void onForeground(Context context) {
        for (AppLifecycleListener listener : listeners) {
            listener.onAppStart(context);
        }
    }

    public void onBackground(Context context) {
        for (AppLifecycleListener listener : listeners) {
            listener.onAppStop(context);
        }
    }
}
