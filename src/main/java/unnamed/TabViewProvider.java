/*
 * A ViewFactory that inflates a new tab indicator on each call, takes its icon from the extras
 * map, and converts the fixed dp sizes to pixels for the tab width and the bar height.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.Map;

/**
 * Builds the phone tab bar's indicators: the tab_indicator layout showing the drawable given under
 * "INDICATOR_OPTION_DRAWABLE" (see TabSetup.createIndicatorOptions). Its sizes match that layout:
 * 72dp wide, 56dp high.
 */
public class TabViewProvider implements ViewFactory {

    public static final float TAB_WIDTH_DP = 72F;
    public static final float TAB_BAR_HEIGHT_DP = 56F;

    public Context context;

    public TabViewProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getViewType() {
        // The layout id doubles as the view type, so views are keyed by the layout they came from.
        return LayoutRes.tab_indicator;
    }

    /**
     * Without options the indicator shows no icon.
     */
    @Override
    public View createView(Map<String, Object> extras) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.tab_indicator, null);
        // A null map, a missing key or a value that is not a Drawable leaves the icon as the
        // layout sets it.
        if (extras != null && extras.get("INDICATOR_OPTION_DRAWABLE") instanceof Drawable) {
            ((ImageView) view.findViewById(ViewIds.icon)).setImageDrawable((Drawable) extras.get("INDICATOR_OPTION_DRAWABLE"));
        }
        return view;
    }

    public int getTabBarHeight() {
        // Converted through DisplayUtils2.dpToPx on every call, so the result follows the
        // context's display.
        return DisplayUtils2.dpToPx(context, TAB_BAR_HEIGHT_DP);
    }

    @Override
    public int getTabWidth() {
        return DisplayUtils2.dpToPx(context, TAB_WIDTH_DP);
    }
}
