/*
 * Robolectric tests of the data repository that the Application creates, fed through the Feeds
 * rule's local server. feeds.sync returns the key with the status its listener heard: NEW,
 * UPTODATE, MISSING or ERROR. The tests then read the stored rows and the version table directly.
 * They cover the version sent with each request, minver purges and deletes, rejected documents,
 * HTTP errors, the data object each key maps to, tab keys loaded through the config's data URL,
 * and a database upgrade that keeps the rows.
 */
package com.pelrivo.android.rbb.tv.brandenburgaktuell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrivo.android.library.data.ConfigDataObject;
import com.pelrivo.android.library.data.VersionDataObject;
import com.pelrivo.android.library.data.loader.impl.HttpLoader;
import com.pelrivo.android.library.data.source.impl.DbDataSource;
import com.pelrivo.android.rbb.tv.library.Application;
import com.pelrivo.android.rbb.tv.library.data.DTCDataObject;
import com.pelrivo.android.rbb.tv.library.data.NewsDataObject;
import com.pelrivo.android.rbb.tv.library.data.PromoDataObject;
import com.pelrivo.android.rbb.tv.library.data.PublicTransportDataObject;
import com.pelrivo.android.rbb.tv.library.data.StreakerDataObject;
import com.pelrivo.android.rbb.tv.library.data.TabConfigDataObject;
import com.pelrivo.android.rbb.tv.library.data.TextsDataObject;
import com.pelrivo.android.rbb.tv.library.data.TrafficDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherBioDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTemperatureDataObject;
import com.pelrivo.android.rbb.tv.library.data.WeatherTextDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import okhttp3.mockwebserver.MockResponse;

import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DataConfig;
import unnamed.DataRepository;
import unnamed.TabSetup;

/**
 * Data sync and reads of the data repository that the app's Application creates, with feeds
 * from a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    @BeforeClass
    public static void startMeasurementServer() throws Exception {
        // Started before the class, as in the other tests, so that tracking events have a server
        // to reach.
        Feeds.startMeasurementServer();
    }

    /**
     * This is the Application's single repository, so rows stored by one test stay for the next
     * unless the store is reset elsewhere.
     */
    DataRepository repository;
    @Rule
    public final Feeds feeds = new Feeds();

    @Before
    public void setUp() throws Exception {
        repository = Application.getDataManager();
    }

    static String news(String ver, String minver, String extra, String rows) {
        // extra goes in right after minver and brings its own leading comma, as in ,'del':['3'].
        return "{'eof':1,'typ':'news','ver':'" + ver + "','minver':'" + minver + "'" + extra + ",'data':[" + rows + "]}";
    }

    static String row(String id, String ver, String title) {
        // s is set to the id, so rows read back in id order; v is the row's own version, which
        // minver is compared against.
        return "{'i':'" + id + "','v':'" + ver + "','s':'" + id + "','d':{'t':'" + title + "'}}";
    }

    List<String> newsTitles() {
        List<String> titles = new ArrayList<>();
        for (NewsDataObject item : repository.getData("news", NewsDataObject.class)) {
            titles.add(item.getTitle());
        }
        return titles;
    }

    String storedVersion(String typ) {
        // Versions are stored per typ and subtyp, and a plain key has an empty subtyp.
        Map<String, String> where = new HashMap<>();
        where.put("typ", typ);
        where.put("subtyp", "");
        List<VersionDataObject> versions = repository.query("version", where, VersionDataObject.class);
        // Returns null when no version was ever stored for the typ.
        return versions.isEmpty() ? null : versions.get(0).getVersion();
    }

    @Test
    public void syncSendsStoredVersionStoresNewDocumentAndKeepsItWhenUpToDate() throws Exception {
        feeds.serve("news", news("2", "0", "", row("1", "2", "first") + "," + row("2", "2", "second")));
        assertEquals("news NEW", feeds.sync("news"));
        // The first request sends ver 0 because nothing is stored yet.
        assertEquals("0", feeds.request("news").getRequestUrl().queryParameter("ver"));
        assertEquals(List.of("first", "second"), newsTitles());
        assertEquals("2", storedVersion("news"));

        // The same ver 2 served again reports UPTODATE, and the stored rows stay as they were.
        assertEquals("news UPTODATE", feeds.sync("news"));
        assertEquals("2", feeds.request("news").getRequestUrl().queryParameter("ver"));
        assertEquals(List.of("first", "second"), newsTitles());
    }

    @Test
    public void newDocumentPurgesRowsBelowMinverDeletesListedIdsAndUpsertsItsRows() throws Exception {
        feeds.serve("news", news("2", "0", "", row("1", "1", "a") + "," + row("2", "2", "b") + "," + row("3", "2", "c")));
        assertEquals("news NEW", feeds.sync("news"));
        // The second document's minver 2 purges row 1, whose v is 1, and del removes row 3. Row 2
        // is replaced by its v 3 version titled b2, and row 4 is added, which leaves b2 and d.
        feeds.serve("news", news("3", "2", ",'del':['3']", row("2", "3", "b2") + "," + row("4", "3", "d")));
        assertEquals("news NEW", feeds.sync("news"));
        assertEquals(List.of("b2", "d"), newsTitles());
        assertEquals("3", storedVersion("news"));
    }

    @Test
    public void documentWithoutEofOrVerOrNotJsonStoresNothing() throws Exception {
        String rows = ",'data':[" + row("1", "1", "x") + "]}";
        // The three documents lack eof, lack ver, and are cut off so they are not valid JSON.
        for (String document : new String[] {"{'typ':'news','ver':'1','minver':'0'" + rows,
                "{'eof':1,'typ':'news','minver':'0'" + rows, "{'eof':1,'typ':'news'"}) {
            feeds.serve("news", document);
            assertEquals("news MISSING", feeds.sync("news"));
        }
        assertTrue(newsTitles().isEmpty());
        assertEquals(null, storedVersion("news"));
    }

    @Test
    public void httpErrorLeavesKeyDueAndEmptyAnswerIsHeardAsError() throws Exception {
        DataConfig.DataConfigEntry entry = repository.getConfigEntry("news");
        feeds.serve("news", new MockResponse().setResponseCode(500));
        repository.refresh(feeds, "news", false);
        // Waits until the server has received the request.
        feeds.request("news");
        HttpLoader loader = (HttpLoader) entry.getDataLoader();
        // Then waits until the loader's task list is empty, so that the failure has been handled
        // before lastUpdate is read.
        while (!loader.tasks.isEmpty()) {
            Thread.sleep(20);
        }
        // lastUpdate stays -1 after a failed load, which leaves the key due.
        assertEquals(-1, entry.lastUpdate);

        // still due: a plain refresh loads again
        feeds.serve("news", "");
        repository.refresh(feeds, "news", false);
        // An empty body is reported as ERROR, not MISSING.
        assertEquals("news ERROR", feeds.next());
        // next took the only event; nothing else was heard.
        assertTrue(feeds.heard.isEmpty());
    }

    @Test
    public void readsMapEachKeysRowsToItsDataObjects() throws Exception {
        feeds.serve("config", "{'eof':1,'typ':'config','ver':'1','minver':'0','data':[{'i':'1','k1':'phone','k2':'030 1'}]}");
        feeds.serve("tabconfig", "{'eof':1,'typ':'tabconfig','ver':'1','minver':'0','data':["
                + "{'i':'2','s':'2','k1':'news','k2':'datalist','k3':'nachrichten','d':{'title':'News'}},"
                + "{'i':'1','s':'1','k1':'start','k2':'news','k3':'start','d':{'title':'Start','order':'i1'}}]}");
        feeds.serve("texts", "{'eof':1,'typ':'texts','ver':'1','minver':'0','data':[{'i':'1','k1':'imprint','d':{'t':'Imprint','s':'Who'}}]}");
        feeds.serve("promo", "{'eof':1,'typ':'promo','ver':'1','minver':'0','data':[{'i':'1','k1':'app','k2':'tv','d':{'urlandr':'http://x','picq':'p.png'}}]}");
        feeds.serve("traffic", "{'eof':1,'typ':'traffic','ver':'1','minver':'0','data':["
                + "{'i':'1','k2':'berlin','d':{'t':'A100','d':'jam'}},{'i':'2','k2':'brandenburg','d':{'t':'A10','d':'works'}}]}");
        feeds.serve("streaker", "{'eof':1,'typ':'streaker','ver':'1','minver':'0','data':[{'i':'1','d':{'t':'B1','d':'radar'}}]}");
        feeds.serve("opnv", "{'eof':1,'typ':'opnv','ver':'1','minver':'0','data':[{'i':'1','d':{'t':'S1','d':'late'}}]}");
        // The weather feeds share the typ weather and differ by subtyp. They are served under
        // weather/ paths but synced under keys such as weather_temperature.
        feeds.serve("weather/temp", "{'eof':1,'typ':'weather','subtyp':'temp','ver':'1','minver':'0','data':["
                + "{'i':'1','s':'129600','k1':'Berlin','k2':'Tempelhof','d':{'mi':'3','ma':'9','ic':'2'}}]}");
        feeds.serve("weather/text", "{'eof':1,'typ':'weather','subtyp':'text','ver':'1','minver':'0','data':[{'i':'1','k1':'Heute','d':{'d':'sunny'}}]}");
        feeds.serve("weather/bio", "{'eof':1,'typ':'weather','subtyp':'bio','ver':'1','minver':'0','data':[{'i':'1','d':{'txt':'fine'}}]}");
        // opnv rows are synced under the key public_transport.
        for (String key : new String[] {"config", "tabconfig", "texts", "promo", "traffic", "streaker", "public_transport",
                "weather_temperature", "weather_text", "weather_bio"}) {
            assertEquals(key + " NEW", feeds.sync(key));
        }

        // getObject finds rows by a prefixed id, so the config row phone is read as config_phone.
        assertEquals("030 1", repository.getObject("config", "config_phone", null, ConfigDataObject.class).getK2());
        List<TabConfigDataObject> tabs = repository.getData("tabconfig", TabConfigDataObject.class);
        assertEquals("start", tabs.get(0).getId());
        assertEquals("i1", tabs.get(0).getOrderBy());
        assertEquals("datalist/News/nachrichten", tabs.get(1).getCategory() + "/" + tabs.get(1).getTitle() + "/" + tabs.get(1).getKey3());
        assertEquals("Who", repository.getObject("texts", "imprint", null, TextsDataObject.class).getDescription());
        PromoDataObject promo = repository.getData("promo", PromoDataObject.class).get(0);
        assertEquals("http://x p.png", promo.getUrl() + " " + promo.getIconTablet());
        // Traffic rows are read by k2 through the names traffic_berlin and traffic_brandenburg.
        // Public transport rows are read through the same traffic source, under public_transport.
        assertEquals("A100", repository.query("traffic", "traffic_berlin", null, TrafficDataObject.class).get(0).getTitle());
        assertEquals("works", repository.query("traffic", "traffic_brandenburg", null, TrafficDataObject.class).get(0).getDescription());
        assertEquals("late", repository.query("traffic", "public_transport", null, PublicTransportDataObject.class).get(0).getDescription());
        assertEquals("radar", repository.getData("streaker", StreakerDataObject.class).get(0).getDescription());
        // The db source takes raw SQL over the data table, whose typ, subtyp and k1 columns hold
        // the feed's fields.
        WeatherTemperatureDataObject temperature = repository.query("db",
                "SELECT * FROM data WHERE typ='weather' AND subtyp='temp' AND k1 = 'Berlin'", WeatherTemperatureDataObject.class).get(0);
        // mi and ma become the minimum and maximum temperatures.
        assertEquals("3/9 02.01.1970", temperature.getTemperatureMin() + "/" + temperature.getTemperatureMax() + " " + temperature.getShortDate());
        assertEquals("sunny", repository.getData("weather_text", WeatherTextDataObject.class).get(0).getDescription());
        assertEquals("fine", repository.getData("weather_bio", WeatherBioDataObject.class).get(0).getDescription());
    }

    @Test
    public void dynamicKeyOfTabConfigLoadsFromConfigBaseUrlAndReadsThroughItsView() throws Exception {
        String dataUrl = feeds.base() + "/data?{para}";
        feeds.serve("config", "{'eof':1,'typ':'config','ver':'1','minver':'0','data':[{'i':'1','k1':'data-url1','k2':'" + dataUrl + "'}]}");
        feeds.serve("tabconfig", "{'eof':1,'typ':'tabconfig','ver':'1','minver':'0','data':["
                + "{'i':'1','s':'1','k1':'shows','k2':'headdetail','k3':'shows','d':{'title':'Shows','order':'i1'}}]}");
        // The listener lets feeds.next hear the result of the reload.
        repository.addListener(feeds, "config");
        Application.getInstance().reloadConfig();
        assertEquals("config NEW", feeds.next());
        AppStartTest.awaitBaseUrl(dataUrl);
        // The tab config is synced only after the data URL has been applied.
        assertEquals("tabconfig NEW", feeds.sync("tabconfig"));

        // Registers the data key each tab names in k3, here shows, so that it can be synced.
        TabSetup.reloadDataConfiguration(RuntimeEnvironment.getApplication(), repository.getData("tabconfig", TabConfigDataObject.class));
        feeds.serve("shows", "{'eof':1,'typ':'shows','ver':'4','minver':'0','data':["
                + "{'i':'1','s':'1','i1':'2','k1':'smallpic','d':{'t':'B','pid':'7'}},{'i':'2','s':'2','i1':'1','k1':'bigpic','d':{'t':'A'}}]}");
        assertEquals("shows NEW", feeds.sync("shows"));
        // The first sync of the newly registered key sends ver 0.
        assertEquals("0", feeds.request("shows").getRequestUrl().queryParameter("ver"));
        List<DTCDataObject> shows = repository.getData("shows", DTCDataObject.class);
        // The tab's order i1 sorts by i1, so A, with i1 1, comes before B, with i1 2, although B
        // has s 1.
        assertEquals("A", shows.get(0).getTitle());
        assertEquals(DTCDataObject.DisplayType.SMALLPIC, shows.get(1).getKind());
        // The picture URL of the smallpic row ends with its pid.
        assertTrue(shows.get(1).getPicUrl(RuntimeEnvironment.getApplication()).endsWith("pid=7"));
    }

    @Test
    public void raisedDatabaseVersionUpgradesTheStoredDatabaseAndKeepsItsRows() throws Exception {
        feeds.serve("news", news("2", "0", "", row("1", "2", "first")));
        assertEquals("news NEW", feeds.sync("news"));

        // the app started again with db.version raised to 2
        Properties properties = new Properties();
        properties.load(RuntimeEnvironment.getApplication().getAssets().open("db.properties"));
        DbDataSource source = (DbDataSource) repository.getDataConfig().getDataSource("db");
        // Closed before its helper is replaced, so the new helper opens the same file afresh.
        source.close();
        // The new helper opens the same data.db with version 2, above the version of the stored
        // database. The row and the stored version must survive the upgrade.
        source.dbHelper = source.new DatabaseHelper(RuntimeEnvironment.getApplication(), "data.db", 2, properties);
        assertEquals(List.of("first"), newsTitles());
        assertEquals("2", storedVersion("news"));
    }
}
