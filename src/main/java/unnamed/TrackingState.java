/*
 * Fixes the build variant in one constant and answers the questions derived from it, so every
 * variant check reads the same flag. getTrafficTitleIds builds a fresh list on each call, with the
 * two regions ordered by that flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the library's two app variants this build is. The variants differ in the order of the
 * traffic pages, the reporter's audio folder and the colour of plain list headers; this build is
 * the Brandenburg variant.
 */
public final class TrackingState {

    /**
     * Changing this one value switches every dependent check, including the weather and traffic
     * page order.
     */
    private static final boolean BRANDENBURG = true;

    public static boolean isBrandenburg() {
        return BRANDENBURG;
    }

    public static boolean isAbendschau() {
        return !BRANDENBURG;
    }

    /**
     * True for the variant whose plain list headers are white.
     */
    public static boolean hasWhiteListHeaders() {
        // True only in the non-Brandenburg variant, so false in this build.
        return isAbendschau();
    }

    /**
     * The traffic pages as their title string ids, in page order: the variant's own region first,
     * then the other region, public transport and speed cameras. Each id also names the data its
     * page shows.
     */
    public static List<Integer> getTrafficTitleIds() {
        // A new list on each call, which callers may change; in this build the order is
        // Brandenburg, Berlin, public transport, speed cameras.
        List<Integer> titleIds = new ArrayList<Integer>();
        if (BRANDENBURG) {
            titleIds.add(StringRes.traffic_selector_brandenburg);
            titleIds.add(StringRes.traffic_selector_berlin);
        } else {
            titleIds.add(StringRes.traffic_selector_berlin);
            titleIds.add(StringRes.traffic_selector_brandenburg);
        }
        titleIds.add(StringRes.traffic_selector_publictransport);
        titleIds.add(StringRes.traffic_selector_streaker);
        return titleIds;
    }
}
