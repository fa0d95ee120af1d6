/*
 * Registers the given push preferences with the context; all the work is in
 * PushPreferences.register.
 */
package unnamed;

import android.content.Context;

/**
 * Hands the push settings to the app once the config names a push server.
 */
public final class DependencyInjector {

    public static void inject(Context context, PushPreferences pushPreferences) {
        pushPreferences.register(context);
    }
}
