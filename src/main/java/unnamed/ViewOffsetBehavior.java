/*
 * Lets a CoordinatorLayout child be moved by a vertical or horizontal offset that survives
 * re-layout. Each layout pass first lets the parent place the child, then has the ViewOffsetHelper
 * record that position and reapplies any offset. An offset requested before the first layout, when
 * no helper exists yet, is stored as pending and applied after the next layout.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetHelper offsetHelper;

    public int pendingTopOffset = 0;
    public int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {}

    public ViewOffsetBehavior(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection)
    {
        // First, lets let the parent layout the view
        layoutChild(parent, child, layoutDirection);

        // Now let's create the offset helper and let it calculate the offset
        if (offsetHelper == null)
        {
            // The helper is created once, on the first layout, and bound to that child.
            offsetHelper = new ViewOffsetHelper(child);
        }

        // Must run after the parent's layout so the helper records the freshly laid-out position
        // before offsets are applied on top.
        offsetHelper.onViewLayout();

        // A pending value of 0 is treated as nothing pending, so a requested offset of 0 before
        // the first layout is never applied.
        if (pendingTopOffset != 0)
        {
            offsetHelper.setTopAndBottomOffset(pendingTopOffset);
            pendingTopOffset = 0;
        }

        if (pendingLeftOffset != 0)
        {
            offsetHelper.setLeftAndRightOffset(pendingLeftOffset);
            pendingLeftOffset = 0;
        }

        // Returning true tells the CoordinatorLayout that this behavior has already laid out the
        // child.
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection)
    {
        parent.onLayoutChild(child, layoutDirection);
    }

    public boolean setTopAndBottomOffset(int offset)
    {
        if (offsetHelper != null) {
            return offsetHelper.setTopAndBottomOffset(offset);
        }
        else {
            // Before the first layout, the value is stored and false is returned, because nothing
            // has moved yet.
            pendingTopOffset = offset;
        }

        return false;
    }

    public int getTopAndBottomOffset()
    {
        return offsetHelper != null
                ? offsetHelper.getTopAndBottomOffset() : 0;
    }
}
