/*
 * Groups constraint widgets for a direct placement pass. getSortedWidgets collects, from each
 * non-measurable widget, the widgets it depends on through children and anchor targets. It caches
 * that list and keeps the remaining widgets apart. resolveAll then positions each remaining
 * measurable widget from its anchor targets, placing unpositioned targets first by recursion.
 * Per-orientation widget lists and target sets, 0 for horizontal and 1 for vertical, are kept
 * alongside.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WidgetGroup {
    public HashSet<ConstraintWidget> horizontalTargets;
    public List<ConstraintWidget> horizontalWidgets;
    public HashSet<ConstraintWidget> verticalTargets;
    public List<ConstraintWidget> verticalWidgets;
    public int horizontalIndex = -1;
    public int verticalIndex = -1;
    public boolean isRtl = false;
    public final int[] cachedPositions = {-1, -1};
    public List<ConstraintWidget> widgets;
    public List<ConstraintWidget> sortedWidgets = new ArrayList<>();
    public List<ConstraintWidget> remainingWidgets = new ArrayList<>();

    public WidgetGroup(List<ConstraintWidget> list) {
        this.horizontalWidgets = new ArrayList();
        this.verticalWidgets = new ArrayList();
        this.horizontalTargets = new HashSet<>();
        this.verticalTargets = new HashSet<>();
        this.widgets = list;
    }

    public WidgetGroup(List<ConstraintWidget> list, boolean isRtl) {
        this.horizontalWidgets = new ArrayList();
        this.verticalWidgets = new ArrayList();
        this.horizontalTargets = new HashSet<>();
        this.verticalTargets = new HashSet<>();
        this.widgets = list;
        this.isRtl = isRtl;
    }

    /**
     * Orientation 0 adds to the horizontal set and 1 to the vertical set; any other value is
     * ignored, and the sets drop duplicates.
     */
    public void addTarget(ConstraintWidget widget, int orientation) {
        Set<ConstraintWidget> targets;
        if (orientation == 0) {
            targets = this.horizontalTargets;
        } else if (orientation != 1) {
            return;
        } else {
            targets = this.verticalTargets;
        }
        targets.add(widget);
    }

    /**
     * Returns the stored list itself, not a copy, and null for orientations other than 0 and 1.
     */
    public List<ConstraintWidget> getWidgets(int orientation) {
        if (orientation == 0) {
            return this.horizontalWidgets;
        }
        if (orientation == 1) {
            return this.verticalWidgets;
        }
        return null;
    }

    public Set<ConstraintWidget> getTargets(int orientation) {
        if (orientation == 0) {
            return this.horizontalTargets;
        }
        if (orientation == 1) {
            return this.verticalTargets;
        }
        return null;
    }

    /**
     * A non-empty cached list is returned as is, so widgets added later are not picked up. An
     * empty result is computed again on the next call. It relies on visited flags being false
     * beforehand. Example: widgets A, not measurable and not fully resolved, anchored to B, and C
     * measurable, give sorted [A, B] and remaining [C], assuming B is not A's parent.
     */
    public List<ConstraintWidget> getSortedWidgets() {
        if (!this.sortedWidgets.isEmpty()) {
            return this.sortedWidgets;
        }
        int size = this.widgets.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = this.widgets.get(i);
            if (!widget.measurable) {
                collectDependencies((ArrayList) this.sortedWidgets, widget);
            }
        }
        this.remainingWidgets.clear();
        this.remainingWidgets.addAll(this.widgets);
        this.remainingWidgets.removeAll(this.sortedWidgets);
        return this.sortedWidgets;
    }

    /**
     * Depth-first walk that appends each widget once and marks it visited; a fully resolved widget
     * is added but not expanded. It follows a container's children and the owners of anchor
     * targets, skipping owners that are the widget's parent, so it does not climb to the parent.
     */
    public final void collectDependencies(ArrayList<ConstraintWidget> result, ConstraintWidget widget) {
        if (widget.visited) {
            return;
        }
        result.add(widget);
        widget.visited = true;
        if (widget.isFullyResolved()) {
            return;
        }
        if (widget instanceof ConstraintWidgetContainer) {
            ConstraintWidgetContainer constraintWidgetContainer = (ConstraintWidgetContainer) widget;
            int childCount = constraintWidgetContainer.childCount;
            for (int childIndex = 0; childIndex < childCount; childIndex++) {
                collectDependencies(result, constraintWidgetContainer.children[childIndex]);
            }
        }
        int length = widget.anchors.length;
        for (int i = 0; i < length; i++) {
            ConstraintAnchor target = widget.anchors[i].target;
            if (target != null) {
                ConstraintWidget owner = target.owner;
                if (target != null && (owner != widget.getParent())) {
                    collectDependencies(result, owner);
                }
            }
        }
    }

    /**
     * Places a measurable widget that is not fully resolved; others are left untouched.
     * Horizontally a right target wins over the left one. Example: a left target on the RIGHT edge
     * of an owner at x 10 with width 50, margin 8 and width 20 gives end 60 + 8 + 20 = 88 and
     * bounds 68 to 88.
     */
    public final void resolveWidget(ConstraintWidget widget) {
        if (widget.measurable) {
            if (widget.isFullyResolved()) {
                return;
            }
            boolean hasRightTarget = widget.rightAnchor.target != null;
            ConstraintAnchor horizontalTarget = (hasRightTarget ? widget.rightAnchor : widget.leftAnchor).target;
            // With no target, or a target type other than LEFT or RIGHT, the edge counts from 0.
            int anchorPosition = 0;
            if (horizontalTarget != null) {
                ConstraintWidget horizontalOwner = horizontalTarget.owner;
                if (!horizontalOwner.positioned) {
                    resolveWidget(horizontalOwner);
                }
                ConstraintAnchor.Type type = horizontalTarget.type;
                if (type == ConstraintAnchor.Type.RIGHT) {
                    anchorPosition = horizontalOwner.x + horizontalOwner.getWidth();
                } else if (type == ConstraintAnchor.Type.LEFT) {
                    anchorPosition = horizontalOwner.x;
                }
            }
            int end = hasRightTarget ? anchorPosition - widget.rightAnchor.getMargin() : anchorPosition + widget.leftAnchor.getMargin() + widget.getWidth();
            widget.setHorizontalBounds(end - widget.getWidth(), end);
            // A baseline target overrides top and bottom by aligning baselines: owner y 100 with
            // baseline 12 and widget baseline 9 gives top 103.
            ConstraintAnchor baselineTarget = widget.baselineAnchor.target;
            if (baselineTarget != null) {
                ConstraintWidget baselineOwner = baselineTarget.owner;
                if (!baselineOwner.positioned) {
                    resolveWidget(baselineOwner);
                }
                int top = baselineOwner.y + baselineOwner.baselineDistance - widget.baselineDistance;
                widget.setVerticalBounds(top, widget.height + top);
                widget.positioned = true;
                return;
            }
            boolean hasBottomTarget = widget.bottomAnchor.target != null;
            ConstraintAnchor verticalTarget = (hasBottomTarget ? widget.bottomAnchor : widget.topAnchor).target;
            // As horizontally: with no vertical target the position comes from the margin alone.
            end = 0;
            if (verticalTarget != null) {
                ConstraintWidget verticalOwner = verticalTarget.owner;
                if (!verticalOwner.positioned) {
                    resolveWidget(verticalOwner);
                }
                ConstraintAnchor.Type type = verticalTarget.type;
                if (type == ConstraintAnchor.Type.BOTTOM) {
                    end = verticalOwner.y + verticalOwner.getHeight();
                } else if (type == ConstraintAnchor.Type.TOP) {
                    end = verticalOwner.y;
                }
            }
            // Example: a bottom target at y 200 with bottom margin 16 gives bottom 184 and top 184
            // minus the height.
            int bottom = hasBottomTarget ? end - widget.bottomAnchor.getMargin() : end + widget.topAnchor.getMargin() + widget.getHeight();
            widget.setVerticalBounds(bottom - widget.getHeight(), bottom);
            widget.positioned = true;
        }
    }

    /**
     * Needs getSortedWidgets first, since that fills remainingWidgets; before then the list is
     * empty and nothing is placed.
     */
    public void resolveAll() {
        int size = this.remainingWidgets.size();
        for (int i = 0; i < size; i++) {
            resolveWidget(this.remainingWidgets.get(i));
        }
    }
}
