/*
 * Shares one pending Task among callers asking for the same pair of strings at once.
 * getOrCreateRequest returns the stored task for a key, or starts a new one through the starter
 * and stores it. The new task is chained with a RemoveRequestContinuation built from this
 * deduplicator and the key, run on the given executor. Map access is synchronized on this
 * instance.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import android.support.v4.util.ArrayMap;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class RequestDeduplicator {
  public final Executor executor;
  @GuardedBy("this")
  public final Map<Pair<String, String>, Task<InstanceIdResult>> pendingRequests = new ArrayMap<>();

  public RequestDeduplicator(Executor executor) {
    this.executor = executor;
  }

  /**
   * Drops the key and passes the task through unchanged. It takes the lock itself because it is
   * not called from inside getOrCreateRequest.
   */
  public final Task removeRequest(Pair pair, Task task) throws Exception {
    synchronized (this) {
      this.pendingRequests.remove(pair);
    }
    return task;
  }

  public final synchronized Task<InstanceIdResult> getOrCreateRequest(String first, String second, RequestStarter starter) {
    Pair pair = new Pair(first, second);
    Task<InstanceIdResult> task = this.pendingRequests.get(pair);
    if (task != null) {
      if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
        String pairText = String.valueOf(pair);
        // The builder is sized to the key text plus the fixed prefix length.
        StringBuilder message = new StringBuilder(pairText.length() + 29);
        message.append("Joining ongoing request for: ");
        message.append(pairText);
        Log.d("FirebaseInstanceId", message.toString());
      }
      return task;
    }
    if (Log.isLoggable("FirebaseInstanceId", Log.DEBUG)) {
      String pairText = String.valueOf(pair);
      StringBuilder message = new StringBuilder(pairText.length() + 24);
      message.append("Making new request for: ");
      message.append(pairText);
      Log.d("FirebaseInstanceId", message.toString());
    }
    // The stored task is the chained one, so joining callers see the result only after the
    // continuation has run.
    Task newTask = starter.start().continueWithTask(this.executor, new RemoveRequestContinuation(this, pair));
    this.pendingRequests.put(pair, newTask);
    return newTask;
  }
}
