/*
 * A lazily created singleton holds a set of snackbar callbacks; pausing adds a callback and
 * restoring removes it, both under the instance lock. Pausing the same callback twice leaves one
 * entry, and restoring one never paused does nothing.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps, for the snackbars of the app, which ones have their dismiss timeout held (while a finger
 * rests on them).
 */
public class SnackbarManager {
    /**
     * A snackbar as the manager knows it.
     */
    public interface Callback {
    }

    public static SnackbarManager instance;

    public final Set<Callback> pausedTimeouts = new HashSet<>();

    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public synchronized void pauseTimeout(Callback callback) {
        pausedTimeouts.add(callback);
    }

    public synchronized void restoreTimeoutIfPaused(Callback callback) {
        pausedTimeouts.remove(callback);
    }
}
