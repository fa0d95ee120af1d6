/*
 * Holds only constants: resource ids passed wherever a colour resource id is expected.
 */
package unnamed;

/**
 * Resource ids of the app's colours. Fields are kept in name order, and the values rise in that
 * same order; each is pinned in res/values/public.xml, so a changed value points its users at
 * another colour.
 */
public final class ColorIds {
    /**
     * Name order and rising values go together, so a new colour needs a value that fits its place
     * in the list.
     */
    public static final int news_even_listitem_background_color = 0x7f050077;
    public static final int news_odd_listitem_background_color = 0x7f050078;
    public static final int rbb_color_2 = 0x7f050085;
    public static final int rbb_color_3 = 0x7f050086;
    public static final int white = 0x7f050095;
}
