/*
 * Configures a SwipeDismissBehavior and pauses the snackbar timeout while the user holds the view.
 * The constructor sets the fade distances and start-to-end swiping. handleTouch forwards touches
 * to the SnackbarManager singleton using the listener field, which stays null until assigned.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDismissHelper {

  @Nullable public SnackbarManager.Callback listener;

  public SwipeDismissHelper(SwipeDismissBehavior<?> behavior) {
    // The distances are fractions of the child's width: fading starts after 10% of a swipe and
    // ends at 60%.
    behavior.setStartAlphaSwipeDistance(0.1f);
    behavior.setEndAlphaSwipeDistance(0.6f);
    behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
  }

  public boolean isSnackbar(@NonNull View child) {
    return child instanceof Snackbar.SnackbarLayout;
  }

  public void handleTouch(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
    // DOWN pauses the timeout only when the touch point is on the child. UP and CANCEL always
    // restore it. Other actions are ignored.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        // The touch coordinates are truncated to ints before the bounds check.
        if (parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
          SnackbarManager.getInstance().pauseTimeout(listener);
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        SnackbarManager.getInstance().restoreTimeoutIfPaused(listener);
        break;
    }
  }
}
