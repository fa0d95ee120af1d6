/*
 * Callback pair an implementer receives when attached to and detached from a Context.
 */
package unnamed;

import android.content.Context;

public interface ContextLifecycle {
    void onAttach(Context attachedContext);

    void onDetach(Context detachingContext);
}
