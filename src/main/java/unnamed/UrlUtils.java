/*
 * Two static lookups that return a config value when it is present and not empty, and otherwise a
 * fallback.
 */
package unnamed;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Reads a setting (mostly a URL) from config rows, with a fallback when the config lacks it.
 */
public final class UrlUtils {

    /**
     * The first row's value for key if it is not empty, else defaultValue.
     */
    public static String getValue(List<? extends DataObject> rows, String key, String defaultValue) {
        // A null list, an empty list, or a null or empty value all fall back; rows after the first
        // are never read.
        if (rows != null && !rows.isEmpty() && StringUtils.isNotEmpty(rows.get(0).getValue(key))) {
            return rows.get(0).getValue(key);
        }
        return defaultValue;
    }

    /**
     * The row's value for key if it is not empty, else the string resource fallbackResId.
     */
    public static String getValue(Context context, DataObject row, String key, int fallbackResId) {
        // A null row or an empty value returns the resource string; the context is only read in
        // that case.
        if (row != null && StringUtils.isNotEmpty(row.getValue(key))) {
            return row.getValue(key);
        }
        return context.getString(fallbackResId);
    }
}
