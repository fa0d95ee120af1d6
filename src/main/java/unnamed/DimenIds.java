/*
 * Integer constants used as Android dimension resource identifiers, one per named dimension. Most
 * are compile-time constants that javac copies into any class that reads them. The ones left blank
 * at declaration and assigned in the static block are not constant variables, so code that reads
 * them fetches the field at run time, which also triggers this class's initialization. Every field
 * is final and assigned exactly once, and the class is final, so the set of identifiers cannot
 * change after the class loads.
 */
package unnamed;

public final class DimenIds
{
  public static final int compat_button_inset_horizontal_material = 0x7f060050;
  public static final int compat_button_inset_vertical_material = 0x7f060051;
  public static final int compat_button_padding_horizontal_material = 0x7f060052;
  public static final int compat_button_padding_vertical_material = 0x7f060053;
  public static final int compat_control_corner_material = 0x7f060054;
  public static final int compat_notification_large_icon_max_height;
  public static final int compat_notification_large_icon_max_width;
  public static final int notification_action_icon_size = 0x7f0600c7;
  public static final int notification_action_text_size = 0x7f0600c8;
  public static final int notification_big_circle_margin;
  public static final int notification_content_margin_start = 0x7f0600ca;
  public static final int notification_large_icon_height = 0x7f0600cb;
  public static final int notification_large_icon_width;
  public static final int notification_main_column_padding_top = 0x7f0600cd;
  public static final int notification_media_narrow_margin = 0x7f0600ce;
  public static final int notification_right_icon_size;
  public static final int notification_right_side_padding_top = 0x7f0600d0;
  public static final int notification_small_icon_background_padding;
  public static final int notification_small_icon_size_as_large;
  public static final int notification_subtext_size;
  public static final int notification_top_pad = 0x7f0600d4;
  public static final int notification_top_pad_large_text = 0x7f0600d5;

  /**
   * Runs once, when the class is first initialized, and must assign every blank final field above
   * or the class would not compile.
   */
  static
  {
    compat_notification_large_icon_max_height = 0x7f060055;
    compat_notification_large_icon_max_width = 0x7f060056;
    notification_big_circle_margin = 0x7f0600c9;
    notification_large_icon_width = 0x7f0600cc;
    notification_right_icon_size = 0x7f0600cf;
    notification_small_icon_background_padding = 0x7f0600d1;
    notification_small_icon_size_as_large = 0x7f0600d2;
    notification_subtext_size = 0x7f0600d3;
  }
}
