/*
 * Holds int identifiers named after styles and text appearances, all but one of them initialised
 * inline.
 */
package unnamed;

public final class StyleResources {

    public static final int TextAppearance_Compat_Notification = 0x7f0f0121;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0122;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f0124;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f0127;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0129;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f01d2;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f01d3;
    public static final int Widget_Support_CoordinatorLayout;
    public static final int rbbTextAppearanceWeatherMapPositionName = 0x7f0f0208;
    public static final int rbbTextAppearanceWeatherMapTemperatureMax = 0x7f0f0209;
    public static final int rbbTextAppearanceWeatherMapTemperatureMin = 0x7f0f020a;

    static {
        // Because it is assigned in a static initializer, this field is not a compile-time
        // constant, so other classes read it at run time instead of inlining it, and it cannot
        // serve as a switch case label.
        Widget_Support_CoordinatorLayout = 0x7f0f0202;
    }
}
