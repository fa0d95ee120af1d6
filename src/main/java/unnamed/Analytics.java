/*
 * Wraps an event, with an optional label and detail, into a TrackingEvent for the IOLSession
 * singleton; lifecycle events take the same path with both left null.
 */
package unnamed;

/**
 * Hands events to the session, which queues those its config tracks.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(AnalyticsEvent2 event, String label, String detail) {
        IOLSession.getInstance().logEvent(new TrackingEvent(event, label, detail));
    }

    /**
     * An event the library raises itself (start, foreground, background, crash, connectivity).
     */
    public static void logLifecycleEvent(AnalyticsEvent event) {
        logEvent(event, null, null);
    }
}
