/*
 * Listener called as views are attached and detached.
 */
package unnamed;

import android.view.View;

public interface ViewAttachListener extends BaseListener {

  void onViewAttached(View attachedView);

  void onViewDetached(View detachedView);
}
