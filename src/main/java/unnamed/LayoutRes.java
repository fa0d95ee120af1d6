/*
 * These are plain int constants passed to inflate calls. Each value is the app package byte 0x7f,
 * then the layout type byte 0x0b, then a 16-bit entry index. Because the values follow name order,
 * a new field placed between two neighbours needs a value that lies between theirs.
 */
package unnamed;

/**
 * Resource ids of the app's layouts. Fields are kept in name order, and the values rise in that
 * same order; each is pinned in res/values/public.xml, so a changed value inflates another layout.
 * The help pages fragment_helpscreen_0..9 are looked up by name and have no field here.
 */
public final class LayoutRes {
    /**
     * Gaps in the sequence are entries that have no field here and must not be reused for a new
     * one.
     */
    public static final int activity_fullscreen = 0x7f0b001c;
    public static final int activity_main = 0x7f0b001d;
    public static final int activity_splash = 0x7f0b001e;
    public static final int detail_view = 0x7f0b002f;
    public static final int fragment_audiorecorder = 0x7f0b0030;
    public static final int fragment_contact = 0x7f0b0031;
    public static final int fragment_dtc_dt = 0x7f0b0032;
    public static final int fragment_head_detail = 0x7f0b0033;
    /**
     * The ten values between fragment_head_detail and fragment_imprint, 0x7f0b0034 to 0x7f0b003d,
     * match the ten help pages that sit between those two names in name order.
     */
    public static final int fragment_imprint = 0x7f0b003e;
    public static final int fragment_live = 0x7f0b003f;
    public static final int fragment_reporter = 0x7f0b0040;
    public static final int fragment_reporter_upload = 0x7f0b0041;
    public static final int fragment_settings = 0x7f0b0042;
    public static final int fragment_sidebar = 0x7f0b0043;
    public static final int fragment_traffic = 0x7f0b0044;
    public static final int fragment_weather = 0x7f0b0045;
    public static final int fragment_weather_map = 0x7f0b0046;
    public static final int fragment_weather_overview = 0x7f0b0047;
    public static final int fragment_webview = 0x7f0b0048;
    public static final int include_head_detail_small = 0x7f0b004a;
    public static final int include_weather_map_details_row = 0x7f0b004c;
    public static final int listitem_audio_recorder = 0x7f0b004d;
    public static final int listitem_big = 0x7f0b004e;
    public static final int listitem_double_list = 0x7f0b004f;
    public static final int listitem_double_single = 0x7f0b0050;
    public static final int listitem_double_top = 0x7f0b0051;
    public static final int listitem_main_menu = 0x7f0b0053;
    public static final int listitem_news = 0x7f0b0054;
    public static final int listitem_news_top = 0x7f0b0055;
    public static final int listitem_overlay = 0x7f0b0056;
    public static final int listitem_promo = 0x7f0b0057;
    public static final int listitem_public_transport = 0x7f0b0058;
    public static final int listitem_settings_details = 0x7f0b0059;
    public static final int listitem_settings_toggle = 0x7f0b005a;
    public static final int listitem_small = 0x7f0b005b;
    public static final int listitem_streaker = 0x7f0b005c;
    public static final int listitem_traffic = 0x7f0b005d;
    public static final int listitem_traffic_header = 0x7f0b005e;
    public static final int listitem_weather_data = 0x7f0b005f;
    public static final int listitem_weather_header = 0x7f0b0060;
    public static final int listitem_weather_temperature = 0x7f0b0061;
    public static final int tab_indicator = 0x7f0b0077;
}
