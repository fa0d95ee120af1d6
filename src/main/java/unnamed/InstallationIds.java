/*
 * The id is read from private shared preferences, and a fresh random UUID is written only when
 * none is stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made on the first call and kept for as long as the app is installed.
 */
public final class InstallationIds {
    private InstallationIds() {
    }

    /**
     * synchronized keeps two first calls from each making a different id. apply writes in the
     * background, but the in-memory preferences already hold the value for the next call.
     */
    public static synchronized String get(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("iol_installation", Context.MODE_PRIVATE);
        String id = preferences.getString("installationId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("installationId", id).apply();
        }
        return id;
    }
}
