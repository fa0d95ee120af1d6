package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps track of the scroll axes last accepted for the host {@link ViewGroup}.
 */
public class ScrollParentHelper {

  public final ViewGroup host;
  public int scrollAxes;

  public ScrollParentHelper(ViewGroup host) {
    this.host = host;
  }

  /**
   * @return the scroll axes last accepted
   */
  public int getScrollAxes() {
    return scrollAxes;
  }

  public void acceptScroll(View child, View target, int axes) {
    setScrollAxes(child, target, axes, 0);
  }

  /**
   * child, target and type are ignored; only the axes are kept, replacing the previous value.
   */
  public void setScrollAxes(View child, View target, int axes, int type) {
    scrollAxes = axes;
  }

  /**
   * Resets the accepted scroll axes.
   */
  public void stopScroll(View target, int type) {
    // Resets to 0 whatever type is given.
    scrollAxes = 0;
  }
}
