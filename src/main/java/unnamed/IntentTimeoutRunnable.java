/*
 * Runs when an intent takes too long to process: it logs a warning naming the intent's action,
 * then calls the service's onTimeout.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public final class IntentTimeoutRunnable implements Runnable {
    public final Intent intent;
    public final ServiceHandler service;

    public IntentTimeoutRunnable(ServiceHandler service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public final void run() {
        String intentAction = intent.getAction();
        // The capacity is the action length plus 61, the length of the fixed text; a null action
        // is counted as "null".
        StringBuilder sb = new StringBuilder(String.valueOf(intentAction).length() + 61);
        sb.append("Service took too long to process intent: ");
        sb.append(intentAction);
        sb.append(" App may get closed.");
        Log.w("EnhancedIntentService", sb.toString());
        service.onTimeout();
    }
}
