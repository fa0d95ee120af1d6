/*
 * Holds a single constant resource identifier used for status bar notifications.
 */
package unnamed;

public final class StatusBarIds {
    public final static int status_bar_notification_info_overflow = 2131624159;
}
