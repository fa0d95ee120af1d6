/*
 * Gives code below API 18 an overlay by placing a layer that never lays out over the nearest
 * android.R.id.content ancestor. createFrom walks up to that ancestor, then reuses an OverlayLayer
 * already among its children or adds a new one that fills it. Attaching a view moves it out of its
 * current parent into the layer, and detaching removes it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * The overlay before API 18, which has no ViewGroup.getOverlay(): a layer laid over the window's
 * content view. Views added to it keep the position their last layout gave them.
 */
public class ViewOverlayImpl implements ViewAttachListener {
    public final ViewGroup layer;

    public ViewOverlayImpl(ViewGroup layer) {
        this.layer = layer;
    }

    /**
     * Returns the overlay of the content view that holds the given view, adding its layer on first use.
     */
    public static ViewOverlayImpl createFrom(ViewGroup parent) {
        ViewGroup content = parent;
        // Stops at the first view with the content id, and the given group counts if it has that
        // id itself. If no ancestor has the id, the walk ends at the topmost ViewGroup.
        for (ViewParent p = parent.getParent(); content.getId() != android.R.id.content && p instanceof ViewGroup; p = p.getParent()) {
            content = (ViewGroup) p;
        }
        // Reusing a layer that is already there keeps a single layer per content view across
        // calls.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof OverlayLayer) {
                return new ViewOverlayImpl((ViewGroup) content.getChildAt(i));
            }
        }
        OverlayLayer layer = new OverlayLayer(content.getContext());
        content.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewOverlayImpl(layer);
    }

    @Override
    public void onViewAttached(View attachedView) {
        // A view can have only one parent, and addView throws for a child that still has one, so
        // the view is removed from its parent first.
        if (attachedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) attachedView.getParent()).removeView(attachedView);
        }
        layer.addView(attachedView);
    }

    @Override
    public void onViewDetached(View detachedView) {
        layer.removeView(detachedView);
    }

    /**
     * Lays out nothing: its children stay where they were.
     */
    public static class OverlayLayer extends ViewGroup {
        public OverlayLayer(Context context) {
            super(context);
        }

        /**
         * The empty onLayout leaves each child at whatever bounds it had before.
         */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }
    }
}
