/*
 * Holds one process-wide flag, volatile so that a change made on one thread is seen by readers on
 * others.
 */
package unnamed;

/**
 * Debug mode of the session: in it the device ids are logged too, not only the advertising id.
 */
public final class DeviceIdPolicy {
    public static volatile boolean debug;

    private DeviceIdPolicy() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }
}
