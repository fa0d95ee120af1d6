/*
 * Keeps the view being animated away, which can be read and replaced, and the state to reach
 * afterwards, which is only read here and starts at 0.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment that keeps the view it is animating away and the state to move to once that
 * animation has ended.
 */
public class AnimatingFragment extends Fragment {
    public View animatingAway;
    public int stateAfterAnimating;

    public View getAnimatingAway() {
        return animatingAway;
    }

    public void setAnimatingAway(View view) {
        animatingAway = view;
    }

    public int getStateAfterAnimating() {
        return stateAfterAnimating;
    }
}
