/*
 * TabContent passes the two Nav2Tab ids to setTextAppearance to mark the selected and unselected
 * weather tabs. Each value must equal the id the resource compiler gives that style, or the wrong
 * style is applied.
 */
package unnamed;

/**
 * Resource ids of the app's text appearance styles. Fields are kept in name order, and the values
 * rise in that same order, after the library styles of StyleResources; each is pinned in
 * res/values/public.xml.
 */
public final class StyleIds {
    public static final int rbbTextAppearanceDetailOverlayBack = 0x7f0f0203;
    public static final int rbbTextAppearanceNav2TabSelected = 0x7f0f0204;
    public static final int rbbTextAppearanceNav2TabUnselected = 0x7f0f0205;
    public static final int rbbTextAppearanceWeatherMapDetailsSelectorSelected = 0x7f0f0206;
    public static final int rbbTextAppearanceWeatherMapDetailsSelectorUnselected = 0x7f0f0207;
}
