/*
 * Waits for one connectivity change and then hands work back to its manager. register subscribes
 * to connectivity broadcasts through the manager's context. onReceive ignores events until the
 * manager reports a connection, then enqueues work with zero delay, unregisters itself and drops
 * the manager, so any later broadcast returns early.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.android.gms.common.util.VisibleForTesting;

import javax.annotation.Nullable;

/**
 * Starts a background sync of the {@link InstanceIdManager} once connectivity changes.
 */
@VisibleForTesting
public final class ConnectivityReceiver2 extends BroadcastReceiver {

  @Nullable
  public InstanceIdManager instanceIdManager;

  public ConnectivityReceiver2(InstanceIdManager instanceIdManager) {
    this.instanceIdManager = instanceIdManager;
  }

  public final void register() {
    if (InstanceIdManager.isDebugLogEnabled()) {
      Log.d("FirebaseInstanceId", "Connectivity change received registered");
    }

    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    this.instanceIdManager.getContext().registerReceiver(this, filter);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    InstanceIdManager manager = this.instanceIdManager;
    // A null manager means this receiver has already fired once; a disconnected one means it keeps
    // waiting for the next broadcast.
    if (manager == null || !manager.isConnected()) {

      return;
    }
    if (InstanceIdManager.isDebugLogEnabled()) {
      Log.d("FirebaseInstanceId", "Connectivity changed. Starting background sync.");
    }

    InstanceIdManager.enqueue(this.instanceIdManager, 0L);
    this.instanceIdManager.getContext().unregisterReceiver(this);
    this.instanceIdManager = null;
  }
}
