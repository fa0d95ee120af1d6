/*
 * Reads and writes boolean switches by key in the default SharedPreferences of the given context,
 * looking the preferences up again on each call.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user's switches (SHOW_HELP, SCROLL_TABS, AUTO_HIDE_MAIN_NAV, PUSH_ENABLED), kept in the
 * app's default shared preferences.
 */
public final class PreferenceStore {

    /**
     * False when the switch was never set.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
