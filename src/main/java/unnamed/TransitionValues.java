package unnamed;

import android.support.transition.Transition;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {

  /**
   * A reference to the View whose values are captured through this TransitionValues object.
   */
  public View view;

  // Captured values, stored by name.
  public final Map<String, Object> values = new HashMap<>();

  /**
   * The set of transitions that target this view.
   */
  public final ArrayList<Transition> transitions = new ArrayList<>();

  /**
   * Two TransitionValues objects are equal if they have the same view object and have the
   * same set of name/value pairs in the <code>values</code> map.
   *
   * {@inheritDoc}
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TransitionValues)) {
      return false;
    }

    TransitionValues that = (TransitionValues) o;
    // The view is compared by identity and the values map by equals.
    return (view == that.view && values.equals(that.values));
  }

  @Override
  public int hashCode() {
    // view must be set before hashCode or toString is called, or this throws NullPointerException.
    int result = view.hashCode();
    result = 31 * result + values.hashCode();
    return result;
  }

  @Override
  public String toString() {
    String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
    returnValue += "    view = " + view + "\n";
    returnValue += "    values:";
    // HashMap order is unspecified, so entries can appear in any order.
    for (String s : values.keySet()) {
      returnValue += "    " + s + ": " + values.get(s) + "\n";
    }
    return returnValue;
  }
}
