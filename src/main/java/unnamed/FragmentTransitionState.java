/*
 * Pairs an animating fragment with its manager; both references are final and are set only by the
 * constructor.
 */
package unnamed;

/**
 * A fragment whose view is animating away, and the manager that moves it on when the animation ends.
 */
public class FragmentTransitionState {
    public final AnimatingFragment fragment;
    public final FragmentManagerImpl fragmentManager;

    public FragmentTransitionState(AnimatingFragment fragment, FragmentManagerImpl fragmentManager) {
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
    }
}
