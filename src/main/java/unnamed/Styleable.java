/*
 * Aliases of the generated R.styleable arrays and indices for four custom attribute sets, which
 * those widgets read when they parse their XML attributes. Because each field copies R when the
 * class loads, the values follow whatever ids the build assigns.
 */
package unnamed;

/**
 * The attribute sets of the app's own widgets (res/values/attrs.xml) and the index of each
 * attribute in its set, in name order. Attribute ids cannot be pinned with this aapt (they are
 * numbered 0x7f01.... in the order aapt meets them), so the values are taken from the generated R.
 */
public final class Styleable {
    /**
     * An array of attribute ids to pass to obtainStyledAttributes; the index constants that follow
     * point into it.
     */
    public static final int[] ConfigurableHorizontalScrollView = R.styleable.ConfigurableHorizontalScrollView;
    /**
     * An index into that array, not an attribute id; use it with the TypedArray getters.
     */
    public static final int ConfigurableHorizontalScrollView_mode = R.styleable.ConfigurableHorizontalScrollView_mode;
    public static final int ConfigurableHorizontalScrollView_scrollEnabled = R.styleable.ConfigurableHorizontalScrollView_scrollEnabled;
    public static final int[] ConfigurableTabHost = R.styleable.ConfigurableTabHost;
    public static final int ConfigurableTabHost_reclickable = R.styleable.ConfigurableTabHost_reclickable;
    public static final int[] ConfigurableTabWidget = R.styleable.ConfigurableTabWidget;
    public static final int ConfigurableTabWidget_visibleTabs = R.styleable.ConfigurableTabWidget_visibleTabs;
    public static final int[] TextView = R.styleable.TextView;
    public static final int TextView_typefacePath = R.styleable.TextView_typefacePath;
}
