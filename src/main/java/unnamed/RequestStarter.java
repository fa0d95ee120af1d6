/*
 * Supplies a new instance id task whenever a request has to be started.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * Starts one instance id request (RequestDeduplicator calls it only when none is in flight).
 */
public interface RequestStarter {
    Task<InstanceIdResult> start();
}
