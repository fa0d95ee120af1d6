/*
 * Suppresses layout by installing a shared LayoutTransition whose isChangingLayout always returns
 * true and which has every animator removed. Ending the suppression restores any transition the
 * group had, which was kept in a view tag, and then requests a layout. Calls come in pairs,
 * suppress then release, for each group. The shared instance is created lazily, without locking.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.ViewGroup;

/**
 * Layout suppression before API 18: while a ViewGroup's layout transition reports a running
 * change, the ViewGroup skips its layouts.
 */
public class ViewGroupUtilsApi14 {
    /**
     * Shared by all groups and created on the first call.
     */
    public static LayoutTransition emptyLayoutTransition;

    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (emptyLayoutTransition == null) {
            emptyLayoutTransition = new LayoutTransition() {
                @Override
                public boolean isChangingLayout() {
                    return true;
                }
            };
            // With null animators, setting or clearing this transition animates nothing.
            emptyLayoutTransition.setAnimator(LayoutTransition.APPEARING, null);
            emptyLayoutTransition.setAnimator(LayoutTransition.CHANGE_APPEARING, null);
            emptyLayoutTransition.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
            emptyLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
            emptyLayoutTransition.setAnimator(LayoutTransition.CHANGING, null);
        }
        if (suppress) {
            // The group's own transition is kept aside until the suppression ends
            LayoutTransition transition = group.getLayoutTransition();
            // Skipped when the group already has the shared transition, so a second suppress does
            // not overwrite the saved original.
            if (transition != null && transition != emptyLayoutTransition) {
                group.setTag(ViewIds.transition_layout_save, transition);
            }
            group.setLayoutTransition(emptyLayoutTransition);
        } else {
            // Cleared first, so the saved transition or none at all replaces the suppressing one.
            group.setLayoutTransition(null);
            LayoutTransition saved = (LayoutTransition) group.getTag(ViewIds.transition_layout_save);
            // Nothing was saved when the group had no transition of its own, so it is left with
            // none.
            if (saved != null) {
                group.setTag(ViewIds.transition_layout_save, null);
                group.setLayoutTransition(saved);
            }
            // The layouts skipped meanwhile are done now
            group.requestLayout();
        }
    }
}
