/*
 * A TabWidget that can size each tab to a fixed share of the screen width and that ignores
 * selection of tabs marked disabled. The share comes from the visibleTabs attribute. Disabled
 * positions are added through disableTab, which ConfigurableTabHost.addTabAndScroll calls for
 * scrollable tabs.
 */
package com.pelrivo.android.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

import unnamed.Styleable;

public class ConfigurableTabWidget extends TabWidget {

    public List<Integer> disabledTabs = null;
    public int tabWidth = 0;

    public ConfigurableTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigurableTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disabledTabs = new ArrayList<Integer>();

        TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ConfigurableTabWidget);
        int visibleTabs = a.getInt(Styleable.ConfigurableTabWidget_visibleTabs,-1);
        a.recycle();

        // -1 means no fixed size. Otherwise, for example, a 1080 px wide screen with visibleTabs 4
        // gives tabs of 1080 / 4 = 270 px.
        if (visibleTabs == -1) {
            tabWidth = -1;
        } else {
            tabWidth = (context.getResources().getDisplayMetrics().widthPixels / visibleTabs);

        }
    }

    public void disableTab(int position) {
        // Positions are boxed Integers, so contains in setCurrentTab compares by value; adding one
        // twice keeps a duplicate entry but changes nothing.
        disabledTabs.add(position);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        if (tabWidth != -1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            // Width and height are both set to tabWidth, making each tab square; the cast expects
            // the child to hold LinearLayout parameters after super.addView.
            params.height = params.width = tabWidth;
        }
    }

    @Override
    public void setCurrentTab(int index) {
        // A disabled index leaves the current selection unchanged.
        if (!disabledTabs.contains(index)) {
            super.setCurrentTab(index);
        }
    }
}
