/*
 * Holds the integer ids of string resources as static int fields marked @StringRes, so lint can
 * check that they go where a string resource is expected. Most fields are initialized in place.
 * Five are blank finals set in the static block, which changes how other classes see them. Each
 * value is a fixed literal, and all the ids are distinct.
 */
package unnamed;

import android.support.annotation.StringRes;

public final class StringIds {

  /**
   * A static final int initialized with a literal is a compile-time constant. The compiler copies
   * its value into every class that reads it, so changing a number here reaches those classes only
   * when they are recompiled. Such fields can also serve as switch case labels and annotation
   * values.
   */
  @StringRes public static final int abc_action_bar_home_description = 2131623936;
  @StringRes public static final int abc_action_bar_up_description = 2131623937;
  @StringRes public static final int abc_action_menu_overflow_description = 2131623938;
  @StringRes public static final int abc_action_mode_done = 2131623939;
  @StringRes public static final int abc_activity_chooser_view_see_all = 2131623940;
  @StringRes public static final int abc_activitychooserview_choose_application = 2131623941;
  @StringRes public static final int abc_capital_off = 2131623942;
  @StringRes public static final int abc_capital_on = 2131623943;
  @StringRes public static final int abc_font_family_body_1_material = 2131623944;
  @StringRes public static final int abc_font_family_body_2_material = 2131623945;
  @StringRes public static final int abc_font_family_button_material = 2131623946;
  @StringRes public static final int abc_font_family_caption_material = 2131623947;
  @StringRes public static final int abc_font_family_display_1_material = 2131623948;
  @StringRes public static final int abc_font_family_display_2_material = 2131623949;
  @StringRes public static final int abc_font_family_display_3_material = 2131623950;
  @StringRes public static final int abc_font_family_display_4_material = 2131623951;
  @StringRes public static final int abc_font_family_headline_material = 2131623952;
  @StringRes public static final int abc_font_family_menu_material = 2131623953;
  @StringRes public static final int abc_font_family_subhead_material = 2131623954;
  @StringRes public static final int abc_font_family_title_material = 2131623955;
  /**
   * The values skip ahead here instead of continuing by one. The fields need not be consecutive,
   * only distinct.
   */
  @StringRes public static final int abc_search_hint = 2131623966;
  @StringRes public static final int abc_searchview_description_clear = 2131623967;
  @StringRes public static final int abc_searchview_description_query = 2131623968;
  @StringRes public static final int abc_searchview_description_search = 2131623969;
  @StringRes public static final int abc_searchview_description_submit = 2131623970;
  @StringRes public static final int abc_searchview_description_voice = 2131623971;
  @StringRes public static final int abc_shareactionprovider_share_with = 2131623972;
  @StringRes public static final int abc_shareactionprovider_share_with_application = 2131623973;
  @StringRes public static final int abc_toolbar_collapse_description = 2131623974;
  /**
   * app_name has no initializer here: it is a blank final assigned once in the static block. It is
   * therefore not a constant expression. It is read at run time, cannot be a case label, and
   * reading it first triggers initialization of StringIds.
   */
  @StringRes public static final int app_name;
  @StringRes public static final int common_google_play_services_enable_button = 2131624000;
  @StringRes public static final int common_google_play_services_enable_text = 2131624001;
  @StringRes public static final int common_google_play_services_enable_title = 2131624002;
  @StringRes public static final int common_google_play_services_install_button = 2131624003;
  @StringRes public static final int common_google_play_services_install_text = 2131624004;
  @StringRes public static final int common_google_play_services_install_title = 2131624005;
  @StringRes public static final int common_google_play_services_notification_channel_name = 2131624006;
  @StringRes public static final int common_google_play_services_notification_ticker = 2131624007;
  @StringRes public static final int common_google_play_services_unknown_issue = 2131624008;
  @StringRes public static final int common_google_play_services_unsupported_text = 2131624009;
  @StringRes public static final int common_google_play_services_update_button = 2131624010;
  @StringRes public static final int common_google_play_services_update_text = 2131624011;
  @StringRes public static final int common_google_play_services_update_title = 2131624012;
  @StringRes public static final int common_google_play_services_updating_text = 2131624013;
  @StringRes public static final int common_google_play_services_wear_update_text = 2131624014;
  @StringRes public static final int common_open_on_phone = 2131624015;
  @StringRes public static final int common_signin_button_text = 2131624016;
  @StringRes public static final int common_signin_button_text_long = 2131624017;
  /**
   * The three dialog option ids follow the same blank-final pattern as app_name. Leaving out their
   * assignment below, or assigning one twice, fails compilation under Java's definite-assignment
   * rules.
   */
  @StringRes public static final int dialog_option_no;
  @StringRes public static final int dialog_option_ok;
  @StringRes public static final int dialog_option_yes;
  @StringRes public static final int exo_controls_fastforward_description = 2131624033;
  @StringRes public static final int exo_controls_next_description = 2131624035;
  @StringRes public static final int exo_controls_pause_description = 2131624036;
  @StringRes public static final int exo_controls_play_description = 2131624037;
  @StringRes public static final int exo_controls_previous_description = 2131624038;
  @StringRes public static final int exo_controls_repeat_all_description = 2131624039;
  @StringRes public static final int exo_controls_repeat_off_description = 2131624040;
  @StringRes public static final int exo_controls_repeat_one_description = 2131624041;
  @StringRes public static final int exo_controls_rewind_description = 2131624042;
  @StringRes public static final int exo_controls_shuffle_description = 2131624043;
  @StringRes public static final int exo_controls_stop_description = 2131624044;
  @StringRes public static final int fcm_fallback_notification_channel_label = 2131624078;
  @StringRes public static final int search_menu_title = 2131624149;
  /**
   * share_via is the last blank final, and like the others it takes its value from the static
   * block.
   */
  @StringRes public static final int share_via;
  @StringRes public static final int status_bar_notification_info_overflow = 2131624159;

  static {
    // Runs once when StringIds is initialized, which happens before another class can read any of
    // the five blank finals. Each one must be assigned exactly once here, and their values keep
    // the same ascending order as the ids initialized inline.
    app_name = 2131623984;
    dialog_option_no = 2131624027;
    dialog_option_ok = 2131624028;
    dialog_option_yes = 2131624029;
    share_via = 2131624157;
  }
}
