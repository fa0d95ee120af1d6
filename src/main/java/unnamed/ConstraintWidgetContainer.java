/*
 * Starts with room for four children and a count of 0; array entries at or past childCount are not
 * children.
 */
package unnamed;

/**
 * A widget holding child widgets (the first childCount entries of children).
 */
public class ConstraintWidgetContainer extends ConstraintWidget {
    public ConstraintWidget[] children = new ConstraintWidget[4];
    public int childCount;
}
