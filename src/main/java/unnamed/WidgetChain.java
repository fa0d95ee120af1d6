/*
 * Describes one chain of constraint widgets in one orientation, starting at a given head widget.
 * calculate walks the chain by following each widget's end anchor to a neighbour whose start
 * anchor points back. Along the way it links consecutive widgets and match-constraint widgets,
 * counts visible and match-constraint widgets, sums weights, and records the chain's first and
 * last widgets. The counters only accumulate, so calculate is meant to run once per instance,
 * which ensureCalculated enforces.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Keeps track of a chain direction
 */
public class WidgetChain {
  public ConstraintWidget widget;
  public int orientation;
  public ConstraintWidget first;
  public ConstraintWidget last;
  public ConstraintWidget firstVisible;
  public ConstraintWidget lastVisible;
  public ConstraintWidget firstMatch; // first match-constraint widget
  public ConstraintWidget lastMatch; // last match-constraint widget
  /**
   * Set when a visible match-constraint widget of default 0 or 3 has a weight of zero or more.
   */
  public boolean hasComplexMatches;
  public boolean isRtl = false;
  public ArrayList<ConstraintWidget> matchList;
  public int visibleCount;
  public int matchCount;
  /**
   * Sums only positive weights; for weights 1, 2 and -1 this is 3.
   */
  public float totalWeight = 0;
  /**
   * True only when the chain has both weighted and unweighted match widgets of default 0 or 3; set
   * at the end of calculate.
   */
  public boolean hasPositive;
  /**
   * Set when such a match widget has a negative weight, meaning no weight was given.
   */
  public boolean hasUndefinedWeights;
  public boolean calculated;

  public WidgetChain(ConstraintWidget widget, int orientation, boolean isRtl) {
    this.widget = widget;
    this.orientation = orientation;
    this.isRtl = isRtl;
  }

  /**
   * Returns true if the widget is visible, has a match-constraint dimension
   * in the given direction and its default there is 0 or 3.
   */
  public static boolean isMatchDimension(ConstraintWidget widget, int dimension) {
    // 8 is the gone visibility
    if (widget.getVisibility() == 8) {
      return false;
    }

    if (widget.listDimensionBehaviors[dimension] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
      if (widget.resolvedMatchConstraintDefault[dimension] == 0
              || widget.resolvedMatchConstraintDefault[dimension] == 3) {
        return true;
      }
    }
    return false;
  }

  // Ensure that the calculate() method has been called to calc the state of this chain
  public void ensureCalculated() {
    if (!calculated) {
      calculate();
    }
    // Marks the chain as calculated even if calculate threw nothing, so later calls never recount.
    calculated = true;
  }

  // Calculate the state of the chain : at which widget it starts / ends,
  // the total weight, the number of match-constraint widgets etc...
  public final void calculate() {
    // Anchors are stored in start/end pairs per orientation, so orientation 0 uses indices 0 and 1
    // and orientation 1 uses 2 and 3.
    int offset = orientation * 2;
    // This local is reused as the previously visited widget, not the chain's head.
    ConstraintWidget first = widget;
    boolean done = false;
    ConstraintWidget next = widget;
    while (!done) {
      // Old links are cleared so that leftovers from an earlier layout do not survive on the
      // chain's last widgets.
      next.nextVisibleWidget[orientation] = null;
      next.nextMatchConstraintsWidget[orientation] = null;
      if (next.getVisibility() != 8) {
        visibleCount++;
        if (firstVisible == null) {
          firstVisible = next;
        }

        // define the last visible widget
        lastVisible = next;

        if (next.listDimensionBehaviors[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
          // Defaults 0, 3 and 2 count toward matchCount and the match links, but only defaults 0
          // and 3 go into matchList.
          if (next.resolvedMatchConstraintDefault[orientation] == 0
                  || next.resolvedMatchConstraintDefault[orientation] == 3
                  || next.resolvedMatchConstraintDefault[orientation] == 2
          ) {
            matchCount++;
            float weight = next.weight[orientation];
            if (weight > 0) {
              totalWeight += next.weight[orientation];
            }
            if (isMatchDimension(next, orientation)) {
              if (weight < 0) {
                hasUndefinedWeights = true;
              } else {
                hasComplexMatches = true;
              }

              if (matchList == null) {
                matchList = new ArrayList<ConstraintWidget>();
              }
              matchList.add(next);
            }
            // Keep track of the first / last match-constraint widgets.
            if (firstMatch == null) {
              firstMatch = next;
            }
            if (lastMatch != null) {
              lastMatch.nextMatchConstraintsWidget[orientation] = next;
            }
            lastMatch = next;
          }
        }
      }

      // Now, let's keep track of this widget as the previous
      if (first != next) {
        // Every consecutive pair is linked here, including gone widgets, so the link reaches each
        // widget that follows in the chain.
        first.nextVisibleWidget[orientation] = next;
      }

      first = next;

      // The chain continues if the end anchor points to a widget whose
      // start anchor points back to this widget.
      ConstraintAnchor nextAnchor = next.anchors[offset + 1].target;
      if (nextAnchor != null) {
        ConstraintWidget nextWidget = nextAnchor.owner;
        // A one-way connection ends the chain; the neighbour belongs to it only if its start
        // anchor targets this widget.
        if (nextWidget.anchors[offset].target != null && nextWidget.anchors[offset].target.owner == next) {
          next = nextWidget;
        } else {
          next = null;
        }
      } else {
        next = null;
      }

      if (next == null) {
        // When the walk stops, next is reset to the last widget reached, which becomes the chain's
        // last.
        next = first;
        done = true;
      }
    }

    // Last but not least, finalize the references and state of the chain
    last = next;
    // For a horizontal chain in right-to-left layout, the widget reached last is reported as the
    // first.
    if ((orientation == 0) && isRtl) {
      this.first = next;
    } else {
      this.first = widget;
    }

    hasPositive = hasComplexMatches && hasUndefinedWeights;
  }
}
