/*
 * Turns a numeric timestamp string into a formatted date, falling back to the epoch instead of
 * throwing when parsing fails.
 */
package unnamed;

import org.apache.commons.lang3.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats the timestamps the feeds deliver (e.g. a row's sort value) for display.
 */
public final class DateFormats {

    /**
     * @param timestamp seconds since the epoch, or milliseconds when millis is set
     * @return the date in the pattern and the default locale; "" for an empty timestamp, and the
     *         epoch for one that is not a number
     */
    public static String format(String timestamp, String pattern, boolean millis) {
        if (StringUtils.isEmpty(timestamp)) {
            return "";
        }
        long time;
        try {
            time = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            Logger.warn("DateFormats", "can't read timestamp: " + timestamp + " => fallback to 0");
            time = 0L;
        }
        // Seconds are scaled to milliseconds first, e.g. "1500000000" with millis false becomes
        // 1500000000000 ms; a new SimpleDateFormat per call avoids sharing that class across
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis ? time : time * 1000L);
    }
}
