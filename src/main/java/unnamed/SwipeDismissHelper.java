package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.MotionEvent;
import android.view.View;

public class SwipeDismissHelper {

  /**
   * May be null; it is passed as is to both manager calls.
   */
  @Nullable public SnackbarManager.b listener;

  public SwipeDismissHelper(SwipeDismissBehavior<?> behavior) {
    behavior.J(0.1f);
    behavior.I(0.6f);
    behavior.K(0);
  }

  public boolean isSnackbar(@NonNull View child) {
    return child instanceof SnackbarView;
  }

  public void handleTouch(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull MotionEvent event) {
    // DOWN calls e only when parent.A accepts the touch point. UP and CANCEL always call f. Other
    // actions are ignored.
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        if (parent.A(child, (int) event.getX(), (int) event.getY())) {
          SnackbarManager.getInstance().e(listener);
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        SnackbarManager.getInstance().f(listener);
        break;
    }
  }
}
