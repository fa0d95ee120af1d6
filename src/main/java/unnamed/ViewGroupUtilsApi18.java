/*
 * Passes the flag straight to the platform ViewGroup.suppressLayout, with no checks of its own.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * Layout suppression on API 18 and above, where ViewGroup has suppressLayout.
 */
public class ViewGroupUtilsApi18 {
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        group.suppressLayout(suppress);
    }
}
