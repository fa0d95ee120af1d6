/*
 * Sends attach and detach calls to the platform ViewGroupOverlay of the group given at
 * construction, so that attached views are drawn over that group without being laid out by it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

/**
 * The platform overlay of a ViewGroup (API 18 and above).
 */
public class ViewOverlayApi18 implements ViewAttachListener {
    public final ViewGroupOverlay overlay;

    public ViewOverlayApi18(ViewGroup group) {
        overlay = group.getOverlay();
    }

    @Override
    public void onViewAttached(View attachedView) {
        overlay.add(attachedView);
    }

    @Override
    public void onViewDetached(View detachedView) {
        overlay.remove(detachedView);
    }
}
