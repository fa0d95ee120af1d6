package unnamed;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Helper APIs for {@link ViewGroup} that contain features in newer platform versions than
 * supported by ViewGroup.
 */
public class ViewGroupHelper {
    /**
     * Returns the overlay implementation for the given ViewGroup, chosen by platform version.
     */
    public static ViewAttachListener createOverlay(ViewGroup parent) {
        // API 18 and above use the ViewOverlayApi18 implementation; older versions go through
        // ViewOverlayImpl.
        if (Build.VERSION.SDK_INT >= 18) {
            return new ViewOverlayApi18(parent);
        } else {
            return ViewOverlayImpl.createFrom(parent);
        }
    }

    public static void setSuppressLayout(ViewGroup group, boolean suppress) {
        // Uses the same API 18 split as createOverlay.
        if (Build.VERSION.SDK_INT >= 18) {
            ViewGroupUtilsApi18.suppressLayout(group, suppress);
        } else {
            ViewGroupUtilsApi14.suppressLayout(group, suppress);
        }
    }
}
