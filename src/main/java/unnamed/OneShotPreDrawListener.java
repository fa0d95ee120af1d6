/*
 * Runs an action once, just before a view's next draw, and then unregisters itself. add registers
 * it as both the pre-draw and the attach-state listener. A detach removes it without running the
 * action, and a reattach refreshes the stored observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final Runnable action;
    public ViewTreeObserver observer;
    public final View view;

    public static OneShotPreDrawListener add(View view, Runnable r) {
        OneShotPreDrawListener listener = new OneShotPreDrawListener(view, r);
        view.getViewTreeObserver().addOnPreDrawListener(listener);
        view.addOnAttachStateChangeListener(listener);
        return listener;
    }

    public OneShotPreDrawListener(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    /**
     * The stored observer may no longer be alive after the view changed windows; the view's
     * current observer is used then.
     */
    public void removeListeners() {
        (this.observer.isAlive() ? this.observer : this.view.getViewTreeObserver()).removeOnPreDrawListener(this);
        this.view.removeOnAttachStateChangeListener(this);
    }

    @Override
    public boolean onPreDraw() {
        removeListeners();
        this.action.run();
        // Returning true lets the pending draw go ahead.
        return true;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        this.observer = view.getViewTreeObserver();
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        removeListeners();
    }
}
