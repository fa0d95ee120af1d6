package unnamed;

import java.util.ArrayList;

/**
 * Utility class for saving/reloading a {@link ConstraintWidget} state
 */
public class WidgetStateSnapshot {

  /**
   * Holds anchor state.
   */
  public static class AnchorState {
    public ConstraintAnchor anchor;
    public ConstraintAnchor target;
    public int margin;
    public ConstraintAnchor.Strength strength;
    public int goneMargin;

    /**
     * Copies the connection values at construction time; later changes to the anchor are not
     * reflected.
     */
    public AnchorState(ConstraintAnchor anchor) {
      // remember the anchor and its current connection
      this.anchor = anchor;
      this.target = anchor.getTarget();
      this.margin = anchor.getMargin();
      this.strength = anchor.getStrength();
      this.goneMargin = anchor.getGoneMargin();
    }

    /**
     * Apply the anchor state on the current widget
     *
     * @param widget the widget to apply the state
     */
    public void applyTo(ConstraintWidget widget) {
      // No null check, unlike captureFrom: the widget must have a matching anchor, or this throws
      // NullPointerException.
      ConstraintAnchor anchor = widget.getAnchor(this.anchor.getType());
      anchor.connect(this.target, margin, strength, goneMargin);
    }

    /**
     * Capture a ConstraintAnchor state
     *
     * @param widget the widget to save the state from
     */
    public void captureFrom(ConstraintWidget widget) {
      anchor = widget.getAnchor(anchor.getType());
      // With no matching anchor the entry resets to no target, zero margins and STRONG.
      if (anchor != null) {
        target = anchor.getTarget();
        margin = anchor.getMargin();
        strength = anchor.getStrength();
        goneMargin = anchor.getGoneMargin();
      } else {
        target = null;
        margin = 0;
        strength = ConstraintAnchor.Strength.STRONG;
        goneMargin = 0;
      }
    }
  }

  public int x, y;
  public int width;
  public int height;
  /**
   * One entry per anchor the widget listed at construction, in that order.
   */
  public ArrayList<AnchorState> children = new ArrayList<>();

  public WidgetStateSnapshot(ConstraintWidget widget) {
    this.x = widget.getX();
    this.y = widget.getY();
    this.width = widget.getWidth();
    this.height = widget.getHeight();
    ArrayList<ConstraintAnchor> anchors = widget.getAnchors();
    int count = anchors.size();
    for (int i = 0; i < count; i++) {
      ConstraintAnchor anchor = anchors.get(i);
      children.add(new AnchorState(anchor));
    }
  }

  /**
   * Apply the snapshot on the current widget
   *
   * @param widget the widget to apply the state to
   */
  public void applyTo(ConstraintWidget widget) {
    // Position and size are restored before the anchors are reconnected.
    widget.setX(x);
    widget.setY(y);
    widget.setWidth(width);
    widget.setHeight(height);

    // now look at the children
    int count = children.size();
    for (int i = 0; i < count; i++) {
      children.get(i).applyTo(widget);
    }
  }

  /**
   * Capture a ConstraintWidget state
   *
   * @param widget the widget to save the state from
   */
  public void captureFrom(ConstraintWidget widget) {
    this.x = widget.getX();
    this.y = widget.getY();
    this.width = widget.getWidth();
    this.height = widget.getHeight();

    // Reuses the existing entries. Anchors added to the widget after construction are not
    // captured.
    int count = children.size();
    for (int i = 0; i < count; i++) {
      children.get(i).captureFrom(widget);
    }
  }
}
