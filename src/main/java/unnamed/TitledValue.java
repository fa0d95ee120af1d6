/*
 * Wraps a string for the Titled interface. getTitle returns the value, and the title argument is
 * discarded.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class TitledValue implements Titled {

  public final String value;

  public TitledValue(@NonNull String title, @NonNull String value) {
    // NB: ignore the title
    this.value = value;
  }

  @Override public final String getTitle() {
    return value;
  }
}
