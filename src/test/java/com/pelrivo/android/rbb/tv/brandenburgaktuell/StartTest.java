/*
 * Checks that launching the app reaches the main screen of the right size class, showing the
 * served tabs and start list. Each test first calls serve, which puts the config, tab config and
 * start list on the Feeds server, loads the config and waits until the data URL is in use.
 * StartRunner.launch then builds the launcher activity and its follower, and awaitLine polls the
 * described screen. The phone test also runs a MockWebServer for tab icons, whose replies
 * awaitStartList holds back. tearDown shuts that server down and clears the static
 * Application.baseUrl.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.TabHost;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FileUtils;

/**
 * The start job: the launcher activity opens the main screen for the screen size, which shows the
 * tabs of the served tab config and the served start list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartRunner.RealTabHost.class, StartRunner.RealTabSpec.class})
public class StartTest {

    /** A 1x1 PNG, the tab icons the icon server hands out. */
    static final byte[] ICON = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC", Base64.DEFAULT);

    // Owns the content server for each test. TabletScreenTest takes this same field through the
    // StartTest that PhoneScreenTest holds.
    @Rule
    public final Feeds feeds = new Feeds();
    // Only the phone test starts this icon server, but tearDown shuts it down after every test.
    MockWebServer icons = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        icons.shutdown();
        // baseUrl is static, so without this it would carry this test's data URL into the next
        // test.
        Application.baseUrl = null;
    }

    /**
     * Serves the config (data URL on the test server), the tab config and the start list, and loads
     * the config as the app does when it starts.
     */
    void serve(String tabRows, String startRows) throws Exception {
        // The config row's k2 carries this URL with {para} left in place, and awaitBaseUrl waits
        // for exactly this string.
        String dataUrl = feeds.base() + "/data?{para}";
        feeds.serve("config", AppStartTest.config("1", "{'i':'1','k1':'data-url1','k2':'" + dataUrl + "'}"));
        feeds.serve("tabconfig", Feeds.doc("tabconfig", tabRows));
        feeds.serve("dtc_start", Feeds.doc("dtc_start", startRows));
        // The latch is registered before the config loads, so the first refresh of dtc_start
        // counts it down however early it comes.
        feeds.refreshed.put("dtc_start", new CountDownLatch(1));
        feeds.loadConfig();
        // Waits until the loaded config has put the data URL in place, so that launch finds it
        // set.
        AppStartTest.awaitBaseUrl(dataUrl);
    }

    /**
     * Holds an icon back until the start list's first refresh has reached its listeners. The tab
     * rebuild that downloaded icons bring detaches and attaches the list, which reads its data
     * before it listens again: a refresh that ends in between leaves it empty until the next one.
     */
    void awaitStartList() throws InterruptedException {
        // Runs on the icon server's dispatcher thread, so it blocks only that icon reply and not
        // the main looper.
        feeds.awaitRefreshed("dtc_start");
    }

    static String row(String id, int sort, String kind, String title, String text) {
        // Builds one list row as single-quoted JSON. row("a", 1, "BIGPIC", "First title", "First
        // text") gives {'i':'a','s':1,'k1':'BIGPIC','i3':0,'d':{'t':'First title','d':'First
        // text'}}. Values are inserted as they are, so a quote inside one changes the JSON.
        return "{'i':'" + id + "','s':" + sort + ",'k1':'" + kind + "','i3':0,'d':{'t':'" + title + "','d':'" + text + "'}}";
    }

    /** Runs the main looper until the screen shows the line, and returns what it shows. */
    static List<String> awaitLine(Activity activity, String line) throws InterruptedException {
        List<String> lines = StartRunner.describe(activity);
        // Tries up to 200 times, 50 ms apart (about 10 s), before the assertion reports every line
        // the screen showed.
        for (int i = 0; i < 200 && !lines.contains(line); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            lines = StartRunner.describe(activity);
        }
        assertTrue(line + " not in " + lines, lines.contains(line));
        return lines;
    }

    @Test
    public void phoneShowsTabBarWithDownloadedIconsAndStartList() throws Exception {
        // Every icon request waits for the start list's first refresh before it is answered. This
        // way the tab rebuild the icons cause comes only after the list has its data.
        icons.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                awaitStartList();
                return new MockResponse().setBody(new Buffer().write(ICON));
            }
        });
        icons.start();
        // One URL with four query suffixes gives the news tab four distinct icon downloads.
        String icon = icons.url("/news.png").toString();
        // The tab rows are sorted 1 to 4 and the start rows 1 to 3. Only t2 carries icon URLs.
        serve("{'i':'t1','s':1,'k1':'start','k2':'datalist','k3':'dtc_start','d':{'title':'Start'}},"
                        + "{'i':'t2','s':2,'k1':'news','k2':'news','k3':'dtc_news','d':{'title':'News','tabpic2':'" + icon
                        + "','tabpic2a':'" + icon + "?a','tabpictab2':'" + icon + "?t','tabpictab2a':'" + icon + "?ta'}},"
                        + "{'i':'t3','s':3,'k1':'promo','k2':'promo','k3':'promo','d':{'title':'Apps'}},"
                        + "{'i':'t4','s':4,'k1':'web','k2':'webview','k3':'http://web','d':{'title':'Web'}}",
                row("a", 1, "BIGPIC", "First title", "First text") + "," + row("b", 2, "SMALLPIC", "Second title", "Second text")
                        + "," + row("c", 3, "BIGPICOVERLAY", "Third title", "Third text"));

        Activity main = StartRunner.launch();

        assertEquals(com.pelrivo.android.rbb.tv.library.activity.MainActivity.class, main.getClass());
        // Waits for the last row; rows 0 and 1 are then checked in the same lines.
        List<String> lines = awaitLine(main, "  row 2: Third title");
        assertTrue(lines.toString(), lines.contains("  row 0: First title | First text"));
        assertTrue(lines.toString(), lines.contains("  row 1: Second title | Second text"));
        // start, news (with the icons it downloaded) and promo (drawables); web has no icons
        TabHost tabHost = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("start", tabHost.getCurrentTabTag());
        assertEquals(3, tabHost.getTabWidget().getTabCount());
        // Only two of the four icon URLs are checked for the files FileUtils maps them to.
        assertTrue(FileUtils.getFile(main, icon).exists());
        assertTrue(FileUtils.getFile(main, icon + "?a").exists());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletShowsSideMenuAndStartListTopItemThenPairs() throws Exception {
        serve("{'i':'t1','s':1,'k1':'start','k2':'datalist','k3':'dtc_start','d':{'title':'Start'}},"
                        + "{'i':'t2','s':2,'k1':'news','k2':'news','k3':'dtc_news','d':{'title':'News'}}",
                row("a", 1, "BIGPIC", "First title", "First text") + "," + row("b", 2, "BIGPIC", "Second title", "Second text")
                        + "," + row("c", 3, "BIGPIC", "Third title", "Third text")
                        + "," + row("d", 4, "BIGPIC", "Fourth title", "Fourth text"));

        Activity main = StartRunner.launch();

        // The large-land qualifier makes the launcher's follower the landscape MainActivity.
        assertEquals(com.pelrivo.android.rbb.tv.library.activity.landscape.MainActivity.class, main.getClass());
        List<String> lines = awaitLine(main, "  row 0: First title | First text");
        // The side menu is also a list, so its rows Start and News appear as row lines beside the
        // start list's rows.
        assertTrue(lines.toString(), lines.contains("  row 0: Start"));
        assertTrue(lines.toString(), lines.contains("  row 1: News"));
        // The start list shows the first entry alone and then pairs. Four entries give row 0
        // First, row 1 Second and Third, and row 2 Fourth.
        assertTrue(lines.toString(), lines.contains("  row 1: Second title | Third title"));
        assertTrue(lines.toString(), lines.contains("  row 2: Fourth title"));
    }
}
