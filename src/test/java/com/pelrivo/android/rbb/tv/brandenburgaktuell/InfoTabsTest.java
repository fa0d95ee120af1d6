/*
 * Robolectric tests of MainActivity's information tabs. The Feeds rule supplies all data. A test
 * loads feed documents into the repository with forced refreshes, writes a 1x1 PNG where the app
 * keeps tab icons, serves and loads a tab config and builds the activity. It then selects a tab
 * and reads the shown fragment. texts flattens a view tree into "|text" pieces, so a whole screen
 * or list row compares as one string. select, page and the polling loops run the main looper
 * between actions, so fragment transactions and posted data answers are applied before the
 * assertions.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.activity.MainActivity;
import com.pelrivo.android.rbb.tv.library.fragment.TrafficFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DataObject;
import unnamed.FileUtils;
import unnamed.ViewIds;

/**
 * The traffic, promo, contact, imprint and web view tabs, each opened in MainActivity from a
 * served tab config, with data served by a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {

    /**
     * Runs once per class, so the session the app starts always talks to the local measurement
     * server.
     */
    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        Feeds.startMeasurementServer();
    }

    /**
     * Every tab row uses this icon URL; start writes a file for it, so the tabs need no icon
     * download.
     */
    static final String ICON = "http://icons/tab.png";

    @Rule
    public final Feeds feeds = new Feeds();

    /** A tab config row whose icons have been downloaded already. */
    static String tab(String tag, String category, String k3) {
        return "{'i':'" + tag + "','s':'1','k1':'" + tag + "','k2':'" + category + "','k3':'" + k3 + "','d':{'title':'" + tag
                + "','tabpic2':'" + ICON + "','tabpic2a':'" + ICON + "','tabpictab2':'" + ICON + "','tabpictab2a':'" + ICON + "'}}";
    }

    /** Serves a tab config of the given rows, loads it and starts MainActivity. */
    static MainActivity start(Feeds feeds, String... tabs) throws Exception {
        // getFile gives the local file the app uses for this URL; the PNG is written there before
        // any screen looks for it.
        File icon = FileUtils.getFile(RuntimeEnvironment.getApplication(), ICON);
        icon.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The rows are joined with commas into the config's data array and loaded before the
        // activity is built, so the activity reads the new tabs when it is created.
        feeds.loadTabs(String.join(",", tabs));
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects the tab and returns the fragment it shows. */
    static Fragment select(MainActivity activity, String tag) {
        activity.selectTab(tag);
        // Runs the pending fragment transaction, so the fragment can be found right away.
        idle();
        // The fragment tag is the tab tag plus "0", for example "verkehr0".
        return activity.getSupportFragmentManager().findFragmentByTag(tag + "0");
    }

    static void idle() {
        // Runs every task due on the main looper, including results that background work has
        // posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Serves the document and loads it into the repository. */
    void load(String key, String typ, String rows) throws Exception {
        feeds.serve(typ, Feeds.doc(typ, rows));
        // A document freshly stored under the key reports NEW.
        assertEquals(key + " NEW", feeds.sync(key));
    }

    static String texts(View view) {
        // A view that is not VISIBLE adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // A TextView (buttons too) adds "|" plus its text; nested groups add their visible
            // texts in child order, so a row with "A100" and "jam" gives "|A100|jam".
            return "|" + ((TextView) view).getText();
        }
        // A view that is neither a TextView nor a group, such as an image, adds an empty string.
        StringBuilder result = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result.toString();
    }

    /** The visible texts of each row of the list. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as convertView makes the adapter build each row fresh instead of
            // reusing one.
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    static List<String> page(TrafficFragment traffic, int tab) {
        // Clicks the page's selector tab and idles, so the page's list fragment becomes current.
        traffic.tabs[tab].performClick();
        idle();
        // The arrow under the clicked tab must be visible, which shows that this page is the
        // selected one.
        assertEquals(View.VISIBLE, traffic.arrows[tab].getVisibility());
        return rows(((ListFragment) traffic.getCurrentFragment()).getListView());
    }

    @Test
    public void trafficTabShowsRegionsPublicTransportAndSpeedCamerasOnFourPages() throws Exception {
        // Three traffic rows: one in berlin and two in brandenburg.
        load("traffic", "traffic", "{'i':'1','s':'1','k2':'berlin','d':{'t':'A100','d':'jam'}},"
                + "{'i':'2','s':'2','k2':'brandenburg','d':{'t':'A10','d':'works'}},{'i':'3','s':'3','k2':'brandenburg','d':{'t':'A24','d':'fog'}}");
        // One speed camera row.
        load("streaker", "streaker", "{'i':'1','d':{'t':'B1','d':'radar'}}");
        // no opnv data is stored: the public transport page asks for it and shows what it hears
        feeds.serve("opnv", Feeds.doc("opnv", "{'i':'1','d':{'t':'S1','d':'late'}},{'i':'2','d':{'t':'U2','d':'closed'}}"));
        TrafficFragment traffic = (TrafficFragment) select(start(feeds, tab("verkehr", "traffic", "")), "verkehr");
        // Nothing is stored for public_transport, so the public transport page has to fetch the
        // served opnv document itself.
        assertTrue(Application.getDataManager().getData("public_transport", DataObject.class).isEmpty());

        // The selector shows its four labels in this order.
        assertEquals("|BRANDENBURG|BERLIN|NAHVERKEHR|BLITZER", texts(traffic.getView().findViewById(ViewIds.fragment_traffic_selector)));
        // Page 0 shows the brandenburg header and its two rows; the berlin row appears only on
        // page 1.
        assertEquals(List.of("|brandenburg", "|A10|works", "|A24|fog"), page(traffic, 0));
        assertEquals(List.of("|berlin", "|A100|jam"), page(traffic, 1));
        List<String> shown = page(traffic, 2);
        // Polls for up to 200 x 20 ms = 4 s while the list is empty, idling each time, so the
        // fetched answer reaches the list.
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
            shown = rows(((ListFragment) traffic.getCurrentFragment()).getListView());
        }
        // A header plus the two served opnv rows.
        assertEquals(List.of("|Nahverkehr", "|S1|late", "|U2|closed"), shown);
        assertEquals(List.of("|Blitzer", "|radar"), page(traffic, 3));
    }

    @Test
    public void promoTabShowsKindHeadersAndRowsOfThreeAndATapOpensThePromoLink() throws Exception {
        StringBuilder promos = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Promos 1 and 2 are of kind Apps and 3 to 6 of kind Radio. Their pictures point at
            // the Feeds server.
            promos.append(i > 1 ? "," : "").append("{'i':'" + i + "','s':'" + i + "','k1':'" + (i < 3 ? "Apps" : "Radio")
                    + "','d':{'urlandr':'http://promo/" + i + "','picq':'" + feeds.base() + "/p" + i + ".png'}}");
        }
        load("promo", "promo", promos.toString());
        ListFragment promo = (ListFragment) select(start(feeds, tab("promo", "promo", "")), "promo");

        ListView list = promo.getListView();
        // Five rows: the Apps header, one image row, the Radio header, and two image rows. The
        // image rows show no text.
        assertEquals(List.of("|Apps", "", "|Radio", "", ""), rows(list));
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int image : new int[] {ViewIds.listitem_promo_image1, ViewIds.listitem_promo_image2, ViewIds.listitem_promo_image3}) {
                shown[i] += row.findViewById(image) != null && row.findViewById(image).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        // Visible images per row: Apps has 2 promos in one row, and Radio has 4 promos in rows of
        // 3 and 1, so the counts are 0, 2, 0, 3, 1.
        assertEquals("[0, 2, 0, 3, 1]", java.util.Arrays.toString(shown));

        // Row 3 holds Radio promos 3, 4 and 5, so its second image is promo 4.
        list.getAdapter().getView(3, null, list).findViewById(ViewIds.listitem_promo_image2).performClick();
        Intent intent = shadowOf(promo.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The click opens the promo's urlandr link with ACTION_VIEW.
        assertEquals("http://promo/4", intent.getDataString());
    }

    @Test
    public void contactTabShowsItsTextsAndDialsAndMailsTheConfiguredAddresses() throws Exception {
        // The phone and mail rows go into the config, and the contact text goes into texts with an
        // HTML description.
        load("config", "config", "{'i':'1','k1':'phone','k2':'030 123'},{'i':'2','k1':'mail','k2':'desk@example.org'}");
        load("texts", "texts", "{'i':'1','k1':'contact','d':{'t':'Write us','s':'<b>Desk</b> open'}}");
        Fragment contact = select(start(feeds, tab("kontakt", "contact", "")), "kontakt");

        // Title and description are read together; the description's tags are dropped, so
        // "<b>Desk</b> open" shows as "Desk open".
        assertEquals("|Write us|Desk open", texts(contact.getView().findViewById(ViewIds.fragment_contact_title))
                + texts(contact.getView().findViewById(ViewIds.fragment_contact_description)));
        contact.getView().findViewById(ViewIds.fragment_contact_phone_box).performClick();
        Intent dial = shadowOf(contact.getActivity()).getNextStartedActivity();
        // The configured number goes into the tel: URI unchanged, space included.
        assertEquals(Intent.ACTION_DIAL + " tel:030 123", dial.getAction() + " " + dial.getDataString());
        contact.getView().findViewById(ViewIds.fragment_contact_mail_box).performClick();
        Intent mail = shadowOf(contact.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " mailto:desk@example.org", mail.getAction() + " " + mail.getDataString());
    }

    @Test
    public void imprintTabShowsTheImprintText() throws Exception {
        load("texts", "texts", "{'i':'1','k1':'imprint','d':{'t':'Imprint','s':'<b>Who</b> we are'}}");
        Fragment imprint = select(start(feeds, tab("impressum", "imprint", "")), "impressum");

        // The whole fragment shows exactly the title and the description with its tags dropped.
        assertEquals("|Imprint|Who we are", texts(imprint.getView()));
    }

    @Test
    public void webViewTabLoadsTheTabUrlWithJavaScriptAndOpensExternLinksOutside() throws Exception {
        // The page URL comes from the tab row's k3.
        Fragment web = select(start(feeds, tab("web", "webview", "http://page/index.html")), "web");

        WebView webView = web.getView().findViewById(ViewIds.fragment_webview_webview);
        assertEquals("http://page/index.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A plain link is left to the WebView, and no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://page/next.html"));
        assertNull(shadowOf(web.getActivity()).getNextStartedActivity());
        // A link carrying openExtern=1 is handled by the client and opened with ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://other/x?openExtern=1"));
        Intent intent = shadowOf(web.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://other/x?openExtern=1", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void withoutDataTheTabsShowBuiltInTextsFallbackAddressesAndNoDataText() throws Exception {
        // Only the tab config is loaded, so every tab has to fall back on texts the app brings
        // itself.
        MainActivity activity = start(feeds, tab("kontakt", "contact", ""), tab("impressum", "imprint", ""), tab("verkehr", "traffic", ""));
        Fragment contact = select(activity, "kontakt");
        assertEquals("|Kontakt|Sie erreichen die Redaktion per Telefon oder E-Mail.", texts(contact.getView().findViewById(ViewIds.fragment_contact_title))
                + texts(contact.getView().findViewById(ViewIds.fragment_contact_description)));
        contact.getView().findViewById(ViewIds.fragment_contact_phone_box).performClick();
        // The fallback phone number and mail address are used when no config rows are stored.
        assertEquals("tel:+49 30 0000000", shadowOf(activity).getNextStartedActivity().getDataString());
        contact.getView().findViewById(ViewIds.fragment_contact_mail_box).performClick();
        assertEquals("mailto:kontakt@example.org", shadowOf(activity).getNextStartedActivity().getDataString());

        assertEquals("|Impressum|Angaben zum Anbieter dieser App.", texts(select(activity, "impressum").getView()));

        // the speed camera page hears its (empty) refresh and says so
        TrafficFragment traffic = (TrafficFragment) select(activity, "verkehr");
        // The speed camera page starts with an empty list.
        assertEquals(List.of(), page(traffic, 3));
        // the empty view is set only when the refresh is heard
        ListView list = ((ListFragment) traffic.getCurrentFragment()).getListView();
        // Polls for up to 4 s until the empty view has been set and is visible.
        for (int i = 0; i < 200 && (list.getEmptyView() == null || list.getEmptyView().getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("|Keine Daten vorhanden.", texts(list.getEmptyView()));
    }

    @Test
    public void webViewTabLoadsTheTabUrlAgainWhenTheScreenComesBack() throws Exception {
        // The controller is kept, so the activity's lifecycle can be driven below.
        ActivityController<MainActivity> main = VideoTest.mainScreen(feeds, VideoTest.tab("web", "webview", "http://page/index.html"));
        WebView webView = select(main.get(), "web").getView().findViewById(ViewIds.fragment_webview_webview);
        main.pause().stop();
        // After pause and stop the WebView has loaded about:blank.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        main.restart().start().resume();
        // Coming back loads the tab's URL again.
        assertEquals("http://page/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
