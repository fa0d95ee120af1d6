/*
 * Holds a flat table of named int constants, one per visual asset, for other code to pass around
 * as identifiers. The class has no methods or instance state, so callers only read the static
 * fields. Most fields get their value in their declaration. Five are declared blank and assigned
 * in the static block at the end, so those five are not compile-time constants. Within each named
 * group the values rise with declaration order, and gaps in the numbering fall between some
 * groups.
 */
package unnamed;

/**
 * Final, so nothing can subclass it. No constructor is declared, so Java supplies the default
 * public one, but an instance carries nothing because every member is static. The initialized
 * fields are constant variables, so another class that names one gets the number compiled straight
 * into its own bytecode and does not load this class for it. Changing a number here therefore only
 * takes effect in code that is recompiled afterwards.
 */
public final class DrawableIds {

    /**
     * The abc_ group runs in unbroken steps of one, from 2131165190 here to 2131165273 at
     * abc_vector_test, which gives 84 values for 84 fields. Code that takes an offset from the
     * first of the group works only while that run stays unbroken and in this order. Inserting a
     * field in the middle without renumbering the rest would leave two names sharing one value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The _000 and _015 fields, like the _00001 and _00012 pair below, are separate constants with
     * adjacent values, 2131165194 and 2131165195. Nothing here ties one to the other, so code that
     * steps between them must name each field itself rather than add one to the first.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165195;
    public static final int abc_btn_colored_material = 2131165196;
    public static final int abc_btn_default_mtrl_shape = 2131165197;
    public static final int abc_btn_radio_material = 2131165198;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165199;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165200;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165201;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165202;
    public static final int abc_cab_background_internal_bg = 2131165203;
    public static final int abc_cab_background_top_material = 2131165204;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165205;
    public static final int abc_control_background_material = 2131165206;
    public static final int abc_dialog_material_background = 2131165207;
    public static final int abc_edit_text_material = 2131165208;
    public static final int abc_ic_ab_back_material = 2131165209;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165210;
    public static final int abc_ic_clear_material = 2131165211;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165212;
    public static final int abc_ic_go_search_api_material = 2131165213;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165214;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165215;
    public static final int abc_ic_menu_overflow_material = 2131165216;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165217;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165218;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165219;
    public static final int abc_ic_search_api_material = 2131165220;
    /**
     * The six star fields differ only in the size suffix and the word half. Their values run
     * 2131165221 to 2131165226 in declaration order, and each full-star value is three below its
     * half-star value: 2131165221 against 2131165224 for the 16dp pair.
     */
    public static final int abc_ic_star_black_16dp = 2131165221;
    public static final int abc_ic_star_black_36dp = 2131165222;
    public static final int abc_ic_star_black_48dp = 2131165223;
    public static final int abc_ic_star_half_black_16dp = 2131165224;
    public static final int abc_ic_star_half_black_36dp = 2131165225;
    public static final int abc_ic_star_half_black_48dp = 2131165226;
    public static final int abc_ic_voice_search_api_material = 2131165227;
    public static final int abc_item_background_holo_dark = 2131165228;
    public static final int abc_item_background_holo_light = 2131165229;
    public static final int abc_list_divider_material = 2131165230;
    public static final int abc_list_divider_mtrl_alpha = 2131165231;
    public static final int abc_list_focused_holo = 2131165232;
    public static final int abc_list_longpressed_holo = 2131165233;
    public static final int abc_list_pressed_holo_dark = 2131165234;
    public static final int abc_list_pressed_holo_light = 2131165235;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165236;
    public static final int abc_list_selector_background_transition_holo_light = 2131165237;
    public static final int abc_list_selector_disabled_holo_dark = 2131165238;
    public static final int abc_list_selector_disabled_holo_light = 2131165239;
    public static final int abc_list_selector_holo_dark = 2131165240;
    public static final int abc_list_selector_holo_light = 2131165241;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165242;
    public static final int abc_popup_background_mtrl_mult = 2131165243;
    public static final int abc_ratingbar_indicator_material = 2131165244;
    public static final int abc_ratingbar_material = 2131165245;
    public static final int abc_ratingbar_small_material = 2131165246;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165247;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165248;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165249;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165250;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165251;
    public static final int abc_seekbar_thumb_material = 2131165252;
    public static final int abc_seekbar_tick_mark_material = 2131165253;
    public static final int abc_seekbar_track_material = 2131165254;
    public static final int abc_spinner_mtrl_am_alpha = 2131165255;
    public static final int abc_spinner_textfield_background_material = 2131165256;
    public static final int abc_switch_thumb_material = 2131165257;
    public static final int abc_switch_track_mtrl_alpha = 2131165258;
    public static final int abc_tab_indicator_material = 2131165259;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165260;
    public static final int abc_text_cursor_material = 2131165261;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165262;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165263;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165267;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165268;
    public static final int abc_textfield_default_mtrl_alpha = 2131165269;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_material = 2131165272;
    public static final int abc_vector_test = 2131165273;
    /**
     * From here the values continue where the abc_ run stopped, 2131165273 then 2131165274. The
     * names are no longer alphabetically grouped by prefix, so the order of declaration, not the
     * name, decides where each number sits.
     */
    public static final int adtracking48 = 2131165274;
    public static final int atinternet_logo = 2131165275;
    public static final int audio = 2131165276;
    /**
     * Declared blank and filled in by the static block with 2131165277, the one number between
     * audio at 2131165276 and avd_hide_password at 2131165278. Because it is assigned there and
     * not in this declaration, it is not a constant expression. So it cannot serve as a case label
     * in a switch, and reading it from another class makes the JVM initialize this class first,
     * which runs the static block.
     */
    public static final int audio_picture;
    public static final int avd_hide_password = 2131165278;
    public static final int avd_show_password = 2131165279;
    public static final int back64 = 2131165280;
    /**
     * The common_google_signin_btn_ fields cover 2131165281 through 2131165299 without a gap, in
     * declaration order. Each icon or text name has dark, light, focused, normal,
     * normal_background and disabled variants, and every variant has its own distinct value.
     * Callers select a variant by naming the field, since nothing in this class maps one to
     * another.
     */
    public static final int common_full_open_on_phone = 2131165281;
    public static final int common_google_signin_btn_icon_dark = 2131165282;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165283;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165284;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165285;
    public static final int common_google_signin_btn_icon_disabled = 2131165286;
    public static final int common_google_signin_btn_icon_light = 2131165287;
    public static final int common_google_signin_btn_icon_light_focused = 2131165288;
    public static final int common_google_signin_btn_icon_light_normal = 2131165289;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165290;
    public static final int common_google_signin_btn_text_dark = 2131165291;
    public static final int common_google_signin_btn_text_dark_focused = 2131165292;
    public static final int common_google_signin_btn_text_dark_normal = 2131165293;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165294;
    public static final int common_google_signin_btn_text_disabled = 2131165295;
    public static final int common_google_signin_btn_text_light = 2131165296;
    public static final int common_google_signin_btn_text_light_focused = 2131165297;
    public static final int common_google_signin_btn_text_light_normal = 2131165298;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165299;
    /**
     * database64 at 2131165300 is followed by the design_ fields at 2131165301 to 2131165306. The
     * run then breaks.
     */
    public static final int database64 = 2131165300;
    public static final int design_bottom_navigation_item_background = 2131165301;
    public static final int design_fab_background = 2131165302;
    public static final int design_ic_visibility = 2131165303;
    public static final int design_ic_visibility_off = 2131165304;
    public static final int design_password_eye = 2131165305;
    public static final int design_snackbar_background = 2131165306;
    /**
     * The value jumps from 2131165306 at design_snackbar_background to 2131165310 here. No field
     * in this class holds 2131165307, 2131165308 or 2131165309, so a loop that walks the values
     * from 2131165306 upward would meet numbers with no name here.
     */
    public static final int error48 = 2131165310;
    /**
     * The exo_ group takes the 28 values 2131165311 to 2131165338 in one unbroken run. The
     * controls, icon and notification subgroups repeat similar action words, such as pause, play
     * and rewind, yet each field carries its own value. For example, exo_controls_play is
     * 2131165316, exo_icon_play is 2131165327 and exo_notification_play is 2131165334.
     */
    public static final int exo_controls_fastforward = 2131165311;
    public static final int exo_controls_fullscreen_enter = 2131165312;
    public static final int exo_controls_fullscreen_exit = 2131165313;
    public static final int exo_controls_next = 2131165314;
    public static final int exo_controls_pause = 2131165315;
    public static final int exo_controls_play = 2131165316;
    public static final int exo_controls_previous = 2131165317;
    public static final int exo_controls_repeat_all = 2131165318;
    public static final int exo_controls_repeat_off = 2131165319;
    public static final int exo_controls_repeat_one = 2131165320;
    public static final int exo_controls_rewind = 2131165321;
    public static final int exo_controls_shuffle = 2131165322;
    public static final int exo_edit_mode_logo = 2131165323;
    public static final int exo_icon_fastforward = 2131165324;
    public static final int exo_icon_next = 2131165325;
    public static final int exo_icon_pause = 2131165326;
    public static final int exo_icon_play = 2131165327;
    public static final int exo_icon_previous = 2131165328;
    public static final int exo_icon_rewind = 2131165329;
    public static final int exo_icon_stop = 2131165330;
    public static final int exo_notification_fastforward = 2131165331;
    public static final int exo_notification_next = 2131165332;
    public static final int exo_notification_pause = 2131165333;
    public static final int exo_notification_play = 2131165334;
    public static final int exo_notification_previous = 2131165335;
    public static final int exo_notification_rewind = 2131165336;
    public static final int exo_notification_small_icon = 2131165337;
    public static final int exo_notification_stop = 2131165338;
    /**
     * The two googleg_ fields and header_background end at 2131165341, and the help_ fields resume
     * at 2131165345. No field here holds 2131165342 to 2131165344.
     */
    public static final int googleg_disabled_color_18 = 2131165339;
    public static final int googleg_standard_color_18 = 2131165340;
    public static final int header_background = 2131165341;
    /**
     * The help_icon_ run has one hole. help_icon_tab_arrow is 2131165353 and help_icon_traffic is
     * 2131165355, so 2131165354 is not used by any field. An index computed as value minus
     * 2131165345 is therefore off by one from the position in this list from help_icon_traffic
     * onward.
     */
    public static final int help_icon_ausflugstipps_landschleicher = 2131165345;
    public static final int help_icon_letsgo = 2131165346;
    public static final int help_icon_live = 2131165347;
    public static final int help_icon_menu = 2131165348;
    public static final int help_icon_news = 2131165349;
    public static final int help_icon_reporter = 2131165350;
    public static final int help_icon_shows = 2131165351;
    public static final int help_icon_socialmedia = 2131165352;
    public static final int help_icon_tab_arrow = 2131165353;
    public static final int help_icon_traffic = 2131165355;
    public static final int help_icon_voting = 2131165356;
    public static final int help_icon_weather = 2131165357;
    /**
     * help_title_ starts at 2131165360, two past the last help_icon_ value of 2131165357, and then
     * runs without a gap to 2131165366. helpscreen_close_button and ic_back follow it at
     * 2131165367 and 2131165368.
     */
    public static final int help_title_live = 2131165360;
    public static final int help_title_news = 2131165361;
    public static final int help_title_reporter = 2131165362;
    public static final int help_title_shows = 2131165363;
    public static final int help_title_socialmedia = 2131165364;
    public static final int help_title_start = 2131165365;
    public static final int help_title_weather_traffic = 2131165366;
    public static final int helpscreen_close_button = 2131165367;
    public static final int ic_back = 2131165368;
    /**
     * The chip fields sit at 2131165370 to 2131165372. ic_back at 2131165368 comes just before,
     * and nothing here uses 2131165369.
     */
    public static final int ic_mtrl_chip_checked_black = 2131165370;
    public static final int ic_mtrl_chip_checked_circle = 2131165371;
    public static final int ic_mtrl_chip_close_circle = 2131165372;
    /**
     * Blank like audio_picture. The static block gives it 2131165374 and gives the next field
     * 2131165375, so these two fill the hole between ic_mtrl_chip_close_circle at 2131165372 and
     * ic_share_dark at 2131165376. 2131165373 stays unassigned. Neither field is a compile-time
     * constant, so neither can be used where Java requires a constant expression.
     */
    public static final int ic_notification_play;
    /**
     * Shares the same rule as the field above. It is assigned exactly once in the static block,
     * and the compiler rejects the class if that assignment is removed or a second one is added.
     */
    public static final int ic_notification_stop;
    public static final int ic_share_dark = 2131165376;
    public static final int ic_share_dark_large = 2131165377;
    public static final int ic_share_white = 2131165378;
    /**
     * ic_subtitle_drawable and the two ic_subtitles_ fields run 2131165379 to 2131165381. The
     * following field, icon_streaker, jumps to 2131165395, which leaves 13 numbers unnamed here.
     */
    public static final int ic_subtitle_drawable = 2131165379;
    public static final int ic_subtitles_off = 2131165380;
    public static final int ic_subtitles_on = 2131165381;
    public static final int icon_streaker = 2131165395;
    public static final int info48 = 2131165396;
    public static final int konsole_custom_dialog_button_bg = 2131165397;
    public static final int konsole_dialog_close = 2131165398;
    public static final int layout_background = 2131165399;
    /**
     * Blank final, set to 2131165401 in the static block. With the next field at 2131165402, the
     * pair lies just past layout_background at 2131165399. 2131165400 is not used by any field.
     */
    public static final int map_berlin;
    /**
     * Blank final, set to 2131165402 in the static block. Like the other four blank fields, it is
     * not inlined into callers, so changing its value in the static block needs no recompilation
     * of code that reads it.
     */
    public static final int map_brandenburg;
    /**
     * The numbering jumps from 2131165402 to 2131165433 here, so the 30 values in between belong
     * to no field of this class.
     */
    public static final int mtrl_snackbar_background = 2131165433;
    public static final int mtrl_tabs_default_indicator = 2131165434;
    /**
     * navi_phone_wetter_verkehr_01 to _07 hold 2131165435 to 2131165441. The tablet counterparts
     * below hold 2131165442 to 2131165448. Each phone field sits exactly seven below the tablet
     * field with the same suffix: for _03, 2131165437 plus 7 gives 2131165444. This holds only
     * while both lists keep seven entries in the same order.
     */
    public static final int navi_phone_wetter_verkehr_01 = 2131165435;
    public static final int navi_phone_wetter_verkehr_02 = 2131165436;
    public static final int navi_phone_wetter_verkehr_03 = 2131165437;
    public static final int navi_phone_wetter_verkehr_04 = 2131165438;
    public static final int navi_phone_wetter_verkehr_05 = 2131165439;
    public static final int navi_phone_wetter_verkehr_06 = 2131165440;
    public static final int navi_phone_wetter_verkehr_07 = 2131165441;
    public static final int navi_tablet_wetter_verkehr_01 = 2131165442;
    public static final int navi_tablet_wetter_verkehr_02 = 2131165443;
    public static final int navi_tablet_wetter_verkehr_03 = 2131165444;
    public static final int navi_tablet_wetter_verkehr_04 = 2131165445;
    public static final int navi_tablet_wetter_verkehr_05 = 2131165446;
    public static final int navi_tablet_wetter_verkehr_06 = 2131165447;
    public static final int navi_tablet_wetter_verkehr_07 = 2131165448;
    /**
     * Two sets of seven names cover the same suffix words in different arrangements, and all
     * fourteen values are distinct. In this first set the values follow the leading number: 01_mo
     * is 2131165449 and 07_so is 2131165455.
     */
    public static final int navi_tablet_wochentage_01_mo = 2131165449;
    public static final int navi_tablet_wochentage_02_di = 2131165450;
    public static final int navi_tablet_wochentage_03_mi = 2131165451;
    public static final int navi_tablet_wochentage_04_do = 2131165452;
    public static final int navi_tablet_wochentage_05_fr = 2131165453;
    public static final int navi_tablet_wochentage_06_sa = 2131165454;
    public static final int navi_tablet_wochentage_07_so = 2131165455;
    /**
     * In this second set the fields are declared in alphabetical order of the suffix, and the
     * values follow that declaration order, not the trailing number. So di_02 is 2131165456 and
     * mo_01 is 2131165460. Adding 7 to a value from the first set does not give its counterpart
     * here: 01_mo plus 7 is 2131165456, which is di_02, not mo_01.
     */
    public static final int navi_tablet_wochentage_di_02 = 2131165456;
    public static final int navi_tablet_wochentage_do_04 = 2131165457;
    public static final int navi_tablet_wochentage_fr_05 = 2131165458;
    public static final int navi_tablet_wochentage_mi_03 = 2131165459;
    public static final int navi_tablet_wochentage_mo_01 = 2131165460;
    public static final int navi_tablet_wochentage_sa_06 = 2131165461;
    public static final int navi_tablet_wochentage_so_07 = 2131165462;
    /**
     * navigation_empty_icon and no_event_background take 2131165463 and 2131165464. The
     * notification fields that follow continue without a gap.
     */
    public static final int navigation_empty_icon = 2131165463;
    public static final int no_event_background = 2131165464;
    /**
     * The notification_ fields and notify_panel_notification_icon_bg take 2131165465 to 2131165476
     * in one run. Close names such as notification_bg_low_normal at 2131165468 and
     * notification_bg_normal at 2131165470 must not be confused, because nothing checks which one
     * a caller means.
     */
    public static final int notification_action_background = 2131165465;
    public static final int notification_bg = 2131165466;
    public static final int notification_bg_low = 2131165467;
    public static final int notification_bg_low_normal = 2131165468;
    public static final int notification_bg_low_pressed = 2131165469;
    public static final int notification_bg_normal = 2131165470;
    public static final int notification_bg_normal_pressed = 2131165471;
    public static final int notification_icon_background = 2131165472;
    public static final int notification_template_icon_bg = 2131165473;
    public static final int notification_template_icon_low_bg = 2131165474;
    public static final int notification_tile_bg = 2131165475;
    public static final int notify_panel_notification_icon_bg = 2131165476;
    /**
     * From product onward the values thin out. product and progress_circle_play_button are
     * consecutive at 2131165477 and 2131165478, then refresh64 skips to 2131165481, and sent48
     * skips to 2131165485.
     */
    public static final int product = 2131165477;
    public static final int progress_circle_play_button = 2131165478;
    public static final int refresh64 = 2131165481;
    public static final int save48 = 2131165482;
    public static final int sent48 = 2131165485;
    public static final int shape_color_2 = 2131165486;
    public static final int smartphone48 = 2131165487;
    /**
     * tabicon_aktuell_bg is 2131165494 and tabicon_promo_selected is 2131165507. The numbers
     * between them, like those between smartphone48 at 2131165487 and here, are held by no field
     * of this class.
     */
    public static final int tabicon_aktuell_bg = 2131165494;
    public static final int tabicon_promo_selected = 2131165507;
    public static final int tabicon_promo_unselected = 2131165508;
    /**
     * The tooltip fields resume at 2131165521. After them, touch48, the two trash fields and video
     * run one by one up to 2131165526, so the wetter_032_ block can start with no gap.
     */
    public static final int tooltip_frame_dark = 2131165521;
    public static final int tooltip_frame_light = 2131165522;
    public static final int touch48 = 2131165523;
    public static final int trash48 = 2131165524;
    public static final int trash64 = 2131165525;
    public static final int video = 2131165526;
    /**
     * The wetter_032_ block is one unbroken run from 2131165527 to 2131165744, 218 fields with 218
     * values. Each field is named by a six-digit suffix, and the value equals 2131165527 plus the
     * field's position in this block. The position comes from declaration order and not from any
     * arithmetic on the suffix. For example, wetter_032_110010 is the fifth field, so its value is
     * 2131165527 plus 4, or 2131165531.
     */
    public static final int wetter_032_100000 = 2131165527;
    public static final int wetter_032_110000 = 2131165528;
    public static final int wetter_032_110001 = 2131165529;
    public static final int wetter_032_110002 = 2131165530;
    /**
     * The suffixes are not contiguous numbers: 110002 is followed by 110010, and 110012 by 110030.
     * A lookup that builds a name from a computed suffix must be ready to find no field, for
     * instance for 110003 in this block, which has no such entry.
     */
    public static final int wetter_032_110010 = 2131165531;
    public static final int wetter_032_110011 = 2131165532;
    public static final int wetter_032_110012 = 2131165533;
    public static final int wetter_032_110030 = 2131165534;
    public static final int wetter_032_110031 = 2131165535;
    public static final int wetter_032_110032 = 2131165536;
    public static final int wetter_032_110100 = 2131165537;
    public static final int wetter_032_110101 = 2131165538;
    public static final int wetter_032_110102 = 2131165539;
    public static final int wetter_032_110300 = 2131165540;
    public static final int wetter_032_110301 = 2131165541;
    public static final int wetter_032_110302 = 2131165542;
    public static final int wetter_032_111000 = 2131165543;
    public static final int wetter_032_111001 = 2131165544;
    public static final int wetter_032_111002 = 2131165545;
    public static final int wetter_032_111100 = 2131165546;
    public static final int wetter_032_111101 = 2131165547;
    public static final int wetter_032_111102 = 2131165548;
    public static final int wetter_032_113000 = 2131165549;
    public static final int wetter_032_113001 = 2131165550;
    public static final int wetter_032_113002 = 2131165551;
    public static final int wetter_032_113300 = 2131165552;
    public static final int wetter_032_113301 = 2131165553;
    public static final int wetter_032_113302 = 2131165554;
    public static final int wetter_032_120000 = 2131165555;
    public static final int wetter_032_120001 = 2131165556;
    public static final int wetter_032_120002 = 2131165557;
    public static final int wetter_032_120010 = 2131165558;
    public static final int wetter_032_120011 = 2131165559;
    public static final int wetter_032_120012 = 2131165560;
    public static final int wetter_032_120020 = 2131165561;
    public static final int wetter_032_120021 = 2131165562;
    public static final int wetter_032_120022 = 2131165563;
    public static final int wetter_032_120030 = 2131165564;
    public static final int wetter_032_120031 = 2131165565;
    public static final int wetter_032_120032 = 2131165566;
    public static final int wetter_032_120100 = 2131165567;
    public static final int wetter_032_120101 = 2131165568;
    public static final int wetter_032_120102 = 2131165569;
    public static final int wetter_032_120200 = 2131165570;
    public static final int wetter_032_120201 = 2131165571;
    public static final int wetter_032_120202 = 2131165572;
    public static final int wetter_032_120300 = 2131165573;
    public static final int wetter_032_120301 = 2131165574;
    public static final int wetter_032_120302 = 2131165575;
    public static final int wetter_032_121000 = 2131165576;
    public static final int wetter_032_121001 = 2131165577;
    public static final int wetter_032_121002 = 2131165578;
    public static final int wetter_032_121100 = 2131165579;
    public static final int wetter_032_121101 = 2131165580;
    public static final int wetter_032_121102 = 2131165581;
    public static final int wetter_032_122000 = 2131165582;
    public static final int wetter_032_122001 = 2131165583;
    public static final int wetter_032_122002 = 2131165584;
    public static final int wetter_032_122200 = 2131165585;
    public static final int wetter_032_122201 = 2131165586;
    public static final int wetter_032_122202 = 2131165587;
    public static final int wetter_032_123000 = 2131165588;
    public static final int wetter_032_123001 = 2131165589;
    public static final int wetter_032_123002 = 2131165590;
    public static final int wetter_032_123300 = 2131165591;
    public static final int wetter_032_123301 = 2131165592;
    public static final int wetter_032_123302 = 2131165593;
    /**
     * The run of suffixes starting with 2 begins here at 2131165594. It follows the same pattern
     * of suffix endings as the run starting with 1 that precedes it, so 110000 at 2131165528 and
     * 210000 at 2131165595 lie 67 positions apart.
     */
    public static final int wetter_032_200000 = 2131165594;
    public static final int wetter_032_210000 = 2131165595;
    public static final int wetter_032_210001 = 2131165596;
    public static final int wetter_032_210002 = 2131165597;
    public static final int wetter_032_210010 = 2131165598;
    public static final int wetter_032_210011 = 2131165599;
    public static final int wetter_032_210012 = 2131165600;
    public static final int wetter_032_210030 = 2131165601;
    public static final int wetter_032_210031 = 2131165602;
    public static final int wetter_032_210032 = 2131165603;
    public static final int wetter_032_210100 = 2131165604;
    public static final int wetter_032_210101 = 2131165605;
    public static final int wetter_032_210102 = 2131165606;
    public static final int wetter_032_210300 = 2131165607;
    public static final int wetter_032_210301 = 2131165608;
    public static final int wetter_032_210302 = 2131165609;
    public static final int wetter_032_211000 = 2131165610;
    public static final int wetter_032_211001 = 2131165611;
    public static final int wetter_032_211002 = 2131165612;
    public static final int wetter_032_211100 = 2131165613;
    public static final int wetter_032_211101 = 2131165614;
    public static final int wetter_032_211102 = 2131165615;
    public static final int wetter_032_213000 = 2131165616;
    public static final int wetter_032_213001 = 2131165617;
    public static final int wetter_032_213002 = 2131165618;
    public static final int wetter_032_213300 = 2131165619;
    public static final int wetter_032_213301 = 2131165620;
    public static final int wetter_032_213302 = 2131165621;
    public static final int wetter_032_220000 = 2131165622;
    public static final int wetter_032_220001 = 2131165623;
    public static final int wetter_032_220002 = 2131165624;
    public static final int wetter_032_220010 = 2131165625;
    public static final int wetter_032_220011 = 2131165626;
    public static final int wetter_032_220012 = 2131165627;
    public static final int wetter_032_220020 = 2131165628;
    public static final int wetter_032_220021 = 2131165629;
    public static final int wetter_032_220022 = 2131165630;
    public static final int wetter_032_220030 = 2131165631;
    public static final int wetter_032_220031 = 2131165632;
    public static final int wetter_032_220032 = 2131165633;
    public static final int wetter_032_220100 = 2131165634;
    public static final int wetter_032_220101 = 2131165635;
    public static final int wetter_032_220102 = 2131165636;
    public static final int wetter_032_220200 = 2131165637;
    public static final int wetter_032_220201 = 2131165638;
    public static final int wetter_032_220202 = 2131165639;
    public static final int wetter_032_220300 = 2131165640;
    public static final int wetter_032_220301 = 2131165641;
    public static final int wetter_032_220302 = 2131165642;
    public static final int wetter_032_221000 = 2131165643;
    public static final int wetter_032_221001 = 2131165644;
    public static final int wetter_032_221002 = 2131165645;
    public static final int wetter_032_221100 = 2131165646;
    public static final int wetter_032_221101 = 2131165647;
    public static final int wetter_032_221102 = 2131165648;
    public static final int wetter_032_222000 = 2131165649;
    public static final int wetter_032_222001 = 2131165650;
    public static final int wetter_032_222002 = 2131165651;
    public static final int wetter_032_222200 = 2131165652;
    public static final int wetter_032_222201 = 2131165653;
    public static final int wetter_032_222202 = 2131165654;
    public static final int wetter_032_223000 = 2131165655;
    public static final int wetter_032_223001 = 2131165656;
    public static final int wetter_032_223002 = 2131165657;
    public static final int wetter_032_223300 = 2131165658;
    public static final int wetter_032_223301 = 2131165659;
    public static final int wetter_032_223302 = 2131165660;
    /**
     * In this block the suffixes beginning with 300 are exactly 300002 to 300006 plus 300204.
     * There is no 300001, 300007 or 300008 here, although the wetter_140_ block has all three.
     * These six entries hold 2131165661 to 2131165666.
     */
    public static final int wetter_032_300002 = 2131165661;
    public static final int wetter_032_300003 = 2131165662;
    public static final int wetter_032_300004 = 2131165663;
    public static final int wetter_032_300005 = 2131165664;
    public static final int wetter_032_300006 = 2131165665;
    public static final int wetter_032_300204 = 2131165666;
    /**
     * After the 300 entries come suffixes beginning with 320, then 321, 322, 323, and then the 330
     * to 333 runs that close this block. Here a 3 in the second digit is followed by 2 and 3 but
     * has no 1 entries. Each step is still one value, from 2131165667 at 320000 through 2131165744
     * at 333302.
     */
    public static final int wetter_032_320000 = 2131165667;
    public static final int wetter_032_320001 = 2131165668;
    public static final int wetter_032_320002 = 2131165669;
    public static final int wetter_032_320010 = 2131165670;
    public static final int wetter_032_320011 = 2131165671;
    public static final int wetter_032_320012 = 2131165672;
    public static final int wetter_032_320020 = 2131165673;
    public static final int wetter_032_320021 = 2131165674;
    public static final int wetter_032_320022 = 2131165675;
    public static final int wetter_032_320030 = 2131165676;
    public static final int wetter_032_320031 = 2131165677;
    public static final int wetter_032_320032 = 2131165678;
    public static final int wetter_032_320100 = 2131165679;
    public static final int wetter_032_320101 = 2131165680;
    public static final int wetter_032_320102 = 2131165681;
    public static final int wetter_032_320200 = 2131165682;
    public static final int wetter_032_320201 = 2131165683;
    public static final int wetter_032_320202 = 2131165684;
    public static final int wetter_032_320300 = 2131165685;
    public static final int wetter_032_320301 = 2131165686;
    public static final int wetter_032_320302 = 2131165687;
    public static final int wetter_032_321000 = 2131165688;
    public static final int wetter_032_321001 = 2131165689;
    public static final int wetter_032_321002 = 2131165690;
    public static final int wetter_032_321100 = 2131165691;
    public static final int wetter_032_321101 = 2131165692;
    public static final int wetter_032_321102 = 2131165693;
    public static final int wetter_032_322000 = 2131165694;
    public static final int wetter_032_322001 = 2131165695;
    public static final int wetter_032_322002 = 2131165696;
    public static final int wetter_032_322200 = 2131165697;
    public static final int wetter_032_322201 = 2131165698;
    public static final int wetter_032_322202 = 2131165699;
    public static final int wetter_032_323000 = 2131165700;
    public static final int wetter_032_323001 = 2131165701;
    public static final int wetter_032_323002 = 2131165702;
    public static final int wetter_032_323300 = 2131165703;
    public static final int wetter_032_323301 = 2131165704;
    public static final int wetter_032_323302 = 2131165705;
    public static final int wetter_032_330000 = 2131165706;
    public static final int wetter_032_330001 = 2131165707;
    public static final int wetter_032_330002 = 2131165708;
    public static final int wetter_032_330010 = 2131165709;
    public static final int wetter_032_330011 = 2131165710;
    public static final int wetter_032_330012 = 2131165711;
    public static final int wetter_032_330020 = 2131165712;
    public static final int wetter_032_330021 = 2131165713;
    public static final int wetter_032_330022 = 2131165714;
    public static final int wetter_032_330030 = 2131165715;
    public static final int wetter_032_330031 = 2131165716;
    public static final int wetter_032_330032 = 2131165717;
    public static final int wetter_032_330100 = 2131165718;
    public static final int wetter_032_330101 = 2131165719;
    public static final int wetter_032_330102 = 2131165720;
    public static final int wetter_032_330200 = 2131165721;
    public static final int wetter_032_330201 = 2131165722;
    public static final int wetter_032_330202 = 2131165723;
    public static final int wetter_032_330300 = 2131165724;
    public static final int wetter_032_330301 = 2131165725;
    public static final int wetter_032_330302 = 2131165726;
    public static final int wetter_032_331000 = 2131165727;
    public static final int wetter_032_331001 = 2131165728;
    public static final int wetter_032_331002 = 2131165729;
    public static final int wetter_032_331100 = 2131165730;
    public static final int wetter_032_331101 = 2131165731;
    public static final int wetter_032_331102 = 2131165732;
    public static final int wetter_032_332000 = 2131165733;
    public static final int wetter_032_332001 = 2131165734;
    public static final int wetter_032_332002 = 2131165735;
    public static final int wetter_032_332200 = 2131165736;
    public static final int wetter_032_332201 = 2131165737;
    public static final int wetter_032_332202 = 2131165738;
    public static final int wetter_032_333000 = 2131165739;
    public static final int wetter_032_333001 = 2131165740;
    public static final int wetter_032_333002 = 2131165741;
    /**
     * This last entry, wetter_032_333302, takes 2131165744, the top of the wetter_032_ run. The
     * wetter_140_ block continues at the very next value.
     */
    public static final int wetter_032_333300 = 2131165742;
    public static final int wetter_032_333301 = 2131165743;
    public static final int wetter_032_333302 = 2131165744;
    /**
     * The wetter_140_ block runs without a gap from 2131165745 to 2131165970, 226 fields. Its
     * suffix set is larger than the wetter_032_ one, so the distance between same-suffix fields in
     * the two blocks is not fixed. wetter_140_100000 minus wetter_032_100000 is 2131165745 minus
     * 2131165527, which is 218. But for 110010 it is 2131165750 minus 2131165531, which is 219,
     * because 110003 exists only here. Callers must name each field rather than add an offset.
     */
    public static final int wetter_140_100000 = 2131165745;
    public static final int wetter_140_110000 = 2131165746;
    public static final int wetter_140_110001 = 2131165747;
    public static final int wetter_140_110002 = 2131165748;
    /**
     * 110003 has no wetter_032_ counterpart. Its presence shifts every later wetter_140_ value in
     * the 1 range by one relative to the matching wetter_032_ field.
     */
    public static final int wetter_140_110003 = 2131165749;
    public static final int wetter_140_110010 = 2131165750;
    public static final int wetter_140_110011 = 2131165751;
    public static final int wetter_140_110012 = 2131165752;
    public static final int wetter_140_110030 = 2131165753;
    public static final int wetter_140_110031 = 2131165754;
    public static final int wetter_140_110032 = 2131165755;
    public static final int wetter_140_110100 = 2131165756;
    public static final int wetter_140_110101 = 2131165757;
    public static final int wetter_140_110102 = 2131165758;
    public static final int wetter_140_110300 = 2131165759;
    public static final int wetter_140_110301 = 2131165760;
    public static final int wetter_140_110302 = 2131165761;
    public static final int wetter_140_111000 = 2131165762;
    public static final int wetter_140_111001 = 2131165763;
    public static final int wetter_140_111002 = 2131165764;
    public static final int wetter_140_111100 = 2131165765;
    public static final int wetter_140_111101 = 2131165766;
    public static final int wetter_140_111102 = 2131165767;
    public static final int wetter_140_113000 = 2131165768;
    public static final int wetter_140_113001 = 2131165769;
    public static final int wetter_140_113002 = 2131165770;
    public static final int wetter_140_113300 = 2131165771;
    public static final int wetter_140_113301 = 2131165772;
    public static final int wetter_140_113302 = 2131165773;
    public static final int wetter_140_120000 = 2131165774;
    public static final int wetter_140_120001 = 2131165775;
    public static final int wetter_140_120002 = 2131165776;
    public static final int wetter_140_120010 = 2131165777;
    public static final int wetter_140_120011 = 2131165778;
    public static final int wetter_140_120012 = 2131165779;
    public static final int wetter_140_120020 = 2131165780;
    public static final int wetter_140_120021 = 2131165781;
    public static final int wetter_140_120022 = 2131165782;
    public static final int wetter_140_120030 = 2131165783;
    public static final int wetter_140_120031 = 2131165784;
    public static final int wetter_140_120032 = 2131165785;
    public static final int wetter_140_120100 = 2131165786;
    public static final int wetter_140_120101 = 2131165787;
    public static final int wetter_140_120102 = 2131165788;
    public static final int wetter_140_120200 = 2131165789;
    public static final int wetter_140_120201 = 2131165790;
    public static final int wetter_140_120202 = 2131165791;
    public static final int wetter_140_120300 = 2131165792;
    public static final int wetter_140_120301 = 2131165793;
    public static final int wetter_140_120302 = 2131165794;
    public static final int wetter_140_121000 = 2131165795;
    public static final int wetter_140_121001 = 2131165796;
    public static final int wetter_140_121002 = 2131165797;
    public static final int wetter_140_121100 = 2131165798;
    public static final int wetter_140_121101 = 2131165799;
    public static final int wetter_140_121102 = 2131165800;
    public static final int wetter_140_122000 = 2131165801;
    public static final int wetter_140_122001 = 2131165802;
    public static final int wetter_140_122002 = 2131165803;
    public static final int wetter_140_122200 = 2131165804;
    public static final int wetter_140_122201 = 2131165805;
    public static final int wetter_140_122202 = 2131165806;
    public static final int wetter_140_123000 = 2131165807;
    public static final int wetter_140_123001 = 2131165808;
    public static final int wetter_140_123002 = 2131165809;
    public static final int wetter_140_123300 = 2131165810;
    public static final int wetter_140_123301 = 2131165811;
    public static final int wetter_140_123302 = 2131165812;
    /**
     * wetter_140_130000 at 2131165813 has no wetter_032_ counterpart. It sits between the 123302
     * entry and 200000, which adds another step to the offset between the two blocks.
     */
    public static final int wetter_140_130000 = 2131165813;
    public static final int wetter_140_200000 = 2131165814;
    public static final int wetter_140_210000 = 2131165815;
    public static final int wetter_140_210001 = 2131165816;
    public static final int wetter_140_210002 = 2131165817;
    /**
     * Like 110003 above, 210003 exists only in this block. It gives 2131165818 and pushes the
     * later entries that start with 2 up by one more.
     */
    public static final int wetter_140_210003 = 2131165818;
    public static final int wetter_140_210010 = 2131165819;
    public static final int wetter_140_210011 = 2131165820;
    public static final int wetter_140_210012 = 2131165821;
    public static final int wetter_140_210030 = 2131165822;
    public static final int wetter_140_210031 = 2131165823;
    public static final int wetter_140_210032 = 2131165824;
    public static final int wetter_140_210100 = 2131165825;
    public static final int wetter_140_210101 = 2131165826;
    public static final int wetter_140_210102 = 2131165827;
    public static final int wetter_140_210300 = 2131165828;
    public static final int wetter_140_210301 = 2131165829;
    public static final int wetter_140_210302 = 2131165830;
    public static final int wetter_140_211000 = 2131165831;
    public static final int wetter_140_211001 = 2131165832;
    public static final int wetter_140_211002 = 2131165833;
    public static final int wetter_140_211100 = 2131165834;
    public static final int wetter_140_211101 = 2131165835;
    public static final int wetter_140_211102 = 2131165836;
    public static final int wetter_140_213000 = 2131165837;
    public static final int wetter_140_213001 = 2131165838;
    public static final int wetter_140_213002 = 2131165839;
    public static final int wetter_140_213300 = 2131165840;
    public static final int wetter_140_213301 = 2131165841;
    public static final int wetter_140_213302 = 2131165842;
    public static final int wetter_140_220000 = 2131165843;
    public static final int wetter_140_220001 = 2131165844;
    public static final int wetter_140_220002 = 2131165845;
    public static final int wetter_140_220010 = 2131165846;
    public static final int wetter_140_220011 = 2131165847;
    public static final int wetter_140_220012 = 2131165848;
    public static final int wetter_140_220020 = 2131165849;
    public static final int wetter_140_220021 = 2131165850;
    public static final int wetter_140_220022 = 2131165851;
    public static final int wetter_140_220030 = 2131165852;
    public static final int wetter_140_220031 = 2131165853;
    public static final int wetter_140_220032 = 2131165854;
    public static final int wetter_140_220100 = 2131165855;
    public static final int wetter_140_220101 = 2131165856;
    public static final int wetter_140_220102 = 2131165857;
    public static final int wetter_140_220200 = 2131165858;
    public static final int wetter_140_220201 = 2131165859;
    public static final int wetter_140_220202 = 2131165860;
    public static final int wetter_140_220300 = 2131165861;
    public static final int wetter_140_220301 = 2131165862;
    public static final int wetter_140_220302 = 2131165863;
    public static final int wetter_140_221000 = 2131165864;
    public static final int wetter_140_221001 = 2131165865;
    public static final int wetter_140_221002 = 2131165866;
    public static final int wetter_140_221100 = 2131165867;
    public static final int wetter_140_221101 = 2131165868;
    public static final int wetter_140_221102 = 2131165869;
    public static final int wetter_140_222000 = 2131165870;
    public static final int wetter_140_222001 = 2131165871;
    public static final int wetter_140_222002 = 2131165872;
    public static final int wetter_140_222200 = 2131165873;
    public static final int wetter_140_222201 = 2131165874;
    public static final int wetter_140_222202 = 2131165875;
    public static final int wetter_140_223000 = 2131165876;
    public static final int wetter_140_223001 = 2131165877;
    public static final int wetter_140_223002 = 2131165878;
    public static final int wetter_140_223300 = 2131165879;
    public static final int wetter_140_223301 = 2131165880;
    public static final int wetter_140_223302 = 2131165881;
    /**
     * 230000 at 2131165882 appears only in this block. It is the last entry starting with 2 before
     * the 300 entries begin.
     */
    public static final int wetter_140_230000 = 2131165882;
    /**
     * In this block the suffixes beginning with 300 are 300001 through 300008 plus 300204, nine
     * fields at 2131165883 to 2131165891. Only 300002 to 300006 and 300204 also exist in the
     * wetter_032_ block.
     */
    public static final int wetter_140_300001 = 2131165883;
    public static final int wetter_140_300002 = 2131165884;
    public static final int wetter_140_300003 = 2131165885;
    public static final int wetter_140_300004 = 2131165886;
    public static final int wetter_140_300005 = 2131165887;
    public static final int wetter_140_300006 = 2131165888;
    public static final int wetter_140_300007 = 2131165889;
    public static final int wetter_140_300008 = 2131165890;
    public static final int wetter_140_300204 = 2131165891;
    public static final int wetter_140_320000 = 2131165892;
    public static final int wetter_140_320001 = 2131165893;
    public static final int wetter_140_320002 = 2131165894;
    /**
     * 320003 appears only in this block. Adding it shifts every later wetter_140_ entry by one
     * more position relative to its wetter_032_ twin.
     */
    public static final int wetter_140_320003 = 2131165895;
    public static final int wetter_140_320010 = 2131165896;
    public static final int wetter_140_320011 = 2131165897;
    public static final int wetter_140_320012 = 2131165898;
    public static final int wetter_140_320020 = 2131165899;
    public static final int wetter_140_320021 = 2131165900;
    public static final int wetter_140_320022 = 2131165901;
    public static final int wetter_140_320030 = 2131165902;
    public static final int wetter_140_320031 = 2131165903;
    public static final int wetter_140_320032 = 2131165904;
    public static final int wetter_140_320100 = 2131165905;
    public static final int wetter_140_320101 = 2131165906;
    public static final int wetter_140_320102 = 2131165907;
    public static final int wetter_140_320200 = 2131165908;
    public static final int wetter_140_320201 = 2131165909;
    public static final int wetter_140_320202 = 2131165910;
    public static final int wetter_140_320300 = 2131165911;
    public static final int wetter_140_320301 = 2131165912;
    public static final int wetter_140_320302 = 2131165913;
    public static final int wetter_140_321000 = 2131165914;
    public static final int wetter_140_321001 = 2131165915;
    public static final int wetter_140_321002 = 2131165916;
    public static final int wetter_140_321100 = 2131165917;
    public static final int wetter_140_321101 = 2131165918;
    public static final int wetter_140_321102 = 2131165919;
    public static final int wetter_140_322000 = 2131165920;
    public static final int wetter_140_322001 = 2131165921;
    public static final int wetter_140_322002 = 2131165922;
    public static final int wetter_140_322200 = 2131165923;
    public static final int wetter_140_322201 = 2131165924;
    public static final int wetter_140_322202 = 2131165925;
    public static final int wetter_140_323000 = 2131165926;
    public static final int wetter_140_323001 = 2131165927;
    public static final int wetter_140_323002 = 2131165928;
    public static final int wetter_140_323300 = 2131165929;
    public static final int wetter_140_323301 = 2131165930;
    public static final int wetter_140_323302 = 2131165931;
    public static final int wetter_140_330000 = 2131165932;
    public static final int wetter_140_330001 = 2131165933;
    public static final int wetter_140_330002 = 2131165934;
    public static final int wetter_140_330010 = 2131165935;
    public static final int wetter_140_330011 = 2131165936;
    public static final int wetter_140_330012 = 2131165937;
    public static final int wetter_140_330020 = 2131165938;
    public static final int wetter_140_330021 = 2131165939;
    public static final int wetter_140_330022 = 2131165940;
    public static final int wetter_140_330030 = 2131165941;
    public static final int wetter_140_330031 = 2131165942;
    public static final int wetter_140_330032 = 2131165943;
    public static final int wetter_140_330100 = 2131165944;
    public static final int wetter_140_330101 = 2131165945;
    public static final int wetter_140_330102 = 2131165946;
    public static final int wetter_140_330200 = 2131165947;
    public static final int wetter_140_330201 = 2131165948;
    public static final int wetter_140_330202 = 2131165949;
    public static final int wetter_140_330300 = 2131165950;
    public static final int wetter_140_330301 = 2131165951;
    public static final int wetter_140_330302 = 2131165952;
    public static final int wetter_140_331000 = 2131165953;
    public static final int wetter_140_331001 = 2131165954;
    public static final int wetter_140_331002 = 2131165955;
    public static final int wetter_140_331100 = 2131165956;
    public static final int wetter_140_331101 = 2131165957;
    public static final int wetter_140_331102 = 2131165958;
    public static final int wetter_140_332000 = 2131165959;
    public static final int wetter_140_332001 = 2131165960;
    public static final int wetter_140_332002 = 2131165961;
    public static final int wetter_140_332200 = 2131165962;
    public static final int wetter_140_332201 = 2131165963;
    public static final int wetter_140_332202 = 2131165964;
    public static final int wetter_140_333000 = 2131165965;
    public static final int wetter_140_333001 = 2131165966;
    public static final int wetter_140_333002 = 2131165967;
    public static final int wetter_140_333300 = 2131165968;
    public static final int wetter_140_333301 = 2131165969;
    /**
     * This is the highest value among the initialized fields, 2131165970. All five blank fields
     * receive smaller values in the static block, so the highest declared value is not a reliable
     * upper bound for the whole set.
     */
    public static final int wetter_140_333302 = 2131165970;

    static {
        // Runs once, when the JVM initializes this class, before any code can read one of these
        // five fields. Java requires each blank static final to be definitely assigned exactly
        // once here. Deleting a line, or assigning a field twice, is a compile error. Each value
        // fills a gap left by the inline constants: 2131165277 between audio and
        // avd_hide_password, 2131165374 and 2131165375 after the chip fields, and 2131165401 and
        // 2131165402 after layout_background.
        audio_picture = 2131165277;
        ic_notification_play = 2131165374;
        ic_notification_stop = 2131165375;
        // The two map_ values are consecutive, 2131165401 and 2131165402. Keeping them adjacent
        // and below 2131165433 means they collide with no initialized field.
        map_berlin = 2131165401;
        map_brandenburg = 2131165402;
    }
}
