/*
 * Turns connectivity broadcasts into analytics events. Each broadcast is read as connected or not
 * and compared with the state and network type kept from earlier broadcasts. The first broadcast
 * only records a baseline. Later ones log established or lost when connectivity flips, and log
 * switched-interface when NetworkDetector reports a different type that is not UNKNOWN.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

public final class ConnectivityReceiver extends ConnectivityReceiverBase {

  /**
   * While true, the next broadcast only stores the baseline and logs nothing.
   */
  public boolean firstEvent = true;
  public boolean connected = false;
  public NetworkDetector.NetworkType networkType = NetworkDetector.NetworkType.NONE;

  @NonNull @Override public String getAction() {
    return ConnectivityManager.CONNECTIVITY_ACTION;
  }

  @Override public void onReceive(Context context, Intent intent) {

    Bundle extras = intent.getExtras();

    boolean connected_new;

    // Only the presence of the extra is tested and its boolean value is not read, so a present
    // extra always counts as disconnected.
    if (extras != null && extras.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY)) {
      connected_new = false;
    } else {
      connected_new = true;
    }

    NetworkDetector.NetworkType networkType_local;
    if (firstEvent) {
      firstEvent = false;
      connected = connected_new;

      networkType_local = NetworkDetector.getNetworkType();

    } else {

      if (connected_new != connected) {
        connected = connected_new;

        if (connected) {
          Analytics.logLifecycleEvent(AnalyticsEvent.InternetConnectionEstablished);
        } else {
          Analytics.logLifecycleEvent(AnalyticsEvent.InternetConnectionLost);
        }
      }

      networkType_local = NetworkDetector.getNetworkType();

      // No switch to report: same type, or an unknown one (which is not remembered either).
      if ((networkType_local == this.networkType) ||
          (networkType_local == NetworkDetector.NetworkType.UNKNOWN)) {
        return;
      }

      Analytics.logLifecycleEvent(AnalyticsEvent.InternetConnectionSwitchedInterface);
    }

    // Reached after the first broadcast or after a logged switch. Because UNKNOWN returns early
    // without being stored, the sequence type A, UNKNOWN, type A logs no switch.
    this.networkType = networkType_local;
  }
}
