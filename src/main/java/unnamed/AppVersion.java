/*
 * Reads the version name through the context that ContextInitializer stores statically, so callers
 * need no context of their own but get a result only after that initializer has run.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, which the data URLs carry as {av}.
 */
public final class AppVersion {

    /**
     * The version name from the package, or "" before ContextInitializer has run or when the
     * package has none.
     */
    public static String getVersion() {
        Context context = ContextInitializer.context;
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
