/*
 * Acts on every connectivity broadcast whose no-connectivity flag is absent or false by asking the
 * data manager to fetch all keys that are due; a lost connection does nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelrivo.android.rbb.tv.library.Application;

/**
 * Registered by the main activity for connectivity changes while it is in front: once the device
 * is connected again, the data that is due (e.g. after loads that failed offline) is fetched.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            Application.getDataManager().fetchAll();
        }
    }
}
