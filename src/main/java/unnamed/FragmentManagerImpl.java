/*
 * Declares the one call that moves a fragment to a new lifecycle state.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Moves the fragments it manages through their lifecycle states.
 */
public interface FragmentManagerImpl {
    void moveToState(Fragment fragment, int newState, int transit, int transitionStyle, boolean keepActive);
}
