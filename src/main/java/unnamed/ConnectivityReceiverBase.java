/*
 * Subclasses only name the action. onAttach and onDetach register and unregister this same
 * receiver with the given context, so each attach needs a detach on the same context, and
 * detaching a receiver that was never attached makes unregisterReceiver throw.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

/**
 * A receiver registered for its action while the app is in the foreground (attached) and
 * unregistered in the background (detached).
 */
public abstract class ConnectivityReceiverBase extends BroadcastReceiver implements ContextLifecycle {
    @NonNull
    public abstract String getAction();

    @Override
    public void onAttach(Context attachedContext) {
        attachedContext.registerReceiver(this, new IntentFilter(getAction()));
    }

    @Override
    public void onDetach(Context detachingContext) {
        detachingContext.unregisterReceiver(this);
    }
}
