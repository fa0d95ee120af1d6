/*
 * Forwards attach and detach to each delegate in array order, currently a single
 * ConnectivityReceiver, and logs each delegate after its callback returns, passing false on attach
 * and true on detach.
 */
package unnamed;

import android.content.Context;

public class CompositeAppListener implements ContextLifecycle {
    public final ContextLifecycle[] delegates = new ContextLifecycle[] {
            new ConnectivityReceiver()
    };

    @Override
    public void onAttach(Context context) {
        for (ContextLifecycle delegate : delegates) {
            delegate.onAttach(context);
            Logger2.logLifecycle(delegate, false);
        }
    }

    @Override
    public void onDetach(Context context) {
        for (ContextLifecycle delegate : delegates) {
            delegate.onDetach(context);
            Logger2.logLifecycle(delegate, true);
        }
    }
}
