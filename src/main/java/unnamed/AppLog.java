package unnamed;

/**
 * Logging stubs; every call is a no-op.
 */
public final class AppLog {
    /**
     * Callers still build their argument strings, even though nothing is logged.
     */
    public static void debug(String str) {
    }

    public static void verbose(String str) {
    }

    public static void warning(String str) {
    }

    public static void info(String str) {
    }
}
