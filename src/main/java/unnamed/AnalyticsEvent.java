/*
 * Names the lifecycle and connectivity events sent to Analytics as fixed category/state string
 * pairs, which are exposed through the AnalyticsEvent2 getters. ConnectivityReceiver passes three
 * of them to Analytics.logLifecycleEvent.
 */
package unnamed;

import android.support.annotation.NonNull;

public enum AnalyticsEvent implements AnalyticsEvent2 {

  // Application
  ApplicationStart("application", "start"),
  ApplicationEnterBackground("application", "enterBackground"),
  ApplicationEnterForeground("application", "enterForeground"),

  ApplicationCrashed("application", "crashed"),

  // Connectivity
  InternetConnectionEstablished("internetConnection", "established"),
  InternetConnectionLost("internetConnection", "lost"),
  InternetConnectionSwitchedInterface("internetConnection", "switchedInterface"),

  // Web view
  WebViewInit("webView", "init");

  /**
   * category groups related events and state names the transition within that group. Both are set
   * once per constant and never change.
   */
  public final String category;
  public final String state;

  AnalyticsEvent(@NonNull String category, @NonNull String state) {
    this.category = category;
    this.state = state;
  }

  @Override public String getCategory() {
    return category;
  }

  @Override public String getState() {
    return state;
  }

  /**
   * Each constant carries its own int value instead of relying on ordinal(), so reordering the
   * constants leaves getValue unchanged.
   */
  public static enum Orientation {
    Unknown(0),
    Portrait(1),
    Landscape(2),
    Square(3);

    public final int value;

    private Orientation(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }
}
