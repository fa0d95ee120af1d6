/*
 * A continuation that passes a finished instance id task, with its Pair key, to
 * RequestDeduplicator.removeRequest and returns that method's result, so the task chain gets
 * whatever removeRequest gives back.
 */
package unnamed;

import android.util.Pair;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

/**
 * When a request finishes, drops it from the deduplicator and passes its task on.
 */
public final class RemoveRequestContinuation implements Continuation<InstanceIdResult, Task<InstanceIdResult>> {
    public final RequestDeduplicator deduplicator;
    public final Pair pair;

    public RemoveRequestContinuation(RequestDeduplicator deduplicator, Pair pair) {
        this.deduplicator = deduplicator;
        this.pair = pair;
    }

    @Override
    public Task<InstanceIdResult> then(Task<InstanceIdResult> task) throws Exception {
        return deduplicator.removeRequest(pair, task);
    }
}
