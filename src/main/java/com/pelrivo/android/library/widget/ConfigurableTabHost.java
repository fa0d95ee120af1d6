/*
 * A TabHost that can report a click on the tab already selected, and can add tabs that the
 * ConfigurableTabWidget will refuse to select. The reclickable flag comes from XML. It decides
 * both whether the listener is kept and whether a repeated selection reaches it.
 */
package com.pelrivo.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TabHost;

import unnamed.Styleable;

public class ConfigurableTabHost extends TabHost {

    public boolean reclickable;
    public TabHost.OnTabChangeListener tabChangeListener;

    public ConfigurableTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ConfigurableTabHost);
        reclickable = a.getBoolean(Styleable.ConfigurableTabHost_reclickable, false);
        a.recycle();
    }

    public void addTabAndScroll(TabSpec spec, boolean scrollable) {
        super.addTab(spec);

        if (scrollable) {
            // The tab just added is the last one, so its index is the count minus one; the cast
            // requires the host's tab widget to be a ConfigurableTabWidget.
            int position = getTabWidget().getTabCount() - 1;
            ((ConfigurableTabWidget) getTabWidget()).disableTab(position);
        }
    }

    public boolean isReclickable() {
        return reclickable;
    }

    @Override
    public void setCurrentTab(int index) {
        // Selecting the current tab again never reaches the superclass; the stored listener is
        // called directly, but only when reclickable.
        if (index == getCurrentTab()) {
            if (reclickable) {
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(getCurrentTabTag());
                }
            }
        } else {
            super.setCurrentTab(index);
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        super.setOnTabChangedListener(l);
        // The listener is only kept when reclickable is already true, so re-clicks are reported
        // only if the flag was set before this call.
        if (reclickable) {
            tabChangeListener = l;
        }
    }
}
