/*
 * Keeps a view's last laid-out top and left, plus a wanted offset from them, and moves the view so
 * that it sits at layout position plus offset. A layout pass puts the view back, so callers run
 * onViewLayout after each layout for the offset to survive it. The setters apply a changed offset
 * at once, through the same updateOffsets step.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Keeps a top and left offset on a view across layouts: after each layout the view is moved back
 * to its laid-out position plus the offset.
 */
public class ViewOffsetHelper {
    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void onViewLayout() {
        // Remember the position the layout gave the view, then apply the offsets again
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        updateOffsets();
    }

    public void updateOffsets() {
        // Moves the view by the wanted offset less the offset it already has. With layoutTop 100,
        // top 110 and offsetTop 25, the current offset is 10, so the view moves by 15 and ends at
        // 125.
        ViewCompat.offsetTopAndBottom(view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, offsetLeft - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns true if the offset changed.
     */
    public boolean setTopAndBottomOffset(int offset) {
        // An equal offset returns false and leaves the view where it is.
        if (offsetTop != offset) {
            offsetTop = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    /**
     * Returns true if the offset changed.
     */
    public boolean setLeftAndRightOffset(int offset) {
        if (offsetLeft != offset) {
            offsetLeft = offset;
            updateOffsets();
            return true;
        }
        return false;
    }

    public int getTopAndBottomOffset() {
        return offsetTop;
    }
}
