/*
 * Exercises the landscape MainActivity on a large landscape screen, mostly through its own fields
 * and views. Each test serves tabs and lists through a PhoneScreenTest helper and the StartTest it
 * holds, whose Feeds is this class's rule. It then opens MainActivity directly with an intent and
 * drives it with clicks, menu item clicks, back presses and new intents, running the main looper
 * after each step. The measurement server is shared by the whole class, while the feeds server and
 * the helper's state last one test and are cleaned up through the helper. Checks read the content
 * pane's fragment, the side menu's items, the sidebar's views and the scroll view's offset.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static com.pelrivo.android.rbb.tv.brandenburgaktuell.PhoneScreenTest.await;
import static com.pelrivo.android.rbb.tv.brandenburgaktuell.PhoneScreenTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.activity.FullscreenVideoPlayerActivity;
import com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.DTCDTFragmentLandscape;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.DTCFragmentLandscape;
import com.pelrivo.android.rbb.tv.library.fragment.landscape.SidebarFragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DetailFragment;
import unnamed.MenuListItem;
import unnamed.PreferenceStore;
import unnamed.TabContent;
import unnamed.ViewIds;

/**
 * The tablet main screen (landscape MainActivity on a large landscape screen): side menu, sidebar,
 * lists with the detail pane, the day programme, deep links and push extras.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class TabletScreenTest {

    /**
     * The measurement server is static, so it is started once for all tests of the class.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /**
     * Used as a helper object: its serve methods, its paths and its tearDown, plus the StartTest
     * it holds.
     */
    final PhoneScreenTest phone = new PhoneScreenTest();

    /** StartTest's feeds server, started and closed around each test. */
    @Rule
    public final Feeds feeds = phone.start.feeds;

    @After
    public void tearDown() throws Exception {
        // Cleanup goes through the helper, since the servers and stored state were set up through
        // it.
        phone.tearDown();
    }

    static MainActivity open(Intent intent) {
        // Builds MainActivity directly, skipping the launcher activity. setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The fragment the content pane shows. */
    static Fragment content(MainActivity main) {
        // The content pane's fragment changes as tabs and details open, so callers look it up
        // again after each step instead of keeping it.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.activity_main_content);
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Clicks a view of a list row. */
    static void click(ListView list, int row, int id) {
        // The row view is built fresh from the adapter, not taken from the laid-out list, so it
        // carries the listeners the adapter sets for that row. idle then runs what the click
        // posted.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the main scroll view stands once its smooth scroll has run (no drawing here runs it). */
    static int scrollX(MainActivity main) {
        // Advancing the clock two seconds lets delayed posts run, such as the sidebar sliding in.
        // computeScroll then moves the view to where the scroller stands at that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.scrollView.computeScroll();
        return main.scrollView.getScrollX();
    }

    @Test
    public void sideMenuSelectsAndMarksTabsTogglesTheSidebarAndShowsTheModerator() throws Exception {
        phone.serveIcons(true);
        // The start list is empty, so only the side menu rows appear.
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start") + "," + phone.tab("news", 2, "news", "news"), "");
        phone.servePictures();
        // Stored before open, so the activity finds it when it starts.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "AUTO_HIDE_MAIN_NAV", true);
        MainActivity main = open(new Intent());
        // The side menu's second row, news, shows that the tab config has arrived.
        StartTest.awaitLine(main, "  row 1: news");
        assertEquals("start", main.getCurrentTabTag());
        // Waits until the helper has seen a request for the moderator picture.
        await(() -> phone.paths.contains("/moderator.png"));
        // a second after the first tab was selected the sidebar shows; the menu button goes back
        assertEquals(main.sidebarOffset, scrollX(main));
        main.findViewById(ViewIds.activity_main_menu_button).performClick();
        assertEquals(0, scrollX(main));

        ListView menu = main.mainMenuFragment.getListView();
        // Clicks row 1 (position 1, id 1) as a tap would, and idle then runs the resulting tab and
        // fragment change.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news", main.getCurrentTabTag());
        assertEquals("news", ((DTCFragmentLandscape) content(main)).category);
        // Only the chosen menu item is marked selected; the start item loses its mark.
        assertTrue(((MenuListItem) main.mainMenuFragment.items.get(1)).selected);
        assertFalse(((MenuListItem) main.mainMenuFragment.items.get(0)).selected);
        // AUTO_HIDE_MAIN_NAV: the sidebar shows after a choice
        assertEquals(main.sidebarOffset, scrollX(main));

        // The first back returns to the previous tab, start, and the menu mark follows it. A
        // second back on the first tab finishes the activity.
        back(main);
        assertEquals("start", main.getCurrentTabTag());
        assertTrue(((MenuListItem) main.mainMenuFragment.items.get(0)).selected);
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(qualifiers = "large-land-xhdpi")
    public void menuButtonTakesTouches10dpAroundIt() throws Exception {
        phone.start.serve("", "");
        MainActivity main = open(new Intent());
        View button = main.findViewById(ViewIds.activity_main_menu_button);
        // The touch delegate sits on the button's parent, and its first region holds the enlarged
        // bounds.
        Rect touched = ((View) button.getParent()).getTouchDelegate().getTouchDelegateInfo().getRegionAt(0).getBounds();
        // xhdpi has density 2, so 10 dp on each side is 20 px and the touch area is 40 px wider
        // than the button.
        assertEquals(button.getWidth() + 40, touched.width());
    }

    @Test
    public void sidebarSlidesTheNewsTeaserAndOpensTheShownItemOrWeatherPage() throws Exception {
        phone.serveIcons(true);
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start") + "," + phone.tab("news", 2, "news", "news") + ","
                + phone.tab("weather", 3, "weather", "weather"), "");
        String rows = "";
        // Builds four news rows, n0 to n3, with sort 0 to 3, titles News 0 to News 3 and bodies in
        // h.
        for (int i = 0; i < 4; i++) {
            rows += (i == 0 ? "" : ",") + "{'i':'n" + i + "','s':" + i + ",'k1':'BIGPIC','i3':0,'d':{'t':'News " + i + "','h':'Body " + i + "'}}";
        }
        phone.start.feeds.serve("news", "{'eof':1,'typ':'news','ver':'1','minver':'0','data':[" + rows + "]}");
        MainActivity main = open(new Intent());
        StartTest.awaitLine(main, "  row 2: weather");
        View sidebar = main.sidebarFragment.getView();
        // The teaser begins with News 1 and News 2 in its two slots.
        await(() -> "News 1".equals(((TextView) sidebar.findViewById(ViewIds.fragment_sidebar_news1)).getText().toString()));
        assertEquals("News 2", ((TextView) sidebar.findViewById(ViewIds.fragment_sidebar_news2)).getText().toString());
        // After five seconds of looper time the teaser has moved one item on, so the first slot
        // shows what the second showed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("News 2", ((TextView) sidebar.findViewById(ViewIds.fragment_sidebar_news1)).getText().toString());

        // Opens the item the slot shows now, News 2, in the news tab's detail view, not the first
        // item of the feed.
        sidebar.findViewById(ViewIds.fragment_sidebar_news1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("news", main.getCurrentTabTag());
        assertEquals("News 2", text(content(main), ViewIds.detail_view_title));

        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the weather pager's first page.
        SidebarFragment.WeatherMapFragment map = (SidebarFragment.WeatherMapFragment) main.sidebarFragment.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + main.sidebarFragment.weatherPager.getId() + ":0");
        map.getView().findViewById(ViewIds.weather_map_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabContent weather = (TabContent) content(main);
        // The weather tab opens on the page whose title id is the map's id.
        assertEquals(map.mapId, weather.titleIds[weather.currentPage]);
    }

    @Test
    public void listOpensDetailPanePlaysSharesAndSwitchesTabsAndDayProgrammeStepsThroughDays() throws Exception {
        phone.serveIcons(true);
        // Row a fills every detail field, b has a video id, c has a tab link and d has only a
        // body.
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start") + "," + phone.tab("news", 2, "news", "news") + ","
                        + phone.tab("shows", 3, "headdetail", "dtc_shows"),
                "{'i':'a','s':1,'k1':'BIGPIC','i3':0,'d':{'t':'Top','tihead':'Head A','d':'Teaser A','h':'<p>Body A</p>','ts':'1500000000',"
                        + "'pic_cr':'Photo A','geolat':'52.5','geolong':'13.4','sharelink':'http://share/a'}},"
                        + "{'i':'b','s':2,'k1':'BIGPIC','i3':0,'d':{'t':'Video B','vid':'7'}},"
                        + "{'i':'c','s':3,'k1':'BIGPIC','i3':0,'d':{'t':'Link C','tablink':'news'}},"
                        + "{'i':'d','s':4,'k1':'BIGPIC','i3':0,'d':{'t':'Last D','h':'Body D'}}");
        // Two shows share one day (1500000000), and the third is 86400 s, one day, later.
        phone.start.feeds.serve("dtc_shows", "{'eof':1,'typ':'dtc_shows','ver':'1','minver':'0','data':["
                + "{'i':'s1','s':'1500000000','i1':1,'k1':'BIGPIC','d':{'t':'Morning show'}},{'i':'s2','s':'1500000000','i1':2,'k1':'BIGPIC','d':{'t':'Evening show'}},"
                + "{'i':'s3','s':'1500086400','i1':1,'k1':'BIGPIC','d':{'t':'Next day show'}}]}");
        MainActivity main = open(new Intent());
        // Top stands alone and the rest pair up. This gives row 0 Top, row 1 Video B with Link C,
        // and row 2 Last D.
        StartTest.awaitLine(main, "  row 2: Last D");
        ListView list = ((DTCFragmentLandscape) content(main)).getListView();
        // Clicking the top row's title puts a DetailFragment into the content pane.
        click(list, 0, ViewIds.listitem_double_title);
        DetailFragment detail = (DetailFragment) content(main);
        assertEquals("Top", text(detail, ViewIds.detail_view_title));
        assertEquals("Head A", text(detail, ViewIds.detail_view_headline));
        assertEquals("Teaser A", text(detail, ViewIds.detail_view_description));
        // The HTML body is shown as text, so only Body A remains once trimmed.
        assertEquals("Body A", text(detail, ViewIds.detail_view_htmldata).trim());
        assertEquals("Photo A", text(detail, ViewIds.detail_view_copyright));
        assertEquals(View.VISIBLE, detail.overlayDate.getVisibility());
        // ts is in seconds, so the expected date is formatted from 1500000000 × 1000 ms in the
        // default locale and time zone.
        assertEquals(new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(1500000000000L), text(detail, ViewIds.detail_view_overlay_date));
        Object map = PhoneScreenTest.map(detail.getChildFragmentManager().findFragmentById(ViewIds.detail_view_mapview));
        // The geolat and geolong pair gives exactly one marker on the detail map.
        assertEquals(1, ((List<?>) PhoneScreenTest.field(map, "markers")).size());
        detail.getView().findViewById(ViewIds.detail_view_share_btn).performClick();
        // Share starts an activity whose wrapped EXTRA_INTENT carries the title, a blank line and
        // the share link.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Top\n\nhttp://share/a", share.getStringExtra(Intent.EXTRA_TEXT));
        detail.getView().findViewById(ViewIds.detail_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        list = ((DTCFragmentLandscape) content(main)).getListView();
        // The top row's own share button gives the same text without opening the detail.
        click(list, 0, ViewIds.listitem_double_top_share_btn);
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Top\n\nhttp://share/a", share.getStringExtra(Intent.EXTRA_TEXT));
        // The first image of row 1 belongs to Video B, whose vid opens the fullscreen player.
        click(list, 1, ViewIds.listitem_double_image1);
        assertEquals(FullscreenVideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Row 2 holds only Last D, and its title opens that item's detail.
        click(list, 2, ViewIds.double_single_title);
        assertEquals("Last D", text(content(main), ViewIds.detail_view_title));
        // Takes the detail off again, so the list is back for the next click.
        main.popTabStack();
        list = ((DTCFragmentLandscape) content(main)).getListView();
        // The second title of row 1 belongs to Link C, whose tablink switches to the news tab.
        click(list, 1, ViewIds.listitem_double_title2);
        assertEquals("news", main.getCurrentTabTag());

        // the day programme starts on the last day
        main.selectTab("shows");
        DTCDTFragmentLandscape shows = (DTCDTFragmentLandscape) content(main);
        String day2 = new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(1500086400000L);
        // Waits for the date label, since the day programme loads only after selectTab.
        await(() -> day2.equals(shows.dateView.getText().toString()));
        StartTest.awaitLine(main, "  row 0: Next day show");
        // The last day has no right arrow. One step left reaches the first and only other day,
        // which has no left arrow.
        assertEquals(View.GONE, shows.getView().findViewById(ViewIds.fragment_dtc_dt_nav_right).getVisibility());
        shows.getView().findViewById(ViewIds.fragment_dtc_dt_nav_left).performClick();
        assertEquals(new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(1500000000000L), shows.dateView.getText().toString());
        // Both first-day shows are listed, with Evening show as row 1.
        StartTest.awaitLine(main, "  row 1: Evening show");
        assertEquals(View.GONE, shows.getView().findViewById(ViewIds.fragment_dtc_dt_nav_left).getVisibility());
    }

    @Test
    public void deepLinksAndPushExtrasSelectTheirTab() throws Exception {
        phone.serveIcons(true);
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start") + "," + phone.tab("news", 2, "news", "news") + ","
                + phone.tab("shows", 3, "headdetail", "dtc_shows"), "");
        // A VIEW intent's path names the tab to select. The switch does not happen during setup,
        // hence the await.
        MainActivity main = open(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/news")));
        await(() -> "news".equals(main.getCurrentTabTag()));

        // Push extras: tablink picks the tab, and the message appears in an alert dialog.
        ActivityController<MainActivity> pushed = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tablink", "shows").putExtra("title", "Breaking").putExtra("message", "Read this")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shows", pushed.get().getCurrentTabTag());
        assertEquals("Read this", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // On the running activity, newIntent follows deep links and tablink extras too, and each
        // switches the tab before the call returns.
        pushed.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/news")));
        assertEquals("news", pushed.get().getCurrentTabTag());
        pushed.newIntent(new Intent().putExtra("tablink", "start"));
        assertEquals("start", pushed.get().getCurrentTabTag());
    }

    @Test
    public void recycledRowsShowTheHeadsTheirEarlierEntriesHad() throws Exception {
        phone.serveIcons(true);
        String rows = "";
        // Each string begins with the row id and may close the title's quote to add fields to d.
        // The d entry becomes {'t':'d','ts':'1500000000','tihead':'Over d'}, and e gets head and
        // tihead. The sort is the string length so far, which only grows.
        for (String row : new String[] {"a", "b", "c", "d','ts':'1500000000','tihead':'Over d", "e','head':'Head e','tihead':'Over e"}) {
            rows += (rows.isEmpty() ? "" : ",") + "{'i':'" + row.charAt(0) + "','s':" + rows.length() + ",'k1':'BIGPIC','i3':0,'d':{'t':'" + row + "'}}";
        }
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start"), rows);
        MainActivity main = open(new Intent());
        String day = new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(1500000000000L);
        // Rows come out as a alone, then b and c, then d and e. Row 2 lists d's date, over-head
        // and title, then e's head, over-head and title.
        StartTest.awaitLine(main, "  row 2: " + day + " | Over d | d | Head e | Over e | e");
        ListView list = ((DTCFragmentLandscape) content(main)).getListView();
        // the pair without heads hid them; its view is recycled for the pair with a date and heads
        View pair = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
        assertEquals("|" + day + "|Over d|d|Head e|Over e|e", InfoTabsTest.texts(pair));

        // Keeps the top row's view from when a had no heads, to reuse after the update.
        View top = list.getAdapter().getView(0, null, list);
        // Version 2 of the start list holds only a, now with a head and an over-head.
        phone.start.feeds.serve("dtc_start", "{'eof':1,'typ':'dtc_start','ver':'2','minver':'0','data':[{'i':'a','s':1,'k1':'BIGPIC','i3':0,"
                + "'d':{'t':'a','head':'Head a','tihead':'Over a'}}]}");
        // sync reports the list as new; the await then waits until the fragment's data holds the
        // head.
        assertEquals("dtc_start NEW", phone.start.feeds.sync("dtc_start"));
        await(() -> ((DTCFragmentLandscape) content(main)).data.get(0).hasHead());
        // The reused top view must now show the over-head and head above the title.
        assertEquals("|Over a|Head a|a", InfoTabsTest.texts(list.getAdapter().getView(0, top, list)));
    }

    @Test
    public void dayProgrammeWhoseDaysAreAllDeletedShowsNoDay() throws Exception {
        phone.serveIcons(true);
        // The shows tab is sorted 3 with only two tabs. The start list is empty.
        phone.start.serve(phone.tab("start", 1, "datalist", "dtc_start") + "," + phone.tab("shows", 3, "headdetail", "dtc_shows"), "");
        phone.start.feeds.serve("dtc_shows", "{'eof':1,'typ':'dtc_shows','ver':'1','minver':'0','data':[{'i':'s1','s':'1500000000','i1':1,'k1':'BIGPIC','d':{'t':'Morning show'}}]}");
        MainActivity main = open(new Intent());
        main.selectTab("shows");
        DTCDTFragmentLandscape shows = (DTCDTFragmentLandscape) content(main);
        StartTest.awaitLine(main, "  row 0: Morning show");
        // Version 2 deletes the only show and adds none, leaving no day at all.
        phone.start.feeds.serve("dtc_shows", "{'eof':1,'typ':'dtc_shows','ver':'2','minver':'0','del':['s1'],'data':[]}");
        assertEquals("dtc_shows NEW", phone.start.feeds.sync("dtc_shows"));
        // The test passes once sortIndex reaches -1, the state with no day selected.
        await(() -> shows.sortIndex == -1);
    }
}
