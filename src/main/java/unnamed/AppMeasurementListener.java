/*
 * Callback contract for receiving logged events and user-property changes, each tagged with an
 * origin string.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface AppMeasurementListener {
  @KeepForSdk
  void logEvent(String origin, String name, Bundle params);

  @KeepForSdk
  void setUserProperty(String origin, String name, Object value);
}
