/*
 * Robolectric tests of the content tabs. Each test serves a config, a tab config and a list
 * document through the Feeds rule, starts MainActivity, selects the single tab and inspects the
 * fragment it shows. Rows are feed rows with a kind in k1 and a data object d. The tests check
 * which list item class each row becomes, the texts the adapter's views show, where taps lead, the
 * day stepping of a headdetail tab, refresh on new data, the empty list, view recycling and locale
 * handling. Loading runs off the main thread, so await polls while it advances the main looper.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.DTCDTFragment;
import com.pelrivo.android.rbb.tv.library.fragment.DTCFragment;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BigListItem;
import unnamed.FileUtils;
import unnamed.OverlayListItem;
import unnamed.SmallListItem;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * The content lists of a phone: a tab of the served tab config opened in MainActivity, its rows
 * from the tab's own data key.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListTest {

    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        // Started before the class, as in AppStartTest, so that tracking events have a server to
        // reach.
        Feeds.startMeasurementServer();
    }

    @Rule
    public final Feeds feeds = new Feeds();
    /**
     * Set by open and read by tap to find the activity a click started.
     */
    MainActivity activity;

    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds, each giving 20 ms of simulated time and 20 ms of real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // the simulated clock moves on too, so that the views are laid out
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The real sleep gives background loads time to finish.
            Thread.sleep(20);
        }
        // Runs anything already posted to the main looper before the final check, which fails the
        // test on timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Serves the config (data and picture URLs on the feeds server) and a tab config with the tab
     * "tab" of the category and the data key "list" (its icons already stored), starts MainActivity
     * and selects the tab.
     */
    static MainActivity openTab(Feeds feeds, String category) throws Exception {
        String base = feeds.base();
        feeds.serve("config", AppStartTest.config("1", "{'i':'1','k1':'data-url1','k2':'" + base + "/data?{para}'},"
                + "{'i':'2','k1':'pic-url','k2':'" + base + "/data?typ=pic&{para}'}"));
        // Listening on config lets feeds.next report the reload's result. The listener is removed
        // again once the tab config has loaded.
        Application.getDataManager().addListener(feeds, "config");
        Application.getInstance().reloadConfig();
        // NEW shows the served config was stored before the test waits for its base URL to be
        // applied.
        assertEquals("config NEW", feeds.next());
        AppStartTest.awaitBaseUrl(base + "/data?{para}");
        String icons = "";
        // Creates empty files at the paths FileUtils gives for each icon URL, so the icons count
        // as already stored. Their URLs are never served.
        for (String icon : new String[] {"tabpic2", "tabpic2a", "tabpictab2", "tabpictab2a"}) {
            File file = FileUtils.getFile(RuntimeEnvironment.getApplication(), base + "/" + icon);
            file.getParentFile().mkdirs();
            file.createNewFile();
            icons += ",'" + icon + "':'" + base + "/" + icon + "'";
        }
        // In the tab row, k1 is the tab tag, k2 the category that picks the fragment, and k3 the
        // data key list. The icon URLs sit in d beside the title.
        feeds.loadTabs("{'i':'1','s':'1','k1':'tab','k2':'" + category + "','k3':'list','d':{'title':'Tab'" + icons + "}}");
        Application.getDataManager().removeListener(feeds, "config");
        Application.getDataManager().removeListener(feeds, "tabconfig");

        // setup drives the activity through create, start and resume, so its tabs exist before
        // selectTab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.selectTab("tab");
        assertEquals("tab", activity.getCurrentTabTag());
        return activity;
    }

    /** Opens a tab of the category whose data key "list" is served the rows. */
    Fragment open(String category, String rows) throws Exception {
        feeds.serve("list", Feeds.doc("list", rows));
        activity = openTab(feeds, category);
        // The fragment of this single tab is found under the tag tab0.
        return activity.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    static String row(String id, String sort, String kind, String data) {
        // Builds a list row with the id repeated in i1, s as the sort value and k1 as the kind.
        return "{'i':'" + id + "','s':'" + sort + "','i1':'" + id + "','k1':'" + kind + "','d':{" + data + "}}";
    }

    View row(DTCFragment list, int position) {
        // Builds a fresh view for the position, with no view passed in to recycle.
        return list.getListAdapter().getView(position, null, list.getListView());
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the URL of the activity it started, or null. */
    String tap(View view) {
        view.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns the streamURL extra when the intent has one, otherwise the intent's data; null
        // when nothing was started.
        return started == null ? null : started.hasExtra("streamURL") ? started.getStringExtra("streamURL") : started.getDataString();
    }

    @Test
    public void newsTabListsRowsByKindWithPicturesFromConfig() throws Exception {
        // pid makes the small row fetch its picture through the config's pic-url. ts is a
        // timestamp in seconds, which the overlay row must show as the day asserted below.
        DTCFragment list = (DTCFragment) open("news", row("1", "1", "smallpic", "'t':'Small','pid':'7'") + ","
                + row("2", "2", "bigpic", "'t':'Big','d':'<b>text</b>','head':'Head'") + "," + row("3", "3", "bigpicoverlay", "'t':'Overlay','ts':'1500033600'"));
        await(() -> list.items.size() == 3);
        assertTrue(list.items.get(0) instanceof SmallListItem);
        assertTrue(list.items.get(1) instanceof BigListItem);
        assertTrue(list.items.get(2) instanceof OverlayListItem);
        assertEquals("Small", text(row(list, 0), ViewIds.listitem_small_title));
        View big = row(list, 1);
        // The big row shows its description with the HTML tags removed, and shows head in the date
        // view.
        assertEquals("Big text Head", text(big, ViewIds.listitem_big_title) + " " + text(big, ViewIds.listitem_big_description) + " " + text(big, ViewIds.listitem_big_date));
        assertEquals("Fri 14.07.2017", text(row(list, 2), ViewIds.listitem_overlay_date));
        // The picture request carries pid as a query parameter.
        assertEquals("7", feeds.request("pic").getRequestUrl().queryParameter("pid"));
    }

    @Test
    public void rowTapsPlayFollowTabLinkOrUrlOrOpenDetail() throws Exception {
        // The rows test four tap targets: vid starts a player, tablink switches tab, link and
        // linkMore open URLs, and h opens the detail overlay.
        DTCFragment list = (DTCFragment) open("datalist", row("1", "1", "smallpic", "'t':'Video','vid':'5'") + ","
                + row("2", "2", "bigpic", "'t':'Linked','d':'','h':'','tablink':'start'") + ","
                + row("3", "3", "bigpicoverlay", "'t':'Page','link':'http://page/','btnMore':'More','linkMore':'http://more/'") + ","
                + row("4", "4", "smallpic", "'t':'Story','d':'','h':'<p>body</p>'"));
        await(() -> list.items.size() == 4);
        assertTrue(tap(row(list, 0).findViewById(ViewIds.listitem_small_play)).endsWith("vid=5"));
        View overlay = row(list, 2);
        // The overlay row's image and title both open link, while the more arrow opens linkMore.
        assertEquals("http://page/", tap(overlay.findViewById(ViewIds.listitem_overlay_image)));
        assertEquals("http://page/", tap(overlay.findViewById(ViewIds.listitem_overlay_title)));
        assertEquals("http://more/", tap(overlay.findViewById(ViewIds.listitem_overlay_more_arrow)));

        View detail = activity.findViewById(ViewIds.include_detail_overlay);
        // A row with h and no link starts no activity. The detail overlay shows the title,
        // followed by the text of h with the tags removed.
        assertEquals(null, tap(row(list, 3).findViewById(ViewIds.listitem_small_head_image)));
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Story body", text(detail, ViewIds.fragment_webview_title) + " " + text(detail, ViewIds.fragment_webview_htmldata).trim());
        // Hidden again so that the next check proves the second row shows it anew.
        detail.setVisibility(View.GONE);
        // The text box of the tablink row opens the detail too, while its head image follows the
        // tab link.
        row(list, 1).findViewById(ViewIds.listitem_big_text_box).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Linked", text(detail, ViewIds.fragment_webview_title));

        tap(row(list, 1).findViewById(ViewIds.listitem_big_head_image));
        assertEquals("start", activity.getCurrentTabTag());
    }

    @Test
    public void dayProgrammeStepsThroughTheDaysOfTheList() throws Exception {
        // All three sort values are timestamps; the third row is 86400 seconds earlier than the
        // other two, so the rows fall on two days. Early, whose id and i1 are 1, is served second
        // but read first.
        DTCDTFragment days = (DTCDTFragment) open("headdetail", row("2", "1500033600", "smallpic", "'t':'Late'") + ","
                + row("1", "1500033600", "bigpic", "'t':'Early','d':''") + "," + row("3", "1499947200", "smallpic", "'t':'Before'"));
        // The last day holds two rows.
        await(() -> days.items.size() == 2);
        View view = days.getView();
        View left = view.findViewById(ViewIds.fragment_dtc_dt_nav_left);
        View right = view.findViewById(ViewIds.fragment_dtc_dt_nav_right);
        // the last day is shown first
        assertEquals("Fri 14.07.2017", text(view, ViewIds.fragment_dtc_dt_nav_text));
        assertEquals("Early", days.dataObjects.get(0).getTitle());
        // On the last day only the left arrow is visible, since there is no later day.
        assertEquals(View.VISIBLE + " " + View.INVISIBLE, left.getVisibility() + " " + right.getVisibility());

        left.performClick();
        assertEquals("Thu 13.07.2017", text(view, ViewIds.fragment_dtc_dt_nav_text));
        // The earlier day holds only the row Before, and now only the right arrow shows.
        assertEquals(1, days.items.size());
        assertEquals(View.INVISIBLE + " " + View.VISIBLE, left.getVisibility() + " " + right.getVisibility());
        // Going left from the first day leaves the day unchanged.
        left.performClick();
        assertEquals("Thu 13.07.2017", text(view, ViewIds.fragment_dtc_dt_nav_text));
        right.performClick();
        assertEquals("Fri 14.07.2017", text(view, ViewIds.fragment_dtc_dt_nav_text));
    }

    @Test
    public void listRefreshesWhenItsKeyReportsNew() throws Exception {
        DTCFragment list = (DTCFragment) open("news", row("1", "1", "smallpic", "'t':'One'"));
        await(() -> list.items.size() == 1);
        // Version 2 adds row 2, and row 1 stays because minver 0 purges nothing.
        feeds.serve("list", "{'eof':1,'typ':'list','ver':'2','minver':'0','data':[" + row("2", "2", "bigpic", "'t':'Two','d':''") + "]}");
        assertEquals("list NEW", feeds.sync("list"));
        await(() -> list.items.size() == 2);
        // The new row comes second, following its s value of 2.
        assertEquals("Two", list.dataObjects.get(1).getTitle());
    }

    @Test
    public void rowOfUnknownOrNoKindAddsNoRow() throws Exception {
        // The unknown kind teaser and the row with no k1 both yield no item, so only the bigpic
        // row remains.
        DTCFragment list = (DTCFragment) open("news", row("1", "1", "teaser", "'t':'Unknown'") + ","
                + "{'i':'2','s':'2','d':{'t':'None'}}," + row("3", "3", "bigpic", "'t':'Known','d':''"));
        await(() -> list.items.size() == 1);
        assertEquals("Known", text(row(list, 0), ViewIds.listitem_big_title));
    }

    @Test
    public void emptyListShowsTheNoDataText() throws Exception {
        DTCFragment list = (DTCFragment) open("news", "");
        // The empty view is reached through the ListView.
        TextView empty = (TextView) list.getListView().getEmptyView();
        // Waits until the empty view is actually on screen.
        await(() -> empty.isShown());
        assertEquals(activity.getString(StringRes.listview_no_data), empty.getText().toString());
    }

    @Test
    public void recycledOverlayRowShowsTheDateItsEarlierItemHid() throws Exception {
        DTCFragment list = (DTCFragment) open("news", row("1", "1", "bigpicoverlay", "'t':'Undated'") + ","
                + row("2", "2", "bigpicoverlay", "'t':'Dated','ts':'1500033600'"));
        await(() -> list.items.size() == 2);
        // Passes row 0's view, built for an overlay item with no ts, to row 1 as the view to
        // recycle. The adapter must make the date view visible again and fill it in.
        View recycled = list.getListAdapter().getView(1, row(list, 0), list.getListView());
        assertEquals(View.VISIBLE, recycled.findViewById(ViewIds.listitem_overlay_date).getVisibility());
        assertEquals("Fri 14.07.2017", text(recycled, ViewIds.listitem_overlay_date));
    }

    @Test
    public void rowKindsHoldUnderATurkishDefaultLocale() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a Turkish locale, toUpperCase turns i into a dotted capital İ, so kind names like
        // bigpic match upper-case names such as BIGPIC only if the mapping does not depend on the
        // default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            DTCFragment list = (DTCFragment) open("news", row("1", "1", "bigpic", "'t':'Big','d':''") + "," + row("2", "2", "smallpic", "'t':'Small'"));
            await(() -> list.items.size() == 2);
            assertTrue(list.items.get(0) instanceof BigListItem);
        } finally {
            // Restored in finally so that later tests run under the original default locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void dayProgrammeGoesBackToNoDayWhenNewDataLeavesNone() throws Exception {
        DTCDTFragment days = (DTCDTFragment) open("headdetail", row("1", "1500033600", "bigpic", "'t':'Early','d':''"));
        await(() -> days.items.size() == 1);
        // del removes row 1 and data adds nothing, so the list is left with no rows.
        feeds.serve("list", "{'eof':1,'typ':'list','ver':'2','minver':'0','del':['1'],'data':[]}");
        assertEquals("list NEW", feeds.sync("list"));
        // dayIndex -1 stands for no day selected.
        await(() -> days.dayIndex == -1);
    }
}
