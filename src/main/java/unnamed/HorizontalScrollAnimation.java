/*
 * Drives a scroll view's horizontal offset from the animation clock; each frame sets the position
 * directly, so the view stays wherever the last frame put it.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a horizontal scroll view to scrollX times the interpolated time; with a cycle
 * interpolator the view scrolls out and back.
 */
public class HorizontalScrollAnimation extends Animation {

    public HorizontalScrollView scrollView;
    public int scrollX;

    public HorizontalScrollAnimation(HorizontalScrollView scrollView, int scrollX) {
        this.scrollView = scrollView;
        this.scrollX = scrollX;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. scrollX 300 at interpolated time 0.5 scrolls to 150.
        scrollView.scrollTo((int) (scrollX * interpolatedTime), 0);
    }
}
