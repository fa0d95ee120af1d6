package com.pelrivo.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import unnamed.DisplayUtils2;
import unnamed.Styleable;

/**
 * Custom {@link HorizontalScrollView}
 * <p>
 * For normal use just declare the scroll view normal in the xml. <br>
 * View the XML Attributes {@link Styleable#ConfigurableHorizontalScrollView}
 */
public class ConfigurableHorizontalScrollView extends HorizontalScrollView {

    /**
     * ConfigurableHorizontalScrollViewListener
     */
    public interface ScrollListener {

        /**
         * Listen to {@link ConfigurableHorizontalScrollView#onScrollChanged(int, int, int, int)} )} for scroll changed.
         *
         * @param scrollView   scrollView
         * @param x            x
         * @param y            y
         * @param oldX         oldX
         * @param oldY         oldY
         */
        void onScrollChanged(ConfigurableHorizontalScrollView scrollView, int x, int y,
                              int oldX,
                              int oldY);

        /**
         * Called once scrolling has settled. translatedPosition is the item index in mode 1 when
         * already aligned, otherwise -1.
         */
        void onSnapped(int x, int y, int translatedPosition);
    }

    /**
     * mode
     * */
    public int mode = 0;

    /**
     * Scrolling Enabled for this scroll view.
     * */
    public boolean scrollEnabled = true;

    /**
     * For Calculations of the "stopped" scrolling. Used for snap mode.
     * */
    public int lastScrollX;

    /**
     * For Calculations of the "stopped" scrolling.
     * */
    public int lastScrollY;

    /**
     * The listener for scroll and snap.
     * */
    public ScrollListener listener = null;

    /**
     * Reposts itself every 100 ms until the scroll position stops changing.
     */
    public Runnable settleRunnable;

    /**
     * Must be above zero when mode is 1, because the snap math divides by it.
     */
    public int gridItemWidth = 0;

    /**
     * Gets the set item width for the view.
     *
     * @return the width
     */
    public int getGridItemWidth() {
        return gridItemWidth;
    }


    /**
     * Sets the item width for this view.
     *
     * @param gridItemWidth the width
     */
    public void setGridItemWidth(int gridItemWidth) {
        this.gridItemWidth = gridItemWidth;
    }

    /**
     * Default snap interval is 5 dp.
     */
    public int snapInterval = 0;

    /**
     * Inflate this.
     *
     * @param context context
     * @param attrs   attrs
     */
    public ConfigurableHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflate this.
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public ConfigurableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =
                context.obtainStyledAttributes(attrs, Styleable.ConfigurableHorizontalScrollView);

        // mode
        this.mode = a.getInt(Styleable.ConfigurableHorizontalScrollView_mode, 0);

        this.scrollEnabled =
                a.getBoolean(Styleable.ConfigurableHorizontalScrollView_scrollEnabled, true);
        a.recycle();
        // Fixed at 5 dp here, replacing the field's initial 0.
        this.snapInterval = DisplayUtils2.dpToPx(context, 5f); // standard 5 dp
        initScrollBehavior(context, attrs);
    }

    public final void initScrollBehavior(final Context context, AttributeSet attrs) {

        // With scrolling disabled no settle check or touch listener is installed, so onSnapped is
        // never called.
        if (!scrollEnabled) {
            return;
        }

        this.settleRunnable = new Runnable() {
            @Override
            public void run() {
                int x = getScrollX();
                int y = getScrollY();
                int dx = lastScrollX - x;

                boolean stopped = true;
                int translatedPosition = -1;

                // mode 1 snaps to the nearest grid item
                if (mode == 1 && Math.abs(dx) <= snapInterval) {
                    // going for the snap effect
                    int endX = (lastScrollX + gridItemWidth / 2) / gridItemWidth;
                    // endX holds lastScrollX rounded to the nearest item index. For example, with
                    // width 200 and lastScrollX 290, (290 + 100) / 200 = 1, scaled here to 200 px.
                    endX = endX * gridItemWidth;
                    // Not yet on an item edge: start a smooth scroll and keep polling instead of
                    // reporting.
                    if (endX != x) {
                        smoothScrollTo(endX, 0);
                        stopped = false;
                    } else {
                        // Already aligned: report the item index, e.g. 400 / 200 = 2.
                        translatedPosition = endX / gridItemWidth;
                    }
                }
                // Settled means no snap is pending and there was no movement on either axis since
                // the last poll.
                if (stopped && dx == 0 && (lastScrollY - y == 0)) {
                    if (listener != null) {
                        listener.onSnapped(x, y, translatedPosition);
                    }
                } else {
                    // Remember the current position so the next poll can measure movement against
                    // it.
                    lastScrollX = getScrollX();
                    lastScrollY = getScrollY();
                    postDelayed(settleRunnable, 100);
                }
            }
        };

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only lift-off starts polling; any fling after it shows up as continued movement
                // between polls.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastScrollX = getScrollX();
                    lastScrollY = getScrollY();
                    postDelayed(settleRunnable, 100);
                }
                // Returning false leaves the touch to the scroll view's own handling.
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);

        }
        // When disabled, touches are neither intercepted nor consumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);

        }
        return false;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);

        if (listener != null) {
            listener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    /**
     * Sets the scroll listener for this view.
     *
     * @param configurableHorizontalScrollViewListener
     *         the listener
     */
    public void setConfigurableHorizontalScrollViewListener(
            ScrollListener configurableHorizontalScrollViewListener) {
        this.listener = configurableHorizontalScrollViewListener;

    }
}
