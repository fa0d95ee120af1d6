/*
 * Each params object creates its own ConstraintWidget, so every child laid out with these params
 * has its own widget; isInPlaceholder starts false.
 */
package unnamed;

import android.support.constraint.ConstraintLayout;

/**
 * Layout params of a constraint layout child that also carry the child's widget and whether a
 * placeholder shows it.
 */
public class ConstraintLayoutParams extends ConstraintLayout.LayoutParams {
    public final ConstraintWidget widget = new ConstraintWidget();
    public boolean isInPlaceholder;

    public ConstraintLayoutParams(int width, int height) {
        super(width, height);
    }
}
