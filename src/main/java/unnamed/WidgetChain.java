package unnamed;

import java.util.ArrayList;

/**
 * Keeps track of a chain direction
 */
public class WidgetChain {
  public z0 widget;
  public int orientation;
  public z0 first;
  public z0 last;
  public z0 firstVisible;
  public z0 lastVisible;
  public z0 firstMatch; // first match-constraint widget
  public z0 lastMatch; // last match-constraint widget
  public boolean hasComplexMatches;
  public boolean isRtl = false;
  public ArrayList<z0> matchList;
  public int visibleCount;
  public int matchCount;
  public float totalWeight = 0;
  public boolean hasPositive;
  public boolean hasUndefinedWeights;
  public boolean calculated;

  public WidgetChain(z0 widget, int orientation, boolean isRtl) {
    this.widget = widget;
    this.orientation = orientation;
    this.isRtl = isRtl;
  }

  /**
   * Returns true if the widget is visible, has a match-constraint dimension
   * in the given direction and its default there is 0 or 3.
   */
  public static boolean isMatchDimension(z0 z, int dimension) {
    // 8 is the gone visibility
    if (z.C() == 8) {
      return false;
    }

    if (z.C[dimension] == z0.b.MATCH_CONSTRAINT) {
      if (z.g[dimension] == 0
              || z.g[dimension] == 3) {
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
    calculated = true;
  }

  // Calculate the state of the chain : at which widget it starts / ends,
  // the total weight, the number of match-constraint widgets etc...
  public final void calculate() {
    int count = orientation * 2;
    z0 first = widget;
    boolean done = false;
    z0 next = widget;
    while (!done) {
      visibleCount++;
      next.i0[orientation] = null;
      next.h0[orientation] = null;
      if (next.C() != 8) {
        if (firstVisible == null) {
          firstVisible = next;
        }

        // define the last visible widget
        lastVisible = next;

        if (next.C[orientation] == z0.b.MATCH_CONSTRAINT) {
          if (next.g[orientation] == 0
                  || next.g[orientation] == 3
                  || next.g[orientation] == 2
          ) {
            matchCount++;
            float weight = next.g0[orientation];
            if (weight > 0) {
              totalWeight += next.g0[orientation];
            }
            if (isMatchDimension(next, orientation)) {
              if (weight < 0) {
                hasUndefinedWeights = true;
              } else {
                hasComplexMatches = true;
              }

              if (matchList == null) {
                matchList = new ArrayList<z0>();
              }
              matchList.add(next);
            }
            // Keep track of the first / last match-constraint widgets.
            if (firstMatch == null) {
              firstMatch = next;
            }
            if (lastMatch != null) {
              lastMatch.h0[orientation] = next;
            }
            lastMatch = next;
          }
        }
      }

      // Now, let's keep track of this widget as the previous
      if (first != next) {
        first.i0[orientation] = next;
      }

      first = next;

      // The chain continues if the end anchor points to a widget whose
      // start anchor points back to this widget.
      y0 nextAnchor = next.A[count + 1].d_2;
      if (nextAnchor != null) {
        z0 t = nextAnchor.b_2;
        if (t.A[count].d_2 != null && t.A[count].d_2.b_2 == next) {
          next = t;
        } else {
          next = null;
        }
      } else {
        next = null;
      }

      if (next == null) {
        next = first;
        done = true;
      }
    }

    // Last but not least, finalize the references and state of the chain
    last = next;
    if ((orientation == 0) && isRtl) {
      this.first = next;
    } else {
      this.first = widget;
    }

    hasPositive = hasComplexMatches && hasUndefinedWeights;
  }
}
