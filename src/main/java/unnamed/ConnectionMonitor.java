/*
 * Keeps one receiver per registered activity in a static map, registers it with that activity for
 * connectivity broadcasts, and calls the activity's onNoConnection when a broadcast reports no
 * connectivity. unregister removes and unregisters that receiver. The map holds the activity until
 * then, so each register needs a matching unregister.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells a registered activity that implements Listener when the device loses its connection.
 */
public class ConnectionMonitor {

    public interface Listener {
        void onNoConnection();
    }

    private static final Map<Activity, BroadcastReceiver> receivers = new HashMap<Activity, BroadcastReceiver>();

    /**
     * Registering twice keeps the first registration.
     */
    public static void register(final Activity activity) {
        // An activity that does not implement Listener is ignored, because the receiver casts it
        // to Listener.
        if (!(activity instanceof Listener) || receivers.containsKey(activity)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    ((Listener) activity).onNoConnection();
                }
            }
        };
        receivers.put(activity, receiver);
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unregister(Activity activity) {
        BroadcastReceiver receiver = receivers.remove(activity);
        // Calling unregister for an activity that was never registered does nothing.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
