/*
 * Reads the active connection through the ConnectivityManager of the IOLSession app context. It
 * reduces that to connected or not and to a coarse network type. Each call fetches fresh
 * NetworkInfo, so nothing is cached between calls.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's connection, as the session's context sees it.
 */
public final class NetworkDetector {
    public enum NetworkType {
        NONE, WIFI, MOBILE, ETHERNET, UNKNOWN
    }

    private NetworkDetector() {
    }

    public static NetworkInfo getActiveNetwork() {
        Context context = IOLSession.getInstance().getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service gives null, which both callers treat as no connection.
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        // A network that is present but not connected counts as NONE, the same as no network.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                // Any other type, such as Bluetooth or VPN, becomes UNKNOWN.
                return NetworkType.UNKNOWN;
        }
    }
}
