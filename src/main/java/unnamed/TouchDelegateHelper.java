package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;

/**
 * helper for touch delegates.
 *
 */
public class TouchDelegateHelper {
  public static final String TAG = "ml";

  /**
   * Expands touch area of {@code view} by {@code verticalDeltaDp} and {@code
   * horizontalDeltaDp}. The delegate is set on the parent view.
   *
   * @param context           app-context
   * @param view              view whose touch area is expanded
   * @param verticalDeltaDp   delta in dp
   * @param horizontalDeltaDp delta in dp
   */
  public static void expandTouchArea(final Context context, final View view,
      final float verticalDeltaDp, final float horizontalDeltaDp) {
    ViewParent viewParent = view.getParent();

    // isInstance is false for a null parent, so a detached view is only logged.
    if (View.class.isInstance(viewParent)) {
      final View parent = (View) viewParent;
      // The hit rect is read when the posted task runs, not at call time.
      parent.post(new Runnable() {
        @Override
        public void run() {
          // get view rectangle
          Rect rect = new Rect();
          view.getHitRect(rect);

          // transform to pixels
          int extraPaddingPxV = DisplayUtils2.dpToPx(context, verticalDeltaDp);
          int extraPaddingPxH = DisplayUtils2.dpToPx(context, horizontalDeltaDp);

          Logger.debug(getTag(), "hitRect before: " + rect);

          // Each side moves outward, so the height grows by twice the vertical delta and the width
          // by twice the horizontal delta.
          rect.top -= extraPaddingPxV;
          rect.bottom += extraPaddingPxV;
          rect.left -= extraPaddingPxH;
          rect.right += extraPaddingPxH;

          Logger.debug(getTag(), "hitRect after: " + rect);

          TouchDelegate touchDelegate = new TouchDelegate(rect, view);

          // A parent holds a single delegate, so expanding a second child of the same parent
          // replaces the first one's.
          parent.setTouchDelegate(touchDelegate);
        }
      });
    } else {
      Logger.debug(TAG, viewParent + " not instance of view");
    }

  }

  public static String getTag() {
    return TAG;
  }
}// class end
