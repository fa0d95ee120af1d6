/*
 * Declares 594 named int constants in one final class with no methods, so the only behavior is
 * what Java gives constant fields. Each field is public, static and final with a literal
 * initializer, which makes it a compile-time constant. Code elsewhere that names a field gets the
 * literal value compiled in, and reading one does not depend on this class being loaded or
 * initialized. The fields share no mutable state and need no call order. Names appear in ascending
 * String.compareTo order, and the values rise with them from 2131230726 at action0 to 2131231350
 * at zoom.
 */
package unnamed;

/**
 * Resource ids of the views used in the app's layouts.
 */
public final class ViewIds {

    /**
     * action0 holds the smallest value and sorts ahead of action_bar because the character '0'
     * (code 48) comes before '_' (code 95). The same plain character comparison decides the order
     * of every neighbouring pair in this class.
     */
    public static final int action0 = 2131230726;

    /**
     * Values step by exactly one from action0 through alertTitle, 36 fields for 36 numbers. So
     * action_bar minus action0 is 1, and alertTitle minus action0 is 35 (2131230761 - 2131230726).
     * That contiguity stops right after alertTitle.
     */
    public static final int action_bar = 2131230727;

    /**
     * Because each initializer is a literal, a switch statement can use these fields as case
     * labels. Since no two fields share a value, such a switch compiles without duplicate-label
     * errors.
     */
    public static final int action_bar_activity_content = 2131230728;

    /**
     * Classes compiled against these fields carry the literal values themselves. Changing a number
     * here does not reach them until they are recompiled together with this class.
     */
    public static final int action_bar_container = 2131230729;

    public static final int action_bar_root = 2131230730;

    public static final int action_bar_spinner = 2131230731;

    public static final int action_bar_subtitle = 2131230732;

    public static final int action_bar_title = 2131230733;

    public static final int action_container = 2131230734;

    public static final int action_context_bar = 2131230735;

    public static final int action_divider = 2131230736;

    public static final int action_image = 2131230737;

    public static final int action_menu_divider = 2131230738;

    public static final int action_menu_presenter = 2131230739;

    public static final int action_mode_bar = 2131230740;

    public static final int action_mode_bar_stub = 2131230741;

    public static final int action_mode_close_button = 2131230742;

    public static final int action_text = 2131230743;

    /**
     * actions sorts after action_text because at the seventh character 's' (115) is compared with
     * '_' (95). A name that is a prefix of a longer one always sorts first, as action_bar does
     * before action_bar_activity_content.
     */
    public static final int actions = 2131230744;

    public static final int activity_chooser_view_content = 2131230745;

    /**
     * The activity_main_ group fills 2131230746 through 2131230755 with no gap, ten values for ten
     * fields. Within it, activity_main_main_menu precedes activity_main_menu_button because, after
     * the shared characters, 'a' comes before 'e'.
     */
    public static final int activity_main_box = 2131230746;

    public static final int activity_main_content = 2131230747;

    public static final int activity_main_main = 2131230748;

    public static final int activity_main_main_menu = 2131230749;

    public static final int activity_main_main_scroll = 2131230750;

    public static final int activity_main_menu_button = 2131230751;

    public static final int activity_main_mods = 2131230752;

    public static final int activity_main_mods_box = 2131230753;

    public static final int activity_main_sidebar = 2131230754;

    public static final int activity_main_tabs_scrollview = 2131230755;

    public static final int activity_splash_image = 2131230756;

    public static final int add = 2131230757;

    public static final int adjust_height = 2131230758;

    public static final int adjust_width = 2131230759;

    public static final int aktuell_button = 2131230760;

    public static final int alertTitle = 2131230761;

    /**
     * always is 2131230763, two above alertTitle's 2131230761, and no field in this class has
     * 2131230762. A value computed by adding an offset to one id can therefore land on a number
     * that names nothing here.
     */
    public static final int always = 2131230763;

    public static final int async = 2131230764;

    public static final int auto = 2131230765;

    public static final int backToEventViewer = 2131230766;

    public static final int backToPreviousView = 2131230767;

    /**
     * blocking jumps from 2131230767 to 2131230770, so 2131230768 and 2131230769 belong to no
     * field. Counting every such break, 31 numbers inside the span from 2131230726 to 2131231350
     * are unassigned, which matches 625 possible values minus 594 fields.
     */
    public static final int blocking = 2131230770;

    public static final int bottom = 2131230771;

    public static final int browser_actions_header_text = 2131230772;

    public static final int browser_actions_menu_item_icon = 2131230773;

    public static final int browser_actions_menu_item_text = 2131230774;

    /**
     * browser_actions_menu_items (2131230775) follows browser_actions_menu_item_text (2131230774)
     * because, after the shared 'item', 's' (115) outranks '_' (95). The numeric order follows the
     * same name order.
     */
    public static final int browser_actions_menu_items = 2131230775;

    public static final int browser_actions_menu_view = 2131230776;

    /**
     * buttonPanel precedes button_upload_reject because 'P' (80) sorts below '_' (95). Uppercase
     * letters come before the underscore and lowercase letters after it, so mixed-case and
     * underscored names interleave in ways that can look unalphabetical.
     */
    public static final int buttonPanel = 2131230777;

    public static final int button_upload_reject = 2131230778;

    public static final int button_upload_send = 2131230779;

    public static final int cancel_action = 2131230780;

    public static final int center = 2131230781;

    public static final int centerCrop = 2131230782;

    public static final int centerInside = 2131230783;

    /**
     * checkbox is 2131230787 while centerInside just before it is 2131230783, a step of four that
     * leaves three numbers unused. chronometer then continues at 2131230788, and container at
     * 2131230792 opens another gap of three.
     */
    public static final int checkbox = 2131230787;

    public static final int chronometer = 2131230788;

    public static final int container = 2131230792;

    public static final int content = 2131230793;

    public static final int contentPanel = 2131230794;

    public static final int coordinator = 2131230795;

    public static final int custom = 2131230796;

    public static final int customPanel = 2131230797;

    public static final int dark = 2131230798;

    /**
     * dateTextView follows dark on the third character, 't' over 'r'. decor_content_parent and
     * default_activity_button follow it on the second character, 'e' over 'a', and are then
     * ordered between themselves by 'c' against 'f'.
     */
    public static final int dateTextView = 2131230799;

    public static final int decor_content_parent = 2131230800;

    public static final int default_activity_button = 2131230801;

    /**
     * deleteEventsImageView (2131230802) follows default_activity_button because 'l' (108)
     * outranks 'f' (102) at the third character. design_bottom_sheet follows both delete fields on
     * 's' over 'l', and detail_back follows the design_ fields on 't' over 's'.
     */
    public static final int deleteEventsImageView = 2131230802;

    public static final int deleteOfflineHits = 2131230803;

    public static final int design_bottom_sheet = 2131230804;

    public static final int design_menu_item_action_area = 2131230805;

    public static final int design_menu_item_action_area_stub = 2131230806;

    public static final int design_menu_item_text = 2131230807;

    public static final int design_navigation_view = 2131230808;

    public static final int detail_back = 2131230809;

    public static final int detail_view_copyright = 2131230810;

    public static final int detail_view_description = 2131230811;

    public static final int detail_view_head = 2131230812;

    public static final int detail_view_headline = 2131230813;

    public static final int detail_view_htmldata = 2131230814;

    public static final int detail_view_map_box = 2131230815;

    public static final int detail_view_mapview = 2131230816;

    public static final int detail_view_overlay_date = 2131230817;

    public static final int detail_view_play_image = 2131230818;

    public static final int detail_view_scrollview = 2131230819;

    public static final int detail_view_share_box = 2131230820;

    public static final int detail_view_share_btn = 2131230821;

    public static final int detail_view_title = 2131230822;

    public static final int detail_view_title_box = 2131230823;

    public static final int detail_view_top_image = 2131230824;

    /**
     * Between detail_view_top_image at 2131230824 and double_frame_right at 2131230828 lie three
     * numbers that no field holds. The fifteen detail_view_ fields before that break, 2131230810
     * through 2131230824, are contiguous.
     */
    public static final int double_frame_right = 2131230828;

    public static final int double_single_date = 2131230829;

    public static final int double_single_image = 2131230830;

    public static final int double_single_play = 2131230831;

    public static final int double_single_title = 2131230832;

    public static final int edit_query = 2131230833;

    public static final int end = 2131230834;

    public static final int end_padder = 2131230835;

    /**
     * eventListView (2131230838) and eventViewer (2131230839) sit between two breaks. end_padder
     * ends the run before them at 2131230835, and exo_ad_overlay starts the next at 2131230841, so
     * 2131230840 also names no field.
     */
    public static final int eventListView = 2131230838;

    public static final int eventViewer = 2131230839;

    /**
     * The exo_ fields run from 2131230841 to 2131230863 with no break, 23 values. exo_subtitle_btn
     * precedes exo_subtitles because '_' (95) sorts below 's' (115). expand_activities_button
     * follows them on 'p' versus 'o', and its value 2131230864 continues the same run.
     */
    public static final int exo_ad_overlay = 2131230841;

    public static final int exo_artwork = 2131230842;

    public static final int exo_buffering = 2131230843;

    public static final int exo_content_frame = 2131230844;

    public static final int exo_controller = 2131230845;

    public static final int exo_controller_placeholder = 2131230846;

    public static final int exo_duration = 2131230847;

    public static final int exo_error_message = 2131230848;

    public static final int exo_ffwd = 2131230849;

    public static final int exo_next = 2131230850;

    public static final int exo_overlay = 2131230851;

    public static final int exo_pause = 2131230852;

    public static final int exo_play = 2131230853;

    public static final int exo_position = 2131230854;

    public static final int exo_prev = 2131230855;

    public static final int exo_progress = 2131230856;

    public static final int exo_repeat_toggle = 2131230857;

    public static final int exo_rew = 2131230858;

    public static final int exo_shuffle = 2131230859;

    public static final int exo_shutter = 2131230860;

    public static final int exo_subtitle_btn = 2131230861;

    public static final int exo_subtitles = 2131230862;

    public static final int exo_track_selection_view = 2131230863;

    public static final int expand_activities_button = 2131230864;

    public static final int expanded_menu = 2131230865;

    public static final int fill = 2131230866;

    /**
     * filled is 2131230869, three above fill at 2131230866, so 2131230867 and 2131230868 belong to
     * no field. From filled to group_divider at 2131231042 the values then run unbroken, 174
     * fields for 174 numbers, the longest such stretch in this class.
     */
    public static final int filled = 2131230869;

    public static final int fit = 2131230870;

    public static final int fitCenter = 2131230871;

    public static final int fitEnd = 2131230872;

    public static final int fitStart = 2131230873;

    /**
     * fitXY follows fitStart because 'X' (88) outranks 'S' (83). fixed follows fitXY on 'x' (120)
     * versus 't' (116) at the third character, so both letter case and position decide the
     * ordering.
     */
    public static final int fitXY = 2131230874;

    public static final int fixed = 2131230875;

    public static final int fixed_height = 2131230876;

    public static final int fixed_width = 2131230877;

    public static final int forever = 2131230878;

    /**
     * The fragment_ fields begin here at 2131230879 and end with fragment_webview_webview at
     * 2131231031, 153 consecutive values. fragment_back_button lands after all the
     * fragment_audiorecorder_ names because 'b' outranks 'a' right after the shared prefix.
     */
    public static final int fragment_audiorecorder_back_button = 2131230879;

    public static final int fragment_audiorecorder_back_container = 2131230880;

    public static final int fragment_audiorecorder_control_container = 2131230881;

    public static final int fragment_audiorecorder_divider = 2131230882;

    public static final int fragment_audiorecorder_header = 2131230883;

    public static final int fragment_audiorecorder_recordbutton = 2131230884;

    public static final int fragment_audiorecorder_recordtime_label = 2131230885;

    public static final int fragment_back_button = 2131230886;

    public static final int fragment_contact_description = 2131230887;

    /**
     * fragment_contact_divider, fragment_contact_divider1 and fragment_contact_divider2 hold
     * 2131230888, 2131230889 and 2131230890. The name without a digit comes first because a string
     * that is a prefix of another sorts lower.
     */
    public static final int fragment_contact_divider = 2131230888;

    public static final int fragment_contact_divider1 = 2131230889;

    public static final int fragment_contact_divider2 = 2131230890;

    public static final int fragment_contact_header_text = 2131230891;

    public static final int fragment_contact_mail = 2131230892;

    public static final int fragment_contact_mail_box = 2131230893;

    public static final int fragment_contact_phone = 2131230894;

    public static final int fragment_contact_phone_box = 2131230895;

    public static final int fragment_contact_title = 2131230896;

    public static final int fragment_dtc_dt_nav_box = 2131230897;

    public static final int fragment_dtc_dt_nav_left = 2131230898;

    public static final int fragment_dtc_dt_nav_right = 2131230899;

    public static final int fragment_dtc_dt_nav_text = 2131230900;

    public static final int fragment_head_detail_date = 2131230901;

    public static final int fragment_head_detail_description = 2131230902;

    public static final int fragment_head_detail_head = 2131230903;

    public static final int fragment_head_detail_head_image = 2131230904;

    public static final int fragment_head_detail_more_container = 2131230905;

    public static final int fragment_head_detail_nav_box = 2131230906;

    public static final int fragment_head_detail_nav_left = 2131230907;

    public static final int fragment_head_detail_nav_right = 2131230908;

    public static final int fragment_head_detail_nav_text = 2131230909;

    public static final int fragment_head_detail_play = 2131230910;

    public static final int fragment_head_detail_scroll_box = 2131230911;

    public static final int fragment_head_detail_title = 2131230912;

    /**
     * fragment_head_share_box comes after every fragment_head_detail_ field because 's' outranks
     * 'd' at the first differing character. fragment_helpscreen_9_letsgo then follows on 'l'
     * versus 'a'.
     */
    public static final int fragment_head_share_box = 2131230913;

    public static final int fragment_head_share_btn = 2131230914;

    public static final int fragment_helpscreen_9_letsgo = 2131230915;

    public static final int fragment_imprint_divider = 2131230916;

    public static final int fragment_imprint_header_text = 2131230917;

    public static final int fragment_imprint_text = 2131230918;

    public static final int fragment_live_livestream_title = 2131230919;

    public static final int fragment_live_start_button = 2131230920;

    public static final int fragment_live_start_stream = 2131230921;

    public static final int fragment_reporter_audio_choose = 2131230922;

    public static final int fragment_reporter_audio_record = 2131230923;

    public static final int fragment_reporter_choose_text = 2131230924;

    public static final int fragment_reporter_description = 2131230925;

    public static final int fragment_reporter_photo_choose = 2131230926;

    public static final int fragment_reporter_photo_record = 2131230927;

    public static final int fragment_reporter_record_text = 2131230928;

    public static final int fragment_reporter_text = 2131230929;

    public static final int fragment_reporter_title = 2131230930;

    public static final int fragment_reporter_video_choose = 2131230931;

    public static final int fragment_reporter_video_record = 2131230932;

    /**
     * fragment_reporter_view (2131230933) follows fragment_reporter_video_record (2131230932)
     * because 'e' outranks 'd' at the third letter of the last word. The same character rule
     * orders the whole class.
     */
    public static final int fragment_reporter_view = 2131230933;

    public static final int fragment_settings_divider = 2131230934;

    public static final int fragment_settings_header_text = 2131230935;

    public static final int fragment_sidebar_additional_news_box = 2131230936;

    public static final int fragment_sidebar_arrow = 2131230937;

    public static final int fragment_sidebar_divider1 = 2131230938;

    public static final int fragment_sidebar_divider2 = 2131230939;

    public static final int fragment_sidebar_news1 = 2131230940;

    public static final int fragment_sidebar_news2 = 2131230941;

    public static final int fragment_sidebar_news_image = 2131230942;

    public static final int fragment_sidebar_news_image_box = 2131230943;

    public static final int fragment_sidebar_news_image_text = 2131230944;

    public static final int fragment_sidebar_weather_map_pager = 2131230945;

    public static final int fragment_sidebar_weather_map_pager_indicator = 2131230946;

    public static final int fragment_traffic_arrow_1 = 2131230947;

    public static final int fragment_traffic_arrow_2 = 2131230948;

    public static final int fragment_traffic_arrow_3 = 2131230949;

    public static final int fragment_traffic_arrow_4 = 2131230950;

    public static final int fragment_traffic_pager = 2131230951;

    public static final int fragment_traffic_selector = 2131230952;

    /**
     * The four fragment_traffic_tab_ values are consecutive, as are the four
     * fragment_traffic_arrow_ values, so fragment_traffic_tab_1 + 3 equals fragment_traffic_tab_4
     * (2131230953 + 3 = 2131230956). The suffix digits match the offsets here only because no
     * other name sorts between them.
     */
    public static final int fragment_traffic_tab_1 = 2131230953;

    public static final int fragment_traffic_tab_2 = 2131230954;

    public static final int fragment_traffic_tab_3 = 2131230955;

    public static final int fragment_traffic_tab_4 = 2131230956;

    public static final int fragment_weather_arrow_1 = 2131230957;

    public static final int fragment_weather_arrow_2 = 2131230958;

    public static final int fragment_weather_arrow_overview = 2131230959;

    public static final int fragment_weather_map = 2131230960;

    public static final int fragment_weather_map_additional_cities = 2131230961;

    public static final int fragment_weather_map_details = 2131230962;

    /**
     * The seven arrow fields run from 2131230963 to 2131230969 and the seven selector fields from
     * 2131230972 to 2131230978. The two suffix-1 fields are nine apart because eight fields sort
     * between them: arrow_2 to arrow_7, plus date and header_text.
     */
    public static final int fragment_weather_map_details_arrow_1 = 2131230963;

    public static final int fragment_weather_map_details_arrow_2 = 2131230964;

    public static final int fragment_weather_map_details_arrow_3 = 2131230965;

    public static final int fragment_weather_map_details_arrow_4 = 2131230966;

    public static final int fragment_weather_map_details_arrow_5 = 2131230967;

    public static final int fragment_weather_map_details_arrow_6 = 2131230968;

    public static final int fragment_weather_map_details_arrow_7 = 2131230969;

    public static final int fragment_weather_map_details_date = 2131230970;

    public static final int fragment_weather_map_details_header_text = 2131230971;

    public static final int fragment_weather_map_details_selector_1 = 2131230972;

    public static final int fragment_weather_map_details_selector_2 = 2131230973;

    public static final int fragment_weather_map_details_selector_3 = 2131230974;

    public static final int fragment_weather_map_details_selector_4 = 2131230975;

    public static final int fragment_weather_map_details_selector_5 = 2131230976;

    public static final int fragment_weather_map_details_selector_6 = 2131230977;

    public static final int fragment_weather_map_details_selector_7 = 2131230978;

    /**
     * This selector_arrow_box field sorts after selector_7 because a letter outranks a digit ('a'
     * is 97, '7' is 55). So it takes 2131230979 rather than a place before the numbered selectors.
     */
    public static final int fragment_weather_map_details_selector_arrow_box = 2131230979;

    public static final int fragment_weather_map_details_selector_box = 2131230980;

    public static final int fragment_weather_map_details_table = 2131230981;

    public static final int fragment_weather_overview_bio_box = 2131230982;

    public static final int fragment_weather_overview_brollability = 2131230983;

    public static final int fragment_weather_overview_day = 2131230984;

    public static final int fragment_weather_overview_day_box = 2131230985;

    public static final int fragment_weather_overview_day_description = 2131230986;

    public static final int fragment_weather_overview_divider = 2131230987;

    public static final int fragment_weather_overview_divider_2 = 2131230988;

    public static final int fragment_weather_overview_divider_3 = 2131230989;

    public static final int fragment_weather_overview_divider_4 = 2131230990;

    public static final int fragment_weather_overview_divider_5 = 2131230991;

    public static final int fragment_weather_overview_forecast_arrow = 2131230992;

    public static final int fragment_weather_overview_forecast_box = 2131230993;

    /**
     * Fields sharing a suffix digit are not adjacent, because names group by the word before the
     * digit. So forecast_day_1, forecast_icon_1, forecast_max_temperature_1 and
     * forecast_min_temperature_1 are 2131230994, 2131230997, 2131231000 and 2131231003, three
     * apart each.
     */
    public static final int fragment_weather_overview_forecast_day_1 = 2131230994;

    public static final int fragment_weather_overview_forecast_day_2 = 2131230995;

    public static final int fragment_weather_overview_forecast_day_3 = 2131230996;

    public static final int fragment_weather_overview_forecast_icon_1 = 2131230997;

    public static final int fragment_weather_overview_forecast_icon_2 = 2131230998;

    public static final int fragment_weather_overview_forecast_icon_3 = 2131230999;

    public static final int fragment_weather_overview_forecast_max_temperature_1 = 2131231000;

    public static final int fragment_weather_overview_forecast_max_temperature_2 = 2131231001;

    public static final int fragment_weather_overview_forecast_max_temperature_3 = 2131231002;

    public static final int fragment_weather_overview_forecast_min_temperature_1 = 2131231003;

    public static final int fragment_weather_overview_forecast_min_temperature_2 = 2131231004;

    public static final int fragment_weather_overview_forecast_min_temperature_3 = 2131231005;

    public static final int fragment_weather_overview_forecast_title = 2131231006;

    public static final int fragment_weather_overview_header = 2131231007;

    public static final int fragment_weather_overview_header_text = 2131231008;

    public static final int fragment_weather_overview_min_wind_brollability_box = 2131231009;

    public static final int fragment_weather_overview_temperature = 2131231010;

    public static final int fragment_weather_overview_temperature_box = 2131231011;

    public static final int fragment_weather_overview_temperature_min = 2131231012;

    public static final int fragment_weather_overview_temperature_min_value = 2131231013;

    public static final int fragment_weather_overview_weather_icon = 2131231014;

    public static final int fragment_weather_overview_wind = 2131231015;

    public static final int fragment_weather_overview_wind_value = 2131231016;

    public static final int fragment_weather_pager = 2131231017;

    public static final int fragment_weather_selector = 2131231018;

    public static final int fragment_weather_tab_1 = 2131231019;

    public static final int fragment_weather_tab_2 = 2131231020;

    /**
     * fragment_weather_tab_overview follows fragment_weather_tab_2 because 'o' (111) outranks '2'
     * (50). The fragment_webview_ names come after every fragment_weather_ name on 'b' versus 'a'
     * in the third letter of the last word.
     */
    public static final int fragment_weather_tab_overview = 2131231021;

    public static final int fragment_webview_description = 2131231022;

    public static final int fragment_webview_headline = 2131231023;

    public static final int fragment_webview_htmldata = 2131231024;

    public static final int fragment_webview_main_relative = 2131231025;

    public static final int fragment_webview_progress = 2131231026;

    public static final int fragment_webview_scrollview = 2131231027;

    public static final int fragment_webview_text = 2131231028;

    public static final int fragment_webview_title = 2131231029;

    public static final int fragment_webview_top_image = 2131231030;

    public static final int fragment_webview_webview = 2131231031;

    /**
     * frameLayout (2131231032) directly follows the last fragment_ value, even though its name is
     * shorter. It sorts after them because 'm' outranks 'g' at the fourth character.
     */
    public static final int frameLayout = 2131231032;

    public static final int fullscreen_main_container = 2131231033;

    public static final int fullscreen_player_buffering_circle = 2131231034;

    public static final int fullscreen_player_view = 2131231035;

    public static final int fullscreen_subtitles = 2131231036;

    public static final int fullscreen_toolbar = 2131231037;

    public static final int ghost_view = 2131231038;

    public static final int goToOfflineHitsImageView = 2131231039;

    /**
     * gone (2131231040) follows goToOfflineHitsImageView (2131231039) because at the third
     * character 'n' (110) outranks 'T' (84). Every uppercase letter sorts below every lowercase
     * letter.
     */
    public static final int gone = 2131231040;

    public static final int grid = 2131231041;

    public static final int group_divider = 2131231042;

    /**
     * headerDetailView opens at 2131231044, leaving 2131231043 without a field after
     * group_divider. headerlogo follows it on 'l' (108) versus 'D' (68).
     */
    public static final int headerDetailView = 2131231044;

    public static final int headerlogo = 2131231045;

    public static final int help_layer_close = 2131231046;

    public static final int hitDetailViewer = 2131231047;

    public static final int hitTextView = 2131231048;

    public static final int home = 2131231049;

    /**
     * hybrid at 2131231051 leaves 2131231050 unused after home, and image at 2131231057 leaves
     * 2131231056 unused after icon_only. The five fields from hybrid to icon_only fill 2131231051
     * through 2131231055.
     */
    public static final int hybrid = 2131231051;

    public static final int icon = 2131231052;

    public static final int iconHitImageView = 2131231053;

    public static final int icon_group = 2131231054;

    public static final int icon_only = 2131231055;

    public static final int image = 2131231057;

    /**
     * From image at 2131231057 to message at 2131231206 the values rise by one with no break, 150
     * fields. The 22 include_ names alone take 2131231058 to 2131231079.
     */
    public static final int include_detail_overlay = 2131231058;

    public static final int include_detail_overlay_copyright = 2131231059;

    public static final int include_detail_overlay_date = 2131231060;

    public static final int include_detail_overlay_map_box = 2131231061;

    public static final int include_detail_overlay_mapview = 2131231062;

    public static final int include_detail_overlay_share_box = 2131231063;

    public static final int include_detail_overlay_share_btn = 2131231064;

    public static final int include_detail_play = 2131231065;

    public static final int include_head_detail_small = 2131231066;

    public static final int include_head_detail_small_date = 2131231067;

    public static final int include_head_detail_small_image = 2131231068;

    public static final int include_head_detail_small_play = 2131231069;

    public static final int include_head_detail_small_title = 2131231070;

    public static final int include_help_layer = 2131231071;

    public static final int include_help_layer_pager = 2131231072;

    public static final int include_help_layer_pager_indicator = 2131231073;

    public static final int include_weather_map_details_row_position_name = 2131231074;

    public static final int include_weather_map_details_row_temperature_max = 2131231075;

    public static final int include_weather_map_details_row_temperature_min = 2131231076;

    public static final int include_weather_map_details_row_temperature_rain = 2131231077;

    public static final int include_weather_map_details_row_weather_icon = 2131231078;

    public static final int include_weather_map_details_row_wind_speed = 2131231079;

    public static final int info = 2131231080;

    /**
     * info1 follows info, the shorter name that is its prefix, and invisible follows info1 because
     * 'v' outranks 'f'. The digit in info1 plays no part in its value, which is simply info plus
     * one (2131231080 + 1 = 2131231081).
     */
    public static final int info1 = 2131231081;

    public static final int invisible = 2131231082;

    public static final int invisible_view_for_virtual_bottom_margin_of_black_bg = 2131231083;

    public static final int italic = 2131231084;

    public static final int item_touch_helper_previous_elevation = 2131231085;

    public static final int keyView = 2131231086;

    public static final int konsole_dialog_bg_view = 2131231087;

    public static final int konsole_dialog_close_btn = 2131231088;

    public static final int konsole_dialog_link = 2131231089;

    public static final int konsole_dialog_main_btn = 2131231090;

    public static final int konsole_dialog_text = 2131231091;

    public static final int konsole_dialog_title = 2131231092;

    public static final int labeled = 2131231093;

    public static final int largeLabel = 2131231094;

    public static final int left = 2131231095;

    public static final int light = 2131231096;

    public static final int line1 = 2131231097;

    /**
     * line3 is 2131231098, one above line1 at 2131231097, because no name sorts between them. A
     * digit in a name says nothing about the value's offset.
     */
    public static final int line3 = 2131231098;

    /**
     * list, listMode, list_item and listitem_audio_recorder_delete take 2131231099 to 2131231102
     * in that order. They show three ways a name can continue past 'list': 'M' (77) sorts below
     * '_' (95), which sorts below 'i' (105).
     */
    public static final int list = 2131231099;

    public static final int listMode = 2131231100;

    public static final int list_item = 2131231101;

    public static final int listitem_audio_recorder_delete = 2131231102;

    public static final int listitem_audio_recorder_divider = 2131231103;

    public static final int listitem_audio_recorder_play = 2131231104;

    public static final int listitem_audio_recorder_send = 2131231105;

    public static final int listitem_audio_recorder_title = 2131231106;

    public static final int listitem_big_date = 2131231107;

    public static final int listitem_big_description = 2131231108;

    public static final int listitem_big_head = 2131231109;

    public static final int listitem_big_head_image = 2131231110;

    public static final int listitem_big_headline = 2131231111;

    public static final int listitem_big_headline_text_box = 2131231112;

    public static final int listitem_big_play = 2131231113;

    public static final int listitem_big_share_box = 2131231114;

    public static final int listitem_big_share_btn = 2131231115;

    public static final int listitem_big_text_box = 2131231116;

    public static final int listitem_big_title = 2131231117;

    /**
     * listitem_double_1_share_btn and listitem_double_2_share_btn lead the listitem_double_ run
     * because digits (48 to 57) sort below every letter. So they take 2131231118 and 2131231119,
     * ahead of listitem_double_date.
     */
    public static final int listitem_double_1_share_btn = 2131231118;

    public static final int listitem_double_2_share_btn = 2131231119;

    public static final int listitem_double_date = 2131231120;

    public static final int listitem_double_date1 = 2131231121;

    public static final int listitem_double_date2 = 2131231122;

    public static final int listitem_double_head_title1 = 2131231123;

    public static final int listitem_double_head_title2 = 2131231124;

    public static final int listitem_double_image = 2131231125;

    public static final int listitem_double_image1 = 2131231126;

    public static final int listitem_double_image2 = 2131231127;

    public static final int listitem_double_more_arrow = 2131231128;

    public static final int listitem_double_more_arrow1 = 2131231129;

    public static final int listitem_double_more_arrow2 = 2131231130;

    public static final int listitem_double_more_title = 2131231131;

    public static final int listitem_double_more_title1 = 2131231132;

    public static final int listitem_double_more_title2 = 2131231133;

    public static final int listitem_double_play = 2131231134;

    public static final int listitem_double_play1 = 2131231135;

    public static final int listitem_double_play2 = 2131231136;

    public static final int listitem_double_single_head_title = 2131231137;

    public static final int listitem_double_single_share_btn = 2131231138;

    public static final int listitem_double_teaser = 2131231139;

    public static final int listitem_double_teaser1 = 2131231140;

    public static final int listitem_double_teaser2 = 2131231141;

    public static final int listitem_double_title = 2131231142;

    public static final int listitem_double_title1 = 2131231143;

    public static final int listitem_double_title2 = 2131231144;

    public static final int listitem_double_top_share_btn = 2131231145;

    public static final int listitem_double_top_top_title = 2131231146;

    public static final int listitem_header_divider_bottom = 2131231147;

    public static final int listitem_header_divider_top = 2131231148;

    public static final int listitem_header_title = 2131231149;

    public static final int listitem_main_menu_image = 2131231150;

    public static final int listitem_news_biggest_title_box = 2131231151;

    public static final int listitem_news_image = 2131231152;

    public static final int listitem_news_text_description = 2131231153;

    public static final int listitem_news_text_title = 2131231154;

    public static final int listitem_news_top_image = 2131231155;

    public static final int listitem_news_top_text_description = 2131231156;

    public static final int listitem_news_top_text_title = 2131231157;

    public static final int listitem_overlay_box = 2131231158;

    public static final int listitem_overlay_date = 2131231159;

    public static final int listitem_overlay_image = 2131231160;

    public static final int listitem_overlay_more_arrow = 2131231161;

    public static final int listitem_overlay_more_title = 2131231162;

    public static final int listitem_overlay_play = 2131231163;

    public static final int listitem_overlay_title = 2131231164;

    public static final int listitem_promo_image1 = 2131231165;

    public static final int listitem_promo_image2 = 2131231166;

    public static final int listitem_promo_image3 = 2131231167;

    public static final int listitem_public_transport_description = 2131231168;

    public static final int listitem_public_transport_divider = 2131231169;

    public static final int listitem_public_transport_title = 2131231170;

    public static final int listitem_settings_details_arrow = 2131231171;

    public static final int listitem_settings_details_text_title = 2131231172;

    public static final int listitem_settings_toggle_title = 2131231173;

    public static final int listitem_settings_toggle_toggle = 2131231174;

    public static final int listitem_single_more_arrow = 2131231175;

    public static final int listitem_single_more_title = 2131231176;

    public static final int listitem_single_teaser = 2131231177;

    public static final int listitem_small_date = 2131231178;

    public static final int listitem_small_description = 2131231179;

    public static final int listitem_small_head = 2131231180;

    public static final int listitem_small_head_image = 2131231181;

    public static final int listitem_small_headline_text_box = 2131231182;

    public static final int listitem_small_play = 2131231183;

    public static final int listitem_small_share_box = 2131231184;

    public static final int listitem_small_share_btn = 2131231185;

    public static final int listitem_small_title = 2131231186;

    public static final int listitem_small_title_head = 2131231187;

    public static final int listitem_streaker_description = 2131231188;

    public static final int listitem_streaker_icon = 2131231189;

    public static final int listitem_traffic_description = 2131231190;

    public static final int listitem_traffic_header_title = 2131231191;

    public static final int listitem_traffic_title = 2131231192;

    public static final int listitem_weather_data_description = 2131231193;

    public static final int listitem_weather_data_title = 2131231194;

    public static final int listitem_weather_header_title = 2131231195;

    public static final int listitem_weather_temperature_date = 2131231196;

    public static final int listitem_weather_temperature_day = 2131231197;

    public static final int listitem_weather_temperature_temperature_max = 2131231198;

    public static final int listitem_weather_temperature_temperature_min = 2131231199;

    public static final int listitem_weather_temperature_temperature_probability = 2131231200;

    public static final int listitem_weather_temperature_weather_icon = 2131231201;

    public static final int listitem_weather_temperature_wind_speed = 2131231202;

    public static final int masked = 2131231203;

    public static final int matrix = 2131231204;

    public static final int media_actions = 2131231205;

    public static final int message = 2131231206;

    /**
     * mini at 2131231208 leaves 2131231207 unused after message, and outline at 2131231225 leaves
     * 2131231224 unused after once. The sixteen fields from mini to once fill 2131231208 through
     * 2131231223.
     */
    public static final int mini = 2131231208;

    public static final int mtrl_child_content_container = 2131231209;

    public static final int mtrl_internal_children_alpha_tag = 2131231210;

    public static final int multiply = 2131231211;

    public static final int navigation_header_container = 2131231212;

    public static final int never = 2131231213;

    public static final int noEvents = 2131231214;

    public static final int noOfflineHits = 2131231215;

    /**
     * none (2131231216) follows noOfflineHits (2131231215) because 'n' outranks 'O'. noEvents
     * precedes both because 'E' (69) sorts below 'O' (79).
     */
    public static final int none = 2131231216;

    public static final int normal = 2131231217;

    public static final int notification_background = 2131231218;

    public static final int notification_main_column = 2131231219;

    public static final int notification_main_column_container = 2131231220;

    public static final int offlineHitsListView = 2131231221;

    public static final int offlineViewer = 2131231222;

    public static final int once = 2131231223;

    public static final int outline = 2131231225;

    public static final int packed = 2131231226;

    public static final int parallax = 2131231227;

    public static final int parametersListView = 2131231228;

    public static final int parent = 2131231229;

    public static final int parentPanel = 2131231230;

    public static final int parent_matrix = 2131231231;

    public static final int percent = 2131231232;

    public static final int pin = 2131231233;

    public static final int progress_circular = 2131231234;

    public static final int progress_horizontal = 2131231235;

    public static final int radio = 2131231236;

    public static final int realtabcontent = 2131231237;

    public static final int refreshOfflineHits = 2131231238;

    public static final int removeOfflineHit = 2131231239;

    /**
     * The reporter_ fields take 2131231240 to 2131231253 without a break, fourteen values. The run
     * ends with reporter_view2 and reporter_view3, which are consecutive because nothing sorts
     * between them.
     */
    public static final int reporter_city = 2131231240;

    public static final int reporter_comment = 2131231241;

    public static final int reporter_comment_divider = 2131231242;

    public static final int reporter_comment_input = 2131231243;

    public static final int reporter_data = 2131231244;

    public static final int reporter_image = 2131231245;

    public static final int reporter_mail = 2131231246;

    public static final int reporter_name = 2131231247;

    public static final int reporter_phone = 2131231248;

    public static final int reporter_surname = 2131231249;

    public static final int reporter_upload_title = 2131231250;

    public static final int reporter_upload_view = 2131231251;

    public static final int reporter_view2 = 2131231252;

    public static final int reporter_view3 = 2131231253;

    public static final int right = 2131231254;

    public static final int right_icon = 2131231255;

    public static final int right_side = 2131231256;

    public static final int satellite = 2131231257;

    public static final int save_image_matrix = 2131231258;

    public static final int save_non_transition_alpha = 2131231259;

    public static final int save_scale_type = 2131231260;

    public static final int screen = 2131231261;

    /**
     * scrollIndicatorDown at 2131231263 leaves 2131231262 unused after screen. Further on,
     * scrollView precedes scrollable because 'V' (86) sorts below 'a' (97).
     */
    public static final int scrollIndicatorDown = 2131231263;

    public static final int scrollIndicatorUp = 2131231264;

    public static final int scrollView = 2131231265;

    public static final int scrollable = 2131231266;

    public static final int search_badge = 2131231267;

    public static final int search_bar = 2131231268;

    public static final int search_button = 2131231269;

    public static final int search_close_btn = 2131231270;

    public static final int search_edit_frame = 2131231271;

    public static final int search_go_btn = 2131231272;

    public static final int search_mag_icon = 2131231273;

    public static final int search_plate = 2131231274;

    public static final int search_src_text = 2131231275;

    public static final int search_voice_btn = 2131231276;

    public static final int select_dialog_listview = 2131231277;

    /**
     * selected (2131231278) follows select_dialog_listview (2131231277) because, after 'select',
     * 'e' (101) outranks '_' (95).
     */
    public static final int selected = 2131231278;

    public static final int shortcut = 2131231279;

    /**
     * smallLabel jumps to 2131231283 from shortcut at 2131231279, so 2131231280 to 2131231282 have
     * no field. spacer then jumps again, from snackbar_text at 2131231285 to 2131231288.
     */
    public static final int smallLabel = 2131231283;

    public static final int snackbar_action = 2131231284;

    public static final int snackbar_text = 2131231285;

    public static final int spacer = 2131231288;

    public static final int spherical_view = 2131231289;

    public static final int split_action_bar = 2131231290;

    public static final int spread = 2131231291;

    public static final int spread_inside = 2131231292;

    public static final int src_atop = 2131231293;

    public static final int src_in = 2131231294;

    public static final int src_over = 2131231295;

    public static final int standard = 2131231296;

    public static final int start = 2131231297;

    public static final int status_bar_latest_event_content = 2131231298;

    public static final int stretch = 2131231299;

    public static final int submenuarrow = 2131231300;

    public static final int submit_area = 2131231301;

    public static final int surface_view = 2131231302;

    public static final int tabMode = 2131231303;

    public static final int tag_transition_group = 2131231304;

    public static final int tag_unhandled_key_event_manager = 2131231305;

    public static final int tag_unhandled_key_listeners = 2131231306;

    public static final int terrain = 2131231307;

    public static final int text = 2131231308;

    public static final int text2 = 2131231309;

    /**
     * textSpacerNoButtons follows text2 because 'S' (83) outranks '2' (50).
     * text_input_password_toggle at 2131231313 follows textSpacerNoTitle at 2131231311, leaving
     * 2131231312 unused, and textinput_counter then follows on 'i' (105) over '_' (95).
     */
    public static final int textSpacerNoButtons = 2131231310;

    public static final int textSpacerNoTitle = 2131231311;

    public static final int text_input_password_toggle = 2131231313;

    public static final int textinput_counter = 2131231314;

    public static final int textinput_error = 2131231315;

    public static final int textinput_helper_text = 2131231316;

    public static final int texture_view = 2131231317;

    public static final int time = 2131231318;

    public static final int timeTextView = 2131231319;

    /**
     * time, timeTextView, title, titleDividerNoCustom and title_template run from 2131231318 to
     * 2131231322. title follows timeTextView on 't' versus 'm' at the third character, not on
     * length.
     */
    public static final int title = 2131231320;

    public static final int titleDividerNoCustom = 2131231321;

    public static final int title_template = 2131231322;

    public static final int top = 2131231323;

    public static final int topPanel = 2131231324;

    public static final int touch_outside = 2131231325;

    public static final int transition_current_scene = 2131231326;

    public static final int transition_layout_save = 2131231327;

    public static final int transition_position = 2131231328;

    public static final int transition_scene_layoutid_cache = 2131231329;

    public static final int transition_transform = 2131231330;

    public static final int typeHitImageView = 2131231331;

    public static final int uniform = 2131231332;

    public static final int unlabeled = 2131231333;

    public static final int up = 2131231334;

    public static final int upload_file_size = 2131231335;

    public static final int upload_title_main = 2131231336;

    public static final int upload_view_main = 2131231337;

    /**
     * valueView at 2131231339 leaves 2131231338 unused after upload_view_main. The values then
     * climb by one to widget_helpscreens_buttons at 2131231346.
     */
    public static final int valueView = 2131231339;

    public static final int videoview = 2131231340;

    public static final int view_offset_helper = 2131231341;

    public static final int visible = 2131231342;

    public static final int weather_map_image = 2131231343;

    public static final int when_playing = 2131231344;

    public static final int wide = 2131231345;

    public static final int widget_helpscreens_buttons = 2131231346;

    /**
     * wrap at 2131231348 leaves 2131231347 unused after widget_helpscreens_buttons. wrap_content
     * follows wrap because a prefix sorts first.
     */
    public static final int wrap = 2131231348;

    public static final int wrap_content = 2131231349;

    /**
     * zoom holds the largest value, 2131231350, which is 624 above action0 and 16252297 below
     * Integer.MAX_VALUE, so every value is positive. Int arithmetic that adds two of them still
     * wraps: action0 + action0 gives -32505844, not 4262461452.
     */
    public static final int zoom = 2131231350;

}
