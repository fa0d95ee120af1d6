/*
 * Lets a CoordinatorLayout child be dragged vertically and flung, leaving the actual offset
 * changes to subclass methods. onInterceptTouchEvent watches a touch that starts inside the child
 * while canDrag allows it, and claims the gesture once the finger moves past the touch slop.
 * onTouchEvent then turns each move into a scrollBy bounded by getMaxDragOffset and 0. On release,
 * the measured velocity starts an OverScroller fling between -getScrollRange and 0, which
 * FlingRunnable advances one animation frame at a time until it ends in onFlingFinished. Both
 * touch methods share the pointer id, last Y, drag flag and velocity tracker, and clear them on up
 * or cancel.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

public abstract class SwipeFlingBehavior<V extends View> extends ViewOffsetBehavior<V> {

    /**
     * -1 means no pointer is being tracked; it is set on a down inside a draggable child.
     */
    public int activePointerId = -1;
    public OverScroller scroller;

    public int lastTouchY;
    public boolean isDragging;

    /**
     * -1 until the first touch event, when it is read once from ViewConfiguration for the parent's
     * context.
     */
    public int touchSlop = -1;
    public Runnable flingRunnable;
    public VelocityTracker velocityTracker;

    public SwipeFlingBehavior() {
        super();
    }

    public SwipeFlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Once a drag has begun, every later move is claimed at once, without the slop check
        // below.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isDragging) {
            return true;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isDragging = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (canDrag(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    initVelocityTracker();
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == -1) {
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - lastTouchY);
                // The distance counts in either direction and is measured from the down point,
                // because lastTouchY moves only when the drag starts.
                if (yDiff > touchSlop) {
                    isDragging = true;
                    lastTouchY = y;
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // After up or cancel the tracker is already null, so only events of a live gesture are
        // recorded.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // true hands this event and the rest of the gesture to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                // Returning false on a down outside the child, or when dragging is not allowed,
                // declines the whole gesture.
                if (!parent.isPointInChildBounds(child, x, y) || !canDrag(child)) {
                    return false;
                }
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                initVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                // Positive dy means the finger moved up. On the move that starts the drag, the
                // slop is taken off so the view does not jump: last Y 500, new Y 470 and slop 8
                // give dy 30, reduced to 22.
                int dy = lastTouchY - y;

                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }

                if (isDragging) {
                    lastTouchY = y;
                    // scrollBy subtracts dy from the current offset and clamps it between
                    // getMaxDragOffset as the minimum and 0 as the maximum, so the 22 above lowers
                    // the offset by 22.
                    scrollBy(parent, child, dy, getMaxDragOffset(child), 0);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // 1000 makes the velocity pixels per second, read for the tracked pointer; the
                    // fling runs from the current offset within -getScrollRange to 0.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float yvel = velocityTracker.getYVelocity(activePointerId);
                    fling(parent, child, -getScrollRange(child), 0, yvel);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL: {
                // Up falls through to here, so both up and cancel end the drag and recycle the
                // tracker.
                isDragging = false;
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // Every other event is consumed, including moves that have not yet passed the slop.
        return true;
    }

    public abstract boolean canDrag(V view);

    public final void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Any running fling is cancelled first, so two runnables never drive the same view; the
     * horizontal range is pinned to 0, so only Y moves.
     */
    public final boolean fling(CoordinatorLayout parent, V layout, int minOffset,
                               int maxOffset, float velocity) {
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(layout.getContext());
        }

        scroller.fling(
                0, getTopAndBottomOffset(), // curr
                0, Math.round(velocity), // velocity.
                0, 0, // x
                minOffset, maxOffset); // y

        // computeScrollOffset returning false means the fling is already over, as at zero
        // velocity, so completion is reported at once instead of posting a frame.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, layout);
            ViewCompat.postOnAnimation(layout, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, layout);
            return false;
        }
    }

    public abstract int getMaxDragOffset(V view);

    public abstract int getScrollRange(V view);

    public abstract void onFlingFinished(CoordinatorLayout parent, V layout);

    /**
     * Offsets grow downward while dy grows upward, so yPixels is subtracted: an offset of -40
     * scrolled by 10 asks for -50.
     */
    public final int scrollBy(CoordinatorLayout parent, V layout, int yPixels, int minOffset, int maxOffset) {
        final int curOffset = getTopOffset(); // The y-dir is opposite of the offset.
        return setHeaderTopBottomOffset(parent, layout, curOffset - yPixels,
                minOffset, maxOffset);
    }

    public abstract int getTopOffset();

    /**
     * Passes no bounds of its own, so any clamping is left to setHeaderTopBottomOffset.
     */
    public int scrollTo(CoordinatorLayout parent, V layout, int yOffset) {
        return setHeaderTopBottomOffset(parent, layout, yOffset,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public abstract int setHeaderTopBottomOffset(CoordinatorLayout parent, V layout,
                                                 int newOffset, int minOffset, int maxOffset);

    public class FlingRunnable implements Runnable {

        public final CoordinatorLayout parent;
        public final V view;

        public FlingRunnable(CoordinatorLayout parent, V layout) {
            this.parent = parent;
            view = layout;
        }

        @Override
        public void run() {
            // Each frame moves the view to the scroller's current Y, which already lies within the
            // fling's bounds, and re-posts itself until the scroller finishes.
            if (view != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    SwipeFlingBehavior.this.scrollTo(parent, view, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    onFlingFinished(parent, view);
                }
            }
        }
    }
}
