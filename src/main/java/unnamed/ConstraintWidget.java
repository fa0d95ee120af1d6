/*
 * Holds one widget's bounds, five anchors created with the widget as owner, and arrays indexed 0
 * for horizontal and 1 for vertical: dimension behaviour, match-constraint mode, chain weight and
 * the next widgets in a chain. setHorizontalBounds and setVerticalBounds turn edge coordinates
 * into a position and a size. isFullyResolved reports the positioned flag of the current pass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A widget of a constraint layout: its bounds, its anchors and, per orientation (0 horizontal, 1
 * vertical), how its size is set and its links within a chain.
 */
public class ConstraintWidget {
    public enum DimensionBehaviour {
        FIXED, WRAP_CONTENT, MATCH_CONSTRAINT, MATCH_PARENT
    }

    public final ConstraintAnchor leftAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.LEFT);
    public final ConstraintAnchor topAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.TOP);
    public final ConstraintAnchor rightAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.RIGHT);
    public final ConstraintAnchor bottomAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.BOTTOM);
    public final ConstraintAnchor baselineAnchor = new ConstraintAnchor(this, ConstraintAnchor.Type.BASELINE);
    /**
     * Start and end anchor of each orientation at orientation * 2 and orientation * 2 + 1.
     */
    public final ConstraintAnchor[] anchors = {leftAnchor, rightAnchor, topAnchor, bottomAnchor, baselineAnchor};

    public ConstraintWidget parent;
    public int x;
    public int y;
    public int width;
    public int height;
    public int baselineDistance;
    /**
     * A View visibility; 8 (GONE) takes the widget out of chains.
     */
    public int visibility;

    /**
     * Both start FIXED; index 0 is the width and index 1 the height.
     */
    public final DimensionBehaviour[] listDimensionBehaviors = {DimensionBehaviour.FIXED, DimensionBehaviour.FIXED};
    /**
     * How a match-constraint dimension is resolved: 0 spread, 1 wrap, 2 percent, 3 ratio.
     */
    public final int[] resolvedMatchConstraintDefault = new int[2];
    /**
     * Chain weights; below 0 means not set.
     */
    public final float[] weight = {-1, -1};
    /**
     * Both neighbour arrays start with null in each orientation.
     */
    public final ConstraintWidget[] nextVisibleWidget = new ConstraintWidget[2];
    public final ConstraintWidget[] nextMatchConstraintsWidget = new ConstraintWidget[2];

    /**
     * Flags of one layout pass: measurable widgets are placed from their anchors, visited marks
     * the dependency walk, positioned is set once the bounds are final.
     */
    public boolean measurable;
    public boolean visited;
    public boolean positioned;

    public ConstraintWidget getParent() {
        return parent;
    }

    public boolean isFullyResolved() {
        return positioned;
    }

    public ArrayList<ConstraintAnchor> getAnchors() {
        // Returns a new list on every call, so callers can change it without touching the widget's
        // anchors array.
        return new ArrayList<>(Arrays.asList(anchors));
    }

    public ConstraintAnchor getAnchor(ConstraintAnchor.Type type) {
        switch (type) {
            case LEFT:
                return leftAnchor;
            case TOP:
                return topAnchor;
            case RIGHT:
                return rightAnchor;
            case BOTTOM:
                return bottomAnchor;
            // BASELINE falls through to the default, so every enum value maps to exactly one
            // anchor.
            default:
                return baselineAnchor;
        }
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHorizontalBounds(int left, int right) {
        x = left;
        // E.g. left 10 and right 50 give x 10 and width 40.
        width = right - left;
    }

    public void setVerticalBounds(int top, int bottom) {
        y = top;
        // E.g. top 20 and bottom 70 give y 20 and height 50.
        height = bottom - top;
    }
}
