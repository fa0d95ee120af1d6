/*
 * Runnable that, if the transition state's fragment still has an animating-away value, clears it
 * and asks the fragment manager to move the fragment to its post-animation state.
 */
package unnamed;

public class AnimatingAwayClearer implements Runnable {
  public final FragmentTransitionState transitionState;

  public AnimatingAwayClearer(FragmentTransitionState state) {
    this.transitionState = state;
  }

  @Override
  public void run() {
    if (transitionState.fragment.getAnimatingAway() != null) {
      transitionState.fragment.setAnimatingAway(null);
      FragmentManagerImpl manager = transitionState.fragmentManager;
      AnimatingFragment fragment = transitionState.fragment;
      manager.moveToState(
        fragment, fragment.getStateAfterAnimating(), 0, 0, false);
    }
  }
}
