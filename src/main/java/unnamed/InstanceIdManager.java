/*
 * Subclasses put the sync work in run. This class gives them the context, a connectivity check and
 * enqueue, which schedules work on one lazily created single-thread executor shared by every
 * instance.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A background sync of the instance id. It runs on a shared scheduled executor; while offline it
 * waits for a connectivity change (ConnectivityReceiver2).
 */
public abstract class InstanceIdManager implements Runnable {
    /**
     * The executor is created on the first enqueue and never shut down here. Its single thread
     * means queued tasks run one at a time.
     */
    public static ScheduledExecutorService executor;

    public final Context context;

    public InstanceIdManager(Context context) {
        this.context = context;
    }

    public static boolean isDebugLogEnabled() {
        return Log.isLoggable("FirebaseInstanceId", Log.DEBUG);
    }

    /**
     * Runs the task on the shared executor after the given number of seconds.
     */
    public static synchronized void enqueue(Runnable task, long delaySeconds) {
        // The null check and the creation sit inside the synchronized method, so concurrent first
        // calls create only one executor.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1);
        }
        executor.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }

    public Context getContext() {
        return context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // Without a connectivity service or an active network this reports offline.
        return info != null && info.isConnected();
    }
}
