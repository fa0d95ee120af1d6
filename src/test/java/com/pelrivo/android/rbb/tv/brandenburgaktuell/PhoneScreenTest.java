/*
 * Robolectric tests of the phone main screen, using the servers of a StartTest instance: its Feeds
 * server for data and its icons server for tab icons and pictures. A test serves tab rows and
 * start list rows through StartTest and opens MainActivity with an intent. It then waits on the
 * main looper, with await or StartTest.awaitLine, until the screen reflects the data before
 * clicking, pressing back or sending intents. Helper methods read the current fragment, view
 * texts, the map a map fragment hands out, and private fields by reflection. tearDown leaves the
 * remaining cleanup after each test to StartTest.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.FullscreenVideoPlayerActivity;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;
import com.pelrivo.android.rbb.tv.library.fragment.ReporterFragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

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

import unnamed.AudioRecorderFragment;
import unnamed.FileUtils;
import unnamed.HorizontalScrollAnimation;
import unnamed.PreferenceStore;
import unnamed.StringRes;
import unnamed.ViewIds;

/**
 * The phone main screen (library MainActivity): tab bar, help layer, deep links and push extras,
 * back key, detail overlay and the no-connection alert, with feeds and icons from local servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class PhoneScreenTest {

    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        // Runs once per class, before any app start.
        Feeds.startMeasurementServer();
    }

    // Declared before feeds: field initializers run in order, so start exists when start.feeds is
    // read. Swapping the two lines would throw a NullPointerException.
    final StartTest start = new StartTest();

    /** StartTest's feeds server, started and closed around each test. */
    @Rule
    public final Feeds feeds = start.feeds;

    @After
    public void tearDown() throws Exception {
        // Runs after every test.
        start.tearDown();
    }

    /** The paths asked of the icon server. */
    final Set<String> paths = ConcurrentHashMap.newKeySet();

    /** Starts the icon server (also the picture server): every icon, or a 404 for each. */
    void serveIcons(final boolean found) throws Exception {
        // The dispatcher is set before start.icons.start(), so every request is handled here.
        start.icons.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Records each requested path in a concurrent set, because requests come in on the
                // server's threads.
                paths.add(request.getPath());
                // Each answer waits until StartTest's awaitStartList returns.
                start.awaitStartList();
                // With found, every path gets the StartTest.ICON bytes; without it, every path
                // gets a 404.
                return found ? new MockResponse().setBody(new Buffer().write(StartTest.ICON)) : new MockResponse().setResponseCode(404);
            }
        });
        start.icons.start();
    }

    /** A tab config row whose four icons the icon server serves. */
    String tab(String id, int sort, String category, String typ) {
        // For example tab("news", 2, "news", "dtc_news") uses .../news.png for tabpic2, with "?a",
        // "?t" and "?ta" added for the other three. That gives four distinct URLs, and so four
        // separate requests and files. Unlike the InfoTabsTest rows, s is a number here.
        String icon = start.icons.url("/" + id + ".png").toString();
        return "{'i':'" + id + "','s':" + sort + ",'k1':'" + id + "','k2':'" + category + "','k3':'" + typ + "','d':{'title':'" + id
                + "','tabpic2':'" + icon + "','tabpic2a':'" + icon + "?a','tabpictab2':'" + icon + "?t','tabpictab2a':'" + icon + "?ta'}}";
    }

    /**
     * Loads the tab config and lets a first main screen download the tab bar's icons of the tab,
     * so that the next screens don't rebuild their tabs (which selects the start tab) when the
     * downloads end.
     */
    void loadTabsWithIcons(String id) throws Exception {
        // Loads whatever tab config the test served before; the result is not checked.
        start.feeds.sync("tabconfig");
        // A first screen starts the icon downloads.
        open(new Intent());
        String icon = start.icons.url("/" + id + ".png").toString();
        // Waits until the plain and "?a" icons of the tab are stored, the two that the tab bar
        // uses.
        await(() -> FileUtils.getFile(RuntimeEnvironment.getApplication(), icon).exists()
                && FileUtils.getFile(RuntimeEnvironment.getApplication(), icon + "?a").exists());
    }

    /** Serves a config whose picture URLs point at the icon server. */
    void servePictures() throws Exception {
        // Version "2" config with three rows: data-url1 on the Feeds server, pic-url on the icon
        // server, and moderatorpic2 as a fixed icon server URL.
        start.feeds.serve("config", AppStartTest.config("2", "{'i':'1','k1':'data-url1','k2':'" + start.feeds.base() + "/data?{para}'},"
                + "{'i':'2','k1':'pic-url','k2':'" + start.icons.url("/pic") + "?{para}'},"
                + "{'i':'3','k1':'moderatorpic2','k2':'" + start.icons.url("/moderator.png") + "'}"));
        // The config is loaded before the screen opens, so the pictures it shows are requested
        // from the icon server.
        start.feeds.sync("config");
    }

    /** The map that a map fragment (stand-in) hands out. */
    static Object map(Fragment fragment) {
        // A one-element array lets the callback store its value, since a lambda can only write
        // through an effectively final reference.
        final Object[] map = new Object[1];
        ((SupportMapFragment) fragment).getMapAsync(m -> map[0] = m);
        // Idling runs the callback if it was posted to the main looper; if it never ran, map[0]
        // stays null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    static Object field(Object object, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, and
        // throws NoSuchFieldException if the name is missing.
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 200 x 50 ms = 10 s, idling the main looper between checks. The final
        // assertTrue fails if the condition still doesn't hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Presses and releases the back key. */
    static void back(MainActivity main) {
        // Both down and up are sent, then the looper is idled so the work the key triggers has
        // run.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the current tab shows. */
    static Fragment current(MainActivity main) {
        // The current tab's fragment is the one in the realtabcontent container.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.realtabcontent);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void tabBarFollowsTabConfigWithDownloadedIconsAndAktuellReturnsToStart() throws Exception {
        serveIcons(true);
        // Three tabs with icons on the icon server, and no start list rows.
        start.serve(tab("start", 1, "datalist", "dtc_start") + "," + tab("news", 2, "news", "dtc_news") + "," + tab("reporter", 3, "reporter", "texts"), "");
        MainActivity main = open(new Intent());
        // awaitLine waits until the screen's state shows the three tabs with start selected.
        StartTest.awaitLine(main, "tab bar: 3 tabs, selected: start");
        // the tab bar's two icons of news and reporter, each loaded once (the start row's are not used)
        await(() -> start.icons.getRequestCount() == 4);

        main.selectTab("news");
        assertEquals("news", main.getCurrentTabTag());
        // The aktuell button takes the screen from news back to the start tab.
        main.findViewById(ViewIds.aktuell_button).performClick();
        assertEquals("start", main.getCurrentTabTag());

        // the new tab config drops the reporter tab
        start.feeds.serve("tabconfig", "{'eof':1,'typ':'tabconfig','ver':'2','minver':'0','del':['reporter'],'data':[]}");
        // The new config's del list removes reporter, so the tab bar is rebuilt with two tabs.
        start.feeds.sync("tabconfig");
        StartTest.awaitLine(main, "tab bar: 2 tabs, selected: start");
    }

    @Test
    public void startListLoadsWhenTheTabConfigArrivesAfterTheScreenOpened() throws Exception {
        // No tab rows, only one start list row.
        start.serve("", StartTest.row("a", 1, "BIGPIC", "First title", "First text"));
        MainActivity main = open(new Intent());
        // tabs with bundled icons: no download refreshes the tabs again
        start.feeds.serve("tabconfig", "{'eof':1,'typ':'tabconfig','ver':'2','minver':'0','data':[{'i':'start','s':1,'k1':'start',"
                + "'k2':'datalist','k3':'dtc_start','d':{}},{'i':'promo','s':2,'k1':'promo','k2':'promo','k3':'promo','d':{}}]}");
        // The tab config arrives after the screen has opened, and awaitLine proves the start list
        // still loads.
        start.feeds.sync("tabconfig");
        StartTest.awaitLine(main, "  row 0: First title | First text");
    }

    @Test
    public void failedIconDownloadsAreTriedOnce() throws Exception {
        // Every icon request gets a 404.
        serveIcons(false);
        start.serve(tab("start", 1, "datalist", "dtc_start") + "," + tab("news", 2, "news", "dtc_news"), "");
        MainActivity main = open(new Intent());
        // Only news has icons in the tab bar, so its two URLs are requested.
        StartTest.awaitLine(main, "tab bar: 2 tabs, selected: start");
        await(() -> start.icons.getRequestCount() == 2);
        // About half a second of further idling gives any retry time to happen.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The count is still 2, so no failed icon was asked for again.
        assertEquals(2, start.icons.getRequestCount());
    }

    @Test
    public void helpLayerOpensOnFirstStartOnlyAndClosesWithItsButtonsAndTheScrollHint() throws Exception {
        // No tabs and no rows; the help layer doesn't need them.
        start.serve("", "");
        MainActivity main = open(new Intent());
        View help = main.findViewById(ViewIds.include_help_layer);
        assertEquals(View.VISIBLE, help.getVisibility());
        // The help pager has 10 pages.
        assertEquals(10, ((ViewPager) main.findViewById(ViewIds.include_help_layer_pager)).getAdapter().getCount());
        // With SCROLL_TABS set, closing the help starts the scroll hint on the tab bar.
        PreferenceStore.putBoolean(main, "SCROLL_TABS", true);
        main.findViewById(ViewIds.help_layer_close).performClick();
        assertEquals(View.GONE, help.getVisibility());
        // Closing the help stores SHOW_HELP, which keeps the layer hidden on later starts.
        assertTrue(PreferenceStore.getBoolean(main, "SHOW_HELP"));
        assertTrue(main.findViewById(ViewIds.activity_main_tabs_scrollview).getAnimation() instanceof HorizontalScrollAnimation);

        // not shown again; shown on request, page 10's button closes it
        main = open(new Intent());
        // A second screen of the same app finds SHOW_HELP set and keeps the help hidden.
        help = main.findViewById(ViewIds.include_help_layer);
        assertEquals(View.GONE, help.getVisibility());
        main.showHelpLayer(false);
        ((ViewPager) main.findViewById(ViewIds.include_help_layer_pager)).setCurrentItem(9, false);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(ViewIds.fragment_helpscreen_9_letsgo).performClick();
        assertEquals(View.GONE, help.getVisibility());
    }

    @Test
    public void deepLinkAndPushExtrasSelectTheirTabAndShowTheAlertOnce() throws Exception {
        serveIcons(true);
        start.serve(tab("start", 1, "datalist", "dtc_start") + "," + tab("news", 2, "news", "dtc_news"), "");
        // The tab config and news icons are stored first, so the screens below don't rebuild their
        // tabs and jump back to the start tab.
        loadTabsWithIcons("news");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/news"));
        MainActivity main = open(link);
        assertEquals("news", main.getCurrentTabTag());
        // The link's data is cleared from the intent once it has been used.
        assertNull(main.getIntent().getData());

        ActivityController<MainActivity> pushed = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tablink", "news").putExtra("title", "Breaking").putExtra("message", "Read this")).setup();
        assertEquals("news", pushed.get().getCurrentTabTag());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Breaking", shadowOf(alert).getTitle().toString());
        assertEquals("Read this", shadowOf(alert).getMessage().toString());
        pushed.recreate();
        // After recreate the latest dialog is the same object, so the alert was not shown a second
        // time.
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());

        // a title without a message shows no alert; a new deep link selects its tab
        pushed.get().selectStartTab();
        // A title without a message shows no alert.
        pushed.newIntent(new Intent().putExtra("title", "Only a title"));
        assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
        // A deep link that arrives through onNewIntent selects its tab too.
        pushed.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("app://open/news")));
        assertEquals("news", pushed.get().getCurrentTabTag());
    }

    @Test
    public void backClosesHelpOverlayFragmentAndDetailsThenGoesToStartThenLeaves() throws Exception {
        serveIcons(true);
        start.serve(tab("start", 1, "datalist", "dtc_start") + "," + tab("reporter", 2, "reporter", "texts"), "");
        loadTabsWithIcons("reporter");
        // SHOW_HELP is set before opening, so the help layer appears only when showHelpLayer calls
        // for it.
        PreferenceStore.putBoolean(RuntimeEnvironment.getApplication(), "SHOW_HELP", true);
        MainActivity main = open(new Intent());
        main.showHelpLayer(true);
        // Back first closes the help layer.
        back(main);
        assertEquals(View.GONE, main.findViewById(ViewIds.include_help_layer).getVisibility());
        View overlay = main.findViewById(ViewIds.include_detail_overlay);
        overlay.setVisibility(View.VISIBLE);
        // Then it hides the detail overlay.
        back(main);
        assertEquals(View.GONE, overlay.getVisibility());

        // the reporter's audio recorder handles back itself: it returns to the reporter page
        main.selectTab("reporter");
        // Details page 2 of the reporter tab is the audio recorder.
        main.showTabDetails(2, null);
        assertTrue(current(main) instanceof AudioRecorderFragment);
        // The recorder handles back itself and returns to the ReporterFragment.
        back(main);
        assertEquals("reporter", main.getCurrentTabTag());
        assertTrue(current(main) instanceof ReporterFragment);
        main.showTabDetails(1, null);
        // Back from details page 1 also returns to the ReporterFragment.
        back(main);
        assertEquals("reporter", main.getCurrentTabTag());
        assertTrue(current(main) instanceof ReporterFragment);
        // Back from a tab other than start selects start, and the activity keeps running.
        back(main);
        assertEquals("start", main.getCurrentTabTag());
        assertFalse(main.isFinishing());
        back(main);
        // Back on the start tab finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void detailOverlayShowsItemsWithPictureMapPlayAndShareAndLinksOpenTheBrowser() throws Exception {
        serveIcons(true);
        // Row a carries every detail field, including video, coordinates and a share link. Row b
        // has only a link.
        start.serve(tab("start", 1, "datalist", "dtc_start"), "{'i':'a','s':1,'k1':'SMALLPIC','i3':0,'d':{'t':'Fire','tihead':'Breaking','d':'<b>Big</b> fire',"
                + "'h':'<p>All details</p>','ts':'1500000000','pid':'42','pic_cr':'Photo: A','vid':'7','geolat':'52.5','geolong':'13.4',"
                + "'sharelink':'http://share/a'}},{'i':'b','s':2,'k1':'SMALLPIC','i3':0,'d':{'t':'Elsewhere','link':'http://elsewhere/b'}}");
        // servePictures makes the detail picture URL point at the icon server.
        servePictures();
        MainActivity main = open(new Intent());
        // Waiting for row 1 makes sure both rows are in the list.
        StartTest.awaitLine(main, "  row 1: Elsewhere");
        ListView list = ((ListFragment) current(main)).getListView();
        // Tapping row 0's headline opens the detail overlay for item a.
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.listitem_small_headline_text_box).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, main.findViewById(ViewIds.include_detail_overlay).getVisibility());
        assertEquals("Breaking", text(main, ViewIds.fragment_webview_headline));
        assertEquals("Fire", text(main, ViewIds.fragment_webview_title));
        // The description is shown with its HTML tags dropped.
        assertEquals("Big fire", text(main, ViewIds.fragment_webview_description));
        assertEquals("All details", text(main, ViewIds.fragment_webview_htmldata).trim());
        // ts is in seconds, so 1500000000 becomes 1500000000000 ms and is formatted as "E
        // dd.MM.yyyy" in the default locale.
        assertEquals(new SimpleDateFormat("E dd.MM.yyyy", Locale.getDefault()).format(1500000000000L), text(main, ViewIds.include_detail_overlay_date));
        assertEquals("Photo: A", text(main, ViewIds.include_detail_overlay_copyright));
        ImageView picture = (ImageView) main.findViewById(ViewIds.fragment_webview_top_image);
        // The picture is downloaded from the icon server; await waits for the bitmap to be set.
        await(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.include_detail_overlay_map_box).getVisibility());
        Object map = map(main.getSupportFragmentManager().findFragmentById(ViewIds.include_detail_overlay_mapview));
        // The map holds one marker, at the item's coordinates, and a camera zoom of 9.
        assertEquals(1, ((List<?>) field(map, "markers")).size());
        assertEquals(9f, field(map, "cameraZoom"));

        main.findViewById(ViewIds.include_detail_overlay_share_btn).performClick();
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual share intent.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, a blank line, then the sharelink.
        assertEquals("Fire\n\nhttp://share/a", share.getStringExtra(Intent.EXTRA_TEXT));
        main.findViewById(ViewIds.include_detail_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenVideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets a streamURL that ends in the item's vid.
        assertTrue(play.getStringExtra("streamURL").endsWith("vid=7"));

        // a link without HTML opens the browser
        list.getAdapter().getView(1, null, list).findViewById(ViewIds.listitem_small_headline_text_box).performClick();
        // Row b has a link and no h, so a tap opens the link in the browser instead of the
        // overlay.
        assertEquals("http://elsewhere/b", shadowOf(main).getNextStartedActivity().getDataString());

        // news items: no play button
        start.feeds.serve("news", "{'eof':1,'typ':'news','ver':'1','minver':'0','data':[{'i':'n1','s':1,'d':{'t':'News title',"
                + "'d':'News text','h':'News body','ts':'1500000000','pic_cr':'Photo: B','sharelink':'http://share/n'}},"
                + "{'i':'n2','s':2,'d':{'t':'News link','link':'http://elsewhere/n'}}]}");
        start.feeds.sync("news");
        // The refresh is heard before the stored data is read, so the test waits until both news
        // items are in the repository.
        await(() -> Application.getDataManager().getData("news", NewsDataObject.class).size() == 2);
        List<NewsDataObject> news = Application.getDataManager().getData("news", NewsDataObject.class);
        main.showNews(news.get(0));
        assertEquals("News title", text(main, ViewIds.fragment_webview_title));
        assertEquals("News body", text(main, ViewIds.fragment_webview_htmldata));
        assertEquals("Photo: B", text(main, ViewIds.include_detail_overlay_copyright));
        // News items have no play button.
        assertEquals(View.INVISIBLE, main.findViewById(ViewIds.include_detail_play).getVisibility());
        main.findViewById(ViewIds.include_detail_overlay_share_btn).performClick();
        share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("News title\n\nhttp://share/n", share.getStringExtra(Intent.EXTRA_TEXT));
        main.showNews(news.get(1));
        // A news item with only a link also goes straight to the browser.
        assertEquals("http://elsewhere/n", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void noConnectionShowsAlert() throws Exception {
        start.serve("", "");
        MainActivity main = open(new Intent());
        // The broadcast says no connection is available at all.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        // The alert shows the no-connection message from the string resources.
        assertEquals(main.getString(StringRes.alert_message_no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void newsOpenedAfterAVideoDetailBothWithoutDescriptionStartsNoVideoFromItsPicture() throws Exception {
        serveIcons(true);
        // A start row with a video id and no description.
        start.serve(tab("start", 1, "datalist", "dtc_start"), "{'i':'a','s':1,'k1':'SMALLPIC','i3':0,'d':{'t':'Clip','h':'<p>Body</p>','vid':'7'}}");
        MainActivity main = open(new Intent());
        StartTest.awaitLine(main, "  row 0: Clip");
        ListView list = ((ListFragment) current(main)).getListView();
        // Opens the video item's detail first.
        list.getAdapter().getView(0, null, list).findViewById(ViewIds.listitem_small_headline_text_box).performClick();
        // Then comes a news item with neither description nor video.
        start.feeds.serve("news", "{'eof':1,'typ':'news','ver':'1','minver':'0','data':[{'i':'n1','s':1,'d':{'t':'News title','h':'News body'}}]}");
        start.feeds.sync("news");
        await(() -> Application.getDataManager().getData("news", NewsDataObject.class).size() == 1);
        main.showNews(Application.getDataManager().getData("news", NewsDataObject.class).get(0));
        // Drops what earlier clicks started, so only the picture tap below counts.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(ViewIds.fragment_webview_top_image).performClick();
        // Tapping the news picture starts nothing, so the video id of the earlier detail is not
        // used.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
